/*
 * Feeds a ListView with home-page video sections built from HSPVo.HSPItem entries. Each item's own
 * type code picks the row layout: either a single-image banner, or a section that shows up to two
 * videos and an optional "more" link. Rows are recycled through view holders kept in each view's
 * tag. Every clickable image or link ends in openWebPage, which launches WebActivity with a title
 * and URL. The list passed to the constructor is the adapter's backing store, and setItems refills
 * that same list in place.
 */
package com.raltarel.home.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.raltarel.home.model.HSPVo;
import com.raltarel.news.web.WebActivity;
import com.dormelia.jindashi.R;
import com.talranix.utils.image.ImageLoader2;

import java.util.List;

public class HomeListVideoAdapter extends BaseAdapter
{

    private static final String TAG = "HomeListVideoAdapter";

    /**
     * Type codes are compared directly with HSPItem.getItemType(); any other code reaches the
     * default branch, which binds nothing.
     */
    private static final int VIEW_TYPE_BANNER = 1;

    private static final int VIEW_TYPE_VIDEO = 2;

    private Context context;

    private LayoutInflater inflater;

    private List<HSPVo.HSPItem> items;

    public HomeListVideoAdapter(Context context, List<HSPVo.HSPItem> items)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getViewTypeCount()
    {
        // getItemViewType returns the raw item type code, and ListView needs every such code to be
        // below this count, so the type codes in the data must stay under 20.
        return 10 * 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // The data's type code is also the recycling bucket, so a convertView handed to getView
        // always comes from a row of the same type, which is what makes the holder casts in
        // getView hold.
        return items.get(position).getItemType();
    }

