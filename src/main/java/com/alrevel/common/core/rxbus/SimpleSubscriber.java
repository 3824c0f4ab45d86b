package com.alrevel.common.core.rxbus;

import com.alrevel.common.utils.Logger;

import rx.Subscriber;

/**
 * A Subscriber whose only hook is {@link #call(Object)}; errors are logged.
 */
public abstract class SimpleSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        // String.valueOf keeps a null message from reaching the logger; no events arrive after an
        // error.
        Logger.error("SimpleSubscriber", String.valueOf(e.getMessage()), e);
    }

    @Override
    public void onNext(T t) {
        call(t);
    }

    public abstract void call(T t);
}
