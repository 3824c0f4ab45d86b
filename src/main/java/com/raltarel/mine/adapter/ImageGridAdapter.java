/*
 * Fills a grid from ImgVo items, where each item's image type chooses between an image loaded from
 * its URL and a fixed add-image button. Both kinds use the same layout and holder, and images are
 * loaded through Universal Image Loader with memory-only caching.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltarel.customer.adapter.SelectableArrayAdapter;
import com.raltarel.mine.vo.ImgVo;
import com.dormelia.jindashi.R;
import com.talranix.widget.RoundRectImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageGridAdapter extends SelectableArrayAdapter<ImgVo> {
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_ADD = 1;
    private Context context3;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;

    public ImageGridAdapter(Context context) {
        super(context);
        this.context3 = context;
        imageLoader = ImageLoader.getInstance();
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(false)
                .considerExifParams(true).build();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        if (convertView == null) {
            holder = new ImageViewHolder();
            convertView = LayoutInflater.from(context3).inflate(R.layout.feedback_image_item1, parent, false);
            // The same holder serves both view types, since only the image source differs.
            holder.imageView = (RoundRectImageView) convertView.findViewById(R.id.feedback_image_item);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        ImgVo data = getItem(position);
        // Any type other than TYPE_IMAGE is drawn as the add button, and its URL is ignored.
        if (getItemViewType(position) == TYPE_IMAGE) {
            imageLoader.displayImage(data.getImgUrl(), holder.imageView, displayOptions);
        }else{
            holder.imageView.setImageResource(R.drawable.add_image_btn);
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires this value to lie between 0 and getViewTypeCount() - 1, so getImgType
        // must return TYPE_IMAGE or TYPE_ADD.
        return getItem(position).getImgType();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, matching TYPE_IMAGE and TYPE_ADD, so a recycled view is handed back only to
        // an item of the same type.
        return 2;
    }

    class ImageViewHolder {
        RoundRectImageView imageView;
    }
}
