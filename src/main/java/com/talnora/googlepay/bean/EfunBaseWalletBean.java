package com.talnora.googlepay.bean;

/**
 * Result of one purchase: whether it went through, the Efun order id and the store order id.
 */
public class EfunBaseWalletBean {

	/**
	 * The failure results built in BaseBillActivity carry "" for both ids, not null.
	 */
	private final boolean purchaseSuccess;
	private final String efunOrderId;
	private final String orderId;

	public EfunBaseWalletBean(boolean purchaseSuccess, String efunOrderId, String orderId) {
		this.purchaseSuccess = purchaseSuccess;
		this.efunOrderId = efunOrderId;
		this.orderId = orderId;
	}

	public boolean isPurchaseSuccess() {
		return purchaseSuccess;
	}

	public String getEfunOrderId() {
		return efunOrderId;
	}

	public String getOrderId() {
		return orderId;
	}
}
