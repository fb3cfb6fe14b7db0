/*
 * Replacement for the Kakao SDK's query-string builder (outside code, not available):
 * URL-encoded k=v pairs joined by &; a null value is sent empty.
 */
package com.kakao.network.helper;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class QueryString {

    private final StringBuilder query = new StringBuilder();

    public QueryString() {
    }

    public void add(String key, String value) {
        if (query.length() > 0) {
            query.append('&');
        }
        query.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                .append(value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return query.toString();
    }
}
