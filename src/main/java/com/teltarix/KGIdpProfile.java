/*
 * Copies every key of the provider's JSON into a map and serves values by key. create picks the
 * Kakao subclass from the idpCode field. toJSONString rebuilds JSON from that map.
 */
package com.teltarix;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Profile of the player at the identity provider it signed in with, as key/value pairs.
 */
public class KGIdpProfile {

    public enum KGIdpCode {
        Kakao("kakaocapri"),
        Facebook("facebook"),
        Google("google"),
        Guest("zd3");

        private final String code;

        KGIdpCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }

        public static KGIdpCode fromCode(String code) {
            for (KGIdpCode idpCode : values()) {
                // Case-insensitive, so "Google" and "google" both give Google; an unknown or null
                // code gives null.
                if (idpCode.code.equalsIgnoreCase(code)) {
                    return idpCode;
                }
            }
            return null;
        }
    }

    protected final Map<String, Object> values = new LinkedHashMap<String, Object>();

    protected KGIdpProfile(JSONObject json) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // opt keeps raw JSON types: nested objects stay JSONObject, and a JSON null is stored
            // as JSONObject.NULL.
            values.put(key, json.opt(key));
        }
    }

    /** A Kakao profile for the Kakao IdP, a plain one for the others. */
    static KGIdpProfile create(JSONObject json) {
        // Unlike fromCode, this match is case-sensitive. A missing field reads as "", which yields
        // a plain profile.
        if (KGIdpCode.Kakao.getCode().equals(json.optString("idpCode"))) {
            return new KGKakaoProfile(json);
        }
        return new KGIdpProfile(json);
    }

    public KGIdpCode getIdpCode() {
        // Throws ClassCastException if the stored idpCode is not a string.
        return KGIdpCode.fromCode((String) get("idpCode"));
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object getValue(String key) {
        return get(key);
    }

    public String toJSONString() {
        return new JSONObject(values).toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
