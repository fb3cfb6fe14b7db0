/*
 * Shows two agreement pages, each in its own web view, with a checkbox for each page and a close
 * icon. Each checkbox handler records its state in a flag. Once both flags are true, it reports
 * onConfirmClick and dismisses the dialog. The close icon reports onCancelClick instead. The two
 * flags are the only state the handlers share, so whichever box is checked last triggers the
 * confirmation. After each page loads, its text color is set by the same script injection the web
 * alert uses.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunKakaoProtocolView extends EfunKakaoAlertViewBase {

    private WebView useTermWebView;

    private WebView personalWebView;

    private CheckBox useTermBtn;

    private CheckBox personalBtn;

    private ImageView close;

    /**
     * Mirrors useTermBtn. The personal-info handler reads it to decide whether both boxes are
     * checked.
     */
    private boolean isUseTermCheck = false;

    /**
     * Mirrors personalBtn. The use-terms handler reads it to decide whether both boxes are
     * checked.
     */
    private boolean isPersonalCheck = false;

    public EfunKakaoProtocolView(Activity activity) {
        super(activity);

        // The resource holds the URL that the terms page loads.
        String useTerm = EfunResourceUtil.findStringByName(activity, "efun_user_protocol");

        useTermWebView = (WebView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "user_terms_webview"));
        useTermWebView.setBackgroundColor(Color.TRANSPARENT);
        useTermWebView.getSettings().setJavaScriptEnabled(true);
        // Each web view gets its own client instance, and both clients read the same color
        // resource.
        useTermWebView.setWebViewClient(new MyWebviewClient());
        useTermWebView.loadUrl(useTerm);

        String personalInfo = EfunResourceUtil.findStringByName(activity, "efun_persion_protocol");

        personalWebView = (WebView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "personal_info_webview"));
        personalWebView.setBackgroundColor(Color.TRANSPARENT);
        personalWebView.getSettings().setJavaScriptEnabled(true);
        personalWebView.setWebViewClient(new MyWebviewClient());
        personalWebView.loadUrl(personalInfo);

        useTermBtn = (CheckBox) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "user_terms_btn"));
        useTermBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored before the check, so the other handler sees the current state
                // even when this handler does nothing else.
                isUseTermCheck = isChecked;
                // Example: checking terms first gives (true, false), and nothing happens. Checking
                // personal info next gives (true, true), and that box's handler confirms.
                // Unchecking only clears this flag.
                if (isChecked && isPersonalCheck) {
                    EfunLogUtil.logI(getSubClassName(), "两个条款都同意了");
                    if (dialogListener != null) {
                        // 回调接口
                        dialogListener.onConfirmClick();
                    }
                    // Dismissal follows the callback, as in the other alerts.
                    tryDismissSelf();
                }
            }
        });

        personalBtn = (CheckBox) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "personal_info_btn"));
        personalBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same logic as the terms handler, with the two flags swapped.
                isPersonalCheck = isChecked;
                if (isChecked && isUseTermCheck) {
                    EfunLogUtil.logI(getSubClassName(), "两个条款都同意了");
                    if (dialogListener != null) {
                        // 回调接口
                        dialogListener.onConfirmClick();
                    }
                    tryDismissSelf();
                }
            }
        });

        close = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "kakao_protocal_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing counts as declining. It calls onCancelClick even when one box is already
                // checked.
                EfunLogUtil.logI(getSubClassName(), "关闭条款页面");
                if (dialogListener != null) {
                    // 回调接口
                    dialogListener.onCancelClick();
                }
                tryDismissSelf();
            }
        });
    }

    public WebView getUseTermWebView() {
        return useTermWebView;
    }

    public WebView getPersonalWebView() {
        return personalWebView;
    }

    public CheckBox getUseTermBtn() {
        return useTermBtn;
    }

    public CheckBox getPersonalBtn() {
        return personalBtn;
    }

    public ImageView getClose() {
        return close;
    }

    @Override
    protected String getLayoutName() {
        return "efun_kakao_protocol";
    }

    @Override
    protected double[] getWHRate() {
        // A larger pair than the one the simple alerts use.
        return new double[]{0.8, 0.8};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }

    private class MyWebviewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Identical to the web alert's client. A non-empty color resource is injected into the
            // page body, through evaluateJavascript from KitKat on and through a javascript: URL
            // before it.
            String fillcolor = EfunResourceUtil.findStringByName(mActivity, "WEBKIT_TEXT_FILLCOLOR");
            String javascript;
            if (!TextUtils.isEmpty(fillcolor)) {
                javascript = "document.getElementsByTagName('body')[0].style.webkitTextFillColor='" + fillcolor
                        + "'";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(javascript, null);
                } else {
                    view.loadUrl("javascript:" + javascript);
                }
            }
        }
    }
}
