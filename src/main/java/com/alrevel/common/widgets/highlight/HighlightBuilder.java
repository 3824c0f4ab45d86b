/*
 * The builder calls only record items and options; show does all the work at once. For each item
 * it resolves the target, measures it relative to the base view (the anchor, or else the window's
 * decor view) and asks the callback where the tip goes. It inflates every tip into one GuideView
 * added over the base in the decor view. GuideView draws the mask and its holes, then the tips
 * above them. remove detaches the overlay so show can run again with the same items.
 */
package com.alrevel.common.widgets.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A guide overlay over the anchor view: a dim mask with a clear hole over each highlighted view,
 * and a tip layout placed by its callback's gravity and margins (in anchor coordinates).
 * A tap on the mask runs the click callback, or removes the overlay when none is set.
 */
public class HighlightBuilder {

    public static class HighlightParams {
        public int gravity;
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
        public float scale = 1f;
    }

    public interface HighlightCallback {
        /**
         * @param rightSpace  space between the highlighted view and the anchor's right edge
         * @param bottomSpace space between the highlighted view and the anchor's bottom edge
         * @param rectF       the highlighted view's bounds in the anchor (empty for a plain tip)
         */
        void onPosition(float rightSpace, float bottomSpace, RectF rectF, HighlightParams params);
    }

    /**
     * One queued highlight: target wins over targetId, and with neither, the item adds only a tip
     * and no hole.
     */
    private static class Item {
        View target;
        int targetId;
        int layoutId;
        HighlightCallback callback;
    }

    private final Context context;

    private final List<Item> items = new ArrayList<>();

    private View anchor;

    private boolean autoRemove = true;

    private View.OnClickListener clickCallback;

    private View.OnClickListener tipClickListener;

    private GuideView guideView;

    public HighlightBuilder(Context context) {
        this.context = context;
    }

    public HighlightBuilder anchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public HighlightBuilder addHighlight(int viewId, int layoutId, HighlightCallback callback) {
        return add(null, viewId, layoutId, callback);
    }

    public HighlightBuilder addHighlight(View view, int layoutId, HighlightCallback callback) {
        return add(view, 0, layoutId, callback);
    }

    public HighlightBuilder addTip(int layoutId, HighlightCallback callback) {
        return add(null, 0, layoutId, callback);
    }

    private HighlightBuilder add(View target, int targetId, int layoutId, HighlightCallback callback) {
        Item item = new Item();
        item.target = target;
        item.targetId = targetId;
        item.layoutId = layoutId;
        item.callback = callback;
        items.add(item);
        return this;
    }

    public HighlightBuilder autoRemove(boolean autoRemove) {
        this.autoRemove = autoRemove;
        return this;
    }

    public HighlightBuilder setClickCallback(View.OnClickListener listener) {
        clickCallback = listener;
        return this;
    }

    public HighlightBuilder setOnTipClickListener(View.OnClickListener listener) {
        tipClickListener = listener;
        return this;
    }

    public View getGuideView() {
        return guideView;
    }

    public void show() {
        // Needs an Activity context, because the decor view comes from its window. While an
        // overlay is shown, a second call does nothing.
        if (guideView != null || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        View base = anchor != null ? anchor : decor;
        int[] decorPos = new int[2];
        int[] basePos = new int[2];
        decor.getLocationOnScreen(decorPos);
        base.getLocationOnScreen(basePos);

        guideView = new GuideView(context);
        // Subtracting screen positions places the overlay over the base inside the decor. Before
        // the base is laid out, its size and the overlay's are both 0.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(base.getWidth(), base.getHeight());
        lp.leftMargin = basePos[0] - decorPos[0];
        lp.topMargin = basePos[1] - decorPos[1];
        for (Item item : items) {
            View target = item.target != null ? item.target
                    : item.targetId != 0 ? base.findViewById(item.targetId) : null;
            RectF rect = new RectF();
            if (target != null) {
                int[] pos = new int[2];
                target.getLocationOnScreen(pos);
                rect.set(pos[0] - basePos[0], pos[1] - basePos[1],
                        pos[0] - basePos[0] + target.getWidth(), pos[1] - basePos[1] + target.getHeight());
                guideView.holes.add(rect);
            }
            HighlightParams params = new HighlightParams();
            // Spaces run from the rect to the base's far edges: a base 1080 wide with rect.right
            // at 900 gives 180. An empty rect gives the full width and height. The callback must
            // be non-null.
            item.callback.onPosition(base.getWidth() - rect.right, base.getHeight() - rect.bottom, rect, params);
            // Passing guideView without attaching only resolves the layout root's parameters; the
            // tip is added below at wrap-content size with the callback's gravity.
            View tip = LayoutInflater.from(context).inflate(item.layoutId, guideView, false);
            FrameLayout.LayoutParams tipLp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, params.gravity);
            // Margins are truncated to whole pixels, and the scale applies around the tip's pivot,
            // its center by default.
            tipLp.setMargins((int) params.leftMargin, (int) params.topMargin, (int) params.rightMargin, (int) params.bottomMargin);
            tip.setScaleX(params.scale);
            tip.setScaleY(params.scale);
            if (tipClickListener != null) {
                // The same listener is set on every tip.
                tip.setOnClickListener(tipClickListener);
            }
            guideView.addView(tip, tipLp);
        }
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click callback takes precedence over autoRemove. With neither set, taps on the
                // mask do nothing, but the clickable overlay still keeps them from the views
                // beneath.
                if (clickCallback != null) {
                    clickCallback.onClick(v);
                } else if (autoRemove) {
                    remove();
                }
            }
        });
        decor.addView(guideView, lp);
    }

    public void remove() {
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        // Clearing the field lets show run again. Items stay queued, so another show rebuilds the
        // same tips and holes.
        guideView = null;
    }

    private static class GuideView extends FrameLayout {

        final List<RectF> holes = new ArrayList<>();

        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideView(Context context) {
            super(context);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Drawing into an offscreen layer makes CLEAR erase only the mask's pixels, so the
            // window content shows through the holes; restoreToCount then composites the layer.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            // Black at alpha 0xB2, that is 178 of 255.
            canvas.drawColor(0xB2000000);
            // Holes get 6 dp rounded corners.
            float radius = 6 * getResources().getDisplayMetrics().density;
            for (RectF hole : holes) {
                canvas.drawRoundRect(hole, radius, radius, clearPaint);
            }
            canvas.restoreToCount(layer);
            // Children are drawn after the layer, so the tips sit above the mask.
            super.dispatchDraw(canvas);
        }
    }
}
