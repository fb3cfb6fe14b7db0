/*
 * Shows a web page in a full-screen WebView placed inside a title and toolbar view, and loads the
 * address passed in the launching intent's extras. loadURL uses the "otherURL" extra as is;
 * failing that, it sends the "url" extra and the game and role extras to buildQuestionUrl, which
 * appends device data and the stored login sign and timestamp as query parameters. The
 * WebViewClient handles each navigation itself: kakaolink addresses go to an external app, and all
 * other addresses load in the same view. It also drives the progress bar and updates the back and
 * forward buttons after each page. onDestroy destroys the WebView and sets wv to null.
 */
package com.talnora.krui.Fragment.login.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.Constant;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunWebViewTitleAndButtom;
import com.talnora.platform.login.comm.bean.QuestionParams;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

public class EfunWebViewActivity extends EfunBaseJsInterface {
	private EfunWebViewTitleAndButtom title;// WebView标题
	public static final int FILECHOOSER_RESULTCODE = 1;
	public ValueCallback<Uri> mUploadMessage;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested before any size is read, but the smaller of width and height is
		// still used below, so a 1920x1080 reading gives a screenWidth of 1080.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if (screenWidth > screenHeight) {
			screenWidth = screenHeight;
		}

		float titleHeight = screenWidth * 0.1375f * 0.85f;// WebView的标题高度
		// The toolbar view is sized from that clamped width. The listeners are passed in a fixed
		// order: close, share, back, forward, reload, open in browser, copy and share link.
		title = new EfunWebViewTitleAndButtom(this, screenWidth);
		title.init(true, true);
		title.setClickListener(new View.OnClickListener() {// 点击关闭按钮时执行
			@Override
			public void onClick(View v) {
				finish();
			}
		}, new View.OnClickListener() {// 点击分享按钮时执行
			@Override
			public void onClick(View v) {
				final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
				int screenWidth = windowManager.getDefaultDisplay().getWidth();
				int screenHeight = windowManager.getDefaultDisplay().getHeight();
				title.initPopWondow().show(title.getTextViewPoint(),
						title.getPointX(), 0);// 显示弹出框
			}
		}, new View.OnClickListener() {// 点击返回上一页时执行
			@Override
			public void onClick(View v) {
				// The back and forward buttons do nothing when the history has no entry in that
				// direction.
				if (wv.canGoBack()) {
					wv.goBack();
				}
			}
		}, new View.OnClickListener() {// 点击前进时执行
			@Override
			public void onClick(View v) {
				if (wv.canGoForward()) {
					wv.goForward();
				}

			}
		}, new View.OnClickListener() {// 点击刷新时执行
			@Override
			public void onClick(View v) {
				wv.reload();
			}
		}, new View.OnClickListener() {// BotomBrowsers点击按钮时执行
			@Override
			public void onClick(View v) {
				// Opens the current page with ACTION_VIEW, so the system picks an outside app such
				// as a browser.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(wv.getUrl());
				intent.setData(content_url);
				startActivity(intent);
			}
		}, new View.OnClickListener() {// BotomCopy点击按钮时执行
			@Override
			public void onClick(View v) {
				// Any clipboard failure is caught and printed, and the toast appears only when the
				// copy succeeds.
				try {
					ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData myClip = ClipData.newPlainText("text", wv.getUrl());
					myClipboard.setPrimaryClip(myClip);
					Toast.makeText(EfunWebViewActivity.this, "복사성공",
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, new View.OnClickListener() {// BotomKakaoShare点击按钮时执行
			@Override
			public void onClick(View v) {
				efunKakaoShareWidthDownload(EfunWebViewActivity.this,
						wv.getUrl(), null, null);
			}
		});

		// wv and pb are inherited fields. They must exist before the toolbar wraps them and before
		// loadURL runs at the end of onCreate.
		wv = new WebView(this);
		wv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置WebView铺满屏幕
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		wv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this, EfunResourceUtil.findDrawableIdByName(this, "efun_kr_bg")));// 设置背景
		pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);// WebView刷新图标
		pb.setMax(100);
		title.initWebView(pb).addView(wv);
		{
			WebSettings webSettings = wv.getSettings();
			// JavaScript is turned on because the page talks to the object registered as "ESDK"
			// below.
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setDomStorageEnabled(true);
			webSettings.setAppCacheMaxSize(1024 * 1024 * 4);
			String cashPath = getApplicationContext().getCacheDir().getAbsolutePath();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On API 21 and later, an https page cannot load http parts.
				webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
			}
			webSettings.setAppCachePath(cashPath);
			webSettings.setAllowFileAccess(true);
			webSettings.setAppCacheEnabled(true);
			webSettings.setLoadWithOverviewMode(true);
		}
		wv.setWebChromeClient(webChromeClient);
		// Page scripts can call the object returned by openForJava under the name ESDK.
		wv.addJavascriptInterface(openForJava(), "ESDK");
		wv.setWebViewClient(new WebViewClient() {

			// Scans the installed packages and stops at the first exact package-name match,
			// returning false if none is found.
			public boolean checkHasKakao(){
				boolean hasKakao = false;
				List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
				for (PackageInfo packageInfo:packageInfos){

					if (packageInfo.packageName.equals("com.kakao.talk")){
						hasKakao = true;
						break;
					}
				}
				return hasKakao;
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.i("efun","重加载url:"+url);
				if(url.contains("kakaolink://")){
					final String intentScheme = "intent:";
					if(url.startsWith(intentScheme)){
						url = url.substring(intentScheme.length());
					}

					try {
						if (checkHasKakao()){
							final Intent sendLink = new Intent(Intent.ACTION_VIEW);
							sendLink.setData(Uri.parse(url));
							startActivity(sendLink);
						}else{
							AlertDialog.Builder dialog ;
							try {
								// If the themed builder throws an Exception or Error, a builder
								// with the default theme is used instead.
								dialog = new AlertDialog.Builder(EfunWebViewActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
							}catch (Exception | Error e){
								dialog = new AlertDialog.Builder(EfunWebViewActivity.this);
							}
							dialog.setMessage("카카오톡 앱을 다운받으신 후 다시 진행하세요.");
							dialog.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							dialog.setNeutralButton("Go to", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									try {
										// This opens the market: scheme first. If no app handles
										// it, the https store page for the same package is opened.
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("market://details?id=com.kakao.talk")));
									} catch (android.content.ActivityNotFoundException e) {
										startActivity(new Intent(
												Intent.ACTION_VIEW,
												Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk")));
									}
								}
							});
							dialog.show();
						}
						// Returns true in every case, so the WebView never loads a kakaolink
						// address by itself.
						return true;
					} catch (Exception e) {
						// If starting the outside app fails, the address is loaded in this WebView
						// as a fallback.
						view.loadUrl(url);
						return true;
					}
				}else{// 其它请求，通过响应重新加载url
					// Other addresses are loaded into the same view, so links stay inside this
					// screen and build up back and forward history.
					view.loadUrl(url);
					return true;
				}
			}
			public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				try {
					if(pb!=null){
						// Each new page resets the bar to 0 and shows it. Any error here is
						// swallowed.
						pb.setProgress(0);
						pb.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					return;
				}
			};

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// On any certificate error the load is cancelled, so the page is not shown.
				handler.cancel();
			}

			// 当页面加载结束时，进度条会被隐藏
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (pb != null) {
					pb.setProgress(100);
					try {
						// The bar stays at 100 for 100 ms on the calling thread before it is
						// hidden.
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					pb.setVisibility(View.INVISIBLE);
				}
				// This runs after every finished page, so the button images match the history at
				// that moment.
				setBackAndForwardChange();// 根据是否可以后退或者前进改变按钮背景
			}
		});

		setContentView(title);
		loadURL(getIntent().getExtras());
	}

	/**
	 * 根据是否可以后退或者前进改变按钮背景
	 */
	private void setBackAndForwardChange() {
		// Only the button images change here. The click handlers check canGoBack and canGoForward
		// themselves.
		if (wv.canGoBack()) {
			title.setBackBackgroundDrawable_cangoback();
		} else {
			title.setBackBackgroundDrawable_cannotback();
		}
		if (wv.canGoForward()) {
			title.setBackBackgroundDrawable_cangoforward();
		} else {
			title.setBackBackgroundDrawable_cannotgoforward();
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extras are read from getIntent(), not from the intent passed to this method.
		loadURL(getIntent().getExtras());// 再次点击客服,重新加载地址
	}

	private void efunKakaoShareWidthDownload(Context activity, String shareUrl,
			String downloadUrl, String imagePath) {
		EfunManager.init().efunKakaoShareWidthDownload(activity, shareUrl,
				downloadUrl, imagePath);

	}

	/**
	 * 在收到Intent后立马加载地址
	 *
	 */
	public synchronized void loadURL(Bundle bundle) {
		// A null bundle only logs a message and loads nothing.
		if (bundle == null) {// 如果bundle为空
			Log.i("efun", "加载地址失败,bundle为空,请确认后台是否有设置该地址");
		} else {
			// 判断是否是公告的otherUrl link 或者是客服的url link
			String url = bundle.getString("otherURL");// 获得其它URL地址
			// A non-empty "otherURL" wins and is loaded without added parameters. The "url" extra
			// is used only when "otherURL" is null or empty.
			if (url == null || "".equals(url)) {// 1.先判断otherUrl是否为空
				url = bundle.getString("url");// 获得要加载的URL地址
				// An empty or missing "url" leaves url null or empty, so nothing is loaded below.
				if (url != null && !"".equals(url)) {// 判断url是否为空
					// 若不为空,则拼接
					QuestionParams params = new QuestionParams();
					params.setGameCode(bundle.getString("gameCode"));
					params.setGameType(bundle.getString("gameType"));
					params.setLanguage(bundle.getString("language"));
					params.setQuestionUrl(url);// 获得要加载的URL地址
					params.setRemark(bundle.getString("remark"));
					params.setRoleId(bundle.getString("roleId"));
					params.setRoleName(bundle.getString("roleName"));
					params.setServerCode(bundle.getString("serverCode"));
					params.setServerName(bundle.getString("serverName"));
					params.setUserId(bundle.getString("userId"));
					params.setViplvl(bundle.getString("vipLel"));
					url = buildQuestionUrl(params);// 拼接生成问题地址URL
				}
			}
			// 到这里已经得到了url,无论是公告的otherURL连接还是客服问题的URL连接都在这里了.
			if (url != null && !url.trim().equals("")) {// 如果url不为空
				// url中可能带有登录签名,不写入日志
				Log.i("efun", "EfunWebView界面加载url");
				// The address itself is not logged because it can carry the login sign.
				wv.loadUrl(url);
			} else {
				Log.i("efun", "EfunWebView界面获取到的url为空");
			}

			//获取登录后的用户id
			String uid = EfunDatabase.getSimpleString(this, "Efun.db", "EFUN_LOGIN_USER_ID");
			if(!TextUtils.isEmpty(uid)){//如果uid不为空
				EfunKRUITools.copyRequestUrlForTest(this,uid,url);
			}
		}
	}

	public void onBackPress() {
		// Closes the screen directly without going back through WebView history.
		finish();
	}

	/**
	 * 拼接QuestionUrl 问题的URL
	 *
	 * @see com.talnora.platform.login.comm.bean.QuestionParams#getQuestionUrl()
	 */
	public String buildQuestionUrl(QuestionParams params) {
		// The device part has the form "android_<maker>_<model>_<os version>". It is appended
		// without encoding.
		String manu = Build.MANUFACTURER;
		String modle = Build.MODEL;
		String osVersion = EfunLocalUtil.getOsVersion();// Android版本号
		String deviceinfo = "android_" + manu + "_" + modle + "_" + osVersion;// 设备信息

		int packageVersion = 0;
		PackageInfo pi;// 获取包信息
		try {
			pi = getPackageManager()
					.getPackageInfo(getPackageName(), 0);
			// packageVersion stays 0 if the package lookup throws.
			packageVersion = pi.versionCode;// 获取版本号
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder url = new StringBuilder();
		// Returns null when no base address is set. loadURL then treats the url as empty.
		if (EfunStringUtil.isEmpty(params.getQuestionUrl())) {
			return null;
		}

		if (params.getQuestionUrl().contains("?")) {
			url.append(params.getQuestionUrl()).append("&");
		} else {
			url.append(params.getQuestionUrl()).append("?");
		}
		String timeStamp = EfunDatabase.getSimpleString(this, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
		String sign = EfunDatabase.getSimpleString(this, "Efun.db", "EFUN_LOGIN_SIGN");
		String loginType = Constant.LoginType.KAKAO.toString().toLowerCase();
		// Only roleName is URL-encoded. The other values are appended raw, and a null value
		// appears as the text "null".
		url.append("fromType=app").append("&uid=").append(params.getUserId())
				.append("&sign=").append(sign).append("&timestamp=")
				.append(timeStamp).append("&gameCode=").append(params.getGameCode()).append("&serverCode=")
				.append(params.getServerCode()).append("&roleid=").append(params.getRoleId()).append("&roleName=")
				.append(params.getRoleName() == null ? "" : URLEncoder.encode(params.getRoleName())).append("&viplvl=").append(params.getViplvl())
				.append("&deviceinfo=").append(deviceinfo).append("&language=")
				.append(params.getLanguage()).append("&platform=")
				.append(EfunKRUITools.getPlatform(EfunWebViewActivity.this))
				.append("&packageVersion="+packageVersion);

		if (loginType != null && !loginType.equals("")) {
			url.append("&loginType=" + loginType.toLowerCase());
		} else {
			Log.i("efun", "客服接口获取登录类型失败");
		}

		return url.toString();
	}


	@Override
	public void onDestroy() {
		// Any inherited dialog is dismissed, and failures are ignored.
		super.onDestroy();
		try {
			if(dialog!=null){
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		// 是否能缩放
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Zoom controls are hidden through the settings on API 11 and later, and through
			// reflection on older versions.
			wv.getSettings().setDisplayZoomControls(false);
		} else {
			setZoomControlHide(wv); // 隐藏缩放按钮
		}
		wv.setVisibility(View.GONE);
		wv.clearView();
		wv.destroyDrawingCache();
		// After destroy, wv is set to null, so nothing may use it once the activity is destroyed.
		wv.destroy();
		wv = null;
	}

	public void setZoomControlHide(WebView webView) {
		try {
			// Any reflection failure, such as the method not existing, is caught and printed.
			Class webviewClass = webView.getClass();
			Method method = webviewClass
					.getMethod("getZoomButtonsController");
			ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method
					.invoke(webView, new Object[]{null});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("efun", "onStop!!!!!!!!!");
		// Dismisses the toolbar's share popup when the screen stops, if the popup is showing.
		if(title.initPopWondow()!=null&&title.initPopWondow().isShowing()){
			title.initPopWondow().dismiss();
		}
	}
}
