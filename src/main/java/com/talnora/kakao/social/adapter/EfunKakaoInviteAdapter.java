/*
 * Lists Kakao friends in a RecyclerView with avatar, nickname and an invite button, and runs the
 * invite flow from that button. A click asks for confirmation, then sends an invite message
 * through EfunKakaoSocialControler. After a successful send, the invite is recorded on the server
 * with InviteWriteFbFriendsCmd, and an increased invite total goes to the change listener. Friends
 * who cannot be invited, or may no longer be, move to the end of the single list and show a
 * disabled button. When iOS invites are off, friends on another OS get an alert instead.
 */
package com.talnora.kakao.social.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoDataChangeListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.entity.EfunKakaoInviteEntity;
import com.talnora.kakao.social.task.bean.InviteWriteFbFriendsBean;
import com.talnora.kakao.social.task.cmd.InviteWriteFbFriendsCmd;
import com.talnora.kakao.social.utils.EfunKakaoEntityParser;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.kakao.social.view.EfunKakaoAlertOneBtnView;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.ui.ImageDownloader;

import epd.android.support.v7.widget.RecyclerView;

import java.util.LinkedList;
import java.util.Map;

public class EfunKakaoInviteAdapter extends RecyclerView.Adapter {

    private static final String tag = EfunKakaoInviteAdapter.class.getName();

    private Activity activity;
    // 发送据点消息的时候的参数
    private Map<String, String> args;
    // 可发送邀请的好友列表
    private LinkedList<EfunKakaoInviteEntity> enableList;
    // 需要userid，用于接口请求
    private String userId;
    //需要serverCode，用于接口请求
    private String serverCode;
    //需要roleId，用于请求接口。
    private String roleId;
    //总共邀请了多少好友
    private int totalCount;
    // 是否允许苹果设备接收邀请
    private boolean allowIosInvite = true;

    /**
     * Told of each invite the server records with code "1000". When it is null, the invite total
     * is never increased.
     */
    private EfunKakaoDataChangeListener changeListener;

