/*
 * Draws buy and sell signal icons for the BoDuanWang indicator on the main price chart, using
 * signal points that loadIndicatorData reads from the local cache and then matching them to
 * candles by time. loadIndicatorData must run first, since it fills the inherited points list and
 * records the newest buy and sell prices; it also posts the latest one or two points on RxBus as
 * event 86. When the permission helper marks the indicator restricted, drawIndicator draws a
 * background image instead of the signals. That image comes from the cache or is fetched through
 * ImageLoader, whose listener draws a placeholder and then triggers a redraw once the image is
 * cached. updateRange sets the main price range and the extreme candles from the visible bars.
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
import android.util.Log;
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
public class BoDuanWangRenderer extends IndexRenderer {
    private static final String TAG = "BDWIndexRenderer";
    /**
     * Set on each restricted draw from the screen orientation, and read by the load listener to
     * choose the landscape or portrait placeholder.
     */
    private boolean horizontal;
    private Paint bgPaint = new Paint();
    private boolean showLastPrice = false;
    /**
     * Prices of the newest buy and sell points, filled by loadIndicatorData and compared with each
     * drawn point's price to decide where drawPriceLine runs.
     */
    double lastBuyPrice = 0, lastSellPrice = 0;
    private int iconWidth, iconHeight;
    private Bitmap buyMoreUpBitmap, sellNullDownBitmap, sellMoreDownBitmap, buyNullUpBitmap;
    /**
     * The same cache instance holds both the indicator points lists and the downloaded background
     * bitmaps, each under its own key.
     */
    private CacheManager cache;
    /**
     * A single listener is shared by every background load, so a later load replaces the canvas
     * and settings that an earlier pending load would draw into.
     */
    private BackgroundLoadListener loadListener;
    private DashPathEffect dashEffect;
    int primaryColor;
    /**
     * Index 0 is the highlight text colour, used for the price label text in drawPriceLine.
     */
    int[] colors2;

    public BoDuanWangRenderer(IndexTypeBean indexType) {
        super(indexType);
        colors = new int[]{RaltaRelApplication.dataManager.titleTextColor};
        // The signal icon box is 10 dp wide and 13 dp tall, and each icon is rescaled to that size
        // when drawn.
        iconWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10f);
        iconHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 13f);
        // The four signal bitmaps are decoded once per renderer and reused on every draw.
        buyMoreUpBitmap = NBSBitmapFactoryInstrumentation
                .decodeResource(RaltaRelApplication.getInstance().getResources(),
                        R.drawable.dy_buy_more_up);
        sellNullDownBitmap = NBSBitmapFactoryInstrumentation
                .decodeResource(RaltaRelApplication.getInstance().getResources(),
                        R.drawable.dy_sell_null_down);
        sellMoreDownBitmap = NBSBitmapFactoryInstrumentation
                .decodeResource(RaltaRelApplication.getInstance().getResources(),
                        R.drawable.dy_sell_more_down);
        buyNullUpBitmap = NBSBitmapFactoryInstrumentation
                .decodeResource(RaltaRelApplication.getInstance().getResources(),
                        R.drawable.dy_buy_null_up);
        cache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        loadListener = new BackgroundLoadListener();
        // Dash pattern with 1.5 dp on and 1.5 dp off, applied only while the price line is drawn.
        dashEffect = new DashPathEffect(new float[]{
                ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f),
                ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f)
        }, 0);
        primaryColor = RaltaRelApplication.dataManager.highlightTextColor;
        colors2 = new int[]{primaryColor, RaltaRelApplication.dataManager.secondaryTextColor};
    }

    @Override
    public void loadIndicatorData(ChartSettings cs) {
        // The key joins the prefix, quote code, ".", market, period number and indicator type name
        // with no other separators, so each instrument and period has its own cached list.
        String key = "cache_kline_indicat" + cs.quoteCode + "." + cs.market +
                cs.periodType.getNumber() + Klineindicat.KlineIndicatType.BoDuanWang.name();
        // The cached object is cast without a check, so a non-list stored under this key would
        // throw here; a missing entry becomes an empty list and nothing is posted.
        points = (List<KlineIndicatData>) cache.getAsObject(key);
        if (points == null) {
            points = new ArrayList<>();
        } else {
            // The last point is read first and the second-to-last second, so when both are of the
            // same type the older point's price is the one kept; values not set here keep whatever
            // earlier loads left.
            if (points.size() >= 2) {
                if (points.get(points.size() - 1).getBuySell() ==
                        Klineindicat.BuySellType.BuyPoint.getNumber()) {
                    lastBuyPrice = points.get(points.size() - 1).getPrice();
                } else {
                    lastSellPrice = points.get(points.size() - 1).getPrice();
                }
                if (points.get(points.size() - 2).getBuySell() ==
                        Klineindicat.BuySellType.BuyPoint.getNumber()) {
                    lastBuyPrice = points.get(points.size() - 2).getPrice();
                } else {
                    lastSellPrice = points.get(points.size() - 2).getPrice();
                }
                RxBus.getInstance().post(new ValueEvent
                        (86,
                                points.subList(points.size() - 2, points.size())));//发送最后两条数据
            }
        }
        // A single point is handled separately because the two-point block above needs at least
        // two entries; in that case the whole one-element list is posted.
        if (points.size() == 1) {//一条数据特殊处理
            if (points.get(0).getBuySell() ==
                    Klineindicat.BuySellType.BuyPoint.getNumber()) {
                lastBuyPrice = points.get(0).getPrice();
            } else {
                lastSellPrice = points.get(0).getPrice();
            }
            RxBus.getInstance().post(new ValueEvent
                    (86, points));
        }
    }

    @Override
    public void setKlineData(List<KLineData> kLineDataList) {
        super.setKlineData(kLineDataList);
    }

    @Override
    public void drawLabels(Canvas canvas, List<KLineData> data, ChartSettings cs, int position, int independentColor) {
        labels = new String[]{"波段王 "};
        super.drawLabels(canvas, data, cs, position, independentColor);
    }

    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> list, ChartSettings cs) {
        super.drawIndicator(canvas, list, cs);
        // When isRestricted(9, cs) is true, only the white box and background image are drawn and
        // no signal icons are drawn.
        if (IndexPermissionHelper.getInstance().isRestricted(9, cs)) {
            horizontal = cs.context.getResources()
                    .getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
            drawBackground(canvas, cs, IndexPermissionHelper.getInstance().getImageUrl
                    (9, horizontal, cs));
            return;
        }
        Paint paint = cs.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);
        cs.indicatorColors = colors;
        //end 处理用户权限相关
        int i = cs.startIndex;
        // flag is true while i is inside both the list and the visible window; flag2 is true while
        // points remain, so the walk ends as soon as either runs out.
        boolean flag = i < list.size() && i < cs.visibleCount + cs.startIndex;
        int k = 0;
        boolean flag2 = points.size() > 0;
        // K线与指标点按时间对齐，任一方遍历完即结束
        while (flag && flag2) {
            KLineData kData = list.get(i);
            KlineIndicatData indicatData = points.get(k);
            // This two-pointer walk assumes both lists are in ascending time order: whichever side
            // has the earlier time moves forward.
            if (kData.getTime() > indicatData.getTime()) {
                k++;
            } else if (kData.getTime() < indicatData.getTime()) {
                i++;
            } else {
                Log.e(TAG, "renderIndex: " + kData.getTime() + " "
                        + indicatData.getTime());
                // On a time match only k advances, so several points with the same time all draw
                // on the same candle before i moves on.
                KLineData data = list.get(i);
                // The last candle of the list and the last visible slot get no icon.
                if (i < list.size() - 1 && i < cs.visibleCount + cs.startIndex - 1) {
                    // The candle centre is taken from i's offset from startIndex, using the same
                    // 0.375 candle-width inset as the candle bodies.
                    float x = (cs.strokeWidth + cs.strokeLeft + cs.candleWidth * (i - cs.startIndex) +
                            cs.candleWidth * 0.75f / 2);
                    // down is the y of the candle's low and up is the y of its high, found by the
                    // same linear mapping of mainMinValue to mainBottom.
                    float down = (float) (cs.mainBottom
                            - ((float) data.getLowPrice() - cs.mainMinValue)
                            * cs.mainValueScale);
                    float up = (float) (cs.mainBottom - ((float) data.getHighPrice() - cs.mainMinValue)
                            * cs.mainValueScale);
                    try {
                        // Buy with an uptrend draws below the low, and buy with a downtrend draws
                        // above the high; points whose buy/sell value matches neither type draw
                        // nothing.
                        if (indicatData.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {//买点
                            if (indicatData.getDirection() ==
                                    Klineindicat.TrendDirection.TrendUp.getNumber()) {//上升趋势
                                RectF buy = new RectF(x - iconWidth / 2, down,
                                        x + iconWidth / 2, down + iconHeight);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyMoreUpBitmap, iconWidth, iconHeight), null, buy, paint);
                                if (showLastPrice && lastBuyPrice == indicatData.getPrice()) {
                                    drawPriceLine(canvas, cs, down, indicatData.getPrice(), i);
                                }
                            } else if (indicatData.getDirection() ==
                                    Klineindicat.TrendDirection.TrendDown.getNumber()) {//下跌趋势
                                RectF buy2 = new RectF(x - iconWidth / 2, up - iconHeight,
                                        x + iconWidth / 2, up);
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellMoreDownBitmap, iconWidth, iconHeight), null, buy2, paint);
                                if (showLastPrice && lastBuyPrice == indicatData.getPrice()) {
                                    drawPriceLine(canvas, cs, up, indicatData.getPrice(), i);
                                }
                            }
                        } else if (indicatData.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {//卖点
                            // Sell with an uptrend draws above the high, and sell with a downtrend
                            // draws below the low.
                            if (indicatData.getDirection() ==
                                    Klineindicat.TrendDirection.TrendUp.getNumber()) {//上升趋势
                                RectF buy2 = new RectF(x - iconWidth / 2, up - iconHeight,
                                        x + iconWidth / 2, up);//绘制在最高点时y值为顶部值减去图片高度
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellNullDownBitmap, iconWidth, iconHeight), null, buy2, paint);
                                if (showLastPrice && lastSellPrice == indicatData.getPrice()) {
                                    drawPriceLine(canvas, cs, up, indicatData.getPrice(), i);
                                }
                            } else if (indicatData.getDirection() ==
                                    Klineindicat.TrendDirection.TrendDown.getNumber()) {//下跌趋势
                                RectF buy = new RectF(x - iconWidth / 2, down,
                                        x + iconWidth / 2, down + iconHeight);//这里y值不变，最低点则为起始点
                                canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyNullUpBitmap, iconWidth, iconHeight), null, buy, paint);
                                if (showLastPrice && lastSellPrice == indicatData.getPrice()) {
                                    drawPriceLine(canvas, cs, down, indicatData.getPrice(), i);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A failure drawing one point is logged and the walk continues with the
                        // next point.
                        Logger.error(TAG, e.getMessage(), e);

                    }
                }
                k++;
            }
            flag = i < list.size() && i < cs.visibleCount + cs.startIndex;
            flag2 = k < points.size();
        }
    }

    /**
     * 绘制最后一条价格模拟线
     */
    private void drawPriceLine(Canvas canvas, ChartSettings cs, float y, double lastPrice, int i) {
        // cs.paint is shared. This method leaves it with stroke style, priceLineColor and
        // stroke width 2, so later users must set their own state.
        Paint paint = cs.paint;
        // The dashed line runs from the chart's left edge to the candle centre at height y.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
        paint.setStrokeWidth(1);
        paint.setPathEffect(dashEffect);
        float startX = cs.strokeWidth + cs.strokeLeft + cs.candleWidth * (i - cs.startIndex);
        float x = (startX + cs.candleWidth * 0.75f / 2);
        float stopX = cs.strokeWidth + cs.strokeLeft;
        canvas.drawLine(stopX, y, x, y, paint);
        paint.setPathEffect(null);
        //绘制小圆点
        paint.setColor(RaltaRelApplication.dataManager.crossLineColor);
        paint.setAntiAlias(true);
        paint.setAlpha(255);
        canvas.drawCircle(x, y, 6, paint);
        cs.textPaint.setColor(RaltaRelApplication.dataManager.highlightTextColor);
        float padding = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 10f);
        paint.setColor(cs.lineColor);
        paint.setStrokeWidth(cs.lineWidth);
        paint.setAntiAlias(true);
        String text = NumberFormatter.getInstance().formatFixed(lastPrice, 2);
        // The label box is axisWidth+6 tall and centred on y. Example: with axisWidth 20 the
        // half-height is 13, and with topOffset 10, strokeWidth 2 and y=20, 7 ≤ 12, so y becomes
        // 25.
        if ((y - (cs.axisWidth + 6f) / 2f) <= (cs.topOffset + cs.strokeWidth)) {//超出上边界时贴边绘制
            y = cs.topOffset + cs.strokeWidth + (cs.axisWidth + 6f) / 2f;
        }
        if (((cs.axisWidth + 6f) / 2f + y) >= cs.mainBottom) {//超出下边界时贴边绘制
            y = cs.mainBottom - (cs.axisWidth + 6f) / 2f;
        }
        // The box width is the measured text width plus the 10 dp padding, and the text starts
        // half that padding in from the box's left edge.
        float startCenter = cs.textPaint.measureText(text);
        // The box is filled white first and then outlined, so the outline is drawn on top of the
        // fill.
        canvas.drawRoundRect(new RectF(cs.strokeLeft + cs.strokeWidth / 2f, y - (cs.axisWidth + 6f) / 2f,
                cs.strokeLeft + cs.strokeWidth / 2f + startCenter + padding, y + (cs.axisWidth + 6f) / 2f), 5, 5, applyFillStyle(paint));
        canvas.drawRoundRect(new RectF(cs.strokeLeft + cs.strokeWidth / 2f, y - (cs.axisWidth + 6f) / 2f,
                cs.strokeLeft + cs.strokeWidth / 2f + startCenter + padding, y + (cs.axisWidth + 6f) / 2f), 5, 5, applyStrokeStyle(paint));
        cs.textPaint.setColor(colors2[0]);
        canvas.drawText(
                text,
                cs.strokeLeft + cs.strokeWidth / 2f + padding / 2,
                y + (cs.axisWidth) / 2f - 3, cs.textPaint);
    }


    /**
     * Both style helpers change the given paint and return that same object, so they can be passed
     * directly as the draw argument.
     */
    protected Paint applyStrokeStyle(Paint paint) {
        paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    protected Paint applyFillStyle(Paint paint) {
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2f);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    /**
     * 绘制背景图
     */
    private void drawBackground(Canvas canvas, ChartSettings cs, String imageUrl) {
        // The background is a white box spanning from midY-upChartInner to midY, with the image
        // drawn over it if one is available.
        if (bgPaint == null) {
            bgPaint = new Paint();
        }
        float top = (cs.midY - cs.upChartInner);
        float left = cs.strokeLeft;
        float bottom = cs.midY;
        float right = cs.strokeLeft + cs.getBottomValue();
        bgPaint.setColor(Color.WHITE);
        canvas.drawRect(left, top, right, bottom, bgPaint);
        // A bitmap cached under the image URL is drawn at once; otherwise the image is requested,
        // and the listener redraws after it is cached.
        Bitmap bitmap = (Bitmap) cache.getAsObject(imageUrl);
        if (bitmap != null) {
            drawBitmapScaled(canvas, cs, bitmap);
        } else {
            loadListener.setCanvas(canvas);
            loadListener.setGraph(cs);
            ImageLoader.getInstance()
                    .loadImage(imageUrl, loadListener);
        }
    }

    public void drawBitmapScaled(Canvas canvas, ChartSettings cs, Bitmap bitmap) {
        try {
            // The bitmap is resized to the drawing area, and then its full size is copied 1:1 to
            // that area. Example: getBottomValue 1000, strokeLeft 40 and strokeRight 20 give a
            // 940-pixel-wide area at x=40.
            float top = (cs.midY - cs.upChartInner);
            float left = cs.strokeLeft;
            Rect src = new Rect(0, 0, (int) (cs.getBottomValue() - cs.strokeLeft - cs.strokeRight)
                    , (int) (cs.upChartInner));
            Rect dst = new Rect((int) left, (int) top,
                    (int) (cs.getBottomValue() - cs.strokeLeft - cs.strokeRight + left), (int) (cs.upChartInner +
                    top));
            canvas.drawBitmap(BitmapUtils2.resizeBitmap(bitmap,
                    (int) (cs.getBottomValue() - cs.strokeLeft - cs.strokeRight), (int) (cs.upChartInner)), src, dst, bgPaint);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);

        }
    }

    @NBSInstrumented
    class BackgroundLoadListener extends SimpleImageLoadingListener {
        ChartSettings graph;

        Canvas canvas;

        public BackgroundLoadListener setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public BackgroundLoadListener setGraph(ChartSettings graph) {
            this.graph = graph;
            return this;
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The placeholder is drawn onto the canvas saved by the last drawBackground call,
            // picked by the orientation of the last restricted draw.
            try {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance()
                        .getResources(), horizontal ? R.drawable.dy_placeholder_h :
                        R.drawable.dy_placeholder_v);
                drawBitmapScaled(canvas, graph, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            try {
                Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance()
                        .getResources(), horizontal ? R.drawable.dy_placeholder_h :
                        R.drawable.dy_placeholder_v);
                drawBitmapScaled(canvas, graph, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                Logger.log(TAG, "onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
                // The bitmap is stored under the same URL key that drawBackground checks, and the
                // invalidate causes the next draw to find it there.
                cache.put(imageUri, loadedImage);
                graph.view.postInvalidate();
            }
        }
    }

    @Override
    public void updateRange(List<KLineData> list, ChartSettings cs) {
        super.updateRange(list, cs);
        // The range starts from the first visible candle, which requires startIndex to be a valid
        // index into the list.
        cs.highExtreme = list.get(cs.startIndex);
        cs.lowExtreme = list.get(cs.startIndex);
        cs.mainMaxValue = (float) cs.highExtreme.getHighPrice();
        cs.mainMinValue = (float) cs.lowExtreme.getLowPrice();
        cs.highExtremeIndex = cs.startIndex;
        cs.lowExtremeIndex = cs.startIndex;
        float maxHigh = cs.mainMaxValue;
        float minLow = cs.mainMinValue;
        for (int j = cs.startIndex; j < list.size() && j < cs.visibleCount + cs.startIndex; j++) {
            KLineData data = list.get(j);
            cs.mainMaxValue = (float) Math
                    .max(cs.mainMaxValue, data.getHighPrice());
            cs.mainMinValue = (float) Math
                    .min(cs.mainMinValue, data.getLowPrice());
            float newMaxHigh = (float) Math
                    .max(maxHigh, data.getHighPrice());
            // The extreme candle moves only when a strictly higher high appears, so ties keep the
            // earliest candle. Example: highs 10, 12, 12 give the index of the first 12; the
            // comparison is done in float precision.
            if (newMaxHigh == (float) data.getHighPrice() && maxHigh != newMaxHigh) {
                cs.highExtreme = data;
                cs.highExtremeIndex = j;
            }
            float newMinLow = (float) Math
                    .min(minLow, data.getLowPrice());
            // The low side follows the same rule, keeping the earliest of any equal lows.
            if (newMinLow == (float) data.getLowPrice() && minLow != newMinLow) {
                cs.lowExtreme = data;
                cs.lowExtremeIndex = j;
            }
            maxHigh = newMaxHigh;
            minLow = newMinLow;
        }
    }

    @Override
    public SpannableString buildTitle(List<KLineData> data, int position, int independentColor) {
        String[] values = new String[]{
                "波段王"};
        // The title is one fixed text in the single title colour.
        return ToastUtils.getInstance().buildSpannable(values, colors);
    }

    @Override
    public int initParams() {
        super.initParams();
        // Five limits and defaults are set, and saved parameters are replaced by a copy of the
        // defaults unless exactly five exist.
        indexType.setParamMax(new int[]{12, 1, 2, 4, 8});
        indexType.setParamMin(new int[]{2, 1, 1, 1, 1});
        indexType.setDefaultParam(new int[]{100, 100, 100, 100, 100});
        if (indexType.param == null || indexType.param.length != 5) {
            indexType.param = indexType.defaultParam.clone();
        }
        // Returns 0 where BiasRenderer returns a layout resource.
        return 0;
    }
}
