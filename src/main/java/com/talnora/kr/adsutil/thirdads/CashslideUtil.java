/*
 * Starts the Cashslide ad network for the given context.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import standin.AdNetworks;

public class CashslideUtil {

	public static void startAds(Context context) {
		AdNetworks.start(context, "Cashslide");
	}
}
