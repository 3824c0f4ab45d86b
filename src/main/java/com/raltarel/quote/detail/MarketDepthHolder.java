/*
 * Drives a quote-detail panel that switches between a five-level order book and a trade-detail
 * list inside the host activity. The constructor looks up every view through the activity, so the
 * activity's layout must already be set. updateDepth fills the ten price and volume rows from an
 * Mmp message. setRows copies a queue of trade rows into a new list and passes it to an adapter
 * that is created on first use. Clicks on either tab, on the container or on a list row end in
 * switchTab, which swaps the visible layout and restyles both tab labels.
 */
package com.raltarel.quote.detail;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.constant.statistic.error.EventTracker;
import com.raltarel.core.quote.QuoteUtils;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.adapter.MingxiAdapter;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;
import com.talranix.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import quote.DynaOuterClass;

/**
 * 五档行情
 */
@SuppressWarnings("ALL")
public class MarketDepthHolder implements View.OnClickListener {
    private static final String TAG = "WudangMmpViewHolder";
    /**
     * Host activity, used for view lookup, resources, event reporting and price formatting.
     */
    private QuoteDetailsNewActivity activity;
    /**
     * Sell levels are numbered 1 to 5, and index 0 of the Mmp sell lists feeds level 1.
     */
    private TextView sellPrice5;
    private TextView sellVolume5;
    private TextView sellPrice4;
    private TextView sellVolume4;
    private TextView sellPrice3;
    private TextView sellVolume3;
    private TextView sellPrice2;
    private TextView sellVolume2;
    private TextView sellPrice1;
    private TextView sellVolume1;
    private TextView buyPrice1;
    private TextView buyVolume1;
    private TextView buyPrice2;
    private TextView buyVolume2;
    private TextView buyPrice3;
    private TextView buyVolume3;
    private TextView buyPrice4;
    private TextView buyVolume4;
    private TextView buyPrice5;
    private TextView buyVolume5;

    /**
     * Tab labels. The active one gets the yellow underline, yellow text and 13sp size, and the
     * other gets the white underline and 12sp.
     */
    private TextView fiveTab;
    private TextView detailsTab;

    /**
     * Exactly one of fiveLayout and detailLayout is visible after switchTab runs.
     * fiveDetailsLayout is the container that showPanel and hidePanel toggle.
     */
    private LinearLayout fiveLayout;
    private LinearLayout detailLayout;
    private LinearLayout fiveDetailsLayout;
    private MyListView detailList;
    private MingxiAdapter tradeAdapter;
    /**
     * setRows replaces this list with a new one and does not mutate it, so the adapter gets a new
     * list on every update.
     */
    private List<Map<String, Object>> detailRows = new ArrayList<Map<String, Object>>();

    public MarketDepthHolder(QuoteDetailsNewActivity context) {
        this.activity = context;
        bindViews(context);
    }

