/*
 * Replacement for the maker's Facebook wrapper (the Facebook SDK is not served here): app
 * activation is only logged, and a share is handed to the Facebook app by an ACTION_SEND intent.
 * Without that app the share answers onError.
 */
package com.facebook.efun;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class EfunFacebookProxy {

    private static final String FACEBOOK_APP = "com.facebook.katana";

    public interface EfunFbShareCallBack {
        void onSuccess();

        void onCancel();

        void onError(String message);
    }

    public EfunFacebookProxy(Activity activity) {
    }

    public static void activateApp(Context context) {
        Log.i("efunfb", "activateApp " + context.getPackageName());
    }

    public void shareLocalPhoto(Activity activity, EfunFbShareCallBack callBack, Bitmap bitmap) {
        Intent intent = shareIntent("image/png");
        if (!canShare(activity, intent, callBack)) {
            return;
        }
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (path == null) {
            callBack.onError("photo not saved");
            return;
        }
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        activity.startActivity(intent);
        callBack.onSuccess();
    }

    public void fbShare(Activity activity, EfunFbShareCallBack callBack, String name, String caption, String link,
            String picture) {
        Intent intent = shareIntent("text/plain");
        if (canShare(activity, intent, callBack)) {
            intent.putExtra(Intent.EXTRA_TEXT, link);
            activity.startActivity(intent);
            callBack.onSuccess();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }

    private static Intent shareIntent(String type) {
        return new Intent(Intent.ACTION_SEND).setType(type).setPackage(FACEBOOK_APP);
    }

    private static boolean canShare(Activity activity, Intent intent, EfunFbShareCallBack callBack) {
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            callBack.onError("Facebook app is not installed");
            return false;
        }
        return true;
    }
}
