/*
 * Shows a web page in a portrait-locked activity, with an EfunWebView wrapped in a title bar whose
 * buttons close the activity, open a pop-up menu, go back and forward, reload, open the URL in a
 * browser, copy the link and share to Kakao. onCreate builds the title, web view and progress bar,
 * sets up the web settings and a WebViewClient, and then calls loadURL with the launching intent's
 * extras. loadURL takes otherURL as it is, or else expands url through buildQuestionUrl with login
 * values from Efun.db. When bindPhoneNumberUrl is present, it then loads a signed bind-phone URL
 * as well. Each finished page refreshes the back and forward images, and onDestroy tears down the
 * web view and sets it to null.
 */
package com.talnora.krui.Fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

import com.talnora.core.component.EfunWebView;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunStringUtil;
import com.talnora.krui.Fragment.login.base.EfunBaseJsInterface;
import com.talnora.krui.inter.EfunManager;
import com.talnora.krui.util.Constant;
import com.talnora.krui.util.EfunKRUITools;
import com.talnora.krui.util.EfunViewConstant;
import com.talnora.krui.view.EfunWebViewTitleAndButtom;
import com.talnora.platform.login.comm.bean.QuestionParams;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.List;

/**
 * wv, pb, dialog, webChromeClient and openForJava are not declared here, so they come from
 * EfunBaseJsInterface. wv is assigned in onCreate and set to null in onDestroy, so it is usable
 * only between those two calls.
 */
public class EfunBindPhoneNumberActivity extends EfunBaseJsInterface {
    private EfunWebViewTitleAndButtom title;
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sensor may flip between normal and reverse portrait, but landscape is never used.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // 度量屏幕宽度
        int screenWidth = dm.widthPixels;
        // 度量屏幕高度
        int screenHeight = dm.heightPixels;
        // width takes the shorter screen side in either orientation. A 1080x1920 portrait screen
        // gives width = 1080, and a 1920x1080 landscape screen gives height = 1080 and width =
        // height = 1080. Only width is passed on to the title bar.
        int width, height;
        float titleHeight;

        // 横屏还是竖屏
        if (screenWidth > screenHeight) {
            // 横屏
            height = screenHeight;
            width = height;
        } else {
            // 竖屏
            width = screenWidth;
            height = width;
        }
        // With width 1080 this gives 0.1375 × 1080 × 0.85 = 126.225.
        titleHeight = 0.1375f * width * 0.85f;

        title = new EfunWebViewTitleAndButtom(this, width);
        title.init(true, true);

