/*
 * Keeps one AppSettings per process, created lazily by the first getInstance call; later calls
 * return that same instance and ignore their context argument.
 */
package com.igaworks.adpopcorn.cores;

import android.content.Context;

/**
 * Holds the one AppSettings of the app.
 */
public class AppSettingsManager {
	private static AppSettingsManager instance;
	private final AppSettings settings;

	private AppSettingsManager(Context context) {
		// The application context is used because the instance lives as long as the process.
		settings = new AppSettings(context.getApplicationContext());
	}

	public static synchronized AppSettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettingsManager(context);
		}
		return instance;
	}

	public AppSettings getSettings() {
		return settings;
	}
}
