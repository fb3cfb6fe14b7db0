/*
 * Tests both friend reward consoles, the friends.console one and its social.reward twin, against
 * StandInServer and a local HttpServer. Each callback appends either the response object or
 * "error: " plus the message to one shared list, and socialCallback forwards into the same list.
 * Assertions therefore index results in arrival order, and await(n) waits until n answers have
 * come. The tests cover a status query then one claim, a duplicate request dropped while in
 * flight, two claims sent together, and an empty count.
 */
package com.talnora.kakao.friends.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.Looper;

import com.evlelor.kr.bomb.google.R;
import com.sun.net.httpserver.HttpServer;
import com.talnora.kakao.friends.bean.ActivityType;
import com.talnora.kakao.friends.bean.FriendsRewardBean;
import com.talnora.kakao.friends.bean.FriendsStatusResultBean;
import com.talnora.kakao.friends.impl.FriendsResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/**
 * Friend rewards: status query and reward claims against getStatusAndInvitedFriend and getGift,
 * through this console and through its social.reward twin.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoRewardConsoleTest {

    private final List<Object> results = new ArrayList<>();
    /**
     * Appends in arrival order, so a result's index is the order of answers, not of calls.
     */
    private final FriendsResultCallback callback = new FriendsResultCallback() {
        @Override
        public void success(Object response) {
            results.add(response);
        }

        @Override
        public void error(String error) {
            results.add("error: " + error);
        }
    };

    /**
     * Forwards to callback so both console types fill the same list.
     */
    private final com.talnora.kakao.social.reward.impl.FriendsResultCallback socialCallback =
            new com.talnora.kakao.social.reward.impl.FriendsResultCallback() {
        @Override
        public void success(Object response) {
            callback.success(response);
        }

        @Override
        public void error(String error) {
            callback.error(error);
        }
    };

    /**
     * Idles the main looper every 5 ms for up to 10 s until count answers arrive, without failing
     * on timeout. It then waits 200 ms more, so a late extra answer would still appear in results.
     */
    private void await(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void statusThenPreRegisterRewardOnce() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KakaoRewardConsole console = KakaoRewardConsole.getInstance();
        console.getFriendsStatus(activity, "p-77", "u-77", callback);
        await(1);
        FriendsStatusResultBean status = (FriendsStatusResultBean) results.get(0);
        // A fresh account starts as pre-registered with the pre-register reward not yet awarded.
        assertEquals(1, status.getIsPreRegisterAccount());
        assertEquals(0, status.getIsAwardPreRegister());

        FriendsRewardBean reward = new FriendsRewardBean(activity, ActivityType.PreRegister, "p-77",
                status.getPreRegisterRewardCode(), "u-77", "r1", status.getPreRegisterCode(), "7");
        console.sendFriendReward(activity, reward, callback);
        await(2);
        // The second result is the claim's answer and must name PRE_REWARD.
        assertTrue(String.valueOf(results.get(1)), String.valueOf(results.get(1)).contains("PRE_REWARD"));

        // The same claim again is refused; a claim under the other type's code is refused too.
        console.sendFriendReward(activity, reward, callback);
        await(3);
        // Uses the InvitedFriend type with the pre-register code, which the host refuses as the
        // wrong code for type 2.
        console.sendFriendReward(activity, new FriendsRewardBean(activity, ActivityType.InvitedFriend, "p-77",
                status.getInvitedFriendRewardCode(), "u-77", "r1", status.getPreRegisterCode(), "7"), callback);
        await(4);
        assertEquals("error: already done", results.get(2));
        assertEquals("error: wrong code for type 2", results.get(3));

        console.getFriendsStatus(activity, "p-77", "u-77", callback);
        await(5);
        // A status query after the claim shows the pre-register reward as awarded.
        assertEquals(1, ((FriendsStatusResultBean) results.get(4)).getIsAwardPreRegister());
    }

    @Test
    public void requestWithTheSameTagInFlightIsDropped() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FriendsRewardBean reward = new FriendsRewardBean(activity, ActivityType.InvitedFriend, "p-78", "INV_REWARD", "u-78", "r1", "x", "7");
        KakaoRewardConsole.getInstance().sendFriendReward(activity, reward, callback);
        // The same claim is sent twice without waiting; only two of the three calls answer, so the
        // repeat made while the first was in flight is dropped.
        KakaoRewardConsole.getInstance().sendFriendReward(activity, reward, callback);
        KakaoRewardConsole.getInstance().getFriendsStatus(activity, "p-78", "u-78", callback);
        // await's extra 200 ms wait gives a dropped request time to answer late before the size
        // check.
        await(2);
        assertEquals(2, results.size());
    }

    @Test
    public void socialRewardConsoleAnswersBothRewardsClaimedTogether() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.talnora.kakao.social.reward.console.KakaoRewardConsole console =
                com.talnora.kakao.social.reward.console.KakaoRewardConsole.getInstance();
        console.getFriendsStatus(activity, "p-91", "u-91", socialCallback);
        await(1);
        com.talnora.kakao.social.reward.bean.FriendsStatusResultBean status =
                (com.talnora.kakao.social.reward.bean.FriendsStatusResultBean) results.get(0);

        console.sendFriendReward(activity, new com.talnora.kakao.social.reward.bean.FriendsRewardBean(activity,
                com.talnora.kakao.social.reward.bean.ActivityType.PreRegister, "p-91", status.getPreRegisterRewardCode(),
                "u-91", "r1", status.getPreRegisterCode(), "7"), socialCallback);
        // The two claims go out back to back without waiting, one per reward type.
        console.sendFriendReward(activity, new com.talnora.kakao.social.reward.bean.FriendsRewardBean(activity,
                com.talnora.kakao.social.reward.bean.ActivityType.InvitedFriend, "p-91", status.getInvitedFriendRewardCode(),
                "u-91", "r1", status.getInvitedFriendCode(), "7"), socialCallback);
        await(3);
        // Everything after the status answer is joined into one text, so the order of the two
        // claim answers does not matter.
        String answers = results.subList(1, results.size()).toString();
        assertTrue(answers, answers.contains("PRE_REWARD sent") && answers.contains("INV_REWARD sent"));
    }

    @Test
    public void statusAnswerWithAnEmptyCountIsAnError() throws Exception {
        // A social host whose status answer leaves invitedCount empty; the settings point at it.
        HttpServer host = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path answers code 1000 with an empty invitedCount.
        host.createContext("/", exchange -> {
            byte[] answer = "{\"code\":\"1000\",\"invitedCount\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        host.start();
        // Port 0 let the system pick a free port, which is read back here.
        final String url = "http://127.0.0.1:" + host.getAddress().getPort() + "/";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Resources resources = activity.getResources();
        final Resources settings = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the two efunFb URL strings are redirected to the local host; every other
                // string resolves normally.
                return id == R.string.efunFbPreferredUrl || id == R.string.efunFbSpareUrl ? url : super.getString(id);
            }
        };
        // The consoles get this wrapper, so they read the redirected strings from its resources.
        Context context = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return settings;
            }
        };
        try {
            KakaoRewardConsole.getInstance().getFriendsStatus(context, "p-79", "u-79", callback);
            await(1);
            com.talnora.kakao.social.reward.console.KakaoRewardConsole.getInstance().getFriendsStatus(context, "p-79", "u-79", socialCallback);
            await(2);
        } finally {
            // Stopped in finally so the server is shut down even if a wait throws.
            host.stop(0);
        }
        // Each console, in call order, reports the message Java's number parsing gives for an
        // empty string.
        assertEquals("[error: For input string: \"\", error: For input string: \"\"]", results.toString());
    }
}
