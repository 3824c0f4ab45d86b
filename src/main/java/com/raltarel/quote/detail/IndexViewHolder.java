/*
 * Keeps the chart's indicator choice on the quote detail screen: main indexes appear as seven tabs
 * or as a landscape list, and sub indexes are picked from a popup or a landscape list. The
 * constructor binds views and loads both lists from CacheManager, falling back to JSON assets;
 * initIndexes must run next, since it stores main entries 0 to 6 as tab tags. Tab clicks and list
 * picks move the select flag between shared IndexTypeBean objects, pass the pair to
 * activity.selectIndex and end in onIndexChanged, which reports the event, sets the question
 * button and saves both lists. IndexPermissionHelper decides which tabs and entries appear.
 */
package com.raltarel.quote.detail;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.reflect.TypeToken;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.config.CmsUrls;
import com.alrevel.common.utils.FileUtils;
import com.alrevel.common.utils.JsonUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.constant.statistic.event.EventTracker;
import com.raltarel.RaltaRelApplication;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.adapter.IndexTypeAdapter;
import com.raltarel.quote.activity.QuoteDetailsNewActivity;
import com.raltarel.quote.activity.QuoteIndexSettingActivity;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.controller.TJXHIndexHelper;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.KLineChartView;
import com.dormelia.jindashi.R;
import com.talranix.horizontallistview.HorizontalListView;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import quote.Service;

/**
 * Index tabs, popup, and chart settings floating views on the quote detail
 * screen.
 */
