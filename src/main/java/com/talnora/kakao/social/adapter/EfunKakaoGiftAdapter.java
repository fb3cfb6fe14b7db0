/*
 * Shows the invite-reward list in a RecyclerView, one row per gift with its reward condition and a
 * claim button. A row's button is live only when the friend invite count reaches the gift's
 * required count and the gift is not yet claimed. A click sends an asynchronous claim command. On
 * a "1000" reply the gift is marked claimed and every row is redrawn. refreshData swaps in a new
 * data bean and redraws the list.
 */
package com.talnora.kakao.social.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.EfunCommandExecute;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.task.bean.EfunResponseEntityBase;
import com.talnora.kakao.social.task.bean.InviteFindAllGiftsAndfriendsBean;
import com.talnora.kakao.social.task.bean.InviteGiftBean;
import com.talnora.kakao.social.task.cmd.InviteReceivedGiftPackageCmd;
import com.talnora.kakao.social.utils.EfunKakaoHelper;
import com.talnora.krui.util.EfunKRUITools;

import epd.android.support.v7.widget.RecyclerView;

/**
 * @function:奖励列表
 */
public class EfunKakaoGiftAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private String userId;
    /**
     * Holds both the gift rows and the shared invited count. While it or its gift list is null,
     * the list shows no rows.
     */
    private InviteFindAllGiftsAndfriendsBean gifts;
    private String serverCode;
    private String roleId;

    public EfunKakaoGiftAdapter(Activity context, String userId,String serverCode,String roleId,
                                InviteFindAllGiftsAndfriendsBean gifts) {
        this.activity = context;
        this.gifts = gifts;
        this.userId = userId;
        this.serverCode = serverCode;
        this.roleId = roleId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efunkakaogift", "parentHeight --> " + parent.getHeight());
        // Each row takes a quarter of the RecyclerView's current height, so four rows fill the
        // view. For example, 800 px gives 200 px rows. A parent not yet laid out reports 0 and
        // gives 0 px rows.
        int itemHeight = parent.getHeight() / 4;
        View view = LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "efun_kakao_gift_item"), parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = itemHeight;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // 赋值
        if (holder instanceof MyViewHolder && gifts != null && gifts.getGiftBeans() != null) {
            // position indexes getGiftBeans, whose size getItemCount reports, so it stays in
            // range.
            final InviteGiftBean giftBean = gifts.getGiftBeans().get(position);
            ((MyViewHolder) holder).gift_name.setText(giftBean.getRewardCondition());
            int totalCount = 0;
            // An empty or missing invited count is treated as zero invites.
            if (!TextUtils.isEmpty(gifts.getInvitedCount())) {
                totalCount = Integer.parseInt(gifts.getInvitedCount());
            }

            //是否未领取
            boolean isReceive = "F".equals(giftBean.getReceived());
            // isReceive is true only when received is exactly "F"; null or any other value
            // disables the button. Example: 3 invites against a reward count of 5 gives 3 >= 5
            // false, so the disabled branch runs. At 5 invites with received "F", the button
            // becomes claimable.
            int rewardCount = Integer.parseInt(giftBean.getRewardConCount());
            //奖励编号
            final String rewardCode = giftBean.getRewardCode();
            //是否已经达成条件
            if (totalCount >= rewardCount && isReceive) {
                ((MyViewHolder) holder).gift_receive.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_invite_gifts_receive"));
                ((MyViewHolder) holder).gift_receive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //可领取的话，调用领取接口。
                        //获取大事件编号
                        String activityCode = EfunKakaoHelper.getInviteActivityCode(activity);
                        // The claim carries the adapter's user, server and role ids plus this
                        // row's reward code. The activity code is read from EfunKakaoHelper at
                        // click time, not at bind time.
                        InviteReceivedGiftPackageCmd packageCmd = new InviteReceivedGiftPackageCmd(activity, userId, activityCode,
                                serverCode,roleId,rewardCode);
                        packageCmd.setCommandMsg(EfunResourceUtil.findStringByName(activity, "kakao_loading"));
                        packageCmd.setCallback(new EfunCommandCallBack() {
                            @Override
                            public void cmdCallBack(EfunCommand efunCommand) {
                                // With a null command or response the row is left as it was, so
                                // the button can be pressed again.
                                if (efunCommand != null && efunCommand.getResponse() != null) {
                                    EfunLogUtil.logI("EfunKakaoGiftAdapter", efunCommand.getResponse());
                                    EfunResponseEntityBase entityBase = EfunKRUITools.parseBaseResponseEntity(efunCommand.getResponse());
                                    // On success the gift is marked received and the rows are
                                    // bound again, so a rebind or a recycled holder shows each
                                    // gift's own state.
                                    if ("1000".equals(entityBase.getCode())) {
                                        //领取奖励成功
                                        ((MyViewHolder) holder).gift_receive.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_invite_gifts_receive_unable"));
                                        ((MyViewHolder) holder).gift_receive.setClickable(false);
                                        giftBean.setReceived("T");
                                        notifyDataSetChanged();
                                    } else {
                                        // A code other than "1000" only shows the server message
                                        // when there is one, and the gift stays claimable.
                                        if (!TextUtils.isEmpty(entityBase.getMessage())) {
                                            Toast.makeText(activity,entityBase.getMessage(),Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            }
                        });
                        // Runs the claim off the click; the callback set above handles the reply.
                        EfunCommandExecute.getInstance().asynExecute(activity, packageCmd);
                    }
                });
            } else {
                ((MyViewHolder) holder).gift_receive.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_invite_gifts_receive_unable"));
                ((MyViewHolder) holder).gift_receive.setClickable(false);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 while gifts or its list is null, matching the guard in onBindViewHolder.
        int count = 0;
        if (gifts != null && gifts.getGiftBeans() != null) {
            count = gifts.getGiftBeans().size();
        }
        return count;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView gift_name;
        private Button gift_receive;

        MyViewHolder(View view) {
            super(view);
            // View ids are looked up by resource name at runtime through EfunResourceUtil.
            gift_receive = (Button) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "gift_receive"));
            gift_name = (TextView) view.findViewById(EfunResourceUtil.findViewIdByName(activity, "gift_name"));
        }
    }

    /**
     * @function 更新数据
     * @param gifts
     */
    public void refreshData(InviteFindAllGiftsAndfriendsBean gifts) {
        // Replaces the whole bean, including the invited count that drives every row's button
        // state, then rebinds all rows.
        this.gifts = gifts;
        notifyDataSetChanged();
    }
}
