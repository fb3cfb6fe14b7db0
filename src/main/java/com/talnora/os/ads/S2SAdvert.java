/*
 * Implements S2SListener, but only onlyOnceForADS does any work: it calls
 * AdvertUtil.AdsFacebook.facebook and logs any exception instead of letting it propagate. The
 * other four callbacks are empty.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnora.ads.callback.S2SListener;

public class S2SAdvert implements S2SListener {

	@Override
	public void onlyOnceForADS(final Context context, Intent intent, int startId) {
		//第一次启动触发广告
		try {
			AdvertUtil.AdsFacebook.facebook(context);
		} catch (Exception e) {
			Log.e("efun", "facebook ads error");
		}
	}

	@Override
	public void s2sRunEvery(Context context, Intent intent, int startId) {
	}

	@Override
	public void s2sResultRunOnlyOne(Context context) {
	}
	@Override
	public void s2sonStopServic(Context context, Intent intent) {
	}
	@Override
	public void s2sonDestroy(Context context) {
	}

}
