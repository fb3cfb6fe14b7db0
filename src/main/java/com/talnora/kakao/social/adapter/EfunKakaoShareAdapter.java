/*
 * Backs a RecyclerView list of share targets, each an EfunShareEntity that is either a single
 * profile (target type 1) or a group chat (type 2). Binding fills each row's thumbnail and name
 * and enables the share button only while the entity allows messages and can still be shared. A
 * press goes through startShare, which asks for confirmation, shows a shared progress dialog and
 * sends through EfunKakaoSocialControler. Whichever result comes back, the entity is marked
 * unshareable and the list is rebound, so each target gets one attempt. Group targets are first
 * checked for a remaining group message count.
 */
package com.talnora.kakao.social.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.callback.EfunKakaoAlertDialogListener;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.control.EfunKakaoSocialControler;
import com.talnora.kakao.social.entity.EfunShareEntity;
import com.talnora.kakao.social.view.EfunKakaoAlertOneBtnView;
import com.talnora.kakao.social.view.EfunKakaoAlertView;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGLocalPlayer;
import com.teltarix.ui.ImageDownloader;

import epd.android.support.v7.widget.RecyclerView;

import java.util.LinkedList;

public class EfunKakaoShareAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private LinkedList<EfunShareEntity> shareEntities;
    /**
     * Notified only when the user cancels the confirmation dialog, with code 0; send results are
     * handled inside startShare instead.
     */
    private EfunKakaoSendMessageListener sendMessageListener;
    /**
     * Created lazily on the first share and reused by every row, so only one progress dialog
     * exists per adapter.
     */
    private ProgressDialog progressDialog;
    /**
     * Attached only to profile (type 1) messages; group chat sends take no bitmap.
     */
    private Bitmap shareBitmap;

    public EfunKakaoShareAdapter(Activity activity, LinkedList<EfunShareEntity> shareEntities, Bitmap bitmap, EfunKakaoSendMessageListener sendMessageListener) {
        this.activity = activity;
        this.shareEntities = shareEntities;
        this.shareBitmap = bitmap;
        this.sendMessageListener = sendMessageListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EfunLogUtil.logI("efunkakaoshare","parentHeight --> "+parent.getHeight());
        // Each row gets a quarter of the parent's current height, so four rows fill the list; for
        // example, a 1000px parent gives 250px rows.
        int height = parent.getHeight() / 4;
        View view = LayoutInflater.from(activity).inflate(EfunResourceUtil.findLayoutIdByName(activity, "efun_kakao_share_item"), parent, false);
        view.getLayoutParams().height = height;
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyViewHolder) {
            final EfunShareEntity shareEntity = shareEntities.get(position);
            String imageUrl = shareEntity.getThumbnailImageUrl();
            ImageDownloader.displayImage(imageUrl, ((MyViewHolder) holder).iv, null);
            ((MyViewHolder) holder).textView.setText(shareEntity.getName());
            // Both flags must hold; a target that refuses messages or was already tried shows the
            // disabled drawable instead.
            if (shareEntity.isAllowedMessage() && shareEntity.isCanShare()) {
                ((MyViewHolder) holder).share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share"));
                ((MyViewHolder) holder).share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 1 shares at once; type 2 needs a group message quota first; any
                        // other type makes the button do nothing.
                        switch (shareEntity.getTargetType()) {
                            case 1:
                                startShare(shareEntity, ((MyViewHolder) holder).share);
                                break;
                            case 2: {
                                // Reads the quota from the current player's profile at click time,
                                // so it reflects sends made earlier in the session.
                                KGKakaoProfile kakaoProfile = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();
                                int remainGroupMessageCount = kakaoProfile.getRemainingGroupMessageCount();
                                EfunLogUtil.logI("efun","getRemainingGroupMessageCount --> "+remainGroupMessageCount);
                                int remainInviteCount= kakaoProfile.getRemainingInviteCount();
                                EfunLogUtil.logI("efun","getRemainingInviteCount --> "+remainInviteCount);
                                // With zero (or fewer) group messages left, only a limit alert is
                                // shown and no confirmation or send starts.
                                if (remainGroupMessageCount < 1) {
                                    EfunKakaoAlertOneBtnView limitSendTimesAlertView = new EfunKakaoAlertOneBtnView(activity, EfunResourceUtil.findStringByName(activity, "kakao_group_limit_overtime"));
                                    limitSendTimesAlertView.show();
                                } else {
                                    startShare(shareEntity, ((MyViewHolder) holder).share);
                                }
                            }
                            break;
                            default:
                                break;
                        }
                    }
                });
            } else {
                ((MyViewHolder) holder).share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share_unable"));
                // a recycled holder may still carry the listener of a previous entry
                ((MyViewHolder) holder).share.setOnClickListener(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return shareEntities.size();
    }

    /**
     * Shows a confirmation naming the target; only on confirm is the message sent. The progress
     * dialog shows on confirm and each result callback dismisses it and disables the button and
     * entity.
     */
    private void startShare(final EfunShareEntity shareEntity, final Button share) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        // The message is reset on every call because the dialog instance is shared across rows.
        progressDialog.setMessage(EfunResourceUtil.findStringByName(activity, "kakao_sending"));
        // The format string receives the entity name as its first argument.
        String shareAlert = String.format(EfunResourceUtil.findStringByName(activity, "kakao_share_alert"), shareEntity.getName());
        EfunKakaoAlertView alertView = new EfunKakaoAlertView(activity, shareAlert);
        alertView.setDialogListener(new EfunKakaoAlertDialogListener() {
            @Override
            public void onConfirmClick() {
                progressDialog.show();
                switch (shareEntity.getTargetType()) {
                    case 1:
                        // Profile targets get a game message built from the template id string
                        // resource plus the adapter's bitmap.
                        EfunKakaoSocialControler.efunSendGameMessage(activity, shareEntity.getKakaoProfile(), EfunResourceUtil.findStringByName(activity, "kakao_share_templateid"), shareBitmap, new EfunKakaoSendMessageListener() {
                            @Override
                            public void onSuccess() {
                                progressDialog.dismiss();
                                EfunKakaoAlertOneBtnView alertView = new EfunKakaoAlertOneBtnView(activity, EfunResourceUtil.findStringByName(activity, "kakao_share_success"));
                                alertView.show();
                                share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share_unable"));
                                // Set on the button passed in; the rebind after canShare is
                                // cleared puts each row, recycled or not, in its own state.
                                share.setClickable(false);
                                shareEntity.setCanShare(false);
                                // Rebinding runs onBindViewHolder again; with canShare now false
                                // every row showing this entity gets the disabled look and a null
                                // listener.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(int code) {
                                progressDialog.dismiss();
                                EfunKakaoAlertOneBtnView alertView = new EfunKakaoAlertOneBtnView(activity, EfunResourceUtil.findStringByName(activity, "kakao_share_fail"));
                                alertView.show();
                                share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share_unable"));
                                share.setClickable(false);
                                // Failure also disables the target, so a failed send cannot be
                                // retried from this list.
                                shareEntity.setCanShare(false);
                                notifyDataSetChanged();
                            }
                        });
                        break;
                    case 2: {
                        // Group targets send to the entity's group chat with a separate template
                        // id string resource.
                        EfunKakaoSocialControler.efunSendGroupChatMessage(activity, shareEntity.getGroupChat(), EfunResourceUtil.findStringByName(activity, "kakao_share_group_templateid"), new EfunKakaoSendMessageListener() {
                            @Override
                            public void onSuccess() {
                                progressDialog.dismiss();
                                EfunKakaoAlertOneBtnView alertView = new EfunKakaoAlertOneBtnView(activity, EfunResourceUtil.findStringByName(activity, "kakao_share_success"));
                                alertView.show();
                                share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share_unable"));
                                share.setClickable(false);
                                shareEntity.setCanShare(false);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail(int code) {
                                progressDialog.dismiss();
                                // Any group send failure is reported with the monthly limit
                                // message, whatever the code is.
                                EfunKakaoAlertOneBtnView alertView = new EfunKakaoAlertOneBtnView(activity, EfunResourceUtil.findStringByName(activity, "kakao_group_monthly_limit"));
                                alertView.show();
                                share.setBackgroundResource(EfunResourceUtil.findDrawableIdByName(activity, "kakao_button_share_unable"));
                                share.setClickable(false);
                                shareEntity.setCanShare(false);
                                notifyDataSetChanged();
                            }
                        });
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancelClick() {
                // Cancelling sends nothing and leaves the entity shareable; the button stays
                // active for another try.
                if (sendMessageListener != null) {
                    sendMessageListener.onFail(0);
                }
            }
        });
        alertView.show();
    }

    /**
     * Looks up its three child views once per inflated row, resolving ids by resource name through
     * EfunResourceUtil.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private Button share;
        private TextView textView;

        MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(EfunResourceUtil.findViewIdByName(activity, "share_item_icon"));
            share = itemView.findViewById(EfunResourceUtil.findViewIdByName(activity, "share_item_btn"));
            textView = itemView.findViewById(EfunResourceUtil.findViewIdByName(activity, "share_item_name"));
        }
    }
}
