/*
 * Looks each activity up by class name in this app's package and turns a missing one into an
 * NZResult with code 4002.
 */
package com.nzincorp.zinny.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.nzincorp.zinny.NZResult;

import java.util.List;

/**
 * Checks through the PackageManager that activities are declared in the app's manifest.
 */
public class AndroidManifestUtil {

    /** Code of a result whose activity is not declared. */
    public static final int NOT_DECLARED = 4002;

    private AndroidManifestUtil() {
    }

    public static NZResult<Void> checkActivities(Context context, List<String> activityNames) {
        // Stops at the first undeclared activity and returns its result; an empty list returns
        // success.
        for (String activityName : activityNames) {
            NZResult<Void> result = checkActivity(context, activityName);
            if (!result.isSuccess()) {
                return result;
            }
        }
        return NZResult.getSuccessResult();
    }

    public static NZResult<Void> checkActivity(Context context, String activityName) {
        try {
            // getActivityInfo throws NameNotFoundException when no activity of that name is
            // declared; the flag 0 asks for no extra info, since only whether the lookup succeeds
            // matters.
            context.getPackageManager().getActivityInfo(new ComponentName(context, activityName), 0);
            return NZResult.getSuccessResult();
        } catch (PackageManager.NameNotFoundException e) {
            return NZResult.getResult(NOT_DECLARED, activityName + " is not declared in AndroidManifest.xml");
        }
    }
}
