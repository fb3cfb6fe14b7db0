/*
 * Wraps the GameAPI shop calls (starting a payment, opening the payment list, loading the user's
 * order list and loading the coin balance) in two forms. Public methods run the work in an
 * AsyncTask and hand the KGResult to a callback. Brokers registered by initialize() under string
 * keys call the same private workers synchronously. Each worker validates its input and turns a
 * callback-based SDK call into a blocking one through a MutexLock that the callback fills and
 * unlocks. In its finally block, each worker stops a Stopwatch, passes the final result through
 * KakaoUtil.convertResultCode and records it with KGResultUtil.writeClientApiCall.
 */
package com.teltarix;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kakao.auth.Session;
import com.kakao.game.GameAPI;
import com.kakao.gameshop.sdk.response.CoinBalanceResponse;
import com.kakao.gameshop.sdk.response.UserOrderListResponse;
import com.kakao.gameshop.sdk.response.model.CoinBalance;
import com.kakao.gameshop.sdk.response.model.UserOrder;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.KGResultUtil;
import com.teltarix.kakao.KakaoUtil;
import com.nzincorp.zinny.NZLog;
import com.nzincorp.zinny.NZResult;
import com.nzincorp.zinny.common.AsyncTaskManager;
import com.nzincorp.zinny.util.AndroidManifestUtil;
import com.nzincorp.zinny.util.MutexLock;
import com.nzincorp.zinny.util.Stopwatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no mutable static fields; each worker keeps its result in locals and in a MutexLock it
 * creates per call.
 */
public class KGTeltaRixShop {
	private static final String TAG = "KGTeltaRixShop";
	
	/**
	 * Copies every field of an SDK UserOrder into the KGObject map under a fixed string key, so a
	 * broker can hand the order back as plain map content; each getter reads its key and casts it
	 * back to the type stored.
	 */
	public static class KGKakaoUserOrder extends KGObject {
		private static final long serialVersionUID = -8773386994873751783L;
	
		/**
		 * Private, so instances come only from loadUserOrderList converting non-null SDK orders.
		 */
		private KGKakaoUserOrder(UserOrder order) {
			if (order.getTradeNo() != null) {
				put("tradeNo", order.getTradeNo());
			} else {
				// A missing trade number is stored as -1L so that getTradeNo always finds a Long
				// to unbox.
				put("tradeNo", -1L);
			}
			put("accountId", order.getAccountId());
			put("deviceType", order.getDeviceType());
			put("developerPayload", order.getDeveloperPayload());
			put("serviceUserId", order.getServiceUserId());
			put("date", order.getDate());
			put("orderId", order.getOrderId());
			put("orderStatus", order.getOrderStatus());
			put("orderAmount", order.getOrderAmount());
			put("cancelTime", order.getCancelTime());
			put("capriAppId", order.getCapriAppId());
			put("approvalTime", order.getApprovalTime());
			put("itemCode", order.getItemCode());
			put("itemName", order.getItemName());
			put("itemId", order.getItemId());
			put("gcenterAppId", order.getGcenterAppId());
			put("userId", order.getUserId());
			put("clientId", order.getClientId());
			put("payId", order.getPayId());
			put("orderToken", order.getOrderToken());
		}
		
		public long getTradeNo() {
			return (Long) get("tradeNo");
		}
		
		public String getAccountId() {
			return (String) get("accountId");
		}
		
		public String getDeviceType() {
			return (String) get("deviceType");
		}
		
		public String getDeveloperPayload() {
			return (String) get("developerPayload");
		}
		
		public String getServiceUserId() {
			return (String) get("serviceUserId");
		}
		
		public String getDate() {
			return (String) get("date");
		}
		
		public long getOrderId() {
			return (Long) get("orderId");
		}
		
		public int getOrderStatus() {
			return (Integer) get("orderStatus");
		}
		
		public int getOrderAmount() {
			return (Integer) get("orderAmount");
		}
		
		public String getCancelTime() {
			return (String) get("cancelTime");
		}
		
		public int getCapriAppId() {
			return (Integer) get("capriAppId");
		}
		
		public String getApprovalTime() {
			return (String) get("approvalTime");
		}
		
		public String getItemCode() {
			return (String) get("itemCode");
		}

