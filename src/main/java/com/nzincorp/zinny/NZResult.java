/*
 * Immutable result built through two factories: getSuccessResult with code 200 and no message, or
 * getResult with any code and message. Both factories pass a null content.
 */
package com.nzincorp.zinny;

/**
 * Result of the infra layer: a code (200 is success), a message and an optional content.
 */
public class NZResult<T> {

    public static final int SUCCESS = 200;

    private final int code;
    private final String message;
    private final T content;

    private NZResult(int code, String message, T content) {
        this.code = code;
        this.message = message;
        this.content = content;
    }

    public static <T> NZResult<T> getSuccessResult() {
        return new NZResult<T>(SUCCESS, null, null);
    }

    public static <T> NZResult<T> getResult(int code, String message) {
        return new NZResult<T>(code, message, null);
    }

    public boolean isSuccess() {
        // Success is decided by the code alone, so getResult(200, "x") also counts as success.
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "NZResult{code=" + code + ", message=" + message + ", content=" + content + "}";
    }
}
