package com.raltarel.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alrevel.constant.statistic.event.EventTracker;
import com.talranix.utils.ToastUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment base. Subclasses inflate their layout in onCreateView and call the hooks themselves, in
 * the order initViews(view), initListeners(state), initData(state), loadData(state).
 */
public abstract class BaseFragment extends Fragment {
    protected String TAG = BaseActivity.makeLogTag(getClass());
    protected View rootView;
    protected Activity hostActivity;
    /**
     * Null until onAttach.
     */
    protected EventTracker statsHelper;
    /** For the subclass's own subscriptions; it clears and refills them itself. */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    protected void initViews(View view) {
    }

    protected void initListeners(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadData(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = getActivity();
        // Uses the application context, so the tracker keeps no activity.
        statsHelper = EventTracker.getInstance(context.getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Both are cleared only in onDestroy, so subscriptions survive a view that is recreated on
        // the back stack.
        subscriptions.clear();
        // clear, not unsubscribe, so later addSubscription calls still work.
        compositeSubscription.clear();
        super.onDestroy();
    }

    /** Returns true when the fragment handled the back key itself. */
    public boolean onBackPressed() {
        return false;
    }

    public void addSubscription(Subscription subscription) {
        compositeSubscription.add(subscription);
    }

    public CompositeSubscription getCompositeSubscription() {
        // The same composite that addSubscription fills; it is cleared in onDestroy.
        return compositeSubscription;
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            ToastUtils.showToast(getActivity(), msg);
        }
    }

    public void showToast(int resId) {
        // Unlike showToast(String), getString needs the fragment attached.
        showToast(getString(resId));
    }

    /** Finds a view in the fragment's view, or in rootView while onCreateView still runs. */
    protected <T extends View> T findViewById(int id) {
        // getView is null until onCreateView returns, so rootView serves during that call.
        View root = getView() != null ? getView() : rootView;
        // The cast is unchecked: a wrong type fails with ClassCastException where the caller
        // assigns it.
        return root == null ? null : (T) root.findViewById(id);
    }

    public void showLoading(String msg) {
        // Only BaseActivity hosts show progress; other hosts show nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(msg);
        }
    }

    public void dismissLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeProgress();
        }
    }

    protected void openActivity(Class<? extends Activity> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void hideKeyboard() {
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
