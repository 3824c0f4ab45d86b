package com.talranix.widget.face;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;

/** A ViewPager with a page transition effect; it keeps the view of each page by position. */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard
    }

    private TransitionEffect effect = TransitionEffect.Standard;
    /**
     * Keyed by page position.
     */
    private final SparseArray<Object> objects = new SparseArray<>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        this.effect = effect;
    }

    /**
     * A later call for the same position replaces the earlier object.
     */
    public void setObjectForPosition(Object obj, int position) {
        objects.put(position, obj);
    }
}
