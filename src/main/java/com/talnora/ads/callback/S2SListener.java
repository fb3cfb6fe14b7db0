package com.talnora.ads.callback;

import android.content.Context;
import android.content.Intent;

/**
 * Hooks of the S2S ad tracking, run by EfunAdsPlatform.
 */
public interface S2SListener {

	/**
	 * startId is this device's start count, counted from 1. EfunAdsPlatform calls this only when
	 * it is 1.
	 */
	void onlyOnceForADS(Context context, Intent intent, int startId);

	void s2sRunEvery(Context context, Intent intent, int startId);

	void s2sResultRunOnlyOne(Context context);

	void s2sonStopServic(Context context, Intent intent);

	void s2sonDestroy(Context context);
}
