package com.teltarix.ui;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.nzincorp.zinny.util.MutexLock;
import com.teltarix.KGAuthActivity;
import com.teltarix.KGResult;

import java.util.Collections;
import java.util.List;

/**
 * Checks and requests runtime permissions, blocking: a request asks through the helper activity
 * and waits until the user has answered. The content is whether all are granted.
 */
public class PermissionManager {

    private static final int REQUEST_CODE = 3001;

    private PermissionManager() {
    }

    public static KGResult<Boolean> checkPermission(Activity activity, String permission) {
        return checkPermissions(activity, Collections.singletonList(permission));
    }

    /**
     * An empty list counts as all granted.
     */
    public static KGResult<Boolean> checkPermissions(Activity activity, List<String> permissions) {
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return KGResult.getSuccessResult(Boolean.FALSE);
            }
        }
        return KGResult.getSuccessResult(Boolean.TRUE);
    }

    public static KGResult<Boolean> requestPermission(Activity activity, String permission) {
        return requestPermissions(activity, Collections.singletonList(permission));
    }

    public static KGResult<Boolean> requestPermissions(Activity activity, final List<String> permissions) {
        // Nothing is asked when all are already granted.
        if (checkPermissions(activity, permissions).getContent()) {
            return KGResult.getSuccessResult(Boolean.TRUE);
        }
        // The helper activity asks and finishes on the answer, which releases the lock.
        MutexLock<Void> lock = MutexLock.createLock();
        KGAuthActivity.start(activity, new KGAuthActivity.KGActivityAction() {
            @Override
            public void onActivityAction(Activity helper) {
                // All of them are asked for in one request from the helper activity.
                helper.requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
            }
        }, lock);
        // Blocks the calling thread until the helper releases the lock, so this must not run on
        // the UI thread.
        lock.lock();
        // Checked again after the answer, so a partial grant gives false.
        return checkPermissions(activity, permissions);
    }
}
