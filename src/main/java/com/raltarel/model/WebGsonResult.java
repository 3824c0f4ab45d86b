package com.raltarel.model;

/** The JSON envelope of the HTTP APIs: code, message and the result payload. */
public class WebGsonResult<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The payload, typed as T; code and message describe the reply as a whole.
     */
    public T getResult() {
        return result;
    }
}
