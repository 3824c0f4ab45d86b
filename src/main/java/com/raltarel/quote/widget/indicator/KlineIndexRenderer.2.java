// Out of the build (the pom excludes it; the README names it): the rest of the first commit's second version of
// KlineIndexRenderer, a KaiYuan (开元线) renderer built with a title, drawing buy/sell icons on the bars and its own
// locked-index image. KaiYuanIndicatorRenderer does that job in the build and nothing calls this constructor. Its
// price line (setShowPriceLine, the newest buy/sell prices, drawPriceLabel, styleStroke, styleFill) and
// setKlineData now stand in KlineIndexRenderer.java, which the code below still calls.
package com.raltarel.quote.widget.indicator;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.SpannableString;
import android.view.View;

import com.alrevel.common.cache.CacheManager;
import com.alrevel.common.cache.DataCache;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import quote.Klineindicat;

/**
 * K线买卖点指标绘制器，部分情况下直接显示图片
 */

public class KlineIndexRenderer extends IndexRenderer {

    private static final String TAG = "KyIndexRenderer";
    private String subtitle;
    private Paint backgroundPaint;
    private boolean landscape;
    private int markerWidth;
    private int markerHeight;

    private Bitmap buyUpBitmap;
    private Bitmap sellDownBitmap;
    private Bitmap sellMoreDownBitmap;
    private Bitmap buyNullUpBitmap;

    private String title;

    private CacheManager imageCache;
    private DataCache dataCache;
    private ImageLoadListener imageListener;


