package com.talnora.core.db;

import android.content.Context;

/**
 * Named key/value stores ("Efun.db", "KRLOGIN.db", ...), each one a SharedPreferences file of that
 * name. A missing string is "", a missing boolean false.
 */
public class EfunDatabase {

    public static String getSimpleString(Context context, String dbName, String key) {
        // A missing key reads as "". A value stored under another type throws ClassCastException.
        return context.getSharedPreferences(dbName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static boolean getSimpleBoolean(Context context, String dbName, String key) {
        return context.getSharedPreferences(dbName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void saveSimpleInfo(Context context, String dbName, String key, String value) {
        // commit() writes to disk before returning and blocks the calling thread meanwhile.
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void saveSimpleInfo(Context context, String dbName, String key, boolean value) {
        context.getSharedPreferences(dbName, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }
}
