package com.testin.agent.e;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds report items, gives their upload payloads and stores them on the device.
 */
public class a {
    /** Stores the item after the ones already waiting (read back by com.testin.agent.b.c). */
    public static synchronized void a(Context context, com.testin.agent.b.a item) {
        // Synchronized, so two stores do not read the same list and drop each other's item.
        try {
            SharedPreferences prefs = context.getSharedPreferences(com.testin.agent.b.c.PREFS, Context.MODE_PRIVATE);
            JSONArray items = new JSONArray(prefs.getString(com.testin.agent.b.c.KEY, "[]"));
            items.put(item.toJson());
            // commit() writes before returning, unlike apply().
            prefs.edit().putString(com.testin.agent.b.c.KEY, items.toString()).commit();
        } catch (Exception e) {
            com.testin.agent.crash.d.a(e);
        }
    }

    /** Payload of a submitted report: the whole item. */
    public static JSONObject a(com.testin.agent.b.a item) {
        try {
            return item.toJson();
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** Payload of an exception: its stack text, app and time. */
    public static JSONObject b(com.testin.agent.b.a item) {
        try {
            // Only the stack (as "et"), the app and the time are sent; the title, extra and type
            // are not.
            return new JSONObject().put("et", item.stack).put("app", item.app).put("time", item.time);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** A new item, stamped with the time of the report in progress (see g.a(Long)). */
    public static com.testin.agent.b.a a(Context context, int reportType, int kind, String title, String stack, String extra) {
        // The time comes from g.reportTime, not the clock. The app is this package's name.
        return new com.testin.agent.b.a(reportType, kind, title, stack, extra, context.getPackageName(), g.reportTime);
    }
}