    /**
     * Public, so calling it again looks up the views again and registers the listeners a second
     * time.
     */
    public void bindViews(QuoteDetailsNewActivity activity) {
        fiveDetailsLayout = (LinearLayout) activity.findViewById(R.id.ll_five_details);
        fiveTab = (TextView) activity.findViewById(R.id.tv_five);
        detailsTab = (TextView) activity.findViewById(R.id.tv_details);

        fiveLayout = (LinearLayout) activity.findViewById(R.id.ll_wd);

        sellPrice5 = (TextView) activity.findViewById(R.id.tv_sp5);
        sellVolume5 = (TextView) activity.findViewById(R.id.tv_sv5);
        sellPrice4 = (TextView) activity.findViewById(R.id.tv_sp4);
        sellVolume4 = (TextView) activity.findViewById(R.id.tv_sv4);
        sellPrice3 = (TextView) activity.findViewById(R.id.tv_sp3);
        sellVolume3 = (TextView) activity.findViewById(R.id.tv_sv3);
        sellPrice2 = (TextView) activity.findViewById(R.id.tv_sp2);
        sellVolume2 = (TextView) activity.findViewById(R.id.tv_sv2);
        sellPrice1 = (TextView) activity.findViewById(R.id.tv_sp1);
        sellVolume1 = (TextView) activity.findViewById(R.id.tv_sv1);
        buyPrice1 = (TextView) activity.findViewById(R.id.tv_bp1);
        buyVolume1 = (TextView) activity.findViewById(R.id.tv_bv1);
        buyPrice2 = (TextView) activity.findViewById(R.id.tv_bp2);
        buyVolume2 = (TextView) activity.findViewById(R.id.tv_bv2);
        buyPrice3 = (TextView) activity.findViewById(R.id.tv_bp3);
        buyVolume3 = (TextView) activity.findViewById(R.id.tv_bv3);
        buyPrice4 = (TextView) activity.findViewById(R.id.tv_bp4);
        buyVolume4 = (TextView) activity.findViewById(R.id.tv_bv4);
        buyPrice5 = (TextView) activity.findViewById(R.id.tv_bp5);
        buyVolume5 = (TextView) activity.findViewById(R.id.tv_bv5);

        //明细
        detailLayout = (LinearLayout) activity.findViewById(R.id.ll_mx);
        detailList = (MyListView) activity.findViewById(R.id.lv_mx);
        // The detail list is only visible when fiveLayout is gone, so tapping a row makes
        // switchTab return to the five-level view.
        detailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switchTab();
            }
        });

        fiveTab.setOnClickListener(this);
        detailsTab.setOnClickListener(this);
        // A click anywhere on the container toggles the view, whichever tab is active.
        fiveDetailsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap on the tab that is already showing only reports the event. A tap on the other tab
        // calls switchTab, which reports the event itself.
        switch (v.getId()) {
            case R.id.tv_five:
                if (fiveLayout.getVisibility() == View.VISIBLE) {
                    EventTracker.reportPrimaryMenuEvent(activity, "五档");
                } else {
                    switchTab();
                }
                break;
            case R.id.tv_details:
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    EventTracker.reportPrimaryMenuEvent(activity, "明细");
                } else {
                    switchTab();
                }
                break;
            case R.id.ll_five_details:
                switchTab();
                break;
        }
    }

    /**
     * The branch depends only on fiveLayout's visibility. If fiveLayout is GONE or INVISIBLE, the
     * five-level view is shown, even when detailLayout is also hidden.
     */
    private void switchTab() {
        Resources res = activity.getResources();
        if (fiveLayout.getVisibility() == View.VISIBLE) {
            EventTracker.reportPrimaryMenuEvent(activity, "明细");
            fiveLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            Drawable yellowBoxBg = res.getDrawable(R.drawable.bg_yellow_tab);
            // setCompoundDrawables draws nothing until the drawable has bounds, so the bounds are
            // set to its minimum size first.
            yellowBoxBg.setBounds(0, 0, yellowBoxBg.getMinimumWidth(), yellowBoxBg.getMinimumHeight());
            detailsTab.setCompoundDrawables(null, null, null, yellowBoxBg);
            detailsTab.setTextColor(res.getColor(R.color.color_d7a101));
            detailsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            Drawable whiteBoxBg = res.getDrawable(R.drawable.bg_white_tab);
            whiteBoxBg.setBounds(0, 0, whiteBoxBg.getMinimumWidth(), whiteBoxBg.getMinimumHeight());
            fiveTab.setCompoundDrawables(null, null, null, whiteBoxBg);
            fiveTab.setTextColor(res.getColor(R.color.color_2e3133));
            fiveTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            EventTracker.reportPrimaryMenuEvent(activity, "五档");
            detailLayout.setVisibility(View.GONE);
            fiveLayout.setVisibility(View.VISIBLE);
            Drawable yellowBoxBg = res.getDrawable(R.drawable.bg_yellow_tab);
            yellowBoxBg.setBounds(0, 0, yellowBoxBg.getMinimumWidth(), yellowBoxBg.getMinimumHeight());
            fiveTab.setCompoundDrawables(null, null, null, yellowBoxBg);
            fiveTab.setTextColor(res.getColor(R.color.color_d7a101));
            fiveTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            Drawable whiteBoxBg = res.getDrawable(R.drawable.bg_white_tab);
            whiteBoxBg.setBounds(0, 0, whiteBoxBg.getMinimumWidth(), whiteBoxBg.getMinimumHeight());
            detailsTab.setCompoundDrawables(null, null, null, whiteBoxBg);
            detailsTab.setTextColor(res.getColor(R.color.color_2e3133));
            detailsTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    /**
     * A null queue yields an empty list. Rows keep the queue's iteration order. Any exception is
     * printed and swallowed, so a failed update leaves the list showing whatever it had before.
     */
    public void setRows(Queue<Map<String, Object>> rows, double lastPrice, int deci) {
        try {
            detailRows = new ArrayList<Map<String, Object>>();
            if (rows != null)
                detailRows.addAll(rows);

            // lastPrice is passed as the adapter's reference close price.
            updateAdapter(detailRows, lastPrice, deci);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null mmp changes nothing. A level missing from the message shows a price of 0 formatted
     * against lastPrice and a volume of "--". For example, with three sell prices, sell levels 4
     * and 5 show 0.
     */
    public void updateDepth(DynaOuterClass.Mmp mmp, double lastPrice, int deci) {
        final NumberFormatter numberFormatter = NumberFormatter.getInstance();
        if (mmp == null) return;
        try {
            // Sell rows are filled from level 5 down to level 1, and each count check guards its
            // index so that a short list never throws.
            sellPrice5.setText(QuoteUtils.formatColorPrice(activity, mmp.getSellPriceCount() > 4 ? mmp.getSellPrice(4) : 0, lastPrice, deci, false));
            sellPrice4.setText(QuoteUtils.formatColorPrice(activity, mmp.getSellPriceCount() > 3 ? mmp.getSellPrice(3) : 0, lastPrice, deci, false));
            sellPrice3.setText(QuoteUtils.formatColorPrice(activity, mmp.getSellPriceCount() > 2 ? mmp.getSellPrice(2) : 0, lastPrice, deci, false));
            sellPrice2.setText(QuoteUtils.formatColorPrice(activity, mmp.getSellPriceCount() > 1 ? mmp.getSellPrice(1) : 0, lastPrice, deci, false));
            sellPrice1.setText(QuoteUtils.formatColorPrice(activity, mmp.getSellPriceCount() > 0 ? mmp.getSellPrice(0) : 0, lastPrice, deci, false));
            // The ternary mixes a number with a String, so toStr receives a boxed Object of either
            // type.
            sellVolume5.setText(numberFormatter.toStr(mmp.getSellVolumeCount() > 4 ? mmp.getSellVolume(4) : "--"));
            sellVolume4.setText(numberFormatter.toStr(mmp.getSellVolumeCount() > 3 ? mmp.getSellVolume(3) : "--"));
            sellVolume3.setText(numberFormatter.toStr(mmp.getSellVolumeCount() > 2 ? mmp.getSellVolume(2) : "--"));
            sellVolume2.setText(numberFormatter.toStr(mmp.getSellVolumeCount() > 1 ? mmp.getSellVolume(1) : "--"));
            sellVolume1.setText(numberFormatter.toStr(mmp.getSellVolumeCount() > 0 ? mmp.getSellVolume(0) : "--"));
            buyPrice1.setText(QuoteUtils.formatColorPrice(activity, mmp.getBuyPriceCount() > 0 ? mmp.getBuyPrice(0) : 0, lastPrice, deci, false));
            buyPrice2.setText(QuoteUtils.formatColorPrice(activity, mmp.getBuyPriceCount() > 1 ? mmp.getBuyPrice(1) : 0, lastPrice, deci, false));
            buyPrice3.setText(QuoteUtils.formatColorPrice(activity, mmp.getBuyPriceCount() > 2 ? mmp.getBuyPrice(2) : 0, lastPrice, deci, false));
            buyPrice4.setText(QuoteUtils.formatColorPrice(activity, mmp.getBuyPriceCount() > 3 ? mmp.getBuyPrice(3) : 0, lastPrice, deci, false));
            buyPrice5.setText(QuoteUtils.formatColorPrice(activity, mmp.getBuyPriceCount() > 4 ? mmp.getBuyPrice(4) : 0, lastPrice, deci, false));
            buyVolume1.setText(numberFormatter.toStr(mmp.getBuyVolumeCount() > 0 ? mmp.getBuyVolume(0) : "--"));
            buyVolume2.setText(numberFormatter.toStr(mmp.getBuyVolumeCount() > 1 ? mmp.getBuyVolume(1) : "--"));
            buyVolume3.setText(numberFormatter.toStr(mmp.getBuyVolumeCount() > 2 ? mmp.getBuyVolume(2) : "--"));
            buyVolume4.setText(numberFormatter.toStr(mmp.getBuyVolumeCount() > 3 ? mmp.getBuyVolume(3) : "--"));
            buyVolume5.setText(numberFormatter.toStr(mmp.getBuyVolumeCount() > 4 ? mmp.getBuyVolume(4) : "--"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created and attached only when the list has none. Later calls only push new
     * rows. The decimal count is fixed when the adapter is constructed, and later calls pass only
     * lastClose.
     */
    private void updateAdapter(List<Map<String, Object>> rows, double lastClose, int decimal) {
        if (detailList.getAdapter() == null) {
            // If the list has lost its adapter while tradeAdapter still exists, the existing
            // adapter is reattached instead of being replaced.
            if (tradeAdapter == null) {
                tradeAdapter = new MingxiAdapter(null, activity, lastClose, decimal);
            }
            tradeAdapter.updateData(rows, lastClose);
            detailList.setAdapter(tradeAdapter);
        } else {
            tradeAdapter.updateData(rows, lastClose);
        }
    }

    /**
     * Only the container's visibility changes, and the active tab and its contents stay as they
     * were.
     */
    public void showPanel() {
        fiveDetailsLayout.setVisibility(View.VISIBLE);
    }

    public void hidePanel() {
        fiveDetailsLayout.setVisibility(View.GONE);
    }
}
