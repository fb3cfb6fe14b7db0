/*
 * Shows a Kakao social panel with two tabs: a leaderboard of friends who play the game, and an
 * invite pane with a gift list and a list of friends who can be invited. The constructor binds
 * both subviews and starts loading the leaderboard at once; the invite data is fetched only the
 * first time the invite tab is checked. Leaderboard loading is a chain: load the game friends,
 * save their uuids to the server, then fetch the billboard and build ranked entries. Invite
 * loading fetches invitable friends and the server's gift and invite record, splits the friends
 * into already-invited and invitable, then builds the adapters. The async callbacks and the tab
 * listeners share state through the instance fields, and a null field is how a listener tells that
 * data still has to be loaded.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.adapter.EfunKakaoGiftAdapter;
import com.talnora.kakao.social.adapter.EfunKakaoInviteAdapter;
import com.talnora.kakao.social.adapter.EfunKakaoLeaderboardAdapter;
import com.talnora.kakao.social.callback.EfunKakaoDataChangeListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadGameFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoLoadInviteFriendListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.entity.EfunKakaoInviteEntity;
import com.talnora.kakao.social.entity.EfunKakaoLeaderboardEntity;
import com.talnora.kakao.social.task.bean.EfunUniControlBean;
import com.talnora.kakao.social.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.kakao.social.task.bean.InviteWriteFbFriendsBean;
import com.talnora.kakao.social.task.bean.PresentFriendBean;
import com.talnora.kakao.social.task.bean.RankBillboardBean;
import com.talnora.kakao.social.task.cmd.InviteFindAllGiftsAndfriendsCmd;
import com.talnora.kakao.social.task.cmd.RankBillboardCmd;
import com.talnora.kakao.social.task.cmd.RankSavaEstablishFriendsCmd;
import com.talnora.kakao.social.utils.EfunKakaoEntityParser;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGPlayer;
import com.teltarix.ui.ImageDownloader;

import epd.android.support.v7.widget.LinearLayoutManager;
import epd.android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * A single view that owns both tabs, the data loaded for them, and the adapters built from that
 * data.
 */
public class EfunKakaoSocialMainView extends EfunKakaoViewBase {

    private final static String tag = EfunKakaoSocialMainView.class.getName();
    /**
     * Parsed result of the gifts-and-friends command. It feeds the gift adapter, and its invited
     * count is updated after each successful invite.
     */
    private InviteFindAllGiftsAndfriendsBean giftEntity;
    private TextView kakao_invite_count;
    private RecyclerView invite_list;
    private RecyclerView gift_list;
    private EfunKakaoGiftAdapter giftAdapter;
    private EfunKakaoInviteAdapter inviteAdapter;
    private TextView kakao_leaderboard_range;
    private ImageView kakao_leaderboard_icon;
    private TextView kakao_leaderboard_score;
    private ImageView kakao_leaderboard_me_message;
    private RecyclerView kakao_leaderboard_list;
    /**
     * Ranked leaderboard rows, rebuilt from scratch on every billboard load.
     */
    private LinkedList<EfunKakaoLeaderboardEntity> leaderboardEntities;
    private EfunKakaoLeaderboardAdapter leaderboardAdapter;
    private ImageView kakao_main_close;
    private ImageView kakao_main_help;
    private String userId;
    private String serverCode;
    private String roleId;
    private String roleName;
    private String score;
    private String serverName;
    /**
     * Reward limit parsed from the billboard response; it stays 0 if the response carries an empty
     * limit.
     */
    private int rewardLimit = 0;
    /**
     * Number of listed friends whose draw status is "2"; reset to 0 before each count.
     */
    private int hasRecievedRewardCount = 0;
    /**
     * Friends whose uuid is in the server's invited id list. A non-null value means invite data
     * has already arrived.
     */
    private LinkedList<EfunKakaoInviteEntity> unableInviteList;
    /**
     * Invited total from the server; it keeps its previous value when the response's count is
     * empty.
     */
    private int totalInviteCount = 0;
    private String inviteCountString;
    /**
     * Friends whose uuid is not in the invited id list, each marked as invitable.
     */
    private LinkedList<EfunKakaoInviteEntity> enableInviteList;

