/*
 * Binds photo folder entries to list rows. Each row shows the folder name, its image count, a
 * cover thumbnail loaded at 80dp square, and an indicator visible only on the row matching
 * selectedPosition. The adapter never changes the selected position itself; callers set it through
 * setSelectedPosition and must refresh the list for the indicator to move.
 */
package com.alrevel.common.image.selector.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alrevel.common.R;
import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.base.BaseListAdapter;
import com.alrevel.common.image.fresco.FrescoImageLoader;
import com.alrevel.common.image.selector.vo.PhotoVo;
import com.alrevel.common.utils.DensityUtils;

import java.io.File;
import java.util.List;

/**
 * 类描述：相册目录数据适配器
 */

public class PhotoFolderAdapter extends BaseListAdapter {

    private int selectedPosition = 0;//选中的位置
    private int itemWidth;
    private int itemHeight;

    public PhotoFolderAdapter(Context context, int itemLayoutId, List dataList) {
        super(context, itemLayoutId, dataList);
        itemWidth = DensityUtils.dp2px(context, 80);
        itemHeight = DensityUtils.dp2px(context, 80);
    }


    @Override
    public void convert(ViewHolder holder, int position, Object itemVo) {
        bindFolderItem(holder, position, (PhotoVo) itemVo);
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void bindFolderItem(ViewHolder holder, int position, PhotoVo photoVo) {
        SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.cover);
        TextView tvName = (TextView) holder.getView(R.id.name);
        TextView tvSize = (TextView) holder.getView(R.id.size);
        ImageView ivIndicator = (ImageView) holder.getView(R.id.indicator);

        // Compares against the holder's position rather than the position argument.
        if (selectedPosition == holder.getPosition()) {
            ivIndicator.setVisibility(View.VISIBLE);
        } else {
            ivIndicator.setVisibility(View.GONE);
        }

        tvName.setText(photoVo.name);
        tvSize.setText(String.valueOf(photoVo.images.size()));

        FrescoImageLoader.getInstance().loadFileResized(cover, new File(photoVo.cover.getPath()), itemWidth, itemHeight);
    }

    /**
     * A null or empty list clears the current data list in place instead of replacing it; the view
     * is refreshed either way.
     */
    public void setFolders(List<PhotoVo> allPhotoVos) {
        if (allPhotoVos != null && allPhotoVos.size() > 0) {
            mDataList = allPhotoVos;
        } else {
            mDataList.clear();
        }
        notifyDataSetChanged();

    }
}
