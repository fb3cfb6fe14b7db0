package com.talnora.platform.login.comm.bean;

import org.json.JSONObject;

/**
 * One switch entry (cafe, social, service): page url, code ("1000" = show), the artificial and
 * audited flags and the entry's raw JSON.
 */
public class SwitchKRplatformBean {

    private final String url;
    private final String code;
    private final String artificial;
    private final String audited;
    private final String rawdata;

    public SwitchKRplatformBean(JSONObject entry) {
        // optString gives "" for a missing key, so these fields are never null; test with isEmpty.
        url = entry.optString("url");
        code = entry.optString("code");
        artificial = entry.optString("artificial");
        audited = entry.optString("audited");
        // Holds only this entry's JSON, not the whole switch answer.
        rawdata = entry.toString();
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getArtificial() {
        return artificial;
    }

    public String getAudited() {
        return audited;
    }

    public String getRawdata() {
        return rawdata;
    }
}
