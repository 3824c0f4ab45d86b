/*
 * Dialog base that builds its content from a subclass-supplied layout and can force the window
 * size. onCreate inflates the layout, then calls initView, initData and initListener in that
 * order, so listeners can rely on views and data already being set up.
 */
package com.talranix.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {

    private int layoutId;
    /**
     * -1 means the window keeps its own size. Because -1 is also LayoutParams.MATCH_PARENT,
     * match-parent cannot be forced through these fields.
     */
    private int height = -1;
    private int width = -1;

    public BaseDialog(Context context) {
        super(context);
    }

    protected BaseDialog(Context context, boolean cancelable,
            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Only constructor that sets a forced size; the others leave both values at -1.
     */
    public BaseDialog(Context context, int themeResId, int width, int height) {
        super(context, themeResId);
        this.width = width;
        this.height = height;
    }


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutId = getLayoutId();
        View v = LayoutInflater.from(getContext()).inflate(layoutId, null);
        setContentView(v);
        initView(v);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View v);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    public void show() {
        super.show();
        // Sizes are reapplied on every show, after the window is displayed. Either dimension may
        // be forced alone.
        if (width != -1 || height != -1) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            if (width != -1) {
                params.width = width;
            }
            if (height != -1) {
                params.height = height;
            }
            getWindow().setAttributes(params);
        }
    }
}
