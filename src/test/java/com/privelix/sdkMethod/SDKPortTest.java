/*
 * Drives the SDK through the HelloLua activity, calling its game entry points (init, login,
 * startPurchase, others, logout) and reading each answer the game logs under the HelloLua tag as
 * "callBack <code> <json>". setUp prepares storage permission, package signature and the
 * PROXY_READ flag before the activity is built, then waits for startup to finish. The login helper
 * must run before the purchase, logout, invite and event calls. The codes checked are 0 for login,
 * 1 for logout and 11 for purchases.
 */
package com.privelix.sdkMethod;

import static com.talnora.krui.inter.EfunManagerTest.await;
import static com.talnora.krui.inter.EfunManagerTest.click;
import static com.talnora.krui.inter.EfunManagerTest.pickIdp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;

import com.talnora.core.db.EfunDatabase;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.os.google.BillingActivity;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGSession;
import com.teltarix.sdk.R;

import org.cocos2dx.hellolua.HelloLua;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import standin.GooglePlayBilling;
import standin.StandInServer;

/** The game's calls, made through the HelloLua stand-in to SDKPort as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class SDKPortTest {

    /**
     * Kept so tearDown can pause, stop and destroy the same activity the test used.
     */
    private ActivityController<HelloLua> controller;
    private HelloLua game;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The package gets exactly one signature before the activity is built, so code that reads
        // the app's signatures during startup finds one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        EfunDatabase.saveSimpleInfo(app, "Efun.db", "PROXY_READ", true);
        controller = Robolectric.buildActivity(HelloLua.class).setup();
        game = controller.get();
        // Blocks until is_popup_show is true in KR_UTIL_DB_NAME, which marks the end of startup;
        // calls made earlier would race it.
        await(() -> EfunDatabase.getSimpleBoolean(game, "KR_UTIL_DB_NAME", "is_popup_show"));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** Waits for the game to hear the code, and gives the json it got. */
    private JSONObject callBack(int code) throws Exception {
        // The trailing space keeps code 1 from matching "callBack 11 ".
        String prefix = "callBack " + code + " ";
        await(() -> ShadowLog.getLogsForTag("HelloLua").stream().anyMatch(l -> l.msg.startsWith(prefix)));
        // reduce keeps the last matching line, so a code heard twice gives its newest json.
        return new JSONObject(ShadowLog.getLogsForTag("HelloLua").stream().filter(l -> l.msg.startsWith(prefix))
                .reduce((a, b) -> b).get().msg.substring(prefix.length()));
    }

    private boolean logged(String tag, String start) {
        // Matches any line logged since the last ShadowLog.clear, including lines from setUp.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }

    private JSONObject login() throws Exception {
        // Only init passes the app config; the pickIdp choice with index 0 then answers the login
        // under code 0.
        game.init("{\"SDKInitConfig\":{\"AppKey\":\"bombkr-appkey\",\"AppId\":\"bombkr\"}}");
        game.login("");
        pickIdp(game, 0, false);
        return callBack(0);
    }

    @Test
    public void theSdkStartsAndLoginReportsThePlayer() throws Exception {
        // Checked before any game call, so the launch line comes from the activity's start.
        assertTrue("setContext ran the platform start", logged("AppsFlyer", "launch"));
        JSONObject login = login();
        assertEquals("success", login.getString("return"));
        // The uid is "korean_" plus the stored user id; a stored 4711 gives "korean_4711".
        assertEquals("korean_" + EfunDatabase.getSimpleString(game, "Efun.db", "EFUN_LOGIN_USER_ID"), login.getString("uid"));
        assertEquals("true", login.getString("isKakaoAccount"));
        assertEquals(KGLocalPlayer.getCurrentPlayer().getPlayerId(), login.getString("kakaoId"));
    }

    @Test
    public void aClosedLoginReportsFail() throws Exception {
        game.login("");
        // The login dialog appears asynchronously, so this waits until it has its close button.
        await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_close) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.kakao_game_login_close).performClick();
        assertEquals("fail", callBack(0).getString("return"));
    }

    @Test
    public void purchasesReportCode11() throws Exception {
        login();
        game.startPurchase("{\"orderNum\":\"o-7\",\"payCode\":\"gem_100\",\"serverId\":\"s1\",\"level\":\"12\",\"id\":\"r1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent pay = shadowOf(game).getNextStartedActivity();
        // payCode travels as skuPayId and orderNum as remark.
        assertEquals("gem_100", pay.getStringExtra("skuPayId"));
        assertEquals("o-7", pay.getStringExtra("remark"));
        // Building the billing screen from that intent runs the purchase, which fails here because
        // the billing library is not set to paid.
        Robolectric.buildActivity(BillingActivity.class, pay).setup();
        assertEquals("fail", callBack(11).getString("return"));

        // The finally block resets the paid flag so that no later test sees it.
        GooglePlayBilling.setPaid(true);
        try {
            game.startPurchase("{\"orderNum\":\"o-8\",\"payCode\":\"gem_100\",\"serverId\":\"s1\",\"level\":\"12\",\"id\":\"r1\"}");
            shadowOf(Looper.getMainLooper()).idle();
            Robolectric.buildActivity(BillingActivity.class, shadowOf(game).getNextStartedActivity()).setup();
            // Waits for the exact success text, because callBack(11) would return at once on the
            // earlier fail line.
            await(() -> logged("HelloLua", "callBack 11 {\"return\":\"success\"}"));
        } finally {
            GooglePlayBilling.setPaid(false);
        }
    }

    @Test
    public void logoutKochreanAndLogoutReportCode1() throws Exception {
        login();
        // The logout_kochrean type opens an alert, and pressing its OK button ends the Kakao
        // session.
        game.others("{\"funType\":\"logout_kochrean\"}");
        click(game, "kakao_alert_ok");
        assertEquals("success", callBack(1).getString("return"));
        assertFalse(KGSession.isLoggedIn());

        // Cleared so that callBack(1) below cannot match the first logout's line.
        ShadowLog.clear();
        game.logout("");
        assertEquals("success", callBack(1).getString("return"));
        assertFalse(SDKPort.getInstance().doExit());
    }

    @Test
    public void unregisterKochreanEndsTheGame() throws Exception {
        login();
        // Grants every permission but turns System.exit into a SecurityException that carries the
        // status.
        SecurityManager exitBlocker = new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        };
        game.others("{\"funType\":\"unregister_kochrean\"}");
        click(game, "kakao_alert_ok");
        // Installed only after the click, so only the exit reached during the wait is intercepted.
        System.setSecurityManager(exitBlocker);
        try {
            await(() -> ShadowProcess.wasKilled(Process.myPid()));
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removed in finally so that later tests can exit normally.
            System.setSecurityManager(null);
        }
        // These hold whether or not exit was reached, since the process kill and finish must both
        // have happened.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void bindAccountKochreanLinksTheGuest() throws Exception {
        game.login("");
        // Logs in through login option 3 first, without init; callBack(0) only waits for that
        // login to finish.
        pickIdp(game, 3, true);
        callBack(0);
        game.others("{\"funType\":\"bindAccount_kochrean\"}");
        click(game, "kakao_alert_ok");
        pickIdp(game, 0, false);
        // The bind is complete once the current player's idp code reads kakaocapri.
        await(() -> "kakaocapri".equals(KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode().getCode()));
    }

    @Test
    public void inviteKochreanShowsTheInvitableFriends() throws Exception {
        login();
        game.others("{\"funType\":\"invite_kochrean\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"serverName\":\"One\",\"value\":\"7\"}");
        // Passes once click finds and presses the share view's close button.
        click(game, "kakao_share_close");
    }

    @Test
    public void postDataAndFinshPayTrackTheEvents() throws Exception {
        login();
        game.others("{\"funType\":\"postData_kochrean\",\"roleLevel\":\"12\",\"value\":\"upgradeRole\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        // The AppsFlyer event name is value followed by roleLevel, so "upgradeRole" and "12" give
        // "upgradeRole12".
        await(() -> logged("AppsFlyer", "event upgradeRole12"));
        // both rewards of the friend status are claimed, and the ads wall shows
        await(() -> ShadowLog.getLogsForTag("efun").stream().filter(l -> l.msg.startsWith("发奖返回值")).count() == 2
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && !(d instanceof ProgressDialog)));
        game.others("{\"funType\":\"finshPay_kochrean\",\"value\":\"9.9\"}");
        await(() -> logged("AppsFlyer", "event af_purchase"));
    }

    @Test
    public void customerKochreanOpensServiceAndUnknownTypesAreIgnored() throws Exception {
        login();
        game.others("{\"funType\":\"nothing_kochrean\"}");
        // Idling first means anything the unknown type posted would already have started an
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(game).getNextStartedActivity());
        game.others("{\"funType\":\"customer_kochrean\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"serverId\":\"s1\",\"vipLevel\":\"3\"}");
        // peek does not consume the intent, so the getNext call below reads the same one.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(EfunWebViewActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumeAndPauseReachThePlatform() throws Exception {
        // Cleared so the startSession line from setUp cannot satisfy the check below.
        ShadowLog.clear();
        controller.pause();
        assertTrue(logged("IgawCommon", "endSession"));
        controller.resume();
        assertTrue(logged("IgawCommon", "startSession"));
    }
}
