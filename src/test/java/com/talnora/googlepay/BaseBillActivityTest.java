/*
 * Drives efunGooglePay from a bare game activity into BillingActivity and records what the
 * EfunReportListener receives. GooglePlayBilling.setPaid decides whether Google Play reports a
 * purchase, and tearDown resets it. The pay helper waits for a listener result and checks that the
 * billing screen finished.
 */
package com.talnora.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnora.core.tools.EfunReportListener;
import com.talnora.os.entrance.EfunPlatform;
import com.talnora.os.google.BillingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.GooglePlayBilling;
import standin.StandInServer;

/** efunGooglePay: BillingActivity through Google Play and the pay host to the listener. */
@RunWith(RobolectricTestRunner.class)
public class BaseBillActivityTest {

    /**
     * Collects results across both pay calls in one test, so the second test clears it between
     * them.
     */
    private final List<String> results = new ArrayList<>();

    @After
    public void tearDown() {
        GooglePlayBilling.setPaid(false);
    }

    private BillingActivity pay(String sku) throws Exception {
        StandInServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EfunPlatform.getInstance().efunGooglePay(game, "4711", "s1", "12", "order-1", "r9", sku, new EfunReportListener() {
            @Override
            public void efunError() {
                results.add("error");
            }

            @Override
            public void efunWallet(String efunOrderId, String orderId, String a2, String a3, String a4, String a5, String a6, String a7) {
                results.add(efunOrderId + " " + orderId);
            }
        });
        Intent intent = shadowOf(game).getNextStartedActivity();
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        // Idles the main looper while polling, so posted callbacks run; it gives up after about 5
        // s.
        for (int i = 0; i < 250 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        pay("gem_100");
        assertEquals(List.of("error"), results);
    }

    @Test
    public void paidPurchaseIsCheckedByPayHostOnce() throws Exception {
        GooglePlayBilling.setPaid(true);
        // The SKU is passed with surrounding spaces, and the paid purchase still succeeds.
        pay(" gem_100 ");
        // efunWallet records the Efun order id and the Google order id, for example "EF1234
        // GPA.5678".
        assertTrue(results.get(0), results.get(0).matches("EF\\w+ GPA\\.\\w+"));
        // the listener served its pay call: a second purchase reaches only the new one
        results.clear();
        pay("gem_100");
        // Only one result arrives, so the first purchase's listener is not called again.
        assertEquals(1, results.size());
    }
}
