/*
 * Runs one HTTP GET per tag on an AsyncTask, falling back to a second address, and passes the
 * outcome to subclass hooks on the main thread. A static map from tag to the start time of the
 * owning instance blocks a second request on the same tag. It also lets dismiss drop a pending
 * result. The entry is cleared when a result is delivered.
 */
package com.talnora.kakao.social.reward.network;

import android.os.AsyncTask;

import com.talnora.core.http.HttpRequest;
import com.talnora.kakao.social.reward.bean.BaseFriendsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestCallback {
	private static final Map<String, String> threadMap = new HashMap<String, String>();// TAG -> 请求启动时间

	/**
	 * Millisecond string fixed when the instance is built; it marks which instance owns a tag
	 * entry in threadMap.
	 */
	private final String currentTime = System.currentTimeMillis() + "";

	public void request(final String[] address, final BaseFriendsBean bean, final String TAG) {
		synchronized (threadMap) {
			// A request on a busy tag returns at once, without calling beforeRequst or any result
			// hook.
			if (threadMap.containsKey(TAG)) {
				// 强制其他并发情况下不走返回
				return;
			}
			threadMap.put(TAG, currentTime);
		}

		final Map<String, String> map = bean.getMap();

		new AsyncTask<String, Integer, String>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				beforeRequst();
			}

			@Override
			protected String doInBackground(String... params) {
				// Expects at least two addresses; address[1] is tried only when the first reply is
				// null or empty.
				String result = HttpRequest.get(address[0], map);
				if (result == null || "".equals(result)) {
					// 请求失败后调用备用地址
					 result = HttpRequest.get(address[1], map);
				}
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				
				if (result == null || "".equals(result)) {
					// 请求失败
					error(TAG, null);
				} else {
					try {
						JSONObject job = new JSONObject(result);
						// Only a "code" of "1000" counts as success; otherwise the "message"
						// field, if present, becomes the error text.
						if (job.has("code") && job.getString("code").equals("1000")) {
							// 请求成功
							success(TAG, result);
						} else if (job.has("message")) {
							error(TAG, job.getString("message"));
						} else {
							error(TAG, null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						error(TAG, e.getMessage());

					}
				}

			}
		}.execute("");
	}

	/**
	 * 结束掉后续请求的回调
	 */
	protected void dismiss(final String TAG) {
		synchronized (threadMap) {
			if (threadMap.containsKey(TAG)) {
				String time = threadMap.get(TAG);
				// Only the instance that created the entry may remove it; once it is removed, this
				// instance's pending result finds no entry and is dropped.
				if (time.equals(currentTime)) {
					threadMap.remove(TAG);
				}
			}
		}
	}

	private void success(String TAG, String result) {
		// For example, if the entry holds "500" and so does currentTime, it is removed and the
		// result is delivered; if it holds another time or is absent, the result is dropped.
		boolean hasDismiss = false; // 是否被清理
		synchronized (threadMap) {
			if (threadMap.containsKey(TAG)) {
				// 始终保持key对应的是最新的启动的消息
				String time = threadMap.get(TAG);
				if (time.equals(currentTime)) {
					// 最新的消息，可以刷新
					threadMap.remove(TAG);
				} else {
					hasDismiss = true;
				}
			} else {
				hasDismiss = true;
			}

		}
		if (!hasDismiss) {
			success(result);
		}

	}

	private void error(String TAG, String errorMsg) {
		boolean hasDismiss = false; // 是否被清理
		synchronized (threadMap) {
			if (threadMap.containsKey(TAG)) {
				// 始终保持key对应的是最新的启动的消息
				String time = threadMap.get(TAG);
				if (time.equals(currentTime)) {
					// 最新的消息，可以刷新
					threadMap.remove(TAG);
				} else {
					hasDismiss = true;
				}
			} else {
				hasDismiss = true;
			}

		}
		if (!hasDismiss) {
			error(errorMsg);
		}
	}

	public abstract void beforeRequst();

	public abstract void success(String result);

	public abstract void error(String errorMsg);
}
