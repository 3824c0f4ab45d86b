/*
 * Drives a dismissible bar inside a supplied parent view. On first use, show binds the child
 * views, hides the bar if the close flag is in the shared cache, and otherwise fills in the text
 * and wires up the clicks. Closing the bar writes that flag together with the seconds left until
 * local midnight, and refreshVisibility rereads it, so a close applies to the current day. Clicks
 * on the text or the button are routed by the bar's type and target code to a web page, the login
 * screen, the transfer screen or a broadcast.
 */
package com.raltarel.home.views;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.model.BlackBar;
import com.raltarel.home.model.SkipSourceVo;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.news.web.WebActivity;
import com.raltarel.trade.activity.TransferActivity;
import com.raltarel.trade.manager.TradeManager;
import com.dormelia.jindashi.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class BlackBarView {

    /**
     * Root view passed in by the caller. The four bar views below are looked up inside it, so they
     * stay null until bindViews runs from the first show.
     */
    private View parentView;
    private RelativeLayout barLayout;
    private ImageView closeButton;
    private TextView contentView;
    private Button actionButton;

    public BlackBarView(View view) {
        this.parentView = view;
    }

    private void bindViews() {
        this.barLayout = (RelativeLayout) parentView.findViewById(R.id.rlSmallBlackBar);
        this.closeButton = (ImageView) parentView.findViewById(R.id.imgSmallBlackBarClose);
        this.contentView = (TextView) parentView.findViewById(R.id.tvSmallBlackBarContent);
        this.actionButton = (Button) parentView.findViewById(R.id.btnSmallBlackBar);
        // Alpha 230 out of 255 leaves the background roughly 90% opaque.
        this.barLayout.getBackground().setAlpha(230);
    }

    /**
     * Reports the parent view's visibility, not the bar's, so a bar hidden by show or by the close
     * button can still read as visible here.
     */
    public boolean isVisible() {
        return parentView.getVisibility() == View.VISIBLE;
    }

    /**
     * Does nothing before the first show, because barLayout is only bound there.
     */
    public void setBarVisibility(int visibility) {
        if (barLayout != null) {
            barLayout.setVisibility(visibility);
        }
    }

    /**
     * Reapplies the daily close flag: any non-empty cached value under "small_bar" hides the bar,
     * and a missing entry shows it. Before the first show this does nothing.
     */
    public void refreshVisibility() {
        if (barLayout != null) {
            CacheManager cacheManager = CacheManager.getInstance(RaltaRelApplication.getInstance());
            String id = cacheManager.getAsObject("small_bar") == null ? "" : cacheManager.getAsObject("small_bar").toString();

            if (TextUtils.isEmpty(id)) {
                barLayout.setVisibility(View.VISIBLE);
            } else {
                barLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run before the other methods can affect the bar, because it does the lazy bindViews.
     * When the close flag is found it returns early, so content and listeners from an earlier call
     * are left as they were.
     */
    public void show(final BlackBar bar) {
        if (this.barLayout == null) {
            this.bindViews();
        }

        // 看今天是否已经关闭过
        CacheManager cacheManager = CacheManager.getInstance(RaltaRelApplication.getInstance());

        // A failed cache read is only logged, and the code falls through to showing the bar.
        try {
            String id = cacheManager.getAsObject("small_bar") == null ? "" : cacheManager.getAsObject("small_bar").toString();
            if (!TextUtils.isEmpty(id)) {
                // 已经关闭过了
                this.barLayout.setVisibility(View.GONE);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 显示
        this.barLayout.setVisibility(View.VISIBLE);

        // 设置按钮的回调
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                barLayout.setVisibility(View.GONE);
                markBarShown(cacheManager);
            }
        });

        // 更新内容
        this.contentView.setText(bar.getContent());
        this.actionButton.setText(bar.getBt_name());

        // 设置事件回调
        this.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(bar);
            }
        });

        this.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(bar);
            }
        });
    }

    /**
     * Every click is first tracked with the content and button label joined together. Type "1"
     * opens direct_url as a web page. Type "2" treats direct_url as a target code: "5001" opens
     * login and "3001" opens transfer. Any other type or code does nothing after that first
     * tracking call.
     */
    private void handleAction(BlackBar bar) {
        EventTracker statistics = EventTracker.getInstance(RaltaRelApplication.getInstance());
        AccountManager accountManager = AccountManager.getInstance(RaltaRelApplication.getInstance());
        statistics.trackClick("", bar.getContent() + bar.getBt_name());
        if (bar.getType().equals("1")) {
            openWebPage(null, bar.getDirect_url(), "");
            statistics.trackClick("", bar.getBt_name());
        } else if (bar.getType().equals("2")) {
            if (bar.getDirect_url().equals("5001")) {
                Intent intent = new Intent(RaltaRelApplication.getInstance(), LoginActivity.class);
                SkipSourceVo skipSourceVo = new SkipSourceVo();
                skipSourceVo.setLocalSource("");
                intent.putExtra("_source", skipSourceVo);
                parentView.getContext().startActivity(intent);
                statistics.trackClick("", "");
            } else if (bar.getDirect_url().equals("3001")) {
                // Transfer needs a logged-in account. With trading enabled the transfer screen
                // opens directly; otherwise a broadcast carrying the login_skip_trade_transfer
                // target is sent. A logged-out user gets no navigation.
                if (accountManager != null && accountManager.isLoggedIn() && TradeManager.getInstance().isEnabled()) {
                    Intent intent = new Intent(RaltaRelApplication.getInstance(), TransferActivity.class);
                    SkipSourceVo skipSourceVo = new SkipSourceVo();
                    skipSourceVo.setLocalSource("");
                    intent.putExtra("_source", skipSourceVo);
                    parentView.getContext().startActivity(intent);
                    statistics.trackClick("", "");
                } else if (accountManager != null && accountManager.isLoggedIn() && !TradeManager.getInstance().isEnabled()) {
                    Intent intent = new Intent();
                    intent.setAction("com.raltarel.action.toTransfer");
                    SkipSourceVo skipSourceVo = new SkipSourceVo();
                    skipSourceVo.setLocalSource("");
                    skipSourceVo.setSkipTarget("login_skip_trade_transfer");
                    intent.putExtra("_source", skipSourceVo);
                    parentView.getContext().sendBroadcast(intent);
                    statistics.trackClick("", "");
                }
            }
        }
    }

    private void openWebPage(String title, String url, String comeFrom) {
        Intent i = new Intent(RaltaRelApplication.getInstance(), WebActivity.class);
        i.putExtra("title_name", title);
        i.putExtra("page_url", url);
        i.putExtra("has_title", true);
        i.putExtra("show_controller", true);
        i.putExtra("is_share", true);
        if (!TextUtils.isEmpty(comeFrom)) {
            i.putExtra("come_from", comeFrom);
        }
        // The activity is started from the application context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from outside an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RaltaRelApplication.getInstance().startActivity(i);
    }

    /**
     * Tracks the close, then stores the flag. If the cache write fails, it is logged and the bar
     * stays hidden only until the next show or refreshVisibility.
     */
    private void markBarShown(CacheManager cacheManager) {
        EventTracker statistics = EventTracker.getInstance(RaltaRelApplication.getInstance());
        statistics.trackClick("", "");

        try {
            cacheManager.put("small_bar", "small_bar", secondsUntilTomorrow());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the seconds from now until the next local midnight; the lenient default Calendar
     * rolls day+1 past the end of the month, so Jan 31 becomes Feb 1. Example: at 22:30:00.400 the
     * difference is 5,399,600 ms, truncated to 5399 seconds.
     */
    private int secondsUntilTomorrow() {
        Calendar c = Calendar.getInstance();

        long t = new GregorianCalendar(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 1, 0, 0, 0)
                .getTimeInMillis() - c.getTimeInMillis();
        return (int) (t / 1000);
    }
}
