package com.teltarix.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import com.nzincorp.zinny.common.UiThreadManager;

/**
 * Spinner shown while a login runs. It is made from pool threads, so the dialog behind it is
 * built, shown and dismissed on the UI thread.
 */
public class CustomProgressDialog {

    private final Activity activity;
    /**
     * Set and read only inside runnables on the UI thread.
     */
    private Dialog dialog;

    public CustomProgressDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each show() builds a new dialog, and dismiss() closes only the latest one.
                dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(new ProgressBar(activity));
                // Back cannot close it, so only dismiss() ends it.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
    }

    public void dismiss() {
        UiThreadManager.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A dismiss that runs before any show finds no dialog and does nothing.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }
}
