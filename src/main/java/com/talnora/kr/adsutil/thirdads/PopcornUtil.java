/*
 * Starts the adPOPcorn network and reports resume and pause to it; the context is used only at
 * start.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import standin.AdNetworks;

public class PopcornUtil {

	public static void onCreateAdpopcorn(Context context) {
		AdNetworks.start(context, "adPOPcorn");
	}

	public static void onResumeAdpopcorn(Context context) {
		AdNetworks.session("adPOPcorn", "resume");
	}

	public static void onPauseAdpopcorn() {
		AdNetworks.session("adPOPcorn", "pause");
	}
}
