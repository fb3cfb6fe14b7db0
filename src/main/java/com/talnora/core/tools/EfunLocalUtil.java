/*
 * Reads device ids, the device model, the OS release and this app's version name, turning a failed
 * lookup or a null id into "".
 */
package com.talnora.core.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device and app information. A value the device does not give is "".
 */
public class EfunLocalUtil {

    public static String getLocalImeiAddress(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A device without telephony can return null, which becomes "".
            String imei = manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // No READ_PHONE_STATE permission, or no phone on this device.
            return "";
        }
    }

    public static String getLocalAndroidId(Context context) {
        // ANDROID_ID can be null; it is returned as "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        try {
            // Reads this app's own package info. A lookup failure gives "", but a package with no
            // versionName returns null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceType() {
        // Build fields are returned without a null check.
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
