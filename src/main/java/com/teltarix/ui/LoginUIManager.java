/*
 * Presents the SDK's login and account-connect choices as blocking dialogs. Each public popup
 * method shows its UI, then waits on a MutexLock until a button, cancel, back-key or login
 * callback stores a KGResult and unlocks it, and returns that result. showLoginPopup builds a
 * LoginPopupDialog with one button per recognized IdP code. A tap runs on a pool thread, asks
 * guests to confirm through showLoginCheckPopup, then runs the AuthImpl login or connect in an
 * AsyncTask. Success unlocks the waiting caller and closes the popup, while failures show an error
 * dialog and leave the popup open for another choice.
 */
package com.teltarix.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltarix.KGIdpProfile;
import com.teltarix.KGResult;
import com.teltarix.core.AuthImpl;
import com.teltarix.sdk.R;
import com.nzincorp.zinny.NZLog;
import com.nzincorp.zinny.common.AsyncTaskManager;
import com.nzincorp.zinny.common.ThreadPoolManager;
import com.nzincorp.zinny.common.UiThreadManager;
import com.nzincorp.zinny.util.DisplayUtil;
import com.nzincorp.zinny.util.MutexLock;
import com.nzincorp.zinny.util.ResourceUtil;

import java.util.List;

/**
 * Holds only static helpers. The popup methods wait for dialog callbacks, which Android delivers
 * on the main thread, so callers are expected to invoke them from a background thread, as
 * onSelectIdp does.
 */
public class LoginUIManager {

    private static final String TAG = "LoginUIManager";

    /**
     * Selects connect or login wording and the AuthImpl call. Code here only tests for CONNECT, so
     * any other value takes the login path.
     */
    public enum RequestType {
        LOGIN,
        CONNECT,
    }

