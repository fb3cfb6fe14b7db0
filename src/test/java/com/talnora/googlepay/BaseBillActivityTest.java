package com.talnora.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.callback.EfunWalletListener;
import com.talnora.googlepay.callback.EfunWalletService;
import com.talnora.os.google.BillingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.GooglePlayBilling;
import standin.StandInServer;

/** efunGooglePay: BillingActivity, started as EfunPlatform starts it, through Google Play and the pay host. */
@RunWith(RobolectricTestRunner.class)
public class BaseBillActivityTest {

    private final List<EfunBaseWalletBean> wallets = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @After
    public void tearDown() {
        GooglePlayBilling.setPaid(false);
    }

    private BillingActivity pay(String sku) throws Exception {
        EfunWalletService.getInstance().addWalletListeners(new EfunWalletListener() {
            @Override
            public void efunWallet(EfunBaseWalletBean wallet) {
                wallets.add(wallet);
            }
        });
        Intent intent = new Intent().putExtra("userId", "4711").putExtra("creditId", "r9").putExtra("serverCode", "s1")
                .putExtra("remark", "order-1").putExtra("roleId", "r9").putExtra("level", "12")
                .putExtra("skuPayId", sku).putExtra("paystore", "google");
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, intent).setup().get();
        for (int i = 0; i < 250 && wallets.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void unpaidPurchaseFails() throws Exception {
        BillingActivity activity = pay("gem_100");
        assertEquals(1, wallets.size());
        assertFalse(wallets.get(0).isPurchaseSuccess());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidPurchaseIsCheckedByPayHostOnce() throws Exception {
        GooglePlayBilling.setPaid(true);
        pay(" gem_100 ");
        assertTrue(wallets.get(0).isPurchaseSuccess());
        assertTrue(wallets.get(0).getEfunOrderId().startsWith("EF"));
        assertTrue(wallets.get(0).getOrderId().startsWith("GPA."));
        // the listener served its pay call: a second purchase reaches only the new one
        wallets.clear();
        pay("gem_100");
        assertEquals(1, wallets.size());
    }
}
