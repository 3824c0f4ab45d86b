/*
 * Binds selectable image tiles for a picture picker, keeping the chosen paths in selectedPaths
 * across rebinds and sending the whole list to a listener after each change. A tap adds a path
 * only while reservedCount plus the number already selected is below one; otherwise a toast shows
 * how many may still be added.
 */
package com.raltarel.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.dormelia.jindashi.R;
import com.talranix.utils.ToastUtils;
import com.raltarel.mine.picture.BaseListAdapter;
import com.raltarel.mine.picture.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectableImageAdapter extends BaseListAdapter<String>{
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private OnSelectionChangedListener selectionListener;
    /**
     * Images already counted against the limit, set by the caller and added to the selection size
     * in the limit check.
     */
    private int reservedCount;

    public SelectableImageAdapter(Context context,List<String> paths,int resId){
        super(context,paths,resId);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener){
        this.selectionListener = listener;
    }

    public void setReservedCount(int count){
        this.reservedCount = count;
    }
    @Override
    public void bindItem(BaseViewHolder helper, final String path) {
        // Each bind first resets the placeholder, the unselected mark and the colour filter,
        // because the holder may have shown another path, and then restores the selected look at
        // the end if this path is chosen.
        helper.setImageResource(R.id.multi_image_item, R.drawable.pictures_no);
        helper.setImageResource(R.id.multi_image_status, R.drawable.picture_unselected);
        helper.setImagePath(R.id.multi_image_item, path);

        final ImageView imageView = (ImageView) helper.getView(R.id.multi_image_item);
        final ImageView statusView = (ImageView) helper.getView(R.id.multi_image_status);
        imageView.setColorFilter(null);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.contains(path)) {
                    // 当前图片已选择，删除
                    selectedPaths.remove(path);
                    statusView.setImageResource(R.drawable.picture_unselected);
                    imageView.setColorFilter(null);
                } else {
                    // With reservedCount 0 and nothing selected the add goes ahead; with one path
                    // already selected, 0 + 1 >= 1 refuses it and the toast reports 1 - 0 = 1.
                    int remaining = 1 - reservedCount;
                    // 已选数量加上已有数量达到上限时提示并不再选择
                    if (reservedCount + selectedPaths.size() >= 1) {
                        ToastUtils.getInstance().showToast(context, "您最多还能添加" + remaining + "张图片");
                        return;
                    }
                        selectedPaths.add(path);
                        statusView.setImageResource(R.drawable.picture_selected);
                        imageView.setColorFilter(Color.parseColor("#77000000"));


                }
                // Reached after a deselect or a successful add, never after a refused one; the
                // listener receives the adapter's own list.
                selectionListener.onSelectionChanged(selectedPaths);
            }
        });

        if (selectedPaths.contains(path)) {
            statusView.setImageResource(R.drawable.picture_selected);
            imageView.setColorFilter(Color.parseColor("#77000000"));
        }

    }


    public static interface OnSelectionChangedListener {
        void onSelectionChanged(ArrayList<String> images);
    }
}
