/*
 * Runs EfunThirdPlatLoginOrRegCmd2 through EfunCommandExecute and checks the parsed answer and the
 * login state it leaves in Efun.db and EfunResConfiguration. The second test covers URL fallback.
 * An unreachable preferred URL falls back to the spare one. With both URLs unreachable the command
 * ends without a response and stores nothing, while EfunUserCommon.efunThirdLogin toasts the
 * time-out text and reports null. The static run helper executes a command and waits on the main
 * looper for its callback.
 */
package com.talnora.platform.login.comm.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.talnora.core.cipher.EfunCipher;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.kakao.social.task.cmd.KakaoCancelRemove;
import com.talnora.krui.inter.EfunManagerTest;
import com.talnora.os.sdk.common.EfunUserCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.utils.EfunLoginHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The third-party login as EfunBaseCommon.efunThirdLogin runs it, and the login state it stores. */
@RunWith(RobolectricTestRunner.class)
public class EfunThirdPlatLoginOrRegCmd2Test {

    /**
     * Port 1 on the loopback address; the tests expect every request to it to fail.
     */
    private static final String DOWN = "http://127.0.0.1:1/login/";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the command through EfunCommandExecute and gives the command its callback got. */
    public static EfunCommand run(Activity activity, EfunCommand command) throws InterruptedException {
        // One-element array so the anonymous callback can hand the finished command back to this
        // method.
        final EfunCommand[] done = new EfunCommand[1];
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand c) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                done[0] = c;
            }
        });
        EfunCommandExecute.getInstance().asynExecute(activity, command);
        // Idles the main looper first so a posted callback can run, then sleeps 20 ms, for at most
        // 500 rounds (about 10 s).
        for (int i = 0; i < 500 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no callback", done[0] != null);
        return done[0];
    }

    private EfunThirdPlatLoginOrRegCmd2 login(String platformId) {
        EfunThirdPlatLoginOrRegCmd2 cmd = new EfunThirdPlatLoginOrRegCmd2(activity, platformId, "", "", "android", "kakao", "");
        cmd.setCommandMsg("loading");
        return cmd;
    }

    @Test
    public void loginGivesServerAnswerAndStoresLoginState() throws Exception {
        EfunCommand cmd = run(activity, login("player-7"));
        LoginParameters params = EfunLoginHelper.StrToLoginParameters(cmd.getResponse());
        assertEquals("1000", params.getCode());
        assertTrue(params.getUserId() > 0 && params.getTimestamp() > 0 && !params.getSign().isEmpty());

        // User id, sign and timestamp are stored as plain text and must equal the parsed response.
        assertEquals(params.getUserId() + "", EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID"));
        assertEquals(params.getSign(), EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_SIGN"));
        assertEquals(params.getTimestamp() + "", EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_TIMESTAMP"));
        // Login type and user name are stored encrypted and so are compared after decryptEfunData;
        // the type comes back as KAKAO although the command was given kakao.
        assertEquals("KAKAO", EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_TYPE")));
        assertEquals("player-7", EfunCipher.decryptEfunData(EfunDatabase.getSimpleString(activity, "Efun.db", "LOGIN_USERNAME")));
        assertEquals(params.getUserId() + "", EfunResConfiguration.getCurrentEfunUserId(activity));
        assertEquals(params.getSign(), EfunResConfiguration.getLoginSign());

        // The stored answer is what KakaoCancelRemove takes its user id from.
        EfunCommand cancel = run(activity, new KakaoCancelRemove(activity));
        assertEquals(params.getUserId() + "", new JSONObject(cancel.getResponse()).getString("userId"));
    }

    @Test
    public void preferredThenSpareAndHostDown() throws Exception {
        EfunThirdPlatLoginOrRegCmd2 cmd = login("player-8");
        // The preferred URL cannot be reached, so the code 1000 below has to come from the spare
        // URL read from the efunLoginSpareUrl resource.
        cmd.setPreferredUrl(DOWN);
        cmd.setSparedUrl(activity.getString(com.evlelor.kr.bomb.google.R.string.efunLoginSpareUrl));
        assertEquals("1000", EfunLoginHelper.StrToLoginParameters(run(activity, cmd).getResponse()).getCode());

        // Clears the user id stored by the first login, so the check below can show that the
        // failed login stores none.
        EfunDatabase.saveSimpleInfo(activity, "Efun.db", "EFUN_LOGIN_USER_ID", "");
        cmd = login("player-9");
        cmd.setPreferredUrl(DOWN);
        cmd.setSparedUrl(DOWN);
        EfunCommand failed = run(activity, cmd);
        // With both URLs down the command ends with a null response, which StrToLoginParameters
        // still turns into parameters with a null code.
        assertNull(failed.getResponse());
        assertNull(EfunLoginHelper.StrToLoginParameters(failed.getResponse()).getCode());
        assertEquals("", EfunDatabase.getSimpleString(activity, "Efun.db", "EFUN_LOGIN_USER_ID"));

        // The login screens' common toasts the time-out text and reports no login.
        final LoginParameters[] reported = {new LoginParameters()};
        // reported starts non-null so the await below ends only once the callback has delivered
        // null; the anonymous subclass points the command at DOWN for both URLs through
        // efunThirdLoginSetCommon.
        new EfunUserCommon() {
            @Override
            protected void efunThirdLoginSetCommon(Context context, EfunBaseCmd common) {
                common.setPreferredUrl(DOWN);
                common.setSparedUrl(DOWN);
            }
        }.efunThirdLogin(activity, "player-9", "kakao", params -> reported[0] = params);
        EfunManagerTest.await(() -> reported[0] == null);
        assertEquals(activity.getString(com.evlelor.kr.bomb.google.R.string.notify_internet_time_out),
                ShadowToast.getTextOfLatestToast());
    }
}
