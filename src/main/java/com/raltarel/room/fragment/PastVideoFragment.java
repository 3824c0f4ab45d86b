/*
 * Shows the past videos as a paged list. onViewCreated sets up the title, back button, list and
 * listeners, shows the loading prompt and asks for the first page. loadPage asks RoomApi for page
 * + 1 with PAGE_SIZE rows and appends what comes back to the adapter, and the scroll listener
 * calls it again whenever the last row is on screen. The loading and lastPage flags let only one
 * request run at a time and stop requests after a short page. The prompt view shows an error or
 * empty picture only while the adapter holds no rows.
 */
package com.raltarel.room.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrevel.common.api.RoomApi;
import com.alrevel.common.config.ApiUrls;
import com.alrevel.common.retrofit.RetrofitProxy;
import com.dormelia.jindashi.R;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.model.WebGsonResult;
import com.raltarel.room.activity.PastVideoWebActivity;
import com.raltarel.room.adapter.PastVideoAdapter;
import com.raltarel.room.model.PastVideo;
import com.raltarel.room.model.VideoList;
import com.raltarel.room.view.PromptView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 往期视频: the past videos, 20 to a page, the next page loaded at the end of the list; a tap
 * plays the video.
 */
public class PastVideoFragment extends BaseFragment {
    /**
     * Rows asked for per request, and also the test for the end: a page shorter than this is taken
     * as the last.
     */
    private static final int PAGE_SIZE = 20;
    private PastVideoAdapter adapter;
    private PromptView promptView;
    /**
     * Count of pages loaded so far; requests ask for page + 1, so the first request asks for page
     * 1.
     */
    private int page;
    /**
     * True while a request is in flight; onScroll fires many times per gesture, and without this
     * flag each call would start another request.
     */
    private boolean loading;
    /**
     * Set once a page returns fewer than PAGE_SIZE rows, after which loadPage does nothing.
     */
    private boolean lastPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_past_video, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.middle_title)).setText("往期视频");
        view.findViewById(R.id.left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        promptView = (PromptView) view.findViewById(R.id.past_video_promptview);
        ListView listView = (ListView) view.findViewById(R.id.past_video_listview);
        adapter = new PastVideoAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                PastVideo video = adapter.getItem(position);
                // A null subject is sent as an empty string.
                startActivity(new Intent(getActivity(), PastVideoWebActivity.class)
                        .putExtra("video_url", video.getVideo_url())
                        .putExtra("video_name", video.getSubject() == null ? "" : video.getSubject()));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Loads when the last row is visible; for example first 15, visible 5, total 20
                // gives 20 >= 20. The total > 0 test skips the empty list before the first page
                // has arrived.
                if (total > 0 && first + visible >= total) {
                    loadPage();
                }
            }
        });
        // The adapter is still empty here, so onNext or onError always replaces this prompt.
        promptView.showLoading();
        loadPage();
    }

    private void loadPage() {
        if (loading || lastPage) {
            return;
        }
        loading = true;
        // A new RetrofitProxy and RoomApi are built for every page.
        RoomApi api = new RetrofitProxy().createWithBaseUrl(RoomApi.class, ApiUrls.getApiBaseUrl());
        addSubscription(api.getVideoList(String.valueOf(PAGE_SIZE), page + 1).subscribe(new Subscriber<WebGsonResult<VideoList>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // page is not advanced on failure, so clearing loading lets a later scroll to the
                // end retry the same page.
                loading = false;
                if (adapter.isEmpty()) {
                    promptView.showError(R.drawable.img_connect_failed);
                }
            }

            @Override
            public void onNext(WebGsonResult<VideoList> result) {
                loading = false;
                // Anything but code 1 with a non-null result counts as an empty page, which then
                // also sets lastPage.
                List<PastVideo> videos = result.getCode() == 1 && result.getResult() != null ? result.getResult().getList() : null;
                if (videos == null) {
                    videos = new ArrayList<>();
                }
                // For example, 20 rows make page 1 with lastPage false, and a following 7 rows
                // make page 2 with lastPage true.
                page++;
                lastPage = videos.size() < PAGE_SIZE;
                adapter.addAll(videos);
                if (adapter.isEmpty()) {
                    promptView.showEmpty(R.drawable.ic_history_nothing);
                } else {
                    promptView.hidePrompt();
                }
            }
        }));
    }
}
