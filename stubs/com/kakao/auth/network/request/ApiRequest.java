/*
 * Replacement for the Kakao SDK's API request base (outside code, not available): a request is
 * its method and its URL.
 */
package com.kakao.auth.network.request;

public abstract class ApiRequest {

    public ApiRequest() {
    }

    public abstract String getMethod();

    public abstract String getUrl();
}
