package com.talnora.kakao.social.reward.console;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.talnora.kakao.social.reward.bean.ActivityType;
import com.talnora.kakao.social.reward.bean.FriendsRewardBean;
import com.talnora.kakao.social.reward.bean.FriendsStatusResultBean;
import com.talnora.kakao.social.reward.impl.FriendsResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The social.reward console: both rewards of the friend status claimed at once. */
@RunWith(RobolectricTestRunner.class)
public class KakaoRewardConsoleTest {

    private final List<Object> results = new ArrayList<>();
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

    private void await(int count) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void bothRewardsClaimedTogetherAreAnswered() throws Exception {
        StandInServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KakaoRewardConsole console = KakaoRewardConsole.getInstance();
        console.getFriendsStatus(activity, "p-91", "u-91", callback);
        await(1);
        FriendsStatusResultBean status = (FriendsStatusResultBean) results.get(0);

        console.sendFriendReward(activity, new FriendsRewardBean(activity, ActivityType.PreRegister, "p-91",
                status.getPreRegisterRewardCode(), "u-91", "r1", status.getPreRegisterCode(), "7"), callback);
        console.sendFriendReward(activity, new FriendsRewardBean(activity, ActivityType.InvitedFriend, "p-91",
                status.getInvitedFriendRewardCode(), "u-91", "r1", status.getInvitedFriendCode(), "7"), callback);
        await(3);
        String answers = results.subList(1, results.size()).toString();
        assertTrue(answers, answers.contains("PRE_REWARD sent") && answers.contains("INV_REWARD sent"));
    }
}
