/*
 * Handles the outcomes of a third-party login. An error shows its description in a toast and logs
 * the code. The command hook fills the login command with dynamic URLs. A success shows the server
 * message and reports a "registration" ad event, at most once, guarded by a boolean flag stored in
 * "KRLOGIN.db".
 */
package com.talnora.os.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.beans.UrlBean;
import com.talnora.core.db.EfunDatabase;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;
import com.talnora.kr.adsutil.EfunKrAdsUtils;
import com.talnora.krui.common.EfunBaseCommon;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.platform.login.comm.execute.EfunBaseCmd;

public class EfunUserCommon extends EfunBaseCommon {
	@Override
	protected void efunThirdLoginError(Context mContext, String errorCode, String errorDesc) {
		Toast.makeText(mContext, errorDesc, Toast.LENGTH_SHORT).show();
		EfunLogUtil.logI("efun", "第三方登录失败:" + errorCode + ":" + errorDesc);
	}
	
	@Override
	protected void efunThirdLoginSetCommon(Context mContext, EfunBaseCmd common) {
		setEfunCommond(mContext, common);
	}
	
	@Override
	protected void efunThirdLoginSuccess(Context mContext, LoginParameters loginParameters) {
		Toast.makeText(mContext, loginParameters.getMessage(), Toast.LENGTH_SHORT).show();
		/** 开始统计注册情况 **/
		try {
			// 判断是否已经上报过注册，只上报一次
			boolean hasRegister = EfunDatabase.getSimpleBoolean(mContext, "KRLOGIN.db", "hasRegister");
			Log.i("efun", "已注册过? :  " + hasRegister);
			if (!hasRegister) {
				// The cast needs an Activity context. A ClassCastException here, or any failure in
				// trackEvent, goes to the catch below before the flag is saved, so the report is
				// tried again on the next successful login.
				EfunKrAdsUtils.getInstance().trackEvent((Activity) mContext, "registration", "registration", "", "", "", "", "");
				/** 保存已经上报过注册 **/
				EfunDatabase.saveSimpleInfo(mContext, "KRLOGIN.db", "hasRegister", true);
			} else {
				Log.i("efun", "非首次注册，不上报");
			}
		} catch (Exception e) {
			Log.e("efun", "注册成功后，上报注册失败");
		}
		/** 结束统计注册情况 **/
	}

	/**
	 * 设置登录命令的动态域名
	 */
	private static void setEfunCommond(Context context, EfunBaseCmd comand) {
		UrlBean urlBean = EfunDynamicUrl.getUrlBean(context);
		try {
			// Both the preferred and the spare login URL must be non-null and non-empty. If either
			// is missing, the command keeps whatever URLs it already had.
			if (urlBean != null && urlBean.getEfunLoginPreferredUrl() != null
					&& !urlBean.getEfunLoginPreferredUrl().equals("")
					&& urlBean.getEfunLoginSpareUrl() != null
					&& !urlBean.getEfunLoginSpareUrl().equals("")) {
				comand.setPreferredUrl(urlBean.getEfunLoginPreferredUrl());
				comand.setSparedUrl(urlBean.getEfunLoginSpareUrl());
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名成功!");
			} else {
				EfunLogUtil.logI("efun", "登录相关部分获取动态域名失败!");
			}
		} catch (Exception e) {
			// Exceptions are only logged and never rethrown, so a URL lookup failure does not stop
			// the login command.
			EfunLogUtil.logI("efun", "登录相关部分获取动态域名出现Exception:" + e.toString());
		}

	}
}
