/*
 * Builds a GET report URL for a game event and sends it off the main thread. efunUploadAds posts
 * its work to the activity's UI thread, uses the preferred ads host or falls back to the spare
 * one, and appends fixed query fields. It then hands the URL to a new thread running MyRunnable,
 * which makes the request and logs the response. A report is dropped with an error log when no
 * host is configured or serverCode is empty.
 */
package com.talnora.kr.adsutil.thirdads;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLocalUtil;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunAdsTrackUtil {
	private static EfunAdsTrackUtil adsTrackUtil;

	private EfunAdsTrackUtil(){
		
	}
	
	public static EfunAdsTrackUtil getInstance(){
		if(null==adsTrackUtil){
			adsTrackUtil = new EfunAdsTrackUtil();
		}
		return adsTrackUtil;
	}
	
	/**
	 * Parent event names; the child names below pair with them, and AppsflyerUtil matches
	 * upgradeRole to append the level.
	 */
	public static final String ADS_PARENT_ROLE = "role";
	public static final String ADS_PARENT_NEW_ROLE = "newRole";
	
	public static final String ADS_CHILD_CREATEDROLE = "createdRole";
	public static final String ADS_CHILD_LOGINROLE = "loginRole";
	public static final String ADS_CHILD_FINISHGUIDE = "finishguide";
	public static final String ADS_CHILD_LOGOUTROLE = "logoutRole";
	public static final String ADS_CHILD_UPGRADEROLE = "upgradeRole";
	public static final String ADS_FB_SHARE = "fb_share";
	public static final String ADS_KAKAO_SHARE = "kakao_share";
	public static final String ADS_OPENED_FROM_PUSH_NOTIFICATION = "af_opened_from_push_notification";

	public static final String ADS_REGISTRATION = "registration";
	
	public void efunUploadAds(final Activity context,final String parentEvent,final String childEvent,final String userId,final String serverCode,final String roleId,final String roleName,final String level) {
		// All of the building, including resource lookups, runs inside runOnUiThread, so the
		// caller may be on any thread; only the network call leaves the UI thread.
		context.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.i("efun", "userId : " + userId + "  serverCode : " + serverCode + "  roleId : "
						+ roleId + "  roleName : " + roleName + "  level : " + level + "  parentEvent : " + parentEvent
						+ "  childEvent : " + childEvent);
				String gameCode = EfunResourceUtil.findStringByName(context, "efunGameCode");
				// 将所有需要上传的数据拼装起来,,
				String uploadUrl = "";
				String preferred = EfunResConfiguration.getAdsPreferredUrl(context);
				// Null and empty count as missing, for both the preferred host and the spare host.
				if (preferred == null || "".equals(preferred)) {
					preferred = EfunResConfiguration.getAdsSpareUrl(context);
					if (preferred == null || "".equals(preferred)) {
						Log.e("efun", "广告上报未找到域名");
						return;
					}
				}
				uploadUrl = preferred;
				if (serverCode == null || "".equals(serverCode)) {
					Log.e("efun", "广告上报serverCode为空");
					return;
				}
				// A host ending in "/" gets the path appended directly, otherwise a slash is added
				// first, so neither form ends up with a doubled or missing slash.
				if (uploadUrl.endsWith("/")) {
					uploadUrl = uploadUrl + "ads_events.shtml?1=1";
				} else {
					uploadUrl = uploadUrl + "/ads_events.shtml?1=1";
				}
				
				StringBuilder str = new StringBuilder();
				str.append("&type=efunsdk");
				str.append("&gameCode=").append(Uri.encode(gameCode));
				str.append("&serverCode=").append(Uri.encode(serverCode));
				str.append("&uid=").append(Uri.encode(userId));
				str.append("&roleId=").append(Uri.encode(roleId));
				str.append("&roleName=").append(Uri.encode(roleName));


				str.append("&parentEvent=").append(Uri.encode(parentEvent));
				str.append("&childEvent=").append(Uri.encode(childEvent));
				
				str.append("&roleLevel=").append(Uri.encode(level));
				// Device identifiers are encoded like the other fields, while osVersion appends
				// the SDK level string unencoded.
				str.append("&imei=").append(Uri.encode(EfunLocalUtil.getLocalImeiAddress(context)));
				str.append("&androidid=").append(Uri.encode(EfunLocalUtil.getLocalAndroidId(context)));
				str.append("&osVersion=").append(Build.VERSION.SDK + "");
				str.append("&phoneModel=").append(Uri.encode(EfunLocalUtil.getDeviceType()));

				try {
					// Each value is encoded where it is appended; the fields follow "1=1".
					uploadUrl = uploadUrl + str.toString();
					Log.i("efun", "广告数据上报链接:" + uploadUrl);
					// A fresh thread keeps the UI thread from blocking on the network; type 2
					// selects the ads-report log line in MyRunnable.
					new Thread(new MyRunnable(uploadUrl, 2)).start();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("efun", "上报广告数据:" + e.getMessage());
				}
			}
		});
	}
	
	private class MyRunnable implements Runnable {
		
		/**
		 * type only picks the log label: 0 marks a fb report, and any other value marks the ads
		 * report.
		 */
		int type = 0;
		String url;
		
		MyRunnable(String url, int type) {
			this.url = url;
			this.type = type;
		}
		
		@Override
		public void run() {
			// The GET runs synchronously on this worker thread, and the response body is only
			// logged.
			String str = HttpRequest.get(url);
			if (type == 0) {
				Log.i("efun", "fb数据上报返回值:" + str);
			} else {
				Log.i("efun", "广告数据上报返回值" + str);
			}
		}
	}

}