    public EfunKakaoInviteAdapter(Activity activity, String useId,String serverCode,String roleId,
                                  Map<String, String> args, LinkedList<EfunKakaoInviteEntity> enableList,
                                  LinkedList<EfunKakaoInviteEntity> unableList, int totalCount, boolean allowIosInvite, EfunKakaoDataChangeListener listener) {
        this.activity = activity;
        this.userId = useId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.args = args;
        this.allowIosInvite = allowIosInvite;
        // unableList is appended to the caller's enableList itself, so one list holds invitable
        // friends first and the rest after them. If either list is null nothing is merged. A null
        // enableList leaves the adapter empty.
        if (enableList != null && unableList != null) {
            enableList.addAll(unableList);
        }
        this.enableList = enableList;
        changeListener = listener;
        this.totalCount = totalCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efunkakaoinvite", "parentHeight --> " + parent.getHeight());
        // Rows are a fifth of the parent height, so five rows are visible. For example, 1000 px
        // gives 200 px rows.
        int itemHeight = parent.getHeight() / 5;
        View view = LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "efun_kakao_invite_item"), parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemHeight;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // 赋值
        if (holder instanceof MyViewHolder) {
            // enableList is the merged list, so position covers both invitable and non-invitable
            // friends.
            final EfunKakaoInviteEntity inviteEntity = enableList.get(position);
            final KGKakaoProfile profile = inviteEntity.getProfile();
            // 设置用户名
            ((MyViewHolder) holder).invite_item_name.setText(profile.getNickname());
            // 显示用户头像
            ImageDownloader.displayImage(profile.getThumbnailImageUrl(), ((MyViewHolder) holder).invite_item_icon, null);


            // Only entries still flagged invitable get a live button. Once the flag is cleared,
            // every later bind shows the row disabled.
            if (inviteEntity.isCanInvite()) {

                // Read at bind time and captured by the click listener below, which decides
                // between the confirm dialog and the refusal path.
                final boolean isReceiveMessage = profile.isAllowedMessage();
                if (!isReceiveMessage) {
                    EfunLogUtil.logI(tag, "拒绝接收消息的好友 --> " + profile.toJSONString());
                }
                String os = profile.getTalkOs();
                Log.i("efun", profile.getIdpUserId() + "  " + os);
                ((MyViewHolder) holder).invite_item_btn.setBackgroundResource(
                        EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_friend_invite"));
                // With iOS invites off, any talk OS other than exactly "android", including null,
                // gets the refusal alert. The entry stays invitable, so each click shows the alert
                // again.
                if (!allowIosInvite && !"android".equals(profile.getTalkOs())) {
                    Log.i("efun", "该用户不受邀请");
                    ((MyViewHolder) holder).invite_item_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((MyViewHolder) holder).invite_item_btn.setBackgroundResource(
                                    EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_friend_invite_unable"));
                            String message = EfunResourceUtil.findStringByName(activity, "kakao_invite_osdismiss");
                            // Falls back to built-in text when the string resource is missing or
                            // empty.
                            if (message == null || "".equals(message)) {
                                message = "지원하지 않는 OS를 사용하는 유저입니다.";
                            }
                            EfunKakaoAlertView view = new EfunKakaoAlertView(activity, message);
                            view.show();
                        }
                    });

                    // 如果允许了Ios设备接收邀请，或者为Android设备。发送据点消息
                } else {
                    Log.i("efun", "该用户受邀请");
                    ((MyViewHolder) holder).invite_item_btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 用户允许接收消息
                            if (isReceiveMessage) {
                                String inviteTips = EfunResourceUtil.findStringByName(activity, "kakao_invite_confirm");

                                // The confirm text is the kakao_invite_confirm resource formatted
                                // with the friend's nickname.
                                String confirmMessage = String.format(inviteTips, profile.getNickname());
                                EfunKakaoAlertView view = new EfunKakaoAlertView(activity, confirmMessage);
                                view.setDialogListener(new EfunKakaoAlertDialogListener() {

                                    @Override
                                    public void onConfirmClick() {
                                        // The template id is read from a string resource when the
                                        // user confirms, then passed with args to the invite send.
                                        String templateid = EfunResourceUtil.findStringByName(
                                                activity, "kakao_invite_templateid");

                                        EfunKakaoSocialControler.efunSendInviteMessage(
                                                activity, inviteEntity.getProfile(), templateid, args,
                                                new EfunKakaoSendMessageListener() {

                                                    @Override
                                                    public void onSuccess() {
                                                        Toast.makeText(activity,
                                                                EfunResourceUtil.findStringByName(activity, "kakao_invite_success"),
                                                                Toast.LENGTH_SHORT).show();
                                                        //获取大事件码
                                                        String activityCode = EfunKakaoHelper.getInviteActivityCode(activity);
                                                        //我的uuid
                                                        String uuid = (String) KGLocalPlayer.getCurrentPlayer().getIdpProfile().get("uuid");
                                                        //邀请的好友的uuid
                                                        String frienduuid = profile.getUUID();
                                                        // The server record pairs the current player's uuid,
                                                        // taken from the local player's IdP profile map
                                                        // under key "uuid" and cast to String, with the
                                                        // friend's uuid, plus user, server and role ids.
                                                        InviteWriteFbFriendsCmd friendsCmd = new InviteWriteFbFriendsCmd(activity, userId, activityCode,serverCode,roleId,uuid,frienduuid);
                                                        friendsCmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                                                        friendsCmd.setCallback(new EfunCommandCallBack() {
                                                            @Override
                                                            public void cmdCallBack(EfunCommand efunCommand) {
                                                                // With a null command or response nothing changes,
                                                                // and the friend stays invitable in the list.
                                                                if (efunCommand != null && efunCommand.getResponse() != null) {
                                                                    EfunLogUtil.logI(tag, "InviteWriteFbFriendsCmd --> " + efunCommand.getResponse());
                                                                    Log.i("efun","inviteRequest:" + efunCommand.getRequestCompleteUrl());
                                                                    Log.i("efun","inviteResult:" + efunCommand.getResponse());
                                                                    InviteWriteFbFriendsBean inviteWriteBean = EfunKakaoEntityParser.parseInviteWriteFbFriendsBean(efunCommand.getResponse());
                                                                    // Whenever a response arrives, whatever its code,
                                                                    // the entry is moved to the tail and flagged
                                                                    // uninvitable, so the rebind shows its button
                                                                    // disabled.
                                                                    enableList.remove(inviteEntity);
                                                                    inviteEntity.setCanInvite(false);
                                                                    enableList.add(inviteEntity);
                                                                    notifyDataSetChanged();
                                                                    if (changeListener != null && inviteWriteBean != null && "1000".equals(inviteWriteBean.getCode())) {
                                                                        // Example: totalCount 4 becomes 5 and is written
                                                                        // into the bean as "5" before onInvited. With no
                                                                        // listener or a code other than "1000", the total
                                                                        // stays unchanged and only a non-empty server
                                                                        // message is shown.
                                                                        totalCount++;
                                                                        inviteWriteBean.setInvitedCount(totalCount + "");
                                                                        changeListener.onInvited(inviteWriteBean);
                                                                    } else if (inviteWriteBean != null && !TextUtils.isEmpty(inviteWriteBean.getMessage())) {
                                                                        Toast.makeText(activity, inviteWriteBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        EfunCommandExecute.getInstance().asynExecute(activity, friendsCmd);
                                                    }

                                                    @Override
                                                    public void onFail(int errorCode) {
                                                        // Maps the error code to a message: 7002 picks
                                                        // kakao_invite_limit, 7001 picks
                                                        // kakao_invite_month_limit, and 7101 or any other
                                                        // code keeps kakao_invite_fail. For example, 7002
                                                        // passes the 7101 check and then selects the limit
                                                        // text.
                                                        String tip = "kakao_invite_fail";
                                                        if (errorCode != 7101) {
                                                            if (errorCode == 7002) {
                                                                tip = "kakao_invite_limit";
                                                            } else if (errorCode == 7001) {
                                                                tip = "kakao_invite_month_limit";
                                                            }
                                                        }

                                                        Toast.makeText(activity,
                                                                EfunResourceUtil.findStringByName(activity, tip),
                                                                Toast.LENGTH_SHORT).show();
                                                        // A failed send also disables the friend and moves
                                                        // it to the tail, so it cannot be retried from this
                                                        // list.
                                                        enableList.remove(inviteEntity);
                                                        inviteEntity.setCanInvite(false);
                                                        enableList.add(inviteEntity);
                                                        notifyDataSetChanged();
                                                    }
                                                });
                                    }

                                    // Cancelling leaves the entry, its flag and its button
                                    // untouched.
                                    @Override
                                    public void onCancelClick() {
                                    }
                                });
                                view.show();
                                // 用户拒绝接收消息
                            } else {
                                ((MyViewHolder) holder).invite_item_btn.setBackgroundResource(
                                        EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_friend_invite_unable"));
                                // 不能再点击
                                ((MyViewHolder) holder).invite_item_btn.setClickable(false);

                                // A friend who refuses messages is disabled at once without any
                                // request. The rebind then draws the row at its new tail position
                                // with the disabled button.
                                enableList.remove(inviteEntity);
                                inviteEntity.setCanInvite(false);
                                enableList.add(inviteEntity);
                                notifyDataSetChanged();
                                EfunKakaoAlertOneBtnView view = new EfunKakaoAlertOneBtnView(activity,
                                        EfunResourceUtil.findStringByName(activity, "kakao_invite_not_allow"));
                                view.show();
                            }
                        }
                    });

                }

                // 不支持邀请
            } else {
                ((MyViewHolder) holder).invite_item_btn.setBackgroundResource(
                        EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_friend_invite_unable"));
                // 不能再点击
                ((MyViewHolder) holder).invite_item_btn.setClickable(false);
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts only the merged list, since the constructor has already folded the unable list
        // into it.
        int count = 0;
        if (enableList != null) {
            count += enableList.size();
        }
        return count;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView invite_item_icon;
        private TextView invite_item_name;
        private Button invite_item_btn;

        /**
         * As in the gift adapter, child views are found by resource name at runtime.
         */
        MyViewHolder(View view) {
            super(view);
            invite_item_icon = (ImageView) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "invite_item_icon"));
            invite_item_btn = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "invite_item_btn"));
            invite_item_name = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "invite_item_name"));
        }
    }
}
