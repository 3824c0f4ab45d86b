package com.raltarel.home.views.verticalbanner;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广告条的数据适配器，类似于 <code>ListView</code> 的 Adapter的作用
 * <p>
 * 对于广告条的展示，一条数据对应一个视图展示，即 {@link #createView(VerticalBannerView)} 创建的视图会依次绑定适配器中的每一条数据
 * 因此，具体的加载和处理在子类的 {@link #bindView(View, Object)} 中处理。
 * <p>
 * 一旦数据集 {@link #items} 发生变化，请务必调用 {@link #setItems(List)} ，否则 广告条UI将会无动于衷。
 */
public abstract class BannerAdapter<T> {

    /**
     * Replaced whole by setItems. getCount treats null as empty.
     */
    private List<T> items;
    private DataObserver observer;

    public BannerAdapter(List<T> list) {
        items = list;
        // Null or empty lists are rejected. The array constructor has no such check, so an empty
        // array is accepted.
        if (list == null || list.isEmpty()) {
            throw new RuntimeException("nothing to show");
        }
    }

    public BannerAdapter(T[] array) {
        // Copied into a new ArrayList, so later changes to the array don't show through.
        items = new ArrayList<T>(Arrays.asList(array));
    }

    /**
     * 当数据集变化时，调用此方法
     *
     * @param items 数据集
     */
    public void setItems(List<T> items) {
        // Notifies the observer straight away, so setAdapter must already have been called on a
        // banner.
        this.items = items;
        notifyDataChanged();
    }


    /**
     * Package-private, so only VerticalBannerView registers itself here.
     */
    void setObserver(DataObserver observer) {
        this.observer = observer;
    }

    /**
     * 实现类的有效数据集长度
     *
     * @return 数据集长度
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    void notifyDataChanged() {
        observer.onDataChanged();
    }

    public T getItem(int positon) {
        return items.get(positon);
    }

    /**
     * 创建用于展示广告条的View
     *
     * 调用方可以在 {@link #bindView(View, Object)} 中实现View
     */
    public abstract View createView(VerticalBannerView parent);

    /**
     * 调用方可以在这里实现View
     *
     * @param view  {@link #createView(VerticalBannerView)} 中返回的创建的View
     * @param entity  当前条目的数据
     */
    public abstract void bindView(View view, T entity);

    interface DataObserver{
        void onDataChanged();

    }
}
