/*
 * Starts Facebook app activation through EfunFacebookProxy, catching any Exception or Error so
 * that a failure only prints a stack trace.
 */
package com.talnora.kr.adsutil.thirdads;

import android.content.Context;

import com.talnora.core.tools.EfunLogUtil;
import com.facebook.efun.EfunFacebookProxy;

public class FacebookUtil {
	
	public static void startAds(Context context){
		try {
			EfunFacebookProxy.activateApp(context);
			EfunLogUtil.logI("efun", "广告——>facebook启动");
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}

}
