package com.talnora.kakao.social.task.cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

/** Each command of task.cmd through EfunCommandExecute against the social host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InviteCmdTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    /** Runs the command as the screens do and returns its answer once the callback has it. */
    static String run(EfunCommand command) throws Exception {
        final EfunCommand[] back = new EfunCommand[1];
        command.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                back[0] = efunCommand;
            }
        });
        EfunCommandExecute.getInstance().asynExecute(RuntimeEnvironment.getApplication(), command);
        long end = System.currentTimeMillis() + 10000;
        while (back[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        return back[0].getResponse();
    }

    private String code(EfunCommand command) throws Exception {
        return new JSONObject(run(command)).getString("code");
    }

    @Test
    public void everyCommandIsSignedPostedAndAnswered() throws Exception {
        String ac = "bombkrrank";
        assertEquals("1000", code(new InviteBandingCmd(context, "c1", "me-c1")));
        assertEquals("1006", code(new InviteBandingCmd(context, "c1", "me-c1")));
        assertEquals("1000", code(new RankSavaEstablishFriendsCmd(context, "c1", new ArrayList<>(Arrays.asList("f1", "f2")))));
        JSONObject board = new JSONObject(run(new RankBillboardCmd(context, "c1", ac)));
        assertEquals(3, board.getJSONArray("allData").length());
        assertEquals("1000", code(new RandReceiveReward(context, "me-c1", "uf1", "r1", "7", ac)));
        assertEquals("1003", code(new RandReceiveReward(context, "me-c1", "uf1", "r1", "7", ac)));
        assertEquals("1000", code(new RankGivingPresentsCmd(context, "c1", "7", "me-c1", ac, "f1", "1", "uf1")));
        assertEquals("1000", code(new InviteFindAllGiftsAndfriendsCmd(context, "c1", "bombkrinvite", "7", "r1", "me-c1")));
        assertEquals("1000", code(new InviteWriteFbFriendsCmd(context, "c1", "bombkrinvite", "7", "r1", "me-c1", "f3")));
        assertEquals("1000", code(new InviteReceivedGiftPackageCmd(context, "c1", "bombkrinvite", "7", "r1", "GIFT1")));
        assertEquals("1004", code(new InviteReceivedGiftPackageCmd(context, "c1", "bombkrinvite", "7", "r1", "GIFT3")));
        for (EfunCommand command : new EfunCommand[]{
                new FrBatchGivingPresentsCmd(context, "c1", ac, "me-c1", "f1,f2", "uf1,uf2"),
                new FrBatchReceiveFriendsRewardCmd(context, "c1", "7", "r1", ac, "f1"),
                new FrFriendHelpCmd(context, "c1", ac, "0", "10"),
                new FrQueryPromotionSurveyCmd(context, "c1", ac),
                new FrReceiveRewardCmd(context, "c1", "7", "r1", ac),
                new InviteSynFriendsCmd(context, "c1", "f1,f2"),
                new RankBatchGivingPresentsCmd(context, "c1", "me-c1", "f1,f2", ac),
                new RankBatchReceiveRewardCmd(context, "c1", "7", "r1", ac),
                new RankUpdateTbingCmd(context, "c1", "me-c1"),
                new ShShareAwardsCmd(context, "c1", "7", "r1", ac, "1")}) {
            assertEquals(command.getClass().getSimpleName(), "1000", code(command));
        }
        String fetched = run(new EfunFetchFacebookFriendsCmd("http://127.0.0.1:18080/fb/friends"));
        assertTrue(fetched, fetched.contains("friends"));
    }
}
