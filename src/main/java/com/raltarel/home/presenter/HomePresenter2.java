/*
 * Drives a home screen with bottom tabs for home, trade master, quotes, trade and a senior page.
 * initTabViews tags each tab view with its fragment class name and prepares argument bundles for
 * the senior and trade master tabs. onClick, switchTab and navigateTo then route tab ids or class
 * names to the parent presenter's showFragment or replaceFragment, passing those bundles. Badge
 * counts leave through RxBus as RedPoint events. The bundles stay null until initTabViews has run.
 */
package com.raltarel.home.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.core.ChatApiParams;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.fragment.HomeMainFragment;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.home.fragment.SeniorFragment;
import com.raltarel.home.fragment.TradeFragment;
import com.raltarel.home.fragment.TradeMasterFragment;
import com.raltarel.home.guide.GuideHighlighter;
import com.raltarel.home.model.RedPoint;
import com.raltarel.home.model.SkipSourceVo;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class HomePresenter2 extends HomePresenter {

    public HomePresenter2(HomeActivity activity) {
        super(activity);
    }

    @Override
    protected void inflateLayout() {
        // The tab views looked up in initTabViews come from this layout, so it has to be set
        // before them.
        activity.setContentView(R.layout.activity_b_homelayout);
    }

    @Override
    public void initTabViews() {
        TextView tv_home = (TextView) activity.findViewById(R.id.tv_home);
        TextView tv_hq = (TextView) activity.findViewById(R.id.tv_hq);
        TextView tv_jy = (TextView) activity.findViewById(R.id.tv_jy);
        TextView tv_info = (TextView) activity.findViewById(R.id.tv_info);
        TextView tv_jyds = (TextView) activity.findViewById(R.id.tv_zbs);
        // The tags hold the fragment class name each tab stands for, the same strings used as
        // routing keys below.
        tv_home.setTag(HomeMainFragment.class.getName());
        tv_hq.setTag(QuoteFragment.class.getName());
        tv_jy.setTag(TradeFragment.class.getName());
        tv_info.setTag(SeniorFragment.class.getName());
        tv_jyds.setTag(TradeMasterFragment.class.getName());
        // The array order (home, trade master, quotes, trade, senior) differs from the lookup
        // order above, and this is the order stored in tabViews.
        tabViews = new TextView[]{
                tv_home,
                tv_jyds,
                tv_hq,
                tv_jy,
                tv_info,
        };

        seniorArgs = new Bundle();
        // Only the senior page URL depends on the debug flag; the page is opened without a title
        // bar, while the trade master page below keeps one.
        if (ChatApiParams.isDebug()) {
            seniorArgs.putString("page_url", "http://hd.example/test/tdsenior/?istest=1#/new");
        } else {
            seniorArgs.putString("page_url", "https://hd.example/special/tdsenior/#/new");
        }
        seniorArgs.putString("title_name", activity.getResources().getString(R.string.senior));
        seniorArgs.putBoolean("has_title", false);
        seniorArgs.putBoolean("show_controller", false);
        seniorArgs.putBoolean("is_share", false);

        tradeMasterArgs = new Bundle();
        tradeMasterArgs.putString("page_url", CmsUrls.buildHdUrl("/trademaster/v3/"));
        tradeMasterArgs.putBoolean("has_title", true);
        tradeMasterArgs.putString("title_name", activity.getResources().getString(R.string.jyds_zh));
        tradeMasterArgs.putBoolean("show_controller", false);
        tradeMasterArgs.putBoolean("is_share", false);
        // The guide runs while the preference is true or unset, since the default is true; posting
        // it on a tab view with a 500 ms delay runs it on the UI thread after initTabViews
        // returns.
        if (PreferenceStore.getInstance().getBoolean("key_new_home_guide", true)) {
            tv_home.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //新手引导
                    GuideHighlighter.getInstance().showHomeGuide(activity);
                }
            }, 500L);
        }
    }

    /**
     * Both bundles are null until initTabViews builds them; every senior and trade master route
     * below passes them as they are.
     */
    private Bundle seniorArgs;
    private Bundle tradeMasterArgs;

    // 底部Tab被点击
    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls bracket the whole switch; no branch returns
        // early, so the exit is always reached.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.home_b_tab_home_lay:
                showFragment(HomeMainFragment.class.getName());
                // The home tab also posts a ValueEvent so RxBus subscribers learn of the switch
                // back to home.
                RxBus.getInstance().post(new ValueEvent(20482));
                analytics.trackHomeBottomModule("首页");
                break;
            case R.id.home_b_tab_info_lay:
                analytics.trackHomeBottomModule("尊享");
                replaceFragment(SeniorFragment.class.getName(), seniorArgs);
                break;
            case R.id.home_b_tab_jyds_lay:
                replaceFragment(TradeMasterFragment.class.getName(), tradeMasterArgs);
                analytics.trackHomeBottomModule("交易大师");
                break;
            case R.id.home_b_tab_quote_lay:
                analytics.trackHomeBottomModule("行情");
                showFragment(QuoteFragment.class.getName());
                break;
            case R.id.home_b_tab_trade_lay:
                analytics.trackHomeBottomModule("交易");
                openTradeTab();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void selectTab(int tabId) {
        switchTab(tabId, null);
    }

    @Override
    public void switchTab(int tabId, Bundle args) {
        // Accepts both the bottom-bar ids used by onClick and the home_tab ids; the mine id opens
        // MyActivity instead of a fragment.
        switch (tabId) {
            case R.id.home_b_tab_info_lay:
                replaceFragment(SeniorFragment.class.getName(), seniorArgs);
                break;
            case R.id.home_b_tab_jyds_lay:
                replaceFragment(TradeMasterFragment.class.getName(), tradeMasterArgs);
                break;
            case R.id.home_tab_home_lay:
                showFragment(HomeMainFragment.class.getName());
                break;
            case R.id.home_tab_mine_lay :
                Intent intent = new Intent(activity, MyActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.home_tab_quote_lay:
                showFragment(QuoteFragment.class.getName());
                break;
            case R.id.home_tab_trade_lay:
                // The skip source is set on an existing TradeFragment found by its class-name tag,
                // and also placed in the arguments handed to replaceFragment.
                SkipSourceVo vo = new SkipSourceVo();
                vo.setSkipTarget("login_skip_trade");
                vo.setLocalSource("底部交易tab入口");
                TradeFragment fragment = (TradeFragment) activity.getSupportFragmentManager().findFragmentByTag(TradeFragment.class.getName());
                if (fragment != null) {
                    fragment.setSkipSource(vo);
                }
                Bundle argsSource = new Bundle();
                argsSource.putSerializable("SkipSourceVo", vo);
                replaceFragment(TradeFragment.class.getName(), argsSource);
                break;
            default:
                break;
        }
    }

    /**
     * 切换到首页Fragment
     */
    @Override
    void showHomeFragment() {
        showFragment(HomeMainFragment.class.getName());
    }

    /**
     * 角标改变
     *
     * @param badge
     */
    @Override
    public void onBadgeChanged(int badge) {
        // The count is wrapped in a RedPoint and published on RxBus; whichever view subscribes
        // shows the badge.
        RedPoint redPoint = new RedPoint();
        redPoint.setCustomerCount(badge);
        RxBus.getInstance().post(redPoint);
    }

    // 不处理我的红点
    @Override
    protected void checkMineRedPoints() {

    }

    @Override
    protected void navigateTo(String clazzName) {
        // Senior and trade master are routed here because they need their prepared bundles; other
        // class names go to the parent's navigateTo.
        if (TextUtils.equals(SeniorFragment.class.getName(), clazzName)) {
            replaceFragment(clazzName, seniorArgs);
        }else if(TextUtils.equals(TradeMasterFragment.class.getName(), clazzName)){
            replaceFragment(clazzName, tradeMasterArgs);
        }else {
            super.navigateTo(clazzName);
        }
    }
}
