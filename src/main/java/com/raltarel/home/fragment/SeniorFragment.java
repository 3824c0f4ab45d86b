/*
 * Adapts a WebFragment for a tab screen: a virtual spacer view is shown, back text is suppressed
 * and pull-to-refresh is on. The back button stays hidden until the web view has history to return
 * to.
 */
package com.raltarel.home.fragment;

import android.os.Bundle;
import android.view.View;

import com.raltarel.news.web.WebFragment;
import com.dormelia.jindashi.R;
import com.talranix.utils.BackPressHelper;

public class SeniorFragment extends WebFragment {

    BackPressHelper progressHelper;

    @Override
    protected void initViews(View mainView) {
        super.initViews(mainView);

    }

    @Override
    protected void initListeners(Bundle bundle) {
        super.initListeners(bundle);
        this.rootView.findViewById(R.id.virtualView).setVisibility(View.VISIBLE);
        this.backButton.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public boolean onBackPressed() {
        // After the parent handles it, the back press is always reported as consumed.
        super.onBackPressed();
        return true;
    }

    @Override
    public void onPageLoaded() {
    	
    	// The back button is shown only when a page load leaves the web view able to go back.
    	if(webView != null && webView.canGoBack()){
    		this.backButton.setVisibility(View.VISIBLE);
    	}else{
    		this.backButton.setVisibility(View.GONE);
    	}
    }
    
    @Override
    protected void finishPage() {
        // The helper is created on first use and reused for later finishes.
        if (progressHelper == null) {
            progressHelper = new BackPressHelper();
        }
        progressHelper.onBackPressed(getActivity());
    }

    @Override
    protected void showBackText() {
        // 不显示返回字样
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return true;
    }
}
