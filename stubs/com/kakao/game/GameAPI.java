/*
 * Replacement for the Kakao SDK's game API (outside code, not available): starts the payment
 * screens and runs the game-shop GETs. The game-shop hosts of GameShopServerProtocol are sent to
 * the address in the setting kakao_game_api_url. Each callback fires once, on a worker thread.
 */
package com.kakao.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.kakao.auth.Session;
import com.kakao.auth.network.request.ApiRequest;
import com.kakao.gameshop.sdk.GameShopServerProtocol;
import com.kakao.gameshop.sdk.KakaoPaymentActivity;
import com.kakao.gameshop.sdk.KakaoPaymentListActivity;
import com.kakao.gameshop.sdk.request.UserOrderListRequest;
import com.kakao.gameshop.sdk.response.CoinBalanceResponse;
import com.kakao.gameshop.sdk.response.UserOrderListResponse;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.helper.QueryString;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class GameAPI {

    public static final int PAYMENT_REQUEST_CODE = 2001;

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    private GameAPI() {
    }

    public static void startPaymentActivity(Activity activity, String appKey, String itemCode, String developerPayload, String phase,
            Object paymentOptions, Map<String, String> extraParams) {
        Intent intent = new Intent(activity, KakaoPaymentActivity.class)
                .putExtra("app_key", appKey)
                .putExtra("item_code", itemCode)
                .putExtra("developer_payload", developerPayload)
                .putExtra("phase", phase);
        if (extraParams != null) {
            intent.putExtra("extra_params", new HashMap<String, String>(extraParams));
        }
        activity.startActivityForResult(intent, PAYMENT_REQUEST_CODE);
    }

    public static void startPaymentListActivity(Activity activity) {
        activity.startActivity(new Intent(activity, KakaoPaymentListActivity.class));
    }

    public static void showUserOrderList(ResponseCallback<UserOrderListResponse> callback, int offset, int limit, String fromDate, String toDate) {
        run(new UserOrderListRequest(offset, limit, fromDate, toDate), new Parser<UserOrderListResponse>() {
            @Override
            public UserOrderListResponse parse(JSONObject json) throws JSONException {
                return new UserOrderListResponse(json);
            }
        }, callback);
    }

    public static void getCoinBalance(ResponseCallback<CoinBalanceResponse> callback) {
        ApiRequest request = new ApiRequest() {
            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public String getUrl() {
                QueryString queryString = new QueryString();
                queryString.add("access_token_type", "2");
                queryString.add("access_token", Session.getCurrentSession().getAccessToken());
                return "https://" + GameShopServerProtocol.GAME_COMMON_API_AUTHORITY + GameShopServerProtocol.GAMESHOP
                        + GameShopServerProtocol.API_VERSION + GameShopServerProtocol.GET_PAYMENT
                        + GameShopServerProtocol.GET_SHOW_COIN_BALANCE + "?" + queryString;
            }
        };
        run(request, new Parser<CoinBalanceResponse>() {
            @Override
            public CoinBalanceResponse parse(JSONObject json) throws JSONException {
                return new CoinBalanceResponse(json);
            }
        }, callback);
    }

    private static <T> void run(final ApiRequest request, final Parser<T> parser, final ResponseCallback<T> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Context context = Session.getCurrentSession().getContext();
                    String server = context.getString(context.getResources().getIdentifier("kakao_game_api_url", "string", context.getPackageName()));
                    HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrl().replaceFirst("^https://[^/]+/", server)).openConnection();
                    connection.setRequestMethod(request.getMethod());
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    int status = connection.getResponseCode();
                    InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] chunk = new byte[4096];
                    for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                        body.write(chunk, 0, n);
                    }
                    connection.disconnect();
                    if (status != 200) {
                        callback.onFailure(new ErrorResult(-status, body.toString("UTF-8")));
                        return;
                    }
                    T result;
                    try {
                        result = parser.parse(new JSONObject(body.toString("UTF-8")));
                    } catch (JSONException e) {
                        callback.onFailure(new ErrorResult(-1, e.toString()));
                        return;
                    }
                    callback.onSuccess(result);
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(new ErrorResult(-1, e.toString()));
                }
            }
        }).start();
    }
}
