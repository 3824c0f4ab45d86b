/*
 * Draws buy/sell markers for one indicator on the main candlestick chart, or an image in its place
 * when access is restricted. loadIndicatorData reads the indicator points from the cache, records
 * the last buy and sell prices and broadcasts the latest pair. drawIndicator then walks the
 * visible candles and the points together by time, drawing an icon above or below each matching
 * candle and, when enabled, a dashed price line with a boxed label. When restricted, the image
 * comes from the cache or is loaded asynchronously by the inner listener, which caches it and
 * requests a redraw. updateRange sets the vertical range from the visible highs and lows.
 */
package com.raltarel.quote.widget.indicator;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.view.View;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.common.core.rxbus.events.ValueEvent;
import com.alrevel.common.image.bitmap.BitmapUtils2;
import com.alrevel.common.utils.Logger;
import com.alrevel.quote2.model.KLineData;
import com.alrevel.quote2.model.KlineIndicatData;
import com.raltarel.RaltaRelApplication;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.vo.IndexPointBean;
import com.raltarel.quote.vo.IndexTypeBean;
import com.raltarel.quote.widget.ChartSettings;
import com.dormelia.jindashi.R;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import quote.Klineindicat;

/**
 * 金手杖
 */
@NBSInstrumented
public class DyIndexRenderer extends IndexRenderer {
    private static final String TAG = "DyIndexRenderer";

    /**
     * Marker icon size in pixels, converted from 10 by 13 dp in the constructor; each icon bitmap
     * is resized to it before drawing.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Four icons, decoded once in the constructor; drawIndicator picks one from the point's
     * buy/sell type and trend direction.
     */
    private Bitmap buyMoreUpBitmap;
    private Bitmap sellNullDownBitmap;
    private Bitmap sellMoreDownBitmap;
    private Bitmap buyNullUpBitmap;
    /**
     * Holds both the indicator point lists, keyed by quote, market and period, and the
     * restricted-view images, keyed by their URL.
     */
    private CacheManager cache;
    /**
     * One listener is shared by every image load, and each load overwrites the canvas and settings
     * it draws into.
     */
    private PlaceholderImageListener imageListener;

    /**
     * Paints the white background behind the restricted-view image.
     */
    private Paint backgroundPaint = new Paint();

    /**
     * Set on each restricted draw; the listener reads it to choose the horizontal or vertical
     * placeholder.
     */
    private boolean isLandscape;
    /**
     * Equal on and off segments of 1.5 dp for the price line.
     */
    private DashPathEffect dashEffect;

