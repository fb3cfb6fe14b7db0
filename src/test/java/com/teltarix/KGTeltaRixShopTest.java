package com.teltarix;

import static com.teltarix.KGSessionTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kakao.gameshop.sdk.KakaoPaymentActivity;
import com.kakao.gameshop.sdk.KakaoPaymentListActivity;
import com.teltarix.broker.InterfaceBrokerHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class KGTeltaRixShopTest {

    private Activity activity;
    private final List<KGResult<?>> results = new CopyOnWriteArrayList<KGResult<?>>();

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        KGSession.start(activity, results::add);
        KGSessionForCustomUI.login(activity, KGIdpProfile.KGIdpCode.Kakao, results::add);
        // Start and login each report once, and only the second result, the login, has to succeed.
        waitFor(() -> results.size() == 2);
        assertTrue(results.get(1).isSuccess());
        // Cleared so each test counts its own results from index 0.
        results.clear();
    }

    @After
    public void tearDown() {
        // The paid flag is static, so it goes back to false here; otherwise a test that set it
        // would make the next test's payments succeed.
        KakaoPaymentActivity.setPaid(false);
    }

    /** Plays the helper activity and the payment screen it starts, as Android would. */
    private void pay() throws InterruptedException {
        // A one-element array lets the lambda below hand the intent out, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity removes each intent it returns, so intents for other
            // activities are dropped while this polls for the KGAuthActivity one.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(KGAuthActivity.class.getName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        KGAuthActivity helper = Robolectric.buildActivity(KGAuthActivity.class, started[0]).setup().get();
        ShadowActivity.IntentForResult payment;
        // Skips any other activity started for a result until the one with request code 2001, the
        // code GameAPI.startPaymentActivity uses.
        do {
            payment = shadowOf(helper).getNextStartedActivityForResult();
        } while (payment.requestCode != 2001);
        // Building and setting up the payment screen with the helper's intent runs it, and its
        // shadow then holds the result it set.
        ShadowActivity screen = shadowOf(Robolectric.buildActivity(KakaoPaymentActivity.class, payment.intent).setup().get());
        // Hands that result to the helper as onActivityResult would; after this the test waits for
        // the payment's callback.
        shadowOf(helper).receiveResult(payment.intent, screen.getResultCode(), screen.getResultIntent());
    }

    @Test
    public void startPaymentGivesTheOrderTokenOnlyWhenPaid() throws Exception {
        // An empty developer payload is answered with code 4000 without pay being called, so no
        // payment screen is needed for it.
        KGTeltaRixShop.startPayment(activity, "item1", "", "release", null, results::add);
        waitFor(() -> results.size() == 1);
        assertEquals(4000, results.get(0).getCode());

        // With a payload the screen runs, but while unpaid the result code is 9001.
        KGTeltaRixShop.startPayment(activity, "item1", "payload", "release", null, results::add);
        pay();
        waitFor(() -> results.size() == 2);
        assertEquals(9001, results.get(1).getCode());

        KakaoPaymentActivity.setPaid(true);
        // Once paid, the content is the order token, 32 characters long.
        KGTeltaRixShop.startPayment(activity, "item1", "payload", "release", null, results::add);
        pay();
        waitFor(() -> results.size() == 3);
        String orderToken = (String) results.get(2).getContent();
        assertEquals(32, orderToken.length());

        // The brokered request returns only after the payment ends, so it runs on its own thread
        // while pay runs the screens on this one. It must give back the same order token as the
        // direct call.
        Future<String> brokered = Executors.newSingleThreadExecutor().submit(() -> InterfaceBrokerHandler.request(activity,
                "{\"uri\":\"Zinny://TeltaRixShop.startPayment\",\"parameters\":{\"itemCode\":\"item1\",\"developerPayload\":\"payload\","
                        + "\"phase\":\"release\",\"extraParams\":{\"server\":\"1\"}}}"));
        pay();
        waitFor(brokered::isDone);
        assertEquals(orderToken, new JSONObject(brokered.get()).getJSONObject("content").getString("orderToken"));
    }

    @Test
    public void paymentListOrdersAndCoinBalance() throws Exception {
        KGTeltaRixShop.showPaymentList(activity, results::add);
        waitFor(() -> results.size() == 1);
        assertTrue(results.get(0).isSuccess());
        assertEquals(KakaoPaymentListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The two loads may finish in either order, so their results are told apart by content:
        // the order list is a List.
        KGTeltaRixShop.loadUserOrderList("20240101", "20241231", 0, 2, results::add);
        KGTeltaRixShop.loadCoinBalance(results::add);
        waitFor(() -> results.size() == 3);
        KGResult<?> orders = results.get(1).getContent() instanceof List ? results.get(1) : results.get(2);
        KGResult<?> balance = orders == results.get(1) ? results.get(2) : results.get(1);
        List<?> orderList = (List<?>) orders.getContent();
        // Offset 0 and limit 2 give two orders. The second is item1 for 2200, and its user id is
        // the player id read as a number.
        assertEquals(2, orderList.size());
        KGTeltaRixShop.KGKakaoUserOrder order = (KGTeltaRixShop.KGKakaoUserOrder) orderList.get(1);
        assertEquals("item1", order.getItemCode());
        assertEquals(2200, order.getOrderAmount());
        assertEquals(Long.parseLong(KGLocalPlayer.getCurrentPlayer().getPlayerId()), order.getUserId());
        KGTeltaRixShop.KGKakaoCoinBalance coins = (KGTeltaRixShop.KGKakaoCoinBalance) balance.getContent();
        // The total balance is checked as the sum of paid, bonus and event coins.
        assertEquals(coins.getAmountPaid() + coins.getAmountBonus() + coins.getAmountEvent(), coins.getAmount());

        // Offset 1 skips the first order, so the brokered list starts with the item1 order seen at
        // index 1 above.
        JSONObject brokered = new JSONObject(InterfaceBrokerHandler.request(activity, "{\"uri\":\"Zinny://TeltaRixShop.loadUserOrderList\","
                + "\"parameters\":{\"fromDate\":\"20240101\",\"toDate\":\"20241231\",\"offset\":1,\"limit\":10}}"));
        assertEquals("item1", brokered.getJSONObject("content").getJSONArray("userOrderList").getJSONObject(0).getString("itemCode"));
        // A request with no parameters object is accepted for the balance, and its amount must
        // match the direct call's.
        brokered = new JSONObject(InterfaceBrokerHandler.request(activity, "{\"uri\":\"Zinny://TeltaRixShop.loadCoinBalance\"}"));
        assertEquals(coins.getAmount(), brokered.getJSONObject("content").getJSONObject("coinBalance").getInt("amount"));
    }
}
