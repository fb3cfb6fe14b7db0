/*
 * Keeps the given JSON object and reads each amount from it on every getter call, so a getter
 * returns null when its key is absent; only to_be_expired is copied into a map, once, at
 * construction.
 */
package com.kakao.gameshop.sdk.response.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Coin balance: paid, bonus and event coins, and the coins that expire by date.
 */
public class CoinBalance {

    private final JSONObject json;
    /**
     * The LinkedHashMap keeps the dates in the order the JSON keys iterator yields them.
     */
    private final Map<String, Integer> toBeExpired = new LinkedHashMap<String, Integer>();

    public CoinBalance(JSONObject json) throws JSONException {
        this.json = json;
        JSONObject expiring = json.optJSONObject("to_be_expired");
        if (expiring != null) {
            Iterator<String> dates = expiring.keys();
            while (dates.hasNext()) {
                String date = dates.next();
                // getInt throws when a value cannot be read as an int, so one bad entry makes the
                // whole constructor fail.
                toBeExpired.put(date, expiring.getInt(date));
            }
        }
    }

    private Integer integer(String key) {
        // has() decides presence and optInt then gives 0 for a present value that is not a number;
        // for example "amount": "abc" reads as 0, not null.
        return json.has(key) ? Integer.valueOf(json.optInt(key)) : null;
    }

    public Integer getAmount() {
        return integer("amount");
    }

    public Integer getAmountPaid() {
        return integer("amount_paid");
    }

    public Integer getAmountBonus() {
        return integer("amount_bonus");
    }

    public Integer getAmountEvent() {
        return integer("amount_event");
    }

    public Integer getCheckExpireDay() {
        return integer("check_expire_day");
    }

    public Map<String, Integer> getToBeExpired() {
        return toBeExpired;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