    @Override
    public int getCount()
    {
        // A null list is reported as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * Replaces the contents of the constructor's list rather than the reference, so the caller's
     * list object changes too; passing the adapter's own list would leave it empty, because it is
     * cleared before copying.
     */
    public void setItems(List<HSPVo.HSPItem> list)
    {
        items.clear();
        items.addAll(list);
        // Makes the ListView query the count and rows again.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = convertView;
        final HSPVo.HSPItem item = items.get(position);

        switch (item.getItemType())
        {
            case VIEW_TYPE_BANNER:
                BannerViewHolder bannerViewHolder;
                // First use of this row view: the banner layout is inflated and the image lookup
                // is cached in the tag, so later recycles skip findViewById.
                if (itemView == null)
                {
                    itemView = inflater.inflate(R.layout.item_style_video_banner, parent, false);
                    bannerViewHolder = new BannerViewHolder();
                    bannerViewHolder.imageView = itemView.findViewById(R.id.advert_banner);
                    itemView.setTag(bannerViewHolder);
                }
                else
                {
                    bannerViewHolder = (BannerViewHolder) itemView.getTag();
                }
                // Only the first banner is shown. The banner list must hold at least one entry or
                // get(0) throws; the null check covers a null first entry.
                final HSPVo.HBannerItem banner = (HSPVo.HBannerItem) item.getBannerList().get(0);
                if (banner != null)
                {
                    ImageLoader2.displayUrl(bannerViewHolder.imageView, banner.getLogo());
                    // The listener is set again on every bind, so a recycled row never opens a
                    // previous banner's URL; banners pass an empty title.
                    bannerViewHolder.imageView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {

                            openWebPage("", banner.getJump_url());
                        }
                    });

                }
                break;

            case VIEW_TYPE_VIDEO:
                VideoViewHolder videoViewHolder;
                if (itemView == null)
                {
                    itemView = inflater.inflate(R.layout.item_style_video, parent, false);
                    videoViewHolder = new VideoViewHolder();
                    videoViewHolder.typeView = itemView.findViewById(R.id.video_type);
                    videoViewHolder.moreView = itemView.findViewById(R.id.video_more);
                    videoViewHolder.imageView1 = itemView.findViewById(R.id.video_img1);
                    videoViewHolder.numView1 = itemView.findViewById(R.id.video_num1);
                    videoViewHolder.timeView1 = itemView.findViewById(R.id.video_time1);
                    videoViewHolder.titleView1 = itemView.findViewById(R.id.video_title1);
                    videoViewHolder.tagView1 = itemView.findViewById(R.id.video_tag1);
                    videoViewHolder.imageView2 = itemView.findViewById(R.id.video_img2);
                    videoViewHolder.numView2 = itemView.findViewById(R.id.video_num2);
                    videoViewHolder.timeView2 = itemView.findViewById(R.id.video_time2);
                    videoViewHolder.titleView2 = itemView.findViewById(R.id.video_title2);
                    videoViewHolder.tagView2 = itemView.findViewById(R.id.video_tag2);
                    videoViewHolder.splitLine = itemView.findViewById(R.id.h_split_line);
                    itemView.setTag(videoViewHolder);
                }
                else
                {
                    videoViewHolder = (VideoViewHolder) itemView.getTag();
                }

                final HSPVo.HCatVo cat1, cat2;
                // Tags are hidden and the split line is shown on every bind, so the placeholder
                // tag texts set below stay invisible.
                videoViewHolder.tagView1.setVisibility(View.GONE);
                videoViewHolder.tagView2.setVisibility(View.GONE);
                videoViewHolder.splitLine.setVisibility(View.VISIBLE);   //分割线

                videoViewHolder.typeView.setText(item.getItemName());

                // The first two entries fill the two slots; entries beyond the second are ignored.
                List<HSPVo.HCatVo> catList = item.getCatList();
                if (catList != null && catList.size() > 0)
                {
                    cat1 = catList.get(0);
                    ImageLoader2.displayUrl(videoViewHolder.imageView1, cat1.getImg_url());

                    videoViewHolder.numView1.setText("" + cat1.getView_count());
                    videoViewHolder.timeView1.setText(cat1.getVideo_time());
                    videoViewHolder.titleView1.setText(cat1.getTitle());
                    videoViewHolder.tagView1.setText("--1--");

                    // cat1 is final so the listener captures this bind's entry rather than a later
                    // one.
                    videoViewHolder.imageView1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openWebPage(cat1.getTitle(), cat1.getGoUrl());
                        }
                    });

                    if (catList.size() > 1)
                    {
                        cat2 = catList.get(1);
                        ImageLoader2.displayUrl(videoViewHolder.imageView2, cat2.getImg_url());

                        videoViewHolder.numView2.setText("" + cat2.getView_count());
                        videoViewHolder.timeView2.setText(cat2.getVideo_time());
                        videoViewHolder.titleView2.setText(cat2.getTitle());
                        videoViewHolder.tagView2.setText("--2--");

                        videoViewHolder.imageView2.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                openWebPage(cat2.getTitle(), cat2.getGoUrl());
                            }
                        });
                    }
                    else
                    {
                        // With a single entry the second slot is cleared, including its image
                        // controller and click listener, so a recycled row shows no stale video
                        // from an earlier section.
                        videoViewHolder.imageView2.setController(null);
                        videoViewHolder.numView2.setText("");
                        videoViewHolder.timeView2.setText("");
                        videoViewHolder.titleView2.setText("");
                        videoViewHolder.tagView2.setText("");
                        videoViewHolder.imageView2.setOnClickListener(null);
                    }
                }

                // The more link appears only for a non-empty URL and opens it titled with the
                // section name; otherwise it is hidden, so a recycled row keeps no old link.
                if (!TextUtils.isEmpty(item.getMoreUrl()))
                {
                    videoViewHolder.moreView.setText("往期回顾");
                    videoViewHolder.moreView.setVisibility(View.VISIBLE);
                    videoViewHolder.moreView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openWebPage(item.getItemName(), item.getMoreUrl());
                        }
                    });
                }
                else
                {
                    videoViewHolder.moreView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

        return itemView;
    }

    /**
     * Holder stored in a banner row's tag, caching its image view.
     */
    class BannerViewHolder
    {

        SimpleDraweeView imageView;
    }

    /**
     * Holder stored in a video row's tag; the fields ending in 1 and 2 belong to the first and
     * second video slots.
     */
    class VideoViewHolder
    {

        TextView typeView;

        TextView moreView;

        SimpleDraweeView imageView1;

        TextView numView1;

        TextView timeView1;

        TextView titleView1;

        TextView tagView1;

        View splitLine;

        SimpleDraweeView imageView2;

        TextView numView2;

        TextView timeView2;

        TextView titleView2;

        TextView tagView2;

        LinearLayout extraLayout;

        View extraView;
    }

    /**
     * Starts WebActivity with the title and URL, plus three boolean extras all set to true; the
     * context given to the constructor must be able to start activities.
     */
    private void openWebPage(String title, String url)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        context.startActivity(intent);
    }

}
