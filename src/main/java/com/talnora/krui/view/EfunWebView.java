/*
 * Wraps a single WebView in a LinearLayout sized from a width and a height ratio, then loads the
 * given URL with JavaScript on and the cache bypassed. init creates the WebView, so the width must
 * be set through the constructor or setWidth beforehand, and stopLoad needs init to have run. A
 * network error replaces the page with a string resource, and an SSL error cancels the load.
 */
package com.talnora.krui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.krui.util.EfunViewConstant;

public class EfunWebView extends LinearLayout {

	WebView webViewLeft;

	private int width;
	private int height;

	public EfunWebView(Context context) {
		super(context);
	}

	public EfunWebView(Context context, int width) {
		super(context);
		this.width = width;

	}
	public void setWidth(int width){
		this.width=width;
	}

	@SuppressLint("NewApi")
	public LayoutParams init(float efunFloat,String efunRes){
		// Only logs when width is zero; init continues, so the view gets zero width and height.
		if(width==0){
			Log.e("efun", "EfunScrollView的width为0");
		}

		// The height is the width times the ratio, truncated: width 600 and ratio 0.75 give 450.
		height = (int) (width*efunFloat);
		
		// The same params object is returned so the caller can see the size that was applied.
		LayoutParams params = new LayoutParams(width, height);
		this.setLayoutParams(params);
		
		webViewLeft = new WebView(getContext());
		ViewGroup.LayoutParams linLayoutParams = new ViewGroup.LayoutParams(width, height);

		webViewLeft.setLayoutParams(linLayoutParams);

		WebSettings settings = webViewLeft.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setMixedContentMode exists only from API 21, which is why the call is gated and the
		// NewApi lint is suppressed.
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setDefaultTextEncodingName("UTF-8");
	
		// 防止网页打开掉用第三方浏览器
		webViewLeft.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int errorCode,
            String description, String failingUrl) {
           super.onReceivedError(webView, errorCode, description, failingUrl);
           // The error text is loaded as UTF-8 HTML in place of the page that failed.
           webView.loadData(EfunResourceUtil.findStringByName(getContext(), "efun_protocol_connect_error"), "text/html;charset=UTF-8", null);
         }
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Cancelling means a page whose certificate check fails is not shown.
				handler.cancel();
			}
		});
		
		webViewLeft.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(getContext(), EfunResourceUtil.findDrawableIdByName(getContext(), "efun_kr_edittext")));
		webViewLeft.loadUrl(efunRes);
		addView(webViewLeft);
		return params;
	}
	
	public void stopLoad() {
		
		webViewLeft.pauseTimers();
		webViewLeft.resumeTimers();
	}

}
