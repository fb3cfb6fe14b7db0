/*
 * Wraps the coin_balance object of a JSON answer in a CoinBalance; because it is read with
 * optJSONObject, a missing or non-object value gives null instead of an exception.
 */
package com.kakao.gameshop.sdk.response;

import com.kakao.gameshop.sdk.response.model.CoinBalance;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of show_coin_balance; the balance is null when the answer holds none.
 */
public class CoinBalanceResponse {

    private final CoinBalance coinBalance;

    public CoinBalanceResponse(JSONObject json) throws JSONException {
        JSONObject balance = json.optJSONObject("coin_balance");
        // A JSONException can still come from the CoinBalance constructor while it reads
        // to_be_expired.
        coinBalance = balance == null ? null : new CoinBalance(balance);
    }

    public CoinBalance getCoinBalance() {
        return coinBalance;
    }

    @Override
    public String toString() {
        return "CoinBalanceResponse{coinBalance=" + coinBalance + "}";
    }
}
