/*
 * Starts AppsFlyer tracking with a dev key taken from the app's string resources, and sends named
 * game events through one shared instance.
 */
package com.talnora.ads.appsflyer;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * AppsFlyer wrapper of the ad utils; the dev key is the string setting "efunAppsflyerDevKey".
 */
public class EfunAF {

	private static final EfunAF instance = new EfunAF();

	public static EfunAF getInstance() {
		return instance;
	}

	public void startTracking(Context context) {
		String devKey = EfunResourceUtil.findStringByName(context, "efunAppsflyerDevKey");
		// Uses the application context, cast to Application, because startTracking takes the
		// Application.
		AppsFlyerLib.getInstance().startTracking((Application) context.getApplicationContext(), devKey);
		AppsFlyerLib.getInstance().trackAppLaunch(context, devKey);
	}

	public void addGameTrackingEvent(Context context, String eventName) {
		// Sends the event with no values; the value map is null.
		AppsFlyerLib.getInstance().trackEvent(context, eventName, null);
	}
}
