package com.talnora.core.url;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;

import org.json.JSONObject;

/**
 * The dynamic-domain settings: a JSON object of base URLs by key, fetched once from
 * {preUrl}{gameCode}.json (the spare URL when that fails) and kept in memory and in
 * "EFUN_DYNAMIC_URL.db". Until settings are loaded, getUrlBean is null and a key gives "" or its
 * default, so callers use the resource settings.
 */
public class EfunDynamicUrl {

    private static final String DB = "EFUN_DYNAMIC_URL.db";
    private static final String KEY = "settings";

    private static JSONObject settings;
    /** Whether this run has fetched the settings. */
    private static boolean fetched;

    public static void initDynamicUrl(final Context context, final String gameCode, final String preUrl,
            final String spaUrl, final EfunCommandCallBack callBack) {
        EfunCommand command = new EfunCommand() {
            private String response;

            @Override
            public void execute() throws Exception {
                // A later call in the same run fetches nothing. The callback still gets the loaded
                // settings as its response.
                if (fetched) {
                    response = settings.toString();
                    return;
                }
                // The preferred base is tried first. The spare is tried only when the preferred is
                // empty, unreachable or unreadable.
                for (String base : new String[]{preUrl, spaUrl}) {
                    if (TextUtils.isEmpty(base)) {
                        continue;
                    }
                    // For example, base "cfg" with game code "g1" gives "cfg/g1.json". A trailing
                    // slash is not doubled.
                    requestCompleteUrl = (base.endsWith("/") ? base : base + "/") + gameCode + ".json";
                    response = HttpRequest.get(requestCompleteUrl);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            settings = new JSONObject(response);
                            fetched = true;
                            // Settings are stored only after the JSON parsed, so a broken answer
                            // never replaces the stored settings.
                            EfunDatabase.saveSimpleInfo(context, DB, KEY, response);
                            return;
                        } catch (Exception e) {
                            EfunLogUtil.logE("efun", "dynamic url settings unreadable: " + response);
                            // Cleared so that a failed try does not reach the callback as a
                            // response.
                            response = null;
                        }
                    }
                }
            }

            @Override
            public String getResponse() {
                return response;
            }
        };
        command.setCallback(callBack);
        EfunCommandExecute.getInstance().asynExecute(context, command);
    }

    /** The settings loaded in this run, else the ones kept from an earlier run, else null. */
    private static JSONObject getSettings(Context context) {
        // Loading the stored settings does not set fetched, so initDynamicUrl still fetches fresh
        // ones.
        if (settings == null && context != null) {
            String stored = EfunDatabase.getSimpleString(context, DB, KEY);
            if (!TextUtils.isEmpty(stored)) {
                try {
                    settings = new JSONObject(stored);
                } catch (Exception e) {
                    EfunLogUtil.logE("efun", "stored dynamic url settings unreadable");
                }
            }
        }
        return settings;
    }

    public static UrlBean getUrlBean(Context context) {
        JSONObject current = getSettings(context);
        return current == null ? null : new UrlBean(current);
    }

    public static String getDynamicUrl(Context context, String key) {
        return getDynamicUrl(context, key, "");
    }

    public static String getDynamicUrl(Context context, String key, String defaultUrl) {
        JSONObject current = getSettings(context);
        String url = current == null ? "" : current.optString(key);
        // An empty value in the settings also falls back to the default.
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }
}
