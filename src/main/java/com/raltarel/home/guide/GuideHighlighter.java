/*
 * Runs the home screen's step-by-step highlight overlays. Each step builds a HighlightBuilder
 * anchored on ll_home_parent with a highlighted view, a description layout and a tip layout, whose
 * positions are set in callbacks. There are two chains. In the first, showHomeGuide highlights
 * tv_home and, on click, clears the home-guide preference and moves to showNewsGuide, whose click
 * posts a ValueEvent on the RxBus. In the second, showGuideAfterScroll waits until the list's last
 * item is visible, then showListItemGuide highlights a tagged row and its click leads to
 * showInfoGuide. Each click removes its own overlay before starting the next step, and exceptions
 * are printed rather than thrown.
 */
package com.raltarel.home.guide;

import android.app.Activity;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.storage.PreferenceStore;
import com.alrevel.common.utils.DensityUtils;
import com.alrevel.common.utils.Logger;
import com.alrevel.common.widgets.highlight.HighlightBuilder;
import com.raltarel.home.adapter2.HomeListAdapter;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class GuideHighlighter {

    /**
     * Created eagerly when the class loads. The class has no instance fields, so this single
     * object only groups the guide steps.
     */
    private static GuideHighlighter instance = new GuideHighlighter();

    public static GuideHighlighter getInstance() {
        return instance;
    }

    /**
     * 首页引导  --- 从这里开始
     */
    public void showHomeGuide(final Activity activity) {
        try {
            final HighlightBuilder builder = new HighlightBuilder(activity).anchor(activity
                    .findViewById(R.id.ll_home_parent)).addHighlight(R.id.tv_home, R.layout
                    .guide_home1_view, new HighlightBuilder.HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    // The description is centred horizontally at the bottom, 80dp up, converted to
                    // pixels with this activity's density.
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = DensityUtils.dp2px(activity, 80.0F);
                }
            }).addTip(R.layout.guide_next_step_view, new HighlightBuilder.HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    // The tip is placed 60dp from the bottom, 20dp lower than the description
                    // above it.
                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = DensityUtils.dp2px(activity, 60.0F);
                }
            });
            builder.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {

                        // The flag is written before the overlay is removed, so it stays stored
                        // even if showing the next step throws.
                        PreferenceStore.getInstance().put("key_new_home_guide", false);
                        builder.remove();
                        showNewsGuide(activity);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 高亮show 资讯
     */
    private void showNewsGuide(final Activity activity) {
        try {
            // The highlight target here comes from a different R class than the ids used in the
            // other steps.
            final HighlightBuilder builder = new HighlightBuilder(activity).anchor(activity
                    .findViewById(R.id.ll_home_parent)).addHighlight(com.teldetra.R.id
                    .title_lay, R.layout.guide_home2_view, new HighlightBuilder
                    .HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    // The description starts directly under the highlighted title row, because the
                    // target rect's bottom is used as the top margin.
                    params.topMargin = rectF.bottom;
                }
            }).addTip(R.layout.guide_next_step_view, new HighlightBuilder.HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    // The tip is offset a further 230dp from the same rect bottom. For a rect
                    // bottom of 300 pixels, the top margin is 300 plus 230dp in pixels.
                    params.topMargin = rectF.bottom + DensityUtils.dp2px(activity, 230.0F);
                }
            });
            builder.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {

                        builder.remove();
                        // Ends this chain. The event is posted only after the overlay has been
                        // removed, and subscribers elsewhere receive it.
                        RxBus.getInstance().post(new ValueEvent(20483));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 高亮show 列表item  指南
     */
    private void showListItemGuide(final Activity activity, final ListView listView) {

        // A null list shows nothing, and the chain ends here.
        if (listView == null) {

            return;
        }

        try {
            // Only attached child views are scanned, so the highlighted row is the first on-screen
            // child tagged with HomeListAdapter.ItemTag, not necessarily the first data item.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childAt = listView.getChildAt(i);

                if (childAt != null && childAt.getTag() instanceof HomeListAdapter.ItemTag) {

                    final HighlightBuilder builder = new HighlightBuilder(activity).anchor
                            (activity.findViewById(R.id.ll_home_parent)).addHighlight
                            (childAt, R.layout.guide_home3_view, new HighlightBuilder
                                    .HighlightCallback() {

                                @Override
                                public void onPosition(float bitmapTransparentX, float
                                        bitmapTransparentY, RectF rectF,
                                              HighlightBuilder.HighlightParams params) {

                                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                                    // The description is placed 280dp above the bottom, and the
                                    // tip below it at 260dp.
                                    params.bottomMargin = DensityUtils.dp2px(activity, 280.0F);
                                }
                            }).addTip(R.layout.guide_next_step_view, new HighlightBuilder
                            .HighlightCallback() {

                        @Override
                        public void onPosition(float bitmapTransparentX, float
                                bitmapTransparentY, RectF rectF,
                                      HighlightBuilder.HighlightParams params) {

                            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            params.bottomMargin = DensityUtils.dp2px(activity, 260.0F);
                        }
                    });
                    builder.setClickCallback(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            try {

                                builder.remove();
                                showInfoGuide(activity);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }).show();

                    // Stops after the first matching row, so each call shows at most one overlay.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * listView must not be null, because it is used immediately.
     */
    public void showGuideAfterScroll(final Activity activity, final ListView listView) {

        // Clearing the flag first means the next line always changes the value instead of
        // repeating the current one.
        if (listView.isStackFromBottom()) {

            listView.setStackFromBottom(false);
        }

        // With stacking from the bottom the list is laid out from its last item, so the
        // end-of-list check below can pass without the user scrolling.
        listView.setStackFromBottom(true);

        // This replaces any scroll listener already set on the list.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // True once the last item is on screen. For example, with items 8 to 11 visible
                // out of 12, 8 + 4 == 12.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {

                    Logger.log("ListView", "");
                    // Removing the listener first means the guide is triggered at most once per
                    // call, even though onScroll keeps arriving.
                    listView.setOnScrollListener(null);
                    // Posting runs the highlight later from the view's message queue, not inside
                    // the scroll callback.
                    view.post(new Runnable() {

                        @Override
                        public void run() {

                            showListItemGuide(activity, listView);
                        }
                    });

                }
            }
        });


    }

    /**
     * 高亮show
     */
    private void showInfoGuide(final Activity activity) {

        try {
            final HighlightBuilder builder = new HighlightBuilder(activity).anchor(activity
                    .findViewById(R.id.ll_home_parent)).addHighlight(R.id.tv_info, R.layout
                    .guide_home4_view, new HighlightBuilder.HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // Uses the same placement as the first step, 80dp for the description and 60dp
                    // for the tip, but with the guide_i_konw_view tip layout.
                    params.bottomMargin = DensityUtils.dp2px(activity, 80.0F);
                }
            }).addTip(R.layout.guide_i_konw_view, new HighlightBuilder.HighlightCallback() {

                @Override
                public void onPosition(float bitmapTransparentX, float bitmapTransparentY, RectF rectF,
                              HighlightBuilder.HighlightParams params) {

                    params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    params.bottomMargin = DensityUtils.dp2px(activity, 60.0F);
                }
            });
            builder.setClickCallback(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    try {

                        // This is the last step, so removing the overlay ends the chain with no
                        // follow-up.
                        builder.remove();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
