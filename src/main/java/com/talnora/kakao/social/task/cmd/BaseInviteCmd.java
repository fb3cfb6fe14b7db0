/*
 * Builds and sends the signed POST requests shared by the invite, gift and reward commands.
 * execute fills any unset URL, game code, language or app key from the dynamic URL settings or the
 * resource configuration, stamps the current time, and starts params with the common fields and
 * the subclass signature. Each subclass calls super.execute first, then adds its own params,
 * appends its endpoint to both URLs with checkUrl and calls httpPost. The reply is kept in
 * response and read back through getResponse.
 */
package com.talnora.kakao.social.task.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.task.command.abstracts.EfunCommand;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.url.EfunDynamicUrl;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseInviteCmd extends EfunCommand {

	protected Context context;
	protected String appkey;
	protected String timeStamp;
	protected String gamecode;
	protected String language;
	protected String activityCode;
	protected String uid;
	protected String serverCode;
	protected String roleid;
	protected String preferredUrl;
	protected String sparedUrl;
	/**
	 * Stays null until httpPost runs and gets a reply.
	 */
	protected String response;
	protected Map<String, String> params;

	public BaseInviteCmd(Context context) {
		this.context = context;

	}

	/**
	 * 签名
	 */
	protected abstract String makeSignature();

	@Override
	public void execute() throws Exception {
		// A fresh map on every call, so params from an earlier run are not carried over.
		params = new HashMap<>();

		if (context == null) {
			// Only logged: execution goes on and the configuration lookups below still receive the
			// null context.
			EfunLogUtil.logE("BaseInviteCmd context is null");
		}
		// A URL given through the setters wins; otherwise the dynamic URL bean is tried, then the
		// configured value.
		if (TextUtils.isEmpty(preferredUrl)) {
			if (EfunDynamicUrl.getUrlBean(context) != null) {
				preferredUrl = EfunDynamicUrl.getUrlBean(context).getEfunFbPreferredUrl();
			}

			if (TextUtils.isEmpty(preferredUrl)) {
				preferredUrl = EfunResConfiguration.getFBPreferredUrl(context);
			}
		}
		if (TextUtils.isEmpty(sparedUrl)) {
			if (EfunDynamicUrl.getUrlBean(context) != null) {
				sparedUrl = EfunDynamicUrl.getUrlBean(context).getEfunFbSpareUrl();
			}

			if (TextUtils.isEmpty(sparedUrl)) {
				sparedUrl = EfunResConfiguration.getFBSpareUrl(context);
			}
		}
		if (TextUtils.isEmpty(gamecode)) {
			gamecode = EfunResConfiguration.getGameCode(context);
		}
		if (TextUtils.isEmpty(language)) {
			language = EfunResConfiguration.getSDKLanguage(context);
		}
		if (TextUtils.isEmpty(appkey)) {
			appkey = EfunResConfiguration.getAppKey(context);
		}
		// Set before makeSignature is called, because every subclass signature includes the
		// timestamp.
		timeStamp =  System.currentTimeMillis() +"";

		params.put("gameCode", gamecode);
		// The signature is computed here, after appkey, gamecode and timeStamp are resolved, but
		// before subclasses add their own params.
		params.put("signature", makeSignature());
		params.put("language", language);
		params.put("timestamp", timeStamp);
		if (!TextUtils.isEmpty(activityCode)) {
			params.put("activityCode", activityCode);
		}

	}

	protected void httpPost() {
		if (!TextUtils.isEmpty(preferredUrl)) {
			EfunLogUtil.logI(" preferredUrl:" + preferredUrl + "  params:" + params);
			response = HttpRequest.post(preferredUrl, params);
		}
		// The spare URL is used only when the preferred call gave an empty or null reply, or was
		// skipped because the preferred URL was empty.
		if (TextUtils.isEmpty(response) && !TextUtils.isEmpty(sparedUrl)) {
			EfunLogUtil.logI(" spareUrl:" + sparedUrl + "  params:" + params);
			response = HttpRequest.post(sparedUrl, params);
		}
		EfunLogUtil.logI(" response : " + response);
	}

	@Override
	public String getResponse() {
		return response;
	}

	/**
	 * Joins a base URL and a path with exactly one slash, e.g. "base" + "x.shtml" gives
	 * "base/x.shtml", and "base/" gives the same. An empty base returns "", which makes httpPost
	 * skip that URL.
	 */
	public static String checkUrl(String urlHttp, String url) {
		String temUrlStr = "";
		if (TextUtils.isEmpty(urlHttp)) {
			return temUrlStr;
		}
		StringBuffer checkUrl = new StringBuffer(urlHttp);
		if (!urlHttp.endsWith("/")) {
			checkUrl.append("/");
		}
		checkUrl.append(url);
		return checkUrl.toString();

	}
	
	public void setPreferredUrl(String preferredUrl) {
		this.preferredUrl = preferredUrl;
	}

	public void setSparedUrl(String sparedUrl) {
		this.sparedUrl = sparedUrl;
	}

	public void setGamecode(String gamecode) {
		this.gamecode = gamecode;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	public void setActivityCode(String activityCode) {
		this.activityCode = activityCode;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setServerCode(String serverCode) {
		this.serverCode = serverCode;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

}
