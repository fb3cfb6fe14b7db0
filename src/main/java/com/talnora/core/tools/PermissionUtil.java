/*
 * Tells whether this app holds the named permission, using Context.checkSelfPermission.
 */
package com.talnora.core.tools;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtil {

    public static boolean hasSelfPermission(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED gives false.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
