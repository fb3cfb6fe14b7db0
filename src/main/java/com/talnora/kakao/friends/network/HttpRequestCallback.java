/*
 * Sends a friends HTTP GET on an AsyncTask and reports the outcome through the abstract
 * beforeRequst, success and error hooks. A static map keyed by request tag blocks a second request
 * with the same tag until the first one ends. Each instance stamps its map entry with its creation
 * time. Only the instance whose stamp is still stored when the reply arrives reports a result, so
 * dismiss can silence a pending request.
 */
package com.talnora.kakao.friends.network;

import android.os.AsyncTask;

import com.talnora.core.http.HttpRequest;
import com.talnora.kakao.friends.bean.BaseFriendsBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpRequestCallback {
    /**
     * Shared by all instances: maps a request tag to the stamp of the instance that owns the
     * request in flight. Every read and write synchronizes on the map itself.
     */
    private static final Map<String, String> threadMap = new HashMap<String, String>();
    /**
     * Owner stamp written into threadMap and compared by string equality when a reply arrives or
     * dismiss is called.
     */
    private final String currentTime = System.currentTimeMillis() + "";

    public abstract void success(String message);

    public abstract void error(String errorMsg);

    public abstract void beforeRequst();

    /**
     * 使用AsyncTask发送请求，在返回结果之后，加入短时间内防止重复请求的功能
     *
     * @param address 请求的地址，可以有两个
     * @param bean    请求bean
     * @param TAG     请求的标识，防止多次发送同样的请求，同时对不同的请求加以区别。
     */
    public void request(final String[] address, BaseFriendsBean bean, final String TAG) {
        // If the tag is already in flight the call returns at once, with no beforeRequst and no
        // result callback.
        synchronized (threadMap) {
            if (threadMap.containsKey(TAG)) {
                return;
            } else {
                threadMap.put(TAG, currentTime);
            }
        }

        final Map<String, String> map = bean.getMap();

        new AsyncTask<String, Integer, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread before doInBackground. The result hooks
                // also run on the main thread, from onPostExecute.
                beforeRequst();
            }

            @Override
            protected String doInBackground(String... params) {
                // Tries address[0] first and retries address[1] only on a null or empty body, so
                // address needs two entries whenever the first call comes back empty.
                String result = HttpRequest.get(address[0], map);
                if (result == null || "".equals(result)) {
                    result = HttpRequest.get(address[1], map);
                }

                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (result == null || "".equals(result)) {
                    error(TAG, null);
                } else {
                    try {
                        JSONObject job = new JSONObject(result);
                        // Only a JSON body whose code field is the string "1000" counts as
                        // success. A body with no code, or any other code, goes to error with its
                        // message field if present, else null.
                        if (job.has("code") && job.getString("code").equals("1000")) {
                            success(TAG, result);
                        } else {
                            if (job.has("message")) {
                                error(TAG, job.getString("message"));
                            } else {
                                error(TAG, null);
                            }
                        }
                    } catch (JSONException e) {
                        // A body that is not valid JSON goes to error with the parser's message.
                        e.printStackTrace();
                        error(TAG, e.getMessage());
                    }
                }
            }
        }.execute("");

    }

    /**
     * 用于取消任务的回调
     *
     * @param TAG
     */
    protected void dismiss(String TAG) {
        // Frees the tag only if this instance owns it. The pending task then finds no entry and
        // drops its result, and a new request with this tag can start.
        synchronized (threadMap) {
            if (threadMap.containsKey(TAG)) {
                String time = threadMap.get(TAG);
                if (time.equals(currentTime)) {
                    threadMap.remove(TAG);
                }
            }
        }
    }

    /**
     * Releases the tag and forwards to success(String) only if the entry still carries this
     * instance's stamp. A missing or foreign entry means the request was dismissed, so nothing is
     * reported.
     */
    private void success(String TAG, String msg) {
        boolean hasDismiss = false;
        synchronized (threadMap) {
            if (threadMap.containsKey(TAG)) {
                String time = threadMap.get(TAG);
                if (time.equals(currentTime)) {
                    threadMap.remove(TAG);
                } else {
                    hasDismiss = true;
                }
            } else {
                hasDismiss = true;
            }
        }
        if (!hasDismiss) {
            success(msg);
        }
    }

    /**
     * Applies the same ownership check as the success overload, then forwards to error(String).
     */
    private void error(String TAG, String msg) {
        boolean hasDismiss = false;
        synchronized (threadMap) {
            if (threadMap.containsKey(TAG)) {
                String time = threadMap.get(TAG);
                if (time.equals(currentTime)) {
                    threadMap.remove(TAG);
                } else {
                    hasDismiss = true;
                }
            } else {
                hasDismiss = true;
            }
        }
        if (!hasDismiss) {
            error(msg);
        }
    }
}
