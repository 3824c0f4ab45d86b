/*
 * The context is taken in onAttach. lazyLoad is triggered either from onViewCreated when the
 * fragment is already visible, or from setUserVisibleHint once a view exists. The lazyLoaded flag
 * makes it run once per view and is reset in onDestroyView, so a recreated view loads again. The
 * subscription set and the view binding are released together with the view.
 */
package com.alrevel.common.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment base: inflates getLayoutId(), binds its views, then runs initViews and initData;
 * lazyLoad runs once when the fragment is first shown to the user. Subscriptions added here end
 * with the view.
 */
public abstract class BaseRxFragment extends Fragment {

    protected Context mContext;

    /**
     * This is final and reused across view recreations, which is why onDestroyView clears it
     * instead of unsubscribing it, since an unsubscribed composite would cancel everything added
     * later.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    private Unbinder unbinder;

    /**
     * This is true once lazyLoad has run for the current view.
     */
    private boolean lazyLoaded;

    protected abstract int getLayoutId();

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void lazyLoad() {
    }

    protected void showLoading() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        // setUserVisibleHint can arrive before the view exists, when its own check skips the load;
        // this check runs the load once the view is ready.
        if (getUserVisibleHint()) {
            runLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            runLazyLoad();
        }
    }

    private void runLazyLoad() {
        if (!lazyLoaded) {
            // The flag is set before lazyLoad runs, so a visibility change during lazyLoad does
            // not start it a second time.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void showToast(String message) {
        if (mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        // This unsubscribes everything added for this view while leaving the composite usable for
        // the next view.
        subscriptions.clear();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The flag is reset so lazyLoad runs again after the view is recreated.
        lazyLoaded = false;
        super.onDestroyView();
    }
}
