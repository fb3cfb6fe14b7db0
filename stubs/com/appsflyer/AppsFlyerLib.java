/*
 * Replacement for the AppsFlyer attribution SDK, which can't be had here: it keeps the settings
 * it is given and logs each tracked launch and event (tag "AppsFlyer") instead of sending them.
 * Only the members the project calls.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private String imei;
    private String androidId;
    private String appUserId;
    private String currencyCode;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setImeiData(String imei) {
        this.imei = imei;
    }

    public void setAndroidIdData(String androidId) {
        this.androidId = androidId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        Log.i(TAG, "startTracking " + application.getPackageName() + " key=" + devKey);
    }

    public void trackAppLaunch(Context context, String devKey) {
        Log.i(TAG, "launch " + context.getPackageName() + " key=" + devKey + " user=" + appUserId);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "event " + eventName + " values=" + eventValues + " user=" + appUserId + " currency="
                + currencyCode + " imei=" + imei + " androidId=" + androidId + " key=" + devKey);
    }
}
