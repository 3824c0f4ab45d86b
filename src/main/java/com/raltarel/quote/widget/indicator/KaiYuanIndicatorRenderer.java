/*
 * Draws the KaiYuan buy and sell indicator over the main candle chart. Indicator points are read
 * from a cache keyed by quote, market and period, matched to visible candles by timestamp, and
 * drawn as icons below a candle's low or above its high. When the permission helper reports the
 * indicator restricted, a white area is painted instead and covered with a remote image, which is
 * cached by URL once loaded and replaced by a placeholder if loading fails. loadIndicatorData
 * fills the points and the latest buy and sell prices that the optional price markers compare
 * against, so it has to run before drawIndicator. updateRange rebuilds the visible price extremes
 * from candles alone, and icon positions depend on that scale.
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

@NBSInstrumented
public class KaiYuanIndicatorRenderer extends IndexRenderer {
    private static final String logTag = "KyIndexRenderer";
    /**
     * When true, a price marker is drawn at any icon whose price exactly equals the latest buy or
     * sell price.
     */
    private boolean highlightLatest = false;
    /**
     * buyPrice and sellPrice stay zero until loadIndicatorData finds a pair of exactly two points.
     */
    double buyPrice = 0;
    double sellPrice = 0;
    /**
     * Icon size in pixels, converted from 14 by 17 dp; every icon bitmap is resized to this before
     * it is drawn.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Decoded once in the constructor; which of the four is drawn depends on a point's buy/sell
     * type and trend direction.
     */
    private Bitmap buyMoreUpBitmap;
    private Bitmap sellNullDownBitmap;
    private Bitmap sellMoreDownBitmap;
    private Bitmap buyNullUpBitmap;
    /**
     * Both caches come from CacheManager.getInstance with the application context; one is used for
     * downloaded bitmaps keyed by URL, the other for cached point lists.
     */
    private CacheManager imageCache;
    private CacheManager pointCache;
    /**
     * One listener is reused for every image request, so it keeps the canvas and settings of the
     * most recent request.
     */
    private ImageLoadListener loadListener;
    /**
     * Created lazily on the first restricted draw and used only for the white background.
     */
    private Paint fillPaint;
    /**
     * Dash pattern of 1.5 dp drawn and 1.5 dp skipped, used for the marker's horizontal line.
     */
    private DashPathEffect dashEffect;
    /**
     * Set only on the restricted path; the image listener reads it to pick the landscape or
     * portrait placeholder.
     */
    private boolean isLandscape;
    int primaryColor;
    /**
     * Index 0 is the title text color, used for the price text inside the marker box.
     */
    int[] colors4;

    /**
     * Colors, sizes, bitmaps, caches and the dash effect are all prepared here, so drawing only
     * reuses them.
     */
    public KaiYuanIndicatorRenderer(IndexTypeBean findIndexType) {
        super(findIndexType);
        colors = RaltaRelApplication.dataManager.maColors;
        iconWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 14.0F);
        iconHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 17.0F);
        buyMoreUpBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_more_up);
        sellNullDownBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_null_down);
        sellMoreDownBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_more_down);
        buyNullUpBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_null_up);

        imageCache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        pointCache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        loadListener = new ImageLoadListener();
        dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f), ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f)}, 0);

        primaryColor = RaltaRelApplication.dataManager.titleTextColor;
        colors4 = new int[]{primaryColor, RaltaRelApplication.dataManager.secondaryTextColor};
    }

    @Override
    public void setKlineData(List<KLineData> klineData) {
        // Only delegates to the base class; no indicator state is rebuilt when the candles change.
        super.setKlineData(klineData);

    }

    @Override
    public void setShowPriceLine(Boolean isShow) {
        // The Boolean is unboxed on assignment, so a null argument throws NullPointerException.
        highlightLatest = isShow;
    }

    // Loads the cached KaiYuan points and publishes the latest buy/sell pair
    @Override
    @SuppressWarnings("unchecked")
    public void loadIndicatorData(ChartSettings widget) {
        // Key is the prefix, quote code, a dot, market, period number and the KaiYuan2 type name;
        // for example code X, market Y and period 3 give "cache_kline_indicatX.Y3KaiYuan2".
        String key = "cache_kline_indicat" + widget.quoteCode + "." + widget.market + widget.periodType.getNumber()
                + Klineindicat.KlineIndicatType.KaiYuan2.name();
        // A cache miss leaves an empty list, so drawing finds no points, and the earlier buy and
        // sell prices are kept unchanged.
        points = (ArrayList<KlineIndicatData>) pointCache.getAsObject(key);
        if (points == null) {
            points = new ArrayList<>();
        } else {
            // Prices are set only when exactly two points come back. The side of the last point
            // decides the roles: if it is BUY, it gives buyPrice and the one before it gives
            // sellPrice; otherwise the two are swapped.
            List<IndexPointBean> buySellNew = IndexPointBean.getNewTwoPoint(points);
            if (buySellNew.size() == 2) {
                if (buySellNew.get(buySellNew.size() - 1).getBs() == IndexPointBean.BSTYPE.BUY) {
                    buyPrice = buySellNew.get(buySellNew.size() - 1).getPrice();
                    sellPrice = buySellNew.get(buySellNew.size() - 2).getPrice();
                } else {
                    buyPrice = buySellNew.get(buySellNew.size() - 2).getPrice();
                    sellPrice = buySellNew.get(buySellNew.size() - 1).getPrice();
                }
                // The pair is posted on RxBus as a ValueEvent with code 86 so other subscribers
                // receive the latest two points.
                RxBus.getInstance().post(new ValueEvent(
                        86,
                        buySellNew));
            }
        }
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> datas, ChartSettings widget, int left, int top) {
        // The label array is replaced on each call, before the base class draws it.
        labels = new String[]{"开元线 "};
        super.drawLabels(canvas, datas, widget, left, top);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> datas, ChartSettings widget) {
        super.drawIndicator(canvas, datas, widget);

        // On the restricted path the current orientation is recorded, the matching image URL is
        // drawn, and the method returns before any point is painted.
        if(IndexPermissionHelper.getInstance().isRestricted(2, widget)) {
            isLandscape = widget.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
            String url = IndexPermissionHelper.getInstance().getImageUrl(2, isLandscape, widget);
            drawImageFromUrl(canvas, widget, url);
            return;
        }

        // drawPriceMarker changes the color, width, style and path effect of this same widget
        // paint, so icons drawn after a marker use the paint state it left behind.
        Paint paint = widget.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        widget.indicatorColors = colors;

        int index = widget.startIndex;
        // Candles are read only inside the visible window from startIndex up to startIndex plus
        // visibleCount, and only while below the list size.
        boolean hasIndex = index < datas.size() && index < widget.visibleCount + widget.startIndex;
        boolean hasPoint = points.size() > 0;
        int pointIndex = 0;

        // Walk candles and indicator points together, matching them by time
        while (hasIndex && hasPoint) {
            KLineData kdata = datas.get(index);
            KlineIndicatData data = points.get(pointIndex);
            // Works like a sorted merge: the side with the earlier time advances, and on equal
            // times the point is drawn. For example, candle times 10 and 20 with point times 15
            // and 20: 10 < 15 moves the candle, 20 > 15 moves the point, then 20 == 20 draws.
            if (kdata.getTime() > data.getTime()) {
                pointIndex++;
            } else if (kdata.getTime() < data.getTime()) {
                index++;
            } else {
                KLineData kLineData = datas.get(index);
                // A matched point is drawn only if its candle is neither the last candle in the
                // list nor the last visible one.
                if (index < datas.size() - 1 && index < widget.visibleCount + widget.startIndex - 1) {
                    // x is the icon's centre: left border plus the candle offset plus half of 0.75
                    // of a candle width; with candleWidth 20 on the third visible candle this
                    // gives strokeWidth + strokeLeft + 40 + 7.5.
                    float x = widget.strokeWidth + widget.strokeLeft + widget.candleWidth * (index - widget.startIndex) + (widget.candleWidth * .75f) / 2;
                    // A price maps to y as mainBottom minus its distance above mainMinValue times
                    // mainValueScale, so a low equal to mainMinValue lands on mainBottom.
                    float yLow = widget.mainBottom
                            - ((float) kLineData.getLowPrice() - widget.mainMinValue)
                            * widget.mainValueScale;
                    float yHigh = widget.mainBottom
                            - ((float) kLineData.getHighPrice() - widget.mainMinValue)
                            * widget.mainValueScale;
                    try {
                        // Buy with an up trend draws below the low and buy with a down trend above
                        // the high; sell with an up trend draws above the high and sell with a
                        // down trend below the low. Any other type or direction draws nothing. Buy
                        // icons compare against buyPrice and sell icons against sellPrice.
                        if(data.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                            if(data.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                RectF roundRectF = new RectF(x - iconWidth / 2, yLow, x + iconWidth / 2, yLow + iconHeight);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyMoreUpBitmap, iconWidth, iconHeight), null, roundRectF, paint);
                                if(highlightLatest && buyPrice == data.getPrice()) {
                                    drawPriceMarker(canvas, widget, yLow, data.getPrice(), index);
                                }
                            } else if(data.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                RectF roundRectF = new RectF(x - iconWidth / 2, yHigh - iconHeight, x + iconWidth / 2, yHigh);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellMoreDownBitmap, iconWidth, iconHeight), null, roundRectF, paint);
                                if(highlightLatest && buyPrice == data.getPrice()) {
                                    drawPriceMarker(canvas, widget, yHigh, data.getPrice(), index);
                                }
                            }
                        } else  if(data.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
                            if(data.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                RectF roundRectF = new RectF(x - iconWidth / 2, yHigh - iconHeight, x + iconWidth / 2, yHigh);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellNullDownBitmap, iconWidth, iconHeight), null, roundRectF, paint);
                                if(highlightLatest && sellPrice == data.getPrice()) {
                                    drawPriceMarker(canvas, widget, yHigh, data.getPrice(), index);
                                }
                            } else if(data.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                RectF roundRectF = new RectF(x - iconWidth / 2, yLow, x + iconWidth / 2, yLow + iconHeight);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyNullUpBitmap, iconWidth, iconHeight), null, roundRectF, paint);
                                if(highlightLatest && sellPrice == data.getPrice()) {
                                    drawPriceMarker(canvas, widget, yLow, data.getPrice(), index);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Logger.error(logTag, e.getMessage(), e);
                    }
                }

                // On a match only the point index advances, so several points with the same time
                // can all draw on one candle.
                pointIndex++;
            }
            // Both bounds are checked again after every step, and the loop ends as soon as either
            // the candles or the points run out.
            if (index < datas.size() && index < widget.visibleCount + widget.startIndex) {
                hasIndex = true;
            } else {
                hasIndex = false;
            }
            if (pointIndex < points.size()) {
                hasPoint = true;
            } else {
                hasPoint = false;
            }
        }
    }

    /**
     * Draws a dashed line from the left border to the icon centre, a solid dot at that centre, and
     * a rounded box at the left border holding the price with two decimals.
     */
    private void drawPriceMarker(Canvas canvas, ChartSettings widget, float y, double price, int index) {
            Paint paint = widget.paint;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
            paint.setStrokeWidth(1);
            paint.setPathEffect(dashEffect);

            float x = widget.strokeWidth + widget.strokeLeft + widget.candleWidth * (index - widget.startIndex) + (widget.candleWidth * .75f) / 2;

            canvas.drawLine(widget.strokeWidth + widget.strokeLeft, y, x, y, paint);

            // The dash effect is cleared here so the dot and the box outlines come out solid.
            paint.setPathEffect(null);
            paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
            paint.setAntiAlias(true);
            paint.setAlpha(255);
            canvas.drawCircle(x, y, 6, paint);

            widget.textPaint.setColor(RaltaRelApplication.dataManager.titleTextColor);
            float paddingX = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10.0F);

            paint.setColor(widget.lineColor);
            paint.setStrokeWidth(widget.lineWidth);
            paint.setAntiAlias(true);

            String priceStr = NumberFormatter.getInstance().formatFixed(price, 2);
            // The box reaches half of axisWidth + 6 above and below y. y is clamped so the box
            // stays between topOffset + strokeWidth and mainBottom; with axisWidth 20 the
            // half-height is 13. The line and dot were already drawn at the unclamped y.
            if (y - ((float) widget.axisWidth + 6) / 2 <= (widget.topOffset + widget.strokeWidth)) {
                y = (float) widget.topOffset + widget.strokeWidth + ((float) widget.axisWidth + 6) / 2;
            }

            if (((float) widget.axisWidth + 6) / 2 + y >= widget.mainBottom) {
                y = widget.mainBottom - ((float) widget.axisWidth + 6) / 2;
            }

            float textWidth = widget.textPaint.measureText(priceStr);
            // 填充矩形框

            canvas.drawRoundRect(new RectF(widget.strokeLeft + widget.strokeWidth / 2,
                            y - ((float) widget.axisWidth + 6) / 2,
                            widget.strokeLeft + widget.strokeWidth / 2 + textWidth + paddingX,
                            y + ((float) widget.axisWidth + 6) / 2),
                    5, 5, toFillPaint(paint));
            // The same rectangle is drawn twice: first filled white through toFillPaint, then
            // outlined in priceLineColor through toStrokePaint. Both helpers change and return the
            // shared paint, so the outline has to come second.
            canvas.drawRoundRect(new RectF(widget.strokeLeft + widget.strokeWidth / 2,
                            y - ((float) widget.axisWidth + 6) / 2,
                            widget.strokeLeft + widget.strokeWidth / 2 + textWidth + paddingX,
                            y + ((float) widget.axisWidth + 6) / 2),
                    5, 5, toStrokePaint(paint));
            // Text starts half of paddingX inside the box, with its baseline at y plus half of
            // axisWidth minus 3.
            widget.textPaint.setColor(colors4[0]);
            canvas.drawText(priceStr, widget.strokeLeft + widget.strokeWidth / 2 + paddingX / 2, y + (float) widget.axisWidth / 2 - 3,
                    widget.textPaint);

    }

    /**
     * Changes the given paint in place and returns it, so the caller's paint keeps the stroke
     * style and the price-line color afterward.
     */
    protected Paint toStrokePaint(Paint paint) {
        paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    /**
     * Also changes the given paint in place, setting a white fill with width 2.
     */
    protected Paint toFillPaint(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Paints white over the upper chart from midY - upChartInner to midY, spanning strokeLeft to
     * strokeLeft + getBottomValue(). A cached bitmap is drawn at once; otherwise an asynchronous
     * load is started and this frame shows only the white area.
     */
    private void drawImageFromUrl(Canvas canvas, ChartSettings widget, String url) {
        if(fillPaint == null) {
            fillPaint = new Paint();
        }
        float top = (widget.midY - widget.upChartInner);
        float left = widget.strokeLeft;
        float bottom = widget.midY;
        float right = widget.strokeLeft + widget.getBottomValue();

        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, fillPaint);

        Bitmap cacheBmp = (Bitmap) imageCache.getAsObject(url);

        if(cacheBmp != null) {
            drawScaledBitmap(canvas, widget, cacheBmp);
        } else {
            // The listener receives the canvas and settings before loadImage, because its
            // callbacks draw with them.
            loadListener.setCanvas(canvas)
                        .setWidget(widget);
            ImageLoader.getInstance().loadImage(url,  loadListener);
        }
    }

    /**
     * The bitmap is resized to the chart width (getBottomValue minus the left and right strokes)
     * by upChartInner, then copied one to one into a rectangle offset by strokeLeft and midY -
     * upChartInner.
     */
    public void drawScaledBitmap(Canvas canvas, ChartSettings widget, Bitmap bmp) {
        try {
            float top = (widget.midY - widget.upChartInner);
            float left = widget.strokeLeft;
            Rect src = new Rect(0, 0, (int)(widget.getBottomValue() - widget.strokeLeft - widget.strokeRight),
                    (int)(widget.upChartInner));
            Rect des = new Rect((int)(left), (int)(top),
                    (int)(widget.getBottomValue() - widget.strokeLeft - widget.strokeRight + left),
                    (int)(widget.upChartInner + top));
            bmp = BitmapUtils2.resizeBitmap(bmp, (int)(widget.getBottomValue() - widget.strokeLeft - widget.strokeRight),
                    (int)(widget.upChartInner));

            canvas.drawBitmap(bmp, src, des, widget.paint);
        } catch (Exception e) {
            // Drawing errors are logged and the frame goes on without the image.
            Logger.error(logTag, e.getMessage(), e);
        }
    }

    @Override
    public void updateRange(List<KLineData> datas, ChartSettings widget) {
        // Replaces the base range with extremes taken only from visible candles, starting from the
        // first visible candle's high and low.
        super.updateRange(datas, widget);
        widget.highExtreme = datas.get(widget.startIndex);
        widget.lowExtreme = datas.get(widget.startIndex);
        widget.mainMaxValue = (float) widget.highExtreme.getHighPrice();
        widget.mainMinValue = (float) widget.lowExtreme.getLowPrice();
        widget.highExtremeIndex = widget.startIndex;
        widget.lowExtremeIndex = widget.startIndex;

        float tempH = widget.mainMaxValue;
        float tempL = widget.mainMinValue;
        int start = widget.startIndex;
        while (start < datas.size() && start < widget.visibleCount + widget.startIndex) {
            KLineData msg = datas.get(start);
            widget.mainMaxValue = (float) Math.max(widget.mainMaxValue, msg.getHighPrice());
            widget.mainMinValue = (float) Math.min(widget.mainMinValue, msg.getLowPrice());
            // tempH and tempL hold the running extremes. A candle becomes the extreme only when it
            // strictly raises the maximum or lowers the minimum, so on ties the earliest candle
            // keeps the index; highs 5, 7, 7 leave highExtremeIndex on the second candle.
            float newH = (float) Math.max(tempH, msg.getHighPrice());
            if (newH == (float) msg.getHighPrice() && tempH != newH) {
                widget.highExtreme = msg;
                widget.highExtremeIndex = start;
            }
            float newL = (float) Math.min(tempL, msg.getLowPrice());
            if (newL == (float) msg.getLowPrice() && tempL != newL) {
                widget.lowExtreme = msg;
                widget.lowExtremeIndex = start;
            }
            start++;
            tempL = newL;
            tempH = newH;
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> datas, int start, int end) {
        // One title entry, colored from the same palette used for the labels.
        String[] titles = new String[]{
                "开元线",
        };

        return ToastUtils.getInstance().buildSpannable(titles, colors);
    }

    @Override
    public int initParams() {
        super.initParams();
        // Sets five-entry maximum, minimum and default arrays. A missing param array, or one whose
        // length is not five, is replaced with a clone of the defaults, so later edits to it leave
        // defaultParam unchanged.
        indexType.setParamMax(new int[]{12, 1, 2, 4, 8});
        indexType.setParamMin(new int[]{2, 1, 1, 1, 1});
        indexType.setDefaultParam(new int[]{100, 100, 100, 100, 100});
        if (indexType.param == null || indexType.param.length != 5) {
            indexType.param = indexType.defaultParam.clone();
        }
        // Returns the layout resource used for this indicator's settings form.
        return R.layout.fragment_setting_ma;
    }

    @NBSInstrumented
    class ImageLoadListener extends SimpleImageLoadingListener {
        Canvas canvas;
        ChartSettings widget;

        public ImageLoadListener setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public ImageLoadListener setWidget(ChartSettings widget) {
            this.widget = widget;
            return this;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            Bitmap placeholder;
            if(isLandscape) {
                placeholder = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.ky_placeholder_h);
            } else {
                placeholder = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.ky_placeholder_v);
            }

            drawScaledBitmap(canvas, widget, placeholder);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Only a non-null image is cached under its URI. postInvalidate can be called from any
            // thread and triggers a redraw, which then takes the cached path.
            if(loadedImage != null) {
                Logger.debug(logTag, "onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
                imageCache.put(imageUri, loadedImage);

                widget.view.postInvalidate();
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            Logger.error(logTag, "onLoadingCancelled");
        }
    }
}
