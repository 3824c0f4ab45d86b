/*
 * Lists a set of special-data entries that a caller supplies through setContracts. Drawing always
 * goes through handler message 32768, which initData sends when the list is non-empty and loadData
 * sends every time. The message reaches updateAdapter only once the ListView exists. Tapping an
 * entry opens a web page or the JinYinBi screen depending on its code.
 */
package com.raltarel.quote.fragment;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrevel.common.config.CmsUrls;
import com.alrevel.quote2.model.ContractVO;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.activity.JinYinBiFragmentActivity;
import com.raltarel.quote.adapter.SpecialDataAdapter;
import com.dormelia.jindashi.R;
import com.talranix.adapter.ViewBinder;
import com.talranix.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@NBSInstrumented
public class SpecialDataFragment extends BaseFragment {
    private static final String logTag = "SpecialDataFragment";
    private static final String pageTitle = "行情列表-特色数据";
    private ListView listView;
    private List<ContractVO> contracts;
    private SpecialDataAdapter adapter;
    private QuoteFragment quoteFragment;

    public void setQuoteFragment(QuoteFragment quoteFragment) {
        this.quoteFragment = quoteFragment;
    }

    /**
     * The list is stored as given. It must be set before initData or loadData runs for its entries
     * to appear.
     */
    public void setContracts(List<ContractVO> contracts) {
        this.contracts = contracts;
    }

    @Override
    protected void handleMessage(Message message) {
        // Message 32768 redraws only after initViews has found the ListView, and all other
        // messages are ignored.
        if (message.what == 32768 && listView != null) {
            updateAdapter(contracts);
        }
    }

    public void loadData() {
        sendHandlerMessage(32768, null);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The switch has no cases, so a click only passes through the instrumentation calls.
        switch (v.getId()) {
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initLayout() {
        setContentLayout(R.layout.fragment_special_data);
        lazyLoad = true;
    }

    @Override
    protected void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.content_view);
    }

    
    protected void registerEvents() {
    }

    @Override
    protected void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                SpecialDataAdapter adapter = (SpecialDataAdapter) parent.getAdapter();
                ContractVO contractVO = (ContractVO) adapter.getItems().get(position);
                // String.valueOf turns a null code into "null". Such a row matches no branch
                // below, and tapping it does nothing.
                String code = String.valueOf(contractVO.getCode());
                // ETF and DYFX open WebActivity on a CMS page built from a fixed path, with a
                // title bar named after the entry and the controller hidden. JYB opens
                // JinYinBiFragmentActivity with the code and title, and any other code does
                // nothing.
                if ("ETF".equals(code)) {
                    Intent intentETF = new Intent(getActivity(), WebActivity.class);
                    intentETF.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/metf.html"));
                    intentETF.putExtra("has_title", true);
                    intentETF.putExtra("show_controller", false);
                    intentETF.putExtra("title_name", contractVO.getTitle());
                    startActivity(intentETF);
                } else if ("DYFX".equals(code)) {
                    Intent intentDyfx = new Intent(getActivity(), WebActivity.class);
                    intentDyfx.putExtra("page_url", CmsUrls.buildHttpCmsUrl("/jindashi/Page/mdeferred.html"));
                    intentDyfx.putExtra("has_title", true);
                    intentDyfx.putExtra("show_controller", false);
                    intentDyfx.putExtra("title_name", contractVO.getTitle());
                    startActivity(intentDyfx);
                } else if ("JYB".equals(code)) {
                    Intent intentJYB = new Intent(getActivity().getApplicationContext(), JinYinBiFragmentActivity.class);
                    intentJYB.putExtra("code", code);
                    intentJYB.putExtra("title", contractVO.getTitle());
                    startActivity(intentJYB);

                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }


    @Override
    protected void initData() {
        // A null or empty list leaves the ListView without an adapter until loadData is called.
        if (contracts != null && contracts.size() > 0) {
            sendHandlerMessage(32768, null);
        }

    }

    //刷新UI
    private void updateAdapter(List<ContractVO> datas) {
        // On the first call the adapter is built and attached, with a cell binder that redraws
        // whatever data it is handed. After that the same adapter only receives new items.
        if (listView.getAdapter() == null) {
            if (adapter == null) {
                adapter = new SpecialDataAdapter(datas, getActivity().getApplicationContext());
                adapter.setOnItemClickListener(new ViewBinder() {
                    @Override
                    public void bind(View view, List data, int position) {
                        updateAdapter(data);
                    }
                });
            } else {
                adapter.setItems(datas);
            }
            listView.setAdapter(adapter);
        } else {
            adapter.setItems(datas);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageTitle);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageTitle);
    }
}