public class IndexViewHolder implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "IndexViewHolder";

    private QuoteDetailsNewActivity activity;
    private KLineChartView klineChartView;
    private CacheManager cacheManager;
    private IndexTypeAdapter mainAdapter;
    private IndexTypeAdapter subAdapter;
    /**
     * Held so that onItemClick can dismiss the popup opened by showIndexPopup; onItemClick sets it
     * back to null after dismissing it.
     */
    private PopupWindow popupWindow;

    /**
     * Full sub index list, stored under "cache_quotesubindex". visibleSubIndexes is filled with
     * the same bean objects, so select flags changed through either list are what saveIndexCache
     * writes.
     */
    private List<IndexTypeBean> subIndexCache;
    /**
     * Full main index list, stored under "cache_quotemainindex". initIndexes makes entries 0 to 6
     * the tab tags, so this list must hold at least seven entries, and changing a tab's select
     * flag changes the cached bean itself.
     */
    private List<IndexTypeBean> mainIndexCache;
    /**
     * Sub indexes offered to the user: the references from subIndexCache, without type 2 entries
     * when initIndexes runs with fromCache false.
     */
    public List<IndexTypeBean> visibleSubIndexes = new ArrayList<IndexTypeBean>();
    /**
     * Main indexes offered in the landscape list. refreshMainIndexes clears and refills this same
     * list object before passing it to showIndexList.
     */
    public List<IndexTypeBean> visibleMainIndexes = new ArrayList<IndexTypeBean>();

    // Current selection
    public IndexTypeBean selectedSubIndex;
    /**
     * Every handler that replaces this bean clears the old bean's select flag first and then sets
     * the new one's, so the flags stay in step with this field.
     */
    public IndexTypeBean selectedMainIndex;

    // Views
    public ListView indexListView;
    public ListView subIndexListView;
    public RelativeLayout horizontalIndexLayout;
    public RelativeLayout horizontalIndexTempLayout;
    /**
     * Each tab carries its IndexTypeBean as its view tag, MA through TJXH in mainIndexCache order
     * 0 to 6. The tag is read both to test and to change the selection.
     */
    public TextView maTab, bollTab, qkTab,kyTab,dyTab, bdwTab, tjxhTab;
    public RelativeLayout indexLayout;
    public LinearLayout mainIndexLayout;
    public ImageButton settingButton;

    // Index selector in portrait
    public LinearLayout indexSelectLayout;
    public TextView indexSelectText;
    public ImageView indexSelectArrow;

    // Index selector in landscape
    public LinearLayout indexSelectLayoutH;
    public TextView indexSelectTextH;
    public ImageView indexSelectArrowH;

    // Minute icon shown next to the QK index
    private ImageView minuteIcon;

    /**
     * Made visible only by updateQuestionButtonVisibility. Clicking it opens a web page chosen by
     * the selected main index type.
     */
    private TextView questionButton;

    /**
     * Requires the activity's content view to be set already, since every view is looked up by id
     * here. This holder is registered as the only listener, so all tab, button and list clicks
     * arrive in onClick and onItemClick. No tags are set yet, so initIndexes has to run before the
     * tabs are used.
     */
    public IndexViewHolder(QuoteDetailsNewActivity activity){
        this.activity = activity;
        klineChartView = activity.getKLineChartView();

        indexListView = (ListView) activity.findViewById(R.id.lv_index_list_h);
        subIndexListView = (ListView) activity.findViewById(R.id.lv_index_sublist_h);
        horizontalIndexLayout = (RelativeLayout) activity.findViewById(R.id.rlay_index_h);
        horizontalIndexTempLayout = (RelativeLayout) activity.findViewById(R.id.rlay_index_h_temp);
        maTab = (TextView) activity.findViewById(R.id.tv_ma);
        bollTab = (TextView) activity.findViewById(R.id.tv_boll);
        qkTab = (TextView) activity.findViewById(R.id.tv_qk);
        kyTab = (TextView) activity.findViewById(R.id.tv_ky);
        dyTab = (TextView) activity.findViewById(R.id.tv_dy);
        bdwTab = (TextView) activity.findViewById(R.id.tv_bdw);
        tjxhTab = (TextView) activity.findViewById(R.id.tv_tjxh);
        indexLayout = (RelativeLayout) activity.findViewById(R.id.rlay_index);
        mainIndexLayout = (LinearLayout) activity.findViewById(R.id.ll_main_index);
        settingButton = (ImageButton) activity.findViewById(R.id.ibtn_setting_index);
        indexSelectLayout = (LinearLayout) activity.findViewById(R.id.hv_index_ll);
        indexSelectText = (TextView) activity.findViewById(R.id.tv_select_index);
        indexSelectArrow = (ImageView) activity.findViewById(R.id.iv_select_index_arrow);
        indexSelectLayoutH = (LinearLayout) activity.findViewById(R.id.hv_index_ll_h);
        indexSelectTextH = (TextView) activity.findViewById(R.id.tv_select_index_h);
        indexSelectArrowH = (ImageView) activity.findViewById(R.id.iv_select_index_arrow_h);
        minuteIcon = (ImageView) activity.findViewById(R.id.img_select_minute);
        questionButton = (TextView) activity.findViewById(R.id.kline_question_img);


        // Setup click listeners
        indexListView.setOnItemClickListener(this);
        subIndexListView.setOnItemClickListener(this);
        maTab.setOnClickListener(this);
        bollTab.setOnClickListener(this);
        qkTab.setOnClickListener(this);
        kyTab.setOnClickListener(this);
        dyTab.setOnClickListener(this);
        bdwTab.setOnClickListener(this);
        tjxhTab.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        indexSelectLayout.setOnClickListener(this);
        indexSelectLayoutH.setOnClickListener(this);
        questionButton.setOnClickListener(this);

        // Initially hide temp layout
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalIndexTempLayout.getLayoutParams();
        // A width of 0 with match-parent height makes the temp layout take no horizontal room.
        // hideIndexViews resets it the same way.
        lp.width = 0;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        horizontalIndexTempLayout.setLayoutParams(lp);

        // Obtained before loadIndexData, which reads from it and, through saveIndexCache, writes
        // to it.
        cacheManager = CacheManager.getInstance(activity);

        // Loading at construction fills both caches, so later calls to initIndexes and
        // refreshMainIndexes can index into them.
        loadIndexData();
    }

    /**
     * Load cached index data or fallback to JSON configurations.
     */
    public void loadIndexData() {
        // A missing or unreadable cache entry leaves the field null, and the steps below then fall
        // back to the asset defaults.
        try {
            subIndexCache = (List<IndexTypeBean>) cacheManager.getAsObject("cache_quotesubindex");
            mainIndexCache = (List<IndexTypeBean>) cacheManager.getAsObject("cache_quotemainindex");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The defaults are read from the bundled assets every time, even when the cache supplies
        // the lists, because the merge below compares against them.
        List<IndexTypeBean> defaultSubIndexes = null;
        List<IndexTypeBean> defaultMainIndexes = null;

        try {
            // The anonymous TypeToken subclass carries the full List<IndexTypeBean> type, so the
            // JSON array is parsed into beans.
            String json = FileUtils.readString(activity.getAssets().open("quote" + File.separator + "quotesubindex.json"));
            defaultSubIndexes = (List<IndexTypeBean>) JsonUtils2.fromJson(json, new TypeToken<List<IndexTypeBean>>() {}.getType());
            Logger.info(TAG, "默认指标" + subIndexCache);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            String json = FileUtils.readString(activity.getAssets().open("quote" + File.separator + "quotemainindex.json"));
            defaultMainIndexes = (List<IndexTypeBean>) JsonUtils2.fromJson(json, new TypeToken<List<IndexTypeBean>>() {}.getType());
            Logger.info(TAG, "默认指标" + mainIndexCache);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The default list object itself becomes the cache list, so later merges and select
        // changes act on that object directly.
        if (subIndexCache == null || subIndexCache.size() == 0) {
            Logger.info(TAG, "not geted cacheSubIndexList");
            try {
                subIndexCache = defaultSubIndexes;
                Logger.info(TAG, "默认指标" + subIndexCache);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        if (mainIndexCache == null || mainIndexCache.size() == 0) {
            Logger.info(TAG, "not geted cacheMainIndexList");
            try {
                mainIndexCache = defaultMainIndexes;
                Logger.info(TAG, "默认指标" + mainIndexCache);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Merge new indexes
        if (mainIndexCache.size() < defaultMainIndexes.size()) {
            // Only new trailing entries are added. With 5 cached main indexes and 7 defaults,
            // defaults 5 and 6 are appended, while cached entries 0 to 4 keep their stored titles
            // and select flags. Entries are matched by position, not by type.
            mainIndexCache.addAll(defaultMainIndexes.subList(mainIndexCache.size(), defaultMainIndexes.size()));
        }
        // Same positional merge for sub indexes. A cache at least as long as the defaults is left
        // unchanged.
        if (subIndexCache.size() < defaultSubIndexes.size()) {
            subIndexCache.addAll(defaultSubIndexes.subList(subIndexCache.size(), defaultSubIndexes.size()));
        }

        // Writes the merged lists back so the next cache read already contains the appended
        // entries. It then asks IndexPermissionHelper to load permissions with the application
        // context.
        saveIndexCache();
        IndexPermissionHelper.getInstance().loadPermissions(RaltaRelApplication.getInstance());
    }

    /**
     * Select main index tab based on cache or defaults.
     */
    public IndexTypeBean selectMainIndex() {
        // Reads the beans that initIndexes stored as tab tags, so this method must not run before
        // initIndexes.
        IndexTypeBean tabMA = (IndexTypeBean) maTab.getTag();
        IndexTypeBean tabBOLL = (IndexTypeBean) bollTab.getTag();
        IndexTypeBean tabQK = (IndexTypeBean) qkTab.getTag();
        IndexTypeBean tabKY = (IndexTypeBean) kyTab.getTag();
        IndexTypeBean tabDY = (IndexTypeBean) dyTab.getTag();
        IndexTypeBean tabBDW = (IndexTypeBean) bdwTab.getTag();
        IndexTypeBean tabTJXH = (IndexTypeBean) tjxhTab.getTag();


        // The first selected tab in the order MA, BOLL, QK, KY, DY, BDW, TJXH wins, and every
        // other flag is cleared. With no tab selected, MA is chosen. Example: if BOLL and DY are
        // both flagged, BOLL is chosen and DY's flag is reset to false.
        IndexTypeBean selected = null;
        if (tabMA.select) {
            tabBOLL.select = tabQK.select = tabKY.select = tabDY.select = tabBDW.select = tabTJXH.select = false;
            selected = tabMA;
        } else if (tabBOLL.select) {
            tabMA.select = tabQK.select = tabKY.select = tabDY.select = tabBDW.select = tabTJXH.select = false;
            selected = tabBOLL;
        } else if (tabQK.select) {
            tabMA.select = tabBOLL.select = tabKY.select = tabDY.select = tabBDW.select = tabTJXH.select = false;
            selected = tabQK;
        } else if (tabKY.select) {
            tabMA.select = tabBOLL.select = tabQK.select = tabDY.select = tabBDW.select = tabTJXH.select = false;
            selected = tabKY;
        } else if (tabDY.select) {
            tabMA.select = tabBOLL.select = tabQK.select = tabKY.select = tabBDW.select = tabTJXH.select = false;
            selected = tabDY;
        }else if (tabBDW.select){
            tabMA.select = tabBOLL.select = tabQK.select = tabKY.select = tabDY.select = tabTJXH.select = false;
            selected = tabBDW;
        }else if (tabTJXH.select){
            tabMA.select = tabBOLL.select = tabQK.select = tabKY.select = tabDY.select = tabBDW.select = false;
            selected = tabTJXH;
        } else {
            tabMA.select = true;
            selected = tabMA;
        }

        // Each tab gets its bean's title, and tabTextColors[0] when its bean is selected or
        // tabTextColors[1] otherwise. After the branch above exactly one flag is true, so only the
        // chosen tab shows the active color.
        maTab.setText(tabMA.title);
        maTab.setTextColor(tabMA.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        bollTab.setText(tabBOLL.title);
        bollTab.setTextColor(tabBOLL.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        qkTab.setText(tabQK.title);
        qkTab.setTextColor(tabQK.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        kyTab.setText(tabKY.title);
        kyTab.setTextColor(tabKY.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        dyTab.setText(tabDY.title);
        dyTab.setTextColor(tabDY.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        bdwTab.setText(tabBDW.title);
        bdwTab.setTextColor(tabBDW.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        tjxhTab.setText(tabTJXH.title);
        tjxhTab.setTextColor(tabTJXH.select ? RaltaRelApplication.dataManager.tabTextColors[0] : RaltaRelApplication.dataManager.tabTextColors[1]);
        return selected;
    }
    /**
     * Initialize indexes. When fromCache is true only the first selected sub index stays selected;
     * otherwise sub indexes of type 2 are dropped.
     */
    public void initIndexes(boolean fromCache) {
        // Starts from every cached sub index. selectedSubIndex is not reset first, so it keeps its
        // earlier value unless the loop below finds a selected bean.
        visibleSubIndexes.clear();
        visibleSubIndexes.addAll(subIndexCache);

        Iterator<IndexTypeBean> it = visibleSubIndexes.iterator();
        // With fromCache true, all entries stay and only the first selected one counts: flags
        // [false, true, true] make entry 1 the selection and clear entry 2. With fromCache false,
        // type 2 entries are removed from the visible list (they stay in subIndexCache), and the
        // last selected remaining entry wins.
        if (fromCache) {
            boolean altMode = false;
            while (it.hasNext()) {
                IndexTypeBean bean = it.next();
                if (altMode) {
                    bean.select = false;
                } else if (bean.select) {
                    selectedSubIndex = bean;
                    altMode = true;
                }
            }
        } else {
            while (it.hasNext()) {
                IndexTypeBean bean = it.next();
                if (bean.type == 2) {
                    it.remove();
                } else if (bean.select) {
                    selectedSubIndex = bean;
                }
            }
        }

        // When nothing is selected, the first visible entry is used, so visibleSubIndexes must not
        // be empty here. Its select flag is then set so the lists and the chart agree.
        selectedSubIndex = (selectedSubIndex != null) ? selectedSubIndex : visibleSubIndexes.get(0);
        selectedSubIndex.select = true;

        // Binds the tabs to main positions 0 to 6. This has to happen before selectMainIndex,
        // which reads these tags.
        maTab.setTag(mainIndexCache.get(0));
        bollTab.setTag(mainIndexCache.get(1));
        qkTab.setTag(mainIndexCache.get(2));
        kyTab.setTag(mainIndexCache.get(3));
        dyTab.setTag(mainIndexCache.get(4));
        bdwTab.setTag(mainIndexCache.get(5));
        tjxhTab.setTag(mainIndexCache.get(6));

        selectedMainIndex = selectMainIndex();

        visibleMainIndexes.clear();
        // The landscape main list starts with every main index; refreshMainIndexes later narrows
        // it by permission.
        visibleMainIndexes.addAll(mainIndexCache);

        // The chart receives both selections, and then the portrait selector shows the title of
        // the selected sub index.
        klineChartView.setIndexTypes(selectedSubIndex, selectedMainIndex);
        setSelectedIndexTitle(visibleSubIndexes);
    }
    /**
     * Update selected index title.
     */
    public void setSelectedIndexTitle(List<IndexTypeBean> indexes) {
        // Only the portrait text changes. If several entries are flagged, the last one's title
        // stays; with none flagged, the text is left as it was.
        for (IndexTypeBean bean : indexes) {
            if (bean.isSelect()) {
                indexSelectText.setText(bean.getTitle());
            }
        }
    }

    /**
     * Show the landscape index list.
     */
    public void showIndexList(List<IndexTypeBean> indexes) {
        indexListView.setVisibility(View.VISIBLE);
        indexSelectLayoutH.setVisibility(View.VISIBLE);
        subIndexListView.setVisibility(View.GONE);

        // The adapter is created once, from the list passed on that first call. Later calls only
        // call notifyDataSetChanged, so the indexes argument matters only at creation;
        // refreshMainIndexes therefore refills visibleMainIndexes in place.
        if (indexListView.getAdapter() == null) {
            if (mainAdapter == null) {
                mainAdapter = new IndexTypeAdapter(indexes, activity, false, true);
            } else {
                mainAdapter.notifyDataSetChanged();
            }
            indexListView.setAdapter(mainAdapter);
        } else {
            mainAdapter.notifyDataSetChanged();
        }

        // The landscape selector shows the title of the last selected visible sub index.
        for (IndexTypeBean bean : visibleSubIndexes) {
            if (bean.isSelect()) {
                indexSelectTextH.setText(bean.getTitle());
            }
        }

        // Only the sub index list is shown in this mode
        if (activity.getKLineChartView().state.subIndexOnly) {
            // In sub-index-only mode, the main list and its selector are hidden and the sub list,
            // over visibleSubIndexes, takes their place. Its adapter is likewise built once and
            // only refreshed afterwards.
            indexListView.setVisibility(View.GONE);
            indexSelectLayoutH.setVisibility(View.GONE);
            subIndexListView.setVisibility(View.VISIBLE);

            if (subIndexListView.getAdapter() == null) {
                if (subAdapter == null) {
                    subAdapter = new IndexTypeAdapter(visibleSubIndexes, activity, false, true);
                } else {
                    subAdapter.notifyDataSetChanged();
                }
                subIndexListView.setAdapter(subAdapter);
            } else {
                subAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Falls back to the MA tab for main index types 16 to 21 and toggles the main index layout.
     */
    public void updateIndexTabs(boolean fromCache) {
        // With fromCache true, a selected main type of 16 to 21, or sub-index-only mode, moves the
        // selection to the MA tab. Example: with type 20 selected and fromCache true, MA is
        // highlighted, type 20's flag is cleared, activity.selectIndex is called and "MA" is
        // reported, which also saves the cache. With fromCache false, only the layout visibility
        // below changes.
        if (selectedMainIndex.getType() == 16 || selectedMainIndex.getType() == 18
                || selectedMainIndex.getType() == 19 || selectedMainIndex.getType() == 17
                || selectedMainIndex.getType() == 20
            ||  selectedMainIndex.getType() == 21
                ||klineChartView.state.subIndexOnly) {

            if (fromCache) {
                // Highlight MA tab
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);

                // Switch the active main index to MA
                selectedMainIndex.select = false;
                // The MA bean comes from the tab tag, which is the same object as mainIndexCache
                // entry 0, so its new flag is saved with the cache.
                selectedMainIndex = (IndexTypeBean) maTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);

                onIndexChanged("MA");
            }
        }

        // The main tab row is hidden in sub-index-only mode whatever fromCache is.
        if(klineChartView.state.subIndexOnly){
            mainIndexLayout.setVisibility(View.GONE);
        }else{
            mainIndexLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggle visibility of QK tab.
     */
    public void setQkTabVisible(boolean visible) {
        qkTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Check permission and show/hide QK tab.
     */
    public boolean updateQkTabVisibility(Service.PeriodType period, String code) {
        // Passes id 1 with the quote code and period to isVisibleForPeriod. The same value sets
        // the QK tab's visibility and is returned to the caller.
        boolean hasAccess = IndexPermissionHelper.getInstance().isVisibleForPeriod(1, code, period);
        qkTab.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        return hasAccess;
    }

    public void setKyTabVisible(boolean visible) {
        kyTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateKyTabVisibility(Service.PeriodType period, String code) {
        // Same check with id 2 for the KY tab, but nothing is returned.
        boolean hasAccess = IndexPermissionHelper.getInstance().isVisibleForPeriod(2, code, period);
        kyTab.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
    }

    public void setDyTabVisible(boolean visible) {
        dyTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Check permission and show/hide DY tab.
     */
    public boolean updateDyTabVisibility(Service.PeriodType period, String code) {
        // Same check with id 6 for the DY tab; the result is returned.
        boolean hasAccess = IndexPermissionHelper.getInstance().isVisibleForPeriod(6, code, period);
        dyTab.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        return hasAccess;
    }
    public void setBdwTabVisible(boolean visible) {
        bdwTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Check permission and show/hide BDW tab.
     */
    public boolean updateBdwTabVisibility(Service.PeriodType period, String code) {
        // Same check with id 9 for the BDW tab; the result is returned.
        boolean hasAccess = IndexPermissionHelper.getInstance().isVisibleForPeriod(9, code, period);
        bdwTab.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
        return hasAccess;
    }

    public void setTjxhTabVisible(boolean visible) {
        tjxhTab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Check permission and show/hide TJXH tab.
     */
    public void updateTjxhTabVisibility(Service.PeriodType period, String code) {
        // Same check with id 10 for the TJXH tab. Like the KY variant, it returns nothing.
        boolean hasAccess = IndexPermissionHelper.getInstance().isVisibleForPeriod(10, code, period);
        tjxhTab.setVisibility(hasAccess ? View.VISIBLE : View.GONE);
    }

    /**
     * Rebuild the visible main indexes based on permissions and show them in the landscape list.
     */
    public void refreshMainIndexes(Service.PeriodType period, String code) {
        // MA and BOLL are always shown
        visibleMainIndexes.clear();
        visibleMainIndexes.add(mainIndexCache.get(0));
        visibleMainIndexes.add(mainIndexCache.get(1));
        // 乾坤线, only for 5 and 60 minute periods
        boolean needMoreIndex = false;
        // A null period skips the switch, and any period other than Min5 or Min60 leaves QK out
        // without asking for permission.
        if (period != null) {
            switch (period) {
                case Min5:
                case Min60:
                    needMoreIndex = IndexPermissionHelper.getInstance().isVisibleForPeriod(1, code, period);
                    break;
                default:
                    break;
            }
        }
        if (needMoreIndex) {
            visibleMainIndexes.add(mainIndexCache.get(2));
        }
        // 开元线
        if (IndexPermissionHelper.getInstance().isVisibleForPeriod(2, null, null)) {
            // KY is checked with a null code and period, so whether its entry appears does not
            // depend on the quote or period shown.
            visibleMainIndexes.add(mainIndexCache.get(3));
        }
        // 金手杖
        if (IndexPermissionHelper.getInstance().isVisibleForPeriod(6, code, period)) {
            visibleMainIndexes.add(mainIndexCache.get(4));
        }
        // 波段王
        if (IndexPermissionHelper.getInstance().isVisibleForPeriod(9, code, period)) {
            visibleMainIndexes.add(mainIndexCache.get(5));
        }
        // 太极循环
        if (IndexPermissionHelper.getInstance().isVisibleForPeriod(10, code, period)) {
            visibleMainIndexes.add(mainIndexCache.get(6));
        }

        // The list keeps cache order. Example: for a period other than Min5 or Min60 where only
        // the KY and BDW checks pass, it becomes entries 0, 1, 3 and 5, and is then shown in the
        // landscape list.
        showIndexList(visibleMainIndexes);
    }

    /**
     * Shows the main index tabs that are permitted for the given period and code.
     * Tabs are only ever made visible here, never hidden.
     */
    public void updateTabVisibility(Service.PeriodType period, String code) {
        // qkTab, only for 5 and 60 minute periods
        boolean qk = false;
        // Same period rule as refreshMainIndexes: QK is considered only for Min5 and Min60. For a
        // null or other period, the QK tab keeps whatever visibility it had.
        if (period != null) {
            switch (period) {
                case Min5:
                case Min60:
                    qk = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                            1, code, period);
                    break;
                default:
                    break;
            }
        }
        if (qk) {
            qkTab.setVisibility(qk ? View.VISIBLE : View.GONE);
        }

        // As in refreshMainIndexes, KY is checked without the code and period.
        boolean ky = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                2, null, null);
        if (ky) {
            kyTab.setVisibility(ky ? View.VISIBLE : View.GONE);
        }

        boolean dy = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                6, code, period);
        if (dy) {
            dyTab.setVisibility(dy ? View.VISIBLE : View.GONE);
        }
        boolean bdw = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                9, code, period);
        if (bdw) {
            bdwTab.setVisibility(bdw ? View.VISIBLE : View.GONE);
        }

        boolean tjxh = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                10, code, period);
        if (tjxh) {
            tjxhTab.setVisibility(tjxh ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab case returns early when its bean is already selected, so a repeat tap neither
        // reports an event nor saves the cache. Otherwise it recolors all seven tabs, moves the
        // select flag from the old bean to the tab's bean, passes the pair to
        // activity.selectIndex, and calls onIndexChanged with a display name.
        switch (v.getId()) {
            case R.id.tv_ma: // Highlight MA tab
                if (((IndexTypeBean)maTab.getTag()).select) {
                    return;
                } else {
                    maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                    bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);

                    // selectedMainIndex must be replaced before onIndexChanged, which reads its
                    // type to decide whether the question button is shown.
                    selectedMainIndex.select = false;
                    selectedMainIndex = (IndexTypeBean)maTab.getTag();
                    selectedMainIndex.select = true;
                    activity.selectIndex(selectedMainIndex, selectedSubIndex);
                    onIndexChanged("MA");
                }
                break;
            case R.id.tv_boll: // Highlight BOLL tab
                if (((IndexTypeBean)bollTab.getTag()).select) {
                    return;
                } else {
                    bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                    maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                    tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);

                    selectedMainIndex.select = false;
                    selectedMainIndex = (IndexTypeBean)bollTab.getTag();
                    selectedMainIndex.select = true;
                    activity.selectIndex(selectedMainIndex, selectedSubIndex);
                    onIndexChanged("BOLL");
                }
                break;
            case R.id.tv_qk: // Highlight QK tab
                if (((IndexTypeBean)qkTab.getTag()).select) {
                    return;
                }
                // active tint for QK
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                // inactive for other tabs
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);

                selectedMainIndex.select = false;
                selectedMainIndex = (IndexTypeBean) qkTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                onIndexChanged("乾坤线");
                break;
            case R.id.tv_ky: // Highlight KY tab
                if (((IndexTypeBean)kyTab.getTag()).select) {
                    return;
                }
                // active tint for KY
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                selectedMainIndex.select = false;
                selectedMainIndex = (IndexTypeBean) kyTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                onIndexChanged("开元线");
                break;
            case R.id.tv_dy: // Highlight DY tab
                if (((IndexTypeBean)dyTab.getTag()).select) {
                    return;
                }
                // active tint for DY
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                selectedMainIndex.select = false;
                selectedMainIndex = (IndexTypeBean) dyTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                onIndexChanged("金手杖");
                break;
            case R.id.tv_bdw: // Highlight BDW tab
                if (((IndexTypeBean)bdwTab.getTag()).select) {
                    return;
                }
                // active tint for BDW
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);

                selectedMainIndex.select = false;
                selectedMainIndex = (IndexTypeBean)bdwTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                onIndexChanged("波段王");
                break;
            case R.id.tv_tjxh: // Highlight tjxh tab
                if (((IndexTypeBean)tjxhTab.getTag()).select) {
                    return;
                }
                // active tint for TJXH
                qkTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                maTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bollTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                kyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                dyTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                bdwTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                tjxhTab.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);

                selectedMainIndex.select = false;
                selectedMainIndex = (IndexTypeBean)tjxhTab.getTag();
                selectedMainIndex.select = true;
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                onIndexChanged("太极循环");
                break;
            case R.id.ibtn_setting_index: // Open index setting activity
                // The tracking calls read the chart state, including periodType.name(), so
                // periodType must be set when the settings button is pressed.
                Intent settingIntent = new Intent(activity, QuoteIndexSettingActivity.class);
                activity.startActivity(settingIntent);
                EventTracker.getInstance(activity).trackSetKParameter(
                        "设置参数入口", "设置按钮", klineChartView.state.quoteName,
                        "设置", "");
                EventTracker.getInstance(activity).trackViewContactGraph(
                        "竖屏", klineChartView.state.quoteCode, klineChartView.state.quoteName,
                        klineChartView.state.periodType.name(), klineChartView.getMainIndexType().toParamString(),
                        klineChartView.getIndexType().toParamString(), "设置参数", "", "");
                break;
            case R.id.hv_index_ll: {
                // Both selectors open the same sub index popup over visibleSubIndexes; the boolean
                // picks the portrait or landscape layout and placement.
                showIndexPopup(selectedSubIndex, true, visibleSubIndexes);
            }
            break;
            case R.id.hv_index_ll_h: {
                showIndexPopup(selectedSubIndex, false, visibleSubIndexes);
            }
            break;
            case R.id.kline_question_img: {
                // The web page opens with an empty title, a visible title bar, no controller and
                // no sharing. The page URL depends on the main type below.
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("title_name", "");
                intent.putExtra("has_title", true);
                intent.putExtra("show_controller", false);
                intent.putExtra("is_share", false);
                // Only main types 17, 18 and 20 set a page_url. Any other type opens the web page
                // without one.
                switch (selectedMainIndex.getType()) {
                    case 17: {
                        intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/mtell.html"));
                    } break;

                    case 18: {
                        intent.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/mgoldf.html"));
                    } break;

                    case 20: {
                        intent.putExtra("page_url", TJXHIndexHelper.MANUAL_URL);
                    } break;

                    default:
                        break;
                }

                activity.startActivity(intent);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
        // The work runs 200 ms later on the activity's main handler, with parent and position
        // captured as finals. The landscape lists and the popup lists share this handler, because
        // parent's adapter supplies the tapped bean.
        activity.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The popup is dismissed before any branch runs, and the field is then nulled, so
                // a later pick from a landscape list skips this step.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                IndexTypeAdapter mAdapter = (IndexTypeAdapter) parent.getAdapter();
                final IndexTypeBean bean = (IndexTypeBean) mAdapter.getItems().get(position);
                // A tap on the entry that is already selected changes nothing, but it still calls
                // onIndexChanged, which reports the event and saves the cache.
                if (NumberFormatter.getInstance().toBoolean(bean.select)) {
                    onIndexChanged(NumberFormatter.getInstance().toStr(bean.title));
                    return;
                }
                // Types 0, 1, 16, 17, 18 and 20 replace the main index, all others the sub index
                if (bean.type != 0 && bean.type != 1
                        && bean.type != 16 && bean.type != 17
                        && bean.type != 18 && bean.type != 20) {
                    // For a sub index, the new bean takes over selectedSubIndex; the main index
                    // and the tab colors are left as they were.
                    bean.select = true;
                    selectedSubIndex.select = false;
                    selectedSubIndex = bean;
                } else {
                    // For a main type, the new bean replaces selectedMainIndex, and
                    // selectMainIndex then recolors the tabs from their tag flags. Its return
                    // value is not needed, since the field is already set. When the picked bean is
                    // also one of the tab tags, that tab becomes the active one.
                    bean.select = true;
                    selectedMainIndex.select = false;
                    selectedMainIndex = bean;
                    selectMainIndex();
                }
                // Orientation 1 is Configuration.ORIENTATION_PORTRAIT. In portrait the selector
                // title is refreshed; in landscape the side list is refreshed from
                // visibleMainIndexes.
                activity.selectIndex(selectedMainIndex, selectedSubIndex);
                // Portrait updates the selector title, landscape the index list
                if(activity.getResources().getConfiguration().orientation == 1){
                    setSelectedIndexTitle(visibleSubIndexes);
                } else {
                    showIndexList(visibleMainIndexes);
                }
                onIndexChanged(bean.title);
            }
        }, 200L);
    }

    /**
     * Remember the popup so it can be dismissed when an item is picked.
     */
    public void setPopupWindow(PopupWindow popupWindow){
        // showIndexPopup calls this before showing each new popup.
        this.popupWindow = popupWindow;
    }

    /**
     * Show the portrait index bar and hide the landscape index views.
     */
    public void hideIndexViews(){
        indexLayout.setVisibility(View.VISIBLE);
        indexListView.setVisibility(View.GONE);
        subIndexListView.setVisibility(View.GONE);
        horizontalIndexLayout.setVisibility(View.GONE);

        // Collapses the temp layout back to zero width, matching the constructor.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalIndexTempLayout.getLayoutParams();
        lp.width = 0; lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        horizontalIndexTempLayout.setLayoutParams(lp);
    }

    /**
     * Landscape counterpart of hideIndexViews. It hides the portrait bar, shows the side area, and
     * chooses the main or the sub list by sub-index-only mode, the same choice showIndexList
     * makes.
     */
    public void showIndexViews(){
        indexLayout.setVisibility(View.GONE);
        if(activity.getKLineChartView().state.subIndexOnly){
            subIndexListView.setVisibility(View.VISIBLE);
            indexListView.setVisibility(View.GONE);
            indexSelectLayoutH.setVisibility(View.GONE);
        }
        else {
            indexListView.setVisibility(View.VISIBLE);
            subIndexListView.setVisibility(View.GONE);
            indexSelectLayoutH.setVisibility(View.VISIBLE);
        }

        horizontalIndexLayout.setVisibility(View.VISIBLE);
        if(activity.getKLineChartView().state.expandedPanel){
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalIndexTempLayout.getLayoutParams();
            lp.width = ToastUtils.getInstance().dp2px(activity, 0F); lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            horizontalIndexTempLayout.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) horizontalIndexTempLayout.getLayoutParams();
            lp.width = ToastUtils.getInstance().dp2px(activity, 0F); lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            horizontalIndexTempLayout.setLayoutParams(lp);
        }
        // The main list is fixed at 62 dp wide, converted to pixels for the current density.
        ViewGroup.LayoutParams ep = indexListView.getLayoutParams();
        ep.width = ToastUtils.getInstance().dp2px(activity, 62F);
        indexListView.setLayoutParams(ep);
    }

    public void saveIndexCache(){
        // Uses the two-argument put. onIndexChanged calls saveIndexCacheNow instead, after every
        // selection change.
        cacheManager.put("cache_quotesubindex", subIndexCache);
        cacheManager.put("cache_quotemainindex", mainIndexCache);
    }


    public void saveIndexCacheNow(){
        // Same keys as saveIndexCache, with true passed as the third argument to put.
        cacheManager.put("cache_quotesubindex", subIndexCache, true);
        cacheManager.put("cache_quotemainindex", mainIndexCache, true);
    }

    public void onIndexChanged(String indexName){
        // Reports the name together with the orientation value, then decides the question button.
        // Only main types 17, 18, 20 and 21 ask for it, and updateQuestionButtonVisibility has
        // cases only for 17, 18 and 20, so with type 21 the button is still hidden.
        com.alrevel.constant.statistic.error.EventTracker.reportEventByType(activity, indexName,
                activity.getResources().getConfiguration().orientation);
        // Judge whether to show the view of question mark.
        if((selectedMainIndex.getType() == 17 || selectedMainIndex.getType() == 18
                || selectedMainIndex.getType() == 20 || selectedMainIndex.getType() == 21)){
            updateQuestionButtonVisibility(true);
        } else {
            updateQuestionButtonVisibility(false);
        }

        // Saving here makes every selection persist to the cache, including a repeat tap on a list
        // entry.
        saveIndexCacheNow();
    }

    /**
     * Show the window to select sub index.
     * @param selectedIndexType Current selected index.
     * @param isVertical True for the portrait popup, false for the landscape one.
     */
    public void showIndexPopup(IndexTypeBean selectedIndexType, final Boolean isVertical, List<IndexTypeBean> data){
        // The arrow icon flips while the popup is open, and the dismiss listener flips it back: up
        // and down arrows in portrait, left and right in landscape.
        PopupWindow popup = new PopupWindow(activity);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(isVertical) {
                    indexSelectArrow.setImageResource(R.drawable.global_arrow_up);
                } else {
                    indexSelectArrowH.setImageResource(R.drawable.index_arrow_left);
                }
            }
        });
        if(isVertical) {
            indexSelectArrow.setImageResource(R.drawable.global_arrow_down);
        } else {
            indexSelectArrowH.setImageResource(R.drawable.index_arrow_right);
        }
        popup.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(activity).inflate(isVertical?R.layout.layout_quote_select_subindex_v:R.layout.layout_quote_select_subindex_h, null);
        // find type POSITION
        int sePos = 0;
        for(int i=0;i<data.size();i++){
            if(data.get(i).select == true) sePos = i;
        }
        // Stored before the popup is shown, so that onItemClick, registered on the popup's list
        // below, can dismiss it after a pick.
        setPopupWindow(popup);
        if(isVertical) {
            // Show in HorizontalListView layout.
            IndexTypeAdapter adapter = new IndexTypeAdapter(data, activity, false, false);
            HorizontalListView listView = (HorizontalListView) view.findViewById(R.id.hv_index);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(IndexViewHolder.this);
            listView.setSelection(sePos);
        } else {
            // In ListView layout.
            IndexTypeAdapter adapter = new IndexTypeAdapter(data, activity, true, false);
            ListView listView = (ListView) view.findViewById(R.id.lv_index_list_h);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(IndexViewHolder.this);
            listView.setSelection(sePos);
        }
        popup.setFocusable(true);
        popup.setContentView(view);
        // Show the popup view.
        if(isVertical){
            // In portrait the popup is 40 dp tall and as wide as the display. It is drawn just
            // above rlay_index, since its y is the bar's top minus the popup height. Example: a
            // bar top at 1500 px and a 120 px popup place the popup at y 1380.
            popup.setAnimationStyle(R.style.popSubIndexAnimation);
            popup.setHeight(ToastUtils.getInstance().dp2px(activity, 40F));
            popup.setWidth(activity.getWindowManager().getDefaultDisplay().getWidth());
            int[] location = new int[2];
            activity.findViewById(R.id.rlay_index).getLocationOnScreen(location);
            popup.showAtLocation((View) activity.findViewById(R.id.rlay_index), Gravity.NO_GRAVITY, location[0], location[1] - popup.getHeight());
        } else{
            // In landscape the popup is as tall as rlay_index_h and 60 dp wide. It is drawn to the
            // left of that area, with x equal to the area's left edge minus the popup width.
            popup.setAnimationStyle(R.style.popSubIndexAnimation_h);
            popup.setHeight(activity.findViewById(R.id.rlay_index_h).getHeight());
            popup.setWidth(ToastUtils.getInstance().dp2px(activity, 60F));
            int[] location = new int[2];
            activity.findViewById(R.id.rlay_index_h).getLocationOnScreen(location);
            popup.showAtLocation((View) activity.findViewById(R.id.rlay_index_h), Gravity.NO_GRAVITY, location[0] - popup.getWidth(), location[1]);
        }
    }

    /**
     * Update the icons of 5-mins, or 60-mins button.
     * @param periodType Current period type.
     */
    public void updateQkTabIcons(ImageView min5View, ImageView min60View, boolean isMinute, Service.PeriodType periodType) {
        // check QK permission
        boolean qkChecked = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                1, activity.getQuoteCode(), periodType);
        Logger.info(TAG, "setPopQkTabIcon: " + qkChecked + isMinute + periodType);
        // Only the view for the current period has its visibility set; for any other period, both
        // views keep their visibility. periodType must not be null, since the switch on it would
        // throw.
        switch (periodType) {
            case Min5: { // 5 min K
                min5View.setVisibility(qkChecked ? View.VISIBLE : View.GONE);
            } break;
            case Min60: { // 60 min K
                min60View.setVisibility(qkChecked ? View.VISIBLE : View.GONE);
            } break;
            default:
                break;
        }
        // The images are set in every case. With isMinute true, the view matching the period shows
        // qk_tab_sel and the other shows qk_tab_normal. Example: Min60 with isMinute true shows
        // min60View as selected and min5View as normal; with isMinute false, both are normal.
        int normalResId = R.drawable.qk_tab_normal;
        if(isMinute){
            min5View.setImageResource(periodType == Service.PeriodType.Min5 ? R.drawable.qk_tab_sel : normalResId);
            min60View.setImageResource(periodType == Service.PeriodType.Min60 ? R.drawable.qk_tab_sel : normalResId);
        } else {
            min5View.setImageResource(normalResId);
            min60View.setImageResource(normalResId);
        }
    }

    /**
     * Show the minute icon when QK is permitted for the period.
     * @param periodType Current period type.
     * @param isMountain Whether to show the selected icon.
     */
    public void updateMinuteIcon(Service.PeriodType periodType, boolean isMountain){
        // check QK permission
        boolean qkChecked = IndexPermissionHelper.getInstance().isVisibleForPeriod(
                1, activity.getQuoteCode(), periodType);
        // Visibility follows the id 1 permission for this quote code and period, while the image
        // follows isMountain independently of it.
        minuteIcon.setVisibility(qkChecked ? View.VISIBLE : View.GONE);
        minuteIcon.setImageResource(isMountain ? R.drawable.qk_tab_sel : R.drawable.qk_tab_normal);
    }

    /**
     * Hide minute icon.
     */
    public void hideMinuteIcon(){
        // The image is reset as well, so the icon is back to normal unless updateMinuteIcon later
        // sets it otherwise.
        minuteIcon.setVisibility(View.GONE);
        minuteIcon.setImageResource(R.drawable.qk_tab_normal);
    }

    public void updateQuestionButtonVisibility(boolean canShow){

        Logger.error(TAG,"refreshKYKlineViewUI: "
                + canShow + " " + kyTab.getVisibility()
                + " " + IndexPermissionHelper.getInstance().getType2Access()
                + " " + selectedMainIndex.getType());

        // With canShow true, the button appears only when the tab for the selected main type is
        // visible and its access value is 2. That means type 17 with kyTab and getType2Access,
        // type 18 with dyTab and getType6Access, or type 20 with tjxhTab and getType10Access.
        // Every other case hides it.
        if(canShow) {

            if (kyTab.getVisibility() == View.VISIBLE
                    && IndexPermissionHelper.getInstance().getType2Access() == 2
                    && selectedMainIndex.getType() == 17) {
                questionButton.setVisibility(View.VISIBLE);
                // Only the KY case also notifies the activity, through onKyQuestionShown.
                activity.onKyQuestionShown();
            } else if (dyTab.getVisibility() == View.VISIBLE
                    && IndexPermissionHelper.getInstance().getType6Access() == 2
                    && selectedMainIndex.getType() == 18) {
                questionButton.setVisibility(View.VISIBLE);
            } else if (tjxhTab.getVisibility() == View.VISIBLE
                    && IndexPermissionHelper.getInstance().getType10Access() == 2
                    && selectedMainIndex.getType() == 20) {
                questionButton.setVisibility(View.VISIBLE);
            } else {
                questionButton.setVisibility(View.GONE);
            }
        } else {
            questionButton.setVisibility(View.GONE);

        }
    }
}
