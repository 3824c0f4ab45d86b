/*
 * Shows a three-page first-run guide in a ViewPager, with a row of dot indicators that follows the
 * selected page and an enter button on the last page. initViews first builds the pages with
 * decoded bitmap backgrounds, then builds one indicator per page. The enter button records that
 * the guide has been seen and replaces the hosting activity with HomeActivity. The bitmaps created
 * in loadBackground are recycled through releaseBackgrounds when the view is destroyed.
 */
package com.raltarel.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alrevel.common.storage.PreferenceStore;
import com.raltarel.core.base.BaseFragment;
import com.raltarel.home.HomeActivity;
import com.raltarel.home.guide.GuidePagerAdapter;
import com.dormelia.jindashi.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导页面
 */
@NBSInstrumented
public class GuideFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This button is looked up in the third page's layout, not in rootView, so it is only set
     * after initPages has run.
     */
    private Button enterButton;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Holds one dot per entry in pages, in the same order, so page index i maps to indicators[i].
     */
    private ImageView[] indicators;
    /**
     * The same page views are used by the adapter, by the indicator builder and by
     * releaseBackgrounds.
     */
    private List<View> pages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be assigned before initViews because initPages and initIndicators look up
        // views through it.
        rootView = inflater.inflate(R.layout.fragment_guide, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(View rootView) {
        // The order matters because initPages fills pages and sets enterButton, and initIndicators
        // sizes its array from pages. If the calls were swapped, no dots would be created and the
        // click listener would be set on a null button.
        initPages();
        initIndicators();
        enterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.enter_experience_btn:
                // Stores "N" under the first-install key before leaving, so code that reads this
                // preference can tell that the guide was completed.
                PreferenceStore.getInstance().put("is_first_install_v2", "N");
                startHome();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void startHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // Forwards the hosting activity's fromPush flag, defaulting to false when it is absent, so
        // HomeActivity sees the same launch origin.
        intent.putExtra("fromPush", getActivity().getIntent().getBooleanExtra("fromPush", false));
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing the hosting activity after setting the fade transition removes the guide from
        // the back stack.
        getActivity().finish();
    }

    private void initPages() {
        // Each page is inflated without a parent and given a decoded background, which may be null
        // if decoding threw an IOException.
        View page1 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_page1, null);
        page1.setBackgroundDrawable(loadBackground(R.drawable.guide_page1));

        View page2 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_page2, null);
        page2.setBackgroundDrawable(loadBackground(R.drawable.guide_page2));

        View page3 = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_guide_page3, null);
        page3.setBackgroundDrawable(loadBackground(R.drawable.guide_page3));

        pages.add(page1);
        pages.add(page2);
        pages.add(page3);

        enterButton = (Button) page3.findViewById(R.id.enter_experience_btn);
        pagerAdapter = new GuidePagerAdapter(getActivity(), pages);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    private void initIndicators() {
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.guide_indicator_lay);
        // With the three pages built above this creates three dots, and the first is drawn as
        // selected to match the pager's starting page.
        indicators = new ImageView[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            ImageView imageView = new ImageView(getActivity());
            // The 20 pixels of padding on each side put 40 pixels between neighbouring dots.
            imageView.setPadding(20, 0, 20, 0);
            indicators[i] = imageView;
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.home_indicator_selected);
            } else {
                indicators[i].setImageResource(R.drawable.home_indicator_default);
            }
            indicatorLayout.addView(indicators[i]);
        }
    }

    /**
     * 以 RGB_565 格式解码资源图片, 失败时返回 null
     */
    public BitmapDrawable loadBackground(int resID) {
        BitmapDrawable bitmapDrawable = null;
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            opt.inPreferredConfig = Bitmap.Config.RGB_565;

            // These flags are set on the same options object as the RGB_565 config and are passed
            // to the decoder together with it.
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // 获取资源图片
            InputStream is = getResources().openRawResource(resID);
            Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is,null,opt);
            // The stream is closed as soon as decoding returns, and the bitmap is wrapped with the
            // fragment's resources.
            is.close();
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapDrawable;
    }

    public void releaseBackgrounds() {
        try {
            for (int i = 0; i < pages.size(); i++) {
                // Each background is cast to BitmapDrawable, matching what initPages set. The
                // view's background is cleared before the bitmap is recycled, so the view no
                // longer holds it.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) pages.get(i)
                        .getBackground();
                pages.get(i).setBackgroundResource(0);
                if (bitmapDrawable != null) {
                    // Dropping the callback unlinks the drawable from its former view before its
                    // bitmap is recycled.
                    bitmapDrawable.setCallback(null);
                    bitmapDrawable.getBitmap().recycle();
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early and is printed, not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * 在 onDestroyView() 中释放背景.
     * 对应 loadBackground 方法中 new BitmapDrawable(getResources(), bitmap) 语句.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseBackgrounds();
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    @NBSInstrumented
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Marks the selected page's dot and resets every other dot. For position 2 of three pages,
         * dot 2 shows the selected image and dots 0 and 1 show the default. Because
         * indicators[position] is set again on every pass, the final state depends only on
         * position.
         */
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            for (int i = 0; i < indicators.length; i++) {
                indicators[position].setImageResource(R.drawable.home_indicator_selected);
                if (position != i) {
                    indicators[i].setImageResource(R.drawable.home_indicator_default);
                }
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }
    }
}
