/*
 * Shows a one-button alert whose message is rendered as HTML in a scrollable text view. Pressing
 * the button calls the listener's confirm callback, if a listener is set, and then dismisses the
 * dialog.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunKakaoAlertOneBtnView extends EfunKakaoAlertViewBase {

    private Button ok;

    private TextView content;

    private static final String tag = EfunKakaoAlertOneBtnView.class.getName();

    public EfunKakaoAlertOneBtnView(Activity activity, String message) {
        super(activity);

        EfunLogUtil.logI(tag, "显示内容 --> " + message);

        // kakaoView is already filled in by the super constructor, so child views can be looked up
        // here.
        ok = (Button) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_alert_onebtn_ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm callback runs before dismissal. With no listener, the button only
                // dismisses the dialog.
                if (dialogListener != null) {
                    // 回调接口
                    dialogListener.onConfirmClick();
                }
                tryDismissSelf();
            }
        });

        content = (TextView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_alert_ontbtn_content"));
        // The message is parsed as HTML, so tags format the text and a literal "<" must be
        // escaped.
        Spanned text = Html.fromHtml(message);
        // Lets text taller than the view scroll inside it.
        content.setMovementMethod(new ScrollingMovementMethod());
        content.setText(text);

    }

    @Override
    protected String getLayoutName() {
        return "efun_kakao_alert_one_btn";
    }

    @Override
    protected double[] getWHRate() {
        return new double[]{0.5, 0.6};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }

    public Button getOk() {
        return ok;
    }

    public TextView getContent() {
        return content;
    }
}
