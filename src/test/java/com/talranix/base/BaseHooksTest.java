/*
 * Drives the app's base activity and fragment classes under Robolectric and checks, through one
 * static list of call names, the order in which each base class calls its subclasses' hooks. Each
 * nested subclass records a hook's name, sometimes with a flag such as whether the view or host
 * existed at that moment. Each test then compares the list with the order it expects. The list is
 * shared by every test and outlives each one, so every test clears it first. The last test also
 * checks that subscriptions given to addSubscription end once the host activity is destroyed.
 */
package com.talranix.base;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltarel.core.base.BaseDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subjects.PublishSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each base class runs its subclasses' hooks in the order their bodies need. */
@RunWith(RobolectricTestRunner.class)
public class BaseHooksTest {
    /**
     * Static so that instances the framework creates, such as Act and CommonAct, can record into
     * it without a reference from the test.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Frag extends BaseFragment {
        /**
         * The root of simple_list_item_1 is a TextView, so initViews:true in the expected list
         * shows that initViews receives the layout set here.
         */
        @Override protected void initLayout() { calls.add("initLayout"); setContentLayout(android.R.layout.simple_list_item_1); }
        @Override protected void initViews(View view) { calls.add("initViews:" + (view instanceof TextView)); }
        @Override protected void initData() { calls.add("initData"); }
        @Override protected void initListeners() { calls.add("initListeners"); }
        /**
         * isAdded() records whether the fragment was attached when loading began; both fragment
         * tests expect true.
         */
        @Override protected void loadData() { calls.add("loadData:" + isAdded()); }
        @Override protected void handleMessage(Message msg) { calls.add("message:" + msg.obj); }
    }

    public static class Act extends BaseActivity {
        @Override protected void initData(Bundle b) { calls.add("initData"); }
        @Override protected void initViews() { calls.add("initViews"); setContentView(android.R.layout.simple_list_item_1); }
        /**
         * True only if the setContentView in initViews ran before this hook, which makes the
         * expected entry evidence of the order.
         */
        @Override protected void bindListeners() { calls.add("bindListeners:" + (findViewById(android.R.id.text1) != null)); }
        @Override protected void loadInitialData() { calls.add("loadInitialData"); }
        @Override protected void afterInit() { calls.add("afterInit"); }
        @Override protected void onMessage(Message m) { calls.add("message:" + m.obj); }
        @Override public void onClick(View v) { }
    }

    public static class CommonAct extends com.alrevel.common.core.base.BaseActivity {
        @Override protected int initLayout() { calls.add("initLayout"); return android.R.layout.simple_list_item_1; }
        @Override protected void initPresenter() { calls.add("initPresenter:" + (findViewById(android.R.id.text1) != null)); }
        /**
         * The test expects true even though setup() starts the activity with no saved state, so it
         * expects the base class to pass a bundle of its own on a first start.
         */
        @Override protected void initEventData(Bundle b) { calls.add("initEventData:" + (b != null)); }
    }

    /** As the app's subclasses do: inflate in onCreateView, then run the hooks once the host is attached. */
    public static class CoreFrag extends com.raltarel.core.base.BaseFragment {
        final PublishSubject<String> events = PublishSubject.create();
        Subscription sub;
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return rootView = i.inflate(android.R.layout.simple_list_item_1, c, false); }
        /**
         * The hooks run after super.onActivityCreated, so the host and the view returned by
         * onCreateView both exist when they are called.
         */
        @Override public void onActivityCreated(Bundle b) { super.onActivityCreated(b); initViews(rootView); initListeners(b); initData(b); }
        @Override protected void initViews(View v) { calls.add("initViews:" + (hostActivity != null)); }
        @Override protected void initListeners(Bundle b) { calls.add("initListeners"); }
        /**
         * The subscription goes to the base class, which the last test expects to unsubscribe it
         * when the fragment is destroyed.
         */
        @Override protected void initData(Bundle b) { calls.add("initData:" + (findViewById(android.R.id.text1) != null)); addSubscription(sub = events.subscribe()); }
    }

    public static class Dialog extends BaseDialogFragment {
        Subscription sub = PublishSubject.create().subscribe();
        @Override public View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) { return i.inflate(android.R.layout.simple_list_item_1, c, false); }
        /**
         * getView() gives the view from onCreateView by now, which the expected initViews:true
         * confirms.
         */
        @Override public void onActivityCreated(Bundle b) { super.onActivityCreated(b); initViews(getView()); initListeners(b); initData(b); }
        @Override protected void initViews(View v) { calls.add("initViews:" + (v != null)); }
        @Override protected void initListeners(Bundle b) { calls.add("initListeners"); }
        @Override protected void initData(Bundle b) { calls.add("initData"); addSubscription(sub); }
    }

    private static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the fragment's lifecycle before returning, so its hooks have already
        // fired when host() returns.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return a;
    }

    @Test
    public void talranixFragmentBuildsItsViewThenLoadsOnceAndGetsMessages() {
        calls.clear();
        Frag f = new Frag();
        host(f);
        f.sendHandlerMessage(1, "hi");
        // Delivers the posted message before the visibility change below.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment already loaded while it was being added, so this call must not load again;
        // the expected list holds exactly one loadData.
        f.setUserVisibleHint(true);
        assertEquals("[initLayout, initViews:true, initData, initListeners, loadData:true, message:hi]", calls.toString());
    }

    @Test
    public void lazyTalranixFragmentLoadsWhenShown() {
        calls.clear();
        Frag f = new Frag();
        f.lazyLoad = true;
        // Marked hidden before it is added, so adding it must not trigger a load.
        f.setUserVisibleHint(false);
        host(f);
        assertFalse(calls.contains("loadData:true"));
        f.setUserVisibleHint(true);
        // Becoming visible runs the deferred load, which must be the last recorded call.
        assertEquals("loadData:true", calls.get(calls.size() - 1));
    }

    @Test
    public void talranixActivityRunsItsHooksInOrderAndHandlesMessages() {
        calls.clear();
        Act a = Robolectric.buildActivity(Act.class).setup().get();
        a.sendHandlerMessage(2, "m");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[initData, initViews, bindListeners:true, loadInitialData, afterInit, message:m]", calls.toString());
    }

    @Test
    public void commonActivitySetsItsLayoutBeforeThePresenterAndData() {
        calls.clear();
        Robolectric.buildActivity(CommonAct.class).setup();
        // The layout is set before initPresenter runs, which is why initPresenter already finds
        // text1.
        assertEquals("[initLayout, initPresenter:true, initEventData:true]", calls.toString());
    }

    @Test
    public void coreFragmentsHaveTheirHostForTheHooksAndDropSubscriptionsOnDestroy() {
        calls.clear();
        CoreFrag f = new CoreFrag();
        Dialog d = new Dialog();
        // The controller is kept so that the activity can later be driven through pause, stop and
        // destroy.
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        d.show(c.get().getSupportFragmentManager(), "d");
        // DialogFragment.show commits asynchronously, so pending transactions are run here before
        // the dialog's hooks are checked.
        c.get().getSupportFragmentManager().executePendingTransactions();
        // The core fragment's three hooks come first, then the dialog's, each in the order views,
        // listeners, data.
        assertEquals("[initViews:true, initListeners, initData:true, initViews:true, initListeners, initData]", calls.toString());
        c.pause().stop().destroy();
        // Both subscriptions were passed to addSubscription, so their ending shows that each base
        // class unsubscribes them on destroy.
        assertTrue(f.sub.isUnsubscribed() && d.sub.isUnsubscribed());
    }
}