		public String getItemName() {
			return (String) get("itemName");
		}

		public long getItemId() {
			return (Long) get("itemId");
		}
		
		public String getGcenterAppId() {
			return (String) get("gcenterAppId");
		}
		
		public long getUserId() {
			return (Long) get("userId");
		}
		
		public String getClientId() {
			return (String) get("clientId");
		}
		
		public long getPayId() {
			return (Long) get("payId");
		}
		
		public String getOrderToken() {
			return (String) get("orderToken");
		}
	}
	
	/**
	 * Snapshot of the SDK CoinBalance in KGObject map form, built only by loadCoinBalance; the
	 * getters cast each key back to the boxed type the constructor stored.
	 */
	public static class KGKakaoCoinBalance extends KGObject {
		private static final long serialVersionUID = 3268636376077326744L;

		private KGKakaoCoinBalance(CoinBalance coinBalance) {
			put("amount", coinBalance.getAmount());
			put("amountPaid", coinBalance.getAmountPaid());
			put("amountBonus", coinBalance.getAmountBonus());
			put("amountEvent", coinBalance.getAmountEvent());
			put("toBeExpired", coinBalance.getToBeExpired());
			put("checkExpireDay", coinBalance.getCheckExpireDay());
		}
		
		public int getAmount() {
			return (Integer) get("amount");
		}
		
		public int getAmountPaid() {
			return (Integer) get("amountPaid");
		}
		
		public int getAmountBonus() {
			return (Integer) get("amountBonus");
		}
		
		public int getAmountEvent() {
			return (Integer) get("amountEvent");
		}
		
		/**
		 * The cast is unchecked: the map's key and value types are not verified here, only when
		 * its entries are read as String and Integer.
		 */
		@SuppressWarnings("unchecked")
		public Map<String, Integer> getToBeExpired() {
			return (Map<String, Integer>) get("toBeExpired");
		}
		
		public int getCheckExpireDay() {
			return (Integer) get("checkExpireDay");
		}
	}
	
	/**
	 * Registers the brokers; until this runs, none of the string keys in initInterfaceBroker can
	 * be reached.
	 */
	static void initialize() {
		initInterfaceBroker();
	}
	