        // The eight listeners are passed by position. By what each one does, they are: close, menu
        // pop-up, back, forward, reload, open in external browser, copy URL and Kakao share.
        // Reordering them changes which action each slot gets. The listeners read wv only when
        // clicked, so assigning wv further down in onCreate is fine.
        title.setClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       finish();
                                   }
                               }, new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                                       int widthW = wm.getDefaultDisplay().getWidth();
                                       int heightW = wm.getDefaultDisplay().getHeight();

                                       // The pop-up is anchored at the title's text view point, at
                                       // the title's X offset and a Y offset of 0.
                                       title.initPopWondow().show(title.getTextViewPoint(), title.getPointX(),0);
                                   }
                               }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The history checks keep back and forward from acting when there is
                        // nothing to move to. setBackAndForwardChange updates the matching images
                        // after each page finishes.
                        if (wv.canGoBack()) {
                            wv.goBack();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (wv.canGoForward()) {
                            wv.goForward();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wv.reload();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /************在外部浏览器打开*****************/
                        Intent intent = new Intent();
                        intent.setAction(android.content.Intent.ACTION_VIEW);
                        // Hands whatever URL the web view currently shows to the system as an
                        // ACTION_VIEW intent, so any app that handles that URL may open it.
                        Uri content_url = Uri.parse(wv.getUrl());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Any failure here is printed and nothing else happens. The success
                            // toast sits after setPrimaryClip inside the try, so it appears only
                            // when the copy went through.
                            ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            ClipData myClip = ClipData.newPlainText("text", wv.getUrl());
                            myClipboard.setPrimaryClip(myClip);
                            Toast.makeText(EfunBindPhoneNumberActivity.this, "복사성공", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                //kakao分享
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分享到kakao
                        efunKakaoShareWidthDownload(EfunBindPhoneNumberActivity.this, wv.getUrl(), null, null);
                    }
                });


        // The web view is made to fill its parent in both directions before it is placed in the
        // title bar's container.
        wv = new EfunWebView(this);
        wv.setLayoutParams(new LinearLayout.LayoutParams(
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                android.widget.LinearLayout.LayoutParams.MATCH_PARENT));
        // ADJUST_RESIZE shrinks the window when the keyboard opens so page inputs stay visible,
        // and STATE_HIDDEN keeps the keyboard closed when the activity starts.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        wv.setBackgroundDrawable(EfunViewConstant.getBitmapDrawable(this,EfunResourceUtil.findDrawableIdByName(this, "efun_kr_bg")));
        // The horizontal bar's range of 0 to 100 matches the values set in onPageStarted (0) and
        // onPageFinished (100).
        pb = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        pb.setMax(100);
        // initWebView receives the progress bar and returns a container, and wv is added to that
        // container. setContentView(title) later shows the whole assembled layout.
        title.initWebView(pb).addView(wv);
        // 获取webView的设置对象
        WebSettings wvs = wv.getSettings();
        wvs.setJavaScriptEnabled(true);
        wvs.setJavaScriptCanOpenWindowsAutomatically(true);
        wvs.setLoadsImagesAutomatically(true);
        wvs.setUseWideViewPort(true);
        wvs.setDomStorageEnabled(true);
        // 1024 × 1024 × 4 = 4,194,304 bytes of app cache, stored under the app's cache directory.
        final int cacheSize = 1024 * 1024 * 4;
        wvs.setAppCacheMaxSize(cacheSize);// 设置缓冲大小，我设的是4M
        String cachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, HTTPS pages may not load HTTP sub-resources. Older versions keep the
            // WebView default.
            wvs.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        wvs.setAppCachePath(cachePath);
        wvs.setAllowFileAccess(true);
        wvs.setAppCacheEnabled(true);
        wvs.setLoadWithOverviewMode(true);

        wv.setWebChromeClient(webChromeClient);
        // Page scripts reach the object returned by openForJava() under the name ESDK.
        wv.addJavascriptInterface(openForJava(), "ESDK");
        wv.setWebViewClient(new WebViewClient() {
            /**
             * 是否安装了kakao客户端
             */
            public boolean checkHasKakao() {
                // Scans every installed package for the KakaoTalk package name and stops at the
                // first match. An empty list gives false.
                List<PackageInfo> packages = getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
                boolean hasKakao = false;

                for (PackageInfo packageInfo : packages) {
                    if (packageInfo.packageName.equals("com.kakao.talk")) {
                        hasKakao = true;
                        break;
                    }
                }

                return hasKakao;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The regex replaces everything from "sign=" up to the next '&' before logging.
                // For example, "p?sign=abc&t=1" is logged as "p?sign=***&t=1", so the signature
                // never reaches the log.
                Log.i("efun", "重加载url:" + url.replaceAll("sign=[^&]*", "sign=***"));
                boolean call;
                if (url.contains("kakaolink://")) {
                    String intentScheme = "intent:";

                    if (url.startsWith(intentScheme)) {
                        url = url.substring(intentScheme.length());
                    }

                    try {
                        if (checkHasKakao()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse(url);
                            intent.setData(uri);
                            startActivity(intent);
                        } else {
                            // Without KakaoTalk, a dialog offers Cancel or a store link instead of
                            // opening the link.
                            AlertDialog.Builder alert;

                            try {
                                // Tries the device-default dialog theme first. Any Exception or
                                // Error from that constructor falls back to the plain builder.
                                alert = new AlertDialog.Builder(EfunBindPhoneNumberActivity.this, android.R.style.Theme_DeviceDefault_Dialog);
                            } catch (Exception | Error e) {
                                alert = new AlertDialog.Builder(EfunBindPhoneNumberActivity.this);
                            }

                            alert.setMessage("카카오톡 앱을 다운받으신 후 다시 진행하세요.");
                            alert.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alert.setNeutralButton("Go to", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The market: scheme needs a store app. When none handles
                                        // it, ActivityNotFoundException switches to the https
                                        // store page.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")));
                                    } catch (ActivityNotFoundException anfe) {
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.kakao.talk")));
                                    }
                                }
                            });
                            alert.show();

                        }

                        call = true;
                    } catch (Exception e) {
                        view.loadUrl(url);
                        call = true;
                    }
                } else {
                    // Every other URL is loaded in this same web view. call is true on every path,
                    // so the WebView's default navigation is always bypassed.
                    view.loadUrl(url);
                    call = true;
                }

                return call;
            };

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // When error detected, call cancel() of SslErrorHandler.
                handler.cancel();
            }

            /**
             * 在开始加载网页时会回调
             */
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page restarts the bar at 0 and shows it. Any exception from the bar is
                // swallowed so page loading goes on.
                try {
                    if (pb != null) {
                        pb.setProgress(0);
                        pb.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            /**
             * 加载完成
             */
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //加载完成
                if (pb != null) {
                    pb.setProgress(100);
                    try {
                        // The bar is set to 100 and held for 100 ms before it is hidden.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pb.setVisibility(View.INVISIBLE);
                }
                // History can change with every page, so the back and forward images are refreshed
                // here.
                setBackAndForwardChange();
            }

        });
        setContentView(title);
        loadURL(EfunBindPhoneNumberActivity.this.getIntent().getExtras());
    }

    /**
     * Maps the web view's history state onto the title's four image states: back on or off, and
     * forward on or off.
     */
    private void setBackAndForwardChange() {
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
        // Reloads from the extras returned by getIntent(); the intent argument is not read here.
        loadURL(EfunBindPhoneNumberActivity.this.getIntent().getExtras());
    }

    private void efunKakaoShareWidthDownload(Context context, String efunShareKaKaoUrl, String efunShareKaKaoImage, String efunShareKaKaoText) {
        // Forwards all four arguments unchanged to the method of the same name on
        // EfunManager.init().
        EfunManager.init().efunKakaoShareWidthDownload(context, efunShareKaKaoUrl, efunShareKaKaoImage, efunShareKaKaoText);
    }

    /**
     * Synchronized on the activity, so two calls cannot interleave. A null bundle only logs.
     * Otherwise otherURL wins over url, and a non-empty bindPhoneNumberUrl is loaded after that,
     * replacing the page just requested.
     */
    public synchronized void loadURL(Bundle bundle) {
        String url;
        if (bundle == null) {
            Log.i("efun", "加载地址失败,bundle为空,请确认后台是否有设置该地址");
        } else {
                url = bundle.getString("otherURL");
                // The empty branch keeps otherURL unchanged as the page to load.
                if(url != null && !url.equals("")){

                }else{
                    // The url extra is only the base; the role, server and user extras are copied
                    // into QuestionParams and appended by buildQuestionUrl. The VIP level is read
                    // from the key "vipLel".
                    url = bundle.getString("url");
                    if(url != null && !url.equals("")){
                        QuestionParams params = new QuestionParams();
                        params.setGameCode(bundle.getString("gameCode"));
                        params.setGameType(bundle.getString("gameType"));
                        params.setLanguage(bundle.getString("language"));
                        params.setQuestionUrl(url);
                        params.setRemark(bundle.getString("remark"));
                        params.setRoleId(bundle.getString("roleId"));
                        params.setRoleName(bundle.getString("roleName"));
                        params.setServerCode(bundle.getString("serverCode"));
                        params.setServerName(bundle.getString("serverName"));
                        params.setUserId(bundle.getString("userId"));
                        params.setViplvl(bundle.getString("vipLel"));
                        url = buildQuestionUrl(params);
                    }
                }
            // trim() keeps a whitespace-only URL from being loaded.
            if (url != null && !url.trim().equals("")) {
                Log.i("efun", "EfunWebView界面加载url:" + url.replaceAll("sign=[^&]*", "sign=***"));
                wv.loadUrl(url);
            } else {
                Log.i("efun", "EfunWebView界面获取到的url为空");
            }
            // These extras are read separately from the url logic above. When serverCode or roleId
            // is absent, string concatenation appends the text "null".
            String bindPhoneNumberUrlStr = bundle.getString("bindPhoneNumberUrl");
            String serverCode = bundle.getString("serverCode");
            String roleId = bundle.getString("roleId");
            if (bindPhoneNumberUrlStr != null && !bindPhoneNumberUrlStr.trim().equals("")) {
                String uid = "";
                String timestamp = "";
                String sign = "";
                try {
                    // The reads run in order, and one catch covers all three. If an earlier read
                    // throws, the values after it keep their "" defaults, and Error is caught as
                    // well as Exception.
                    uid = EfunDatabase.getSimpleString(this, "Efun.db", "EFUN_LOGIN_USER_ID");
                    timestamp = EfunDatabase.getSimpleString(this, "Efun.db",
                            "EFUN_LOGIN_TIMESTAMP");
                    sign = EfunDatabase.getSimpleString(this, "Efun.db",
                            "EFUN_LOGIN_SIGN");
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
                bindPhoneNumberUrlStr = bindPhoneNumberUrlStr + (bindPhoneNumberUrlStr.contains("?") ? "&" : "?") + "platform=" + EfunKRUITools.getPlatform(this)
                        + "&fromType=sdk&uid="
                        + uid
                        + "&sign=" + sign + "&timestamp="
                        + timestamp
                        + "&gameCode=" + EfunResourceUtil.findStringByName(this, "efunGameCode") + "&serverCode=" + serverCode + "&roleId=" + roleId;
                // Masks the sign value the same way as the other log lines.
                Log.i("efun", "綁定手機號碼的url:" + bindPhoneNumberUrlStr.replaceAll("sign=[^&]*", "sign=***"));
                wv.loadUrl(bindPhoneNumberUrlStr);
                EfunKRUITools.copyRequestUrlForTest(this, uid, bindPhoneNumberUrlStr);
            }

        }
    }

    public void onBackPress() {
        finish();
    }

    /**
     * Returns null when the question URL is empty. Otherwise it returns that URL with a query of
     * user, role, device and signing values appended, the signing values coming from Efun.db.
     */
    public String buildQuestionUrl(QuestionParams questionParams) {
        String deviceInfo;
        {

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            String osVersion = EfunLocalUtil.getOsVersion();
            // The result has the form "android_<manufacturer>_<model>_<os version>" and is
            // appended without encoding.
            deviceInfo = "android_" + manufacturer + "_" + model + "_" + osVersion;
        }

        // packageVersion stays 0 when the package lookup throws.
        int packageVersion = 0;

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            packageVersion = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder stringBuilder = new StringBuilder();
        // As in loadURL, '&' is used when the base URL already has a '?', and '?' otherwise.
        if (!EfunStringUtil.isEmpty(questionParams.getQuestionUrl())) {
            if (questionParams.getQuestionUrl().contains("?")) {
                stringBuilder.append(questionParams.getQuestionUrl()).append("&");
            } else {
                stringBuilder.append(questionParams.getQuestionUrl()).append("?");
            }


            String timeStamp = EfunDatabase.getSimpleString(this, "Efun.db",
                    "EFUN_LOGIN_TIMESTAMP");
            String sign = EfunDatabase.getSimpleString(this, "Efun.db", "EFUN_LOGIN_SIGN");


            // loginType comes from the KAKAO constant's toString, lowercased, not from the
            // session. The else branch below runs only if that text is empty.
            String loginType = Constant.LoginType.KAKAO.toString().toLowerCase();

            stringBuilder
                    .append("fromType=" + "app")
                    .append("&uid=" + questionParams.getUserId())
                    .append("&sign=" + sign)
                    .append("&timestamp=" + timeStamp)
                    .append("&gameCode=" + questionParams.getGameCode())
                    .append("&serverCode=" + questionParams.getServerCode())
                    .append("&roleid=" + questionParams.getRoleId())
                    .append("&roleName=" + (questionParams.getRoleName() == null ? "" : URLEncoder.encode(questionParams.getRoleName())))
                    .append("&viplvl=" + questionParams.getViplvl())
                    .append("&deviceinfo=" + deviceInfo)
                    .append("&language=" + questionParams.getLanguage())
                    .append("&platform=" + EfunKRUITools.getPlatform(this))
                    .append("&packageVersion=" + packageVersion);

            if (loginType != null && !loginType.equals("")) {
                stringBuilder.append("&loginType=" + loginType.toLowerCase());
            } else {
                Log.i("efun", "客服接口获取登录类型失败");
            }

            Log.i("efun", stringBuilder.toString().replaceAll("sign=[^&]*", "sign=***"));
            return stringBuilder.toString();

        }

        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed inside a try so a failure there cannot stop the web view
        // teardown below.
        super.onDestroy();
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
        // From API 11 the zoom buttons are hidden through the public setting; older versions go
        // through the reflective helper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            wv.getSettings().setDisplayZoomControls(false);
        } else {
            setZoomControlHide(wv);
        }
        // The web view is hidden, cleared and destroyed, then set to null. Anything that reads wv
        // after this point sees null.
        wv.setVisibility(View.GONE);
        wv.clearView();
        wv.destroyDrawingCache();
        wv.destroy();
        wv = null;
    }

    public void setZoomControlHide(WebView view) {
        try {
            // Looks up getZoomButtonsController by reflection. Any failure during lookup or
            // invocation is printed and ignored.
            Class webview = view.getClass();
            Method method = webview.getMethod("getZoomButtonsController");

            ZoomButtonsController zoomButtonsController = (ZoomButtonsController) method
                    .invoke(view, new Object[]{null});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("efun","onStop!!!!!!!!!");
        // Dismisses the title's pop-up if it is showing when the activity stops. initPopWondow()
        // is called again for each check.
        if(title.initPopWondow() != null) {
            if (title.initPopWondow().isShowing()) {
                title.initPopWondow().dismiss();
            }
        }
    }
}
