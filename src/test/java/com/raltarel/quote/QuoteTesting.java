/*
 * Shared helpers for the quote tests: starting the quote service, opening the quote tab, polling a
 * condition while the main looper runs, opening one of the tab's pages, and reading the shown
 * texts of a view tree. waitFor is the single wait every check uses: it advances the paused main
 * looper's clock and briefly sleeps so replies from other threads can arrive. openTab depends on
 * waitFor and on drawing the window, since the pager's scroll only moves forward as frames are
 * drawn. texts gives the '|'-joined form that the tests' contains checks match against.
 */
package com.raltarel.quote;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.quote2.QuoteService;
import com.dormelia.jindashi.R;
import com.raltarel.home.HomeActivity;
import com.raltarel.quote.fragment.SelfFragment;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Waits on the main looper for the quote feed's answers, and reads what a screen shows. */
final class QuoteTesting {
    private QuoteTesting() {
    }

    /** QuoteService as the application starts it: its onCreate opens the quote connection. */
    static QuoteService startQuoteService() {
        // Nothing stops or destroys the service; it lives for the rest of the case.
        return Robolectric.buildService(QuoteService.class).create().get();
    }

    /** HomeActivity with its quote tab tapped, once the favourites list shows Au(T+D). */
    static HomeActivity openQuoteTab() throws InterruptedException {
        // A new app process starts with no earlier tap: the favourites list ignores a tap within 1 s of the last one.
        ReflectionHelpers.setStaticField(SelfFragment.class, "lastClickTime", 0L);
        // Started before the home screen is built so the favourites list can get prices.
        startQuoteService();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_b_tab_quote_lay).performClick();
        // The result of the wait is not checked; a caller whose list never filled fails on its own
        // later assertion.
        waitFor(() -> home.findViewById(R.id.content_view) instanceof ListView && texts(home.findViewById(R.id.content_view)).contains("Au(T+D)"));
        return home;
    }

    static boolean waitFor(BooleanSupplier cond) throws InterruptedException {
        // At most 150 rounds, each moving the main looper on 100 ms and sleeping 20 ms of real
        // time: up to 15 s on the looper and about 3 s of sleep in all.
        for (int i = 0; i < 150 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Evaluated once more after the loop, so a caller can assert on the outcome whether the
        // condition held early or the rounds ran out.
        return cond.getAsBoolean();
    }

    /** The quote tab's page with the given position tapped, once the pager's scroll has ended (as frames are drawn) and its on-screen list has rows from an adapter of the given type. */
    static ListView openTab(HomeActivity home, int position, Class<?> adapterType) throws InterruptedException {
        // The tab views are the children of the strip's first child, so position indexes them
        // directly.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.hlv_listview)).getChildAt(0);
        ListView[] shown = new ListView[1];
        ViewPager pager = home.findViewById(R.id.vp_content);
        // Starts settled when the pager is already on the position, since no scroll and no state
        // change will then follow the tap.
        boolean[] settled = {pager.getCurrentItem() == position};
        ViewPager.OnPageChangeListener scroll = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        };
        pager.addOnPageChangeListener(scroll);
        tabs.getChildAt(position).performClick();
        View decor = home.getWindow().getDecorView();
        // A bitmap the size of the window; drawing the window into it on every poll makes the
        // pager's scroll advance.
        Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        waitFor(() -> {
            decor.draw(frame);
            if (!settled[0]) return false;
            for (int i = 0; i < pager.getChildCount(); i++) {
                // Pages sit side by side one pager width apart, so the page whose left edge is
                // currentItem * width is the one on screen: on page 2 of a 480-pixel pager that is
                // left 960.
                if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) shown[0] = list(pager.getChildAt(i), adapterType);
            }
            return shown[0] != null && shown[0].getChildCount() > 0;
        });
        // Removed so that later scrolls no longer write into this call's array; shown[0] is null
        // if no matching list appeared in time.
        pager.removeOnPageChangeListener(scroll);
        return shown[0];
    }

    private static ListView list(View v, Class<?> adapterType) {
        // Searches depth first and returns the first ListView whose adapter is of the given type,
        // or null.
        if (v instanceof ListView && adapterType.isInstance(((ListView) v).getAdapter())) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i), adapterType);
            if (found != null) return found;
        }
        return null;
    }

    /** The texts of the shown TextViews under view, joined by '|'. */
    static String texts(View view) {
        StringBuilder b = new StringBuilder();
        collect(view, b);
        return b.toString();
    }

    private static void collect(View view, StringBuilder b) {
        // A view that is not VISIBLE, INVISIBLE as well as GONE, adds nothing, and neither do its
        // children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Every TextView, buttons included, adds its text followed by '|', so two rows reading A
        // and B give "A|B|".
        if (view instanceof TextView) b.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), b);
        }
    }
}
