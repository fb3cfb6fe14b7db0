/*
 * Sends blocking GET and POST requests over HttpURLConnection and returns the body as UTF-8 text.
 * The public overloads only build the URL, body and content type. Every one of them ends in
 * request(), which opens the connection, writes any body, requires status 200 and reads the
 * answer. Failures are logged and returned as null rather than thrown.
 */
package com.talnora.core.http;

import com.talnora.core.tools.EfunLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Blocking HTTP requests. Each returns the response body, or null when the request fails or the
 * server does not answer 200.
 */
public class HttpRequest {

    /**
     * Both timeouts are in milliseconds: 15 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    public static String get(String url) {
        return get(url, true);
    }

    public static String get(String url, boolean useCaches) {
        return request(url, "GET", null, null, useCaches);
    }

    public static String get(String url, Map<String, String> params) {
        String query = encode(params);
        // An empty or null map leaves the URL unchanged.
        if (query.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return get(url);
    }

    public static String post(String url, Map<String, String> params) {
        // encode never returns null, so a POST always writes a body, "" for an empty map.
        return request(url, "POST", encode(params), "application/x-www-form-urlencoded; charset=UTF-8", true);
    }

    public static String postJsonString(String url, String json) {
        return request(url, "POST", json, "application/json; charset=UTF-8", true);
    }

    /** Form-encodes the map; a null value is sent as "". */
    private static String encode(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            // Pairs follow the map's iteration order.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8))
                        .append('=').append(URLEncoder.encode(value, StandardCharsets.UTF_8));
            }
        }
        return query.toString();
    }

    private static String request(String url, String method, String body, String contentType, boolean useCaches) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setUseCaches(useCaches);
            // GET passes a null body, so only POSTs switch the connection to output.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any other status, including other 2xx codes such as 204, gives null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                EfunLogUtil.logE("efun", "http " + method + " " + url + " answered " + connection.getResponseCode());
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(chunk)) != -1; ) {
                    buffer.write(chunk, 0, n);
                }
                // Decodes as UTF-8 whatever charset the server declares.
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            EfunLogUtil.logE("efun", "http " + method + " " + url + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
