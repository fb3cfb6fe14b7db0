/*
 * Shows a web page in a dialog with a close icon. The page loads with JavaScript enabled. Each
 * time a page finishes loading, a client injects a script that sets the body's text fill color
 * from a string resource, if that resource is defined. Closing reports onCancelClick to the
 * optional listener and then dismisses the dialog.
 */
package com.talnora.kakao.social.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.talnora.core.tools.EfunResourceUtil;

public class EfunKakaoAlertWebView extends EfunKakaoAlertViewBase {

    private WebView webView;

    private ImageView close;

    public EfunKakaoAlertWebView(Activity activity, String url) {
        super(activity);
        webView = (WebView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "alert_webview"));
        // The web view is transparent, so the dialog's own background shows through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Needed for the injected color script as well as for the page's own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new MyWebviewClient());
        // Loading starts after the client is set, so onPageFinished also runs for the first page.
        webView.loadUrl(url);

        close = (ImageView) kakaoView.findViewById(EfunResourceUtil.findViewIdByName(activity, "alert_webview_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogListener != null) {
                    // 回调接口
                    dialogListener.onCancelClick();
                }
                tryDismissSelf();
            }
        });
    }

    @Override
    protected String getLayoutName() {
        return "efun_kakao_alert_webview";
    }

    @Override
    protected double[] getWHRate() {
        return new double[]{0.5, 0.6};
    }

    @Override
    protected String getSubClassName() {
        return getClass().getName();
    }

    public WebView getWebView() {
        return webView;
    }

    public ImageView getClose() {
        return close;
    }

    private class MyWebviewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Read on every page finish. An empty or missing resource skips the injection.
            String fillcolor = EfunResourceUtil.findStringByName(mActivity, "WEBKIT_TEXT_FILLCOLOR");
            String javascript;
            if (!TextUtils.isEmpty(fillcolor)) {
                // The color is placed between single quotes, so the resource must hold a CSS color
                // such as "#333333" with no quote in it.
                javascript = "document.getElementsByTagName('body')[0].style.webkitTextFillColor='" + fillcolor
                        + "'";
                // evaluateJavascript exists only from KitKat (API 19). Older versions run the same
                // script through a javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript(javascript, null);
                } else {
                    view.loadUrl("javascript:" + javascript);
                }
            }
        }
    }
}
