/*
 * Saves a user's list of playing friends on the kakao platform. The constructor joins the friend
 * IDs into one comma-separated string. execute() runs the base step, sends that string as
 * friendids with the user id, logs both resolved URLs and posts. The joined string also feeds the
 * signature, so both depend on the same order.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.kakao.social.task.constant.FunctionName;

import java.util.ArrayList;

/**
 * 保存好友列表
 */

public class RankSavaEstablishFriendsCmd extends BaseInviteCmd {

    private static final String tag = RankSavaEstablishFriendsCmd.class.getName();
    private String friendId;
    private String thirdPlate;
    public RankSavaEstablishFriendsCmd(Context context, String userid,
                                       ArrayList<String> playingFriends) {
        super(context);
        this.uid = userid;
        // This must run in the constructor, because both execute and makeSignature read friendId.
        setFriendId(playingFriends);
        this.thirdPlate = "kakao";
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        params.put("userid", uid);
        params.put("friendids", friendId);
        params.put("thirdPlate", thirdPlate);
        preferredUrl = checkUrl(preferredUrl, FunctionName.RANK_SAVAESTABLISHFRIENDS);
        EfunLogUtil.logI(tag, "关联好友主URL --> " + preferredUrl);
        sparedUrl = checkUrl(sparedUrl, FunctionName.RANK_SAVAESTABLISHFRIENDS);
        EfunLogUtil.logI(tag, "关联好友次URL --> " + sparedUrl);
        httpPost();
    }

    @Override
    protected String makeSignature() {
        // The order is appkey, timeStamp, uid, friendId, gamecode. The joined list is hashed
        // exactly as sent, so the same friends in another order give another signature.
        return EfunStringUtil.toMd5(appkey + timeStamp + uid
                + friendId + gamecode, false);
    }

    @Override
    public String getResponse() {
        return response;
    }

    /**
     * 调接口的Id
     */
    private void setFriendId(ArrayList<String> playingFriends) {
        // The string starts empty, so a null or empty list sends an empty friendids value rather
        // than null.
        friendId = "";
        if (playingFriends != null && !playingFriends.isEmpty()) {
            for (String id : playingFriends) {
                // For example, [a, b] builds a,b, here, and a null entry is appended as the text
                // null.
                friendId = friendId + id + ",";
            }
            if (!TextUtils.isEmpty(friendId)) {
                // This drops the trailing comma, turning a,b, into a,b. Inside this branch the
                // string always ends in a comma, so the check always passes.
                friendId = friendId.substring(0,friendId.length() -1 );
            }
            EfunLogUtil.logI("RankSavaEstablishFriendsCmd friendId: " + friendId);
        }
    }
}
