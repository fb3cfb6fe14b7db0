/*
 * Reports, for each of five third-party ad SDKs, whether it is switched on, by looking up a named
 * string through EfunResourceUtil and treating only the exact text "true" as on. The methods are
 * static and keep no state, so callers may query any flag in any order with just a Context.
 */
package com.talnora.kr.adsutil.thirdads.utils;

import android.content.Context;

import com.talnora.core.tools.EfunResourceUtil;

public class KrAdsHelper {
    /**
     * is open igaw third SDK
     */
    public static boolean isIgaw(Context context) {
        // The literal is the receiver of equals, so a null lookup result gives false. Values such
        // as "TRUE" or " true" also count as off, because the comparison is exact and
        // case-sensitive.
        String igawString = EfunResourceUtil.findStringByName(context, "ADS_IGAW");
        if (("true").equals(igawString)) {
            return true;
        }
        return false;
    }

    /**
     * is open tnk third SDK
     */
    public static boolean isTnk(Context context) {
        String tnkString = EfunResourceUtil.findStringByName(context, "ADS_TNKAD");
        if (("true").equals(tnkString)) {
            return true;
        }
        return false;
    }

    /**
     * is open cashlide third SDK
     */
    public static boolean isCashlide(Context context) {
        String cashlideString = EfunResourceUtil.findStringByName(context, "ADS_CASHLIDE");
        if (("true").equals(cashlideString)) {
            return true;
        }
        return false;
    }

    /**
     * is open appsflyer third SDK
     */
    public static boolean isAppsflyer(Context context) {
        String appsflyerString = EfunResourceUtil.findStringByName(context, "ADS_APPFLYER");
        if (("true").equals(appsflyerString)) {
            return true;
        }
        return false;
    }

    /**
     * is open facebook third SDK
     */
    public static boolean isFacebook(Context context) {
        String facebookString = EfunResourceUtil.findStringByName(context, "ADS_FACEBOOK");
        if (("true").equals(facebookString)) {
            return true;
        }
        return false;
    }
}
