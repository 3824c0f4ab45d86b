/*
 * Binds IndexTypeBean rows in one of three layouts fixed at construction: centered text with
 * vertical padding, a full-width text row of fixed height in text mode, or a full-width row of
 * fixed height with side margins. Selection is then shown either by a text colour from the shared
 * tab colours in text mode, or by a ripple background on the item layout.
 */
package com.raltarel.quote.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.vo.IndexTypeBean;
import com.dormelia.jindashi.R;
import com.talranix.base.BaseGenericAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import com.talranix.utils.ToastUtils;

public class IndexTypeAdapter extends BaseGenericAdapter<IndexTypeBean> {

    private static final String TAG = "IndexAdapter";
    private final String[] titles = {"title"};
    /**
     * These hold dp values. Both constructors pass itemHeight through dp2px; only the
     * second also converts paddingDp.
     */
    private int paddingDp = 10;
    private int itemHeight = 39;
    private boolean textMode = false;
    /**
     * centered wins over textMode for the layout, but textMode alone decides how selection is
     * shown. For example, with both flags true the text is centered and padded, its colour follows
     * the selection, and the background is left alone.
     */
    private boolean centered;
    

    public IndexTypeAdapter(List<IndexTypeBean> objList, Context context, ImageLoader imgLoader,
            DisplayImageOptions imgOptions, boolean centered, boolean textMode) {
        super(objList, context, imgLoader, imgOptions);
        this.centered = centered;
        itemHeight = ToastUtils.getInstance().dp2px(context, itemHeight);
        this.textMode  = textMode;
    }

    public IndexTypeAdapter(List<IndexTypeBean> objList, Context context, boolean centered, boolean textMode) {
        super(objList, context);
        this.centered = centered;
        paddingDp = ToastUtils.getInstance().dp2px(context, paddingDp);
        itemHeight = ToastUtils.getInstance().dp2px(context, itemHeight);
        this.textMode  = textMode;
    }
    
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder for the title and the item layout is created only when a row is newly
        // inflated, and it is kept as the row's tag.
        IndexTypeViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index, null);
            viewHolder = new IndexTypeViewHolder();
            viewHolder.textTitle = (TextView) convertView.findViewById(R.id.tv_item_index);
            viewHolder.layoutItem = (LinearLayout) convertView.findViewById(R.id.ll_item_index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (IndexTypeViewHolder) convertView.getTag();
        }

        IndexTypeBean data = items.get(position);
        if (centered){
            viewHolder.textTitle.setGravity(Gravity.CENTER);
            // The padding is 0 dp at the sides and 8 dp at top and bottom. Only gravity and
            // padding are set here, so the title keeps the layout params it was inflated with.
            viewHolder.textTitle.setPadding(ToastUtils.getInstance().dp2px(context, 0), ToastUtils.getInstance().dp2px(context, 8), ToastUtils.getInstance().dp2px(context, 0), ToastUtils.getInstance().dp2px(context, 8));
        } else if (textMode){
            // Reuses the title's current layout params and changes only width, to MATCH_PARENT,
            // and height, to the converted itemHeight.
            ViewGroup.LayoutParams param = viewHolder.textTitle.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = itemHeight;
            viewHolder.textTitle.setLayoutParams(param);
        } else {
            // Installs LinearLayout params with 12 dp side margins, then reads them back and
            // overwrites only width and height. The row ends up MATCH_PARENT wide and itemHeight
            // tall, with the margins kept.
            LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            param1.setMargins(ToastUtils.getInstance().dp2px(context, 12), 0, ToastUtils.getInstance().dp2px(context, 12), 0);
            viewHolder.textTitle.setPadding(ToastUtils.getInstance().dp2px(context, 2), ToastUtils.getInstance().dp2px(context, 0), ToastUtils.getInstance().dp2px(context, 2), ToastUtils.getInstance().dp2px(context, 0));
            viewHolder.textTitle.setLayoutParams(param1);
            ViewGroup.LayoutParams param = viewHolder.textTitle.getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            param.height = itemHeight;
            viewHolder.textTitle.setLayoutParams(param);
        }
        // Index 0 of tabTextColors marks the selected row and index 1 the others; in text mode the
        // item background is never changed.
        if(textMode){
            if(data.select) {
                viewHolder.textTitle.setTextColor(RaltaRelApplication.dataManager.tabTextColors[0]);
                
            } else {
                viewHolder.textTitle.setTextColor(RaltaRelApplication.dataManager.tabTextColors[1]);
                
            }
        } else {
            if (data.select) {
                viewHolder.layoutItem.setBackgroundResource(R.drawable.ripple_select_bg);
            } else {
                viewHolder.layoutItem.setBackgroundResource(R.drawable.ripple_bg);
            }
        }
        viewHolder.textTitle.setText(data.getTitle());
        return convertView;
    }

    static class IndexTypeViewHolder {

        TextView textTitle;
        LinearLayout layoutItem;
    }
    
}
