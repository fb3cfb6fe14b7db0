/*
 * Fetches switch settings for a comma-separated list of type names on a new thread, then posts the
 * result to the main thread. Answers are cached in a static map keyed by the exact typeNames
 * string. Only answers with a response are cached, so a failed lookup is retried on the next call.
 * cleanUnifySwitch empties the cache for all keys. Every call gives the callback a
 * SwitchParameters, either cached or fetched.
 */
package com.talnora.platform.login.comm.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * Switch settings by type names, from the switch host (preferred URL, then spare). An answer is
 * kept for its type names until cleanUnifySwitch. The callback runs on the UI thread and always
 * gets SwitchParameters; a failed lookup has a null response.
 */
public class EfunSwitchHelper {

    /**
     * Static and shared by every caller. It is read and written from worker threads, so each
     * access is synchronized on the map. Keys are compared as whole strings: "cafe,social" and
     * "social,cafe" are two entries.
     */
    private static final Map<String, SwitchParameters> CACHE = new HashMap<>();

    public static void switchInitByTypeNames(final Activity activity, final String typeNames,
            final OnEfunSwitchCallBack callBack) {
        // Bound to the main looper, whatever thread calls this, so the callback always runs on the
        // UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SwitchParameters result;
                // The lock covers only the lookup and the store, not the fetch. Two calls for the
                // same new names can both fetch, and the later store replaces the earlier one.
                synchronized (CACHE) {
                    result = CACHE.get(typeNames);
                }
                if (result == null) {
                    result = fetch(activity, typeNames);
                    // A null response marks a failed lookup. It is not cached, so the next call
                    // asks the server again.
                    if (result.getResponse() != null) {
                        synchronized (CACHE) {
                            CACHE.put(typeNames, result);
                        }
                    }
                }
                final SwitchParameters answer = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.switchCallBack(answer);
                        }
                    }
                });
            }
        }).start();
    }

    private static SwitchParameters fetch(Activity activity, String typeNames) {
        String gameCode = EfunResConfiguration.getGameCode(activity);
        String timestamp = String.valueOf(System.currentTimeMillis());
        Map<String, String> params = new HashMap<>();
        params.put("gameCode", gameCode);
        params.put("typeNames", typeNames);
        params.put("platform", EfunResConfiguration.getAppPlatform(activity));
        params.put("language", EfunResConfiguration.getSDKLanguage(activity));
        params.put("timestamp", timestamp);
        // Signed as MD5 of appKey + gameCode + timestamp. typeNames and the other parameters are
        // not part of the signature.
        params.put("signature", EfunStringUtil.toMd5(EfunResConfiguration.getAppKey(activity) + gameCode + timestamp, false));
        String url = null;
        // The two bases are read as string resources by name. A missing or empty resource is
        // skipped.
        for (String name : new String[]{"efunSwitchPreferredUrl", "efunSwitchSpareUrl"}) {
            String base = EfunResourceUtil.findStringByName(activity, name);
            if (TextUtils.isEmpty(base)) {
                continue;
            }
            url = (base.endsWith("/") ? base : base + "/") + "switch_unify.shtml";
            String response = HttpRequest.post(url, params);
            if (!TextUtils.isEmpty(response)) {
                return new SwitchParameters(response, url);
            }
        }
        // url is null when neither resource is set. Otherwise it is the last URL tried.
        return new SwitchParameters(null, url);
    }

    public static void cleanUnifySwitch(Activity activity) {
        synchronized (CACHE) {
            // Every type name is dropped, so each next lookup goes to the server.
            CACHE.clear();
        }
    }
}
