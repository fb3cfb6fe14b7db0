package com.teltarix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.nzincorp.zinny.common.UiThreadManager;
import com.teltarix.sdk.R;

/**
 * Alert dialogs of the SDK. Callers may be on any thread: the dialogs are made and shown on the
 * UI thread.
 */
public class DialogManager {

    private DialogManager() {
    }

    public static AlertDialog.Builder createAlertDialogBuider(Activity activity) {
        // Built on the caller's thread. Only showing it is moved to the UI thread.
        return new AlertDialog.Builder(activity);
    }

    public static void showAlertDialogBuilder(final AlertDialog.Builder builder) {
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show() creates and shows the dialog, which must happen on the UI thread.
                builder.show();
            }
        });
    }

    public static void showErrorDialog(Activity activity, String message) {
        // Cancelable, with no dismiss listener.
        showErrorDialog(activity, message, true, null);
    }

    /** An error message with an OK button; cancelable tells whether back closes it too. */
    public static void showErrorDialog(Activity activity, String message, boolean cancelable, DialogInterface.OnDismissListener listener) {
        AlertDialog.Builder builder = createAlertDialogBuider(activity);
        builder.setMessage(message);
        // No click listener: the button only closes the dialog.
        builder.setPositiveButton(R.string.zinny_sdk_common_button_ok, null);
        builder.setCancelable(cancelable);
        // Called after OK, back or any other dismiss. With null, nothing is called.
        builder.setOnDismissListener(listener);
        showAlertDialogBuilder(builder);
    }
}
