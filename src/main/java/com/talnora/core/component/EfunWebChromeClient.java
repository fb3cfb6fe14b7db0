/*
 * Replaces the WebView's default JavaScript alert with a dialog owned by the given activity. The
 * dialog cannot be cancelled, and its OK button confirms the alert.
 */
package com.talnora.core.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the SDK web views: shows a page's JavaScript alerts as dialogs of the activity.
 */
public class EfunWebChromeClient extends WebChromeClient {

    private final Activity activity;

    public EfunWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // A finishing activity cannot show a dialog, so false hands the alert back to the
        // WebView's default handling.
        if (activity.isFinishing()) {
            return false;
        }
        // The dialog is not cancelable, so the page waits until OK calls confirm() on the
        // JsResult.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                }).show();
        // true tells the WebView that this client handles the alert.
        return true;
    }
}
