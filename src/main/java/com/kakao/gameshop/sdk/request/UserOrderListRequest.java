/*
 * Builds a GET request for a user's order list from a game shop payment API. The paging window and
 * date range given at construction go into the URL's query string together with the current
 * session's access token, so the request carries no body.
 */
package com.kakao.gameshop.sdk.request;

import com.kakao.auth.Session;
import com.kakao.auth.network.request.ApiRequest;
import com.kakao.gameshop.sdk.GameShopServerProtocol;
import com.kakao.network.helper.QueryString;

public class UserOrderListRequest extends ApiRequest {

    private final int offset;
    private final int limit;
    private final String fromDate;
    private final String toDate;

    /**
     * Values are stored exactly as passed; nothing here checks ranges or null dates before they
     * are written into the query.
     */
    public UserOrderListRequest(int offset, int limit, String fromDate, String toDate) {
        this.offset = offset;
        this.limit = limit;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public String getUrl() {
        //base url
        String url = "https://" + GameShopServerProtocol.GAME_COMMON_API_AUTHORITY + "/gameshop/v1/payment/show_user_order_list";

        QueryString queryString = new QueryString();
        queryString.add("access_token_type", "2");
        // The token is read from the current session each time getUrl runs, so the URL reflects
        // the session at call time, not at construction.
        queryString.add("access_token", Session.getCurrentSession().getAccessToken());

        queryString.add("offset", String.valueOf(offset));
        queryString.add("limit", String.valueOf(limit));
        // The dates are sent under the keys from_data and to_data exactly as written here.
        queryString.add("from_data", fromDate);
        queryString.add("to_data", toDate);
        url += "?" + queryString.toString();

        return url;
    }
}
