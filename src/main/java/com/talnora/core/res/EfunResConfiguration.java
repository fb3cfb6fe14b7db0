package com.talnora.core.res;

import android.content.Context;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;

/**
 * SDK settings from the string resources, and the login state that the login command stores in
 * "Efun.db". A setting that is missing is "".
 */
public class EfunResConfiguration {

    /** The application context, kept from the last getter called with a context, for getLoginSign(). */
    private static Context appContext;

    /**
     * Every getter records the application context, so getLoginSign() reads "" until some getter
     * here has run. The application context is kept rather than the caller's, so no activity is
     * held.
     */
    private static String get(Context context, String name) {
        appContext = context.getApplicationContext();
        return EfunResourceUtil.findStringByName(context, name);
    }

    public static String getGameCode(Context context) {
        return get(context, "efunGameCode");
    }

    public static String getAppKey(Context context) {
        return get(context, "efunAppKey");
    }

    public static String getSDKLanguage(Context context) {
        return get(context, "efunLanguage");
    }

    public static String getAppPlatform(Context context) {
        return get(context, "efunAppPlatform");
    }

    public static String getFBPreferredUrl(Context context) {
        return get(context, "efunFbPreferredUrl");
    }

    public static String getFBSpareUrl(Context context) {
        return get(context, "efunFbSpareUrl");
    }

    public static String getLoginPreferredUrl(Context context) {
        return get(context, "efunLoginPreferredUrl");
    }

    public static String getLoginSpareUrl(Context context) {
        return get(context, "efunLoginSpareUrl");
    }

    public static String getAdsPreferredUrl(Context context) {
        return get(context, "efunAdsPreferredUrl");
    }

    public static String getAdsSpareUrl(Context context) {
        return get(context, "efunAdsSpareUrl");
    }

    /** The user id of the stored login, or "". */
    public static String getCurrentEfunUserId(Context context) {
        // Records the context like get(), so getLoginSign() works after this call alone.
        appContext = context.getApplicationContext();
        return EfunDatabase.getSimpleString(context, "Efun.db", "EFUN_LOGIN_USER_ID");
    }

    /** The sign of the stored login, or "" while no setting has been read yet. */
    public static String getLoginSign() {
        // These keys are shared with the login command that writes them, so a renamed key reads ""
        // afterwards.
        return appContext == null ? "" : EfunDatabase.getSimpleString(appContext, "Efun.db", "EFUN_LOGIN_SIGN");
    }
}
