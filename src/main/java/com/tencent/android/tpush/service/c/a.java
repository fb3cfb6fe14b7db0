/*
 * Each report reads the pending list for its type, sends a selection of it, and rewrites the list
 * from the host's reply. The report method is synchronized on the manager, so two reports cannot
 * overwrite each other's rewrite of the list. Ids that are not pending are never sent, even when
 * the caller names them.
 */
package com.tencent.android.tpush.service.c;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Message manager of the push service. The service keeps the ids of the messages it still has to
 * report in preferences ("tpush_srv_msg", key "report1" for received messages, "report2" for
 * clicked ones, comma separated). A report posts them to the push host (setting tpush_host) and
 * drops the ids the host accepted.
 */
public class a {
    private static final String TAG = "SrvMessageManager";
    static final String PREFS = "tpush_srv_msg";

    /** Report 1 of the given ids; null = all pending. */
    static void reportReceived(a manager, Context context, List<Long> ids) {
        manager.a(context, 1, ids);
    }

    /** Report 2 of one id; -1 = all pending. */
    static void reportClicked(a manager, Context context, long id) {
        List<Long> ids = null;
        if (id != -1L) {
            ids = new ArrayList<Long>();
            ids.add(id);
        }
        manager.a(context, 2, ids);
    }

    private synchronized void a(Context context, int type, List<Long> only) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "report" + type;
        List<String> pending = new ArrayList<String>();
        // Empty pieces are skipped, so an empty or missing list gives no ids instead of one blank
        // id.
        for (String id : prefs.getString(key, "").split(",")) {
            if (id.length() > 0) {
                pending.add(id);
            }
        }
        JSONArray send = new JSONArray();
        for (String id : pending) {
            // A named id that is not pending is ignored, e.g. pending 5,7,9 with only [7, 8] sends
            // [7].
            if (only == null || only.contains(Long.valueOf(id))) {
                send.put(Long.parseLong(id));
            }
        }
        if (send.length() == 0) {
            return;
        }
        try {
            JSONObject body = new JSONObject().put("type", type).put("msgIds", send);
            JSONObject reply = new JSONObject(post(context, body.toString()));
            // A missing or non-zero ret keeps the whole list for the next report.
            if (reply.optInt("ret", -1) != 0) {
                com.tencent.android.tpush.a.a.h(TAG, "report " + type + " refused: " + reply);
                return;
            }
            JSONArray accepted = reply.optJSONArray("accepted");
            for (int i = 0; accepted != null && i < accepted.length(); i++) {
                // Only the ids the host lists are removed, e.g. pending 5,7,9 with accepted [5,9]
                // stores 7.
                pending.remove(String.valueOf(accepted.getLong(i)));
            }
            // The list is rewritten from all pending ids, so ids that were not selected for this
            // report are kept as well.
            prefs.edit().putString(key, android.text.TextUtils.join(",", pending)).apply();
        } catch (Exception e) {
            // Network and parse failures are only logged, and the pending list stays as it was.
            com.tencent.android.tpush.a.a.h(TAG, "report " + type + " failed: " + e);
        }
    }

    private static String post(Context context, String body) throws Exception {
        int res = context.getResources().getIdentifier("tpush_host", "string", context.getPackageName());
        HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(res) + "report").openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        OutputStream out = conn.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        // getInputStream throws for an HTTP error status, which the caller logs as a failed
        // report.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) {
            reply.write(buf, 0, n);
        }
        in.close();
        conn.disconnect();
        return reply.toString("UTF-8");
    }
}
