/*
 * Stand-in for the Kakao payment screen (billing is not rebuilt). It answers UNPAID: it finishes
 * with 0x57 (cancel) unless a test's own call setPaid(true) made it pay, when it finishes with
 * 0x56 and an order token signed from the app key, item, payload and phase it was given.
 */
package com.kakao.gameshop.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.auth.AccountSignIn;

public class KakaoPaymentActivity extends Activity {

    public static final int RESULT_PAID = 0x56;
    public static final int RESULT_CANCELED_BY_USER = 0x57;

    private static volatile boolean paid;

    /** For tests: whether the next payments are paid. */
    public static void setPaid(boolean paid) {
        KakaoPaymentActivity.paid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        if (paid) {
            String orderToken = AccountSignIn.sign(request.getStringExtra("app_key") + "|" + request.getStringExtra("item_code") + "|"
                    + request.getStringExtra("developer_payload") + "|" + request.getStringExtra("phase")).substring(0, 32);
            setResult(RESULT_PAID, new Intent().putExtra("order_token", orderToken));
        } else {
            setResult(RESULT_CANCELED_BY_USER);
        }
        finish();
    }
}
