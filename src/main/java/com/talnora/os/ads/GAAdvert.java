/*
 * Implements GAListener by only logging each GAonReceive call; the context and intent it receives
 * are unused.
 */
package com.talnora.os.ads;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talnora.ads.callback.GAListener;

public class GAAdvert implements GAListener {

	@Override
	public void GAonReceive(Context context, Intent intent) {
		Log.i("efunLog", "GAonReceive...");
	}

}
