/*
 * Shows images in a three-column grid of square thumbnails and tracks which ones the user picks.
 * In multi-select mode, tapping the check box or the thumbnail goes through toggleSelection, which
 * enforces the maximum from SelectParams and reports the whole selection to the listener. In
 * single mode the check box is hidden and a tap reports the image through onImageClick.
 * Preselected images given to setData only decide how a cell is first drawn, while selectedImages
 * holds the taps made here.
 */
package com.alrevel.common.image.selector.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.common.collect.Lists;
import com.alrevel.common.R;
import com.alrevel.common.core.adapter.ViewHolder;
import com.alrevel.common.core.adapter.grid.BaseGridAdapter;
import com.alrevel.common.image.fresco.FrescoImageLoader;
import com.alrevel.common.image.selector.vo.ImageVo;
import com.alrevel.common.image.selector.vo.SelectParams;
import com.talranix.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * 类描述：照片列表数据适配器
 */
public class PhotoGridAdapter extends BaseGridAdapter<ImageVo> {

    private static final String TAG = "a";

    private SelectParams selectParams;

    private List<ImageVo> preselectedImages = Lists.newArrayList();
    private List<ImageVo> selectedImages = Lists.newArrayList();

    private ImageSelectListener itemListener;
    private FrameLayout.LayoutParams itemLayoutParams;

    public PhotoGridAdapter(Context context, int itemLayoutId, List<ImageVo> dataList, SelectParams selectParams) {
        super(context, itemLayoutId, dataList);
        this.selectParams = selectParams;
        initLayoutParams();
    }

    public void setItemListener(ImageSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    private void initLayoutParams() {
        itemLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Each cell is square, a third of the screen width minus 1dp. On a 1080px screen at
        // density 3 that is 360 - 3 = 357px, and the integer division drops leftover pixels.
        itemLayoutParams.width = (int) ((metrics.widthPixels / 3) - metrics.density * 1);
        itemLayoutParams.height = (int) ((metrics.widthPixels / 3) - metrics.density * 1);

        Log.e(TAG, "图片显示宽高：" + itemLayoutParams.width + "*" + itemLayoutParams.height);
    }

    @Override
    public void convert(ViewHolder holder, final int position, final ImageVo itemVo) {
        final SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.item_image_view);
        final SimpleDraweeView checkBox = (SimpleDraweeView) holder.getView(R.id.item_check_box);

        imageView.setLayoutParams(itemLayoutParams);
        // Cells are reused, so the filter is cleared and the check box reset to unselected before
        // the preselected state is applied again.
        imageView.setColorFilter(null);
        FrescoImageLoader.getInstance().loadFileResized(imageView, new File(itemVo.getPath()), itemLayoutParams.width, itemLayoutParams.height);
        if (selectParams.isMultiSelect()) {
            checkBox.setVisibility(View.VISIBLE);
            FrescoImageLoader.getInstance().loadResource(checkBox, context, R.mipmap.img_unselected);
            // Membership uses ImageVo equality through contains.
            if (preselectedImages != null && !preselectedImages.isEmpty() && preselectedImages.contains(itemVo)) {
                FrescoImageLoader.getInstance().loadResource(checkBox, context, R.mipmap.img_selected);
                imageView.setColorFilter(Color.parseColor("#77000000"));
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelection(imageView, checkBox, itemVo);
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectParams.isMultiSelect()) {
                    toggleSelection(imageView, checkBox, itemVo);
                } else if (itemListener != null) {
                    itemListener.onImageClick(itemVo);
                }
            }
        });

    }

    private void toggleSelection(SimpleDraweeView imageView, SimpleDraweeView checkBox, ImageVo itemVo) {
        // Removing a selected image always succeeds. Adding stops with a toast once the list holds
        // getMaxCount items, and the listener is then not called: with a maximum of 3 and three
        // chosen, a fourth tap only shows the toast.
        if (selectedImages.contains(itemVo)) {
            selectedImages.remove(itemVo);
            FrescoImageLoader.getInstance().loadResource(checkBox, context, R.mipmap.img_unselected);
            imageView.setColorFilter(null);
        } else {
            if (selectedImages.size() >= selectParams.getMaxCount()) {
                ToastUtils.showToast(context, "您最多能添加" + selectParams.getMaxCount() + "张图片");
                return;
            }
            selectedImages.add(itemVo);
            FrescoImageLoader.getInstance().loadResource(checkBox, context, R.mipmap.img_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }
        if (itemListener != null) {
            // The listener receives the adapter's own list, the same one getSelectedImages
            // returns, so later toggles change what it holds.
            itemListener.onSelectionChanged(selectedImages);
        }
    }

    public void setSelectParams(SelectParams selectParams) {
        this.selectParams = selectParams;
    }

    public List<ImageVo> getSelectedImages() {
        return selectedImages;
    }

    /**
     * Both lists are replaced by reference. preSelectImages may be null, which convert checks for.
     */
    public void setData(List<ImageVo> imageVos, List<ImageVo> preSelectImages) {
        this.mDataList = imageVos;
        this.preselectedImages = preSelectImages;
        notifyDataSetChanged();
    }

    public interface ImageSelectListener {
        void onImageClick(ImageVo image);

        void onSelectionChanged(List<ImageVo> selectedImages);
    }

}
