/*
 * Holds the views of the friend-invite dialog: a help icon, a close icon and a list. Only the
 * close icon is wired here, and it dismisses the dialog directly. There is no listener, because
 * this class extends the plain view base rather than the alert base. The help icon and the list
 * get no handler or adapter here and are exposed through getters.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.talnora.core.tools.EfunResourceUtil;

import epd.android.support.v7.widget.RecyclerView;

/**
 *
 * 邀请好友/好友列表。
 */
public class EfunKakaoShareView extends EfunKakaoViewBase {

    private ImageView help;

    private ImageView close;

    private RecyclerView list;

    public EfunKakaoShareView(Activity activity) {
        super(activity);

        help = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_share_help"));
        close = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_share_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EfunKakaoShareView.this.tryDismissSelf();
            }
        });
        // No layout manager or adapter is set here, so the list shows nothing until one is
        // attached.
        list = (RecyclerView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_share_list"));
    }

    public ImageView getHelp() {
        return help;
    }

    public ImageView getClose() {
        return close;
    }

    public RecyclerView getList() {
        return list;
    }

    @Override
    protected String getLayoutName() {
        return "efun_kakao_share";
    }

    @Override
    protected double[] getWHRate() {
        // Same size pair as the protocol view.
        return new double[]{0.8, 0.8};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }
}
