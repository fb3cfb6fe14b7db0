package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * Hook of the install-referrer broadcast, handed on by EfunAdsPlatform.
 */
public interface GAListener {

	/**
	 * Runs on the main thread for each install-referrer broadcast received.
	 */
	void GAonReceive(Context context, Intent intent);
}
