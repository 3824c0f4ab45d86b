/*
 * Draws TaiJi cycle buy and sell markers on the main K-line chart from indicator points that
 * loadIndicatorData reads out of CacheManager. drawIndicator walks the visible candles and the
 * points together by time. It puts an icon below the low or above the high of each matching
 * candle. When price lines are on, it also draws a dashed line and a price label for points
 * matching the latest buy or sell price. If the indicator is restricted, a white block with a
 * cached or remotely loaded image is drawn instead. updateRange sets the main price range that
 * every marker position is scaled by.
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
import com.raltarel.quote.widget.ChartSettings;
import com.raltarel.quote.vo.IndexPointBean;
import com.raltarel.quote.vo.IndexTypeBean;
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
 * 太极循环指标：在K线上标注买卖点
 */

@NBSInstrumented
public class DyIndexRenderer2 extends IndexRenderer {

    private static final String TAG = "DyIndexRenderer";
    /**
     * Set only in the restricted branch of drawIndicator; ImageLoadListener reads it to pick the
     * landscape or portrait placeholder.
     */
    private boolean isLandscape;//是否是横屏
    /**
     * Paint for the restricted-image block and its bitmap, kept apart from the shared settings
     * paint that the markers use.
     */
    private Paint paint = new Paint();
    /**
     * Set by setShowPriceLine; while false, drawIndicator draws icons only, with no dashed price
     * line or label.
     */
    private boolean lineEnabled = false;