    public DyIndexRenderer(IndexTypeBean indexType) {
        super(indexType);
        // A single colour, matching the single label set in drawLabels and the single title
        // string; the base drawLabels indexes colors by label position.
        this.colors = new int[]{RaltaRelApplication.dataManager.titleTextColor};

        iconWidth = (int) ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10);
        iconHeight = (int) ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 13);
        buyMoreUpBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_more_up);
        sellNullDownBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_null_down);

        sellMoreDownBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_more_down);
        buyNullUpBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_null_up);

        cache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        imageListener = new PlaceholderImageListener();

        dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f), ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f)}, 0);
        lineColor = RaltaRelApplication.dataManager.highlightTextColor;
        // colors3[0] becomes the price-label text colour in drawPriceLine.
        colors3 = new int[]{lineColor, RaltaRelApplication.dataManager.secondaryTextColor};
    }

    @Override
    public void loadIndicatorData(ChartSettings ws) {
        // The parts are concatenated with only one separator, e.g. code A, market B and period 3
        // give "cache_kline_indicatA.B3" followed by the type name.
        String cacheIndicatKey = "cache_kline_indicat" + ws.quoteCode + "." + ws.market + ws.periodType.getNumber() + Klineindicat.KlineIndicatType.JinShouZhi.name();

        // Unchecked cast: whatever is cached under the key is treated as the point list, and a
        // miss gives null, which is handled below.
        points = (List<KlineIndicatData>) cache.getAsObject(cacheIndicatKey);

        if (points == null) {
            // On a miss the points are cleared, but lastBuyPrice and lastSellPrice keep the values
            // from any earlier load.
            points = new ArrayList<KlineIndicatData>();
        } else {
            List<IndexPointBean> pointBeans = IndexPointBean.getNewTwoPoint(points);
            // Only a full pair updates the prices, and the later entry decides the roles: if it is
            // BUY the earlier one is taken as the sell price, otherwise the reverse.
            if (pointBeans.size() == 2) {
                //最后一次的买点价格
                if (pointBeans.get(pointBeans.size() - 1).getBs() == IndexPointBean.BSTYPE.BUY) {
                    lastBuyPrice = pointBeans.get(pointBeans.size() - 1).getPrice();
                    lastSellPrice = pointBeans.get(pointBeans.size() - 2).getPrice();
                } else {
                    lastBuyPrice = pointBeans.get(pointBeans.size() - 2).getPrice();
                    lastSellPrice = pointBeans.get(pointBeans.size() - 1).getPrice();
                }
                // 86 equals IndexRenderer.EVENT_LAST_TWO_POINTS; the event carries the pair to
                // subscribers on the bus.
                RxBus.getInstance().post(new ValueEvent(86, pointBeans));
            }
        }
    }

    /**
     * Checked for each marker in drawIndicator; only a marker whose price equals lastBuyPrice or
     * lastSellPrice gets a price line.
     */
    private boolean showPriceLine = false;

    @Override
    public void setShowPriceLine(Boolean showPriceLine) {
        this.showPriceLine = showPriceLine;
    }

    @Override
    public void setKlineData(List<KLineData> newKLineData) {
        super.setKlineData(newKLineData);
    }


    private double calcStdDev(List<KLineData> calcDatas, double ma) {
        double sum = 0;
        for (int i = 0; i < calcDatas.size(); i++) {
            sum += Math.pow((calcDatas.get(i).getClose() - ma), 2);
        }
        boolean positive = sum > 0;
        sum = Math.abs(sum);
        double std = Math.sqrt(sum / indexType.param[1]);
        if (positive) {
        } else {
            std = -std;
        }
        return std;
    }

    private static double calcMaxHigh(List<KLineData> calcDatas) {
        if (calcDatas == null || calcDatas.isEmpty()) {
            return 0;
        }
        double max = calcDatas.get(0).getHighPrice();
        for (int i = 1; i < calcDatas.size(); i++) {
            max = Math.max(max, calcDatas.get(i).getHighPrice());
        }
        return max;
    }

    private static double calcMinLow(List<KLineData> calcDatas) {
        if (calcDatas == null || calcDatas.isEmpty()) {
            return 0;
        }
        double min = calcDatas.get(0).getLowPrice();
        for (int i = 1; i < calcDatas.size(); i++) {
            min = Math.min(min, calcDatas.get(i).getLowPrice());
        }
        return min;
    }

    int lineColor;
    int[] colors3;

    /**
     * labels is reset on every call, just before the base class draws it.
     */
    @Override
    public void drawLabels(Canvas canvas, List<KLineData> datas, ChartSettings ws, int x, int y) {
        labels = new String[]{"金手杖 "};
        super.drawLabels(canvas, datas, ws, x, y);
    }

    /**
     * The restriction check comes first and, when it holds, only the image is drawn. Otherwise
     * klines from startIndex to the end of the visible window are merged with the point list like
     * two sorted lists by time, so both must be in ascending time order; a point whose time
     * matches no visible kline is skipped.
     */
    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> datas, ChartSettings ws) {
        super.drawIndicator(canvas, datas, ws);
        // The check and the image URL use the same id, and the URL also depends on orientation, so
        // rotating the device selects another image.
        if (IndexPermissionHelper.getInstance().isRestricted(6, ws)) {
            isLandscape = ws.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
            drawCachedImage(canvas, ws, IndexPermissionHelper.getInstance().getImageUrl(6, isLandscape, ws));
            return;
        }
        Paint pt = ws.getPaint();
        pt.setStyle(Paint.Style.FILL);
        pt.setStrokeWidth(2f);
        // Publishes this renderer's colours on the shared settings.
        ws.indicatorColors = this.colors;

        int i = ws.startIndex;
        // i walks the klines and is bounded by both the list size and the visible window.
        boolean hasAnother1 = i < datas.size() && i < ws.visibleCount + ws.startIndex;//klines
        int j = 0;
        boolean hasAnother2 = points.size() > 0;//points
        // The loop ends as soon as either side runs out; the two breaks enforce that, since the
        // while condition alone would continue while one side remains.
        while (hasAnother1 || hasAnother2) {
            if (hasAnother1 && !hasAnother2) {
                break;
            }
            if (!hasAnother1 && hasAnother2) {
                break;
            }
            KLineData d = datas.get(i);
            KlineIndicatData p = points.get(j);
            // A match draws and advances only j, so several points on one candle are all drawn.
            // Example: kline times 10, 20, 30 and point times 20, 30: 10<20 advances i, 20 matches
            // and advances j, 20<30 advances i, then 30 matches.
            if (d.getTime() > p.getTime()) {
                j++;
            } else if (d.getTime() < p.getTime()) {
                i++;
            } else {
                KLineData kLineData = datas.get(i);

                // No marker on the last kline of the list or in the last visible slot, so in the
                // example above the match at 30 only advances j.
                if (i < datas.size() - 1) {
                    if (i < ws.visibleCount + ws.startIndex - 1) {
                        // Centre of the candle body: the slot's left edge plus half of three
                        // quarters of candleWidth; with candleWidth 8 the offset into the slot is
                        // 3.
                        float xoff = ws.strokeWidth + ws.strokeLeft + ws.candleWidth * (i - ws.startIndex) + ws.candleWidth * 3 / 4f / 2;
                        // Price to pixel: the distance above mainMinValue times mainValueScale,
                        // measured up from mainBottom, so higher prices get smaller y; this relies
                        // on updateRange having set the range.
                        float yH = ws.mainBottom - ((float) kLineData.getHighPrice() - ws.mainMinValue) * ws.mainValueScale;
                        float yL = ws.mainBottom - ((float) kLineData.getLowPrice() - ws.mainMinValue) * ws.mainValueScale;
                        try {
                            // Buy with trend up and sell with trend down sit below the low,
                            // starting at yL; buy with trend down and sell with trend up sit above
                            // the high, ending at yH. The price line is drawn at that icon's edge.
                            if (p.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                                //买点
                                if (p.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                    RectF rectF = new RectF(xoff - (iconWidth / 2), yL, xoff + iconWidth / 2, yL + this.iconHeight);
                                    canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyMoreUpBitmap, iconWidth, iconHeight), null, rectF, pt);
                                    // Exact double comparison, so the line appears only for a
                                    // point with the very price recorded in loadIndicatorData.
                                    if (showPriceLine && lastBuyPrice == p.getPrice()) {
                                        drawPriceLine(canvas, ws, yL, p.getPrice(), i);
                                    }
                                } else if (p.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                    RectF rectF = new RectF(xoff - (iconWidth / 2), yH - this.iconHeight, xoff + iconWidth / 2, yH);
                                    canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellMoreDownBitmap, iconWidth, iconHeight), null, rectF, pt);
                                    if (showPriceLine && lastBuyPrice == p.getPrice()) {
                                        drawPriceLine(canvas, ws, yH, p.getPrice(), i);
                                    }
                                }

                            } else if (p.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
                                //卖点
                                if (p.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                    RectF rectF = new RectF(xoff - (iconWidth / 2), yH - this.iconHeight, xoff + iconWidth / 2, yH);
                                    canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellNullDownBitmap, iconWidth, iconHeight), null, rectF, pt);
                                    if (showPriceLine && lastSellPrice == p.getPrice()) {
                                        drawPriceLine(canvas, ws, yH, p.getPrice(), i);
                                    }
                                } else if (p.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                    RectF rectF = new RectF(xoff - (iconWidth / 2), yL, xoff + iconWidth / 2, yL + iconHeight);
                                    canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyNullUpBitmap, iconWidth, iconHeight), null, rectF, pt);
                                    if (showPriceLine && lastSellPrice == p.getPrice()) {
                                        drawPriceLine(canvas, ws, yL, p.getPrice(), i);
                                    }
                                }

                            }

                        } catch (Exception e) {
                            // A failed marker is logged and the loop goes on; j still advances
                            // below because that step is outside the try.
                            Logger.error(TAG, e.getMessage(), e);
                        }
                    }
                }
                j++;
            }
            // Recomputed after every step because either index may have moved.
            hasAnother1 = i < datas.size() && i < ws.visibleCount + ws.startIndex;
            hasAnother2 = j < points.size();
        }
    }

    //设置最后两个买点价格
    double lastBuyPrice = 0;
    /**
     * Both stay 0 until loadIndicatorData finds a cached pair.
     */
    double lastSellPrice = 0;


    /**
     * Draws a dashed line from the left edge of the plot to the marker, a dot on the marker, and a
     * boxed price label at the left edge. It mutates the shared ws.paint and leaves it in
     * stroke style with anti-aliasing on.
     */
    private void drawPriceLine(Canvas canvas, ChartSettings ws, float y, double price, int i) {
        Paint pt = ws.paint;
        pt.setStyle(Paint.Style.FILL);
        pt.setColor(RaltaRelApplication.dataManager.priceLineColor);
        pt.setStrokeWidth(1f);
        pt.setPathEffect(dashEffect);


        // Same candle-centre x as in drawIndicator; the dashed line runs from the plot's left edge
        // to it.
        float xoff = ws.strokeWidth + ws.strokeLeft + ws.candleWidth * (i - ws.startIndex);
        xoff = xoff + ws.candleWidth * 3 / 4f / 2;
        canvas.drawLine(ws.strokeWidth + ws.strokeLeft, y, xoff, y, pt);
        // The dash effect is removed so the dot and the box are drawn solid.
        pt.setPathEffect(null);

        pt.setColor(RaltaRelApplication.dataManager.crossLineColor);
        pt.setAntiAlias(true);
        pt.setAlpha(255);
        // A dot of radius 6 px on the marker, drawn at the unclamped y.
        canvas.drawCircle(xoff, y, 6, pt);

        ws.textPaint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        float w = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10);

        //绘制框
        pt.setColor(ws.lineColor);
        pt.setStrokeWidth(ws.lineWidth);
        pt.setAntiAlias(true);
        //绘制当前数值
        String currentNumberStr = NumberFormatter.getInstance().formatFixed(price, 2);
        // Clamps y so the label box, axisWidth + 6 tall, stays between the plot top and
        // mainBottom. With axisWidth 20 the half height is 13, so a y 5 px below the top moves to
        // 13 px below it. The line and dot above keep the original y.
        if (y - (ws.axisWidth + 6f) / 2f <= ws.topOffset + ws.strokeWidth) {
            y = ws.topOffset + ws.strokeWidth + (ws.axisWidth + 6f) / 2f;
        }
        if (y + (ws.axisWidth + 6f) / 2f >= ws.mainBottom) {
            y = ws.mainBottom - (ws.axisWidth + 6f) / 2f;
        }
        float currentNumberWidth = ws.textPaint.measureText(currentNumberStr);
        // Box width is the text width plus w (10 dp), starting at the left stroke; the text is
        // inset by w / 2, which leaves equal padding on both sides.
        RectF rectF = new RectF(ws.strokeLeft + ws.strokeWidth / 2f, y - (ws.axisWidth + 6f) / 2f, ws.strokeLeft + ws.strokeWidth / 2f + currentNumberWidth + w, y + (ws.axisWidth + 6f) / 2f);
        // Fill first, then border, both through the same Paint, so the border lands on top; the
        // Paint ends in priceLineColor stroke style.
        canvas.drawRoundRect(rectF, 5, 5, applyFillStyle(pt));
        canvas.drawRoundRect(rectF, 5, 5, applyStrokeStyle(pt));

        //绘制文本
        ws.textPaint.setColor(colors3[0]);
        // The baseline sits half of axisWidth below the centre, less 3 px, so the text falls
        // roughly at the vertical middle of the box.
        canvas.drawText(currentNumberStr, ws.strokeLeft + ws.strokeWidth / 2f + w / 2, y + ws.axisWidth / 2f - 3, ws.textPaint);
    }


    // 绘制框
    protected Paint applyStrokeStyle(Paint mPaint) {
        // Mutates and returns the given Paint so it can be passed straight into a draw call.
        mPaint.setColor(RaltaRelApplication.dataManager.priceLineColor);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.STROKE);
        return mPaint;
    }

    // 绘制框
    protected Paint applyFillStyle(Paint mPaint) {
        // White fill for the label box, also set on the given Paint and returned.
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(2);
        mPaint.setStyle(Paint.Style.FILL);
        return mPaint;
    }


    /**
     * Paints the area from midY - upChartInner down to midY white, then draws the cached image for
     * url. On a miss it starts an asynchronous load; the listener draws a placeholder into this
     * canvas and, on success, caches the image and invalidates the view, so the next draw takes
     * the cached path.
     */
    private void drawCachedImage(Canvas canvas, ChartSettings ws, String url) {
        if (this.backgroundPaint == null) {
            this.backgroundPaint = new Paint();
        }
        float y = (ws.midY - ws.upChartInner);
        float x = ws.strokeLeft;
        float y1 = (ws.midY);
        float x2 = ws.strokeLeft + ws.getBottomValue();
        this.backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(x, y, x2, y1, this.backgroundPaint);
        Bitmap bitmap = (Bitmap) cache.getAsObject(url);
        if (bitmap != null) {
            drawScaledBitmap(canvas, ws, bitmap);
        } else {
            // The listener keeps this canvas and these settings for its later callbacks.
            this.imageListener.setCanvas(canvas).setWidget(ws);
            ImageLoader.getInstance().loadImage(url, imageListener);
        }
    }

    /**
     * Scales the bitmap to the plot's inner width (getBottomValue minus both strokes) and to
     * upChartInner height, then draws it with its top-left corner at (strokeLeft, midY -
     * upChartInner). Source and destination rects are the same size, so no further scaling happens
     * at draw time; any exception is logged and nothing is drawn.
     */
    public void drawScaledBitmap(Canvas canvas, ChartSettings ws, Bitmap bitmap) {
        try {
            float y = (ws.midY - ws.upChartInner);
            float x = ws.strokeLeft;
            int width = (int) (ws.getBottomValue() - ws.strokeLeft - ws.strokeRight);
            int height = (int) (ws.upChartInner);
            Rect rect1 = new Rect(0, 0, width, height);
            Rect rect2 = new Rect((int) x, (int) y, (int) (ws.getBottomValue() - ws.strokeLeft - ws.strokeRight + x), (int) (ws.upChartInner + y));
            canvas.drawBitmap(BitmapUtils2.resizeBitmap(bitmap, width, height), rect1, rect2, this.backgroundPaint);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Needs startIndex to be a valid index into datas; an empty list or a startIndex past the end
     * throws. The range and extremes are seeded from the first visible kline, then widened over
     * the visible window.
     */
    @Override
    public void updateRange(List<KLineData> datas, ChartSettings ws) {
        super.updateRange(datas, ws);
        ws.highExtreme = datas.get(ws.startIndex);
        ws.lowExtreme = datas.get(ws.startIndex);
        ws.mainMaxValue = (float) ws.highExtreme.getHighPrice();
        ws.mainMinValue = (float) ws.lowExtreme.getLowPrice();
        ws.highExtremeIndex = ws.startIndex;
        ws.lowExtremeIndex = ws.startIndex;
        float _bhigh = ws.mainMaxValue;
        float _blow = ws.mainMinValue;
        for (int i = ws.startIndex; i < datas.size() && i < ws.visibleCount + ws.startIndex; i++) {
            KLineData k = datas.get(i);
            ws.mainMaxValue = (float) Math.max(ws.mainMaxValue, k.getHighPrice());
            ws.mainMinValue = (float) Math.min(ws.mainMinValue, k.getLowPrice());
            //最高点
            float newHigh = (float) Math.max(_bhigh, k.getHighPrice());
            if (newHigh == (float) k.getHighPrice() && _bhigh != newHigh) {
                ws.highExtreme = k;
                ws.highExtremeIndex = i;
            }
            //最低点
            float newLow = (float) Math.min(_blow, k.getLowPrice());
            if (newLow == (float) k.getLowPrice() && _blow != newLow) {
                ws.lowExtreme = k;
                ws.lowExtremeIndex = i;
            }
            _blow = newLow;
            _bhigh = newHigh;
        }
    }

    /**
     * Ignores the data and the indexes; the title is a fixed single string in colors[0].
     */
    @Override
    public SpannableString buildTitle(List<KLineData> datas, int i, int j) {
        String[] strings = new String[]{"金手杖"};
        SpannableString result = ToastUtils.getInstance().buildSpannable(strings, colors);
        return result;
    }

    /**
     * Resets the parameters to the defaults on each call; param is a clone, so later edits to it
     * leave defaultParam unchanged. Returns 0, where the base returns -1.
     */
    @Override
    public int initParams() {
        super.initParams();
        this.indexType.setDefaultParam(new int[]{70, 30, 9, 92, 44});
        this.indexType.param = this.indexType.defaultParam.clone();
        return 0;
    }

    /**
     * Image-loader callbacks; they draw into whichever canvas was set last, which may belong to an
     * earlier draw pass.
     */
    @NBSInstrumented
    class PlaceholderImageListener extends SimpleImageLoadingListener {
        Canvas canvas;
        ChartSettings widget;

        public PlaceholderImageListener setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public PlaceholderImageListener setWidget(ChartSettings widget) {
            this.widget = widget;
            return this;
        }

        /**
         * The placeholder is decoded from resources on each call and chosen by the outer
         * isLandscape.
         */
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            try {
                Bitmap res = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), isLandscape ? R.drawable.dy_placeholder_h : R.drawable.dy_placeholder_v);
                drawScaledBitmap(canvas, widget, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * A failed load draws the same placeholder and caches nothing, so the next restricted draw
         * tries the load again.
         */
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            try {
                Bitmap res = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), isLandscape ? R.drawable.dy_placeholder_h : R.drawable.dy_placeholder_v);
                drawScaledBitmap(canvas, widget, res);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Cancellation draws nothing.
         */
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Caching under the URI lets drawCachedImage find the image by the same url;
            // postInvalidate requests the redraw and can be called from any thread.
            if (loadedImage != null) {
                Logger.e(TAG, "onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
                cache.put(imageUri, loadedImage);
                widget.view.postInvalidate();
            }
        }
    }
}
