/*
 * Uses a lazily created singleton with double-checked locking on a volatile field. The
 * PublishSubject is wrapped in a SerializedSubject, so post may be called from several threads.
 * Subscribers get only events posted after they subscribe. toObservable passes on events that are
 * instances of the given type, subclasses included.
 */
package com.alrevel.common.core.rxbus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus: post hands an event to every subscriber of its type.
 */
public class RxBus {

    private static volatile RxBus instance;

    private final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
