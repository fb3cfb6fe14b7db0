/*
 * RecyclerView adapter for a leaderboard of Kakao friends. Each row shows a rank, an avatar, the
 * nickname with server and score, a "no messages" icon, and buttons to receive and send gifts.
 * onCreateViewHolder makes each row a quarter of the list's height. onBindViewHolder fills the row
 * from an EfunKakaoLeaderboardEntity and its PresentFriendBean, sets the button states from
 * resource flags, the reward limit and the bean's status strings, and wires clicks to asynchronous
 * commands. A successful claim or send updates the bean, and for claims the shared received
 * counter, then calls notifyDataSetChanged so every visible row is bound again from the updated
 * data.
 */
package com.talnora.kakao.social.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.entity.EfunKakaoLeaderboardEntity;
import com.talnora.kakao.social.task.bean.EfunResponseEntityBase;
import com.talnora.kakao.social.task.bean.PresentFriendBean;
import com.talnora.kakao.social.task.cmd.RandReceiveReward;
import com.talnora.kakao.social.task.cmd.RankGivingPresentsCmd;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.kakao.social.view.EfunKakaoAlertOneBtnView;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.talnora.krui.util.EfunKRUITools;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGPlayer;
import com.teltarix.ui.ImageDownloader;

import epd.android.support.v7.widget.RecyclerView;

import java.util.LinkedList;

public class EfunKakaoLeaderboardAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Rows in display order. The adapter keeps the caller's list itself, and both onBindViewHolder
     * and getItemCount index into it by adapter position.
     */
    private LinkedList<EfunKakaoLeaderboardEntity> friendList;
    /**
     * userId and serverCode go with every gift send in givePresents. roleId and serverCode go with
     * every reward claim.
     */
    private String userId,serverCode,roleId,roleName;
    /**
     * 领取奖励的次数限制
     */
    private int rewardLimit;
    /**
     * 已领取奖励的次数
     */
    private int hasRecievedRewardCount;

    /**
     * hasRecievedRewardCount is only the starting value. Each successful claim adds one, and when
     * it reaches rewardLimit every row's receive button is disabled on its next bind. For example,
     * with limit 3 and count 2 the button is enabled; after one success the count is 3, and 3>=3
     * disables it.
     */
    public EfunKakaoLeaderboardAdapter(Activity activity, String uid, String serverCode, String roleId, String roleName,
                                       LinkedList<EfunKakaoLeaderboardEntity> list, int rewardLimit, int hasRecievedRewardCount) {
        this.activity = activity;
        this.friendList = list;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.userId = uid;
        this.rewardLimit = rewardLimit;
        this.hasRecievedRewardCount = hasRecievedRewardCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Row height is the parent's current height divided by four using integer division. An
        // 803px list gives rows of 200px, so about four rows fill the visible area.
        int parentHeight = parent.getHeight();
        EfunLogUtil.logI("efunkakaoleaderboard","parentHeight --> "+parentHeight);
        int itemHeight = parentHeight/4;
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself. Because a parent is given, getLayoutParams below is not null.
        View view = LayoutInflater.from(activity).inflate(EfunResourceUtil.
                findLayoutIdByName(activity, "efun_kakao_leaderboard_item"), parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemHeight;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every holder
        // this adapter creates.
        if(holder instanceof MyViewHolder){
            final EfunKakaoLeaderboardEntity leaderboardEntity = friendList.get(position);
            /**
             * 排名次数
             */
            String range = leaderboardEntity.getRange()+"";
            ((MyViewHolder) holder).rangeTv.setText(range);

            /**
             * 头像
             */
            final KGPlayer player = leaderboardEntity.getPlayer();
            // The player's identity-provider profile is cast to KGKakaoProfile, so every entity's
            // player must carry a Kakao profile. A different profile type would throw
            // ClassCastException here.
            final String iconUrl = ((KGKakaoProfile)player.getIdpProfile()).getThumbnailImageUrl(); //头像的url.
            ImageDownloader.displayImage(iconUrl, ((MyViewHolder) holder).icon, null);
            // Server-side gift data for this row: server name, score, fbid, userid, draw status
            // and presenter status. Everything from here down reads it, so it must not be null.
            final PresentFriendBean presentFriendBean = leaderboardEntity.getPresentFriendBean();
            /**
             * 最高分数
             */
            String score = ((KGKakaoProfile)player.getIdpProfile()).getNickname()+"  "+
                    presentFriendBean.getServerName()+"."+presentFriendBean.getScore2();
            ((MyViewHolder) holder).scoreTv.setText(score);

            /**
             * 不接收消息的图标是否可见
             */
            final boolean isAllowMessage = ((KGKakaoProfile)player.getIdpProfile()).isAllowedMessage();
            // Both branches set visibility because holders are recycled. INVISIBLE keeps the
            // icon's space, so the row layout does not shift.
            if(!isAllowMessage){
                ((MyViewHolder) holder).noMessageIv.setVisibility(View.VISIBLE);
            }else {
                ((MyViewHolder) holder).noMessageIv.setVisibility(View.INVISIBLE);
            }

            final String friendName = ((KGKakaoProfile)player.getIdpProfile()).getNickname();

            /**
             *控制领取和发送的按钮是否可见
             */
            String showReceiveGiftSetting = EfunResourceUtil.findStringByName(activity,"IS_SHOW_RECEIVE_GIFT");
            String showSendGiftSetting = EfunResourceUtil.findStringByName(activity,"IS_SHOW_SEND_GIFT");
            // The current player's UUID is compared with the row's fbid to find the player's own
            // row, which gets no gift buttons.
            String myUuid = EfunKakaoHelper.getCurrentPlayerUUID();
            String curUuid = presentFriendBean.getFbid();
            boolean isShowReceiveGift,isShowSendGift;
            // Only the exact string "false" turns a button off; any other value from resources
            // leaves it shown.
            if(!"false".equals(showReceiveGiftSetting)){
                isShowReceiveGift = true;
            }else {
                isShowReceiveGift = false;
            }
            if(!"false".equals(showSendGiftSetting)){
                isShowSendGift = true;
            }else {
                isShowSendGift = false;
            }
            // Both buttons are hidden on the player's own row or when both resource flags are off.
            // Otherwise each button is set separately below.
            if(curUuid.equals(myUuid)||(!(isShowReceiveGift || isShowSendGift))){
                ((MyViewHolder)holder).sendGift.setVisibility(View.INVISIBLE);
                ((MyViewHolder)holder).receiveGife.setVisibility(View.INVISIBLE);
            }else {
                ((MyViewHolder)holder).sendGift.setVisibility(View.VISIBLE);
                ((MyViewHolder)holder).receiveGife.setVisibility(View.VISIBLE);
                /**
                 * 是否可以领取奖励(receiveStatus)：  1 可领取  2 已领取
                 * 已领取人数达到上限
                 */
                if(!isShowReceiveGift){
                    ((MyViewHolder)holder).receiveGife.setVisibility(View.INVISIBLE);
                    ((MyViewHolder)holder).receiveGife.setClickable(false);
                } else if(hasRecievedRewardCount>=rewardLimit){
                    ((MyViewHolder) holder).receiveGife.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                            "kakao_button_gifts_receive_unable"));
                    ((MyViewHolder) holder).receiveGife.setClickable(false);
                } else {
                    // An empty draw status or "2" means nothing can be claimed, so the button gets
                    // the disabled image. Any other non-empty value enables it and attaches the
                    // claim listener.
                    String drawStatus = presentFriendBean.getDrawStatus();
                    if(TextUtils.isEmpty(drawStatus)||"2".equals(drawStatus)){
                        ((MyViewHolder) holder).receiveGife.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                "kakao_button_gifts_receive_unable"));
                        ((MyViewHolder) holder).receiveGife.setClickable(false);
                    }else {
                        ((MyViewHolder) holder).receiveGife.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                "kakao_button_gifts_receive"));
                        ((MyViewHolder) holder).receiveGife.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The claim sends the current player's UUID, the friend's userid,
                                // roleId, serverCode and the rank activity code.
                                RandReceiveReward reward = new RandReceiveReward(activity,EfunKakaoHelper.getCurrentPlayerUUID(),
                                        presentFriendBean.getUserid(),roleId,serverCode,EfunKakaoHelper.getRankActivityCode(activity));
                                reward.setCommandMsg(EfunResourceUtil.findStringByName(activity,"kakao_loading"));
                                reward.setCallback(new EfunCommandCallBack() {
                                    @Override
                                    public void cmdCallBack(EfunCommand efunCommand) {
                                        // A null command or a null response ends the callback
                                        // silently, with no toast and no state change.
                                        if(efunCommand!=null&&efunCommand.getResponse()!=null){
                                            EfunResponseEntityBase entityBase = EfunKRUITools.parseBaseResponseEntity(efunCommand.getResponse());
                                            // Only code "1000" counts as success. Any other code
                                            // leaves the counter and the bean unchanged.
                                            if("1000".equals(entityBase.getCode())){
                                                ((MyViewHolder) holder).receiveGife.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                                        "kakao_button_gifts_receive_unable"));
                                                ((MyViewHolder) holder).receiveGife.setClickable(false);
                                                // The counter and the draw status are updated before
                                                // notifyDataSetChanged so the rebind sees them. If
                                                // this claim brings the count up to rewardLimit,
                                                // every other row's receive button is also disabled.
                                                hasRecievedRewardCount++;
                                                presentFriendBean.setDrawStatus("2");
                                                notifyDataSetChanged();
                                            }else if(!TextUtils.isEmpty(entityBase.getMessage())){
                                                // A failure is reported only when the server
                                                // returned a non-empty message; otherwise it passes
                                                // silently.
                                                Toast.makeText(activity, entityBase.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                                EfunCommandExecute.getInstance().asynExecute(activity,reward);
                            }
                        });
                    }
                }
                /**
                 * 发送奖励按钮的状态
                 */
                String presenterStatus = presentFriendBean.getPresenterStatus();
                // An empty presenter status or "3" enables sending. Any other non-empty value,
                // including the "1" set by givePresents after a success, shows the disabled send
                // image.
                if(!isShowSendGift){
                    ((MyViewHolder)holder).sendGift.setVisibility(View.INVISIBLE);
                    ((MyViewHolder)holder).sendGift.setClickable(false);
                }else {
                    if(!TextUtils.isEmpty(presenterStatus) && !"3".equals(presenterStatus)){
                        ((MyViewHolder) holder).sendGift.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                "kakao_button_gifts_send_unable"));
                        ((MyViewHolder)holder).sendGift.setClickable(false);
                    }else {
                        ((MyViewHolder) holder).sendGift.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                "kakao_button_gifts_send"));
                        ((MyViewHolder)holder).sendGift.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The friend's message setting chooses the dialog: a two-button
                                // alert that can also send a Kakao message, or a one-button notice
                                // that sends only the gift.
                                if(isAllowMessage){
                                    String sTips = String.format(EfunResourceUtil.findStringByName(activity,
                                            "kakao_send_reward"),friendName);
                                    EfunKakaoAlertView sendV = new EfunKakaoAlertView(activity,sTips);
                                    sendV.setDialogListener(new EfunKakaoAlertDialogListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            // The Kakao game message uses the template id from
                                            // resources. Its listener is empty, and givePresents
                                            // runs right away without waiting for the message
                                            // result, so the gift request does not depend on the
                                            // message succeeding.
                                            EfunKakaoSocialControler.efunSendGameMessage(activity,(KGKakaoProfile)player.getIdpProfile(),
                                                    EfunResourceUtil.findStringByName(activity,"kakao_gift_templateid"),null,
                                                    new EfunKakaoSendMessageListener() {
                                                        @Override
                                                        public void onSuccess() {
                                                        }

                                                        @Override
                                                        public void onFail(int failCode) {
                                                        }
                                                    });
                                            String friendId = presentFriendBean.getFbid();
                                            String fServercode = presentFriendBean.getServerCode();
                                            String fUid = presentFriendBean.getUserid();
                                            givePresents(((MyViewHolder) holder).sendGift, friendId, fServercode, fUid, presentFriendBean);
                                        }

                                        @Override
                                        public void onCancelClick() {
                                            // Cancel on the two-button alert still sends the gift,
                                            // only without the Kakao message. No choice in this
                                            // dialog skips the gift.
                                            String friendId = presentFriendBean.getFbid();
                                            String fServercode = presentFriendBean.getServerCode();
                                            String fUid = presentFriendBean.getUserid();
                                            givePresents(((MyViewHolder) holder).sendGift, friendId, fServercode, fUid, presentFriendBean);
                                        }
                                    });
                                    sendV.show();
                                }else {
                                    // The friend does not accept messages, so no Kakao message is
                                    // sent. Only confirm sends the gift; cancel does nothing.
                                    String sTips = String.format(EfunResourceUtil.findStringByName(activity,
                                            "kakao_send_reward_not_allow"),friendName);
                                    EfunKakaoAlertOneBtnView btnView = new EfunKakaoAlertOneBtnView(activity,sTips);
                                    btnView.setDialogListener(new EfunKakaoAlertDialogListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            String friendId = presentFriendBean.getFbid();
                                            String fServercode = presentFriendBean.getServerCode();
                                            String fUid = presentFriendBean.getUserid();
                                            givePresents(((MyViewHolder) holder).sendGift, friendId, fServercode, fUid, presentFriendBean);
                                        }

                                        @Override
                                        public void onCancelClick() {
                                        }
                                    });
                                    btnView.show();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to the constructor, which must not be null.
        return friendList.size();
    }

    /**
     * A non-static inner class, so it can use the adapter's activity to resolve view ids by
     * resource name.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon,sendGift,receiveGife,noMessageIv;
        private TextView rangeTv,scoreTv;

        MyViewHolder(View view){
            super(view);
            // View ids are looked up by name at runtime, so these names must match ids in the
            // efun_kakao_leaderboard_item layout. A missing id would leave the field null.
            icon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_icon"));
            sendGift = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_send"));
            receiveGife = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_receive"));
            noMessageIv = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_nomessage"));
            rangeTv = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_range"));
            scoreTv = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(activity,"kakao_leaderboard_item_score"));
        }
    }

    /**
     * 给某人发送奖励
     */
    private void givePresents(final ImageView sendGift, String friendid, String friendServerCode, String friendUserId,
                              final PresentFriendBean presentFriendBean) {
        // The request carries the sender (userId, serverCode, current player UUID), the rank
        // activity code, and the friend's fbid, server code and userid, all taken from the row's
        // bean.
        RankGivingPresentsCmd givingPresentsCmd = new RankGivingPresentsCmd(activity,userId, serverCode,
                EfunKakaoHelper.getCurrentPlayerUUID(),
                EfunKakaoHelper.getRankActivityCode(activity),
                friendid, friendServerCode, friendUserId);
        // The same "kakao_loading" string is set as the command message, as in the claim path.
        givingPresentsCmd.setCommandMsg(EfunResourceUtil.findStringByName(activity,"kakao_loading"));
        givingPresentsCmd.setCallback(new EfunCommandCallBack() {
            @Override
            public void cmdCallBack(EfunCommand efunCommand) {
                // As with claims, a null command or response leaves the button and the bean
                // unchanged.
                if(efunCommand!=null&& efunCommand.getResponse()!= null){
                    EfunResponseEntityBase entityBase = EfunKRUITools.parseBaseResponseEntity(efunCommand.getResponse());
                    // A successful send is recorded on the friend's row and the rows are bound
                    // again, so the send button stays disabled and a recycled holder shows its
                    // own row.
                    if("1000".equals(entityBase.getCode())){
                        sendGift.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity,
                                "kakao_button_gifts_send_unable"));
                        sendGift.setClickable(false);
                        // "1" is a non-empty value other than "3", so onBindViewHolder disables
                        // this row's send button on every later bind.
                        presentFriendBean.setPresenterStatus("1");
                        notifyDataSetChanged();
                    }else if(!TextUtils.isEmpty(entityBase.getMessage())){
                        Toast.makeText(activity, entityBase.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The command runs asynchronously; the callback above handles the result later, after this
        // method has returned.
        EfunCommandExecute.getInstance().asynExecute(activity,givingPresentsCmd);
    }
}
