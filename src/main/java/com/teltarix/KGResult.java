/*
 * Holds one outcome: an int code, an optional message and typed content. The factories fill these
 * parts. The forms that take a KGResult or NZResult copy code and message but drop the content, so
 * an error can take on another type parameter. isSuccess looks at the code alone.
 */
package com.teltarix;

import com.google.gson.Gson;
import com.nzincorp.zinny.NZResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Result of a call of the SDK: a code (200 is success), a message and a content. The code may be
 * rewritten in place (KakaoUtil).
 */
public class KGResult<T> {

    public static final int SUCCESS = 200;

    private int code;
    private final String message;
    private final T content;

    private KGResult(int code, String message, T content) {
        this.code = code;
        this.message = message;
        this.content = content;
    }

    public static <T> KGResult<T> getSuccessResult() {
        return new KGResult<T>(SUCCESS, null, null);
    }

    public static <T> KGResult<T> getSuccessResult(T content) {
        return new KGResult<T>(SUCCESS, null, content);
    }

    public static <T> KGResult<T> getResult(int code) {
        return new KGResult<T>(code, null, null);
    }

    public static <T> KGResult<T> getResult(int code, String message) {
        return new KGResult<T>(code, message, null);
    }

    /**
     * A failed KGResult<String> with code 500 becomes a KGResult<Void> with code 500 and the same
     * message.
     */
    public static <T> KGResult<T> getResult(KGResult<?> result) {
        return new KGResult<T>(result.getCode(), result.getMessage(), null);
    }

    public static <T> KGResult<T> getResult(NZResult<?> result) {
        return new KGResult<T>(result.getCode(), result.getMessage(), null);
    }

    public boolean isSuccess() {
        return code == SUCCESS;
    }

    public int getCode() {
        return code;
    }

    /**
     * The code is the only mutable part; message and content stay as built.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public T getContent() {
        return content;
    }

    public String toJSONString() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("code", code);
        json.put("message", message);
        json.put("content", content);
        // Gson drops null map values by default, so a success without content gives {"code":200}.
        return new Gson().toJson(json);
    }

    @Override
    public String toString() {
        return "KGResult" + toJSONString();
    }
}
