/*
 * A single facade through which the game calls the platform: lifecycle hooks, login, logout,
 * unregistering, invitations, notice walls, event and purchase tracking, and Google Play billing.
 * Most calls forward to EfunManager.init(); the rest reach AppsFlyerLib, IgawCommon, EfunEvent,
 * EfunDatabase and SharedPreferences directly. onCreate sets up ad tracking, dynamic URLs and
 * AppsFlyer, so it comes before the other calls. onResume and onPause open and close an IgawCommon
 * session. The instance itself holds nothing beyond the AppsFlyer key.
 */
package com.talnora.os.entrance;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.talnora.ads.call.EfunAdsPlatform;
import com.talnora.ads.event.EfunEvent;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.task.EfunCommandCallBack;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunReportListener;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.kakao.social.callback.EfunKakaoSendMessageListener;
import com.talnora.kakao.social.callback.EfunKakaoUnregisterListener;
import com.talnora.krui.callback.EfunKakaoLoginCallback;
import com.talnora.krui.callback.EfunKakaoLogoutCallback;
import com.talnora.krui.callback.EfunResumeCallback;
import com.talnora.krui.callback.EfunStartCallback;
import com.talnora.krui.inter.EfunManager;
import com.talnora.os.ads.AdvertUtil;
import com.talnora.os.google.BillingActivity;
import com.talnora.permission.popup.PermissionDialog;
import com.talnora.permission.popup.callback.EfunPermissionPopupCallback;
import com.talnora.permission.popup.view.PermissionPopupView;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;
import com.talnora.web.ads.core.EfunOpenWeb;
import com.talnora.web.ads.inter.EfunAdsWeb;
import com.igaworks.IgawCommon;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGLocalPlayer;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class EfunPlatform {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static EfunPlatform egPL = null;
	/**
	 * The key passed to every AppsFlyer startTracking and trackAppLaunch call below.
	 */
	private final String appflyerId = "YOUR_APPSFLYER_DEV_KEY";

	public static EfunPlatform getInstance() {
		return egPL != null ? egPL : (egPL = new EfunPlatform());
	}

	private EfunPlatform() {
	}

	/**
	 * 联系客服
	 * 
	 * @param activity
	 * @param userId
	 *            user id
	 * @param roleId
	 *            登录游戏后获得的游戏角色userID
	 * @param roleName
	 *            登录游戏后获得的游戏角色名称
	 * @param serverCode
	 *            服务器码
	 * @param vipLevel
	 *            VIP等级
	 */
	public void efunCustomer(Activity activity, String userId, String roleId, String roleName, String serverCode, String vipLevel) {
		EfunManager.init().efunCustomer(activity, userId, roleId, roleName, serverCode, vipLevel);
	}

	/**
	 * 事件上报
	 * */
	public void efunAdsOfEvent(Activity context, String userId, String level, String event) {

		// Only upgradeRole has the level appended for AppsFlyer, so level "12" is sent as
		// "upgradeRole12"; EfunEvent always gets the event and level separately.
		if ("upgradeRole".equals(event)) {
			efunAFtrackEvent(context, event + level);
		} else {
			efunAFtrackEvent(context, event);
		}

		Log.i("efun", "event:" + event + " level:" + level);
		
		EfunEvent.logEvent(context, userId, event, level);
	}

	/** 权限框 **/
	public void efunPermissionDialog(Activity activity, EfunPermissionPopupCallback callback) {
		PermissionDialog.popupPermissionDialog(activity, PermissionPopupView.ConfirmPosition.CENTER, callback);
	}

	/**
	 * 系统公告
	 * 
	 * @param act
	 * @param closeCallBack
	 */
	public void efunAdsSystem(Activity act, EfunAdsWeb.CloseCallBack closeCallBack) {
		efunOpenAdsWall(act, closeCallBack, true);
	}

	/**
	 * 公告
	 * 
	 * @param act
	 * @param closeCallBack
	 */
	public void efunAdsWall(Activity act, EfunAdsWeb.CloseCallBack closeCallBack) {
		efunOpenAdsWall(act, closeCallBack, false);
	}

	private void efunOpenAdsWall(Activity act, EfunAdsWeb.CloseCallBack closeCallBack, boolean isSystem) {
		// Records which entry point opened the wall as isSystemNotice in the Efun.web.show
		// preferences, before the wall starts.
		setSharedPre(act, isSystem);
		// The stored login user id, timestamp and sign are handed to ininUrlBean before
		// efunStartNoticeWall is called.
		String uid = EfunDatabase.getSimpleString(act, "Efun.db", "EFUN_LOGIN_USER_ID");
		String time = EfunDatabase.getSimpleString(act, "Efun.db", "EFUN_LOGIN_TIMESTAMP");
		String sign = EfunDatabase.getSimpleString(act, "Efun.db", "EFUN_LOGIN_SIGN");

		EfunAdsWeb adsWeb = new EfunOpenWeb();
		EfunOpenWeb.ininUrlBean(act, uid, sign, time);
		adsWeb.efunStartNoticeWall(act, closeCallBack, "");
	}

	private void setSharedPre(Context context, boolean flag) {
		SharedPreferences.Editor sharedata = context.getSharedPreferences("Efun.web.show", Context.MODE_PRIVATE).edit();
		sharedata.putBoolean("isSystemNotice", flag);
		// commit writes synchronously, so the flag is stored before efunOpenAdsWall continues.
		sharedata.commit();
	}
	private void efunAds(Activity act) {
		
		// Runs in order: activity ad setup, S2S ad init, clearing the unify switch, then the
		// dynamic URL request, whose callback only logs success.
		AdvertUtil.InitActivity(act);
		//初始化S2S广告
		EfunAdsPlatform.initEfunAdsS2S(act);
		EfunSwitchHelper.cleanUnifySwitch(act);
		EfunDynamicUrl.initDynamicUrl(act, EfunResourceUtil.findStringByName(act, "efunGameCode"),EfunResourceUtil.findStringByName(act, "efunDynamicPreUrl"),EfunResourceUtil.findStringByName(act, "efunDynamicSpaUrl"), new EfunCommandCallBack() {
			@Override
			public void cmdCallBack(EfunCommand command) {
				Log.i("efun", "从cdn获取动态域名成功");
			}
		});
	}

	public void onCreate(Activity activity, EfunStartCallback callback) {
		// Logs whether the call came on the main thread.
		String currThread = Looper.getMainLooper() == Looper.myLooper() ? "onCreate当前为主线程" : "onCreate当前不是主线程";
		Log.i("efun", currThread);
		EfunManager.init().onCreate(activity, callback);
		// Ad setup and AppsFlyer start only after EfunManager has handled onCreate.
		efunAds(activity);
		efunAFInit(activity);
	}

	/**
	 * 登录
	 */
	public void efunLogin(Activity ctx, KGIdpProfile.KGIdpCode idpCode, EfunKakaoLoginCallback callback) {

		try {
			// Logs a Base64 SHA digest of each signing certificate; lookup or digest failures are
			// ignored and login goes ahead either way.
			PackageInfo packageinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signs = packageinfo.signatures;
			for (Signature sign : signs) {
				MessageDigest md = null;
				md = MessageDigest.getInstance("SHA");

				md.update(sign.toByteArray());
				Log.i("efunLog", "hashkey=" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
		}
		// A null identity-provider code opens the custom login UI; any other code logs in with
		// that provider directly.
		if (idpCode == null) {
			EfunManager.init().loginWithCustomUI(ctx, callback);
		} else {
			EfunManager.init().loginWithIdpCode(ctx, idpCode, callback);
		}
	}

	/**
	 * 登出
	 */
	public void efunLoginOut(Activity activity, boolean allowAlert, EfunKakaoLogoutCallback callback) {
		EfunManager.init().logout(activity, allowAlert, callback);
	}

	/**
	 * 解绑
	 * 
	 * @param activity
	 * @param userId
	 * @param callback
	 */
	public void efunUnregister(Activity activity, String userId, EfunKakaoUnregisterListener callback) {
		EfunManager.init().unregister(activity, userId, callback);
	}

	/**
	 * kakao ID
	 * 
	 */
	public String efunKakaoId() {
		// Reads the id of KGLocalPlayer's current player, so it depends on one being set.
		return KGLocalPlayer.getCurrentPlayer().getPlayerId();
	}

	/**
	 * 邀请(入口此处做了登录判断)
	 * 
	 * @param activity
	 * @param userId
	 *            用户ID
	 * @param serverCode
	 *            服务器码
	 * @param serverName
	 *            服务器名称
	 * @param roleId
	 *            游戏角色ID
	 * @param roleName
	 *            游戏角色名称
	 * @param requestCode
	 *            请求码，作为消息参数${tag1}发送
	 * @param callback
	 */
	public void efunKakaoInvite(Activity activity, String userId, String serverCode, String serverName, String roleId, String roleName, String requestCode,
			EfunKakaoSendMessageListener callback) {
		// Users who fail isKakaoUser see a one-button dialog, and the method returns without
		// calling the callback.
		if (!isKakaoUser()) {
			AlertDialog.Builder build = new AlertDialog.Builder(activity).setMessage(Html.fromHtml("kakao 계정을 연동시켜야만 진입 가능합니다"))
					.setNegativeButton("Cancel", null);
			build.show();
			return;
		}
		// The nickname and the request code fill the ${sender_name} and ${tag1} placeholders of
		// the message template.
		String nickname = ((KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile()).getNickname();
		Log.i("efun", "niceName:" + nickname);
		Map<String, String> params = new HashMap<String, String>();
		params.put("${sender_name}", nickname);
		params.put("${tag1}", requestCode);
		EfunManager.init().efunKakaoInvite(activity, userId, serverCode, serverName, roleId, roleName, params, callback);
	}

	/**
	 * 是否为kakao登录用户
	 * 
	 * @return
	 */
	public boolean isKakaoUser() {
		// Any identity code other than Guest counts as true.
		return KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Guest;
	}

	/**
	 * 绑定
	 * 
	 * @param activity
	 */
	public void efunBindAccount(Activity activity) {
		EfunManager.init().efunBindAccount(activity, "");
	}

	public void onResume(Activity activity, EfunResumeCallback callback) {
		String currThread = Looper.getMainLooper() == Looper.myLooper() ? "onCreate当前为主线程" : "onCreate当前不是主线程";
		Log.i("efun", currThread);
		EfunManager.init().onResume(activity, callback);
		// A session starts on every resume and is ended in onPause.
		IgawCommon.startSession(activity);
	}

	public void onPause(Activity activity) {
		EfunManager.init().kakaoPause(activity);
		IgawCommon.endSession();
	}

	public void showLogin(Context context) {
		if (!isKakaoUser()) {
			// Shows a short toast only to guest users; otherwise it does nothing.
			Toast.makeText(context, "게스트 계정으로 접속 중입니다", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * googleplay-pay
	 */
	public void efunGooglePay(Context ctx, String userId, String serverCode, String efunLevel, String remark, String roleId, String skuPayId, final EfunReportListener listener) {

		// The listener maps the wallet result: on success it passes the two order ids with the
		// other six arguments null; on anything else it calls efunError.
		EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {

			@Override
			public void efunWallet(EfunBaseWalletBean wallet) {
				if (wallet.isPurchaseSuccess()) {
					listener.efunWallet(wallet.getEfunOrderId(), wallet.getOrderId(), null, null, null, null, null, null);
				} else {
					listener.efunError();
				}
			}
		});
		Intent intent = new Intent(ctx, BillingActivity.class);
		// With SINGLE_TOP, an instance of BillingActivity already on top gets the intent through
		// onNewIntent instead of a new instance being started.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The purchase parameters are passed to BillingActivity as string extras under these keys,
		// with the store fixed to "google".
		Bundle b = new Bundle();
		b.putString("userId", userId);
		b.putString("creditId", roleId);
		b.putString("serverCode", serverCode);
		b.putString("remark", remark);
		b.putString("roleId", roleId);
		b.putString("level", efunLevel);
		b.putString("skuPayId", skuPayId);
		b.putString("paystore", "google");
		intent.putExtras(b);
		ctx.startActivity(intent);
	}

	/**
	 * AppsFlyer初始化
	 */
	public void efunAFInit(Activity context) {
		// Sets the device identifiers, a fixed app user id and USD as currency, then starts
		// tracking and reports the app launch.
		AppsFlyerLib.getInstance().setImeiData(EfunLocalUtil.getLocalImeiAddress(context));
		AppsFlyerLib.getInstance().setAndroidIdData(EfunLocalUtil.getLocalAndroidId(context));
		AppsFlyerLib.getInstance().setAppUserId("My-Unique-ID");

		AppsFlyerLib.getInstance().setCurrencyCode("USD");
		AppsFlyerLib.getInstance().startTracking(context.getApplication(), appflyerId);
		AppsFlyerLib.getInstance().trackAppLaunch(context, appflyerId);
	}

	/**
	 * AppsFlyer事件上报
	 **/
	public void efunAFtrackEvent(Activity context, String event) {
		Log.i("efun", "appsflyer-event:" + event);
		// Repeats the identifier setup, currency and startTracking on every call, then sends the
		// event with no values.
		AppsFlyerLib.getInstance().setImeiData(EfunLocalUtil.getLocalImeiAddress(context));
		AppsFlyerLib.getInstance().setAndroidIdData(EfunLocalUtil.getLocalAndroidId(context));
		AppsFlyerLib.getInstance().setAppUserId("My-Unique-ID");

		AppsFlyerLib.getInstance().setCurrencyCode("USD");

		AppsFlyerLib.getInstance().startTracking(context.getApplication(), appflyerId);
		// 添加事件调用
		AppsFlyerLib.getInstance().trackEvent(context, event, null);
	}

	public void efunAftractEventPayment(Activity context, final double payMoney, final String userId) {
		Log.i("efun", "appsflyer-payevent:" + payMoney + "  " + userId);
		AppsFlyerLib.getInstance().setImeiData(EfunLocalUtil.getLocalImeiAddress(context));
		AppsFlyerLib.getInstance().setAndroidIdData(EfunLocalUtil.getLocalAndroidId(context));
		AppsFlyerLib.getInstance().setAppUserId("My-Unique-ID");

		AppsFlyerLib.getInstance().setCurrencyCode("USD");
		AppsFlyerLib.getInstance().startTracking(context.getApplication(), appflyerId);

		// For example, payMoney 4.99 is sent as an af_purchase event with af_revenue 4.99,
		// af_currency USD and the user id as af_content_id.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("af_revenue", payMoney); // 用户购买游戏道具的美元数额
		eventValue.put("af_currency", "USD");
		eventValue.put("af_content_type", "category_a");
		eventValue.put("af_content_id", userId);

		// 添加事件调用
		AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
	}

}
