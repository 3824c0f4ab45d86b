/*
 * Holds a presenter's view between attachView and detachView and collects its request
 * subscriptions, all of which are ended on detach.
 */
package com.alrevel.common.core.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds its view and the subscriptions of its requests.
 */
public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        // clear, unlike unsubscribe, leaves the composite usable, so the presenter can be attached
        // and add subscriptions again.
        subscriptions.clear();
        this.view = null;
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }
}
