/*
 * Thin wrappers over LayoutInflater and Context.getString.
 */
package com.nzincorp.zinny.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflates layouts and reads strings, by id or by name; a name with no string throws.
 */
public class ResourceUtil {

    private ResourceUtil() {
    }

    public static View getLayout(Context context, int layoutId) {
        // Inflated with a null root, so the layout's root layout parameters are not applied until
        // the caller adds the view to a parent.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static String getString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static String getString(Context context, int stringId, Object... formatArgs) {
        return context.getString(stringId, formatArgs);
    }

    public static String getString(Context context, String name) {
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
