package com.igaworks.core;

import android.content.Context;

/**
 * Keeps the advertising id of the device. getAndroidADID answers the cached id at once; the
 * listener is always called, from a worker thread, once the id is read (null when there is none).
 */
public class DeviceIDManger {
	private static DeviceIDManger instance;
	private volatile AdvertisingIdClient.AdInfo adInfo;

	private DeviceIDManger() {
	}

	public static synchronized DeviceIDManger getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceIDManger();
		}
		return instance;
	}

	public AdvertisingIdClient.AdInfo getAndroidADID(final Context context, final AdvertisingIdClient.ADIDCallbackListener listener) {
		// adInfo is read once, so the value returned and the worker's value agree even if another
		// thread updates the field meanwhile.
		final AdvertisingIdClient.AdInfo cached = adInfo;
		// A new thread runs on each call, even with a cached id, so the listener never runs on the
		// caller's thread.
		new Thread(new Runnable() {
			public void run() {
				AdvertisingIdClient.AdInfo info = cached != null ? cached : AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
				if (info != null) {
					// A failed read never clears an id already cached.
					adInfo = info;
				}
				if (listener != null) {
					listener.onResult(info);
				}
			}
		}, "ADIDThread").start();
		return cached;
	}
}
