package com.talnora.krui.Fragment.login.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Base of the SDK web pages: holds the web view, its progress bar and chrome client, and the
 * "ESDK" object the pages call from JavaScript.
 */
public class EfunBaseJsInterface extends EfunBaseActivity {
	protected WebView wv;
	protected ProgressBar pb;
	protected Dialog dialog;
	protected WebChromeClient webChromeClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drives only pb.
		webChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A page without a bar leaves pb null.
				if (pb != null) {
					pb.setProgress(newProgress);
					// Hidden once loading reaches 100. INVISIBLE keeps the bar's space in the
					// layout.
					pb.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
				}
			}
		};
	}

	/** The new intent's extras are the ones the page reloads with. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, getIntent() keeps returning the first intent and the reload would use old
		// extras.
		setIntent(intent);
	}

	/** Object the pages reach as window.ESDK. */
	protected Object openForJava() {
		// Only methods marked @JavascriptInterface are visible to the page.
		return new Object() {
			/** Closes the page. */
			@JavascriptInterface
			public void close() {
				// JavaScript calls arrive off the UI thread, so finish is posted to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			}
		};
	}
}
