/*
 * Asks the switch helper for the "service" entry and, when it is on and has a URL, opens
 * EfunWebViewActivity on that URL with the player details in the extras.
 */
package com.talnora.krui.inter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.krui.Fragment.login.base.EfunWebViewActivity;
import com.talnora.platform.login.comm.bean.SwitchKRplatformBean;
import com.talnora.platform.login.comm.bean.SwitchParameters;
import com.talnora.platform.login.comm.callback.OnEfunSwitchCallBack;
import com.talnora.platform.login.comm.utils.EfunSwitchHelper;

/**
 * Customer service: opens the "service" switch page in EfunWebViewActivity with the player's
 * details.
 */
class EfunUserCustomer {

	static void startCustomer(final Activity activity, final Bundle bundle, final String userId, final String roleId,
			final String roleName, final String serverCode, final String vipLel) {
		EfunSwitchHelper.switchInitByTypeNames(activity, "service", new OnEfunSwitchCallBack() {
			@Override
			public void switchCallBack(SwitchParameters switchParameters) {
				// Null switch parameters count the same as a missing service entry.
				SwitchKRplatformBean service = switchParameters == null ? null : switchParameters.getSwitchServiceBean();
				// Anything but code "1000" with a non-empty URL only logs and returns; no page
				// opens and the caller is not told.
				if (service == null || !"1000".equals(service.getCode()) || service.getUrl() == null || service.getUrl().equals("")) {
					Log.e("efun", "客服地址未配置或未开启");
					return;
				}
				// The caller's bundle is filled in place, so these keys replace any of the same
				// name it already had.
				bundle.putString("otherURL", "");
				bundle.putString("url", service.getUrl());
				bundle.putString("userId", userId);
				bundle.putString("roleId", roleId);
				bundle.putString("roleName", roleName);
				bundle.putString("serverCode", serverCode);
				bundle.putString("vipLel", vipLel);
				// Game code and language come from the SDK configuration, not from the caller.
				bundle.putString("gameCode", EfunResConfiguration.getGameCode(activity));
				bundle.putString("language", EfunResConfiguration.getSDKLanguage(activity));
				Intent intent = new Intent(activity, EfunWebViewActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
	}
}
