package com.talnora.googlepay.callback;

import com.talnora.googlepay.bean.EfunBaseWalletBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the listeners of the pay calls; BaseBillActivity hands each purchase result to them. A
 * listener serves one pay call, so it is dropped once it has heard its result.
 */
public class EfunWalletService {

	private static final EfunWalletService instance = new EfunWalletService();
	private final List<EfunWalletListener> listeners = new ArrayList<EfunWalletListener>();

	public static EfunWalletService getInstance() {
		return instance;
	}

	public synchronized void addWalletListeners(EfunWalletListener listener) {
		listeners.add(listener);
	}

	synchronized List<EfunWalletListener> takeListeners() {
		// Copy and clear under the lock, then call outside it. A listener may add a new one, which
		// waits for the next result.
		List<EfunWalletListener> taken = new ArrayList<EfunWalletListener>(listeners);
		listeners.clear();
		return taken;
	}

	public void notifyWallet(EfunBaseWalletBean wallet) {
		// A listener added during this loop is not called with this result.
		for (EfunWalletListener listener : takeListeners()) {
			listener.efunWallet(wallet);
		}
	}
}
