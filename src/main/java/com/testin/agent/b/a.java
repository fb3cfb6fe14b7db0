package com.testin.agent.b;

import org.json.JSONObject;

/**
 * One report item: its report type, its kind (10 submit, 11 exception), a title, the stack text,
 * extra text, the app it came from and its time. Stored as JSON.
 */
public class a {
    /**
     * The report type, written as "type" in JSON.
     */
    public final int a;
    final int kind;
    /**
     * The title, written as "title".
     */
    public final String b;
    public final String stack;
    public final String extra;
    public final String app;
    public final long time;

    public a(int reportType, int kind, String title, String stack, String extra, String app, long time) {
        this.a = reportType;
        this.kind = kind;
        this.b = title;
        this.stack = stack;
        this.extra = extra;
        this.app = app;
        this.time = time;
    }

    /**
     * Kind 11 is uploaded as an exception; every other kind is uploaded as a submit (see c.b()).
     */
    public int c() {
        return kind;
    }

    public JSONObject toJson() throws Exception {
        return new JSONObject().put("type", a).put("kind", kind).put("title", b).put("stack", stack)
                .put("extra", extra).put("app", app).put("time", time);
    }

    public static a fromJson(JSONObject json) {
        // Missing fields read as 0 or "" and do not fail.
        return new a(json.optInt("type"), json.optInt("kind"), json.optString("title"), json.optString("stack"),
                json.optString("extra"), json.optString("app"), json.optLong("time"));
    }
}
