/*
 * Wraps the EfunAF tracker so that startAds begins tracking and trackingWithEvent sends one named
 * event, both catching any Exception or Error so that failures are printed rather than thrown to
 * the caller.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.ads.appsflyer.EfunAF;
import com.talnora.core.tools.EfunLogUtil;

public class AppsflyerUtil {
	
	public static void startAds(Context context){
		try {
			EfunLogUtil.logI("efun", "广告——>appflyer: 启动上报开始");
			EfunAF.getInstance().startTracking(context);
			EfunLogUtil.logI("efun", "广告——>appflyer: 启动上报结束");
		} catch(Exception | Error e) {
			e.printStackTrace();
		}
	}
	
	public static void trackingWithEvent(Context context,String parenEevent,String chlidEevent,String userId,String serverCode,String roleId,String roleName,String level){
			try {
				String eventName;
				// The child event wins when it is present; for example, parent "role" with child
				// "loginRole" sends "loginRole".
				if(TextUtils.isEmpty(chlidEevent)){
					eventName = parenEevent;
				}else{
					eventName = chlidEevent;
				}
				
				// 升级事件名附带等级
				if(EfunAdsTrackUtil.ADS_CHILD_UPGRADEROLE.equals(eventName)){
					// For example, "upgradeRole" at level 10 becomes "upgradeRole_l10".
					eventName = eventName+"_l"+level;
				}
				
				// This is reached when both event names are empty, and then nothing is sent.
				if(TextUtils.isEmpty(eventName)){
					EfunLogUtil.logE("Appsflyer上报有误，事件为空");
				}
				else {
					EfunLogUtil.logI("efun", "广告——>appflyer:" + eventName + "开始");
					EfunAF.getInstance().addGameTrackingEvent(context, eventName);
					EfunLogUtil.logI("efun", "广告——>appflyer:" + eventName + "完毕");
				}
			} catch(Exception | Error e) {
				e.printStackTrace();
			}
	}

}
