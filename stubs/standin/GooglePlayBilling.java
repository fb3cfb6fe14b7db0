/*
 * Stand-in for Google Play billing (not rebuilt). A purchase answers UNPAID (null) unless a
 * test's own call to setPaid(true) lets the next purchases through; a paid purchase gets an order
 * id and token derived from the sku and the developer payload.
 */
package standin;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GooglePlayBilling {

    private static boolean paid;

    private GooglePlayBilling() {
    }

    /** For tests only: whether purchases go through. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** Buys the sku; returns the purchase data as JSON, or null when the purchase is not paid. */
    public static String purchase(Context context, String sku, String payload) {
        if (!paid) {
            return null;
        }
        try {
            // Google Play issues a new order id per purchase; repeats match here.
            String token = Integer.toHexString((sku + "|" + payload).hashCode());
            return new JSONObject().put("orderId", "GPA." + token).put("packageName", context.getPackageName())
                    .put("productId", sku).put("developerPayload", payload).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
