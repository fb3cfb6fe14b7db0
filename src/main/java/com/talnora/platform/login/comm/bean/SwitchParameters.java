package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * Answer of the switch server: the raw JSON (null when the lookup failed), its top-level code, the
 * URL asked and the entries of the cafe, social and service types (null when absent).
 */
public class SwitchParameters {

    private final String response;
    private final String requestCompleteUrl;
    private JSONObject json;

    public SwitchParameters(String response, String requestCompleteUrl) {
        this.response = response;
        this.requestCompleteUrl = requestCompleteUrl;
        // A null or malformed response leaves an empty object, so getCode and the bean getters
        // return null instead of throwing.
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public String getResponse() {
        return response;
    }

    public String getCode() {
        // Null, not "", when the answer has no code.
        return json.optString("code", null);
    }

    public String getRequestCompleteUrl() {
        return requestCompleteUrl;
    }

    private SwitchKRplatformBean getBean(String type) {
        JSONObject entry = json.optJSONObject(type);
        // Null when the type is missing or not an object; each call builds a new bean.
        return entry == null ? null : new SwitchKRplatformBean(entry);
    }

    public SwitchKRplatformBean getSwitchCafeBean() {
        return getBean("cafe");
    }

    public SwitchKRplatformBean getSwitchSocialBean() {
        return getBean("social");
    }

    public SwitchKRplatformBean getSwitchServiceBean() {
        return getBean("service");
    }
}
