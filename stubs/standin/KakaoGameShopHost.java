/*
 * Stand-in for the Kakao game-shop API (not rebuilt), below /kakaogameshop/ of the local server:
 * the order list and the coin balance of the player whose access token is given, derived from
 * its player id; a bad token fails the request.
 */
package standin;

public final class KakaoGameShopHost implements StandInServer.Host {

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        String[] player = KakaoGameHost.player(request.get("access_token"));
        if (player == null) {
            throw new IllegalArgumentException("invalid access token");
        }
        long seed = Long.parseLong(KakaoGameHost.sha(player[0]).substring(0, 8), 16);
        switch (request.path) {
            case "gameshop/v1/payment/show_user_order_list":
                StringBuilder orders = new StringBuilder();
                for (int i = KakaoGameHost.offset(request); i < KakaoGameHost.end(request, 3); i++) {
                    orders.append(orders.length() == 0 ? "" : ",").append("{\"trade_no\":").append(seed + i).append(",\"order_id\":").append(seed * 10 + i)
                            .append(",\"order_status\":1,\"order_amount\":").append(1100 * (i + 1)).append(",\"item_code\":\"item").append(i)
                            .append("\",\"item_name\":\"Item ").append(i).append("\",\"item_id\":").append(i + 1).append(",\"user_id\":").append(player[0])
                            .append(",\"pay_id\":").append(seed + 100 + i).append(",\"capri_app_id\":1,\"date\":\"").append(request.get("from_data"))
                            .append("\",\"device_type\":\"android\",\"order_token\":\"").append(KakaoGameHost.sha(player[0] + i).substring(0, 32)).append("\"}");
                }
                return "{\"user_order_list\":[" + orders + "]}";
            case "gameshop/v1/payment/show_coin_balance":
                long paid = seed % 1000;
                long bonus = seed % 100;
                long event = seed % 10;
                return "{\"coin_balance\":{\"amount\":" + (paid + bonus + event) + ",\"amount_paid\":" + paid + ",\"amount_bonus\":" + bonus
                        + ",\"amount_event\":" + event + ",\"check_expire_day\":30,\"to_be_expired\":{\"30\":" + bonus + "}}}";
            default:
                throw new IllegalArgumentException("no such API: " + request.path);
        }
    }
}
