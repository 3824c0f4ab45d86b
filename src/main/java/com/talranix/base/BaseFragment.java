/*
 * Gives subclasses a fixed build order, a single loadData call per built view, and a message
 * Handler and two Rx subscription groups tied to the fragment's life. initLayout must call
 * setContentLayout, because onCreateView inflates layoutId straight after it. onActivityCreated
 * and setUserVisibleHint both lead to loadOnce, which decides whether loadData runs now. onDestroy
 * drops queued messages and clears both groups. The loading and error helpers reach the host only
 * when it is one of the recognised activity types.
 */
package com.talranix.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.alrevel.common.utils.NetworkUtil;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.lang.ref.WeakReference;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment base with a Handler. onCreateView runs initLayout (which calls setContentLayout), inflates
 * that layout, then initViews(root), initData() and initListeners(); loadData() runs once for
 * each view so built (a pager's page builds its view again when it comes back), once the
 * activity exists, or with lazyLoad set, first when the fragment is visible to the user.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** Implemented by host activities that show the loading dialog. */
    public interface ProgressCallback {
        void onProgress(boolean show);
    }

    protected String TAG = getClass().getSimpleName();
    protected View rootView;
    protected LayoutInflater inflater;
    protected Animation animation;
    /**
     * Set by a subclass before the view is built; when true, loading waits until
     * getUserVisibleHint is true.
     */
    protected boolean lazyLoad;
    /** For the subclass's own subscriptions; it clears and refills them itself. */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected ToastUtils toastHelper = ToastUtils.getInstance();
    protected Handler handler = new FragmentHandler(this);
    /**
     * Filled only through addSubscription and removeSubscription, and cleared with subscriptions
     * in onDestroy.
     */
    private CompositeSubscription extraSubscriptions = new CompositeSubscription();
    private int layoutId;
    private boolean dataLoaded;

    /**
     * Leaving layoutId at 0 makes the inflate in onCreateView throw.
     */
    protected abstract void initLayout();

    protected abstract void initViews(View view);

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void loadData() {
    }

    protected void handleMessage(Message msg) {
    }

    @Override
    public void onClick(View v) {
    }

    protected void setContentLayout(int layoutId) {
        this.layoutId = layoutId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        initLayout();
        rootView = inflater.inflate(layoutId, container, false);
        dataLoaded = false;
        initViews(rootView);
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadOnce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attachment loadOnce is skipped, and onActivityCreated makes the first attempt
        // instead.
        if (getActivity() != null) {
            loadOnce();
        }
    }

    private void loadOnce() {
        // rootView is null when the hint arrives before onCreateView. Example: with lazyLoad true,
        // onActivityCreated on an off-screen page does nothing, and a later
        // setUserVisibleHint(true) loads it.
        if (rootView != null && !dataLoaded && (!lazyLoad || getUserVisibleHint())) {
            // Set before loadData so a hint change during it cannot start a second load.
            dataLoaded = true;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending message and callback, so none reaches a destroyed
        // fragment.
        handler.removeCallbacksAndMessages(null);
        subscriptions.clear();
        extraSubscriptions.clear();
        super.onDestroy();
    }

    public void addSubscription(Subscription s) {
        extraSubscriptions.add(s);
    }

    public void removeSubscription(Subscription s) {
        extraSubscriptions.remove(s);
    }

    /**
     * Queued, not run now; handleMessage gets it later only while the fragment is still added.
     */
    public void sendHandlerMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(getActivity(), true);
    }

    protected NumberFormatter getNumberFormatter() {
        return NumberFormatter.getInstance();
    }

    protected void showToast(String msg) {
        ToastUtils.showToast(getActivity(), msg);
    }

    protected void showLoading(String msg) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(msg);
        } else if (getActivity() instanceof com.raltarel.core.base.BaseActivity) {
            ((com.raltarel.core.base.BaseActivity) getActivity()).showProgress(msg);
        }
    }

    /**
     * Acts only when the host is a ProgressCallback, whichever activity type showLoading used.
     */
    protected void dismissLoading() {
        if (getActivity() instanceof ProgressCallback) {
            ((ProgressCallback) getActivity()).onProgress(false);
        }
    }

    /**
     * With any other host, or none, the error is dropped.
     */
    protected void handleError(Throwable e) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showErrorToast(e);
        } else if (getActivity() instanceof com.raltarel.core.base.BaseActivity) {
            ((com.raltarel.core.base.BaseActivity) getActivity()).onExceptionResult(e);
        }
    }

    /** Holds the fragment weakly so queued messages do not keep it alive. */
    private static class FragmentHandler extends Handler {
        private final WeakReference<BaseFragment> ref;

        FragmentHandler(BaseFragment fragment) {
            ref = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseFragment fragment = ref.get();
            // A message that outlives the fragment's attachment is ignored even while the object
            // is still reachable.
            if (fragment != null && fragment.isAdded()) {
                fragment.handleMessage(msg);
            }
        }
    }
}
