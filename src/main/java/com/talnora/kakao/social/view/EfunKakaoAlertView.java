/*
 * Two-button alert whose message is rendered as HTML in a scrollable text view. OK reports
 * onConfirmClick and Cancel reports onCancelClick to the optional listener, and either button then
 * dismisses the dialog. Getters expose the buttons and text view so callers can change them after
 * construction.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnora.core.tools.EfunResourceUtil;

/**
 *
 * 警告框。
 */
public class EfunKakaoAlertView extends EfunKakaoAlertViewBase {

    private Button ok;

    private Button cancel;

    private TextView content;

    public EfunKakaoAlertView(Activity activity, String alertText) {
        super(activity);

        ok = (Button) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_alert_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // 回调接口
                    dialogListener.onConfirmClick();
                }
                // In both handlers the listener call comes before tryDismissSelf.
                tryDismissSelf();
            }
        });

        cancel = (Button) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_alert_cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // 回调接口
                    dialogListener.onCancelClick();
                }
                // Cancel differs from OK only in calling onCancelClick.
                tryDismissSelf();
            }
        });

        content = (TextView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_alert_content"));
        // Same HTML handling as the one-button alert: tags are rendered, not shown as text.
        Spanned text = Html.fromHtml(alertText);
        content.setMovementMethod(new ScrollingMovementMethod());
        content.setText(text);

    }

    public Button getOk() {
        return ok;
    }

    public Button getCancel() {
        return cancel;
    }

    public TextView getContent() {
        return content;
    }

    @Override
    protected String getLayoutName() {
        return "efun_kakao_alert";
    }

    @Override
    protected double[] getWHRate() {
        // Same ratio pair as the one-button and web alerts.
        return new double[]{0.5, 0.6};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }
}
