package com.privelix.passport;

import android.content.Context;

import org.json.JSONObject;

/**
 * Passport base of the SDK bridge: holds the host Activity and the game's callback object, and
 * declares the calls the game makes.
 */
public abstract class WYDSDKPort {

    /**
     * Both fields stay null until set, and nothing here checks them.
     */
    private Context context;
    private Object callBackObj;

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setcallBackObj(Object callBackObj) {
        this.callBackObj = callBackObj;
    }

    public Object getcallBackObj() {
        return callBackObj;
    }

    /** The value under key as a string; "" for a null object or a missing key. */
    public String getJsonString(JSONObject object, String key) {
        // A present value that is not a string comes back in its text form.
        return object == null ? "" : object.optString(key, "");
    }

    public abstract void init(String json);

    public abstract void login(String json);

    public abstract void enterPlatform(String json);

    public abstract void startPurchase(String json);

    public abstract void others(String json);

    public abstract void logout(String json);

    /**
     * This is the only call that returns a value; the others are void and take a json string.
     */
    public abstract boolean doExit();
}
