/*
 * Binds IndexTypeBean rows for an index-setting list. Each row shows a title and a setting icon;
 * taps on the icon go, with the list and the position, to the ViewBinder set through setListener.
 * Each row also has a drag image whose id and picture depend on the bean's type.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarel.quote.vo.IndexTypeBean;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.talranix.adapter.ViewBinder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexSettingAdapter extends BaseGenericAdapter<IndexTypeBean> {

    private ViewBinder listener;

    public IndexSettingAdapter(List<IndexTypeBean> objList, Context context) {
        super(objList, context);
    }

    public IndexSettingAdapter(List<IndexTypeBean> objList, Context context, ImageLoader imgLoader,
            DisplayImageOptions imgOptions) {
        super(objList, context, imgLoader, imgOptions);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The child views are cached in a holder stored as the tag of a newly inflated row, and
        // recycled rows reuse that holder.
        IndexSettingViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new IndexSettingViewHolder();
            convertView = inflater.inflate(R.layout.item_index_setting, null);
            viewHolder.textTitle = (TextView) convertView.findViewById(com.teldetra.R.id.tv_title);
            viewHolder.imageSetting = (ImageView) convertView.findViewById(R.id.iv_setting);
            viewHolder.imageDrag = (ImageView) convertView.findViewById(com.teldetra.R.id.drag_handle);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndexSettingViewHolder) convertView.getTag();
        }

        IndexTypeBean contractVO = items.get(position);
        viewHolder.textTitle.setText(contractVO.getTitle());
        // Both branches show the setting icon and attach its listener; they differ only in the
        // drag image. Types 0 and 1 get id_1 and the gray picture, and any other type gets
        // drag_handle and the normal picture. A recycled row may arrive carrying either id, so
        // each branch must set the id again rather than rely on the inflated one.
        if (contractVO.type == 1 || contractVO.type == 0) {
            viewHolder.imageSetting.setOnClickListener(new IndexSettingClickListener<IndexTypeBean>(items, position));
            viewHolder.imageSetting.setVisibility(View.VISIBLE);
            viewHolder.imageDrag.setId(R.id.id_1);
            viewHolder.imageDrag.setImageResource(R.drawable.drop_img_gray);
        } else {
            viewHolder.imageSetting.setVisibility(View.VISIBLE);
            viewHolder.imageSetting.setOnClickListener(new IndexSettingClickListener<IndexTypeBean>(items, position));
            viewHolder.imageDrag.setId(com.teldetra.R.id.drag_handle);
            viewHolder.imageDrag.setImageResource(R.drawable.drop_img);
        }
        return convertView;
    }

    static class IndexSettingViewHolder {
        TextView textTitle;
        ImageView imageSetting;
        ImageView imageDrag;
    }

    /**
     * Forwards the tapped view, the item list and the bound position. If no listener has been set
     * yet, the tap is dropped.
     */
    class IndexSettingClickListener<T> implements OnClickListener {

        private List<T> contracts;
        private int position;

        public IndexSettingClickListener(List<T> contracts, int position) {
            this.contracts = contracts;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.bind(v, contracts, position);
            }
        }
    }

    public void setListener(ViewBinder listener) {
        this.listener = listener;
    }

}
