package com.igaworks.adpopcorn.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import org.json.JSONObject;

import java.util.Locale;

/**
 * adPOPcorn state of the app: the advertising id (kept in preferences once known), whether an
 * offerwall request is running, and the offerwall request body.
 */
public class AppSettings {
	/**
	 * The preferences file is private to the app, so the stored advertising id survives restarts
	 * but no other app can read it.
	 */
	private static final String PREFS = "adpopcorn_settings";
	private static final String KEY_ADID = "adid";

	private final SharedPreferences prefs;
	/**
	 * volatile, so a flag set on one thread is seen at once on the others.
	 */
	private volatile boolean requesting;

	AppSettings(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** The offerwall body (JSON) for one page: app, device, advertising id and the page asked for. */
	public String buildParameters(Context context, int pageIndex, String extraFrom) {
		try {
			JSONObject json = new JSONObject();
			json.put("PackageName", context.getPackageName());
			// A missing id goes out as "", so the ADID key is always present in the body.
			json.put("ADID", getAdvertisingId() == null ? "" : getAdvertisingId());
			json.put("PageIndex", pageIndex);
			json.put("ExtraFrom", extraFrom == null ? "" : extraFrom);
			json.put("OSVersion", Build.VERSION.RELEASE);
			json.put("Model", Build.MODEL);
			json.put("Language", Locale.getDefault().getLanguage());
			return json.toString();
		} catch (Exception e) {
			// Any failure still yields a valid JSON body, "{}", and never an exception.
			return "{}";
		}
	}

	public void setRequesting(boolean requesting) {
		this.requesting = requesting;
	}

	/** Initialized once an advertising id (possibly "", when none can be had) has been stored. */
	public boolean isInitialized() {
		// This tests for the key, not its value, so a stored "" still counts as initialized.
		return prefs.contains(KEY_ADID);
	}

	public void setAdvertisingId(Context context, String advertisingId) {
		// null is stored as "", so even a failed lookup marks the settings initialized.
		prefs.edit().putString(KEY_ADID, advertisingId == null ? "" : advertisingId).apply();
	}

	public String getAdvertisingId() {
		return prefs.getString(KEY_ADID, null);
	}
}
