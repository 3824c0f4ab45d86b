/*
 * Draws a horizontal scale of segmentCount + 1 tick marks with a round thumb, and lets the user
 * pick one tick by dragging the thumb or tapping near a tick. Tick positions are computed in
 * onSizeChanged and read by onDraw and the touch handlers, so drawing and touch depend on a layout
 * pass having run. The selected index starts from the stored app_text_size preference and moves
 * only on ACTION_UP. It is then reported to the listener on every release, even when it did not
 * change.
 */
package com.raltarel.mine.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;

import java.util.ArrayList;
import java.util.List;

public class SetTextSizeView extends View {

    private int defaultLineColor = Color.rgb(33, 33, 33);
    private int defaultLineWidth;
    private int defaultSegmentCount = 5;
    private int defaultThumbColor = 0xffffffff;
    private int defaultThumbRadius;


    private int lineColor;
    private int lineWidth;
    private int segmentCount = 5;

    private int viewWidth;
    private int viewHeight;

    private int thumbColor;
    private int thumbRadius;
    private int stepSize = 1;

    private int tickSpacing;
    private int tickHeight;

    private Paint axisPaint;
    private Paint thumbPaint;
    private Paint tickPaint;

    private float touchX = 0;
    private float centerY;
    private PointResultListener pointResultListener;
    /**
     * Holds one point per tick, left to right, rebuilt on each size change.
     */
    private List<Point> points = new ArrayList<Point>();
    /**
     * Index into points; it must stay within 0..segmentCount, since onDraw and isOnThumb call
     * points.get with it.
     */
    private int selectedIndex;

    public SetTextSizeView(Context context) {
        this(context, null);
    }

    public SetTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }

    private void initFromAttributes(Context context, AttributeSet attrs) {
        defaultLineWidth = dpToPx(context, 2);
        defaultThumbRadius = dpToPx(context, 35);
        lineColor = Color.rgb(33, 33, 33);
        lineWidth = dpToPx(context, 1);
        thumbColor = defaultThumbColor;
        thumbRadius = defaultThumbRadius;
        // a.getIndex returns positions within the SetTextSizeView styleable array, which
        // readAttribute maps to fields. Only attributes present in XML are visited, so the others
        // keep the values set above.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SetTextSizeView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            readAttribute(attr, a);
        }
        a.recycle();

        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(lineColor);
        axisPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        axisPaint.setStrokeWidth(lineWidth);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setColor(lineColor);
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setStrokeWidth(dpToPx(getContext(), 2));

        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        // Renders the view in a software layer, in which the shadow layer set next on thumbPaint
        // is drawn: a 2dp blur, offset 1dp down.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        thumbPaint.setShadowLayer(dpToPx(getContext(), 2), 0, dpToPx(getContext(), 1), Color.argb(75, 0, 0, 0));

        // A stored value outside 0..segmentCount would make points.get throw on the first draw.
        selectedIndex = PreferenceStore.getInstance().getInt("app_text_size",0);
    }

    private void readAttribute(int attr, TypedArray a) {
        switch (attr) {
            case 4:
                segmentCount = a.getInteger(attr, defaultSegmentCount);
                break;
            case 2:
                lineColor = a.getColor(attr, defaultLineColor);
                break;
            case 3:
                lineWidth = a.getDimensionPixelSize(attr, defaultLineWidth);
                break;
            case 1:
                thumbRadius = a.getDimensionPixelSize(attr, defaultThumbRadius);
                break;
            case 0:
                thumbColor = a.getColor(attr, defaultThumbColor);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        centerY = viewHeight / 2;
        tickHeight = dpToPx(getContext(), 3);
        // Example: width 1080, density 3, thumbRadius 35dp = 105px, 5 segments: (1080 - 210) / 5 =
        // 174, minus 12 gives a spacing of 162.
        tickSpacing = ((w - thumbRadius * 2) / segmentCount) - dpToPx(getContext(), 2)*2;
        points.clear();
        for (int i=0;i<=segmentCount;i++) {
            // Each tick is offset 2dp past the thumb radius, so with the numbers above the x
            // positions are 111, 273, 435, 597, 759 and 921.
            Point point = new Point(thumbRadius + tickSpacing * i + dpToPx(getContext(),2), viewHeight /2);
            points.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The axis runs from the first tick to the last, not across the full width.
        canvas.drawLine(points.get(0).x, viewHeight / 2, points.get(points.size()-1).x, viewHeight / 2, axisPaint);
        for (Point point : points) {
            canvas.drawLine(point.x, (viewHeight / 2) - tickHeight,
                    point.x, (viewHeight / 2) + dpToPx(getContext(), 0.5f), tickPaint);
        }

        if (dragging) {
            // While dragging, the thumb follows the finger but is clamped so the whole circle
            // stays inside the view.
            if (touchX < thumbRadius) {
                touchX = thumbRadius;
            }
            if (touchX > viewWidth - thumbRadius) {
                touchX = viewWidth - thumbRadius;
            }
            thumbX = touchX;
        } else {
            thumbX = points.get(selectedIndex).x;
        }

        canvas.drawCircle(thumbX, centerY, thumbRadius, thumbPaint);
    }

    float touchDownX = 0;
    private float thumbX;
    /**
     * True only between an ACTION_DOWN that landed on the thumb and the next ACTION_UP.
     */
    private boolean dragging = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                touchDownX = x;
                // A drag starts only if the press is within thumbRadius of the currently selected
                // tick's x.
                dragging = isOnThumb(x);
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    touchX = event.getX();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchX = 0;

                float ex = event.getX();

                if (dragging) {
                    // Snaps to a tick within half a spacing of the release; if none matches,
                    // selectedIndex keeps its previous value.
                    Point p = findPointNear(ex);
                    if (p != null) {
                        invalidate();
                    }
                } else {
                    // a tap without much movement selects the nearest tick
                    if (Math.abs(touchDownX - ex) < 30) {
                        Point p = findTouchedPoint(ex);
                        if (p != null) {
                            invalidate();
                        }
                    }
                }

                if (pointResultListener != null) {
                    pointResultListener.onPointResult(selectedIndex);
                }

                touchDownX = 0;
                dragging = false;
                break;
        }

        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private Point findPointNear(float x) {
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            int xLoc = p.x;
            // The half spacing uses integer division, giving 81 with the example above; the first
            // tick in range wins.
            if (Math.abs(xLoc - x) < (tickSpacing)/2) {
                selectedIndex = i;
                return p;
            }
        }

        return null;
    }

    private boolean isOnThumb(float x) {
        return (Math.abs(points.get(selectedIndex).x - x) < thumbRadius);
    }

    private Point findTouchedPoint(float x) {
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            int xLoc = p.x;
            // The tap tolerance is a fixed 30 pixels, not scaled by density.
            if (Math.abs(xLoc - x) < 30) {
                selectedIndex = i;
                return p;
            }
        }

        return null;
    }

    public void setOnPointResultListener(PointResultListener listener) {
        pointResultListener = listener;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 0.5dp at density 3 gives 2.
        return (int) (dp * scale + 0.5f);
    }

    public interface PointResultListener {
        public void onPointResult(int selectedIndex);
    }
}