    /**
     * Stores the role and server details that the commands and adapters need, binds both subviews,
     * and wires the tab, close and help buttons.
     */
    public EfunKakaoSocialMainView(final Activity context, final EfunUniControlBean uniControlBean,
                                   final String userId, final String serverCode,
                                   final String roleId, final String roleName,
                                   final String score, final String serverName) {
        super(context);
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
        this.roleName = roleName;
        this.score = score;
        this.serverName = serverName;
        //左部分subview
        final View leaderboard_main = kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "include_leaderboard"));
        //右部分subview
        final View invite_main = kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "include_invite"));
        //初始化leaderboard  subview
        initLeaderboardView(leaderboard_main);
        //初始化invite   subview
        initInviteView(invite_main);
        // Leaderboard data is requested here, before any tab is checked. Invite data waits for the
        // invite tab's listener.
        initLeaderboardData();
        RadioButton leaderboard = (RadioButton) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "kakao_leaderboard"));
        leaderboard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leaderboard_main.setVisibility(View.VISIBLE);
                    invite_main.setVisibility(View.GONE);
                    // If an earlier load left both the adapter and the entries in place, the
                    // adapter is only reattached to a list that has none; otherwise the whole load
                    // chain runs again.
                    if (leaderboardAdapter != null && leaderboardEntities != null) {
                        if (kakao_leaderboard_list != null && kakao_leaderboard_list.getAdapter() == null) {
                            if (leaderboardAdapter == null) {
                                leaderboardAdapter = new EfunKakaoLeaderboardAdapter(mActivity, userId,
                                        serverCode, roleId, roleName, leaderboardEntities, rewardLimit,hasRecievedRewardCount);
                            }
                            kakao_leaderboard_list.setAdapter(leaderboardAdapter);
                        }
                    } else {
                        initLeaderboardData();
                    }
                }
            }
        });
        RadioButton invite = (RadioButton) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "kakao_invite"));
        // When the string resource IS_SHOW_INVITE_MAIN is "false", the invite tab is hidden but
        // keeps its layout space. Its listener is still attached below.
        if ("false".equals(EfunResourceUtil.findStringByName(mActivity, "IS_SHOW_INVITE_MAIN"))) {
            invite.setVisibility(View.INVISIBLE);
        }
        invite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    leaderboard_main.setVisibility(View.GONE);
                    invite_main.setVisibility(View.VISIBLE);
                    // All four fields must be set for the cached data to be shown; if any is
                    // missing, the invite load chain runs from the start.
                    if (giftAdapter != null && inviteAdapter != null && giftEntity != null && unableInviteList != null) {
                        showInviteData();
                    } else {
                        initInviteData();
                    }
                }
            }
        });
        kakao_main_close = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "kakao_main_close"));
        kakao_main_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryDismissSelf();
            }
        });
        kakao_main_help = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(context, "kakao_main_help"));
        kakao_main_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //使用web view加载 帮助页面
                if (!TextUtils.isEmpty(uniControlBean.getExplainUrl())) {
                    EfunKakaoAlertWebView webView = new EfunKakaoAlertWebView(context, uniControlBean.getExplainUrl());
                    webView.show();
                }
            }
        });
    }


    @Override
    protected String getLayoutName() {
        return "efun_kakao_main";
    }

    @Override
    protected double[] getWHRate() {
        return new double[]{0.8, 0.8};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }

    /**
     * Shows a loading dialog and loads the game friends. With no friends, the header shows the
     * player alone at rank 1 above an empty list. Otherwise it runs two chained async commands and
     * builds the ranked list from the billboard response.
     */
    private void initLeaderboardData() {
        EfunLogUtil.logI(tag, "需要初始化leaderboard信息");
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage(EfunResourceUtil.findStringByName(mActivity, "kakao_loading"));
        pd.show();
        //已经loadfriend  只需要直接拿到uuid即可
        EfunKakaoSocialControler.efunLoadGameFriend(mActivity, new EfunKakaoLoadGameFriendListener() {
            @Override
            public void onLoadFinish(final List<KGPlayer> kgPlayers) {
                try {
                    // Any exception from dismissing the dialog is caught and printed, so the
                    // result is still handled.
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null list and an empty list are treated the same. For example, a nickname
                // "Nick", serverName "S1" and score "500" give the label "Nick  S1.500".
                if (kgPlayers == null || kgPlayers.size() <= 0) {
                    EfunLogUtil.logI(tag, "好友排行榜没有在玩好友");
                    kakao_leaderboard_range.setText("1");
                    String myName = ((KGKakaoProfile) KGLocalPlayer.getCurrentPlayer()
                            .getIdpProfile()).getNickname();
                    final String score = myName + "  " + serverName + "." + EfunKakaoSocialMainView.this.score;
                    kakao_leaderboard_score.setText(score);
                    leaderboardEntities = new LinkedList<EfunKakaoLeaderboardEntity>();
                    leaderboardAdapter = new EfunKakaoLeaderboardAdapter(mActivity, EfunKakaoSocialMainView.this.userId,
                            EfunKakaoSocialMainView.this.serverCode, roleId, roleName, leaderboardEntities, rewardLimit,hasRecievedRewardCount);
                    kakao_leaderboard_list.setAdapter(leaderboardAdapter);
                } else {
                    //组装成list
                    ArrayList<String> ids = new ArrayList<String>();
                    // Collects the "uuid" entry from each friend's profile, in the order the
                    // friends were loaded.
                    for (KGPlayer player : kgPlayers) {
                        String uuid = (String) player.getIdpProfile().get("uuid");
                        ids.add(uuid);
                    }
                    final RankSavaEstablishFriendsCmd friendsCmd = new RankSavaEstablishFriendsCmd(mActivity, userId, ids);
                    friendsCmd.setCommandMsg(EfunResourceUtil.findStringByName(mActivity, "kakao_loading"));
                    friendsCmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand efunCommand) {
                            // The billboard command is issued whatever the save command returned;
                            // a null command only skips the log line.
                            if (efunCommand != null) {
                                EfunLogUtil.logI(tag, "RankSavaEstablishFriendsCmd ==> " + efunCommand.getResponse());
                            }
                            final String activityCode = EfunKakaoHelper.getRankActivityCode(mActivity);
                            final RankBillboardCmd billboardCmd = new RankBillboardCmd(mActivity, userId, activityCode);
                            billboardCmd.setCommandMsg(EfunResourceUtil.findStringByName(mActivity, "kakao_loading"));
                            billboardCmd.setCallback(new EfunCommandCallBack() {
                                @Override
                                public void cmdCallBack(EfunCommand efunCommand) {
                                    if (efunCommand != null) {
                                        EfunLogUtil.logI(tag, "RankBillboardCmd --> " + efunCommand.getResponse());
                                        RankBillboardBean rankBillboardBean = EfunKakaoEntityParser.
                                                parseRankBillboardBean(efunCommand.getResponse());
                                        if (rankBillboardBean != null) {
                                            ArrayList<PresentFriendBean> presentFriendBeens = rankBillboardBean.getPresentFriendBeens();
                                            if (presentFriendBeens != null && presentFriendBeens.size() > 0) {
                                                // Sorting and then reversing puts the beans in the
                                                // reverse of PresentFriendBean's natural ordering,
                                                // so the entry that orders highest gets rank 1.
                                                Collections.sort(presentFriendBeens);
                                                Collections.reverse(presentFriendBeens);
                                                // The limit is parsed only when it is non-empty; a
                                                // non-numeric value makes Integer.parseInt throw
                                                // NumberFormatException.
                                                if (!TextUtils.isEmpty(rankBillboardBean.getLimit())) {
                                                    rewardLimit = Integer.parseInt(rankBillboardBean.getLimit());
                                                }
                                                hasRecievedRewardCount = 0;
                                                leaderboardEntities = new LinkedList<EfunKakaoLeaderboardEntity>();
                                                // The rank counts only rows that are actually added.
                                                // A bean whose fbid matches no loaded game friend is
                                                // skipped and uses no rank. For example, with sorted
                                                // beans [me, B, C] and C not among the game friends,
                                                // me is rank 1, B is rank 2, and C is not shown.
                                                int range = 0;
                                                for(int i = 0;i < presentFriendBeens.size();i++){
                                                    PresentFriendBean friendBean = presentFriendBeens.get(i);
                                                    String playerUid = friendBean.getFbid();
                                                    // A bean whose fbid equals the current player's uuid
                                                    // becomes the player's own row; every other bean is
                                                    // matched against the loaded friends.
                                                    String myUid = EfunKakaoHelper.getCurrentPlayerUUID();
                                                    if(!myUid.equals(playerUid)){
                                                        for(KGPlayer p:kgPlayers){
                                                            String pUuid = (String) p.getIdpProfile().get("uuid");
                                                            if(playerUid.equals(pUuid)){
                                                                String DrawStatus = friendBean.getDrawStatus();
                                                                // Only draw status "2" adds to the received-reward
                                                                // count passed to the adapter.
                                                                if("2".equals(DrawStatus)){
                                                                    hasRecievedRewardCount++;
                                                                }
                                                                EfunKakaoLeaderboardEntity le = new EfunKakaoLeaderboardEntity();
                                                                le.setRewardLimit(rewardLimit);
                                                                le.setPlayer(p);
                                                                range++;
                                                                le.setPresentFriendBean(friendBean);
                                                                le.setRange(range);
                                                                leaderboardEntities.add(le);
                                                                // The search stops at the first friend whose uuid
                                                                // matches, so each bean gives at most one row.
                                                                break;
                                                            }
                                                        }
                                                    }else {
                                                        //自己
                                                        EfunKakaoLeaderboardEntity le = new EfunKakaoLeaderboardEntity();
                                                        le.setRewardLimit(rewardLimit);
                                                        // The player's own row uses the local player. It
                                                        // also fills the header rank and the score label,
                                                        // this time from the bean's server name and score2
                                                        // instead of the constructor values.
                                                        le.setPlayer(KGLocalPlayer.getCurrentPlayer());
                                                        range++;
                                                        le.setPresentFriendBean(friendBean);
                                                        le.setRange(range);
                                                        leaderboardEntities.add(le);
                                                        String rangeText = range+"";
                                                        kakao_leaderboard_range.setText(rangeText);
                                                        String myName = ((KGKakaoProfile) KGLocalPlayer.getCurrentPlayer()
                                                                .getIdpProfile()).getNickname();
                                                        String score = myName + "  " + friendBean.getServerName() + "." +friendBean.getScore2();
                                                        kakao_leaderboard_score.setText(score);
                                                    }
                                                }
                                                // A new adapter replaces any earlier one, so each
                                                // load passes in fresh counts and entries. It is
                                                // attached only when the billboard returned at least
                                                // one bean.
                                                leaderboardAdapter = new EfunKakaoLeaderboardAdapter(mActivity,EfunKakaoSocialMainView.this.userId,
                                                        EfunKakaoSocialMainView.this.serverCode,EfunKakaoSocialMainView.this.roleId,
                                                        EfunKakaoSocialMainView.this.roleName,leaderboardEntities,rewardLimit,hasRecievedRewardCount);
                                                kakao_leaderboard_list.setAdapter(leaderboardAdapter);
                                            }
                                        }
                                    }
                                }
                            });
                            // The billboard command is started inside the save command's callback,
                            // so it always runs after the friend uuids have been sent.
                            EfunCommandExecute.getInstance().asynExecute(mActivity, billboardCmd);
                        }
                    });
                    // Starts the save command; everything after it continues in the callback
                    // above.
                    EfunCommandExecute.getInstance().asynExecute(mActivity, friendsCmd);
                }
            }
        });
    }

    /**
     * Shows a loading dialog and loads the invitable friends. It then fetches the gift and invite
     * record for this user, activity, server, role and player uuid, splits the friends into two
     * lists, and hands off to showInviteData.
     */
    private void initInviteData() {
        EfunLogUtil.logI(tag, "需要初始化invite信息");
        final ProgressDialog pd = new ProgressDialog(mActivity);
        pd.setMessage(EfunResourceUtil.findStringByName(mActivity, "kakao_loading"));
        pd.show();
        EfunKakaoSocialControler.efunLoadInvitableFriend(mActivity, new EfunKakaoLoadInviteFriendListener() {
            @Override
            public void onLoadFinish(List<KGKakaoProfile> invitableFriends) {
                try {
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a null friend list nothing more happens. The fields stay unset, so checking
                // the invite tab again retries the whole load.
                if (invitableFriends != null) {
                    String activityCode = EfunKakaoHelper.getInviteActivityCode(mActivity);
                    final String uuid = (String) KGLocalPlayer.getCurrentPlayer().getIdpProfile().get("uuid");
                    final InviteFindAllGiftsAndfriendsCmd andfriendsCmd = new InviteFindAllGiftsAndfriendsCmd(mActivity, userId, activityCode, serverCode, roleId, uuid);
                    andfriendsCmd.setCommandMsg(EfunResourceUtil.findStringByName(mActivity, "kakao_loading"));
                    andfriendsCmd.setCallback(new EfunCommandCallBack() {
                        @Override
                        public void cmdCallBack(EfunCommand efunCommand) {
                            // A null command or a null response leaves the invite pane without
                            // data.
                            if (efunCommand != null && efunCommand.getResponse() != null) {
                                final String response = efunCommand.getResponse();
                                EfunLogUtil.logI(tag, "andfriendsCmd --> " + response);
                                giftEntity = EfunKakaoEntityParser.parseGiftEntity(response);
                                // An empty invited count keeps the earlier total; a non-numeric
                                // count makes parseInt throw NumberFormatException.
                                if (!TextUtils.isEmpty(giftEntity.getInvitedCount())) {
                                    totalInviteCount = Integer.parseInt(giftEntity.getInvitedCount());
                                }
                                // Formats the invited total into the kakao_invite_total_count
                                // string resource.
                                inviteCountString = String.format(EfunResourceUtil.findStringByName(mActivity, "kakao_invite_total_count"), totalInviteCount);
                                kakao_invite_count.setText(inviteCountString);
                                //已经邀请过的
                                final String friendsId = giftEntity.getInvitedFbids();
                                Log.i("efun", "friendsId:" + friendsId);
                                unableInviteList = new LinkedList<EfunKakaoInviteEntity>();
                                enableInviteList = new LinkedList<EfunKakaoInviteEntity>();
                                // Wrapping the id list in commas makes the check match whole ids
                                // only. For example, invited ids "a1,b22" become ",a1,b22,", so
                                // uuid "b2" searches for ",b2," and is not matched, while a plain
                                // contains("b2") would match. A null id list becomes ",,", which
                                // matches no non-empty uuid.
                                final String friends = "," + (friendsId == null ? "" : friendsId) + ",";
                                // Every invitable friend goes into exactly one of the two lists,
                                // keeping the loaded order.
                                for (KGKakaoProfile profile : invitableFriends) {
                                    String uuid = profile.getUUID();
                                    if (friends.contains("," + uuid + ",")) {
                                        EfunKakaoInviteEntity inviteEntity = new EfunKakaoInviteEntity();
                                        inviteEntity.setCanInvite(false);
                                        inviteEntity.setProfile(profile);
                                        unableInviteList.add(inviteEntity);
                                    }else {
                                        EfunKakaoInviteEntity inviteEntity = new EfunKakaoInviteEntity();
                                        inviteEntity.setProfile(profile);
                                        inviteEntity.setCanInvite(true);
                                        enableInviteList.add(inviteEntity);
                                    }
                                }
                                showInviteData();
                            }
                        }
                    });
                    EfunCommandExecute.getInstance().asynExecute(mActivity, andfriendsCmd);

                }
            }
        });


    }

    private void showProgess() {

    }

    /**
     * Binds the invite count label and gives the invite and gift lists vertical layouts; adapters
     * are attached later by showInviteData.
     */
    private void initInviteView(View invite_main) {
        kakao_invite_count = (TextView) invite_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "kakao_invite_count"));
        invite_list = (RecyclerView) invite_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "invite_list"));
        invite_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        gift_list = (RecyclerView) invite_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "gift_list"));
        gift_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Binds the header, loads the player's thumbnail, and sets up the message button. The message
     * list gets a vertical layout here, and its adapter is attached once leaderboard data loads.
     */
    private void initLeaderboardView(View leaderboard_main) {
        kakao_leaderboard_range = (TextView) leaderboard_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "kakao_leaderboard_range"));
        kakao_leaderboard_icon = (ImageView) leaderboard_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "kakao_leaderboard_icon"));
        KGLocalPlayer player = KGLocalPlayer.getCurrentPlayer();
        KGKakaoProfile profile = (KGKakaoProfile) player.getIdpProfile();
        String iconUrl = profile.getThumbnailImageUrl();
        ImageDownloader.displayImage(iconUrl, kakao_leaderboard_icon, null);
        kakao_leaderboard_score = (TextView) leaderboard_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "kakao_leaderboard_score"));
        kakao_leaderboard_me_message = (ImageView) leaderboard_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity,
                "kakao_leaderboard_me_message"));
        boolean allowedMessage = profile.isAllowedMessage();
        // A profile that allows messages shows the "kakao_button_message_unable" drawable, and one
        // that does not shows "kakao_button_message_enable".
        String messageButtonImage = allowedMessage ? "kakao_button_message_unable" : "kakao_button_message_enable";
        kakao_leaderboard_me_message.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(mActivity, messageButtonImage));
        kakao_leaderboard_me_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the message setting call, success switches the button to the "unable"
                // drawable and failure switches it to the "enable" drawable.
                EfunKakaoSocialControler.efunAllowMessageSetting(mActivity, new EfunKakaoSendMessageListener() {
                    @Override
                    public void onSuccess() {
                        kakao_leaderboard_me_message.setBackgroundResource(EfunResourceUtil.
                                findDrawableIdByName(mActivity, "kakao_button_message_unable"));
                    }

                    @Override
                    public void onFail(int code) {
                        kakao_leaderboard_me_message.setBackgroundResource(EfunResourceUtil.
                                findDrawableIdByName(mActivity, "kakao_button_message_enable"));
                    }
                });
            }
        });
        kakao_leaderboard_list = (RecyclerView) leaderboard_main.findViewById(EfunResourceUtil.findViewIdByName(mActivity, "kakao_leaderboard_list"));
        kakao_leaderboard_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Creates the gift adapter once and attaches it. It creates the invite adapter once,
     * asynchronously, after reading the crossAppPlatform switch. On later calls it only reattaches
     * existing adapters to lists that have none.
     */
    private void showInviteData() {
        if (giftAdapter == null && giftEntity != null) {
            giftAdapter = new EfunKakaoGiftAdapter(mActivity, userId, serverCode, roleId, giftEntity);
        }
        // If the gift adapter could not be built because giftEntity is null, this sets a null
        // adapter, so the check passes again on the next call.
        if (gift_list.getAdapter() == null) {
            gift_list.setAdapter(giftAdapter);
        }
        // The invite adapter is built only once, and only after unableInviteList shows that invite
        // data has arrived.
        if (inviteAdapter == null && unableInviteList != null) {
            //需要最新的isSetup配置
            //crossAppPlatform
            EfunSwitchHelper.switchInitByTypeNames(mActivity, "crossAppPlatform",new OnEfunSwitchCallBack() {
                @Override
                public void switchCallBack(SwitchParameters efunSwitchBean) {
                    // allowIosInvite stays true for an empty response or any parse failure. It
                    // becomes false only when the response's crossappplatform object has isSetup
                    // set to false.
                    boolean allowIosInvite = true;
                    String response = efunSwitchBean.getResponse();
                    if(response == null || "".equals(response)){
                        allowIosInvite = true;
                    }else{
                        EfunLogUtil.logI(tag, "crossAppPlatform reaponse --> " + response );
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject crossAppPlatform = object.getJSONObject("crossappplatform");
                            allowIosInvite = crossAppPlatform.getBoolean("isSetup");
                        } catch (Exception e) {
                            e.printStackTrace();
                            allowIosInvite = true;
                        }
                    }
                    inviteAdapter = new EfunKakaoInviteAdapter(mActivity, userId, serverCode, roleId, null, enableInviteList, unableInviteList, totalInviteCount, allowIosInvite,new EfunKakaoDataChangeListener() {
                        @Override
                        public void onInvited(InviteWriteFbFriendsBean responseBean) {
                            // Only response code "1000" updates the count label, the stored
                            // invited count and the gift list; any other code leaves them
                            // unchanged.
                            if ("1000".equals(responseBean.getCode())) {
                                inviteCountString = String.format(EfunResourceUtil.findStringByName(mActivity, "kakao_invite_total_count"), responseBean.getInvitedCount());
                                kakao_invite_count.setText(inviteCountString);
                                giftEntity.setInvitedCount(responseBean.getInvitedCount());
                                giftAdapter.refreshData(giftEntity);
                            }
                        }
                    });
                    // The adapter is attached here because it is created inside the async switch
                    // callback, after this method has already returned.
                    invite_list.setAdapter(inviteAdapter);
                }
            });


        }
        // When the invite tab is checked again with the adapter already created, this reattaches
        // it if the list has lost it. On the first pass the adapter is still being built in the
        // switch callback above.
        if (invite_list.getAdapter() == null) {
            invite_list.setAdapter(inviteAdapter);
        }
    }
}
