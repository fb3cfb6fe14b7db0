package com.igaworks.adpopcorn.cores.common;

import android.content.Context;
import android.util.Log;

/**
 * Log wrapper of adPOPcorn. level is an android.util.Log priority.
 */
public class Logger {
	public static void log(Context context, String tag, String msg, int level) {
		// String.valueOf turns a null message into "null", which Log.println would otherwise
		// reject.
		Log.println(level, tag, String.valueOf(msg));
	}
}
