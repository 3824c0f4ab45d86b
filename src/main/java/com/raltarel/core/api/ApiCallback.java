package com.raltarel.core.api;

/**
 * Receives the data of a successful ApiRequest, parsed into T (an object, or a List of the element
 * type), or the reply's code and message; on the main thread.
 */
public interface ApiCallback<T> {
    void onResult(T result);

    /**
     * code is the reply's code as text, or ERROR_NETWORK when the call itself failed.
     */
    void onError(String code, String msg);
}