    /**
     * Returns success at once for any IdP except Google. For Google it shows a confirm dialog and
     * returns its outcome: OK gives success, while Cancel, back or outside-tap gives code 9001.
     */
    public static KGResult<Void> showConnectCheckPopup(Activity activity, final KGIdpProfile.KGIdpCode idpCode) {

        NZLog.d(TAG, "showConnectCheckPopup: " + idpCode);

        if (idpCode != KGIdpProfile.KGIdpCode.Google) {
            return KGResult.getSuccessResult();
        }

        // A fresh lock per call, captured by the listeners below, which keeps results from
        // overlapping popups apart.
        final MutexLock<KGResult<Void>> uiLock = MutexLock.createLock();
        final AlertDialog.Builder builder = DialogManager.createAlertDialogBuider(activity);

        builder.setTitle(R.string.kakao_game_sdk_connect_popup_title);
        builder.setMessage(R.string.kakao_game_sdk_connect_popup_from_google);
        builder.setPositiveButton(R.string.zinny_sdk_common_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KGResult<Void> result = KGResult.getSuccessResult();
                uiLock.setContent(result);
                uiLock.unlock();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.zinny_sdk_common_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KGResult<Void> result = KGResult.getResult(9001);
                uiLock.setContent(result);
                uiLock.unlock();

                dialog.dismiss();
            }
        });

        // Keeping the dialog cancelable needs this listener. Otherwise a back press would close
        // the dialog without anything unlocking, and the caller would never return.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KGResult<Void> result = KGResult.getResult(9001);
                uiLock.setContent(result);
                uiLock.unlock();
            }
        });

        DialogManager.showAlertDialogBuilder(builder);

        // Waits here until one of the three listeners has set the content and unlocked, so
        // getContent reads the user's choice.
        uiLock.lock();

        return uiLock.getContent();
    }

    /**
     * Same flow as showConnectCheckPopup, but keyed on a string code. Only the Guest code, matched
     * ignoring case, triggers the confirmation. Every other code, including one the SDK doesn't
     * know, passes straight through as success.
     */
    public static KGResult<Void> showLoginCheckPopup(Activity activity, final String idpCode) {

        NZLog.d(TAG, "showLoginCheckPopup: " + idpCode);

        if (!KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
            return KGResult.getSuccessResult();
        }

        final MutexLock<KGResult<Void>> uiLock = MutexLock.createLock();
        final AlertDialog.Builder builder = DialogManager.createAlertDialogBuider(activity);

        builder.setTitle(R.string.kakao_game_sdk_login_idp_guest_check_title);
        builder.setMessage(R.string.kakao_game_sdk_login_idp_guest_check_desc);
        builder.setPositiveButton(R.string.zinny_sdk_common_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KGResult<Void> result = KGResult.getSuccessResult();
                uiLock.setContent(result);
                uiLock.unlock();

                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.zinny_sdk_common_button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                KGResult<Void> result = KGResult.getResult(9001);
                uiLock.setContent(result);
                uiLock.unlock();

                dialog.dismiss();
            }
        });

        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KGResult<Void> result = KGResult.getResult(9001);
                uiLock.setContent(result);
                uiLock.unlock();
            }
        });

        DialogManager.showAlertDialogBuilder(builder);

        // Blocks the calling pool thread from onSelectIdp until the guest confirmation is
        // answered.
        uiLock.lock();

        return uiLock.getContent();
    }

    /**
     * Shows the IdP picker and blocks until the popup produces a result. The result is success
     * from a completed login or connect, 9001 from close or back, or 4001 if the dialog could not
     * be built or shown.
     */
    public static KGResult<Void> showLoginPopup(final Activity activity, final List<String> idpCodes, final RequestType requestType) {

        NZLog.d(TAG, "showLoginPopup: " + idpCodes);

        // Captured before the orientation is locked below, so the finally block can put back
        // exactly what the app had requested.
        final int appScreenOrientation = activity.getRequestedOrientation();

        try {
            NZLog.d(TAG, "appScreenOrientation: " + appScreenOrientation);

            // Pins orientation to the current one, still allowing sensor flips within it. The
            // portrait or landscape layout chosen in LoginPopupDialog then stays valid while the
            // popup is up.
            final boolean screenPortrait = DisplayUtil.isScreenPortrait(activity);
            if (screenPortrait) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            // Dialog construction must happen on the UI thread, while this thread waits on the
            // lock. The dialog receives the lock and unlocks it itself on close, back or success.
            final MutexLock<KGResult<Void>> uiLock = MutexLock.createLock();
            UiThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final LoginPopupDialog dialog = new LoginPopupDialog(activity, idpCodes, requestType, screenPortrait, uiLock);
                        dialog.show();

                    } catch (Exception e) {
                        NZLog.e(TAG, "Exception in LoginPopupDialog:" + e, e);

                        // Unlocking here matters: if construction throws, no dialog exists to
                        // release the lock, and the caller would wait forever.
                        KGResult<Void> result = KGResult.getResult(4001, e.toString());
                        uiLock.setContent(result);
                        uiLock.unlock();
                    }
                }
            });

            uiLock.lock();

            return uiLock.getContent();

        } catch (Exception e) {
            NZLog.e(TAG, "Exception in showStartingPromotionPopups:" + e, e);

            return KGResult.getResult(4001, e.toString());

        } finally {
            // Runs on success, error and exception alike, so the app's requested orientation is
            // always restored after the popup.
            activity.setRequestedOrientation(appScreenOrientation);
        }
    }

    /**
     * Code 403 gets the dedicated forbidden-login text. Any other code, e.g. 500, gets the common
     * message formatted with that number.
     */
    public static String getErrorMessage(Context context, int code) {
        String errorMessage;
        switch (code) {
            // Forbidden login
            case 403:
                errorMessage = ResourceUtil.getString(context, R.string.zinny_sdk_error_msg_login_forbidden);
                break;

            default:
                errorMessage = ResourceUtil.getString(context, R.string.zinny_sdk_error_msg_common, new Object[]{Integer.valueOf(code)});
                break;

        }
        return errorMessage;
    }

    /**
     * Full-screen translucent popup that lists the IdPs and owns the path from a tap to the final
     * unlock. Only close, back and a successful login release the caller. Failed or canceled
     * logins leave it showing.
     */
    private static class LoginPopupDialog extends Dialog {
        private static final String TAG = "LoginPopupDialog";

        private final Activity activity;
        private final List<String> idpCodes;
        private final RequestType requestType;
        /**
         * The same lock instance showLoginPopup waits on. Every unlock here ends that wait, so it
         * should be set and unlocked once per dialog.
         */
        private final MutexLock<KGResult<Void>> uiLock;

        public LoginPopupDialog(final Activity activity, final List<String> idpCodes, final RequestType requestType, final boolean screenPortrait, final MutexLock<KGResult<Void>> uiLock) {
            // A translucent full-screen theme plus the transparent background below let the
            // inflated layout draw its own card over the app.
            super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

            this.activity = activity;
            this.idpCodes = idpCodes;
            this.requestType = requestType;
            this.uiLock = uiLock;

            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.getWindow().getAttributes().windowAnimations = android.R.style.Animation_Dialog;
            // Outside taps are ignored so that only the close button, back key or a login can end
            // the popup and release the lock.
            this.setCanceledOnTouchOutside(false);

            this.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean ret = false;
                    // Acts only on the key-up of Back. Reacting to the down event as well would
                    // unlock and dismiss twice for one press.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                        KGResult<Void> result = KGResult.getResult(9001);
                        uiLock.setContent(result);
                        uiLock.unlock();
                        dismiss();

                        ret = true;
                    }

                    return ret;
                }
            });

            View mainView;

            // Layout choice follows the orientation measured before it was locked in
            // showLoginPopup.
            if (screenPortrait) {
                mainView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_port);

                // In portrait, the bottom section is shown only when there is exactly one IdP.
                if (idpCodes.size() == 1) {
                    mainView.findViewById(R.id.kakao_game_login_bottom).setVisibility(View.VISIBLE);
                }

                final ViewGroup idpListView = (ViewGroup) mainView.findViewById(R.id.kakao_game_login_idp_list);

                setIdpItemView(idpListView, requestType);

            } else {
                mainView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_land);

                View itemListView;
                // Landscape has separate single- and multi-item containers. Only the chosen one is
                // made visible, and the IdP list is looked up inside it.
                if (idpCodes.size() == 1) {
                    itemListView = mainView.findViewById(R.id.kakao_game_login_land_single_item);
                } else {
                    itemListView = mainView.findViewById(R.id.kakao_game_login_land_multi_item);
                }

                itemListView.setVisibility(View.VISIBLE);

                final ViewGroup idpListView = (ViewGroup) itemListView.findViewById(R.id.kakao_game_login_idp_list);

                setIdpItemView(idpListView, requestType);

                // Metrics are read once, at construction. The check below is an exact match: 1024
                // wide by 768 high qualifies, while 768x1024 or 1280x800 keep the image.
                DisplayMetrics dm = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                int height = dm.heightPixels;
                NZLog.i(TAG, "display resolution: " + height + "x" + width);
                // On 1024x768 screens, hide the image and center the idp list
                if (height == 768 && width == 1024) {
                    itemListView.findViewById(R.id.kakao_game_login_img).setVisibility(View.GONE);

                    // The cast relies on the list's parent in the landscape layout being a
                    // RelativeLayout; otherwise it throws and showLoginPopup returns 4001.
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) idpListView.getLayoutParams();
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    idpListView.setLayoutParams(lp);
                }
            }

            // Closing reports 9001, the same result as the back key, so callers cannot tell the
            // two apart.
            View closeButton = mainView.findViewById(R.id.kakao_game_login_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KGResult<Void> result = KGResult.getResult(9001);
                    uiLock.setContent(result);
                    uiLock.unlock();
                    dismiss();
                }
            });

            final TextView titleView = (TextView) mainView.findViewById(R.id.kakao_game_login_title);
            final TextView descView = (TextView) mainView.findViewById(R.id.kakao_game_login_desc);

            if (requestType == RequestType.CONNECT) {
                titleView.setText(R.string.kakao_game_sdk_connect_title);
                descView.setText(R.string.kakao_game_sdk_connect_desc);
            } else {
                titleView.setText(R.string.kakao_game_sdk_login_title);
                descView.setText(R.string.kakao_game_sdk_login_desc);
            }

            // The content is set last, after the title, description and item views are filled in.
            setContentView(mainView);
        }

        /**
         * Adds one button per code in idpCodes, in list order. Matching ignores case, and codes
         * that match none of Kakao, Facebook, Google or Guest are logged and skipped, so the list
         * may end up shorter than idpCodes.
         */
        private void setIdpItemView(ViewGroup idpListView, RequestType requestType) {
            for (final String idpCode : idpCodes) {
                View itemView = null;
                if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                    itemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                    itemView.setBackgroundResource(R.drawable.login_bg_popup_talk);

                    ImageView iconView = (ImageView) itemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                    iconView.setImageResource(R.drawable.login_ico_talk_black);

                } else if (KGIdpProfile.KGIdpCode.Facebook.getCode().equalsIgnoreCase(idpCode)) {
                    itemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                    itemView.setBackgroundResource(R.drawable.login_bg_popup_fb);

                    ImageView iconView = (ImageView) itemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                    iconView.setImageResource(R.drawable.login_ico_fb_white);

                } else if (KGIdpProfile.KGIdpCode.Google.getCode().equalsIgnoreCase(idpCode)) {
                    itemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                    itemView.setBackgroundResource(R.drawable.login_bg_popup_google);

                    ImageView iconView = (ImageView) itemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                    iconView.setImageResource(R.drawable.login_ico_google);

                } else if (KGIdpProfile.KGIdpCode.Guest.getCode().equalsIgnoreCase(idpCode)) {
                    itemView = ResourceUtil.getLayout(activity, R.layout.kakao_game_sdk_login_item);
                    itemView.setBackgroundResource(R.drawable.login_bg_popup_guest);

                    ImageView iconView = (ImageView) itemView.findViewById(R.id.kakao_game_login_idp_item_icon);
                    iconView.setImageResource(R.drawable.login_ico_guest);
                }

                if (itemView == null) {
                    NZLog.e(TAG, "Not Exist Idp View: " + idpCode);
                    continue;
                }

                // The display name is looked up by the resource name built from the code. For
                // example, code X reads string kakao_game_sdk_idp_X.
                final String idpName = ResourceUtil.getString(activity, "kakao_game_sdk_idp_" + idpCode);

                final TextView itemNameView = (TextView) itemView.findViewById(R.id.kakao_game_login_idp_item_name);
                // Kakao has its own fixed label in both modes. The other IdPs insert idpName into
                // a shared connect or login format string.
                if (requestType == RequestType.CONNECT) {
                    if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                        itemNameView.setText(R.string.kakao_game_sdk_connect_idp_kakao);
                    } else {
                        String idpNameStr = ResourceUtil.getString(activity, R.string.kakao_game_sdk_connect_idp, new Object[]{idpName});
                        itemNameView.setText(idpNameStr);
                    }
                } else {
                    if (KGIdpProfile.KGIdpCode.Kakao.getCode().equalsIgnoreCase(idpCode)) {
                        itemNameView.setText(R.string.kakao_game_sdk_login_idp_kakao);
                    } else {
                        String idpNameStr = ResourceUtil.getString(activity, R.string.kakao_game_sdk_login_idp, new Object[]{idpName});
                        itemNameView.setText(idpNameStr);
                    }
                }

                idpListView.addView(itemView);

                // The original code string is captured, so the click passes on exactly the value
                // from idpCodes.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectIdp(idpCode);
                    }
                });
            }
        }

        /**
         * Moves the work to a pool thread because showLoginCheckPopup waits on a lock, which would
         * stall the UI thread if run from this click handler.
         */
        private void onSelectIdp(final String idpCode) {
            NZLog.i(TAG, "onSelectIdp: " + idpCode);

            // A declined guest confirmation (9001) simply ends here, and the popup stays open for
            // another choice.
            ThreadPoolManager.run(new Runnable() {
                @Override
                public void run() {
                    KGResult<Void> checkResult = showLoginCheckPopup(activity, idpCode);
                    if (checkResult.isSuccess()) {
                        loginImpl(idpCode);
                    }
                }
            });
        }

        /**
         * Shows a progress dialog, runs the AuthImpl call in the background, and handles its
         * result when it finishes. The popup itself is closed only on success.
         */
        private void loginImpl(final String idpCode) {
            NZLog.i(TAG, "loginImpl: " + idpCode);

            final CustomProgressDialog progressDialog = new CustomProgressDialog(activity);

            AsyncTask<Object, Integer, KGResult<Void>> task = new AsyncTask<Object, Integer, KGResult<Void>>() {
                @Override
                protected void onPreExecute() {
                    progressDialog.show();
                }

                @Override
                protected KGResult<Void> doInBackground(Object... params) {
                    // Connect links the IdP to the current account, while any other request type
                    // performs a fresh login.
                    if (requestType == RequestType.CONNECT) {
                        return AuthImpl.connectImpl(activity, idpCode);
                    } else {
                        return AuthImpl.loginImpl(activity, idpCode);
                    }
                }

                @Override
                protected void onPostExecute(KGResult<Void> result) {
                    progressDialog.dismiss();

                    // Only success stores a result and unlocks. This is the one path where a
                    // chosen IdP finishes showLoginPopup.
                    if (result.isSuccess()) {
                        uiLock.setContent(result);
                        uiLock.unlock();

                        dismiss();

                    } else if (result.getCode() == 9001) {
                        // canceled by the user: keep the popup open without an error

                    } else {
                        // A 403 result shows the forbidden-login text from getErrorMessage. Other
                        // failures show the message carried in the result. Either way the popup
                        // remains for a retry.
                        if (result.getCode() == 403) {
                            DialogManager.showErrorDialog(activity, LoginUIManager.getErrorMessage(activity, result.getCode()), true, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            });
                        } else {
                            DialogManager.showErrorDialog(activity, result.getMessage());
                        }
                    }
                }
            };
            AsyncTaskManager.execute(task);
        }
    }
}
