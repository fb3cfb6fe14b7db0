/*
 * Turns the user_order_list array of a JSON answer into UserOrder objects, kept in array order.
 */
package com.kakao.gameshop.sdk.response;

import com.kakao.gameshop.sdk.response.model.UserOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of show_user_order_list: the orders of the page asked for.
 */
public class UserOrderListResponse {

    private final List<UserOrder> userOrderList = new ArrayList<UserOrder>();

    public UserOrderListResponse(JSONObject json) throws JSONException {
        // getJSONArray throws when the key is absent or not an array, so a missing list makes
        // construction fail; an empty array gives an empty list.
        JSONArray orders = json.getJSONArray("user_order_list");
        for (int i = 0; i < orders.length(); i++) {
            userOrderList.add(new UserOrder(orders.getJSONObject(i)));
        }
    }

    public List<UserOrder> getUserOrderList() {
        // Returns the internal list itself, so changes made by the caller alter this response.
        return userOrderList;
    }

    @Override
    public String toString() {
        return "UserOrderListResponse{userOrderList=" + userOrderList + "}";
    }
}