    /**
     * Reads the colour set and marker size once and decodes the four marker bitmaps here, so each
     * frame only resizes them. The title is kept for the label row and the spannable title.
     */
    public KlineIndexRenderer(IndexTypeBean indicatorType, String title) {
        super(indicatorType);
        this.colors = RaltaRelApplication.dataManager.kyColors;
        //注意这里width小于height
        markerWidth = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 14);
        markerHeight = ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 17);

        buyUpBitmap = BitmapFactory.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_more_up);
        sellDownBitmap = BitmapFactory.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_null_down);
        sellMoreDownBitmap = BitmapFactory.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_sell_more_down);
        buyNullUpBitmap = BitmapFactory.decodeResource(RaltaRelApplication.getInstance().getResources(), R.drawable.dy_buy_null_up);


        //图片缓存
        imageCache = CacheManager.getInstance(RaltaRelApplication.getInstance());
        dataCache = DataCache.getInstance(RaltaRelApplication.getInstance());
        imageListener = new ImageLoadListener();
        this.title = title;
    }



    @Override
    public void loadIndicatorData(ChartSettings chartSettings) {
        // The cache key joins the market, symbol, K-line type number and the KaiYuan2 type name,
        // so every symbol and period reads its own point list.
        String key = "cache_kline_indicat" + chartSettings.market + "." + chartSettings.symbol + chartSettings.klineType.getNumber() + Klineindicat.KlineIndicatType.KaiYuan2.name();
        points = (ArrayList<KlineIndicatData>) dataCache.get(key);
        // drawIndicator calls points.size() without a null check, so a missing cache entry becomes
        // an empty list. With an empty list, no markers are drawn.
        if (points == null) {
            points = new ArrayList<>();
        }
    }


    @Override
    public void drawLabels(Canvas canvas, List<KLineData> list, ChartSettings chart, int left, int top) {
        // The label row holds only the title and is rebuilt on each call before the base class
        // draws it.
        labels = new String[]{
                title
        };
        super.drawLabels(canvas, list, chart, left, top);
    }


    @Override
    public void drawIndicator(Canvas canvas, List<KLineData> list, ChartSettings chart) {
        super.drawIndicator(canvas, list, chart);
        // When the permission helper reports the chart restricted, the markers are not drawn. A
        // white block and an image are drawn instead, and the image URL depends on orientation.
        // landscape is kept in a field because ImageLoadListener.onLoadingFailed reads it later to
        // pick the placeholder.
        if (IndexPermissionHelper.getInstance().isRestricted(2, chart)) {
            landscape = chart.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
            drawCachedImage(canvas, chart, IndexPermissionHelper.getInstance().getImageUrl(2, landscape, chart));
            return;
        }
        Paint paint = chart.getPaint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2f);
        // The chart's price colours are set to this indicator's colours before drawing.
        chart.priceColors = colors;
        // i walks the visible bars and j walks the indicator points. The loop merges the two lists
        // by time, so it pairs them correctly only when both are in ascending time order.
        int i = chart.startIndex;
        int j = 0;
        boolean kEnenable = i < list.size() && i < chart.startIndex + chart.visibleCount;
        boolean cEnenable = points.size() > 0;
        while (kEnenable || cEnenable) {
            // Once one side is used up, the other is just stepped to its end so the loop can stop.
            // No drawing happens in these branches.
            if (kEnenable && !cEnenable) {
                i++;
                kEnenable = i < list.size() && i < chart.startIndex + chart.visibleCount;
                continue;
            } else if (cEnenable && !kEnenable) {
                j++;
                cEnenable = j < points.size();
                continue;
            }

            KLineData kItem = list.get(i);
            KlineIndicatData cItem = points.get(j);
            // A point older than the current bar is skipped, and a bar older than the current
            // point is skipped. Only equal times reach the drawing code.
            if (kItem.getTime() > cItem.getTime()) {
                j++;
                cEnenable = j < points.size();
                continue;
            } else if (kItem.getTime() < cItem.getTime()) {
                i++;
                kEnenable = i < list.size() && i < chart.startIndex + chart.visibleCount;
                continue;
            }
            KLineData kLineData = list.get(i);

            // No marker is drawn on the last bar of the list or on the last visible slot. The
            // matched point is still consumed below.
            if (i < list.size() - 1 && i < chart.startIndex + chart.visibleCount - 1) {
                // The candle body takes 75% of a slot, so this is the body's centre. For example,
                // with pointWidth 20 and i - startIndex = 3, x = leftOffset + border + 60 + 7.5.
                float startx = chart.leftOffset + chart.border + (chart.pointWidth) * (i - chart.startIndex) + chart.pointWidth * 0.75f / 2;

                // starty is the y of the bar's low and stopy the y of its high, measured up from
                // priceBottom. For example, with priceMin 100, low 102 and priceRatio 5, starty =
                // priceBottom - 10.
                float starty = (float) (chart.priceBottom - ((float) kLineData.getLowPrice() - chart.priceMin) * chart.priceRatio);
                float stopy = (float) (chart.priceBottom - ((float) kLineData.getHighPrice() - chart.priceMin) * chart.priceRatio);

                try {
                    // Each combination of buy/sell and direction picks its own bitmap. Up-trend
                    // buys and down-trend sells sit under the low (starty), and the other two sit
                    // over the high (stopy). A point with any other buy/sell or direction value
                    // draws nothing.
                    if (cItem.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
                        //买入
                        if (cItem.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            //涨  图标画在K线下方
                            RectF rectF = new RectF(startx - markerWidth / 2, starty, startx + markerWidth / 2, starty + markerHeight);
                            canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyUpBitmap, markerWidth, markerHeight), null, rectF, paint);
                            // The price label is drawn only on the point whose price equals
                            // exactly the newest buy price. Sell points compare with sellPrice
                            // instead.
                            if (highlightEnabled && buyPrice == cItem.getPrice()) {
                                //画高亮线
                                drawPriceLabel(canvas, chart, starty, cItem.getPrice(), i);
                            }
                        } else if (cItem.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                            //跌  图标画在K线上方
                            RectF rectF = new RectF(startx - markerWidth / 2, stopy - markerHeight, startx + markerWidth / 2, stopy);
                            canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellMoreDownBitmap, markerWidth, markerHeight), null, rectF, paint);
                            if (highlightEnabled && buyPrice == cItem.getPrice()) {
                                //画高亮线
                                drawPriceLabel(canvas, chart, stopy, cItem.getPrice(), i);
                            }
                        }
                    } else if (cItem.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
                        //卖出
                        if (cItem.getDirection() == Klineindicat.TrendDirection.TrendDown.getNumber()) {
                            //跌  图标画在K线下方
                            RectF rectF = new RectF(startx - markerWidth / 2, starty, startx + markerWidth / 2, starty + markerHeight);
                            canvas.drawBitmap(BitmapUtils2.resizeBitmap(buyNullUpBitmap, markerWidth, markerHeight), null, rectF, paint);
                            if (highlightEnabled && sellPrice == cItem.getPrice()) {
                                //画高亮线
                                drawPriceLabel(canvas, chart, starty, cItem.getPrice(), i);
                            }
                        } else if (cItem.getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber()) {
                            //涨  图标画在K线上方
                            RectF rectF = new RectF(startx - markerWidth / 2, stopy - markerHeight, startx + markerWidth / 2, stopy);
                            canvas.drawBitmap(BitmapUtils2.resizeBitmap(sellDownBitmap, markerWidth, markerHeight), null, rectF, paint);
                            if (highlightEnabled && sellPrice == cItem.getPrice()) {
                                //画高亮线
                                drawPriceLabel(canvas, chart, stopy, cItem.getPrice(), i);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // A failure while resizing or drawing one marker is logged, and the loop moves
                    // on to the next point.
                    Logger.error(TAG, exception.getMessage(), exception);
                }
            }


            //   设置标志位
            j++;
            kEnenable = i < list.size() && i < chart.visibleCount + chart.startIndex;
            cEnenable = j < points.size();
        }


    }


    /**
     * A single instance is reused for every load. Each request overwrites canvas and
     * mChartSettings, so callbacks use whatever the latest drawCachedImage call stored.
     */
    class ImageLoadListener extends SimpleImageLoadingListener {
        Canvas canvas;
        ChartSettings mChartSettings;

        public ImageLoadListener setCanvas(Canvas canvas) {
            this.canvas = canvas;
            return this;
        }

        public ImageLoadListener setChart(ChartSettings mChartSettings) {
            this.mChartSettings = mChartSettings;
            return this;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // On failure, a placeholder chosen by the last orientation seen in drawIndicator is
            // drawn onto the stored canvas.
            Bitmap bitmap = BitmapFactory.decodeResource(RaltaRelApplication.getInstance().getResources(), landscape ? R.drawable.ky_placeholder_h : R.drawable.ky_placeholder_v);
            drawBitmap(canvas, mChartSettings, bitmap);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                Logger.info(TAG, "onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
                // A loaded image is cached under its URI and the view is invalidated. The next
                // restricted draw then finds it in imageCache and draws it directly instead of
                // loading again.
                imageCache.put(imageUri, loadedImage);
                mChartSettings.view.postInvalidate();
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            Logger.error(TAG, "onLoadingCancelled");
        }
    }

    /**
     * Paints the area white from border to border + getBottomValue() and from areaTop to
     * areaBottom, so the bars don't show through. Then it either draws the cached bitmap or starts
     * an asynchronous load that repaints through the listener.
     */
    private void drawCachedImage(Canvas canvas, ChartSettings chart, String imageUrl) {
        // The background paint is created on first use only and then reused.
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
        }
        float offsetTop = chart.areaTop;
        float offsetBottom = chart.areaBottom;
        float offsetLeft = chart.border;
        float offsetRight = chart.border + chart.getBottomValue();
        backgroundPaint.setColor(Color.WHITE);
        canvas.drawRect(offsetLeft, offsetTop, offsetRight, offsetBottom, backgroundPaint);


        Bitmap bitmap = (Bitmap) imageCache.get(imageUrl);
        if (bitmap != null) {
            drawBitmap(canvas, chart, bitmap);
        } else {
            imageListener.setCanvas(canvas);
            imageListener.setChart(chart);
            ImageLoader.getInstance().loadImage(imageUrl, imageListener);
        }
    }


    public void drawBitmap(Canvas mCanvas, ChartSettings chart, Bitmap bitmap) {
        try {
            float offsetTop = chart.areaTop;
            float offsetLeft = chart.border;
            // The bitmap is scaled to the area width minus border and rightOffset, and to
            // getAreaF() in height. It is drawn with its top-left at (border, areaTop). For
            // example, with getBottomValue 1000, border 10 and rightOffset 50, the image is 940 px
            // wide and spans x 10 to 950.
            Rect rect1 = new Rect(0, 0, (int) (chart.getBottomValue() - chart.border - chart.rightOffset), (int) chart.getAreaF());
            Rect rect2 = new Rect((int) offsetLeft, (int) offsetTop,
                    (int) (chart.getBottomValue() - chart.border - chart.rightOffset + offsetLeft), (int) (chart.getAreaF() + offsetTop));
            mCanvas.drawBitmap(BitmapUtils2.resizeBitmap(bitmap, (int) (chart.getBottomValue() - chart.border - chart.rightOffset), (int) chart.getAreaF()), rect1, rect2, chart.linePaint);
        } catch (Exception exception) {
            // Resize or draw errors are logged so a bad image does not break the frame.
            Logger.error(TAG, exception.getMessage(), exception);
        }
    }


    @Override
    public void updateRange(List<KLineData> list, ChartSettings chart) {
        // The price range from the base class is replaced here by the visible bars' highs and
        // lows. startIndex must be a valid index, because list.get(startIndex) runs before the
        // loop.
        super.updateRange(list, chart);
        chart.highestItem = list.get(chart.startIndex);
        chart.lowestItem = list.get(chart.startIndex);
        chart.priceMax = (float) chart.highestItem.getHighPrice();
        chart.priceMin = (float) chart.lowestItem.getLowPrice();
        chart.highestIndex = chart.startIndex;
        chart.lowestIndex = chart.startIndex;
        float mHighPriceMax = chart.priceMax;
        float mLowPriceMin = chart.priceMin;

        for (int i = chart.startIndex; i < list.size() && i < chart.startIndex + chart.visibleCount; i++) {
            KLineData item = list.get(i);

            chart.priceMax = (float) Math.max(chart.priceMax, item.getHighPrice());
            chart.priceMin = (float) Math.min(chart.priceMin, item.getLowPrice());

            // The highest item changes only when a bar's high beats the running maximum strictly,
            // so ties keep the earliest bar. For example, with highs 10, 12, 12, highestIndex
            // points at the first 12. Lows work the same way.
            float newHighPriceMax = (float) Math.max(mHighPriceMax, item.getHighPrice());
            if (newHighPriceMax == (float) item.getHighPrice() && mHighPriceMax != newHighPriceMax) {
                //最大价格位置
                chart.highestItem = item;
                chart.highestIndex = i;
            }

            float newLowPriceMin = (float) Math.min(mLowPriceMin, item.getLowPrice());
            if (newLowPriceMin == (float) item.getLowPrice() && mLowPriceMin != newLowPriceMin) {
                //最小价格位置
                chart.lowestItem = item;
                chart.lowestIndex = i;
            }

            mHighPriceMax = newHighPriceMax;
            mLowPriceMin = newLowPriceMin;
        }
    }


    @Override
    public SpannableString buildTitle(List<KLineData> list, int mCrosshairIndex, int priceScale) {
        // The title is a single text coloured from this indicator's colour set.
        String[] texts = new String[]{
                title
        };

        return ToastUtils.getInstance().getColorSpannable(texts, colors);
    }

    @Override
    public int initParams() {
        return super.initParams();
    }
}
