package com.raltarel.core.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.talranix.utils.ToastUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * DialogFragment base with the hooks of BaseFragment; subclasses call them in the order
 * initViews(view), initListeners(state), initData(state).
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Each subclass gets its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected abstract void initViews(View view);

    protected abstract void initListeners(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        // clear, unlike unsubscribe, leaves the composite usable for later additions.
        compositeSubscription.clear();
        super.onDestroy();
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public void showToast(String msg) {
        // After detach there is no activity, so no toast is shown.
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }
}
