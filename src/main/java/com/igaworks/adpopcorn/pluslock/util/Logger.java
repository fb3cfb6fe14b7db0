package com.igaworks.adpopcorn.pluslock.util;

import android.content.Context;
import android.util.Log;

/**
 * Log wrapper of Pluslock. level is an android.util.Log priority.
 */
public class Logger {
	/**
	 * String.valueOf turns a null message into "null", which Log.println would otherwise reject.
	 */
	public static void log(Context context, String tag, String msg, int level) {
		Log.println(level, tag, String.valueOf(msg));
	}
}
