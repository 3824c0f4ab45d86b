package com.raltarel.core.api;

/** Receives the whole parsed reply of an ApiRequest, on the main thread. */
public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception error);
}
