/*
 * Exercises the public entry points of EfunPlatform and EfunManager against the server started by
 * StandInServer on a plain Robolectric activity: start, resume and pause, login with and without
 * the terms, failed sign-ins, withdrawal and its cancellation, logout, account binding, the user
 * centre, web pages and sharing. The static helpers await, click, pickIdp, login and findWebView
 * are also used by tests in other packages. A call posts its dialogs and callbacks to the main
 * looper, so each step waits with await or click, and results are captured from callbacks in an
 * AtomicReference or StringBuilder. AccountSignIn's failure setting is static and is reset to 0
 * around every test.
 */
package com.talnora.krui.inter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.view.ViewGroup;

import com.kakao.auth.AccountSignIn;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoBindListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.kakao.social.callback.EfunKakaoUserCenterListener;
import com.talnora.krui.Fragment.EfunBindPhoneNumberActivity;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.krui.callback.EfunKakaoLoginCallback;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.callback.EfunRestarGameCallback;
import com.talnora.krui.callback.EfunResumeCallback;
import com.talnora.krui.callback.EfunStartCallback;
import com.talnora.krui.util.Constant;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.callback.OnEfunLoginListener;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGSession;
import com.teltarix.sdk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EfunManagerTest {

    /**
     * Rebuilt for each test; the flows open their dialogs and start their activities from it.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A failure code left by an earlier test would make sign-ins fail, so it is cleared here
        // and again in tearDown.
        AccountSignIn.setFailure(0);
    }

    @After
    public void tearDown() {
        AccountSignIn.setFailure(0);
    }

    /** Runs the main looper until the condition holds (background threads post to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // A condition still false after 30 seconds fails the assertion on the next pass; each pass
        // idles the main looper and then sleeps 20 ms so background threads can post.
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for a new dialog holding the view named, and clicks that view. */
    public static Dialog click(final Activity activity, final String viewName) throws Exception {
        // The id is resolved by name at run time with EfunResourceUtil, so the helper works for
        // views in any resource package.
        final int id = EfunResourceUtil.findViewIdByName(activity, viewName);
        // The latest dialog must be showing and must contain the view, so a dialog left from the
        // step before does not match.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling after the click runs whatever the click posted before the caller checks its
        // results.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Picks the IdP at the index in the Kakao login popup (0 Kakao, 3 Guest) and accepts a guest check. */
    public static void pickIdp(Activity activity, int index, boolean guest) throws Exception {
        // The popup is recognised by its IdP list view.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_idp_list) != null);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_idp_list)).getChildAt(index).performClick();
        if (guest) {
            // With guest true, the AlertDialog that follows the pick is accepted with its positive
            // button.
            await(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    /** Logs in through EfunPlatform with the given IdP (null: the SDK popup, Kakao picked). */
    public static LoginParameters login(Activity activity, KGIdpProfile.KGIdpCode idpCode) throws Exception {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        // Marks the terms as read, the flag the terms buttons set in
        // loginShowsTermsFirstThenLogsInToKakaoAndEfun, so this login does not stop at the terms
        // dialog.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
        // efunLogin reads the package's signing certificate, so one is installed before each
        // login.
        signApp(activity);
        EfunPlatform.getInstance().efunLogin(activity, idpCode, new EfunKakaoLoginCallback() {
            @Override
            public void onKakaoLoginResult(boolean success, LoginParameters params, KGLocalPlayer player) {
                result.set(new Object[]{success, params, player});
            }
        });
        // With no IdP the SDK's popup opens, and Kakao is picked from it.
        if (idpCode == null) {
            pickIdp(activity, 0, false);
        }
        await(() -> result.get() != null);
        // The helper fails the calling test unless the login succeeded with a player; the login
        // parameters are returned for their user id and sign.
        assertEquals(true, result.get()[0]);
        assertNotNull(result.get()[2]);
        return (LoginParameters) result.get()[1];
    }

    /** The installed app's signing certificate, which EfunPlatform.efunLogin logs. */
    static void signApp(Activity activity) {
        // Sets a one-entry signature array on the package info Robolectric keeps for this package,
        // where efunLogin reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
    }

    @Test
    public void sessionStartsResumesAndPauses() throws Exception {
        final AtomicReference<Boolean> started = new AtomicReference<>();
        // onCreate reports through its callback; the test waits for any answer and then requires
        // it to be true.
        EfunPlatform.getInstance().onCreate(activity, new EfunStartCallback() {
            @Override
            public void onStartFinish(boolean success) {
                started.set(success);
            }
        });
        await(() -> started.get() != null);
        assertTrue(started.get());

        login(activity, KGIdpProfile.KGIdpCode.Kakao);
        final AtomicReference<Boolean> resumed = new AtomicReference<>();
        EfunPlatform.getInstance().onResume(activity, new EfunResumeCallback() {
            @Override
            public void onResumeFinish(boolean success) {
                resumed.set(success);
            }
        });
        await(() -> resumed.get() != null);
        assertTrue(resumed.get());
        // Pausing after a successful resume leaves the session logged in.
        EfunPlatform.getInstance().onPause(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(KGSession.isLoggedIn());
    }

    @Test
    public void loginShowsTermsFirstThenLogsInToKakaoAndEfun() throws Exception {
        final AtomicReference<Object[]> result = new AtomicReference<>();
        EfunKakaoLoginCallback callback = new EfunKakaoLoginCallback() {
            @Override
            public void onKakaoLoginResult(boolean success, LoginParameters params, KGLocalPlayer player) {
                result.set(new Object[]{success, params, player});
            }
        };
        signApp(activity);
        // Closing the terms is a failed login.
        EfunPlatform.getInstance().efunLogin(activity, null, callback);
        click(activity, "kakao_protocal_close");
        // click idles the looper, so the callback has already run and the result can be read at
        // once.
        assertEquals(false, result.get()[0]);

        result.set(null);
        EfunPlatform.getInstance().efunLogin(activity, null, callback);
        click(activity, "user_terms_btn");
        click(activity, "personal_info_btn");
        // Pressing both terms buttons stores PROXY_READ as true.
        assertTrue(EfunDatabase.getSimpleBoolean(activity, "Efun.db", "PROXY_READ"));
        pickIdp(activity, 0, false);
        await(() -> result.get() != null);
        assertEquals(true, result.get()[0]);
        LoginParameters params = (LoginParameters) result.get()[1];
        assertTrue(params.getUserId() > 0);
        assertEquals(KGLocalPlayer.getCurrentPlayer(), result.get()[2]);
        // The Efun user id is also saved as a string under EFUN_LOGIN_USER_ID.
        assertEquals(String.valueOf(params.getUserId()), EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID"));

        // A guest goes straight to the Efun login with the "kakao" platform.
        assertTrue(login(activity, KGIdpProfile.KGIdpCode.Guest).getUserId() > 0);

        // A refused sign-in reports false.
        AccountSignIn.setFailure(403);
        result.set(null);
        EfunPlatform.getInstance().efunLogin(activity, KGIdpProfile.KGIdpCode.Kakao, callback);
        await(() -> result.get() != null);
        assertEquals(false, result.get()[0]);

        // A network error that doesn't clear is retried a few times, then reported as false.
        AccountSignIn.setFailure(1001);
        result.set(null);
        EfunPlatform.getInstance().efunLogin(activity, KGIdpProfile.KGIdpCode.Kakao, callback);
        await(() -> result.get() != null);
        assertEquals(false, result.get()[0]);
    }

    @Test
    public void unregisterThenLoginOffersToCancelTheWithdrawal() throws Exception {
        final LoginParameters first = login(activity, KGIdpProfile.KGIdpCode.Kakao);
        final AtomicReference<Boolean> unregistered = new AtomicReference<>();
        EfunKakaoUnregisterListener listener = new EfunKakaoUnregisterListener() {
            @Override
            public void onUnregisterResult(boolean success) {
                unregistered.set(success);
            }
        };
        EfunPlatform.getInstance().efunUnregister(activity, "" + first.getUserId(), listener);
        click(activity, "kakao_alert_cancel");
        // Cancelling the confirm alert reports false at once, again because click idles the
        // looper.
        assertEquals(false, unregistered.get());

        unregistered.set(null);
        EfunPlatform.getInstance().efunUnregister(activity, "" + first.getUserId(), listener);
        click(activity, "kakao_alert_ok");
        await(() -> unregistered.get() != null);
        assertTrue(unregistered.get());
        // A confirmed withdrawal reports true and ends the Kakao session.
        assertFalse(KGSession.isLoggedIn());

        // The next login finds the withdrawal pending and cancels it on confirm.
        final AtomicReference<LoginParameters> again = new AtomicReference<>();
        // The login helper is not used here, so the terms flag is set by hand before calling
        // efunLogin.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "PROXY_READ", true);
        EfunPlatform.getInstance().efunLogin(activity, KGIdpProfile.KGIdpCode.Kakao, new EfunKakaoLoginCallback() {
            @Override
            public void onKakaoLoginResult(boolean success, LoginParameters params, KGLocalPlayer player) {
                again.set(params);
            }
        });
        // The alert after sign-in is the offer to cancel the pending withdrawal; confirming it
        // lets the login finish.
        click(activity, "kakao_alert_ok");
        await(() -> again.get() != null);
        // The user id after the cancellation matches the one from before the withdrawal.
        assertEquals(first.getUserId(), again.get().getUserId());
    }

    @Test
    public void logoutWithAndWithoutAlert() throws Exception {
        login(activity, KGIdpProfile.KGIdpCode.Kakao);
        final AtomicReference<Boolean> out = new AtomicReference<>();
        EfunKakaoLogoutCallback callback = new EfunKakaoLogoutCallback() {
            @Override
            public void onKakaoLogoutResult(boolean success) {
                out.set(success);
            }
        };
        EfunPlatform.getInstance().efunLoginOut(activity, true, callback);
        // With the alert, cancelling reports false and keeps the session.
        click(activity, "kakao_alert_cancel");
        assertEquals(false, out.get());
        assertTrue(KGSession.isLoggedIn());

        out.set(null);
        EfunPlatform.getInstance().efunLoginOut(activity, false, callback);
        // Without the alert the logout runs at once, reports true, ends the session and clears
        // PROXY_READ.
        await(() -> out.get() != null);
        assertTrue(out.get());
        assertFalse(KGSession.isLoggedIn());
        assertFalse(EfunDatabase.getSimpleBoolean(activity, "Efun.db", "PROXY_READ"));

        // The listener registered for the restart hears the next login.
        final AtomicReference<LoginParameters> relogin = new AtomicReference<>();
        // efunRestarGame registers a login listener, and the login below has notified it by the
        // time the test reads relogin.
        EfunManager.init().efunRestarGame(activity, new OnEfunLoginListener() {
            @Override
            public void onFinishLoginProcess(LoginParameters params) {
                relogin.set(params);
            }
        });
        assertEquals(login(activity, KGIdpProfile.KGIdpCode.Kakao).getUserId(), relogin.get().getUserId());

        // Setting no user forgets the saved one.
        EfunRestarGameCallback.setUser(activity, relogin.get());
        // Setting null removes the saved user, so getUser then gives null.
        EfunRestarGameCallback.setUser(activity, null);
        assertNull(EfunRestarGameCallback.getUser(activity));
    }

    @Test
    public void bindAccountLinksAGuestToKakao() throws Exception {
        login(activity, KGIdpProfile.KGIdpCode.Guest);
        final AtomicReference<Boolean> bound = new AtomicReference<>();
        EfunManager.init().efunBindAccount(activity, "", new EfunKakaoBindListener() {
            @Override
            public void onBindResult(boolean success) {
                bound.set(success);
            }
        });
        // Binding starts with an alert; after OK, Kakao is picked from the IdP popup.
        click(activity, "kakao_alert_ok");
        pickIdp(activity, 0, false);
        await(() -> bound.get() != null);
        assertTrue(bound.get());
        // After binding, the current player's IdP is Kakao instead of Guest.
        assertEquals(KGIdpProfile.KGIdpCode.Kakao, KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
    }

    @Test
    public void userCenterLogsOutAndCloses() throws Exception {
        LoginParameters params = login(activity, KGIdpProfile.KGIdpCode.Kakao);
        final StringBuilder events = new StringBuilder();
        EfunKakaoUserCenterListener listener = new EfunKakaoUserCenterListener() {
            public void onCancel() { events.append("cancel "); }
            public void onLogout() { events.append("logout "); }
            public void onUnregister() { events.append("unregister "); }
        };
        // First round: closing the centre gives onCancel.
        EfunManager.init().efunUserCenter(activity, "" + params.getUserId(), listener);
        click(activity, "usercenter_close");
        EfunManager.init().efunUserCenter(activity, "" + params.getUserId(), listener);
        // Second round: the log-out button opens a confirm alert. After OK, onLogout is heard, the
        // centre dialog is closed and no other event is recorded.
        Dialog center = click(activity, "kakao_logout");
        click(activity, "kakao_alert_ok");
        await(() -> events.toString().contains("logout"));
        assertEquals("cancel logout ", events.toString());
        assertFalse(center.isShowing());
    }

    @Test
    public void webPagesOpenWithTheSignedUrls() throws Exception {
        LoginParameters params = login(activity, KGIdpProfile.KGIdpCode.Kakao);
        // Phone binding: the "application" switch gives the page, signed with the stored login.
        EfunManager.init().efunStartBindPhoneNumberActivityWebView(activity, "s1", "r1");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(EfunBindPhoneNumberActivity.class.getName(), bind.getComponent().getClassName());
        WebView wv = findWebView(Robolectric.buildActivity(EfunBindPhoneNumberActivity.class, bind).setup().get());
        String url = shadowOf(wv).getLastLoadedUrl();
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
        // The URL carries fixed parameters and the user id and sign from the login, and ends with
        // the server and role ids passed in.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/switch/page/application?gameCode=bombkr&kind=phone&platform=kr&fromType=sdk&uid=" + params.getUserId()
                + "&sign=" + params.getSign()) && url.endsWith("&serverCode=s1&roleId=r1"));

        // Customer service: the "service" switch page with the player's details.
        EfunPlatform.getInstance().efunCustomer(activity, "" + params.getUserId(), "r1", "Hero One", "s1", "3");
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent customer = shadowOf(activity).getNextStartedActivity();
        assertEquals(EfunWebViewActivity.class.getName(), customer.getComponent().getClassName());
        wv = findWebView(Robolectric.buildActivity(EfunWebViewActivity.class, customer).setup().get());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, wv.getSettings().getMixedContentMode());
        url = shadowOf(wv).getLastLoadedUrl();
        // The role name is form-encoded, a space becoming '+', and the URL ends with the login
        // type kakao.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/switch/page/service?gameCode=bombkr&fromType=app&uid=" + params.getUserId())
                && url.contains("&roleid=r1&roleName=Hero+One&viplvl=3") && url.endsWith("&loginType=kakao"));

        // Any page, and a second one handed to the open page.
        EfunManager.init().efunOpenWebViewWithOtherUrl(activity, "s1", "r1", "http://127.0.0.1:18080/switch/page/a");
        ActivityController<EfunWebViewActivity> web = Robolectric.buildActivity(EfunWebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("http://127.0.0.1:18080/switch/page/a", shadowOf(findWebView(web.get())).getLastLoadedUrl());
        // A new intent with otherURL makes the page that is already open load the second address.
        web.newIntent(new Intent().putExtra("otherURL", "http://127.0.0.1:18080/switch/page/b"));
        assertEquals("http://127.0.0.1:18080/switch/page/b", shadowOf(findWebView(web.get())).getLastLoadedUrl());
    }

    /**
     * Starts from the content root's first child. At each level it returns the first direct child
     * that is a WebView, otherwise it moves into the child at index 1 and looks again, so it fits
     * layouts whose WebView lies on that path.
     */
    public static WebView findWebView(Activity page) {
        ViewGroup area = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        for (ViewGroup group = area; ; ) {
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof WebView) {
                    return (WebView) group.getChildAt(i);
                }
            }
            group = (ViewGroup) group.getChildAt(1);
        }
    }

    @Test
    public void shareToKakaoAndFacebook() throws Exception {
        login(activity, KGIdpProfile.KGIdpCode.Kakao);
        final StringBuilder events = new StringBuilder();
        EfunKakaoSendMessageListener listener = new EfunKakaoSendMessageListener() {
            public void onSuccess() { events.append("success "); }
            public void onFail(int code) { events.append("fail" + code + " "); }
        };
        // Closing the Kakao share dialog is reported to the listener as a success, the first
        // event.
        EfunManager.init().efunShare(activity, Constant.ShareType.KAKAO, null, "http://x", listener);
        click(activity, "kakao_share_close");
        await(() -> events.length() > 0);
        // Without the Facebook app a link share fails and a photo share still reports success.
        EfunManager.init().efunShare(activity, Constant.ShareType.FACEBOOK, null, "http://x", listener);
        EfunManager.init().efunShare(activity, Constant.ShareType.FACEBOOK,
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null, listener);
        // The events come in call order: the Kakao close, the Facebook link failing with code 0,
        // then the photo share.
        assertEquals("success fail0 success ", events.toString());

        // Logged in again as a guest, a Kakao share opens a one-button alert instead, and
        // dismissing it adds no event.
        login(activity, KGIdpProfile.KGIdpCode.Guest);
        EfunManager.init().efunShare(activity, Constant.ShareType.KAKAO, null, "http://x", listener);
        click(activity, "kakao_alert_onebtn_ok");
        assertEquals("success fail0 success ", events.toString());
    }
}
