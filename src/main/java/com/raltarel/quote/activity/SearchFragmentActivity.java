/*
 * Lets the user search quote varieties by keyword and mark them as favourites. When the input is
 * empty, the list shows the cached search history with a clear-history footer. Otherwise
 * SearchTask scans each market's "listObj" entries and stores the hits in searchResults. Both
 * paths end in message 32768. Its handler sets each shown row's "isAdd" flag by matching the row's
 * "code" against favoriteStore's self list, then hands the list to the single shared
 * SearchResultAdapter. Row add buttons go through onItemViewClick to favoriteStore. A result for
 * request 1 either passes an order back to the caller or reruns the current search against the new
 * favourites.
 */
package com.raltarel.quote.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltarel.EventLogger;
import com.raltarel.RaltaRelApplication;
import com.raltarel.common.account.AccountManager;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.quote.adapter.SearchResultAdapter;
import com.raltarel.quote.data.FavoriteStore;
import com.talranix.base.BaseActivity;
import com.talranix.listener.OnItemViewClickListener;
import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.utils.JsonUtils2;
import com.google.gson.reflect.TypeToken;
import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import com.talranix.utils.ToastUtils;

/**
 * 行情-搜索
 */

public class SearchFragmentActivity extends BaseActivity implements OnItemViewClickListener {

    private TextView titleView; // 主标题
    private TextView rightTextView;    // 右侧文本
    private TextView leftTextView;    // 左侧文本
    private ImageView leftImageView;    // 左返回键
    private ImageView rightImageView;   // 右侧图标
    private View leftButton;
    private View rightButton;
    EditText searchInput;
    ImageView cleanImageView;
    TextView listTitleView;
    ListView contentListView;
    View cleanHistoryFooter;
    private TextView cleanHistoryView;

    SearchResultAdapter resultAdapter;
    SearchTask searchTask;

    /**
     * Rebuilt from scratch by each SearchTask run and null until the first keyword search; in that
     * case showResults receives null.
     */
    private List<Map<String, Object>> searchResults;  // 搜索结果
    List<Map<String, Object>> marketList;   // 行情列表
    List<Map<String, Object>> history;    // 历史记录
    String historyKey;
    String historyName;
    FavoriteStore favoriteStore;

    /**
     * Set when a result for request 1 comes back; the back key then reports RESULT_OK to the
     * caller.
     */
    private boolean resultChanged;

