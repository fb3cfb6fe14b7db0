/*
 * Resolves resources by name and type within the app's own package. All typed finders share one
 * getIdentifier lookup.
 */
package com.talnora.core.tools;

import android.content.Context;

/**
 * Looks up the app's resources by name. A missing string gives "", a missing id 0.
 */
public class EfunResourceUtil {

    private static int findIdByName(Context context, String name, String type) {
        // getIdentifier returns 0 when nothing matches, and the int finders pass that 0 on
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String findStringByName(Context context, String name) {
        int id = findIdByName(context, name, "string");
        // Checks for 0 first because getString(0) would throw instead of returning a value.
        return id == 0 ? "" : context.getString(id);
    }

    public static int findDrawableIdByName(Context context, String name) {
        // Callers must test for 0 before using the id.
        return findIdByName(context, name, "drawable");
    }

    public static int findLayoutIdByName(Context context, String name) {
        return findIdByName(context, name, "layout");
    }

    public static int findViewIdByName(Context context, String name) {
        return findIdByName(context, name, "id");
    }

    public static int findStyleIdByName(Context context, String name) {
        return findIdByName(context, name, "style");
    }

    public static int findArrayIdByName(Context context, String name) {
        return findIdByName(context, name, "array");
    }
}
