/*
 * Sends one form-encoded POST to the platform and turns its JSON answer into a KGResult, either
 * blocking with request or on a background task with call, which passes the content through a
 * Parser and hands it to a callback on the UI thread. Both read the current Session for the
 * context, app key and access token, so the session must be initialized first. The answer's "code"
 * decides success, with the HTTP status as the fallback, and I/O or JSON failures give
 * NETWORK_ERROR.
 */
package com.teltarix.core;

import android.content.Context;
import android.os.AsyncTask;

import com.kakao.auth.Session;
import com.nzincorp.zinny.NZLog;
import com.nzincorp.zinny.common.AsyncTaskManager;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Client of the Kakao game platform: a form POST below the address in the setting
 * kakao_game_server_url, with the app key and the session's access token, answered with JSON
 * whose "code" is a KG result code. A network failure gives 1001.
 */
public class KGServer {

    private static final String TAG = "KGServer";

    /**
     * Code for a failed connection, a timeout or an unreadable answer, and also the code KakaoUtil
     * maps the Kakao client error to.
     */
    public static final int NETWORK_ERROR = 1001;

    /** Turns the platform's answer into the content of a result. */
    public interface Parser<T> {
        T parse(JSONObject answer) throws JSONException;
    }

    private KGServer() {
    }

    /** Blocking; call it off the UI thread. */
    public static KGResult<JSONObject> request(String path, Map<String, String> params) {
        Session session = Session.getCurrentSession();
        Context context = session.getContext();
        if (context == null) {
            return KGResult.getResult(4001, "the session is not started");
        }
        // Copies params so the caller's map is not changed and its key order is kept; appKey comes
        // next and replaces a caller value of the same key in place, and the token is added only
        // when one is set.
        Map<String, String> form = new LinkedHashMap<String, String>(params);
        form.put("appKey", session.getAppKey());
        if (session.getAccessToken() != null) {
            form.put("access_token", session.getAccessToken());
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as an empty field, e.g. {idpCode: "a b", idpUserId: null}
                // encodes as idpCode=a+b&idpUserId=&appKey=...
                String value = entry.getValue() == null ? "" : entry.getValue();
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
            String server = context.getString(context.getResources().getIdentifier("kakao_game_server_url", "string", context.getPackageName()));
            HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, so a platform error body
            // with its own code still reaches the caller; a missing stream leaves the buffer
            // empty, which fails to parse and gives NETWORK_ERROR, as a timeout does.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; in != null && (n = in.read(chunk)) > 0; ) {
                buffer.write(chunk, 0, n);
            }
            connection.disconnect();
            JSONObject answer = new JSONObject(buffer.toString("UTF-8"));
            // The answer's code wins over the HTTP status, which is used only when the code is
            // absent, e.g. a 503 whose body is {"message":"busy"} becomes result 503 with the
            // message busy.
            int code = answer.optInt("code", status);
            if (code != KGResult.SUCCESS) {
                return KGResult.getResult(code, answer.optString("message", null));
            }
            return KGResult.getSuccessResult(answer);
        } catch (IOException | JSONException e) {
            NZLog.e(TAG, path + ": " + e, e);
            return KGResult.getResult(NETWORK_ERROR, e.toString());
        }
    }

    /** Runs one request on a task and hands the parsed answer to the callback on the UI thread. */
    public static <T> void call(final String path, final Map<String, String> params, final Parser<T> parser, final KGResultCallback<T> callback) {
        AsyncTask<Object, Integer, KGResult<T>> task = new AsyncTask<Object, Integer, KGResult<T>>() {
            @Override
            protected KGResult<T> doInBackground(Object... objects) {
                // Runs on the background thread; a failed request keeps its code and message and
                // skips the parser.
                KGResult<JSONObject> answer = request(path, params);
                if (!answer.isSuccess()) {
                    return KGResult.getResult(answer);
                }
                try {
                    return KGResult.getSuccessResult(parser.parse(answer.getContent()));
                } catch (JSONException e) {
                    // A parser failure gives 4001, the same code as a session that is not started.
                    return KGResult.getResult(4001, e.toString());
                }
            }

            @Override
            protected void onPostExecute(KGResult<T> result) {
                // onPostExecute runs on the UI thread; with no callback the result is dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(task);
    }
}
