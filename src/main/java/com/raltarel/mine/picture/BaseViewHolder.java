package com.raltarel.mine.picture;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Holds one list row and the views looked up in it, kept in the row's tag for reuse.
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false because the list attaches the row itself; parent still supplies
        // the layout params.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder when the row comes back recycled.
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or a new row inflated from layoutId. */
    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A recycled convertView must have been made here, or the cast of its tag fails.
        return convertView == null ? new BaseViewHolder(context, parent, layoutId) : (BaseViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        // Each id is looked up once per row and then served from the cache. An id not found caches
        // null and is searched again next time.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    /** Loads a local file path or an image URI into the ImageView. */
    public BaseViewHolder setImagePath(int viewId, String path) {
        String uri = path != null && path.startsWith("/") ? "file://" + path : path;
        ImageLoader.getInstance().displayImage(uri, (ImageView) getView(viewId));
        return this;
    }
}