	/**
	 * Runs the blocking startPayment overload inside an AsyncTask so the caller's thread is not
	 * held while the payment screen is open; the result, an order token on success, reaches the
	 * callback in onPostExecute.
	 */
	public static void startPayment(final Activity activity, final String itemCode, final String developerPayload,
			final String phase, final Map<String, String> extraParams, final KGResultCallback<String> callback) {
		AsyncTask<Object, Integer, KGResult<String>> task = new AsyncTask<Object, Integer, KGResult<String>>() {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected KGResult<String> doInBackground(Object... params) {
				return startPayment(activity, itemCode, developerPayload, phase, extraParams);
			}
			
			@Override
			protected void onPostExecute(KGResult<String> result) {
				// A null callback is allowed; the payment still runs and its result is dropped.
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};
		AsyncTaskManager.execute(task);
	}
	
	/**
	 * Asynchronous form of showPaymentList(Activity); the callback receives only success or
	 * failure of launching the list screen.
	 */
	public static void showPaymentList(final Activity activity, final KGResultCallback<Void> callback) {
		AsyncTask<Object, Integer, KGResult<Void>> task = new AsyncTask<Object, Integer, KGResult<Void>>() {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected KGResult<Void> doInBackground(Object... params) {
				return showPaymentList(activity);
			}
			
			@Override
			protected void onPostExecute(KGResult<Void> result) {
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};
		AsyncTaskManager.execute(task);
	}
	
	/**
	 * Asynchronous form of the paged order-list query; offset and limit are forwarded unchanged to
	 * the SDK.
	 */
	public static void loadUserOrderList(final String fromDate, final String toDate, final int offset, final int limit,
			final KGResultCallback<List<KGKakaoUserOrder>> callback) {
		AsyncTask<Object, Integer, KGResult<List<KGKakaoUserOrder>>> task = new AsyncTask<Object, Integer, KGResult<List<KGKakaoUserOrder>>>() {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected KGResult<List<KGKakaoUserOrder>> doInBackground(Object... params) {
				return loadUserOrderList(fromDate, toDate, offset, limit);
			}
			
			@Override
			protected void onPostExecute(KGResult<List<KGKakaoUserOrder>> result) {
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};
		AsyncTaskManager.execute(task);
	}
	
	/**
	 * Asynchronous form of loadCoinBalance(); a null callback discards the balance.
	 */
	public static void loadCoinBalance(final KGResultCallback<KGKakaoCoinBalance> callback) {
		AsyncTask<Object, Integer, KGResult<KGKakaoCoinBalance>> task = new AsyncTask<Object, Integer, KGResult<KGKakaoCoinBalance>>() {
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected KGResult<KGKakaoCoinBalance> doInBackground(Object... params) {
				return loadCoinBalance();
			}
			
			@Override
			protected void onPostExecute(KGResult<KGKakaoCoinBalance> result) {
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};
		AsyncTaskManager.execute(task);
	}
	
	/**
	 * Blocks the calling thread until the payment screen reports back through KGAuthActivity, then
	 * returns the order token. Every return path assigns result before leaving, so the finally
	 * block always converts and records a non-null result.
	 */
	private static KGResult<String> startPayment(final Activity activity, final String itemCode, final String developerPayload,
			final String phase, final Map<String, String> extraParams) {
		NZLog.i(TAG, "startPayment: " + activity + " : " + itemCode + " : " + developerPayload + " : " + phase + " : " + extraParams);
		
		KGResult<String> result = null;
		Stopwatch stopwatch = Stopwatch.start("KGTeltaRixShop.startPayment");
		try {
			// Checks run in a fixed order and the first failure wins, each returning code 4000
			// with its own message; TextUtils.isEmpty treats null and "" alike.
			if (activity == null) {
				result = KGResult.getResult(4000, "activity is null");
				return result;
			}
			
			if (TextUtils.isEmpty(itemCode)) {
				result = KGResult.getResult(4000, "itemCode is null");
				return result;
			}
			
			if (TextUtils.isEmpty(developerPayload)) {
				result = KGResult.getResult(4000, "developerPayload is null");
				return result;
			}
			
			if (TextUtils.isEmpty(phase)) {
				result = KGResult.getResult(4000, "phase is null");
				return result;
			}
			
			// Both SDK activities must be declared in the app manifest; otherwise the manifest
			// check's failure is returned before anything is launched.
			NZResult<Void> checkResult = AndroidManifestUtil.checkActivities(activity,
					Arrays.asList("com.kakao.gameshop.sdk.KakaoPaymentActivity", "com.kakao.gameshop.sdk.ResultOfBankaActivity"));
			if (!checkResult.isSuccess()) {
				result = KGResult.getResult(checkResult);
				return result;
			}
			
			// The app key is read from the current session here, on the worker thread, and
			// captured for the activity action below.
			final String appKey = Session.getCurrentSession().getAppKey();
			// Shared between the listener, which stores and unlocks, and this thread, which waits
			// in lock() and then reads the stored content.
			final MutexLock<KGResult<String>> resultLock = MutexLock.<KGResult<String>>createLock();
			
			KGAuthActivity.KGActivityResultListener resultListener = new KGAuthActivity.KGActivityResultListener() {
				@Override
				public void onActivityResult(int requestCode, int resultCode, Intent data) {
					// 결제 결과는 request code 2001로 돌아옵니다.
					NZLog.i(TAG, "onActivityResult: " + requestCode + " : " + resultCode + " : " + data);
					
					// Results for other request codes are ignored and do not unlock, so the worker
					// keeps waiting for the 2001 result.
					if (requestCode == 2001) {
						// The code treats 0x56 as success and takes the token from the
						// "order_token" extra; 0x57 is reported as code 9001, and any other
						// resultCode becomes the result code unchanged.
						if (resultCode == 0x56) {
							String orderToken = data.getStringExtra("order_token");
							KGResult<String> result = KGResult.getSuccessResult(orderToken);
							resultLock.setContent(result);
						} else if (resultCode == 0x57) {
							KGResult<String> result = KGResult.getResult(9001);
							resultLock.setContent(result);
						} else {
							KGResult<String> result = KGResult.getResult(resultCode);
							resultLock.setContent(result);
						}

						// Unlocks only after setContent, so the waiting thread never reads the
						// slot before it is filled.
						resultLock.unlock();
					}
				}
			};
			
			// Runs with the activity that KGAuthActivity hands in rather than the caller's; null
			// is passed as the sixth argument to the SDK.
			KGAuthActivity.KGActivityAction activityAction = new KGAuthActivity.KGActivityAction() {
				@Override
				public void onActivityAction(Activity activity) {
					GameAPI.startPaymentActivity(activity, appKey, itemCode, developerPayload, phase, null, extraParams);
				}
			};
			
			// The listener is registered before the launch so that a result arriving right after
			// the payment screen opens is not missed.
			KGAuthActivity.addResultListener(resultListener);
			KGAuthActivity.start(activity, activityAction, resultLock);
			// The worker waits here until the listener (or KGAuthActivity, which also received the
			// lock) releases the lock.
			resultLock.lock();
			// The host activity is finished before the listener is removed, and both happen
			// whatever the payment outcome.
			KGAuthActivity.finishActivity(resultLock);
			KGAuthActivity.removeResultListener(resultListener);
			
			KGResult<String> requestResult = resultLock.getContent();
			// If the lock was released with nothing stored, the call reports 9001, the same code
			// used for result code 0x57.
			if (requestResult == null) {
				result = KGResult.getResult(9001);
				return result;
			}
			
			if (!requestResult.isSuccess()) {
				result = KGResult.getResult(requestResult);
				return result;
			}
			
			String orderToken = requestResult.getContent();
			result = KGResult.getSuccessResult(orderToken);
			return result;
		} catch (Exception e) {
			NZLog.e(TAG, e.toString(), e);
			result = KGResult.getResult(4001, e.toString());
			return result;
		} finally {
			stopwatch.stop();
			
			KakaoUtil.convertResultCode(result);
			KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
		}
	}
	
	/**
	 * Launches the SDK payment-list screen and returns at once; success means only that the launch
	 * call returned without throwing, not anything the user did there.
	 */
	private static KGResult<Void> showPaymentList(final Activity activity) {
		NZLog.d(TAG, "showPaymentList");
		
		KGResult<Void> result = null;
		Stopwatch stopwatch = Stopwatch.start("KGTeltaRixShop.showPaymentList");
		try {
			if (activity == null) {
				result = KGResult.getResult(4000, "activity is null");
				return result;
			}
			
			// Unlike startPayment, only the one list activity has to be declared in the manifest.
			NZResult<Void> checkResult = AndroidManifestUtil.checkActivity(activity, "com.kakao.gameshop.sdk.KakaoPaymentListActivity");
			if (!checkResult.isSuccess()) {
				result = KGResult.getResult(checkResult);
				return result;
			}
			
			GameAPI.startPaymentListActivity(activity);
			
			result = KGResult.getSuccessResult();
			return result;
		} catch (Exception e) {
			NZLog.e(TAG, e.toString(), e);
			result = KGResult.getResult(4001, e.toString());
			return result;
		} finally {
			stopwatch.stop();
			
			KakaoUtil.convertResultCode(result);
			KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
		}
	}
	
	/**
	 * Blocks until the SDK order-list callback fires, then converts every non-null order into
	 * KGKakaoUserOrder.
	 */
	private static KGResult<List<KGKakaoUserOrder>> loadUserOrderList(final String fromDate, final String toDate,
			final int offset, final int limit) {
		NZLog.d(TAG, "loadUserOrderList: " + fromDate + " : " + toDate + " : " + offset + " : " + limit);
		
		KGResult<List<KGKakaoUserOrder>> result = null;
		Stopwatch stopwatch = Stopwatch.start("KGTeltaRixShop.loadUserOrderList");
		try {
			final MutexLock<KGResult<UserOrderListResponse>> resultLock = MutexLock.<KGResult<UserOrderListResponse>>createLock();
			// The SDK takes offset and limit before the dates, the reverse of this method's
			// parameter order.
			GameAPI.showUserOrderList(new ResponseCallback<UserOrderListResponse>() {
				@Override
				public void onFailure(ErrorResult errorResult) {
					NZLog.i(TAG, "GameAPI.showUserOrderList.onFailure: " + errorResult);
					
					// The SDK error code and message are carried over as the failure result, so
					// callers see the SDK's own code.
					KGResult<UserOrderListResponse> result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
					resultLock.setContent(result);
					resultLock.unlock();
				}
				
				@Override
				public void onSuccess(UserOrderListResponse result) {
					NZLog.i(TAG, "GameAPI.showUserOrderList.onSuccess: " + result);
					
					KGResult<UserOrderListResponse> successResult = KGResult.getSuccessResult(result);
					resultLock.setContent(successResult);
					resultLock.unlock();
				}
			}, offset, limit, fromDate, toDate);
			// Waits until one of the two callbacks has stored a result and unlocked.
			resultLock.lock();

			KGResult<UserOrderListResponse> requestResult = resultLock.getContent();
			if (!requestResult.isSuccess()) {
				result = KGResult.getResult(requestResult);
				return result;
			}
			
			List<KGKakaoUserOrder> userOrderList = new ArrayList<KGKakaoUserOrder>();
			
			UserOrderListResponse response = requestResult.getContent();
			NZLog.i(TAG, "UserOrderListResponse: " + response);
			
			List<UserOrder> orderList = response.getUserOrderList();
			NZLog.i(TAG, "UserOrderListResponse.orderList: " + orderList);
			
			// A null list yields an empty success list, and null entries are skipped; for example,
			// three orders with one null give a list of two.
			if (orderList != null) {
				for (UserOrder order : orderList) {
					if (order != null) {
						KGKakaoUserOrder userOrder = new KGKakaoUserOrder(order);
						userOrderList.add(userOrder);
					}
				}
			}
			
			result = KGResult.getSuccessResult(userOrderList);
			return result;
		} catch (Exception e) {
			NZLog.e(TAG, e.toString(), e);
			result = KGResult.getResult(4001, e.toString());
			return result;
		} finally {
			stopwatch.stop();
			
			KakaoUtil.convertResultCode(result);
			KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
		}
	}
	
	/**
	 * Blocks until the SDK balance callback fires, then wraps the response's balance in
	 * KGKakaoCoinBalance.
	 */
	private static KGResult<KGKakaoCoinBalance> loadCoinBalance() {
		NZLog.d(TAG, "loadCoinBalance");
		
		KGResult<KGKakaoCoinBalance> result = null;
		Stopwatch stopwatch = Stopwatch.start("KGTeltaRixShop.loadCoinBalance");
		try {
			final MutexLock<KGResult<CoinBalanceResponse>> resultLock = MutexLock.<KGResult<CoinBalanceResponse>>createLock();
			GameAPI.getCoinBalance(new ResponseCallback<CoinBalanceResponse>() {
				@Override
				public void onFailure(ErrorResult errorResult) {
					NZLog.i(TAG, "GameAPI.getCoinBalance.onFailure: " + errorResult);
					
					// Failure keeps the SDK error code and message, as in loadUserOrderList.
					KGResult<CoinBalanceResponse> result = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
					resultLock.setContent(result);
					resultLock.unlock();
				}
				
				@Override
				public void onSuccess(CoinBalanceResponse result) {
					NZLog.i(TAG, "GameAPI.getCoinBalance.onSuccess: " + result);
					
					KGResult<CoinBalanceResponse> successResult = KGResult.getSuccessResult(result);
					resultLock.setContent(successResult);
					resultLock.unlock();
				}
			});
			resultLock.lock();
			
			KGResult<CoinBalanceResponse> requestResult = resultLock.getContent();
			if (!requestResult.isSuccess()) {
				result = KGResult.getResult(requestResult);
				return result;
			}
			
			CoinBalanceResponse response = requestResult.getContent();
			NZLog.i(TAG, "CoinBalanceResponse: " + response);
			
			// Reads the single CoinBalance from the response; an exception thrown while reading or
			// copying it is turned into code 4001 by the catch below.
			KGKakaoCoinBalance coinBalance = new KGKakaoCoinBalance(response.getCoinBalance());
			
			result = KGResult.getSuccessResult(coinBalance);
			return result;
		} catch (Exception e) {
			NZLog.e(TAG, e.toString(), e);
			result = KGResult.getResult(4001, e.toString());
			return result;
		} finally {
			stopwatch.stop();
			
			KakaoUtil.convertResultCode(result);
			KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
		}
	}
	
	/**
	 * Registers four brokers, one per shop action; each calls the matching synchronous worker on
	 * the thread that invokes the broker and wraps a success in a LinkedHashMap under one named
	 * key.
	 */
	private static void initInterfaceBroker() {
		InterfaceBrokerHandler.InterfaceBroker startPaymentBroker = new InterfaceBrokerHandler.InterfaceBroker() {
			@Override
			@SuppressWarnings("unchecked")
			public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
				String itemCode = (String) request.getParameter("itemCode");
				String developerPayload = (String) request.getParameter("developerPayload");
				String phase = (String) request.getParameter("phase");
				Map<String, String> extraParams = (Map<String, String>) request.getParameter("extraParams");
				
				KGResult<String> requestResult = startPayment(activity, itemCode, developerPayload, phase, extraParams);
				KGResult<?> result = null;
				
				if (!requestResult.isSuccess()) {
					// On failure the worker's result is copied as is; on success the token goes
					// under "orderToken".
					result = KGResult.getResult(requestResult);
				} else {
					String orderToken = requestResult.getContent();
					Map<String, Object> content = new LinkedHashMap<String, Object>();
					content.put("orderToken", orderToken);
					result = KGResult.getSuccessResult(content);
				}
				
				return result;
			}
		};
		// This key is how callers outside the class reach startPayment; the other three actions
		// follow the same pattern.
		InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.startPayment", startPaymentBroker);
		
		InterfaceBrokerHandler.InterfaceBroker showPaymentListBroker = new InterfaceBrokerHandler.InterfaceBroker() {
			@Override
			public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
				// The activity comes from the broker request and is checked for null inside
				// showPaymentList.
				KGResult<Void> requestResult = showPaymentList(activity);
				KGResult<?> result = null;
				
				if (!requestResult.isSuccess()) {
					result = KGResult.getResult(requestResult);
				} else {
					result = KGResult.getSuccessResult();
				}
				
				return result;
			}
		};
		InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.showPaymentList", showPaymentListBroker);
		
		InterfaceBrokerHandler.InterfaceBroker loadUserOrderListBroker = new InterfaceBrokerHandler.InterfaceBroker() {
			@Override
			public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
				String fromDate = (String) request.getParameter("fromDate");
				String toDate = (String) request.getParameter("toDate");
				// Going through Number accepts any numeric type for offset and limit; a missing
				// value throws here, before loadUserOrderList and its try block run.
				int offset = ((Number)request.getParameter("offset")).intValue();
				int limit = ((Number)request.getParameter("limit")).intValue();
				
				KGResult<List<KGKakaoUserOrder>> requestResult = loadUserOrderList(fromDate, toDate, offset, limit);
				KGResult<?> result = null;
				
				if (!requestResult.isSuccess()) {
					result = KGResult.getResult(requestResult);
				} else {
					List<KGKakaoUserOrder> userOrderList = requestResult.getContent();
					Map<String, Object> content = new LinkedHashMap<String, Object>();
					// The list is placed as is; its elements are KGObject maps, so their fields
					// travel with them.
					content.put("userOrderList", userOrderList);
					result = KGResult.getSuccessResult(content);
				}
				
				return result;
			}
		};
		InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.loadUserOrderList", loadUserOrderListBroker);
		
		InterfaceBrokerHandler.InterfaceBroker loadCoinBalanceBroker = new InterfaceBrokerHandler.InterfaceBroker() {
			@Override
			public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
				// Takes no request parameters; the balance is returned under the "coinBalance"
				// key.
				KGResult<KGKakaoCoinBalance> requestResult = loadCoinBalance();
				KGResult<?> result = null;
				
				if (!requestResult.isSuccess()) {
					result = KGResult.getResult(requestResult);
				} else {
					KGKakaoCoinBalance coinBalance = requestResult.getContent();
					Map<String, Object> content = new LinkedHashMap<String, Object>();
					content.put("coinBalance", coinBalance);
					result = KGResult.getSuccessResult(content);
				}
				
				return result;
			}
		};
		InterfaceBrokerHandler.registerInterfaceBroker("Zinny://TeltaRixShop.loadCoinBalance", loadCoinBalanceBroker);
	}
}
