/*
 * Backs the home featured list. It maps each KDataVo's item_type to a view type and binds the
 * matching row layout. Rows with moving parts are held here: the hot-deals holder, the quotation
 * holder and each article banner. The host pauses them with setHidden, stops them with release and
 * pushes new quotes with updateQuotation. The hidden flag also decides whether a row built later
 * starts moving. Taps on banners, icons, videos and "more" links all open through the HomeItemBase
 * in links.
 */
package com.raltarel.home.adapter2;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.home.adapter.BannerAdapter;
import com.raltarel.home.model.KDataVo;
import com.raltarel.home.model.KeyQuotation;
import com.raltarel.home.views.verticalbanner.VerticalBannerView;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选列表: one row per KDataVo section, laid out by item_type (see KDataVo). The 自选 row keeps its
 * quotes live only while the list is shown.
 */
public class HomeListAdapter extends BaseAdapter {

    /**
     * A type's index in this array is its view type, so getViewTypeCount stays in step with the
     * cases in getView. 18 sits last so unknown types fall back to it; for example item_type "6"
     * gives view type 6 and "18" gives 7.
     */
    private static final int[] ITEM_TYPES = {0, 1, 2, 3, 4, 5, 6, 18};

    /** Tag of the 自选 row, which the home guide highlights. */
    public static class ItemTag {
    }

    private final Context context;
    /** Opens section links as HomeItemBase's rows do. */
    private final HomeItemBase links;
    private List<KDataVo> items;
    /**
     * Only the most recently inflated hot-deals and quotation rows are kept. A second row of the
     * same type replaces the reference, and from then on only the newest one is started, stopped
     * or updated.
     */
    private ItemHotDealsViewHolder hotDealsHolder;
    private KeyQuotationViewHolder quotationHolder;
    /**
     * A banner is added once, when its row is inflated, and this list is never cleared here. So
     * start and stop reach every article banner built so far.
     */
    private final List<VerticalBannerView> articleBanners = new ArrayList<>();
    /**
     * False until setHidden(true) is called. getView and bindArticles read it so that rows built
     * while hidden stay still.
     */
    private boolean hidden;

    public HomeListAdapter(Context context, List<KDataVo> items) {
        this.context = context;
        // The anonymous subclass only serves to call openWebPage with this adapter's context.
        this.links = new HomeItemBase(context) {
        };
        this.items = items;
    }

