package com.testin.agent.c;

import org.json.JSONObject;

/**
 * One entry of an upload: its kind ("submit" or "exception") and its payload.
 */
public class m {
    /**
     * Defaults, so a() gives an empty kind and payload if nothing was set.
     */
    private String kind = "";
    private JSONObject payload = new JSONObject();

    public void a(String kind) {
        this.kind = kind;
    }

    public void b(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Gives {"type": kind, "data": payload}, or an empty object if building it fails.
     */
    public Object a() {
        try {
            return new JSONObject().put("type", kind).put("data", payload);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
