package com.talnora.krui.util;

import android.content.Context;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.kakao.social.task.bean.EfunResponseEntityBase;
import com.talnora.kakao.social.task.bean.EfunUniControlBean;

import org.json.JSONObject;

/**
 * Parsers of the server answers and helpers for the URLs of the account screens.
 */
public class EfunKRUITools {

	/**
	 * Reads code and message of an answer. Never null: a bad answer gives empty fields.
	 */
	public static EfunResponseEntityBase parseBaseResponseEntity(String response) {
		EfunResponseEntityBase bean = new EfunResponseEntityBase();
		parse(bean, response);
		return bean;
	}

	/**
	 * Reads the "invite" switch of a switch answer (or the answer itself when it has no such
	 * entry). Never null.
	 */
	public static EfunUniControlBean parseUniControlBean(String response) {
		EfunUniControlBean bean = new EfunUniControlBean();
		JSONObject json = parse(bean, response);
		// Null when the answer could not be parsed, leaving both extra fields null.
		if (json != null) {
			bean.setActivityNoticeType(json.optString("activityNoticeType"));
			bean.setExplainUrl(json.optString("explainUrl"));
		}
		return bean;
	}

	/**
	 * On a null or unparsable answer it logs and returns null, and code and message stay null.
	 */
	private static JSONObject parse(EfunResponseEntityBase bean, String response) {
		try {
			JSONObject json = new JSONObject(response);
			// An "invite" object wins over the top level, for parseBaseResponseEntity too:
			// {"code":"1000","invite":{"code":"1001"}} reads "1001".
			if (json.optJSONObject("invite") != null) {
				json = json.getJSONObject("invite");
			}
			// optString gives "" for a missing key.
			bean.setCode(json.optString("code"));
			bean.setMessage(json.optString("message"));
			return json;
		} catch (Exception e) {
			Log.e("efun", "parse response error: " + response);
			return null;
		}
	}

	/** Platform tag put in the URLs of the web pages and the points host. */
	public static String getPlatform(Context context) {
		return EfunResourceUtil.findStringByName(context, "efunAppPlatform");
	}

	/** Logs the signed URL a page loads for a user, with the sign masked. */
	public static void copyRequestUrlForTest(Context context, String uid, String url) {
		// The log masks the sign value: "a=1&sign=abc&b=2" becomes "a=1&sign=***&b=2". A null url
		// logs as "null".
		Log.i("efun", "uid " + uid + " url: " + String.valueOf(url).replaceAll("sign=[^&]*", "sign=***"));
	}
}
