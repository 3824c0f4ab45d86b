/*
 * Hosts the trade tab and swaps child pages in its content frame: the trade home page when
 * TradeManager reports trade enabled, otherwise the trade login page. The page is chosen again on
 * creation, on resume while this tab is HomeActivity's current fragment, and each time the tab is
 * shown. RxBus events, delivered on the main thread, remove the child, fall back to the login
 * page, or switch to home after a trade login. A stored skip source, taken from the arguments or a
 * setter, picks an activity to open right after that login and is then cleared.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.TradeEvent;
import com.alrevel.common.core.rxbus.events.UserEvent;
import com.alrevel.common.utils.Logger;
import com.raltarel.common.account.AccountManager;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.ServiceSystemActivity;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;
import com.raltarel.trade.fragment.TradeHomeFragment;
import com.raltarel.trade.fragment.TradeLoginFragment;
import com.dormelia.jindashi.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TradeFragment extends BaseFragment {
    /**
     * 登陆成功返回时跳转目标
     */
    private SkipSourceVo skipSource;
    /**
     * Child page now in the content frame; set by switchFragment, cleared by
     * removeCurrentFragment, and checked by the forward methods before they reach into the home
     * page.
     */
    private Fragment     currentFragment;
    private PopupWindow  popupWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_trade, container, false);
        // A new fragment takes the skip source from its args, as the presenter puts it there.
        if (savedInstanceState == null && getArguments() != null) {
            // On recreation from saved state the arguments are not read again and nothing here
            // restores the field, so skipSource stays null until setSkipSource is called.
            skipSource = (SkipSourceVo) getArguments().getSerializable("SkipSourceVo");
        }
        initViews(rootView);
        // Picks and attaches the first child page; see initListeners.
        initListeners(savedInstanceState);
        subscribeEvents(savedInstanceState);
        initData(savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View rootView) {
    }

    @Override
    protected void initListeners(Bundle savedInstanceState) {
        // Enabled trade goes straight to the home page; otherwise showLoginPage acts only for a
        // logged-in account, so on first creation a logged-out user gets an empty frame.
        if (TradeManager.getInstance().isEnabled()) {
            showHomePage();
        } else {
            showLoginPage();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }


    /*
    * 订阅交易相关事件
    * */
    public void subscribeEvents(Bundle savedInstanceState) {
        //订阅用户相关事件
        addSubscription(RxBus.getInstance().toObservable(UserEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserEvent>() {
            @Override
            public void call(UserEvent userEvent) {
                // Event 24578 only removes the child and picks no replacement; the frame stays
                // empty until the next resume or show chooses a page.
                if (userEvent.matchesEvent(24578)) {
                    Logger.info(TAG, "cas user exit, destory page");
                    removeCurrentFragment();
                }
            }
        }));

        //订阅交易相关事件
        addSubscription(RxBus.getInstance().toObservable(TradeEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<TradeEvent>() {
            @Override
            public void call(TradeEvent tradeEvent) {
                // Events 12290 and 12291 take the same path to the login page, which still needs
                // the account to be logged in.
                if (tradeEvent.matchesEvent(12290)) {
                    Logger.info(TAG, "trade user exit");
                    showLoginPage();
                } else if (tradeEvent.matchesEvent(12291)) {
                    Logger.info(TAG, "trade token invalid");
                    showLoginPage();
                } else if (tradeEvent.matchesEvent(12289)) {
                    // Home is switched in first, so it already sits in the frame under any
                    // activity opened below. Each non-null source is cleared after one use,
                    // including the delegate case that opens nothing, so a later trade login does
                    // not repeat the jump.
                    Logger.info(TAG, "user login trade success");
                    switchFragment(TradeHomeFragment.class.getName());
                    //跳转登录前
                    if (skipSource == null) {
                        // With no skip source the login is an ordinary one and only the page
                        // switch happens.
                        return;
                    } else if ("login_skip_trade_transfer".equals(skipSource.getSkipTarget())) {
                        // The whole source object travels to the transfer activity under the key
                        // "_source", the same key openTransferPage uses.
                        Intent intent = new Intent(getActivity(), TransferActivity.class);
                        intent.putExtra("_source", skipSource);
                        getActivity().startActivity(intent);
                    } else if ("login_skip_system_service".equals(skipSource.getSkipTarget())) {
                        final Intent intent = new Intent(getActivity(), ServiceSystemActivity.class);
                        getActivity().startActivity(intent);
                        MobclickAgent.onEvent(getActivity(), "08010301");
                    } else if ("login_skip_trade_delegate".equals(skipSource.getSkipTarget())) {
                        //普通登录,不跳转
                    }
                    //防止其他原因登录跳转
                    skipSource = null;
                }
            }
        }));
    }

    /*
    * 转发跳转来源给交易主页
    * */
    public void forwardSkipSource(SkipSourceVo skipSourceVo) {
        // The three forward methods share these guards: trade enabled, a current child, and that
        // child being an attached TradeHomeFragment; any other case drops the request without a
        // trace.
        if (!TradeManager.getInstance().isEnabled()) {
            return;
        }
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof TradeHomeFragment && currentFragment.isAdded()) {
            TradeHomeFragment tradeHomeFragment = (TradeHomeFragment) currentFragment;
            tradeHomeFragment.handleSkipSource(skipSourceVo);
        }
    }

    public void forwardSkipTarget(SkipSourceVo skipSourceVo) {
        if (!TradeManager.getInstance().isEnabled()) {
            return;
        }
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof TradeHomeFragment && currentFragment.isAdded()) {
            TradeHomeFragment tradeHomeFragment = (TradeHomeFragment) currentFragment;
            // Same guards as forwardSkipSource, but the source goes to showEntrust instead of
            // handleSkipSource.
            tradeHomeFragment.showEntrust(skipSourceVo);
        }
    }


    /*
   * 跳转到转账页面
   * */
    public void openTransferPage(SkipSourceVo skipSourceVo) {

        if (!TradeManager.getInstance().isEnabled()) {
            return;
        }
        if (currentFragment == null) {
            return;
        }
        if (currentFragment instanceof TradeHomeFragment && currentFragment.isAdded()) {
            // Opens the transfer page only while the attached home page is current, carrying the
            // source under "_source".
            final Intent intent = new Intent(getActivity(), TransferActivity.class);
            intent.putExtra("_source", skipSourceVo);
            startActivity(intent);
        }
    }

    /*
    * 显示登录页面
    * */
    public void showLoginPage() {
        // When the account is not logged in nothing happens and the current child stays in place.
        if (AccountManager.getInstance(getContext()).isLoggedIn()) {
            switchFragment(TradeLoginFragment.class.getName());
        }
    }

    /*
   * 显示交易主页
   * */
    public void showHomePage() {
        if (!TradeManager.getInstance().isEnabled()) {
            return;
        }
        // Home is switched in only when it is not already current, so repeated resume or show
        // calls start no transaction.
        if (currentFragment == null || !(currentFragment instanceof TradeHomeFragment)) {
            switchFragment(TradeHomeFragment.class.getName());
        }
    }

    public void switchFragment(String toFragmentTag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The class name doubles as the tag. The current child is removed only if it is attached
        // and of another class, so a current child of the target class is kept and reshown.
        if (currentFragment != null && currentFragment.isAdded() && !currentFragment.getClass().getName().equals(toFragmentTag)) {
            Logger.info("TradeFragment", "remove " + currentFragment.getClass().getName());
            fragmentTransaction.remove(currentFragment);
        }
        // Lookup sees committed state only, so it finds a child added by an earlier switch.
        // Example: current is the login page, target is the home page; login is queued for
        // removal, home is not found by tag, so a new one is added.
        Fragment needToShow = getChildFragmentManager().findFragmentByTag(toFragmentTag);
        if (needToShow == null) {
            Logger.info("TradeFragment", "add " + toFragmentTag);
            // Fragment.instantiate builds the class by name through its no-argument constructor;
            // it is added under its class name so the next lookup finds it.
            needToShow = Fragment.instantiate(getContext(), toFragmentTag);
            fragmentTransaction.add(R.id.fl_fragment_trade_content, needToShow, toFragmentTag);
        } else {
            Logger.info("TradeFragment", "reshow " + toFragmentTag);
            fragmentTransaction.show(needToShow);
        }
        // commitAllowingStateLoss lets a switch run from event callbacks even after state is
        // saved, at the cost that such a change may not survive recreation.
        fragmentTransaction.commitAllowingStateLoss();
        // Set at once although the commit runs later, so later calls compare against the page just
        // requested.
        currentFragment = needToShow;
    }

    public void removeCurrentFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // currentFragment is cleared after the removal.
        if (currentFragment != null && currentFragment.isAdded()) {
            Logger.info("TradeFragment", "remove " + currentFragment.getClass().getName());
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = null;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("交易");
        //仅当首页当前显示的是交易页时刷新
        if (HomeActivity.getCurrentFragment() == this) {
            // Same enabled/login choice as initListeners and onHiddenChanged.
            if (TradeManager.getInstance().isEnabled()) {
                showHomePage();
            } else {
                showLoginPage();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("交易");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            // Child fragments get no onHiddenChanged call when their parent is hidden or shown, so
            // the flag is passed on by hand; the checks cover a null list and null entries.
            List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
            if (childFragmentList != null) {
                for (Fragment fragment : childFragmentList) {
                    if (fragment != null) {
                        fragment.onHiddenChanged(hidden);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while forwarding is logged and does not stop the page choice below.
            Logger.error(TAG, "", e);
        }
        if (hidden) {
            Logger.info("TradeFragment", "hidden");
        } else {
            Logger.info("TradeFragment", "shown");
            // Showing the tab again re-picks the page, so home appears if trade became enabled
            // while the tab was hidden.
            if (TradeManager.getInstance().isEnabled()) {
                showHomePage();
            } else {
                showLoginPage();
            }
        }
    }

    public SkipSourceVo getSkipSource() {
        return skipSource;
    }

    public void setSkipSource(SkipSourceVo skipSource) {
        this.skipSource = skipSource;
        // The new source is also pushed into a home page already found under its class-name tag;
        // if none exists, only the field keeps it, for the next trade login event.
        TradeHomeFragment tradeHomeFragment = (TradeHomeFragment) getChildFragmentManager().findFragmentByTag(TradeHomeFragment.class.getName());
        if (tradeHomeFragment != null) {
            tradeHomeFragment.setSkipSource(skipSource);
        }
    }
}
