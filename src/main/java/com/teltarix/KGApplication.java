/*
 * Runs permission checks and permission requests through PermissionManager off the calling thread,
 * one AsyncTask per call, and hands the KGResult to the caller's callback. Each entry point logs
 * its input, builds a task whose doInBackground does the PermissionManager work, and passes that
 * task to AsyncTaskManager to run. With a standard AsyncTask, onPostExecute then delivers the
 * result on the main thread. No state is kept between calls.
 */
package com.teltarix;

import android.app.Activity;
import android.os.AsyncTask;

import com.teltarix.ui.PermissionManager;
import com.nzincorp.zinny.NZLog;
import com.nzincorp.zinny.common.AsyncTaskManager;

import java.util.List;

public class KGApplication {

    private static final String TAG = "KGApplication";

    /**
     * The private constructor keeps this a holder of static methods only.
     */
    private KGApplication() {

    }

    /**
     * Checks a single permission asynchronously. The callback may be null, in which case the
     * result is computed and then dropped.
     */
    public static void checkPermission(final Activity activity, final String permission, final KGResultCallback<Boolean> callback) {
        NZLog.i(TAG, "checkPermission: " + permission);

        final AsyncTask<Object, Integer, KGResult<Boolean>> asyncTask = new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                // This runs on the AsyncTask's background thread, not on the thread that called
                // checkPermission.
                return PermissionManager.checkPermission(activity, permission);
            }

            @Override
            protected void onPostExecute(KGResult<Boolean> result) {

                // The null check lets callers start the work without waiting for a result.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        // How the task is queued or run alongside others is decided by AsyncTaskManager.
        AsyncTaskManager.execute(asyncTask);
    }

    /**
     * Same flow as checkPermission, but the whole list produces one KGResult<Boolean>, not one
     * result per permission.
     */
    public static void checkPermissions(final Activity activity, final List<String> permissions, final KGResultCallback<Boolean> callback) {
        NZLog.i(TAG, "checkPermissions: " + permissions);

        final AsyncTask<Object, Integer, KGResult<Boolean>> asyncTask = new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                return PermissionManager.checkPermissions(activity, permissions);
            }

            @Override
            protected void onPostExecute(KGResult<Boolean> result) {

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(asyncTask);
    }

    /**
     * Same flow again, calling PermissionManager.requestPermission instead of the check.
     */
    public static void requestPermission(final Activity activity, final String permission, final KGResultCallback<Boolean> callback) {
        NZLog.i(TAG, "requestPermission: " + permission);

        final AsyncTask<Object, Integer, KGResult<Boolean>> asyncTask = new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                return PermissionManager.requestPermission(activity, permission);
            }

            @Override
            protected void onPostExecute(KGResult<Boolean> result) {

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(asyncTask);
    }

    /**
     * The list form of requestPermission, again reporting one combined KGResult<Boolean> to the
     * callback.
     */
    public static void requestPermissions(final Activity activity, final List<String> permissions, final KGResultCallback<Boolean> callback) {
        NZLog.i(TAG, "requestPermissions: " + permissions);

        final AsyncTask<Object, Integer, KGResult<Boolean>> asyncTask = new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {

            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                return PermissionManager.requestPermissions(activity, permissions);
            }

            @Override
            protected void onPostExecute(KGResult<Boolean> result) {

                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(asyncTask);
    }
}
