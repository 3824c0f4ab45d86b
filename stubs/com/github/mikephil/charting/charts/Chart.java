// Stand-in for MPAndroidChart's chart view base: draws line, bar and candle data sets scaled to the view with their axes, and scrolls, zooms and highlights on touch.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.github.mikephil.charting.components.Axis;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.aa;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.o;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.Map;

public abstract class Chart<D extends m<?>> extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis left = new YAxis(YAxis.AxisDependency.LEFT), right = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final DashPathEffect dash = new DashPathEffect(new float[]{Utils.dp(4), Utils.dp(3)}, 0);
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private final OverScroller scroller;
    protected D data;
    private String description, noData = "", noDataDescription;
    private boolean touch = true, drag = true, scale = true, scaleY = true, pinch, doubleTapZoom = true, deceleration = true,
            highlight = true, highlightPerDrag = true, gridBackground = true, autoScale;
    boolean barShadow, valueAboveBar = true;
    private float lowX, range = 1, minRange = 1, maxRange = Float.MAX_VALUE, yZoom = 1, phase = 1;
    private int hl = -1;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (highlight) {
                    int i = indexAt(e.getX());
                    hl = i == hl ? -1 : i;
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (drag && range < count()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    a(lowX + dx / content.width() * range);
                } else if (highlight && highlightPerDrag) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    hl = indexAt(e2.getX());
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (!drag || !deceleration || range >= count()) return false;
                float w = content.width();
                // A fling runs an OverScroller across the scrollable width in pixels.
                // MPAndroidChart instead slows a drag using its deceleration friction coefficient,
                // so a fling travels a different distance here.
                scroller.fling((int) (lowX / range * w), 0, (int) -vx, 0, 0, (int) ((count() - range) / range * w), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapZoom && scale) zoom(1.4f, e.getX());
                return true;
            }
        });
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                if (!scale) return false;
                zoom(pinch ? d.getScaleFactor() : ratio(d.getCurrentSpanX(), d.getPreviousSpanX()), d.getFocusX());
                if (scaleY) yZoom = Math.max(1, yZoom * (pinch ? d.getScaleFactor() : ratio(d.getCurrentSpanY(), d.getPreviousSpanY())));
                return true;
            }
        });
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noData = text;
    }

    public void setNoDataTextDescription(String text) {
        noDataDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touch = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        drag = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scale = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleY = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinch = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapZoom = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        deceleration = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlight = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setDrawGridBackground(boolean draw) {
        gridBackground = draw;
    }

    /** Fits the y range to the entries in view rather than to all. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScale = enabled;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return left;
    }

    public YAxis getAxisRight() {
        return right;
    }

    public void setData(D data) {
        this.data = data;
        hl = -1;
        range = full();
        yZoom = 1;
        a(0);
    }

    /** True while the chart has no data set to draw. */
    public boolean F() {
        return data == null || data.n().isEmpty();
    }

    /** Clears the data. */
    public void f() {
        data = null;
        hl = -1;
        invalidate();
    }

    /** Sets the fewest and most x indices shown at once. */
    public void c(float min, float max) {
        minRange = min;
        maxRange = max;
        range = Math.max(min, Math.min(range, full()));
        a(lowX);
    }

    /** Shows the whole (allowed) x range again. */
    public void t() {
        range = full();
        yZoom = 1;
        a(0);
    }

    /** Scrolls so that the view starts at x index (or as near as the data allows). */
    public void a(float xIndex) {
        lowX = Math.max(0, Math.min(xIndex, count() - range));
        invalidate();
    }

    /** Draws the entries in from left to right over the given time. */
    public void b(int millis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(millis);
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!touch || F()) return false;
        scaler.onTouchEvent(e);
        if (!scaler.isInProgress()) gestures.onTouchEvent(e);
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            a(scroller.getCurrX() * range / content.width());
            postInvalidateOnAnimation();
        }
    }

    protected List<? extends o<?>> ordered() {
        return data.n();
    }

    private int count() {
        int n = data == null ? 0 : data.l();
        if (n == 0 && data != null) for (o<?> s : data.n()) for (Entry e : s.x()) n = Math.max(n, e.x + 1);
        return n;
    }

    private float full() {
        return Math.max(minRange, Math.min(maxRange, count()));
    }

    private static float ratio(float now, float before) {
        return before > 10 ? now / before : 1;
    }

    private void zoom(float factor, float focusX) {
        float x = lowX + (focusX - content.left) / content.width() * range;
        float next = Math.max(minRange, Math.min(range / factor, full()));
        lowX = x - (x - lowX) * next / range;
        range = next;
        a(lowX);
    }

    private int indexAt(float px) {
        int i = Math.round(lowX + (px - content.left) / content.width() * range - 0.5f);
        return Math.max(0, Math.min(i, count() - 1));
    }

    private float xPix(float index) {
        return content.left + (index - lowX + 0.5f) * content.width() / range;
    }

    private float yPix(YAxis axis, float value) {
        return content.bottom - (value - axis.lo) / (axis.hi - axis.lo) * content.height();
    }

    private YAxis axisOf(o<?> set) {
        return set.axis == YAxis.AxisDependency.RIGHT ? right : left;
    }

    private static Entry at(o<?> set, int x) {
        for (Entry e : set.x()) if (e.x == x) return e;
        return null;
    }

    private void fit(YAxis axis, int from, int to) {
        float lo = Float.MAX_VALUE, hi = -Float.MAX_VALUE;
        boolean own = false;
        for (o<?> s : data.n()) own |= axisOf(s) == axis;
        for (o<?> s : data.n()) {
            if (own && axisOf(s) != axis) continue;
            for (Entry e : s.x()) {
                if (autoScale && (e.x < from || e.x > to) || Float.isNaN(e.val)) continue;
                hi = Math.max(hi, e instanceof CandleEntry ? ((CandleEntry) e).high : e.val);
                lo = Math.min(lo, e instanceof CandleEntry ? ((CandleEntry) e).low : e.val);
            }
            if (s instanceof BarDataSet) {
                lo = Math.min(lo, 0);
                hi = Math.max(hi, 0);
            }
        }
        if (lo > hi) {
            lo = 0;
            hi = 1;
        }
        float span = hi > lo ? hi - lo : Math.max(Math.abs(hi), 1);
        lo = axis.min != null ? axis.min : lo - span * axis.spaceBottom / 100;
        hi = axis.max != null ? axis.max : hi + span * axis.spaceTop / 100;
        float mid = (lo + hi) / 2, half = (hi - lo) / 2 / yZoom;
        axis.lo = mid - half;
        axis.hi = mid + half;
    }

    private float[] ticks(YAxis axis) {
        int n = axis.count;
        if (n <= 0 || !axis.enabled || !axis.labels) return new float[0];
        if (axis.force || n == 1) {
            float[] t = new float[n];
            for (int i = 0; i < n; i++) t[i] = n == 1 ? axis.lo : axis.lo + (axis.hi - axis.lo) * i / (n - 1);
            return t;
        }
        double raw = (axis.hi - axis.lo) / (n - 1), mag = Math.pow(10, Math.floor(Math.log10(raw))), r = raw / mag;
        double step = (r > 5 ? 10 : r > 2 ? 5 : r > 1 ? 2 : 1) * mag, first = Math.ceil(axis.lo / step) * step;
        float[] t = new float[Math.max(0, (int) Math.floor((axis.hi - first) / step) + 1)];
        for (int i = 0; i < t.length; i++) t[i] = (float) (first + i * step);
        return t;
    }

    private void textStyle(Axis axis) {
        text.setTypeface(axis.typeface);
        text.setTextSize(Utils.dp(axis.textSize));
        text.setColor(axis.textColor);
    }

    private float labelWidth(YAxis axis, float[] ticks) {
        if (ticks.length == 0 || axis.position == YAxis.YAxisLabelPosition.INSIDE_CHART) return Utils.dp(3);
        textStyle(axis);
        float w = 0;
        for (float v : ticks) w = Math.max(w, text.measureText(axis.formatter.a(v)));
        return w + Utils.dp(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = Utils.dp(3);
        if (F()) {
            text.setTextSize(Utils.dp(12));
            text.setColor(0xFF888888);
            text.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noData, getWidth() / 2f, getHeight() / 2f, text);
            if (noDataDescription != null) canvas.drawText(noDataDescription, getWidth() / 2f, getHeight() / 2f + text.getTextSize() * 1.5f, text);
            return;
        }
        int from = (int) Math.floor(lowX), to = (int) (lowX + range * phase);
        fit(left, from, to);
        fit(right, from, to);
        float[] leftTicks = ticks(left), rightTicks = ticks(right);
        textStyle(xAxis);
        float xText = xAxis.labels ? text.getTextSize() + 2 * pad : pad;
        boolean bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        content.set(labelWidth(left, leftTicks), bottom ? pad : xText, getWidth() - labelWidth(right, rightTicks), getHeight() - (bottom ? xText : pad));
        if (content.width() <= 0 || content.height() <= 0) return;
        paint.setStyle(Paint.Style.FILL);
        if (gridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, left, leftTicks, true, true);
        drawYAxis(canvas, right, rightTicks, false, true);
        drawXAxis(canvas, bottom, from, to);
        canvas.save();
        canvas.clipRect(content);
        for (o<?> s : ordered()) {
            if (s instanceof LineDataSet) drawLine(canvas, (LineDataSet) s, from, to);
            else if (s instanceof BarDataSet) drawBars(canvas, (BarDataSet) s, from, to);
            else if (s instanceof CandleDataSet) drawCandles(canvas, (CandleDataSet) s, from, to);
        }
        if (hl >= 0) drawHighlight(canvas);
        canvas.restore();
        drawYAxis(canvas, left, leftTicks, true, false);
        drawYAxis(canvas, right, rightTicks, false, false);
        text.setTextSize(Utils.dp(9));
        text.setTypeface(null);
        if (legend.enabled) {
            // The legend is drawn over the top-left corner of the plot area in fixed 9dp text.
            // MPAndroidChart lays its legend out beside the plot, below it by default, in the
            // legend's own text size.
            float x = content.left + pad, y = content.top + pad + text.getTextSize();
            text.setTextAlign(Paint.Align.LEFT);
            paint.setStyle(Paint.Style.FILL);
            for (o<?> s : data.n()) {
                if (!s.legend || s.label == null) continue;
                paint.setColor(s.color);
                canvas.drawRect(x, y - text.getTextSize() * 0.8f, x + text.getTextSize() * 0.8f, y, paint);
                text.setColor(0xFF666666);
                canvas.drawText(s.label, x + text.getTextSize(), y, text);
                x += text.getTextSize() * 2 + text.measureText(s.label);
            }
        }
        if (description != null) {
            text.setTextAlign(Paint.Align.RIGHT);
            text.setColor(0xFF888888);
            canvas.drawText(description, content.right - pad, content.bottom - pad, text);
        }
    }

    /** Draws the grid lines (under the data), or else the labels, axis line and base line (over it). */
    private void drawYAxis(Canvas canvas, YAxis axis, float[] ticks, boolean isLeft, boolean grid) {
        if (!axis.enabled) return;
        float pad = Utils.dp(3), edge = isLeft ? content.left : content.right;
        boolean inside = axis.position == YAxis.YAxisLabelPosition.INSIDE_CHART;
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        textStyle(axis);
        text.setTextAlign(isLeft == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        for (int i = 0; i < ticks.length; i++) {
            float y = yPix(axis, ticks[i]);
            if (grid) {
                paint.setColor(0xFFDDDDDD);
                if (axis.grid) canvas.drawLine(content.left, y, content.right, y, paint);
                continue;
            }
            if (!axis.minMax && (i == 0 || i == ticks.length - 1)) continue;
            float base = inside ? y - pad : y + text.getTextSize() / 3;
            if (axis.inside) base = Math.max(content.top + text.getTextSize(), Math.min(base, content.bottom - pad));
            canvas.drawText(axis.formatter.a(ticks[i]), isLeft == inside ? edge + pad : edge - pad, base, text);
        }
        if (grid) return;
        paint.setColor(axis.textColor);
        if (axis.line) canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        if (axis.baseLine && axis.baseValue >= axis.lo && axis.baseValue <= axis.hi) {
            float y = yPix(axis, axis.baseValue);
            paint.setPathEffect(dash);
            canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
        }
    }

    private void drawXAxis(Canvas canvas, boolean bottom, int from, int to) {
        float pad = Utils.dp(3), y = bottom ? content.bottom + pad + text.getTextSize() : content.top - pad - text.getTextSize() / 4;
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        textStyle(xAxis);
        text.setTextAlign(Paint.Align.CENTER);
        Map<Integer, aa> custom = xAxis.F();
        if (!custom.isEmpty()) {
            for (Map.Entry<Integer, aa> c : custom.entrySet()) {
                int i = c.getKey();
                if (i < from || i > to) continue;
                float x = xPix(i);
                if (c.getValue().line) {
                    paint.setColor(0xFFDDDDDD);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
                if (!c.getValue().label || !xAxis.labels) continue;
                text.setColor(c.getValue().color != 0 ? c.getValue().color : xAxis.textColor);
                drawXLabel(canvas, c.getValue().text, x, y);
            }
        } else if (xAxis.labels || xAxis.grid) {
            float lastRight = -Float.MAX_VALUE, gap = xAxis.space * text.measureText("0");
            for (int i = Math.max(0, from); i <= to && i < data.xVals.size(); i++) {
                String label = data.xVals.get(i);
                float x = xPix(i), half = text.measureText(label) / 2;
                if (x - half < lastRight + gap) continue;
                lastRight = x + half;
                if (xAxis.labels) drawXLabel(canvas, label, x, y);
                if (xAxis.grid) {
                    paint.setColor(0xFFDDDDDD);
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
        paint.setColor(xAxis.textColor);
        float edge = bottom ? content.bottom : content.top;
        if (xAxis.line) canvas.drawLine(content.left, edge, content.right, edge, paint);
    }

    private void drawXLabel(Canvas canvas, String label, float x, float y) {
        if (xAxis.inside) {
            float half = text.measureText(label) / 2;
            x = Math.max(content.left + half, Math.min(x, content.right - half));
        }
        canvas.drawText(label, x, y, text);
    }

    private void drawValue(Canvas canvas, o<?> set, float value, float x, float y) {
        // Value labels always use 9dp text in the data set's main colour, whereas MPAndroidChart
        // uses each data set's own value text size and colour.
        text.setTextSize(Utils.dp(9));
        text.setTypeface(null);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(set.color);
        canvas.drawText(set.formatter.a(value), x, y, text);
    }

    private boolean shown(Entry e, int from, int to) {
        return e.x >= from - 1 && e.x <= to + 1;
    }

    private void drawLine(Canvas canvas, LineDataSet set, int from, int to) {
        YAxis axis = axisOf(set);
        path.reset();
        boolean open = false;
        float firstX = Float.NaN, px = 0, py = 0, radius = Utils.dp(set.radius);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : set.x()) {
            if (Float.isNaN(e.val)) open = false;
            if (Float.isNaN(e.val) || !shown(e, from, to)) continue;
            float x = xPix(e.x), y = yPix(axis, e.val);
            if (Float.isNaN(firstX)) firstX = x;
            if (!open) path.moveTo(x, y);
            else if (set.cubic) path.cubicTo((px + x) / 2, py, (px + x) / 2, y, x, y);
            else path.lineTo(x, y);
            open = true;
            px = x;
            py = y;
            if (set.circles) {
                paint.setColor(set.color);
                canvas.drawCircle(x, y, radius, paint);
                if (set.hole) {
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
            if (set.values) drawValue(canvas, set, e.val, x, y - Utils.dp(4));
        }
        if (set.fill && !Float.isNaN(firstX)) {
            Path area = new Path(path);
            area.lineTo(px, content.bottom);
            area.lineTo(firstX, content.bottom);
            area.close();
            paint.setColor(set.fillColor);
            paint.setAlpha(set.fillAlpha);
            canvas.drawPath(area, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.color);
        paint.setStrokeWidth(Utils.dp(set.width));
        canvas.drawPath(path, paint);
    }

    private void drawBars(Canvas canvas, BarDataSet set, int from, int to) {
        YAxis axis = axisOf(set);
        float half = content.width() / range * (1 - set.space / 100) / 2, base = yPix(axis, Math.max(axis.lo, Math.min(axis.hi, 0)));
        paint.setStrokeWidth(Utils.dp(set.border));
        int k = -1;
        for (BarEntry e : set.x()) {
            k++;
            if (!shown(e, from, to)) continue;
            float x = xPix(e.x), y = yPix(axis, e.val);
            if (barShadow) {
                paint.setStyle(Paint.Style.FILL);
                // Bar shadows use a fixed translucent black here; MPAndroidChart draws them in the
                // data set's bar shadow colour.
                paint.setColor(0x22000000);
                canvas.drawRect(x - half, content.top, x + half, content.bottom, paint);
            }
            boolean up = e.val >= 0;
            Integer signColor = up ? set.rise : set.fall;
            paint.setColor(set.colors != null && !set.colors.isEmpty() ? set.colors.get(k % set.colors.size()) : signColor != null ? signColor : set.color);
            paint.setStyle(up ? set.riseStyle : set.fallStyle);
            canvas.drawRect(x - half, Math.min(y, base), x + half, Math.max(y, base), paint);
            if (set.values) drawValue(canvas, set, e.val, x, valueAboveBar ? Math.min(y, base) - Utils.dp(3) : Math.min(y, base) + Utils.dp(11));
        }
    }

    private void drawCandles(Canvas canvas, CandleDataSet set, int from, int to) {
        YAxis axis = axisOf(set);
        float half = content.width() / range * 0.4f;
        for (CandleEntry e : set.x()) {
            if (!shown(e, from, to)) continue;
            boolean up = e.val >= e.open;
            float x = xPix(e.x), top = yPix(axis, Math.max(e.open, e.val)), bottom = yPix(axis, Math.min(e.open, e.val));
            paint.setColor(up ? set.rise : set.fall);
            paint.setStrokeWidth(Utils.dp(set.shadow));
            canvas.drawLine(x, yPix(axis, e.high), x, top, paint);
            canvas.drawLine(x, bottom, x, yPix(axis, e.low), paint);
            paint.setStyle(up ? set.riseStyle : set.fallStyle);
            paint.setStrokeWidth(1);
            canvas.drawRect(x - half, top, x + half, Math.max(bottom, top + 1), paint);
        }
    }

    private void drawHighlight(Canvas canvas) {
        float x = xPix(hl), half = content.width() / range / 2;
        for (o<?> s : data.n()) {
            Entry e = at(s, hl);
            if (!s.highlight || e == null) continue;
            paint.setColor(s.hlColor);
            if (s.area) {
                paint.setStyle(Paint.Style.FILL);
                // The highlight area uses a fixed alpha of 50. In MPAndroidChart a bar data set's
                // own highlight alpha applies instead, which is 120 unless it is changed.
                paint.setAlpha(50);
                canvas.drawRect(x - half, content.top, x + half, content.bottom, paint);
                paint.setAlpha(255);
            }
            if (!s.indicators) continue;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Utils.dp(s.hlWidth));
            paint.setPathEffect(s.dashed ? dash : null);
            if (s.vertical) canvas.drawLine(x, content.top, x, content.bottom, paint);
            float y = yPix(axisOf(s), e.val);
            if (s.horizontal) canvas.drawLine(content.left, y, content.right, y, paint);
            paint.setPathEffect(null);
        }
    }
}