    public DyIndexRenderer2(IndexTypeBean indexType) {
        super(indexType);
        // A single title color, used by buildTitle and handed to settings.indicatorColors in
        // drawIndicator.
        colors = new int[]{RaltaRelApplication.dataManager.titleTextColor};

        iconWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10f);
        iconHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 13f);
        // The four marker icons are decoded once here and scaled to iconWidth by iconHeight (10dp
        // by 13dp) each time one is drawn.
        buyUpIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_more_up);
        sellUpIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_null_down);
        buyDownIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_more_down);
        sellDownIcon = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_null_up);
        imageCache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        imageListener = new ImageLoadListener();
        // Dash pattern of 1.5dp drawn and 1.5dp gap, used only for the dashed price line.
        dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f), ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f)}, 0);
        firstColor = RaltaRelApplication.dataManager.highlightTextColor;
        // colors7[0] colors the price text inside the label box drawn by drawPriceLine.
        colors7 = new int[]{firstColor, RaltaRelApplication.dataManager.secondaryTextColor};
    }

    @Override
    public int initParams() {
        super.initParams();
        // Every call resets both the defaults and the live param array to these five values, so
        // any earlier param is overwritten; returns 0 where TrixRenderer returns a settings layout
        // id.
        indexType.setDefaultParam(new int[]{70, 30, 9, 92, 44});
        indexType.param = ((int[]) indexType.defaultParam.clone());
        return 0;
    }

    @Override
    public void loadIndicatorData(ChartSettings settings) {
        // The key joins quote code, a dot, market, the period number and the TaiJi enum name, so a
        // different period or market reads a different cached list.
        String key = "cache_kline_indicat" + settings.quoteCode + "." + settings.market + settings.periodType.getNumber()
                + Klineindicat.KlineIndicatType.TaiJi.name();
        points = (List) DyIndexRenderer2.this.imageCache.getAsObject(key);
        // With nothing cached the list is empty, so drawIndicator's loop never runs and
        // lastBuyPrice and lastSellPrice keep whatever values they already had.
        if (points == null) {
            points = new ArrayList<>();
        } else {
            // Only when getNewTwoPoint returns exactly two beans are the last buy and sell prices
            // set and the pair posted on RxBus as a ValueEvent with code 86.
            List<IndexPointBean> beans = IndexPointBean.getNewTwoPoint(points);
            if (beans.size() == 2) {
                // The buy/sell type of the later bean decides the assignment: if it is BUY, its
                // price becomes the last buy price and the earlier bean's the last sell price;
                // otherwise the roles swap.
                if (beans.get(beans.size() - 1).getBs() == IndexPointBean.BSTYPE.BUY) {
                    lastBuyPrice = beans.get(beans.size() - 1).getPrice();
                    lastSellPrice = beans.get(beans.size() - 2).getPrice();
                } else {
                    lastBuyPrice = beans.get(beans.size() - 2).getPrice();
                    lastSellPrice = beans.get(beans.size() - 1).getPrice();
                }
                RxBus.getInstance().post(new ValueEvent(86, beans));
            }
        }
    }

    @Override
    public void setShowPriceLine(Boolean state) {
        // Takes effect on the next drawIndicator pass.
        this.lineEnabled = state;
    }

    /**
     * Compared with exact double equality against each point's price in drawIndicator to decide
     * which markers get a price line; both stay 0 until loadIndicatorData finds two beans.
     */
    double lastBuyPrice = 0;
    double lastSellPrice = 0;

    @Override
    public void setKlineData(List<KLineData> kLineData) {
        super.setKlineData(kLineData);
    }

    private double standardDeviation(List<KLineData> data, double meanValue) {
        double variance = 0;
        for (int i = 0; i < data.size(); i++) {
            variance += Math.pow(data.get(i).getClose() - meanValue, 2);
        }
        boolean flag = variance > 0 ? true : false;
        variance = Math.abs(variance);
        double standardDeviation = Math.sqrt(variance / indexType.param[1]);
        standardDeviation = flag ? standardDeviation : -standardDeviation;
        return standardDeviation;
    }

    private static double maxHighPrice(List<KLineData> data) {
        double maxPrice = 0;
        if (data != null && !data.isEmpty()) {
            maxPrice = data.get(0).getHighPrice();
            for (int i = 1; i < data.size(); i++) {
                maxPrice = Math.max(maxPrice, data.get(i).getHighPrice());
            }
        }
        return maxPrice;
    }

    private static double minLowPrice(List<KLineData> data) {
        double maxPrice = 0;
        if (data != null && !data.isEmpty()) {
            maxPrice = data.get(0).getLowPrice();
            for (int i = 1; i < data.size(); i++) {
                maxPrice = Math.min(maxPrice, data.get(i).getLowPrice());
            }
        }
        return maxPrice;
    }

    int firstColor;

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings settings,
                           int start, int number) {
        // The label array is rebuilt on each call before the base class draws it.
        labels = new String[]{"太极循环 "};
        super.drawLabels(canvas, data, settings, start, number);
    }

    private int iconWidth;
    private int iconHeight;
    private Bitmap buyUpIcon;
    private Bitmap sellUpIcon;
    private Bitmap buyDownIcon;
    private Bitmap sellDownIcon;
    private CacheManager imageCache;
    private ImageLoadListener imageListener;
    private DashPathEffect dashEffect;
    int[] colors7;


    /**
     * 画数据
     *
     * @param canvas canvas
     */
    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> kLineData, ChartSettings settings) {
        // Base drawing runs first; then either the restricted image or the markers are drawn,
        // never both.
        super.drawIndicator(canvas, kLineData, settings);
        // Restricted branch: the orientation is recorded for the placeholder choice, the image for
        // slot 10 is drawn, and no markers follow.
        if (IndexPermissionHelper.getInstance().isRestricted(10, settings)) {
            isLandscape = settings.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
            drawImageOrLoad(canvas, settings, IndexPermissionHelper.getInstance().getImageUrl(10, isLandscape, settings));
            return;
        }

        // Uses the shared settings paint; its style and stroke width are set here before the icons
        // are drawn with it.
        Paint paint = settings.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);

        settings.indicatorColors = colors;

        int kLineIndex = settings.startIndex;
        int pointIndex = 0;
        // The walk covers candles from startIndex up to startIndex + visibleCount or the data end,
        // whichever comes first. It assumes both candles and points are in ascending time order.
        boolean ava = kLineIndex < kLineData.size() && kLineIndex < settings.visibleCount + settings.startIndex;
        boolean bva = points.size() > 0;
        // K线与指标点按时间对齐，两者都有剩余时才继续
        while (ava && bva) {
            KLineData kLine = kLineData.get(kLineIndex);
            KlineIndicatData vol = points.get(pointIndex);
            // Merge step: a point older than the candle is skipped, a candle older than the point
            // is skipped, and equal times draw. For candle times 10, 20, 30 and point times 5, 20,
            // pointIndex moves past 5, kLineIndex moves past 10, and the point at 20 is drawn on
            // the second candle.
            if (kLine.getTime() > vol.getTime()) {
                pointIndex++;
            } else if (kLine.getTime() < vol.getTime()) {
                kLineIndex++;
            } else {
                KLineData tempkLine = kLineData.get(kLineIndex);
                // A matched point on the last candle of the data or of the visible window gets no
                // icon.
                if (kLineIndex < kLineData.size() - 1 && kLineIndex < settings.visibleCount + settings.startIndex - 1) {
                    // The icon centre sits 0.375 candle widths into its slot. With strokeLeft 0,
                    // strokeWidth 2, candleWidth 10 and the candle 3 slots after startIndex,
                    // offsetX = 2 + 30 + 3.75 = 35.75.
                    float offsetX = settings.strokeWidth + settings.strokeLeft + settings.candleWidth * (kLineIndex - settings.startIndex) + settings.candleWidth * 0.75f / 2f;
                    // offsetY1 is the screen y of the candle low and offsetY2 that of its high,
                    // both scaled from mainMinValue as set by updateRange.
                    float offsetY1 = settings.mainBottom - ((float) tempkLine.getLowPrice() - settings.mainMinValue) * settings.mainValueScale;
                    float offsetY2 = settings.mainBottom - ((float) tempkLine.getHighPrice() - settings.mainMinValue) * settings.mainValueScale;
                    try {
                        if (vol.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                            if (vol.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                // Buy point in an up trend: the icon hangs below the low, its top
                                // edge at the low's y.
                                RectF rectF = new RectF(offsetX - iconWidth / 2, offsetY1, offsetX + iconWidth / 2, offsetY1 + iconHeight);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyUpIcon, iconWidth, iconHeight), null, rectF, paint);
                                if (lineEnabled && lastBuyPrice == vol.getPrice())
                                    drawPriceLine(canvas, settings, offsetY1, vol.getPrice(), kLineIndex);
                            } else if (vol.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                // Buy point in a down trend: the icon sits above the high, its
                                // bottom edge at the high's y.
                                RectF rectF = new RectF(offsetX - iconWidth / 2, offsetY2 - iconHeight, offsetX + iconWidth / 2, offsetY2);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyDownIcon, iconWidth, iconHeight), null, rectF, paint);
                                if (lineEnabled && lastBuyPrice == vol.getPrice())
                                    drawPriceLine(canvas, settings, offsetY2, vol.getPrice(), kLineIndex);
                            }
                        } else if (vol.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
                            if (vol.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                                // Sell point in an up trend: the icon sits above the high.
                                RectF rectF = new RectF(offsetX - iconWidth / 2, offsetY2 - iconHeight, offsetX + iconWidth / 2, offsetY2);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellUpIcon, iconWidth, iconHeight), null, rectF, paint);
                                if (lineEnabled && lastSellPrice == vol.getPrice())
                                    drawPriceLine(canvas, settings, offsetY2, vol.getPrice(), kLineIndex);
                            } else if (vol.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                                // Sell point in a down trend: the icon hangs below the low.
                                RectF rectF = new RectF(offsetX - iconWidth / 2, offsetY1, offsetX + iconWidth / 2, offsetY1 + iconHeight);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellDownIcon, iconWidth, iconHeight), null, rectF, paint);
                                if (lineEnabled && lastSellPrice == vol.getPrice())
                                    drawPriceLine(canvas, settings, offsetY1, vol.getPrice(), kLineIndex);
                            }
                        }
                    } catch (Exception e) {
                        // A drawing failure for one point is logged and the walk goes on to the
                        // next point.
                        Logger.error(TAG, e.getMessage(), e);
                    }
                }
                // Only the point index advances after a match, so several points with the same
                // time all draw on the same candle.
                pointIndex++;
            }
            // Both flags are recomputed after every step, ending the loop as soon as either
            // sequence runs out.
            ava = kLineIndex < kLineData.size() && kLineIndex < settings.visibleCount + settings.startIndex;
            bva = pointIndex < points.size();
        }
    }

    /**
     * Draws a dashed horizontal line from the chart's left edge to the marker's candle centre at
     * height y, a dot there, and a rounded label at the left edge showing the price to two
     * decimals. It changes color, stroke, style and anti-aliasing on the shared settings paint,
     * and the paint keeps those settings after it returns.
     */
    private void drawPriceLine(Canvas canvas, ChartSettings settings, float y, double price, int kLineIndex) {
        Paint paint = settings.paint;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        paint.setStrokeWidth(1.0f);
        paint.setPathEffect(dashEffect);

        float offsetX = settings.strokeWidth + settings.strokeLeft + settings.candleWidth * (kLineIndex - settings.startIndex);
        float circleX = offsetX + settings.candleWidth * 0.75f / 2f;
        float lineX = circleX;
        canvas.drawLine(settings.strokeWidth + settings.strokeLeft, y, lineX, y, paint);
        // The path effect is cleared right after the line so the dot, the label box and later
        // draws with the shared paint are solid.
        paint.setPathEffect(null);

        paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        canvas.drawCircle(lineX, y, 6f, paint);

        settings.textPaint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        // The label box is the text width plus 10dp wide, and the text starts 5dp in from the
        // box's left edge.
        float minWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10f);
        paint.setColor(settings.lineColor);
        paint.setStrokeWidth(settings.lineWidth);
        paint.setAntiAlias(true);
        String value = NumberFormatter.getInstance().formatFixed(price, 2);

        // The box is axisWidth + 6 tall and centred on ry, and ry is clamped so the box stays
        // between the top of the plot and mainBottom. With axisWidth 20, topOffset 0, strokeWidth
        // 2 and y 10, the top would be 10 - 13 = -3, so ry becomes 2 + 13 = 15.
        float ry = y;
        if (ry - (settings.axisWidth + 6f) / 2 <= settings.topOffset + settings.strokeWidth) {
            ry = settings.topOffset + settings.strokeWidth + (settings.axisWidth + 6f) / 2;
        }
        if (ry + (settings.axisWidth + 6f) / 2 >= settings.mainBottom) {
            ry = settings.mainBottom - (settings.axisWidth + 6f) / 2;
        }

        float roundWidth = settings.textPaint.measureText(value);
        // The white fill is drawn first, then the highlight-colored outline; both helpers
        // reconfigure and return the same paint, so the order of these two calls sets the final
        // look.
        canvas.drawRoundRect(new RectF(settings.strokeLeft + settings.strokeWidth / 2, ry - (settings.axisWidth + 6f) / 2, settings.strokeLeft + settings.strokeWidth / 2 + roundWidth + minWidth, ry + (settings.axisWidth + 6f) / 2), 5, 5, toFillPaint(paint));
        canvas.drawRoundRect(new RectF(settings.strokeLeft + settings.strokeWidth / 2, ry - (settings.axisWidth + 6f) / 2, settings.strokeLeft + settings.strokeWidth / 2 + roundWidth + minWidth, ry + (settings.axisWidth + 6f) / 2), 5, 5, toStrokePaint(paint));
        settings.textPaint.setColor(colors7[0]);
        canvas.drawText(value, settings.strokeLeft + settings.strokeWidth / 2 + minWidth / 2, ry + settings.axisWidth / 2 - 3f, settings.textPaint);
    }

    /**
     * Mutates and returns the paint it is given.
     */
    protected Paint toStrokePaint(Paint paint) {
        paint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    protected Paint toFillPaint(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * Paints a white block over the area from midY - upChartInner to midY. It then draws the image
     * for url from the cache, or starts an asynchronous load whose listener draws a placeholder
     * and later caches the result.
     */
    private void drawImageOrLoad(Canvas canvas, ChartSettings settings, String url) {
        if (paint == null) {
            paint = new Paint();
        }
        float top, left, bottom, right;
        left = settings.strokeLeft;
        right = settings.strokeLeft + settings.getBottomValue();
        top = (settings.midY - settings.upChartInner);
        bottom = settings.midY;
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, paint);

        Bitmap bitmap = (Bitmap) imageCache.getAsObject(url);
        if (bitmap != null) {
            drawImage(canvas, settings, bitmap);
        } else {
            // The single listener keeps the latest canvas and settings, so callbacks draw on
            // whatever the most recent load request passed in.
            imageListener.setCanvas(canvas);
            imageListener.setChartState(settings);
            ImageLoader.getInstance().loadImage(url, imageListener);
        }
    }

    /**
     * Scales the bitmap to the plot width (getBottomValue minus the left and right stroke offsets)
     * by upChartInner and draws it with its top-left at strokeLeft, midY - upChartInner; failures
     * are logged.
     */
    public void drawImage(Canvas canvas, ChartSettings settings, Bitmap bitmap) {
        try {
            float top, left;
            left = settings.strokeLeft;
            top = (settings.midY - settings.upChartInner);
            Rect rect = new Rect(0, 0, (int) (settings.getBottomValue() - settings.strokeLeft - settings.strokeRight), (int) settings.upChartInner);
            Rect rect2 = new Rect((int) left, (int) top, (int) (settings.getBottomValue() - settings.strokeLeft - settings.strokeRight + left), (int) (settings.upChartInner + top));
            canvas.drawBitmap(
                    BitmapUtils2.resizeBitmap(bitmap, (int) (settings.getBottomValue() - settings.strokeLeft - settings.strokeRight), (int) settings.upChartInner),
                    rect,
                    rect2,
                    paint
            );
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * 计算范围
     *
     * @param kLineData kLineData
     */
    @Override
    public void updateRange(List<KLineData> kLineData, ChartSettings settings) {
        // startIndex must lie inside kLineData, since that first candle seeds both extremes and
        // the min and max.
        super.updateRange(kLineData, settings);
        settings.highExtreme = kLineData.get(settings.startIndex);
        settings.lowExtreme = kLineData.get(settings.startIndex);
        settings.mainMaxValue = (float) settings.highExtreme.getHighPrice();
        settings.mainMinValue = (float) settings.lowExtreme.getLowPrice();
        settings.highExtremeIndex = settings.startIndex;
        settings.lowExtremeIndex = settings.startIndex;
        float high = settings.mainMaxValue, low = settings.mainMinValue;
        for (int i = settings.startIndex; i < kLineData.size() && i < settings.visibleCount + settings.startIndex; i++) {
            KLineData kLine = kLineData.get(i);
            settings.mainMaxValue = (float) Math.max(settings.mainMaxValue, kLine.getHighPrice());
            settings.mainMinValue = (float) Math.min(settings.mainMinValue, kLine.getLowPrice());
            float newHigh = (float) Math.max(high, kLine.getHighPrice());
            // An extreme index moves only when a candle sets a strictly new high or low, so on
            // ties the earliest candle in the window stays the extreme; the comparisons use float
            // values.
            if (newHigh == (float) kLine.getHighPrice() && high != newHigh) {
                settings.highExtremeIndex = i;
                settings.highExtreme = kLineData.get(i);
            }
            float newLow = (float) Math.min(low, kLine.getLowPrice());
            if (newLow == (float) kLine.getLowPrice() && low != newLow) {
                settings.lowExtremeIndex = i;
                settings.lowExtreme = kLineData.get(i);
            }
            low = newLow;
            high = newHigh;
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int start, int number) {
        // The title is one fixed span in the single title color.
        String[] titles = new String[]{"太极循环"};
        return ToastUtils.getInstance().buildSpannable(titles, colors);
    }

    @NBSInstrumented
    class ImageLoadListener extends SimpleImageLoadingListener {
        Canvas canvas;
        ChartSettings chartState;


        public ImageLoadListener setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public ImageLoadListener setChartState(ChartSettings chartState) {
            this.chartState = chartState;
            return this;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            try {
                // The placeholder is decoded on every start and every failure and drawn through
                // drawImage with the stored canvas and settings.
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), isLandscape ? R.drawable.dy_placeholder_h : R.drawable.dy_placeholder_v);
                drawImage(canvas, chartState, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            try {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(), isLandscape ? R.drawable.dy_placeholder_h : R.drawable.dy_placeholder_v);
                drawImage(canvas, chartState, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                Logger.info(TAG, "onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
                // The bitmap is cached under its URI, the same key drawImageOrLoad looks up, and
                // the view is invalidated so the next draw finds it and draws it directly.
                imageCache.put(imageUri, loadedImage);
                chartState.view.postInvalidate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    }
}
