package com.talnora.core.tools;

/**
 * Result of a payment: efunWallet with the Efun order id and the store order id, or efunError.
 */
public interface EfunReportListener {

    void efunError();

    void efunWallet(String efunOrderId, String orderId, String arg2, String arg3, String arg4, String arg5, String arg6,
            String arg7);
}
