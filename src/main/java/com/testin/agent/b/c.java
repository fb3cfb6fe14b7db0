package com.testin.agent.b;

import android.content.Context;
import android.content.SharedPreferences;

import com.testin.agent.c.m;

import org.json.JSONArray;

/**
 * The items stored on the device and not sent yet (com.testin.agent.e.a stores them), oldest
 * first. b() gives the oldest as an upload entry; a(-1) drops it once sent, b(-1) puts it last to
 * be tried again after the others.
 */
public class c {
    public static final String PREFS = "testin_cache";
    public static final String KEY = "items";

    private final SharedPreferences prefs;

    public c(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The items as stored now, so that items stored since b() are kept. */
    private JSONArray items() {
        try {
            // A missing or unreadable value counts as no items.
            return new JSONArray(prefs.getString(KEY, "[]"));
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public m b() {
        JSONArray items = items();
        // null when nothing is waiting.
        if (items.length() == 0) {
            return null;
        }
        // Index 0 is the oldest item.
        a item = a.fromJson(items.optJSONObject(0));
        m entry = new m();
        // Kind 11 goes up as an exception payload, and anything else as a submit.
        entry.a(item.c() == 11 ? "exception" : "submit");
        entry.b(item.c() == 11 ? com.testin.agent.e.a.b(item) : com.testin.agent.e.a.a(item));
        return entry;
    }

    /** Drops the item at index (-1 = the one b() gave). */
    public void a(int index) {
        JSONArray items = items();
        if (items.length() > 0) {
            // Any negative index means the first item.
            items.remove(index < 0 ? 0 : index);
            // apply() updates memory at once, so the next items() call reads the changed list.
            prefs.edit().putString(KEY, items.toString()).apply();
        }
    }

    /** Keeps the item at index (-1 = the one b() gave) for a later try, after the others. */
    public void b(int index) {
        JSONArray items = items();
        if (items.length() > 0) {
            // Moves it to the end: with A,B,C stored, b(-1) leaves B,C,A.
            items.put(items.remove(index < 0 ? 0 : index));
            prefs.edit().putString(KEY, items.toString()).apply();
        }
    }
}
