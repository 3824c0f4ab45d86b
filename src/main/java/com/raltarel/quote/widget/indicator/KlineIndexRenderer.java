/*
 * Draws a signal indicator on the upper price panel of a candlestick chart. It paints tinted trend
 * bands behind the candles and a coloured dot at each signal point, with a boxed price and signal
 * label. It can also draw a dashed price line to the latest buy and sell prices. loadIndicatorData
 * reads the signal points from a cache and sets the two highlight prices that drawMarker compares
 * against, and drawIndicator draws nothing while points is null. updateRange sets the price range
 * and scale that drawMarker and drawSignalLabel use to turn prices into y. When access is
 * restricted, drawIndicator paints a remote image instead, fetched asynchronously through
 * ImageListener, which caches the result and asks for a redraw.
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
import android.graphics.Typeface;
import android.os.Build;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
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

import java.text.DecimalFormat;
import java.util.List;

import quote.Klineindicat;

public class KlineIndexRenderer extends IndexRenderer {

  private static final String TAG = "QkIndexRenderer";
  /**
   * Maps a point's trend value to a translucent band fill; 0 maps to transparent, which fillRect
   * skips, so a band with no trend paints nothing.
   */
  private static final ImmutableMap<Integer,Integer> TREND_COLORS =
      new ImmutableMap.Builder<Integer,Integer>()
          .put(3,Color.parseColor("#332E3033")).put(1,Color.parseColor("#44EF5350"))
          .put(2,Color.parseColor("#4466BB6A")).put(0,Color.TRANSPARENT)
          .build();

  /**
   * Dot colour keyed by whether the signal's code is 1 or 3 (OPENMORE or BUYMORE): true gives red,
   * false green.
   */
  private static final ImmutableMap<Boolean,Integer> DIRECTION_COLORS =
      new ImmutableMap.Builder<Boolean,Integer>().put(true,Color.parseColor("#ff4d4d"))
          .put(false,Color.parseColor("#54c745")).build();

  private CacheManager dataCache;
  private ImageListener imageListener;
  /**
   * Used by fillRect only on API levels below JELLY_BEAN_MR2.
   */
  Paint fillPaint = new Paint();
  private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float circleRadius = 6;
  private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private float borderWidth = 5;
  private Paint labelPaint = new Paint();
  private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private Paint linePaint = new Paint();
  private Paint bitmapPaint = new Paint();
  private Paint backgroundPaint = new Paint();
  /**
   * Set from the configuration in drawIndicator just before drawImage runs; ImageListener reads it
   * later to choose the landscape or portrait placeholder.
   */
  private boolean isLandscape;
  /**
   * Together with placeholderBitmap, records the last URL that failed, so drawImage shows the
   * placeholder for it instead of requesting it again.
   */
  private String failedImageUrl;
  private Bitmap placeholderBitmap;
  //是否画线
  private boolean highlightEnabled = false;

  //买入/卖出 价格
  double buyPrice = 0;
  /**
   * Both prices are set by loadIndicatorData and compared to a point's price with exact double
   * equality in drawMarker, so only a point holding that same value gets the highlight line.
   */
  double sellPrice = 0;
  int highlightColor;
  /**
   * Only index 0, equal to highlightColor, is read, as the price tag's text colour.
   */
  int[] colors6;
  //画线
  DashPathEffect dashEffect;//虚线样式
  /**
   * Box and leader-line colour per signal: OPENMORE and BUYMORE red, OPENNULL and BUYNULL green,
   * matching the dot colours in DIRECTION_COLORS.
   */
  private static ImmutableMap<SignalType,Integer> SIGNAL_COLORS = new ImmutableMap.Builder<SignalType,Integer>()
      .put(SignalType.OPENMORE,Color.parseColor("#ff4d4d")).put(SignalType.OPENNULL,Color.parseColor("#54c745"))
      .put(SignalType.BUYMORE,Color.parseColor("#ff4d4d")).put(SignalType.BUYNULL,Color.parseColor("#54c745"))
      .build();

  public KlineIndexRenderer(IndexTypeBean indexType) {

    super(indexType);

    // Single title colour, used by buildTitle.
    colors = new int[] {
        RaltaRelApplication.dataManager.titleTextColor
    };
    borderPaint.setColor(Color.WHITE);
    borderPaint.setAntiAlias(true);
    borderPaint.setStrokeWidth(borderWidth);
    circlePaint.setAntiAlias(true);
    textPaint.setColor(Color.WHITE);
    textPaint.setTypeface(Typeface.DEFAULT_BOLD);
    labelPaint.setColor(Color.GREEN);
    labelPaint.setAntiAlias(true);
    linePaint.setAntiAlias(true);
    // The same cache holds the indicator points read in loadIndicatorData and the downloaded
    // images that ImageListener writes and drawImage reads.
    dataCache = CacheManager.getInstance(RaltaRelApplication.getInstance());
    imageListener = new ImageListener();
    // Dash and gap of 1.5dp each, applied only while drawPriceLabel draws its horizontal line.
    dashEffect = new DashPathEffect(new float[]{ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f),
            ToastUtils.getInstance().dp2px(RaltaRelApplication.getInstance(), 1.5f)}, 0);
    highlightColor = RaltaRelApplication.dataManager.titleTextColor;
    colors6 = new int[]{
            highlightColor,
            RaltaRelApplication.dataManager.secondaryTextColor
    };

  }

  @Override public void loadIndicatorData(ChartSettings settings) {

    // The key combines quote code, market, period number and indicator type name, so each
    // instrument and period has its own cached list; market and period number are joined with no
    // separator.
    String cacheKey = "cache_kline_indicat" + settings.quoteCode + "." + settings.market + settings.periodType.getNumber() + Klineindicat.KlineIndicatType.QianKunTui.name();
    // A missing entry leaves points null, and buyPrice and sellPrice then keep their previous
    // values.
    points = (List<KlineIndicatData>) dataCache.getAsObject(cacheKey);
    if (points != null) {
      List<IndexPointBean> buy_more_up = IndexPointBean.getNewTwoPoint(points);
      // Prices and the event are updated only when exactly two points come back.
      if (buy_more_up.size() == 2) {
        // If the newer point is a BUY, it sets buyPrice and the older one sets sellPrice;
        // otherwise the roles swap, so each price comes from the point of its own side.
        if (buy_more_up.get(buy_more_up.size() - 1).getBs() == IndexPointBean.BSTYPE.BUY) {
          buyPrice = buy_more_up.get(buy_more_up.size() - 1).getPrice();
          sellPrice = buy_more_up.get(buy_more_up.size() - 2).getPrice();
        } else {
          buyPrice = buy_more_up.get(buy_more_up.size() - 2).getPrice();
          sellPrice = buy_more_up.get(buy_more_up.size() - 1).getPrice();
        }
        // Publishes the pair on the bus under event code 86 for any subscriber.
        RxBus.getInstance().post(new ValueEvent(86, buy_more_up));
      }
    }
  }

  @Override
  public void setShowPriceLine(Boolean b) {
    //设置是否绘制价格线
    highlightEnabled = b;
  }

  @Override
  public void setKlineData(List<KLineData> list) {
    super.setKlineData(list);
  }

  @Override
  public void drawIndicator(Canvas canvas, List<KLineData> datas, ChartSettings settings) {
    // The base class draws first, so everything below is painted over it.
    super.drawIndicator(canvas, datas, settings);

    if (TextUtils.isEmpty(settings.quoteCode) || settings.periodType == null) {
      return;
    }

    // When restricted, the upper panel shows a remote image in place of the indicator, and no band
    // or marker is drawn.
    if (IndexPermissionHelper.getInstance().isRestricted(1,settings)) {

      isLandscape =
          settings.context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
      drawImage(canvas,settings,IndexPermissionHelper.getInstance().getImageUrl(1,isLandscape,settings));
      return;
    }

    if (points == null || datas == null) {
      return;
    }

    // visbilePointPosition is the index of the last point matched to a visible candle,
    // drawTrendPosition the slot of that candle, and preDrawPosition the latest point earlier than
    // a scanned candle; -1 means none yet.
    int visbilePointPosition = -1;
    int drawTrendPosition = -1;
    int lastDrawPosition = -1;
    int preDrawPosition = -1;
    // Walks only the visible candles; position is the slot 0..visibleCount-1 that drawMarker and
    // drawTrendBand turn into x.
    for (int i = settings.startIndex, position=0; i < datas.size() && i < settings.startIndex + settings.visibleCount; i++,position++) {

      KLineData data = datas.get(i);
      // The inner scan resumes after the last matched point and stops at the first point later
      // than the candle, so it relies on points being in ascending time order.
      for (int j = visbilePointPosition + 1; j < points.size(); j++) {

        if (data.getTime() > points.get(j).getTime()) {
          preDrawPosition = j;
        }
        if (data.getTime() == points.get(j).getTime()) {
          //绘制第一个矩形
          if (visbilePointPosition == -1) {
            // At the first match the band runs from slot 0 to this slot, tinted by point j-1; if
            // the match is the very first point, j-1 is -1 and the band is transparent.
            drawTrendBand(canvas,settings,0,position,i,j-1);
          } else {
            if (drawTrendPosition >= 0) {
              // Later matches close the band that began at the previous match's slot. Example:
              // with startIndex 100 and candles 103 and 110 matching points 4 and 5, the bands are
              // slots 0..3 tinted by point 3, then 3..10 tinted by point 4.
              drawTrendBand(canvas,settings,drawTrendPosition,position,i,j-1);
            }
          }
          //绘制marker
          if ( Optional.fromNullable(points.get(j).getBuySell()).isPresent()) {
            // Only points with a non-null buy/sell value get a marker; the others just move the
            // band start.
            drawMarker(canvas, settings, position,i, j);
            // A second point with the same time as this candle is drawn in the same slot and
            // consumed, so the next scan starts after both.
            if (j < points.size() - 1 && data.getTime() == points.get(j+1).getTime()) {
              drawTrendPosition = position;
              visbilePointPosition = j+1;
              drawMarker(canvas, settings, drawTrendPosition,i, visbilePointPosition);
            } else {
              visbilePointPosition = j;
              drawTrendPosition = position;

            }
          } else {
            visbilePointPosition = j;
            drawTrendPosition = position;
          }
          break;
        }
        //如果当前k线的时间早于绘图集合中的时间, 跳出循环
        else if (data.getTime() < points.get(j).getTime()) {
          break;
        }
      }
    }
    // Extends the last band from the last matched slot to the right end of the visible range,
    // tinted by the last matched point.
    if (drawTrendPosition >= 0) {
      drawTrendBand(canvas,settings,drawTrendPosition,settings.visibleCount,settings.startIndex + settings.visibleCount,visbilePointPosition);
    }
    //绘制preDrawRect
    if (visbilePointPosition == -1 && preDrawPosition != -1) {
      // When no visible candle matched but an earlier point exists, the whole visible width takes
      // that earlier point's trend.
      drawTrendBand(canvas,settings,0,settings.visibleCount,settings.startIndex + settings.visibleCount,preDrawPosition);
    }
  }

  @Override public void drawLabels(Canvas canvas, List<KLineData> data,
      ChartSettings settings, int drawType, int index) {

    // Set before the base call so the base class draws this fixed name.
    labels = new String[] {
        "乾坤线 "
    };
    super.drawLabels(canvas, data, settings, drawType, index);

  }

  private void drawMarker(Canvas canvas,ChartSettings settings,int position,int i,int j) {

    // Puts x 0.375 of a candle width past the slot's left edge; with candleWidth 16 and position
    // 3, x is 48 + 6 = 54 past strokeLeft + strokeWidth.
    float x = settings.strokeWidth + settings.strokeLeft + (settings.candleWidth * position)
        + settings.candleWidth * (1 - 0.25f) / 2;
    // Maps the price into the panel; with mainBottom 400, mainMinValue 10, scale 20 and price 12,
    // y = 400 - 40 = 360.
    float y = settings.mainBottom - (
        (float) points.get(j).getPrice() - settings.mainMinValue) * settings.mainValueScale;

    // Buy/sell 1 gives OPENMORE or OPENNULL and 2 gives BUYMORE or BUYNULL, depending on whether
    // direction equals TrendUp; any other value keeps the OPENMORE default.
    SignalType signalType = SignalType.OPENMORE;
    switch (points.get(j).getBuySell()) {
      case 1:
        signalType = points.get(j).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber() ? SignalType.OPENMORE : SignalType.OPENNULL;
        break;
      case 2:
        signalType = points.get(j).getDirection() == Klineindicat.TrendDirection.TrendUp.getNumber() ? SignalType.BUYMORE : SignalType.BUYNULL;
        break;
    }
    // The price line goes under the signal's dot and label.
    KlineIndicatData cItem = points.get(j);
    // The line is drawn only when highlighting is on and the point's price equals the stored price
    // for its side.
    if (cItem.getBuySell() == Klineindicat.BuySellType.BuyPoint.getNumber()) {
      if (highlightEnabled && buyPrice == cItem.getPrice()) {
        //画高亮线
        drawPriceLabel(canvas, settings, y, cItem.getPrice(), i);
      }
    } else if (cItem.getBuySell() == Klineindicat.BuySellType.SellPoint.getNumber()) {
      if (highlightEnabled && sellPrice == cItem.getPrice()) {
        //画高亮线
        drawPriceLabel(canvas, settings, y, cItem.getPrice(), i);
      }
    }
    // The label is drawn last, so its leader line starts on top of the dot.
    drawSignalDot(canvas,signalType,x,y);

    drawSignalLabel(canvas, signalType,points.get(j).getPrice(), settings,x,y);

  }

  /**
   * Draws a dashed line from the left edge to the marker, a dot at the marker, and a price tag
   * at the left edge. It changes the colour, width and style of the chart's shared paint and the
   * colour of textPaint.
   */
  private void drawPriceLabel(Canvas canvas, ChartSettings chartSettings, float y, double price, int i) {
    Paint paint = chartSettings.paint;
    paint.setStyle(Paint.Style.FILL);
    paint.setColor(RaltaRelApplication.dataManager.priceLineColor);
    paint.setStrokeWidth(1f);
    //横向高亮虚线
    paint.setPathEffect(dashEffect);//虚线样式

    //i要减掉偏移的起始位置
    float lineY = chartSettings.strokeWidth + chartSettings.strokeLeft + (chartSettings.candleWidth) * (i - chartSettings.startIndex);


    // lineY holds an x value; this adds the same 0.375 * candleWidth offset used for the
    // marker's x.
    float drawHorizontalLineX = lineY + chartSettings.candleWidth * 0.75f / 2;
    // The dashed line runs from the panel's left edge to the marker centre, where the dot is then
    // drawn.
    float drawHorizontalLineStartX = chartSettings.strokeWidth + chartSettings.strokeLeft;
    canvas.drawLine(drawHorizontalLineStartX, y, drawHorizontalLineX, y, paint);//左边的横线

    // The dash effect is cleared so later lines drawn with the paint come out solid.
    paint.setPathEffect(null);
    paint.setColor(RaltaRelApplication.dataManager.crossLineColor);//画点的颜色
    paint.setAntiAlias(true);
    paint.setAlpha(255);
    // A radius 6 dot in crossLineColor covers the end of the dashed line.
    canvas.drawCircle(drawHorizontalLineX, y, 6, paint); // 实心圆点


    chartSettings.textPaint.setColor(RaltaRelApplication.dataManager.titleTextColor);
    // labelWBorder widens the tag by 10dp; half of it goes before the text as left padding, as the
    // drawText x shows.
    float labelWBorder = ToastUtils.getInstance().dp2px(
            RaltaRelApplication.getInstance(), 10);//文字距离背景框的距离
    paint.setColor(chartSettings.lineColor);
    paint.setStrokeWidth(chartSettings.lineWidth);
    paint.setAntiAlias(true);

    // Two decimal digits.
    String priceText = NumberFormatter.getInstance().formatFixed(price, 2);
    //预留高亮线的高度
    float minOffset = 6;
    // Clamping happens after the line and dot are drawn, so only the tag moves to stay between
    // topOffset + strokeWidth and mainBottom. With axisWidth 20, the tag's centre is kept 13
    // px from either edge.
    if ((y - (chartSettings.axisWidth + 6) / 2) <= chartSettings.topOffset + chartSettings.strokeWidth) {
      y = chartSettings.topOffset + chartSettings.strokeWidth + (chartSettings.axisWidth + 6) / 2;
    }
    if (y + (chartSettings.axisWidth + minOffset) / 2 >= chartSettings.mainBottom) {
      y = chartSettings.mainBottom - (chartSettings.axisWidth + 6) / 2;
    }
    // Measured with the same text paint that draws the text, so the box fits the string.
    float labelWidth = chartSettings.textPaint.measureText(priceText);
    //绘制文字背景框
    canvas.drawRoundRect(new RectF(
                    chartSettings.strokeLeft + (chartSettings.strokeWidth / 2),
                    y - (chartSettings.axisWidth + minOffset) / 2,
                    chartSettings.strokeLeft + (chartSettings.strokeWidth / 2) + labelWidth + labelWBorder,
                    y + (chartSettings.axisWidth + minOffset) / 2), 5, 5,
            styleFill(paint));
    //绘制矩形框
    canvas.drawRoundRect(new RectF(chartSettings.strokeLeft + (chartSettings.strokeWidth / 2),
                    y - (chartSettings.axisWidth + minOffset) / 2,
                    chartSettings.strokeLeft + (chartSettings.strokeWidth / 2) + labelWidth + labelWBorder,
                    y + (chartSettings.axisWidth + minOffset) / 2), 5, 5,
            styleStroke(paint));

    // colors6[0] is titleTextColor, the same colour already set above.
    chartSettings.textPaint.setColor(colors6[0]);

    //字的颜色

    canvas.drawText(
            priceText,
            chartSettings.strokeLeft + (chartSettings.strokeWidth / 2) + (labelWBorder / 2),
            y + (chartSettings.axisWidth / 2) - 3, chartSettings.textPaint);
  }


  /**
   * Mutates and returns the given paint so it can be passed inline. drawPriceLabel calls
   * styleFill, then styleStroke, so the border goes over the white background and the shared paint
   * stays in stroke style afterwards.
   */
  protected Paint styleStroke(Paint paint) {
    paint.setColor(RaltaRelApplication.dataManager.priceLineColor);//矩形框的颜色
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.STROKE);
    return paint;
  }

  /**
   * White fill at width 2, mutating and returning the given paint.
   */
  protected Paint styleFill(Paint paint) {
    paint.setColor(Color.WHITE);//矩形背景
    paint.setStrokeWidth(2);
    paint.setStyle(Paint.Style.FILL);
    return paint;
  }


  /**
   * Fills the upper panel between two slots with the trend colour of point j. startPosition gives
   * the band's left edge (held in right) and endPosition its right edge (held in left), and
   * fillRect receives them in that order. Each edge sits 0.125 of a candle width before its slot;
   * with candleWidth 16, slot 10 is 158 past strokeLeft + strokeWidth.
   */
  private void drawTrendBand(Canvas canvas,ChartSettings settings,int startPosition,int endPosition,int i,int j) {

    float top = (settings.midY - settings.upChartInner);
    float bottom = settings.midY;
    float right = settings.strokeWidth + settings.strokeLeft
        + (settings.candleWidth * startPosition) - settings.candleWidth * 0.25f / 2;
    // When i equals startIndex, the start edge snaps to strokeLeft.
    if (i == settings.startIndex) {
      right = settings.strokeLeft;
    }
    float left = settings.strokeWidth + settings.strokeLeft + (settings.candleWidth * endPosition)
        - settings.candleWidth * 0.25f / 2;
    int direction = 0;
    // For j < 0 the direction stays 0, which is transparent, so nothing is drawn.
    if (j >= 0) {
      direction = points.get(j).getTrendValue();
    }
    fillRect(canvas, right, top, left, bottom, TREND_COLORS.get(direction));
  }

  /**
   * Sets the panel's range to the lowest low and highest high of the visible candles and records
   * which candle holds each extreme; datas must have an element at startIndex.
   */
  @Override public void updateRange(List<KLineData> datas,
      ChartSettings params) {

    super.updateRange(datas, params);

    // Seeds both extremes with the first visible candle, so the loop replaces them only on a
    // strictly new value.
    params.highExtreme = datas.get(params.startIndex);
    params.lowExtreme = datas.get(params.startIndex);

    params.mainMaxValue = (float) params.highExtreme.getHighPrice();
    params.mainMinValue = (float) params.lowExtreme.getLowPrice();
    params.highExtremeIndex = params.startIndex;
    params.lowExtremeIndex = params.startIndex;

    float temp_justMax = params.mainMaxValue, temp_justMin = params.mainMinValue;

    for (int i = params.startIndex; i < datas.size() && i < params.startIndex + params.visibleCount; i++) {

      KLineData data = datas.get(i);

      params.mainMaxValue = (float) Math.max(params.mainMaxValue, data.getHighPrice());
      params.mainMinValue = (float) Math.min(params.mainMinValue, data.getLowPrice());

      float justMax = (float) Math.max(temp_justMax, data.getHighPrice());
        // The index moves only when this candle strictly raises the running maximum, so ties keep
        // the earliest candle; highs 10, 12, 12 from startIndex 50 give highExtremeIndex 51.
        if(justMax == (float) data.getHighPrice() && temp_justMax != justMax)
        {
            params.highExtreme = data;
            params.highExtremeIndex = i;
        }

      temp_justMax = justMax;

      float justMin = (float) Math.min(temp_justMin, data.getLowPrice());
      // Same rule for the minimum: equal lows keep the earlier candle.
      if(justMin == (float) data.getLowPrice() && temp_justMin != justMin)
      {
          params.lowExtreme = data;
          params.lowExtremeIndex = i;
      }

      temp_justMin = justMin;

    }
  }

  /**
   * Scales the bitmap to the panel width (getBottomValue minus both stroke margins) and height
   * upChartInner, then draws it with its top-left at strokeLeft and the panel top. Any exception
   * is logged and swallowed, leaving only the white backdrop that drawImage painted.
   */
  public void drawBitmap(Canvas canvas, ChartSettings setting, Bitmap bitmap) {

    float top = (setting.midY - setting.upChartInner);
    float left = setting.strokeLeft;
    try {
      Rect bitmapRect = new Rect(0,0,(int)(setting.getBottomValue() - setting.strokeLeft - setting.strokeRight),(int)setting.upChartInner);
      Rect canvasRect = new Rect((int)left,(int)top,(int)(setting.getBottomValue() - setting.strokeLeft - setting.strokeRight + left),(int)(setting.upChartInner+ top));
      canvas.drawBitmap(BitmapUtils2.resizeBitmap(bitmap,(int)(setting.getBottomValue() - setting.strokeLeft - setting.strokeRight),(int)(setting.upChartInner)),
          bitmapRect,canvasRect,bitmapPaint);
    } catch (Exception exception) {
      Logger.error(TAG, exception.getMessage(), exception);
    }
  }

  private void fillRect(Canvas canvas, float left,
      float top, float right, float bottom, int bg) {

    // Transparent means no band, so nothing is painted.
    if (bg == Color.TRANSPARENT) {
      return;
    }
    // On API 18 and later it clips to the rectangle and floods it with drawColor, and save and
    // restore keep the clip from reaching later drawing; older levels draw the rectangle with
    // fillPaint.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      canvas.save();
      canvas.clipRect(left, top, right, bottom);
      canvas.drawColor(bg);
      canvas.restore();
    } else {
      fillPaint.setColor(bg);
      canvas.drawRect(left, top, right, bottom, fillPaint);
    }
  }

  private void drawSignalDot(Canvas canvas,SignalType signalType,float x,float y) {

    // Red for codes 1 and 3, green for 2 and 4.
    circlePaint.setColor(DIRECTION_COLORS.get(signalType.code == 1 || signalType.code == 3));
    canvas.drawCircle(x, y, circleRadius, circlePaint);

  }

  /**
   * Draws a rounded box to the left of the marker with the price and the signal label, joined to
   * the marker by a two-segment leader line. Whether the box sits above or below depends on the
   * signal code and on whether there is room between the price and the edge of the price range.
   */
  private void drawSignalLabel(Canvas canvas, SignalType signaltype, double price, ChartSettings settings, float x,float y) {

    String signalLabel = signaltype.label;
    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
    String priceLabel = decimalFormat.format(price);
    // At text size 28 the box is the wider text plus 30 wide and 28 + 28 + 30 = 86 high.
    textPaint.setTextSize(28);
    float signaleWidth = textPaint.measureText(signalLabel);
    float signalHeight = textPaint.getTextSize();
    float priceLabelWidth = textPaint.measureText(priceLabel);
    float priceLabelHeight = textPaint.getTextSize();
    float padding = 15;
    int labelWidth = (int) ((signaleWidth > priceLabelWidth ? signaleWidth : priceLabelWidth) + 2 * padding);
    int labelHeight = (int) (signalHeight + priceLabelHeight + 2 * padding);
    //相对的绘图区的偏移量
    float priceLabelX = 0,signalLabelX = 0,priceLabeyY = 0,siganlLabelY = 0;
    int translateDirection = 0;
    // offset is the gap between the marker and the box, scaled with bottomValue: 1300 gives 20.
    // labelLeft and likeBottom are box width and height plus that gap.
    int offset = (int) (settings.bottomValue / 65.0F);

    int labelLeft = (int) offset + labelWidth;
    int likeBottom = (int) offset + labelHeight;
    float left = 0;
    float right = 0;
    float bottom = 0;
    float top = 0;
    float textLeft = 0;
    float textTop = 0;
    float textRight = 0;
    float textBottom = 0;
    //计算相对偏移量左右边距
    switch (signaltype.code) {
      case 1:
      case 4:
        // Codes 1 and 4 prefer above: the box goes above when the pixel distance from the price up
        // to mainMaxValue exceeds likeBottom, otherwise below.
        if ((settings.mainMaxValue - (float)price) * settings.mainValueScale > likeBottom) {
          translateDirection = 1;
          //面板放在x,y的上方
          left = x - labelLeft;
          top = y - likeBottom;
          right = x - offset;
          bottom = y - offset;
          textLeft = left + 2;
          textTop = top + 2;
          textRight = right - 2;
          textBottom = bottom - 2;
          //计算文字的y坐标尺寸
          priceLabeyY = top + 7.5f + (labelHeight / 2 - priceLabelHeight) * 2;
          // labelHeight / 2 is integer division; with labelHeight 86 the price baseline is top +
          // 7.5 + (43 - 28) * 2 = top + 37.5, and the signal baseline is 36 lower at top + 73.5.
          siganlLabelY = priceLabeyY + 6 + (labelHeight / 2 - signalHeight) * 2;
          priceLabelX = left + (labelWidth - priceLabelWidth) / 2;
          signalLabelX = left + (labelWidth - signaleWidth) / 2;


        } else  {
          //面板放在x,y的下方
          translateDirection = 0;
          left = x - labelLeft;
          top = y + offset;
          right = x - offset;
          bottom = y + likeBottom;
          textLeft = left + 2;
          textTop = top + 2;
          textRight = right - 2;
          textBottom = bottom - 2;
          //计算文字的y坐标尺寸
          priceLabeyY = top + (labelHeight / 2 - priceLabelHeight) * 2;
          // Below the marker the 7.5 and 6 are not added, giving baselines of top + 30 and top +
          // 60.
          siganlLabelY = priceLabeyY + (labelHeight / 2 - signalHeight) * 2;

          priceLabelX = left + (labelWidth - priceLabelWidth) / 2;
          signalLabelX = left + (labelWidth - signaleWidth) / 2;
        }
        break;

      case 2:
      case 3:
        // Codes 2 and 3 prefer below: the box goes under the marker when the pixel distance from
        // the price down to mainMinValue exceeds likeBottom, otherwise above.
        if (((float)price - settings.mainMinValue) * settings.mainValueScale > likeBottom) {
          translateDirection = 0;
          left = x - labelLeft;
          top = y + offset;
          right = x - offset;
          bottom = y + likeBottom;
          textLeft = left + 2;
          textTop = top + 2;
          textRight = right - 2;
          textBottom = bottom - 2;
          //计算文字的y坐标尺寸
          priceLabeyY = top + 7.5f + (labelHeight / 2 - priceLabelHeight) * 2;
          // Here the signal baseline is 43 - 28 + 15 = 30 below the price baseline.
          siganlLabelY = priceLabeyY + labelHeight / 2 - signalHeight + 10 + 5;

          priceLabelX = left + (labelWidth - priceLabelWidth) / 2;
          signalLabelX = left + (labelWidth - signaleWidth) / 2;
        } else {

          translateDirection = 1;
          left = x - labelLeft;
          top = y - likeBottom;
          right = x - offset;
          bottom = y - offset;
          textLeft = left + 2;
          textTop = top + 2;
          textRight = right - 2;
          textBottom = bottom - 2;

          //计算文字的y坐标尺寸
          priceLabeyY = top + 7.5f + (labelHeight / 2 - priceLabelHeight) * 2;
          siganlLabelY = priceLabeyY + 6 + (labelHeight/2 - signalHeight) * 2;

          priceLabelX = left + (labelWidth - priceLabelWidth) / 2;
          signalLabelX = left + (labelWidth - signaleWidth) / 2;

        }
        break;

    }
    // The leader line and the box share the signal's colour.
    linePaint.setColor(SIGNAL_COLORS.get(signaltype));
    linePaint.setStrokeWidth(2);

    // Two segments: first a horizontal one from the marker leftwards to nine tenths across the box
    // (labelWidth / 10 truncates), then one to a quarter of the box width inside its right edge.
    // It ends on the box bottom when the box is above and on its top when below.
    if (translateDirection != 0) {
      //绘制P线 up
      float[] lines = new float[8];
      lines[0] = x;
      lines[1] = y;
      lines[2] = left + (labelWidth - labelWidth / 10);
      lines[3] = y;
      lines[4] = left + (labelWidth - labelWidth / 10) ;
      lines[5] = y;
      lines[6] = right - labelWidth / 4  ;
      lines[7] = bottom;

      canvas.drawLines(lines, linePaint);
    } else {
      //down
      float[] lines = new float[8];
      lines[0] = x;
      lines[1] = y;
      lines[2] = left + (labelWidth - labelWidth / 10);
      lines[3] = y;
      lines[4] = left + (labelWidth - labelWidth / 10);
      lines[5] = y;
      lines[6] = right - labelWidth / 4;
      lines[7] = top;

      canvas.drawLines(lines, linePaint);
    }

    //绘制文字背景
    labelPaint.setColor(SIGNAL_COLORS.get(signaltype));
    canvas.drawRoundRect(new RectF(left, top, right, bottom), 5f, 5f, labelPaint);
    // BUYMORE and BUYNULL get white text on the solid box; the other two get a white inner box
    // inset 2 px with text in the signal colour. labelPaint is left white and is reset at the next
    // call before use.
    if (signaltype == SignalType.BUYMORE || signaltype == SignalType.BUYNULL) {
      textPaint.setColor(Color.WHITE);

    } else {
      textPaint.setColor(labelPaint.getColor());
      labelPaint.setColor(Color.WHITE);
      canvas.drawRoundRect(new RectF(textLeft, textTop, textRight, textBottom), 5f, 5f, labelPaint);
    }

    canvas.drawText(priceLabel,priceLabelX,priceLabeyY,textPaint);
    canvas.drawText(signalLabel,signalLabelX,siganlLabelY,textPaint);


  }

  /**
   * Ignores its arguments and returns the fixed name in the single title colour.
   */
  @Override public SpannableString buildTitle(List<KLineData> datas, int drawType, int posDrawEnd) {

    String[] indexNames = {
        "乾坤线"
    };
    return ToastUtils.getInstance().buildSpannable(indexNames, colors);
  }

  @Override public int initParams() {

    super.initParams();
    // Five default parameters; param gets a clone, so later edits to param leave the defaults
    // intact.
    indexType.setDefaultParam(new int[] {
        70, 30, 9, 92, 44
    });
    indexType.param = indexType.defaultParam.clone();
    return 0;
  }

  /**
   * Paints the upper panel white, then draws the cached bitmap if there is one. Otherwise it draws
   * the placeholder when this URL already failed, or starts an asynchronous load. On that first
   * frame only the white backdrop shows, and the listener's postInvalidate triggers a redraw that
   * finds the cached bitmap.
   */
  private void drawImage(Canvas canvas,ChartSettings setting,String imageUrl) {

    backgroundPaint.setColor(Color.WHITE);
    float top = (setting.midY - setting.upChartInner);
    float left = setting.strokeLeft;
    float bottom = setting.midY;
    canvas.drawRect(left,top,setting.strokeLeft + setting.getBottomValue(),bottom,backgroundPaint);

    Bitmap bitmap = (Bitmap) dataCache.getAsObject(imageUrl);
    if (bitmap != null) {
      drawBitmap(canvas,setting,bitmap);
    } else if (placeholderBitmap != null && TextUtils.equals(imageUrl, failedImageUrl)) {
      drawBitmap(canvas,setting,placeholderBitmap);
    } else {
      // One listener instance serves every load, so each load overwrites its settings with the
      // latest ones.
      imageListener.setCanvas(canvas).setParams(setting);
      ImageLoader.getInstance().loadImage(imageUrl,imageListener);
    }
  }

  /**
   * Handles the image loader's callbacks so that drawImage's next pass finds a result, either a
   * cached bitmap or a recorded failure, and then asks params.view to redraw; setParams must run
   * before the load starts.
   */
  @NBSInstrumented
  class ImageListener extends SimpleImageLoadingListener {

    ChartSettings params;
    Canvas canvas;

    public ImageListener setCanvas(Canvas canvas) {

      this.canvas = canvas;
      return this;
    }

    public ImageListener setParams(ChartSettings params) {

      this.params = params;
      return this;
    }

    /**
     * Decodes the placeholder for the current orientation and ties it to this URI; if decoding
     * throws, the error is printed and nothing is recorded, so the URL is requested again on the
     * next draw.
     */
    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

      try {
        Bitmap defultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(RaltaRelApplication.getInstance().getResources(),isLandscape ? R.drawable.qk_placeholder_h : R.drawable.qk_placeholder_v);
        placeholderBitmap = defultBitmap;
        failedImageUrl = imageUri;
        params.view.postInvalidate();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override public void onLoadingCancelled(String imageUri, View view) {
      Logger.error(TAG, "onLoadingCancelled");
    }

    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

      // Stores the bitmap under its URI, the same key drawImage looks up.
      if (loadedImage != null ) {
        Logger.e(TAG,"onLoadingComplete: bitmap " + loadedImage.getHeight() + "=" + loadedImage.getWidth());
        dataCache.put(imageUri,loadedImage);
        params.view.postInvalidate();
      }
    }
  }

  /**
   * label is the text shown in the box; code picks the dot colour and where the box is placed.
   */
  private enum SignalType {
    OPENMORE("开多仓",1),OPENNULL("开空仓",2),BUYMORE("平多仓",3),BUYNULL("平空仓",4);
    private String label;
    private int code;

    private SignalType(String label, int code) {
      this.label = label;
      this.code = code;
    }
  }
}
