/*
 * Holds six base URLs from a settings JSON object: a preferred one and a spare one for each of
 * pay, login and FB. They are read once in the constructor and are final after that.
 */
package com.talnora.core.beans;

import org.json.JSONObject;

/**
 * The pay, login and social (FB) base URLs of the dynamic-domain settings.
 */
public class UrlBean {

    private final String efunPayPreferredUrl;
    private final String efunPaySpareUrl;
    private final String efunLoginPreferredUrl;
    private final String efunLoginSpareUrl;
    private final String efunFbPreferredUrl;
    private final String efunFbSpareUrl;

    /**
     * optString gives "" for a key that is absent, so a settings object lacking some keys still
     * builds, with those getters returning "".
     */
    public UrlBean(JSONObject settings) {
        efunPayPreferredUrl = settings.optString("efunPayPreferredUrl");
        efunPaySpareUrl = settings.optString("efunPaySpareUrl");
        efunLoginPreferredUrl = settings.optString("efunLoginPreferredUrl");
        efunLoginSpareUrl = settings.optString("efunLoginSpareUrl");
        efunFbPreferredUrl = settings.optString("efunFbPreferredUrl");
        efunFbSpareUrl = settings.optString("efunFbSpareUrl");
    }

    public String getEfunPayPreferredUrl() {
        return efunPayPreferredUrl;
    }

    public String getEfunPaySpareUrl() {
        return efunPaySpareUrl;
    }

    public String getEfunLoginPreferredUrl() {
        return efunLoginPreferredUrl;
    }

    public String getEfunLoginSpareUrl() {
        return efunLoginSpareUrl;
    }

    public String getEfunFbPreferredUrl() {
        return efunFbPreferredUrl;
    }

    public String getEfunFbSpareUrl() {
        return efunFbSpareUrl;
    }
}
