/*
 * Reads each order field on demand from the kept JSON object through three typed helpers. A getter
 * returns null only when its key is absent, and toString gives back the JSON text.
 */
package com.kakao.gameshop.sdk.response.model;

import org.json.JSONObject;

/**
 * One order of the user; a field the answer does not hold is null.
 */
public class UserOrder {

    /**
     * Stored by reference, so later changes to the passed object show through every getter.
     */
    private final JSONObject json;

    public UserOrder(JSONObject json) {
        this.json = json;
    }

    private Long longValue(String key) {
        // optLong returns 0 for a present value that cannot be read as a number, so "trade_no":
        // "x" gives 0, not null.
        return json.has(key) ? Long.valueOf(json.optLong(key)) : null;
    }

    private Integer integer(String key) {
        // Same presence rule as longValue; a present number beyond the int range is narrowed by
        // optInt rather than reported.
        return json.has(key) ? Integer.valueOf(json.optInt(key)) : null;
    }

    private String string(String key) {
        // optString turns any present value into text, so a number such as 12 comes back as "12".
        return json.has(key) ? json.optString(key) : null;
    }

    public Long getTradeNo() {
        return longValue("trade_no");
    }

    public String getAccountId() {
        return string("account_id");
    }

    public String getDeviceType() {
        return string("device_type");
    }

    public String getDeveloperPayload() {
        return string("developer_payload");
    }

    public String getServiceUserId() {
        return string("service_user_id");
    }

    public String getDate() {
        return string("date");
    }

    public Long getOrderId() {
        return longValue("order_id");
    }

    public Integer getOrderStatus() {
        return integer("order_status");
    }

    public Integer getOrderAmount() {
        return integer("order_amount");
    }

    public String getCancelTime() {
        return string("cancel_time");
    }

    public Integer getCapriAppId() {
        return integer("capri_app_id");
    }

    public String getApprovalTime() {
        return string("approval_time");
    }

    public String getItemCode() {
        return string("item_code");
    }

    public String getItemName() {
        return string("item_name");
    }

    public Long getItemId() {
        return longValue("item_id");
    }

    public String getGcenterAppId() {
        return string("gcenter_app_id");
    }

    public Long getUserId() {
        return longValue("user_id");
    }

    public String getClientId() {
        return string("client_id");
    }

    public Long getPayId() {
        return longValue("pay_id");
    }

    public String getOrderToken() {
        return string("order_token");
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
