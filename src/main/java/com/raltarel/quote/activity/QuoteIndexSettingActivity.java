/*
 * Shows the first two cached main-chart indicators and every cached sub-chart indicator in one
 * list, and opens IndexConfigFragment on top of it for the row the adapter reports. initData must
 * run before initViews, because the rows are built from the two lists it reads. The rows hold the
 * same bean objects as mainIndexes and subIndexes, so any change made to a bean while the screen
 * is open is what finish writes back to the cache.
 */
package com.raltarel.quote.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.alrevel.common.cache.CacheManager;
import com.dormelia.jindashi.R;
import com.raltarel.quote.adapter.IndexSettingAdapter;
import com.raltarel.quote.fragment.IndexConfigFragment;
import com.raltarel.quote.vo.IndexTypeBean;
import com.talranix.adapter.ViewBinder;
import com.talranix.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Indicator parameters: lists MA, BOLL and the sub-chart indicators kept by the detail screen
 * (cache_quotemainindex, cache_quotesubindex); the settings icon opens IndexConfigFragment for one.
 * The edited lists are saved when the screen closes.
 */
public class QuoteIndexSettingActivity extends BaseActivity implements ViewBinder<IndexTypeBean> {
    /**
     * Kept as a field so finish can write to the same cache that initData read from.
     */
    private CacheManager cacheManager;
    private List<IndexTypeBean> mainIndexes;
    private List<IndexTypeBean> subIndexes;

    @Override
    protected void initData(Bundle savedInstanceState) {
        cacheManager = CacheManager.getInstance(this);
        mainIndexes = (List<IndexTypeBean>) cacheManager.getAsObject("cache_quotemainindex");
        subIndexes = (List<IndexTypeBean>) cacheManager.getAsObject("cache_quotesubindex");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quote_index_setting);
        List<IndexTypeBean> rows = new ArrayList<>();
        // Only positions 0 and 1 of the main list become rows, so the cached main list needs at
        // least two entries or get throws IndexOutOfBoundsException; any later main indicators are
        // not shown.
        rows.add(mainIndexes.get(0));
        rows.add(mainIndexes.get(1));
        // Sub-chart indicators follow the two main rows in their cached order, so the row at
        // position 2 is the first sub indicator.
        rows.addAll(subIndexes);
        IndexSettingAdapter adapter = new IndexSettingAdapter(rows, this);
        // The activity is the adapter's ViewBinder, so the adapter reaches bind below with the row
        // list and the tapped position.
        adapter.setListener(this);
        ((ListView) findViewById(R.id.lv_index_setting)).setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        // The activity itself is the click listener, and onClick below tells this button apart by
        // its id.
        findViewById(R.id.left_bt).setOnClickListener(this);
    }

    @Override
    protected void loadInitialData() {
    }

    @Override
    protected void afterInit() {
    }

    @Override
    protected void onMessage(Message m) {
    }

    @Override
    public void bind(View view, List<IndexTypeBean> list, int position) {
        IndexConfigFragment fragment = new IndexConfigFragment();
        fragment.setIndexType(list.get(position));
        // Each call adds a new fragment to the container without removing an earlier one;
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of that fragment not being restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_index_config, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_bt) {
            finish();
        }
    }

    @Override
    public void finish() {
        // Saving in finish covers the title-bar button and any other path that ends in finish;
        // both lists are written before super.finish runs.
        cacheManager.put("cache_quotemainindex", mainIndexes, true);
        cacheManager.put("cache_quotesubindex", subIndexes, true);
        super.finish();
    }
}
