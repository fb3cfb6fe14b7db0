/*
 * A singleton that forwards app lifecycle and tracking calls to the ad helpers, guarding each call
 * with the KrAdsHelper flag for that integration. onCreate checks the manifest, starts the Popcorn
 * helper when it is enabled, and reports an opened-from-push event when the launching intent
 * carries PUSH_NOTIFICATION_START. s2sRunEvery and s2sResultRunOnlyOne start different
 * integrations. trackEvent sends each event first to the server report in EfunAdsTrackUtil and
 * then, when enabled, to AppsflyerUtil.
 */
package com.talnora.kr.adsutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.check.AndroidManifestCheckHelper;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.kr.adsutil.thirdads.AppsflyerUtil;
import com.talnora.kr.adsutil.thirdads.CashslideUtil;
import com.talnora.kr.adsutil.thirdads.EfunAdsTrackUtil;
import com.talnora.kr.adsutil.thirdads.FacebookUtil;
import com.talnora.kr.adsutil.thirdads.PopcornUtil;
import com.talnora.kr.adsutil.thirdads.TnkUtil;
import com.talnora.kr.adsutil.thirdads.utils.KrAdsHelper;

public class EfunKrAdsUtils {

	private static EfunKrAdsUtils krAdsUtils;
	private EfunKrAdsUtils(){}
	/**
	 * The instance is created lazily on the first call and reused afterwards; it holds no state of
	 * its own.
	 */
	public static EfunKrAdsUtils getInstance(){
		if(null==krAdsUtils){
			krAdsUtils = new EfunKrAdsUtils();
		}
		return krAdsUtils;
	}
	
	
	//用来运行s2s接口的只运行一次的
	public void s2sResultRunOnlyOne(Context context){
		// The two checks are independent, so both integrations may start in the same call.
		if(KrAdsHelper.isCashlide(context)){
			CashslideUtil.startAds(context);
		}
		if(KrAdsHelper.isTnk(context)){
			TnkUtil.startAds(context);
		}
	}
	
	public void onlyOnceForADS(Context context,Intent intent,int startId){
	
	}
	
	public void s2sOnStopServic(Context context,Intent intent){
	
	}

	public void s2sOnDestroy(Context context){
		
	}
	
	/**每次都会运行的
	 * @param context
	 * @param intent
	 * @param startId
	 */
	public void s2sRunEvery(Context context,Intent intent,int startId){
		// When this flag is off, only an error is logged; the AppsflyerUtil start below still
		// depends on its own flag.
		if(KrAdsHelper.isFacebook(context)){
			FacebookUtil.startAds(context);
		}else{
			EfunLogUtil.logE("没有启动facebook广告，请确认ADS_FACEBOOK设置!!");
		}
		if(KrAdsHelper.isAppsflyer(context)){
			AppsflyerUtil.startAds(context);
		}
		
	}
	
	/**
	 * onCreate阶段完成的事情
	 * @param context
	 * @param bundling
	 */
	public void onCreate(Context context, Bundle bundling) {
		// 初始化Popcorn
		EfunLogUtil.logI("efunkr ads onCreate");
		AndroidManifestCheckHelper androidManifestCheckHelper = new AndroidManifestCheckHelper();
		androidManifestCheckHelper.checkAndroidManifest(context);  
		if(KrAdsHelper.isIgaw(context)){
			PopcornUtil.onCreateAdpopcorn(context);
		}
		// The cast requires context to be an Activity, or a ClassCastException is thrown. A
		// missing extra reads as false, so only launches that set it report the event.
		Intent intent = ((Activity) context).getIntent();
		if(intent!=null){
			boolean isPushStart= intent.getBooleanExtra("PUSH_NOTIFICATION_START", false);
			if(isPushStart){
				// The same constant serves as both parent and child event, and every other field
				// is empty. Because efunUploadAds returns early on an empty serverCode, this event
				// reaches only the AppsflyerUtil path.
				trackEvent((Activity) context,EfunAdsTrackUtil.ADS_OPENED_FROM_PUSH_NOTIFICATION, EfunAdsTrackUtil.ADS_OPENED_FROM_PUSH_NOTIFICATION, "", "", "", "", "");
			}
		}
	}

	
	/**
	 * onResume阶段完成的事情
	 * @param context
	 */
	public void onResume(Context context){
		EfunLogUtil.logI("efunkr ads onResume");
		// Resume and pause forward to the Popcorn helper under the same isIgaw flag, which keeps
		// the two calls paired.
		if(KrAdsHelper.isIgaw(context)){
			PopcornUtil.onResumeAdpopcorn(context);
		}
	}

	/**
	 * onPause阶段的广告方法
	 * @param context
	 */
	public void onPause(Context context) {
		EfunLogUtil.logI("efunkr ads onPause");
		if(KrAdsHelper.isIgaw(context)){
			PopcornUtil.onPauseAdpopcorn();
		}
	}
	
	public void onStop(Context context){
	}

	public void onDestory(Context context){
	
	}
	
	/**
	 * parentEvent
		childEvent
		userId (uid)
		serverCode
		roleId
		roleName
		roleLevel
	 */
	public void trackEvent(Activity context,String parentEvent,String childEvent,String userId,String serverCode,String roleId,String roleName,String level){
		//先调用efun的上报
		EfunAdsTrackUtil.getInstance().efunUploadAds(context,parentEvent, childEvent, userId, serverCode, roleId, roleName, level);
		//如果开启了Apsflyer就发送Apsflyer的上报
		if(KrAdsHelper.isAppsflyer(context)){
			// It receives the same arguments as the server report and derives its own event name
			// from them.
			AppsflyerUtil.trackingWithEvent(context,parentEvent, childEvent, userId, serverCode, roleId, roleName, level);
		}
	}
	
}
