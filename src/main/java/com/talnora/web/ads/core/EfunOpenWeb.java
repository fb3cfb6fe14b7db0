/*
 * ininUrlBean builds the notice URL from the login data and keeps it in a static field.
 * efunStartNoticeWall later fetches that URL off the UI thread. Back on the UI thread, it either
 * reports closure at once or shows the page in a full-screen dialog. ininUrlBean has to run first:
 * without it the URL is null, no request is made and the close callback fires straight away.
 */
package com.talnora.web.ads.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.talnora.core.component.EfunWebView;
import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.web.ads.inter.EfunAdsWeb;

/**
 * Notice wall: asks the ads host for the notice page of the stored login (system notices or
 * regular ones, as Efun.web.show/isSystemNotice says) and shows it full screen with a close
 * button. The close callback runs when the wall is closed, or at once when there is no page.
 */
public class EfunOpenWeb implements EfunAdsWeb {

	/**
	 * Shared by every instance; the last ininUrlBean call decides which URL is used.
	 */
	private static String noticeUrl;

	public static void ininUrlBean(Activity activity, String uid, String sign, String timestamp) {
		boolean system = activity.getSharedPreferences("Efun.web.show", Context.MODE_PRIVATE).getBoolean("isSystemNotice", false);
		String base = EfunResConfiguration.getAdsPreferredUrl(activity);
		// Joins notice.shtml with exactly one slash, so bases "a/" and "a" both give
		// "a/notice.shtml". The builder encodes each query value.
		noticeUrl = Uri.parse(base.endsWith("/") ? base + "notice.shtml" : base + "/notice.shtml").buildUpon()
				.appendQueryParameter("gameCode", EfunResourceUtil.findStringByName(activity, "efunGameCode"))
				.appendQueryParameter("uid", uid).appendQueryParameter("sign", sign)
				.appendQueryParameter("timestamp", timestamp)
				.appendQueryParameter("noticeType", system ? "system" : "ads").build().toString();
	}

	@Override
	public void efunStartNoticeWall(final Activity activity, final CloseCallBack closeCallBack, String extra) {
		// Read once before the thread starts, so a later ininUrlBean cannot change the URL used
		// for this request or the page's base URL.
		final String url = noticeUrl;
		new Thread() {
			@Override
			public void run() {
				final String page = url == null ? null : HttpRequest.get(url);
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Also covers a null URL, which gives a null page without any request.
						if (TextUtils.isEmpty(page)) {
							closeCallBack.webViewClosed();
						} else {
							showWall(activity, url, page, closeCallBack);
						}
					}
				});
			}
		}.start();
	}

	private static void showWall(Activity activity, String url, String page, final CloseCallBack closeCallBack) {
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		EfunWebView webView = new EfunWebView(activity);
		// The notice URL serves as the base, so relative links and resources in the fetched HTML
		// resolve against it.
		webView.loadDataWithBaseURL(url, page, "text/html", "utf-8", null);
		layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		Button close = new Button(activity);
		close.setText("닫기");
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		layout.addView(close);
		dialog.setContentView(layout);
		// The close button and the back key both end in a dismiss, so either way of closing
		// reaches the callback.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				closeCallBack.webViewClosed();
			}
		});
		dialog.show();
	}
}
