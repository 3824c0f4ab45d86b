/*
 * Shows a web page in the trade area, with the back button visible only while the web view has
 * history and the back key always consumed here.
 */
package com.raltarel.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.raltarel.news.web.WebFragment;
import com.dormelia.jindashi.R;
import com.talranix.utils.BackPressHelper;

public class TradeMasterFragment extends WebFragment {

    BackPressHelper helper;


    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }


    @Override
    protected void initListeners(Bundle savedInstanceState) {
        super.initListeners(savedInstanceState);
        // The extra view is made visible, and the back button starts hidden until a loaded page
        // has history.
        rootView.findViewById(R.id.virtualView).setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    //如果得到返回事件，就不会再去系统自己返回了
    @Override
    public boolean onBackPressed() {
        super.onBackPressed();
        return true;
    }


    @Override
    public void onPageLoaded() {
        if (webView != null && webView.canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void finishPage() {
        // The helper is created on first use and reused on later calls; leaving the page goes
        // through it with the hosting activity.
        if (helper == null) {
            helper = new BackPressHelper();
        }
        helper.onBackPressed(getActivity());
    }

    @Override
    protected boolean isRefreshTitleVisible() {
        return true;
    }

    /**
     * Left empty so no back text is shown.
     */
    @Override
    protected void showBackText() {
    }
}