    @Override
    protected void initData(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragmentactivity_search);
        favoriteStore = FavoriteStore.getInstance(this, mHandler);
        // 历史记录信息
        historyKey = String.format("raltaRelGold/JinDaShi/USER/%s/History", "default");
        historyName = "History";
        resultChanged = false;
    }

    private void findViews() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        rightTextView = (TextView) this.findViewById(R.id.tv_right);
        leftTextView = (TextView) this.findViewById(R.id.tv_left);
        leftImageView = (ImageView) this.findViewById(R.id.iv_left);
        rightImageView = (ImageView) this.findViewById(R.id.iv_right);
        leftButton = this.findViewById(R.id.left_bt);
        rightButton = this.findViewById(R.id.right_bt);
        searchInput = (EditText) this.findViewById(R.id.et_search);
        cleanImageView = (ImageView) this.findViewById(R.id.iv_clean);
        listTitleView = (TextView) this.findViewById(R.id.tv_list_title);
        contentListView = (ListView) this.findViewById(R.id.content_view);
        // Inflated once here; onMessage and clearHistory attach and detach this same view as the
        // list footer.
        cleanHistoryFooter = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_clean_history, null);
        cleanHistoryView = (TextView) cleanHistoryFooter.findViewById(R.id.tv_clean_history);
    }

    @Override
    protected void initViews() {
        findViews();
        titleView.setText(this.getString(R.string.contract_search_zh));
        leftTextView.setVisibility(View.GONE);
        leftImageView.setImageResource(R.drawable.arrow_left);
    }

    @Override
    protected void bindListeners() {
        // 返回事件
        leftButton.setOnClickListener(new BackClickListener(this));
        // 清空事件
        cleanImageView.setOnClickListener(this);
        searchInput.setOnTouchListener(new SearchTouchListener(this));
        // 搜索框内容变化监听
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        // 列表点击事件
        contentListView.setOnItemClickListener(new ResultItemClickListener(this));
        // 清除历史纪录事件
        cleanHistoryView.setOnClickListener(this);
    }

    @Override
    protected void afterInit() {
    }

    @Override
    protected void loadInitialData() {
        // The market resource string is parsed into a list of maps, each expected to hold its
        // varieties under "listObj".
        marketList = JsonUtils2.fromJson(this.getString(R.string.market), new TypeToken<List<Map<String, Object>>>() {}.getType());
        // Drops the final parsed entry, so with five markets only the first four are searched;
        // subList returns a view backed by the parsed list.
        marketList = marketList.subList(0, marketList.size() - 1);
        // Read back from the cache under historyKey; AddHistoryTask and clearHistory write it back
        // under the same key.
        history = getValueFormatter().toList(CacheManager.getInstance(this).getAsObject(historyKey));
        favoriteStore.loadSelfList();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 清空事件
            case R.id.iv_clean:
                searchInput.setText("");
                break;
            case R.id.tv_clean_history:
                EventLogger.logEvent(this,"清除搜索历史记录");
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("是否清除历史查询记录？");
                // Cancel is the neutral button; only the negative button, labelled confirm, clears
                // the history.
                builder.setNeutralButton(getString(R.string.cancel_zh), new DateFormatter(this));
                // 确定事件
                builder.setNegativeButton(getString(R.string.confirm2_zh), new ClearHistoryListener(this));
                builder.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 is handled here; the login started with request 100 goes no further than
        // super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resultChanged = true;
            List<Map<String, Object>> list = favoriteStore.getSelfList();
            boolean isPlaceAnOrder = data.getBooleanExtra("isPlaceAnOrder", false);
            // An order was placed from the opened screen, so the same data is handed back and this
            // screen closes without refreshing.
            if (isPlaceAnOrder) {
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            // Favorites, markets and mHandler must all be present before recomputing the "isAdd"
            // flags; otherwise the list stays as it was.
            if (list == null || marketList == null || mHandler == null)
                return;
            // With empty input the history view is refreshed; otherwise the current keyword is
            // searched again so the isAdd flags reflect the new favourites.
            if (searchInput.getText() == null || searchInput.getText().toString().length() <= 0)
                sendHandlerMessage(32768, null);
            else {
                if (searchTask == null)
                    searchTask = new SearchTask();
                mHandler.removeCallbacks(searchTask);
                searchTask.prepare(list, marketList, searchInput.getText().toString());
                mHandler.post(searchTask);
            }
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            // 4103 (after a save) and 4102 both end in the 32768 refresh.
            case 4103:
                sendHandlerMessage(32768, null);
                break;
            case 4102:
                sendHandlerMessage(32768, null);
                break;
            case 32768:// 搜索内容变化时接受
                // History branch: each row's isAdd is reset to false, then set true on the first
                // favourite with the same code. For example, a history row with code AU that is in
                // the self list becomes isAdd=true.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    if (history != null && history.size() > 0) {
                        List<Map<String, Object>> list = favoriteStore.getSelfList();
                        for (int i = 0; i < history.size(); i++) {
                            Map<String, Object> map = history.get(i);
                            map.put("isAdd", false);
                            for (Map<String, Object> item : list) {
                                if (getValueFormatter().toStr(map.get("code")).equals(item.get("code"))) {
                                    history.get(i).put("isAdd", true);
                                    break;
                                }
                            }
                        }
                        // The count check keeps the footer from being added a second time on
                        // repeated refreshes.
                        if (contentListView.getFooterViewsCount() == 0)
                            contentListView.addFooterView(cleanHistoryFooter);
                        listTitleView.setVisibility(View.VISIBLE);
                    }
                    // Called even when history is empty, so clearing the input also empties the
                    // list of old hits.
                    showResults(history);
                } else {
                    if (searchResults != null && searchResults.size() > 0) {
                        try {
                            if (contentListView.getFooterViewsCount() > 0)
                                contentListView.removeFooterView(cleanHistoryFooter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same isAdd marking as the history branch, applied to the keyword
                        // hits.
                        List<Map<String, Object>> list = favoriteStore.getSelfList();
                        Map<String, Object> map;
                        for (int i = 0; i < searchResults.size(); i++) {
                            map = searchResults.get(i);
                            map.put("isAdd", false);
                            for (Map<String, Object> item : list) {
                                if (getValueFormatter().toStr(map.get("code")).equals(item.get("code"))) {
                                    searchResults.get(i).put("isAdd", true);
                                    break;
                                }
                            }
                        }
                    }
                    showResults(searchResults);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventLogger.logEvent(this,"返回");
            // RESULT_OK with an empty intent is sent only if a result for request 1 arrived while
            // this screen was open.
            if (resultChanged)
                setResult(RESULT_OK, new Intent());
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Shows the history for an empty keyword, otherwise searches the plates for it. */
    void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            sendHandlerMessage(32768, null);
            return;
        }
        if (searchTask == null)
            searchTask = new SearchTask();
        // The single SearchTask instance is reused: any pending post is removed, then its fields
        // are overwritten with the latest keyword before it is posted again.
        mHandler.removeCallbacks(searchTask);
        searchTask.prepare(favoriteStore.getSelfList(), marketList, keyword);
        mHandler.post(searchTask);
    }

    void clearHistory() {
        // Cleared in place, and the empty list is written under historyKey, so a later
        // loadInitialData reads an empty history.
        history.clear();
        CacheManager.getInstance(getApplicationContext()).put(historyKey, history, true);
        contentListView.removeFooterView(cleanHistoryFooter);
        listTitleView.setVisibility(View.GONE);
        sendHandlerMessage(32768, null);
    }

    /**
     * The adapter is created once, with this activity as its row-button listener, and attached
     * only while the ListView has none; later calls just swap the items.
     */
    private void showResults(List<Map<String, Object>> list) {
        if (contentListView.getAdapter() == null) {
            if (resultAdapter == null) {
                resultAdapter = new SearchResultAdapter(list, this.getApplicationContext());
                resultAdapter.setOnItemViewClickListener(this);
            } else
                resultAdapter.setItems(list);
            contentListView.setAdapter(resultAdapter);
        } else
            resultAdapter.setItems(list);
    }

    @Override
    public void onItemViewClick(View view, List<Map<String, Object>> list, int position) {
        switch (view.getId()) {
            case R.id.iv_add_self:
                EventLogger.logEvent(this,"查询结果列表中增加");
                // When signed out, the login screen opens and the tap changes no favourite.
                if (!AccountManager.getInstance(RaltaRelApplication.getInstance()).isLoggedIn()) {
                    ToastUtils.showToast(getApplicationContext(), "请登录...");
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivityForResult(intent, 100);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);
                    return;
                }
                // A row with isAdd false is added to the favourites; a row with isAdd true is
                // removed.
                if (!getValueFormatter().toBoolean(list.get(position).get("isAdd")))
                    favoriteStore.addFavorite(list.get(position));
                else {
                    List<Map<String, Object>> favorites = favoriteStore.getSelfList();
                    // Working on a copy leaves the store's own list untouched until saveSelfList.
                    // Breaking right after remove ends the for-each before its iterator can throw
                    // ConcurrentModificationException.
                    List<Map<String, Object>> readys = new ArrayList<>();
                    readys.addAll(favorites);
                    for (Map<String, Object> item : readys) {
                        if (getValueFormatter().toStr(list.get(position).get("code")).equals(item.get("code"))) {
                            readys.remove(item);
                            break;
                        }
                    }
                    // Only the first favourite with the matching code is removed, and the
                    // shortened list is saved with 4101.
                    favoriteStore.saveSelfList(readys, 4101);
                }
                break;
        }
    }

    // 搜索任务
    class SearchTask implements Runnable {

        private List<Map<String, Object>> items;
        private List<Map<String, Object>> markets;
        private String keyword;

        /**
         * Must be called before each post, because run reads only the fields set here.
         */
        public void prepare(List<Map<String, Object>> items,
                            List<Map<String, Object>> markets, String keyword) {
            this.items = items;
            this.markets = markets;
            this.keyword = keyword;
        }

        @Override
        public void run() {
            // Runs on the mHandler thread and replaces searchResults with a new list, then posts
            // 32768 to redraw.
            searchResults = new ArrayList<>();
            for (int i = 0; i < markets.size(); i++) {
                ArrayList<Map<String, Object>> listMap = getValueFormatter().toList(markets.get(i).get("listObj"));
                for (int j = 0; j < listMap.size(); j++) {
                    // A variety matches if its title contains the keyword as typed, or its code
                    // contains it ignoring case, or its jp contains the upper-cased keyword. For
                    // example, "au" matches a code AU9999 through upper-casing, but matches jp
                    // only where jp holds "AU".
                    if (getValueFormatter().toStr(listMap.get(j).get("title")).contains(keyword) ||
                            getValueFormatter().toStr(listMap.get(j).get("code")).toUpperCase().contains(keyword.toUpperCase()) ||
                            getValueFormatter().toStr(listMap.get(j).get("jp")).contains(keyword.toUpperCase()))
                        searchResults.add(listMap.get(j));
                }
            }
            // The hits are displayed by the 32768 handler, which also sets their isAdd flags.
            sendHandlerMessage(32768, null);
        }
    }

    // 将选中的搜索结果存入历史记录
    class AddHistoryTask implements Runnable {

        private Map<String, Object> item;

        public AddHistoryTask(Map<String, Object> item) {
            super();
            this.item = item;
        }

        @Override
        public void run() {
            boolean isHas = false;
            // An item already in history is swapped with the first entry rather than shifted: with
            // history A, B, C, choosing C gives C, B, A. A new item is inserted at the front, so
            // choosing D gives D, A, B, C.
            for (int i = 0; i < history.size(); i++) {
                if (!getValueFormatter().toStr(item.get("code"))
                        .equals(getValueFormatter().toStr(history.get(i).get("code"))))
                    continue;
                Map<String, Object> map = history.get(0);
                history.set(0, history.get(i));
                history.set(i, map);
                isHas = true;
                break;
            }
            if (!isHas) {
                history.add(0, item);
            }
            // The whole reordered list is written back under historyKey, then 32768 redraws it.
            CacheManager.getInstance(getApplicationContext()).put(historyKey, history, true);
            sendHandlerMessage(32768, null);
        }
    }
}
