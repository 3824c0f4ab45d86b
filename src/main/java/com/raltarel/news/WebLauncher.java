package com.raltarel.news;

import android.content.Intent;

import com.raltarel.news.web.WebActivity;
import com.raltarel.news.web.WebFragment;

public class WebLauncher {

    private final WebFragment fragment;

    public WebLauncher(WebFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens WebActivity from the fragment's host activity. hasTitle ("true"/"false") is sent as the
     * boolean WebActivity reads.
     */
    public void openWebPage(String url, String hasTitle, String titleName) {
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", Boolean.parseBoolean(hasTitle));
        intent.putExtra("title_name", titleName);
        fragment.getActivity().startActivity(intent);
    }
}
