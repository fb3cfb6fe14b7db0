/*
 * Starts the Tnk ad network for the given context.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import standin.AdNetworks;

public class TnkUtil {

	public static void startAds(Context context) {
		AdNetworks.start(context, "Tnk");
	}
}
