/*
 * Starts the ad utilities for one activity and passes that activity's resume, pause, stop and
 * destroy events on to them through an application-wide lifecycle callback. Each InitActivity call
 * registers its own callback. That callback is removed when its activity is destroyed. The nested
 * AdsFacebook class separately reports app activation through the Facebook proxy.
 */
package com.talnora.os.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.efun.EfunFacebookProxy;
import com.talnora.kr.adsutil.EfunKrAdsUtils;

/**
 * Ads set-up of the game activity: runs the ad utils' onCreate and hands the activity's later
 * lifecycle on to them.
 */
public class AdvertUtil {

	public static void InitActivity(final Activity activity) {
		final EfunKrAdsUtils adsUtils = EfunKrAdsUtils.getInstance();
		// No saved state is passed, even when the activity is being recreated.
		adsUtils.onCreate(activity, null);
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityResumed(Activity a) {
				// Lifecycle callbacks fire for every activity of the application, so only the one
				// passed to InitActivity is forwarded.
				if (a == activity) {
					adsUtils.onResume(a);
				}
			}

			@Override
			public void onActivityPaused(Activity a) {
				if (a == activity) {
					adsUtils.onPause(a);
				}
			}

			@Override
			public void onActivityStopped(Activity a) {
				if (a == activity) {
					adsUtils.onStop(a);
				}
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					adsUtils.onDestory(a);
					// Unregistering here stops later activities from reaching a callback that
					// still holds the destroyed activity.
					a.getApplication().unregisterActivityLifecycleCallbacks(this);
				}
			}
		});
	}

	public static class AdsFacebook {

		/** Reports the app install (activation) to Facebook ads. */
		public static void facebook(Context context) {
			EfunFacebookProxy.activateApp(context);
		}
	}
}
