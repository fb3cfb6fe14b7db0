/*
 * Checks a set of name lists against this package's manifest and returns every name that fails,
 * with its code. It reads the activities, receivers, services, providers, requested permissions
 * and required features from PackageManager, and reads metadata from the application info. The
 * result keeps insertion order: activities first, then receivers, services, providers,
 * permissions, features, and metadata last. An empty map means either all checks passed or the
 * package info could not be read.
 */
package com.talnora.sdkdata.util;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.LinkedHashMap;

/**
 * Compares the app's manifest with the lists of what the SDK needs. An activity entry may end with
 * "|landscape" or "|portrait" for the orientation it must have. Codes of the failures: -1 not
 * declared, -2 other orientation, -3 feature marked required, -4 activity with a theme attribute.
 */
public class AndroidManifestCheckUtil {

	/**
	 * Created eagerly and holds no state, so one instance serves every caller.
	 */
	private static final AndroidManifestCheckUtil instance = new AndroidManifestCheckUtil();

	public static AndroidManifestCheckUtil getInstance() {
		return instance;
	}

	/**
	 * All seven arrays must be non-null, because each is walked with for-each. Pass empty arrays
	 * to skip a kind.
	 */
	public LinkedHashMap<String, Integer> checkAllConfig(Context context, String[] activity, String[] receiver, String[] service,
			String[] permission, String[] feature, String[] metadata, String[] provider) {
		// A name that appears in two lists keeps its first position but takes the later code.
		LinkedHashMap<String, Integer> failures = new LinkedHashMap<String, Integer>();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES
					| PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS
					| PackageManager.GET_PERMISSIONS | PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			return failures;
		}
		for (String entry : activity) {
			// "com.app.MainActivity|landscape" splits into the name and "landscape". A name
			// without a pipe has one part, so its orientation is not checked.
			String[] parts = entry.split("\\|");
			ActivityInfo found = (ActivityInfo) find(info.activities, parts[0]);
			// Only one code per activity. A missing declaration is reported before the
			// orientation, and the orientation before the theme.
			if (found == null) {
				failures.put(parts[0], -1);
			} else if (parts.length > 1 && found.screenOrientation != orientation(parts[1])) {
				failures.put(parts[0], -2);
			} else if (found.theme != 0) {
				failures.put(parts[0], -4);
			}
		}
		checkDeclared(failures, info.receivers, receiver);
		checkDeclared(failures, info.services, service);
		checkDeclared(failures, info.providers, provider);
		for (String name : permission) {
			// Exact string match against the requested permissions. If the app requests none,
			// every listed permission fails with -1.
			if (!contains(info.requestedPermissions, name)) {
				failures.put(name, -1);
			}
		}
		for (String name : feature) {
			FeatureInfo found = null;
			if (info.reqFeatures != null) {
				// The loop does not stop at a match, so the last entry with the name decides.
				for (FeatureInfo f : info.reqFeatures) {
					if (name.equals(f.name)) {
						found = f;
					}
				}
			}
			if (found == null) {
				failures.put(name, -1);
			} else if ((found.flags & FeatureInfo.FLAG_REQUIRED) != 0) {
				failures.put(name, -3);
			}
		}
		Bundle metaData = context.getApplicationInfo().metaData;
		for (String name : metadata) {
			// metaData is null when the application declares none. Every listed key then fails
			// with -1.
			if (metaData == null || !metaData.containsKey(name)) {
				failures.put(name, -1);
			}
		}
		return failures;
	}

	private static void checkDeclared(LinkedHashMap<String, Integer> failures, ComponentInfo[] declared, String[] names) {
		for (String name : names) {
			if (find(declared, name) == null) {
				failures.put(name, -1);
			}
		}
	}

	private static ComponentInfo find(ComponentInfo[] declared, String name) {
		if (declared != null) {
			for (ComponentInfo info : declared) {
				// The names are compared exactly, so the lists must hold fully qualified class
				// names.
				if (name.equals(info.name)) {
					return info;
				}
			}
		}
		return null;
	}

	private static boolean contains(String[] values, String name) {
		if (values != null) {
			for (String value : values) {
				if (name.equals(value)) {
					return true;
				}
			}
		}
		return false;
	}

	private static int orientation(String name) {
		// Two-way mapping: only the exact string "portrait" maps to portrait.
		return "portrait".equals(name) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	}
}
