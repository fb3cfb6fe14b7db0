/*
 * Stand-in for the Efun platform-service hosts (not rebuilt): the notice page, the ads event
 * report, the event-log upload and the Google pay check. Each answer is computed from the request.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

public final class EfunServicesHost implements StandInServer.Host {

    @Override
    public Object answer(StandInServer.Request request) throws Exception {
        switch (request.path) {
            case "notice.shtml":
                // A notice page for a known login; without one there is nothing to show.
                if (request.get("uid").isEmpty()) {
                    return "";
                }
                return "<html><body><h1>" + ("system".equals(request.get("noticeType")) ? "System notice" : "Notice")
                        + "</h1><p>" + request.get("gameCode") + " user " + request.get("uid") + "</p></body></html>";
            case "ads_events.shtml":
                return new JSONObject().put("code", "1000").put("message", "event " + request.params).toString();
            case "userEvent/upload.shtml": {
                // The upload counts for the login of its newest event: without a sign it is refused.
                JSONArray events = new JSONArray(request.body);
                JSONObject newest = events.getJSONObject(events.length() - 1);
                if (newest.optString("sign").isEmpty()) {
                    return new JSONObject().put("code", 1001).put("message", "not signed in").toString();
                }
                return new JSONObject().put("code", 1000)
                        .put("message", events.length() + " events of " + newest.optString("uid")).toString();
            }
            case "googlePay.shtml": {
                // The purchase must be for the order's sku and carry the order as its payload.
                JSONObject purchase = new JSONObject(request.get("purchaseData"));
                if (request.get("userId").isEmpty() || !request.get("productId").equals(purchase.optString("productId"))
                        || !request.get("remark").equals(purchase.optString("developerPayload"))) {
                    return new JSONObject().put("code", "1001").put("message", "order does not match").toString();
                }
                String efunOrderId = "EF" + Integer.toHexString((request.get("userId") + purchase.getString("orderId")).hashCode());
                return new JSONObject().put("code", "1000").put("message", "paid").put("efunOrderId", efunOrderId).toString();
            }
            default:
                throw new IllegalArgumentException("unknown path " + request.path);
        }
    }
}
