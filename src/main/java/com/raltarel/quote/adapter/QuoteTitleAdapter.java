/*
 * Feeds a tab indicator and view pager with one tab and one page for each MarketVO in the market
 * list. Each tab is a text view sized to its title, and each page fragment is chosen by the
 * market's code and cached by its title, so revisiting a tab returns the same fragment. Replacing
 * the list through setMarketList empties the cache, so the next page request builds fresh
 * fragments from the new markets.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.quote2.model.MarketVO;
import com.raltarel.home.fragment.QuoteFragment;
import com.raltarel.quote.fragment.PageGoldFragment;
import com.raltarel.quote.fragment.QuoteListFragment;
import com.raltarel.quote.fragment.SelfFragment;
import com.raltarel.quote.fragment.SpecialDataFragment;
import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuoteTitleAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private static final String TAG = "TitleItemAdapter";

    private Context context;
    private QuoteFragment quoteFragment;
    private LayoutInflater inflater;
    private List<MarketVO> marketList;
    private SelfFragment selfFragment;
    private PageGoldFragment pageGoldFragment;

   /**
    * Keyed by market title, not code, so two markets with the same title share one fragment.
    */
   private Map<String,Fragment> fragmentCache = new HashMap<String, Fragment>();
    /**
     * One paint is reused for every tab measurement, and getViewForTab resets it before each use.
     */
    private TextPaint textPaint = new TextPaint();

    public QuoteTitleAdapter(QuoteFragment quoteFragment,FragmentManager fm, List marketList, LayoutInflater inflater, Context context) {
        super(fm);
        this.quoteFragment = quoteFragment;
        this.marketList = marketList;
        this.inflater = inflater;
        this.context = context;
    }

    @Override
    public int getCount() {
        return marketList.size();
    }

    /**
     * 用新的市场列表替换原市场列表
     * @param marketList 要设定的新市场列表
     */
    public void setMarketList(List marketList) {
        this.marketList = marketList;
        fragmentCache.clear();  // 一旦产品列表发生变化，将原先缓存的fragment集合清空
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // Recycled views are reused. The root of the tab_top layout must be a TextView for the
        // cast below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_top, container, false);
        }
        TextView textView = (TextView) convertView;
        // String.valueOf turns a null title into the text null instead of failing.
        String text = String.valueOf(marketList.get(position).getTitle());
        final int textSize = ToastUtils.getInstance().dp2px(context,15);
        textPaint.reset();
        textPaint.setTextSize(textSize);
        textView.setText(text);
        // Tab width is the title's measured width at the 15 dp text size, plus one text size of
        // spacing. If dp2px returns 45 and the title measures 90 px, the width is 135 px.
        textView.getLayoutParams().width = (int) textPaint.measureText(text) + textSize;
        return convertView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return createFragment(position);
    }


    /**
     * 创建fragment
     * @param position 页签下标
     * @return fragment
     */
    public Fragment createFragment(int position) {
        MarketVO selectedVo = marketList.get(position);
        Fragment fragment = fragmentCache.get(selectedVo.getTitle());
        if (fragment == null) {
            // Each comparison puts the literal first, so a null code matches none of them and
            // falls through to the plain quote list.
            if ("ZX".equals(selectedVo.getCode())) {
                selfFragment = new SelfFragment();
                selfFragment.setQuoteFragment(quoteFragment);
                selfFragment.setProductType(selectedVo.getTitle());
                fragment = selfFragment;
            } else if ("TSSJ".equals(selectedVo.getCode())) {
                SpecialDataFragment  specialDataFragment = new SpecialDataFragment();
                specialDataFragment.setContracts(selectedVo.getListObj());
                specialDataFragment.setQuoteFragment(quoteFragment);
                fragment = specialDataFragment;
            } else if("PG".equals(selectedVo.getCode())){
                pageGoldFragment = new PageGoldFragment();
                pageGoldFragment.setSource(selectedVo.getCode());
                pageGoldFragment.setContracts(selectedVo.getListObj());
                pageGoldFragment.setProductType(selectedVo.getTitle());
                pageGoldFragment.setQuoteFragment(quoteFragment);
                fragment =pageGoldFragment;
            } else {
                QuoteListFragment quoteListFragment = new QuoteListFragment();
                quoteListFragment.setPageTitle(selectedVo.getTitle());
                // Any code other than ZX, TSSJ or PG gets a plain quote list, which receives the
                // code as its sub id.
                quoteListFragment.setSubId(selectedVo.getCode());
                quoteListFragment.setContracts(selectedVo.getListObj());
                quoteListFragment.setProductType(selectedVo.getTitle());
                quoteListFragment.setQuoteFragment(quoteFragment);
                fragment = quoteListFragment;
            }

            // Only newly built fragments are stored; a cached fragment is returned unchanged.
            fragmentCache.put(selectedVo.getTitle(), fragment);
        }
        return fragment;
    }
}
