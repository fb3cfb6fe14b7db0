/*
 * Posts a JSON body to a report URL with the action as a query parameter and returns the reply
 * body. Callers cannot tell a failure from an empty reply, since every exception and any status
 * other than 200 give an empty string.
 */
package com.testin.agent.crash;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a JSON body to the report server for an action; returns the reply text, "" on failure.
 */
class k {
    static String a(String url, String body, String action, int timeoutMs) {
        HttpURLConnection conn = null;
        try {
            // The action is URL-encoded, e.g. the action "a b" gives ?action=a+b.
            conn = (HttpURLConnection) new URL(url + "?action=" + URLEncoder.encode(action, "UTF-8")).openConnection();
            conn.setConnectTimeout(timeoutMs);
            // One timeout applies both to connecting and to each read.
            conn.setReadTimeout(timeoutMs);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (Exception e) {
            return "";
        } finally {
            // Disconnects on every path, including the early return and the exception.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