    /**
     * Keeps the caller's list reference and redraws. A null list shows no rows, because getCount
     * then returns 0.
     */
    public void setItems(List<KDataVo> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until a quotation row has been inflated, and does nothing for a null quotation.
     */
    public void updateQuotation(KeyQuotation quotation) {
        if (quotation != null && quotationHolder != null) {
            quotationHolder.setQuotation(quotation);
        }
    }

    public void startAutoScroll() {
        for (VerticalBannerView banner : articleBanners) {
            banner.startAutoScroll();
        }
    }

    public void stopAutoScroll() {
        for (VerticalBannerView banner : articleBanners) {
            banner.stopAutoScroll();
        }
    }

    /**
     * The flag is stored before the holders are touched, so rows built later follow it too.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        if (hotDealsHolder != null) {
            if (hidden) {
                hotDealsHolder.stop();
            } else {
                hotDealsHolder.start();
            }
        }
        if (hidden) {
            stopAutoScroll();
        } else {
            startAutoScroll();
        }
    }

    /**
     * Unlike setHidden, this also releases the quotation holder and leaves the hidden flag
     * unchanged.
     */
    public void release() {
        stopAutoScroll();
        if (hotDealsHolder != null) {
            hotDealsHolder.stop();
        }
        if (quotationHolder != null) {
            quotationHolder.release();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public KDataVo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_TYPES.length;
    }

    /**
     * Parses item_type with NumberFormatter and returns its index in ITEM_TYPES. Any other number
     * falls to the last index; for example "5" gives 5, while "9" gives 7 and is drawn as a
     * divider.
     */
    @Override
    public int getItemViewType(int position) {
        int type = NumberFormatter.getInstance().toInt(getItem(position).getItem_type());
        for (int i = 0; i < ITEM_TYPES.length; i++) {
            if (ITEM_TYPES[i] == type) {
                return i;
            }
        }
        return ITEM_TYPES.length - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KDataVo item = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The switch uses the item type value, not the view-type index, so the cases read 0–6
        // while 18 and unknown types land in default.
        switch (ITEM_TYPES[getItemViewType(position)]) {
            case 0:
                // The hot-deals row is set up only when first inflated. A recycled view comes back
                // as it is, since its holder already runs.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_home_hot_deals, parent, false);
                    convertView.setTag(new ItemTag());
                    hotDealsHolder = new ItemHotDealsViewHolder(context, convertView);
                    // A row built while the list is hidden waits for setHidden(false) to start.
                    if (!hidden) {
                        hotDealsHolder.start();
                    }
                }
                return convertView;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_home_key_quotes, parent, false);
                    quotationHolder = new KeyQuotationViewHolder(context, convertView);
                }
                // The quote is rebound on every call, recycled view included, through the single
                // stored holder.
                quotationHolder.setQuotation(item.getKey_quotation());
                return convertView;
            case 2:
                // Each bind sets a new pager adapter, so the pages follow the current item's
                // banner list.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_home_banner, parent, false);
                }
                ((ViewPager) convertView.findViewById(R.id.vpHomeBanner)).setAdapter(new ImagePagerAdapter(item.getBanner()));
                return convertView;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_home_articles, parent, false);
                    // The banner is registered only on inflation, so reusing the row never adds it
                    // twice.
                    articleBanners.add((VerticalBannerView) convertView.findViewById(R.id.vbHomeArticles));
                }
                bindArticles(convertView, item);
                return convertView;
            case 4:
            // Types 4 and 6 share one layout and one binding.
            case 6:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_style_video, parent, false);
                }
                bindVideos(convertView, item);
                return convertView;
            case 5:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_home_icons, parent, false);
                }
                bindIcons((LinearLayout) convertView.findViewById(R.id.llHomeIcons), item.getAdvertising_icon());
                return convertView;
            default:
                // Type 18 and every unknown type draw a divider. A recycled view is returned
                // without any binding.
                return convertView != null ? convertView : inflater.inflate(R.layout.item_home_divider, parent, false);
        }
    }

    /** Articles scroll through the vertical banner four at a time. */
    private void bindArticles(View view, KDataVo item) {
        ((TextView) view.findViewById(R.id.tvHomeArticlesTitle)).setText(item.getItem_name());
        // article_list must be non-null here.
        List<KDataVo.HArtVo> articles = item.getArticle_list();
        List<BannerAdapter.BannerItem> pages = new ArrayList<>();
        // Groups four articles per page and pads the last page with null. For example, 6 articles
        // give pages [0,1,2,3] and [4,5,null,null]; an empty list gives no pages.
        for (int i = 0; i < articles.size(); i += 4) {
            pages.add(new BannerAdapter.BannerItem(articles.get(i), articleAt(articles, i + 1),
                    articleAt(articles, i + 2), articleAt(articles, i + 3)));
        }
        VerticalBannerView banner = (VerticalBannerView) view.findViewById(R.id.vbHomeArticles);
        // The banner's tag holds its adapter, so a recycled row swaps in new pages instead of
        // creating a second adapter.
        if (banner.getTag() instanceof BannerAdapter) {
            ((BannerAdapter) banner.getTag()).setItems(pages);
        } else {
            BannerAdapter adapter = new BannerAdapter(pages, context);
            banner.setTag(adapter);
            banner.setAdapter(adapter);
        }
        // Scrolling restarts on each bind unless the list is hidden.
        if (!hidden) {
            banner.startAutoScroll();
        }
    }

    /**
     * Returns null past the end of the list, which pads the last page.
     */
    private static KDataVo.HArtVo articleAt(List<KDataVo.HArtVo> articles, int index) {
        return index < articles.size() ? articles.get(index) : null;
    }

    /** The first two videos of the section, as in the video tab's rows. */
    private void bindVideos(View view, KDataVo item) {
        ((TextView) view.findViewById(R.id.video_type)).setText(item.getItem_name());
        view.findViewById(R.id.video_more).setOnClickListener(openWeb(item.getItem_name(), item.getMore_url()));
        // video_list must hold at least one video. With exactly one, the second image turns
        // INVISIBLE and keeps its space in the layout.
        List<KDataVo.HVideoVo> videos = item.getVideo_list();
        bindVideo(videos.get(0), view, R.id.video_img1, R.id.video_num1, R.id.video_time1, R.id.video_title1);
        View second = view.findViewById(R.id.video_img2);
        if (videos.size() > 1) {
            second.setVisibility(View.VISIBLE);
            bindVideo(videos.get(1), view, R.id.video_img2, R.id.video_num2, R.id.video_time2, R.id.video_title2);
        } else {
            second.setVisibility(View.INVISIBLE);
        }
    }

    private void bindVideo(final KDataVo.HVideoVo video, View view, int imageId, int numId, int timeId, int titleId) {
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(imageId);
        // The count is joined to "" before setText, because setText with an int would look it up
        // as a string resource id.
        ImageLoader2.displayUrl(image, video.getImg_url());
        ((TextView) view.findViewById(numId)).setText("" + video.getView_count());
        ((TextView) view.findViewById(timeId)).setText(video.getVideo_time());
        ((TextView) view.findViewById(titleId)).setText(video.getTitle());
        image.setOnClickListener(openWeb(video.getTitle(), video.getGoUrl()));
    }

    private void bindIcons(LinearLayout layout, List<KDataVo.HDVo> icons) {
        // Old icons are removed first, so a recycled row does not keep the previous section's
        // icons.
        layout.removeAllViews();
        for (KDataVo.HDVo icon : icons) {
            View iconView = LayoutInflater.from(context).inflate(R.layout.item_home_icon, layout, false);
            ImageLoader2.displayUrl((SimpleDraweeView) iconView.findViewById(R.id.ivHomeIcon), icon.getImage());
            ((TextView) iconView.findViewById(R.id.tvHomeIcon)).setText(icon.getTitle());
            iconView.setOnClickListener(openWeb(icon.getTitle(), icon.getDirect_url()));
            layout.addView(iconView);
        }
    }

    /**
     * Each listener captures its own title and url, and always passes an empty string as the third
     * argument.
     */
    private View.OnClickListener openWeb(final String title, final String url) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                links.openWebPage(title, url, "");
            }
        };
    }

    /** Banner pages: one image each, a tap opens its link. */
    private class ImagePagerAdapter extends PagerAdapter {
        private final List<KDataVo.HDVo> banners;

        ImagePagerAdapter(List<KDataVo.HDVo> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the key check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            KDataVo.HDVo banner = banners.get(position);
            // Each page is a new center-cropped image view. It is added to the container here and
            // removed again in destroyItem.
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.displayUrl(image, banner.getImage());
            image.setOnClickListener(openWeb(banner.getTitle(), banner.getDirect_url()));
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
