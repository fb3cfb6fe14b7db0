/*
 * Runs one Google Play purchase for an order a subclass supplies and confirms it with the pay
 * host. onCreate reads both pay base URLs from resources, then calls initPay, then takes the order
 * from initGoogleOrderBean. startPurchaseWithoutDialog moves the blocking purchase and server
 * check onto a worker thread, then on the UI thread hands the result to EfunWalletService and
 * finishes the activity.
 */
package com.talnora.googlepay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talnora.core.http.HttpRequest;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.googlepay.bean.EfunBaseWalletBean;
import com.talnora.googlepay.bean.GoogleOrderBean;
import com.talnora.googlepay.bean.WebOrderBean;
import com.talnora.googlepay.callback.EfunWalletService;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import standin.GooglePlayBilling;

/**
 * Google Play purchase screen. onCreate sets no content: it takes the pay URLs (the settings
 * "efunPayPreferredUrl"/"efunPaySpareUrl", or what initPay sets) and the order. The purchase
 * started by startPurchaseWithoutDialog goes to Google Play, then to the pay host
 * (googlePay.shtml, spare URL when the preferred one gives no answer); the result goes to the
 * EfunWalletService listeners and the screen finishes.
 */
public abstract class BaseBillActivity extends Activity {

	private static final String GOOGLE_PAY = "googlePay.shtml";

	private String payPreferredUrl;
	private String paySpareUrl;
	private GoogleOrderBean orderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payPreferredUrl = EfunResourceUtil.findStringByName(this, "efunPayPreferredUrl");
		paySpareUrl = EfunResourceUtil.findStringByName(this, "efunPaySpareUrl");
		// Runs after both URLs are read, so setters called inside initPay replace them.
		initPay();
		initWebOrderBean();
		// purchase reads this order without a null check, so initGoogleOrderBean has to return
		// one.
		orderBean = initGoogleOrderBean();
	}

	protected abstract GoogleOrderBean initGoogleOrderBean();

	protected abstract WebOrderBean initWebOrderBean();

	protected abstract void initPay();

	public void setPayPreferredUrl(String payPreferredUrl) {
		this.payPreferredUrl = payPreferredUrl;
	}

	public void setPaySpareUrl(String paySpareUrl) {
		this.paySpareUrl = paySpareUrl;
	}

	/**
	 * Buys the sku once onCreate has the order.
	 */
	public void startPurchaseWithoutDialog(final String sku) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// The billing call and the HTTP posts block, so they run on a thread of their own.
				new Thread() {
					@Override
					public void run() {
						final EfunBaseWalletBean wallet = purchase(sku);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// notifyWallet empties the listener list first, so each registered
								// listener hears only this result.
								EfunWalletService.getInstance().notifyWallet(wallet);
								finish();
							}
						});
					}
				}.start();
			}
		});
	}

	private EfunBaseWalletBean purchase(String sku) {
		String purchase = GooglePlayBilling.purchase(this, sku, orderBean.getRemark());
		// Null from billing means nothing was paid: the result is a failure with empty ids, and
		// nothing is posted to the pay host.
		if (purchase == null) {
			EfunLogUtil.logI("efun", "google purchase not paid: " + sku);
			return new EfunBaseWalletBean(false, "", "");
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", orderBean.getUserId());
		params.put("creditId", orderBean.getCreditId());
		params.put("serverCode", orderBean.getServerCode());
		params.put("remark", orderBean.getRemark());
		params.put("efunRole", orderBean.getEfunRole());
		params.put("efunLevel", orderBean.getEfunLevel());
		params.put("productId", sku);
		params.put("purchaseData", purchase);
		String response = TextUtils.isEmpty(payPreferredUrl) ? null : HttpRequest.post(payPreferredUrl + GOOGLE_PAY, params);
		// The spare is posted only when the first answer is null or empty; an empty preferred URL
		// skips straight to it.
		if (TextUtils.isEmpty(response) && !TextUtils.isEmpty(paySpareUrl)) {
			response = HttpRequest.post(paySpareUrl + GOOGLE_PAY, params);
		}
		EfunLogUtil.logI("efun", "google pay response: " + response);
		try {
			// A null or non-JSON answer throws here and ends in the catch as a failure.
			JSONObject result = new JSONObject(response);
			if ("1000".equals(result.optString("code"))) {
				// Success also needs efunOrderId in the answer and orderId in the purchase JSON; a
				// missing one throws and becomes a failure.
				return new EfunBaseWalletBean(true, result.getString("efunOrderId"), new JSONObject(purchase).getString("orderId"));
			}
		} catch (Exception e) {
			EfunLogUtil.logE("efun", "google pay check failed: " + e);
		}
		return new EfunBaseWalletBean(false, "", "");
	}
}
