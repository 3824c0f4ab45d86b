/*
 * Binds each path to the single image view in the item layout and clears any colour filter left on
 * the recycled view, so the image shows untinted.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dormelia.jindashi.R;
import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;

import java.util.List;

public class SingleImageAdapter extends BaseListAdapter<String> {
    public SingleImageAdapter(Context context,List<String> paths,int resId){
        super(context,paths,resId);
    }
    @Override
    public void bindItem(BaseViewHolder helper, String path) {
        helper.setImagePath(R.id.single_select_image, path);
        ImageView imageView = (ImageView) helper.getView(R.id.single_select_image);
        imageView.setColorFilter(null);
    }


}
