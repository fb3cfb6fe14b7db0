/*
 * Callback that EfunWalletService calls with one purchase result.
 */
package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

public interface EfunWalletListener {

	void efunWallet(EfunBaseWalletBean wallet);
}
