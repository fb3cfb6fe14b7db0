package com.talnora.ads.call;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import com.talnora.ads.callback.GAListener;
import com.talnora.ads.callback.S2SListener;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kr.adsutil.EfunKrAdsUtils;

/**
 * S2S ad tracking. The game's S2SListener and GAListener are named by the string settings
 * "efunS2SListener" and "efunGAListener". Each start runs s2sRunEvery; the first start on a device
 * also runs onlyOnceForADS before it and s2sResultRunOnlyOne after it. The hooks go to the game's
 * listener and to the ad utils. The install-referrer broadcast goes to the GAListener.
 */
public class EfunAdsPlatform {

	private static final String S2S_DB = "Efun.ads.s2s";
	private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	/** The application whose referrer receiver is registered: once per process. */
	private static Context referrerContext;

	public static void initEfunAdsS2S(Activity activity) {
		S2SListener s2sListener = (S2SListener) newListener(activity, "efunS2SListener");
		final GAListener gaListener = (GAListener) newListener(activity, "efunGAListener");
		EfunKrAdsUtils adsUtils = EfunKrAdsUtils.getInstance();

		Context application = activity.getApplicationContext();
		// The receiver is registered once per application. A later start with the same application
		// skips this, so each referrer broadcast reaches the GAListener only once.
		if (gaListener != null && application != referrerContext) {
			referrerContext = application;
			BroadcastReceiver receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					gaListener.GAonReceive(context, intent);
				}
			};
			IntentFilter filter = new IntentFilter(INSTALL_REFERRER);
			// On Android 13 and later the exported flag is passed explicitly. The referrer
			// broadcast is sent from outside the app.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				application.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				application.registerReceiver(receiver, filter);
			}
		}

		SharedPreferences preferences = activity.getSharedPreferences(S2S_DB, Context.MODE_PRIVATE);
		// The counter is committed before any hook runs, so startId is 1 only on the first start
		// after install or a data clear. The second start gives 2.
		int startId = preferences.getInt("startId", 0) + 1;
		preferences.edit().putInt("startId", startId).commit();
		Intent intent = activity.getIntent();
		// At each step the game's listener, when it was found, runs before the ad utils. The ad
		// utils always run.
		if (startId == 1) {
			if (s2sListener != null) {
				s2sListener.onlyOnceForADS(activity, intent, startId);
			}
			adsUtils.onlyOnceForADS(activity, intent, startId);
		}
		if (s2sListener != null) {
			s2sListener.s2sRunEvery(activity, intent, startId);
		}
		adsUtils.s2sRunEvery(activity, intent, startId);
		if (startId == 1) {
			if (s2sListener != null) {
				s2sListener.s2sResultRunOnlyOne(activity);
			}
			adsUtils.s2sResultRunOnlyOne(activity);
		}
	}

	/**
	 * Builds the class named by the setting through its no-arg constructor. A missing setting, an
	 * unknown class or a failing constructor is logged and gives null.
	 */
	private static Object newListener(Context context, String setting) {
		String name = EfunResourceUtil.findStringByName(context, setting);
		try {
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			EfunLogUtil.logE("efun", "ads listener " + setting + " not found: " + name);
			return null;
		}
	}
}
