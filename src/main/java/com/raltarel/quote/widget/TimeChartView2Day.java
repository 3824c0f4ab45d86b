/*
 * Draws an intraday price chart on a Canvas: an upper grid with a close-price line and an average
 * line, and an optional lower grid with one volume bar per point, plus axis labels and a crosshair
 * tooltip. setTimesList stores the series together with its min/max price, min/max volume and
 * previous close. setTheme turns paired session times into pointCount, which fixes the horizontal
 * slot of every point. Each onDraw recomputes row height, scales and point spacing from the
 * current size, then draws grid, borders, lines, labels, bars and selection in a fixed order so
 * later layers cover earlier ones. showCrosshairAt stores a raw touch point that drawSelection
 * snaps to the nearest data index and reports to an OnTimeListener.
 */
package com.raltarel.quote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.alrevel.common.core.rxbus.RxBus;
import com.alrevel.quote2.data.IntBox;
import com.alrevel.quote2.data.TimeShareData;
import com.alrevel.quote2.model.TimeData;
import com.raltarel.RaltaRelApplication;
import com.talranix.utils.NumberFormatter;
import com.talranix.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 分时图
 */
public class TimeChartView2Day extends GridChartView {

	private String logTag = "TimeChartView2Day";
	// 字体大小
	protected float textSize;

	// 上下间隔
	protected float spacing;
	// 时间刻度线之间的间距
	protected float longitudeGap;
	// 表格每行的高度
	protected float rowHeight;
	// 价格区域高度
	protected float priceHeight;
	// 价格区域底部坐标
	protected float priceBottom;
	// 成交量区域高度
	protected float volumeHeight;
	// 总高度减去底部边框后的bottom坐标
	protected float chartBottom;
	// 比例
	protected float priceScale;
	// 比例
	protected float volumeScale;
	// 成交量柱宽度
	protected float barWidth;
	// 分时点之间的间距
	protected float pointSpacing;
	// 是否画时间刻度线
	private boolean drawGrid;
	// 是否画横向表格线
	private boolean drawRowLines;
	// 是否在表格两侧外部显示坐标文字
	private boolean leftAxis;
	// 时间刻度线的颜色
	private int longitudeColor = 0xff343b4a;
	// 网格虚线效果
	private DashPathEffect dashEffect;
	// 两表格边框的颜色
	private int gridColor = 0xff343b4a;
	/**
	 * Series drawn left to right, one entry per slot; entries at index pointCount or above are
	 * never drawn. Null means no data: set by setTimesList, cleared by clearData.
	 */
	private List<TimeData> dataList;

	/**
	 * Base for the percent labels and for colouring the first volume bar; when it is 0 the percent
	 * computation is skipped and every percent label reads 0.
	 */
	private float prevClose;
	/**
	 * Bounds of the price axis: a close maps to y = priceBottom - (close - minPrice) * priceScale,
	 * so minPrice lands on priceBottom and maxPrice on the top edge of the price area.
	 */
	private float maxPrice;
	private float minPrice;
	/**
	 * Bars are measured from volumeMin, so a point whose volume equals volumeMin gets a bar of
	 * zero height.
	 */
	private float volumeMax;
	private float volumeMin;
	// 选中的坐标
	private float selectedX;
	// 选中的坐标
	private float selectedY;
	// 选中的价格
	private float selectedPrice;
	// 选中的涨跌幅
	private float selectedChangePercent;
	// 选中的成交量
	private float selectedVolume;
	// 选中的时间
	private String selectedTime;
	// 提示框颜色 arr[0]价格 arr[1]涨跌幅 arr[2]时间
	private int[] tipColors;
	// 触摸监听
	private TimeChartTouchListener touchListener;
	/**
	 * Receives the selected index on every frame the crosshair is drawn, and crosshair show/hide
	 * changes.
	 */
	private OnTimeListener timeListener;
	private OnTimeChartClickListener timeClickListener;
	// 默认字体大小
	protected final float defaultTextSize = 9;
	// 时间刻度线数量，默认
	private final int defaultLongitudeCount = 3;
	// 时间刻度线数量
	private int longitudeCount = 3;
	private final int defaultVolumeRows = 1;
	// 股价显示的表格数量，默认
	private final int defaultPriceRows = 4;
	// 成交量显示的表格数量，默认
	private final int defaultVolumeRowCount = 2;
	private int defaultRows = 1;
	// 股价显示的表格数量
	protected int priceRows = 4;
	/**
	 * Rows in the volume grid; setIsDrawVol(false) sets it to 0 so all row height goes to the
	 * price area.
	 */
	protected int volumeRows = 2;
	// 时间刻度线的颜色
	private final int defaultLongitudeColor = 0xff343b4a;
	// 表格边框默认颜色
	private final int defaultGridColor = 0xff343b4a;
	// 默认线宽
	private final float defaultStrokeWidth = 1.5f;
	// 网格线宽度
	private float gridStrokeWidth = defaultStrokeWidth;
	// 顶图形与底图形边框线宽度
	private float borderStrokeWidth = defaultStrokeWidth;
	// 是否绘制成交量
	private boolean drawVolume = true;
	// 时间刻度文字
	List<String> timeLabels;
	// 刻度文字画笔
	TextPaint labelPaint;
	// 默认分时点数量
	private final int defaultPointCount = 240 * 6;
	// 分时点数量
	private int pointCount = defaultPointCount;
	// 真实触摸点
	private PointF touchPoint = new PointF(0, 0);
	// 价格小数点后的数量
	private int decimalDigits = 2;

	/**
	 * Width of the widest axis label, measured in setTimesList whenever new data arrives.
	 */
	float labelWidth = 0;
	/**
	 * Raw signed HHMM session boundaries from setTheme, read as begin/end pairs; a negative value
	 * means that time on the previous day.
	 */
	private int[] themeValues = new int[] {};
	/**
	 * The same boundaries rebuilt by computeSegmentHours as unsigned HHMM values read back from
	 * the calendar.
	 */
	private int[] timeValues = new int[] {};
	// 价格线路径
	Path linePath = new Path();
	// 填充区域路径
	Path areaPath = new Path();

	/**
	 * When true, drawDownCover paints a white block over the volume region after everything else
	 * is drawn.
	 */
	private boolean showDownCover;

	/**
	 * Every constructor calls initView after super so paints, sizes and the gesture listener exist
	 * before the first draw.
	 */
	public TimeChartView2Day(Context context) {
		super(context);
		initView();
	}

	public TimeChartView2Day(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TimeChartView2Day(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * 设置分时时间节点
	 * 
	 * @param theme
	 *            [（-）1500,（+）1130,（-）1300,（+）1500]，偶数位：开盘
	 */
	public void setTheme(List<Long> theme) {
		// Null or empty input keeps the previous themeValues and pointCount.
		if (null == theme || 0 == theme.size()) {
			return;
		}
		// An odd count is rejected because values are consumed as begin/end pairs.
		if (theme.size() % 2 == 1) {
			return;
		}
		themeValues = new int[theme.size()];
		for (int i = 0; i < theme.size(); i++) {
			long n = theme.get(i);
			themeValues[i] = (int) n;
		}
		if (themeValues == null || themeValues.length == 0) {
			return;
		}
		// Total session length in hours; it later sets pointCount.
		float hours = 0;
		// Several pairs: segment lengths are summed. Example [-1500,1130,1300,1500]: yesterday
		// 15:00 to today 11:30 is 20.5 h, 13:00 to 15:00 is 2 h, total 22.5 h.
		if (themeValues.length != 2) {
			float[] valueSegment = computeSegmentHours(themeValues);
			for (int i = 0; i < valueSegment.length; i++) {
				hours += valueSegment[i];
			}
			longitudeCount = valueSegment.length - 1;
		} else {
			// 单个时间范围
			float[] valueSegment = computeSegmentHours(themeValues);
			hours = valueSegment[0];
			// Single range: one divider per full 6 hours minus one, e.g. 18 h gives 2 and any span
			// of 6 h or less gives 0.
			longitudeCount = (hours > 6) ? ((int) (hours / 6)) - 1 : 0;
			longitudeGap = 16843097 / (longitudeCount + 1);
		}
		// Both branches end with longitudeCount 1, so drawLongitudeLines places its single divider
		// at the horizontal centre.
		longitudeCount = 1;
		// Two slots per minute: 22.5 h gives 22.5 * 60 * 2 = 2700 points, which drives barWidth,
		// pointSpacing and the midpoint split in drawPriceLines.
		this.pointCount = (int) (hours * 60 * 2);
	}

	/**
	 * 计算时间，实例：[（-）1500,（+）1130,（-）1300,（+）1500]
	 */
	private float[] computeSegmentHours(int[] timeRange) {
		// One entry per begin/end pair, holding that pair's length in hours; timeValues is
		// rewritten as a side effect.
		float[] valueSegment = new float[timeRange.length / 2];
		timeValues = new int[timeRange.length];
		Calendar calBegin = Calendar.getInstance();
		Calendar calEnd = Calendar.getInstance();
		int segmentIndex = 0;
		// Steps by two so i is always a begin index and i + 1 its end.
		for (int i = 0; i < timeRange.length - 1; i += 2) {
			// Both calendars restart from now on every pair so previous-day shifts from an earlier
			// pair do not accumulate.
			calBegin.setTime(new Date());
			calEnd.setTime(new Date());
			// 昨天
			if (timeRange[i] < 0) {
				// Calendar is lenient by default, so day 1 minus one rolls back to the last day of
				// the previous month.
				calBegin.set(Calendar.DAY_OF_MONTH,
						calBegin.get(Calendar.DAY_OF_MONTH) - 1);
			}
			// HHMM is split by integer arithmetic: 1130 gives hour 11 and minute 30; the sign was
			// handled above.
			calBegin.set(Calendar.HOUR_OF_DAY, Math.abs(timeRange[i]) / 100);
			calBegin.set(Calendar.MINUTE, Math.abs(timeRange[i]) % 100);

			// 昨天
			if (timeRange[i + 1] < 0) {
				calEnd.set(Calendar.DAY_OF_MONTH,
						calEnd.get(Calendar.DAY_OF_MONTH) - 1);
			}

			calEnd.set(Calendar.HOUR_OF_DAY, Math.abs(timeRange[i + 1]) / 100);
			calEnd.set(Calendar.MINUTE, Math.abs(timeRange[i + 1]) % 100);
			// Whole minutes between begin and end; an end earlier than its begin yields a negative
			// length. Example 1300 to 1500 gives 120 minutes, stored as 2.0 hours.
			Long value = (calEnd.getTimeInMillis() - calBegin
					.getTimeInMillis()) / 1000 / 60;
			valueSegment[segmentIndex] = value.intValue() / 60f;
			// Stored without sign, read back through the Date hour/minute getters.
			timeValues[i] = calBegin.getTime().getHours() * 100
					+ calBegin.getTime().getMinutes();
			timeValues[i + 1] = calEnd.getTime().getHours() * 100
					+ calEnd.getTime().getMinutes();
			segmentIndex++;
		}
		return valueSegment;

	}

	private void initView() {
		maxPrice = 0;
		volumeMax = 0;
		crosshairShown = false;

		// 绘制字体大小
		textSize = ToastUtils.getInstance().dp2px(getContext(),
				defaultTextSize);
		// The gap between the price box and the volume box is two text heights; drawTimeLabels
		// writes the time labels into it.
		spacing = 2 * textSize;
		drawGrid = true;
		drawRowLines = true;
		leftAxis = false;
		// Colours come from the shared chart style so grid and time lines match the application
		// theme.
		longitudeColor = RaltaRelApplication.chartStyle.gridColor;
		gridColor = RaltaRelApplication.chartStyle.gridColor;
		// Dash pattern of 1.5 dp drawn and 1.5 dp skipped, used for row and time lines.
		dashEffect = new DashPathEffect(new float[] {
				ToastUtils.getInstance().dp2px(getContext(), 1.5f),
				ToastUtils.getInstance().dp2px(getContext(), 1.5f) }, 0);

		labelPaint = new TextPaint();
		labelPaint.setTextSize(textSize);
		labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelWidth = 0;
		// Every touch event goes to this listener through onTouchEvent.
		touchListener = new TimeChartTouchListener<>(this);
		// Single tap hides the crosshair, double tap calls resetSelection, and the remaining
		// gestures only log.
		setGestureListener(new OnChartGestureListener() {

			@Override
			public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
				Log.d(logTag, "onChartFling");
			}

			@Override
			public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
				Log.d(logTag, "onChartScale");
			}

			/**
			 * 取消选中
			 */
			@Override
			public void onChartSingleTapped(MotionEvent me) {
				Log.d(logTag, "onChartSingleTapped");
				// Acts only when the crosshair is visible so a tap on an idle chart neither
				// redraws nor notifies.
				if(crosshairShown)
				{
					crosshairShown = false;
					invalidate();
					if (timeListener != null) {
						timeListener.onTimeSelectionChanged(
								TimeChartView2Day.this, crosshairShown, selectedX);
					}
				}
			}

			/**
			 * 取消选中并隐藏
			 */
			@Override
			public void onChartDoubleTapped(MotionEvent me) {
				Log.d(logTag, "onChartDoubleTapped");
				// resetSelection notifies and posts on RxBus but does not invalidate, so the
				// crosshair disappears on the next redraw.
				resetSelection();
			}

			@Override
			public void onChartLongPressed(MotionEvent me) {
				Log.d(logTag, "onChartLongPressed");
			}

			@Override
			public void onChartTranslate(MotionEvent me, float dX, float dY) {
				Log.d(logTag, "onChartLongPressed");
			}
		});
	}
	
	/**
	 * Layout values are recomputed here every frame, so size, row counts or pointCount changes
	 * take effect on the next draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 当前图形高度，宽度
		float height = getHeight();
		float width = getWidth();
		// 顶图形与底图形之间的距离
		if(spacing == 0)
		{
			setStrokeBottom(textSize);
		}


		// Available height (view height minus two border widths, the gap and the top and bottom
		// margins) is shared evenly by all rows. Example: height 300, stroke width 1, spacing 24,
		// margins 0, 4 + 2 rows gives (300 - 2 - 24) / 6 ≈ 45.7 px per row.
		rowHeight = (height - getStrokeWidth() * 2 - spacing - getStrokeTop() - getStrokeBottom())
				/ (priceRows + volumeRows);
		priceHeight = rowHeight * priceRows;
		// y of the price area's lower edge; price y values count upward from here.
		priceBottom = rowHeight * priceRows+ getStrokeWidth() + getStrokeTop();


		volumeHeight = rowHeight * volumeRows;
		// 减-边框宽
		chartBottom = height - getStrokeBottom() - getStrokeWidth();
		// One slot per point across the inner width, capped at 2 px. Example: 1000 px inner width
		// and 2700 points gives ≈ 0.37 px.
		barWidth = (width - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()) / pointCount;

		if (barWidth > 2) {
			barWidth = 2;
		}

		// The first point sits 1 px inside the left border and the last 1 px inside the right, so
		// the width minus 2 is split into pointCount - 1 gaps: 998 / 2699 ≈ 0.37 px for the
		// example above.
		pointSpacing = (width - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight() - 2) / (pointCount - 1);
		// 表格内总高度除以股价差得到 每个股价差之间的高度
		priceScale = (maxPrice > minPrice) ? priceHeight / (maxPrice - minPrice) : 0;
		if (drawVolume) {
			volumeScale = volumeHeight / (volumeMax - volumeMin);
		}

		// One Paint is shared by all drawers; each sets the properties it needs before drawing.
		Paint paint = new Paint();

		// 矩阵相互之间的横线,对齐两侧坐标的横线
		if (drawRowLines) {
			drawRowLines(canvas, paint);
		}
		// 纵线，时间刻度线
		if (drawGrid) {
			drawLongitudeLines(canvas, paint, labelPaint);
		}
		// 矩阵边框
		drawBorders(canvas, paint);

		// Clears the dash effect left by the grid so the data lines are solid.
		paint.reset();
		// 价格线和均价线
		drawPriceLines(canvas, paint);
		// 表格文字，股价
		drawPriceLabels(canvas, labelPaint, labelWidth);
		if (drawVolume) {
			// 下表格背景柱状线，成交量
			drawVolumeBars(canvas, paint);
			// 表格文字，成交量
			drawVolumeLabels(canvas, labelPaint, labelWidth);
		}
		// 选中点，竖影线
		drawSelection(canvas, paint);
		// 分时下方盖住线
		drawDownCover(canvas, paint);
	}

	// 画分时线下方盖住
	public void drawDownCover(Canvas canvas, Paint paint) {
		// Draws a line in the stroke colour 4 px above the volume area, measured from the view
		// height, then fills white from just below it past the bottom edge, covering bars, volume
		// labels and the lower crosshair.
		if (!showDownCover) {
			return;
		}
		paint.reset();
		paint.setStrokeWidth(getStrokeWidth());
		paint.setColor(getStrokeColor());
		paint.setAntiAlias(true);
		canvas.drawLine(getStrokeLeft(), getHeight() - volumeHeight
				- getStrokeWidth() - 4, getWidth() - getStrokeRight(),
				getHeight() - volumeHeight - getStrokeWidth() - 4, paint);

		paint.reset();

		paint.setColor(Color.WHITE);

		paint.setAntiAlias(true);// 缩小锯齿
		paint.setStyle(Paint.Style.FILL);

		canvas.drawRect(0,
				getHeight() - volumeHeight - getStrokeWidth() - 3,
				getWidth() - getStrokeRight(), getHeight() + getStrokeWidth(),
				paint);
	}

	/**
	 * Dashed horizontal lines at row boundaries: price lines counted down from the top margin, the
	 * last one on priceBottom; volume lines counted up from chartBottom, the last one at the
	 * volume top.
	 */
	private void drawRowLines(Canvas canvas, Paint paint) {
		paint.setColor(gridColor);
		paint.setStrokeWidth(gridStrokeWidth);
		paint.setAntiAlias(true);
		paint.setPathEffect(dashEffect);
		for (int i = 1; i <= priceRows; i++) {
			canvas.drawLine(getStrokeLeft(), i * rowHeight
					+ getStrokeWidth() + getStrokeTop(), getWidth()
					- getStrokeRight(), i * rowHeight + getStrokeWidth()
					+ getStrokeTop(), paint);
		}

		if (drawVolume) {
			for (int i = 1; i <= volumeRows; i++) {
				canvas.drawLine(getStrokeLeft(), chartBottom - i * rowHeight,
						getWidth() - getStrokeRight(), chartBottom - i
								* rowHeight, paint);
			}
		}
	}

	/**
	 * longitudeGap is the inner width minus 2 split into longitudeCount + 1 parts, and it is also
	 * used by drawTimeLabels.
	 */
	private void drawLongitudeLines(Canvas canvas, Paint paint, TextPaint tv) {
		paint.setColor(longitudeColor);
		paint.setStrokeWidth(gridStrokeWidth);
		paint.setAntiAlias(true);
		paint.setPathEffect(dashEffect);
		longitudeGap = (getWidth() - getStrokeWidth() * 2 - getStrokeLeft() - getStrokeRight()-2) / (longitudeCount + 1);
		// Only i = 1 is drawn, giving a single divider one gap from the left; with longitudeCount
		// 1 that is the centre.
		for (int i = 1; i <= 1; i++) {
			canvas.drawLine(longitudeGap * i + getStrokeWidth() + getStrokeLeft(),
					getStrokeWidth() + getStrokeTop(),
					longitudeGap * i +getStrokeWidth() + getStrokeLeft(),
					rowHeight * priceRows
							+ getStrokeWidth()  + getStrokeTop(), paint);
			// The divider is drawn again in the volume area, leaving the gap between the two boxes
			// clear for time labels.
			canvas.drawLine(longitudeGap * i + getStrokeWidth() + getStrokeLeft(),
					chartBottom, longitudeGap * i + getStrokeWidth() + getStrokeLeft(),
					chartBottom - rowHeight * volumeRows, paint);
		}
		// Time labels are drawn from here, so they only appear when drawGrid is true.
		drawTimeLabels(canvas, tv, timeLabels);
	}

	/**
	 * Draws the close line and, when volume is drawn, the average line; each point's x is left
	 * margin + 1 + index * pointSpacing, matching drawVolumeBars and drawSelection.
	 */
	private void drawPriceLines(Canvas canvas, Paint paint) {
		if (dataList == null) {
			return;
		}
		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		float x = 0;
		float y = 0;
		paint.setColor(RaltaRelApplication.chartStyle.priceLineColor);
		// A single point cannot form a path, so it is marked with a circle of radius 3.
		if (dataList.size() == 1) {
			TimeData data = dataList.get(0);
			x = getStrokeWidth() + getStrokeLeft() +1 ;
			y = (float) (priceBottom - (data.getClose() - minPrice)
					* priceScale);
			canvas.drawCircle(x, y, 3, paint);
		} else {

			linePath.reset();
			for (int i = 0; i < dataList.size(); i++) {
				if (i >= pointCount) {
					break;
				}
				TimeData data = dataList.get(i);
				y = (float) (priceBottom - (data.getClose() - minPrice)
						* priceScale);
				x = getStrokeWidth() + getStrokeLeft() +1 + i * pointSpacing;
				if (linePath.isEmpty()) {
					linePath.moveTo(x, y);
				} else {
					linePath.lineTo(x, y);
				}

				// 在中间分段绘制
				if (i == (pointCount / 2 - 1) ) {
					canvas.drawPath(linePath, paint);
					linePath.reset();
				}
			}
			canvas.drawPath(linePath, paint);
		}

		if (drawVolume) {
			paint.setColor(RaltaRelApplication.chartStyle.averageLineColor);
			if (dataList.size() == 1) {
				TimeData data = dataList.get(0);
				if (!Double.isNaN(data.getStockMeanLine())) {
					x = getStrokeWidth() + getStrokeLeft() + 1;
					y = (float) (priceBottom - (data.getStockMeanLine() - minPrice)
							* priceScale);
					canvas.drawCircle(x, y, 2, paint);
				}

			} else {
				linePath.reset();
				for (int i = 0; i < dataList.size(); i++) {
					if (i >= pointCount) {
						break;
					}
					TimeData data = dataList.get(i);
					// NaN averages are skipped; since the path is not reset, lineTo joins the
					// neighbours on either side of the gap, and a NaN at the midpoint index also
					// skips the split.
					if (Double.isNaN(data.getStockMeanLine())) {
						continue;
					}
					x = getStrokeWidth() + getStrokeLeft() + 1 + i * pointSpacing;
					y = (float) (priceBottom - (data.getStockMeanLine() - minPrice)
							* priceScale);
					if (linePath.isEmpty()) {
						linePath.moveTo(x, y);
					} else {
						linePath.lineTo(x, y);
					}
					if (i == (pointCount / 2 - 1)) {
						canvas.drawPath(linePath, paint);
						linePath.reset();
					}
				}
				canvas.drawPath(linePath, paint);
			}

		}

	}

	private void drawPriceArea(Canvas canvas, Paint paint) {
		if (dataList == null) {
			return;
		}

		paint.setStrokeWidth(2);
		paint.setAntiAlias(true);
		float x = getStrokeWidth() + getStrokeLeft() + 1;
		float y = (float) (priceBottom - (dataList.get(0).getClose() - minPrice)
				* priceScale);
		float preX = x;
		float preY = y;
		paint.setColor(getContext().getResources().getColor(
				com.dormelia.jindashi.R.color.line_blue));

		if (dataList.size() == 1) {
			canvas.drawCircle(x, y, 3, paint);
		} else {
			linePath.reset();
			linePath.moveTo(x, y);
			float lastX = 0;
			for (int i = 1; i < dataList.size(); i++) {
				if (i >= pointCount) {
					break;
				}
				TimeData data = dataList.get(i);
				float nextX = getStrokeWidth() + getStrokeLeft() + 1 + i * pointSpacing;
				float nextY = (float) (priceBottom - (data.getClose() - minPrice)
						* priceScale);
				// 第一个控制点沿上一段方向延伸，第二个控制点靠近当前点
				float ctrlX1 = x + (x - preX) * 0.2f;
				float ctrlY1 = y + (y - preY) * 0.2f;

				float ctrlX2 = nextX - (nextX - x) * 0.2f;
				float ctrlY2 = nextY - (nextY - y) * 0.2f;

				linePath.cubicTo(ctrlX1, ctrlY1, ctrlX2, ctrlY2, nextX, nextY);

				preX = x;
				preY = y;
				x = nextX;
				y = nextY;
				lastX = nextX;
			}

			areaPath.reset();
			areaPath.addPath(linePath);
			fillPath(canvas, paint, areaPath, getStrokeWidth() + getStrokeLeft()
					+ 1, lastX, priceBottom);

			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(linePath, paint);

		}
		paint.setColor(getContext().getResources().getColor(
				com.dormelia.jindashi.R.color.line_yellow));
		x = getStrokeWidth() + getStrokeLeft() + 1;
		y = (float) (priceBottom - (dataList.get(0).getStockMeanLine() - minPrice)
				* priceScale);
		preX = x;
		preY = y;

		if (dataList.size() == 1) {
			canvas.drawCircle(x, y, 2, paint);
		} else {
			for (int i = 1; i < dataList.size(); i++) {
				if (i >= pointCount) {
					break;
				}
				TimeData data = dataList.get(i);
				y = (float) (priceBottom - (data.getStockMeanLine() - minPrice)
						* priceScale);
				x = getStrokeWidth() + getStrokeLeft() + 1 + i * pointSpacing;
				canvas.drawLine(preX, preY, x, y, paint);
				preX = x;
				preY = y;
			}

		}
	}

	/**
	 * Closes path down to baseline y at rightX and back to leftX, fills it at alpha 50 and
	 * restores full alpha. path is changed in place and paint is left in FILL style.
	 */
	protected void fillPath(Canvas canvas, Paint paint, Path path, float leftX,
			float rightX, float y) {

		path.lineTo(rightX, y);
		path.lineTo(leftX, y);
		path.close();

		paint.setStyle(Paint.Style.FILL);

		paint.setAlpha(50);
		canvas.drawPath(path, paint);
		paint.setAlpha(255);

	}

	/**
	 * Writes priceRows + 1 price labels from max to min in steps of (max - min) / priceRows, with
	 * each level's percent change from prevClose on the right. Example: max 10.5, min 9.5,
	 * prevClose 10, 4 rows gives 10.50, 10.25, 10.00, 9.75, 9.50 and 5.00%, 2.50%, 0.00%, -2.50%,
	 * -5.00%.
	 */
	private void drawPriceLabels(Canvas canvas, TextPaint tp, float labelwidth) {
		tp.setColor(RaltaRelApplication.chartStyle.axisTextColor);
		tp.setAntiAlias(true);
 		if (!leftAxis) {
			float value = maxPrice;
			// *100,进制放大,保留两位小数
			float currZDF = (prevClose != 0) ? (value - prevClose) / prevClose
					* 100f : 0f;
			float valueSpacing = (maxPrice - minPrice) / priceRows;
			for (int i = 0; i < priceRows + 1; i++) {
				String zdf = NumberFormatter.getInstance().formatPrice(currZDF) + "%";
				// Rounding a tiny negative change can print "-0.00%", which is shown as "0.00%".
				if ("-0.00%".equals(zdf)) {
					zdf = "0.00%";
				}

				// Colour depends on row position, not on the sign: with 4 rows, rows 0 and 1 use
				// the rise colour, row 2 the axis colour and rows 3 and 4 the fall colour.
				if (i > priceRows / 2) {
					tp.setColor(RaltaRelApplication.chartStyle.fallColor);
				} else if (i < priceRows / 2) {
					tp.setColor(RaltaRelApplication.chartStyle.riseColor);
				} else {
					tp.setColor(RaltaRelApplication.chartStyle.axisTextColor);
				}

				// 第一个为最大值，最后一个为最小值
				if (i == 0) {
					// The top label uses maxPrice directly and sits one text height below the top
					// edge so it stays inside the box.
					canvas.drawText(NumberFormatter.getInstance().formatFixed(maxPrice, decimalDigits),
							getStrokeWidth() + getStrokeLeft() + 2, getStrokeWidth() + getStrokeTop()
									+ textSize, tp);
					canvas.drawText(zdf, getWidth() - getStrokeRight() - (getStrokeWidth()/2f)
							- tp.measureText(zdf) - 2, getStrokeWidth() + getStrokeTop()
							+ textSize + (i * rowHeight), tp);
				} else if (i == priceRows) {
					// The bottom label uses minPrice directly and sits 2 px above priceBottom.
					canvas.drawText(NumberFormatter.getInstance().formatFixed(minPrice, decimalDigits),
							getStrokeWidth() + getStrokeLeft() + 2,
							getStrokeWidth() + getStrokeTop() + (priceRows)
									* rowHeight - 2, tp);
					canvas.drawText(zdf, getWidth() - getStrokeRight() - (getStrokeWidth()/2f)
							- tp.measureText(zdf) - 2, getStrokeWidth() + getStrokeTop()
							+ (i * rowHeight) - 2, tp);
				} else {
					String result = NumberFormatter.getInstance().formatFixed(value, decimalDigits);
					canvas.drawText(
							result,
							getStrokeWidth() + getStrokeLeft() + 2,getStrokeWidth() +  getStrokeTop()
									+ (textSize / 2) + (i * rowHeight), tp);
					canvas.drawText(zdf, getWidth() - getStrokeRight() - (getStrokeWidth()/2f)
							- tp.measureText(zdf) - 2, getStrokeWidth() + getStrokeTop()
							+ (textSize / 2) + (i * rowHeight), tp);
				}

				// The percent is recomputed from the stepped value only when prevClose is nonzero;
				// otherwise it stays 0.
				value -= valueSpacing;
				if (prevClose != 0) {
					currZDF = (value - prevClose) / prevClose * 100f;
				}
			}
		} else {
			// Outside-axis layout: price text is right-aligned 12 px left of the left border and
			// percent text starts 12 px right of the right border, so the margins set by
			// setAxisOptions must fit them.
			float value = maxPrice;
			// *100,进制放大,保留两位小数
			float currZDF = (prevClose != 0) ? (value - prevClose) / prevClose
					* 100f : 0f;
			float valueSpacing = (maxPrice - minPrice) / priceRows;
			for (int i = 0; i < priceRows + 1; i++) {
				String zdf = NumberFormatter.getInstance().formatPrice(currZDF) + "%";
				if ("-0.00%".equals(zdf)) {
					zdf = "0.00%";
				}
				if (i > priceRows / 2) {
					tp.setColor(RaltaRelApplication.chartStyle.fallColor);
				} else if (i < priceRows / 2) {
					tp.setColor(RaltaRelApplication.chartStyle.riseColor);
				} else {
					tp.setColor(RaltaRelApplication.chartStyle.axisTextColor);
				}

				// 第一个为最大值，最后一个为最小值
				if (i == 0) {
					String result = NumberFormatter.getInstance().formatFixed(value, decimalDigits);
					canvas.drawText(result, getStrokeLeft() - (getStrokeWidth()/2f )- 12
							- tp.measureText(NumberFormatter.getInstance().formatFixed(value, decimalDigits)),
							getStrokeWidth() + getStrokeTop() + (textSize) + i
									* rowHeight, tp);
					
					canvas.drawText(zdf, getWidth() - getStrokeRight() + 12 ,
							getStrokeWidth() + getStrokeTop() + (textSize) + i
									* rowHeight, tp);
				} else if (i == priceRows) {
					String result = NumberFormatter.getInstance().formatFixed(value, decimalDigits);
					canvas.drawText(result, getStrokeLeft() -(getStrokeWidth()/2f ) - 12
							- tp.measureText(NumberFormatter.getInstance().formatFixed(value, decimalDigits)),
							getStrokeWidth() + getStrokeTop() + i
									* rowHeight - 2, tp);
					canvas.drawText(zdf, getWidth() - getStrokeRight() + 12 ,
							getStrokeWidth() + getStrokeTop() + i
									* rowHeight - 2, tp);
					
				} else {
					String result = NumberFormatter.getInstance().formatFixed(value, decimalDigits);
					canvas.drawText(result, getStrokeLeft() - (getStrokeWidth()/2f) - 12
							- tp.measureText(NumberFormatter.getInstance().formatFixed(value, decimalDigits)),
							getStrokeWidth() + getStrokeTop() + (textSize / 2)
									+ (i * rowHeight), tp);
					canvas.drawText(zdf, getWidth() - getStrokeRight() + 12 ,
							getStrokeWidth() + getStrokeTop() + (textSize / 2)
									+ (i * rowHeight), tp);
					
				}
				value -= valueSpacing;
				if (prevClose != 0) {
					currZDF = (value - prevClose) / prevClose * 100f;
				}
			}

		}
	}

	/**
	 * Each bar is a vertical line barWidth wide from chartBottom up by (volume - volumeMin) *
	 * volumeScale; points with zero or negative volume are skipped.
	 */
	private void drawVolumeBars(Canvas canvas, Paint paint) {
		if (dataList == null) {
			return;
		}

		paint.setStrokeWidth(barWidth);
		paint.setAntiAlias(true);

		for (int i = 0; i < dataList.size(); i++) {
			if (i >= pointCount) {
				break;
			}
			TimeData data = dataList.get(i);
			float volume = (float) data.getCjl();
			if (volume <= 0) {
				continue;
			}

			// A bar is coloured by comparing its close with the previous point's close; the first
			// point is compared with the prevClose field, which the local variable shadows.
			double close = data.getClose();
			// 第一根柱子与昨收比较
			double prevClose = this.prevClose;
			if (i > 0) {
				prevClose = dataList.get(i - 1).getClose();
			}

			if (close > prevClose) {
				paint.setColor(RaltaRelApplication.chartStyle.riseColor);
			} else if (close < prevClose) {
				paint.setColor(RaltaRelApplication.chartStyle.fallColor);
			} else {
				paint.setColor(RaltaRelApplication.chartStyle.axisTextColor);
			}
			float x = getStrokeWidth() + getStrokeLeft() + 1 + i * pointSpacing;
			canvas.drawLine(x, chartBottom, x, chartBottom - (volume - volumeMin)
					* volumeScale, paint);
		}
	}

	/**
	 * Two solid rectangles, price box and volume box, with the band between priceBottom and
	 * priceBottom + spacing left open. The top edge is offset by half the stroke width so the line
	 * is not clipped.
	 */
	private void drawBorders(Canvas canvas, Paint paint) {
		paint.setColor(gridColor);
		paint.setStrokeWidth(borderStrokeWidth);
		paint.setAntiAlias(true);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(getStrokeLeft(),
				getStrokeTop() + getStrokeWidth()/2f ,
				getWidth() - getStrokeRight(), priceBottom, paint);
		canvas.drawRect(getStrokeLeft(), priceBottom + spacing,
				getWidth() - getStrokeRight(), chartBottom, paint);
	}

	/**
	 * Writes volumeRows + 1 labels upward from chartBottom, stepping from volumeMin by (max - min)
	 * / volumeRows. The bottom level is always the literal "0" and the top label drops one text
	 * height below its line so it stays inside the box.
	 */
	private void drawVolumeLabels(Canvas canvas, TextPaint tp, float labelwidth) {
		tp.setColor(RaltaRelApplication.chartStyle.axisTextColor);
		tp.setAntiAlias(true);

		if (!leftAxis) {
			float volumeValue = volumeMin;
			float volumeSpacing = (volumeMax - volumeMin) / volumeRows;
 			for (int i = 0; i < volumeRows + 1; i++) {
				if (i == volumeRows) {
					canvas.drawText(NumberFormatter.getInstance()
							.formatWan(volumeValue,2,false),
							getStrokeWidth() + getStrokeLeft() + 2, chartBottom
									+ textSize - i * rowHeight, tp);
				} else if (i == 0) {
					canvas.drawText("0", getStrokeWidth() + getStrokeLeft() + 2,
							chartBottom - i * rowHeight - 2, tp);
				} else {
					canvas.drawText(NumberFormatter.getInstance()
							.formatWan(volumeValue,2,false),
							getStrokeWidth() + getStrokeLeft() + 2, chartBottom
									+ (textSize / 2) - i * rowHeight, tp);
				}

				volumeValue += volumeSpacing;
			}
		} else {
			// Outside-axis layout: labels are right-aligned 12 px left of the left border,
			// matching drawPriceLabels.
			float volumeValue = volumeMin;
			float volumeSpacing = (volumeMax - volumeMin) / volumeRows;
			for (int i = 0; i < volumeRows + 1; i++) {
				if (i == volumeRows) {
					canvas.drawText(NumberFormatter.getInstance()
							.formatWan(volumeValue,2,false),
							getStrokeLeft() - getStrokeWidth()/2f - 12
									- tp.measureText(NumberFormatter.getInstance()
											.formatWan(volumeValue,2,false)),
							chartBottom + textSize - i * rowHeight, tp);
				} else if (i == 0) {
					canvas.drawText(
							"0",
							getStrokeLeft() - getStrokeWidth()/2f - 12
									- tp.measureText("0"), chartBottom - i
									* rowHeight - 2, tp);
				} else {
					canvas.drawText(NumberFormatter.getInstance()
							.formatWan(volumeValue,2,false),
							getStrokeLeft() - getStrokeWidth()/2f - 12
									- tp.measureText(NumberFormatter.getInstance()
											.formatWan(volumeValue,2,false)),
							chartBottom + (textSize / 2) - i * rowHeight, tp);
				}

				volumeValue += volumeSpacing;
			}
		}

	}

	/**
	 * Time labels go one text height below priceBottom, inside the gap, or on the view's bottom
	 * edge when spacing is 0.
	 */
	private void drawTimeLabels(Canvas canvas, TextPaint tp,
			List<String> labels) {
		tp.setColor(RaltaRelApplication.chartStyle.axisTextColor);
		tp.setAntiAlias(true);

		float y = 0;
		if (spacing != 0) {
			y = priceBottom + textSize;
		} else {
			y = getHeight();
		}
		// 时间线
		if (timeLabels != null) {
			// The first label is left-aligned at the left border and each later one is centred on
			// left margin + longitudeGap * i. Example with 3 labels and longitudeCount 1: left
			// edge, centre, right edge.
			for (int i = 0; i < labels.size(); i++) {
				if (i == 0) {
					canvas.drawText(labels.get(i), getStrokeLeft() + getStrokeWidth() + 2,
							y, tp);
				} else {
					canvas.drawText(
							labels.get(i),
							getStrokeWidth() + getStrokeLeft() + longitudeGap * i - tp.measureText(labels.get(i)) / 2,
							y, tp);
				}

			}
		}

	}

	/**
	 * Turns the stored touch point into a data index, updates the selected fields, notifies the
	 * listener, then draws the crosshair and tooltip boxes.
	 */
	private void drawSelection(Canvas canvas, Paint paint) {
		if (!crosshairShown) {
			return;
		}
		// With no data the crosshair is turned off, so a later setTimesList does not bring back an
		// old selection.
		if (dataList == null || dataList.size() == 0) {
			crosshairShown = false;
			return;
		}

		// The nearest slot is found by rounding. Example: pointSpacing 0.37 and a touch 37 px
		// right of the first point gives index 100.
		int index = (int) Math.rint((touchPoint.x - (getStrokeWidth()
				+ getStrokeLeft() + 1))
				/ pointSpacing);
		// The index is clamped to [0, size - 1], so a touch past the last point selects the last
		// point.
		if (index >= dataList.size() - 1) {
			index = dataList.size() - 1;
		} else if (index <= 0) {
			index = 0;
		}

		if (index > pointCount) {
			crosshairShown = false;
			return;
		}

		TimeData data = dataList.get(index);
		crosshairShown = true;
		selectedX = getStrokeWidth() + getStrokeLeft() + 1 + index
				* pointSpacing;
		selectedY = (float) (priceBottom - (data.getClose() - minPrice)
				* priceScale);
		this.selectedPrice = (float) data.getClose();
		this.selectedChangePercent = (float) data.getZdf();

		this.selectedVolume = (float) data.getCjl();
		this.selectedTime = ToastUtils.getInstance()
				.formatTime("HH:mm", data.getTime() * 1000L);

		// Price and percent text use the rise colour for a positive change and the fall colour for
		// a negative one; zero and the time use the secondary colour.
		int tipColor = RaltaRelApplication.chartStyle.secondaryTextColor;
		if (selectedChangePercent > 0) {
			tipColor = RaltaRelApplication.chartStyle.riseTextColor;
		} else if (selectedChangePercent < 0) {
			tipColor = RaltaRelApplication.chartStyle.fallTextColor;
		}
		tipColors = new int[] { tipColor, tipColor,
				RaltaRelApplication.chartStyle.secondaryTextColor };

		// Called on every frame the crosshair is drawn, not only when the index changes.
		if (timeListener != null) {
			timeListener.onTimeChanged(this, dataList, index);
			timeListener.onTimeSelectionChanged(this, crosshairShown, selectedX);
		}

		paint.setStrokeWidth(1);
		paint.setColor(RaltaRelApplication.chartStyle.crossLineColor);
		paint.setAntiAlias(true);
		// Gap in px left around the selected point on each crosshair arm; each arm is clamped to
		// the box edge so it never crosses the border.
		int xiSpaceWidth = 12;
		canvas.drawLine(
				getStrokeLeft() + getStrokeWidth(),
				selectedY,
				selectedX - xiSpaceWidth >= getStrokeLeft() + getStrokeWidth() ? selectedX
						- xiSpaceWidth : getStrokeLeft()+  getStrokeWidth(),
				selectedY, paint);
		canvas.drawLine(
				selectedX + xiSpaceWidth <= getWidth() - getStrokeWidth() - getStrokeRight()? selectedX
						+ xiSpaceWidth : getWidth() - getStrokeWidth() - getStrokeRight(),
				selectedY, getWidth() - getStrokeWidth() - getStrokeRight(), selectedY, paint);

		canvas.drawLine(
				selectedX,
				getStrokeWidth()+  getStrokeTop(),
				selectedX,
				selectedY - xiSpaceWidth >= getStrokeWidth() + getStrokeTop()  ? selectedY
						- xiSpaceWidth : getStrokeWidth() + getStrokeTop() ,
				paint);
		canvas.drawLine(
				selectedX,
				selectedY + xiSpaceWidth <= priceBottom ? selectedY
						+ xiSpaceWidth : priceBottom,
				selectedX, priceBottom, paint);

		// The vertical line continues through the volume area from its bottom margin to its top.
		if (drawVolume) {
			canvas.drawLine(selectedX, getHeight() - getStrokeWidth()
					- getStrokeBottom(), selectedX, chartBottom - volumeHeight, paint);
		}

		Paint windowBgPaint = new Paint();
		windowBgPaint.setColor(RaltaRelApplication.chartStyle.backgroundColor);
		windowBgPaint.setAntiAlias(true);
		windowBgPaint.setAlpha(255);
		// A disc in the background colour over the junction hides the crosshair lines under the
		// point.
		canvas.drawCircle(selectedX, selectedY, 6, windowBgPaint);

		TextPaint tp = new TextPaint();
		tp.setColor(RaltaRelApplication.chartStyle.highlightTextColor);
		tp.setTextSize(textSize);
		tp.setAntiAlias(true);
		tp.setTypeface(Typeface.DEFAULT_BOLD);

		String priceStr = NumberFormatter.getInstance().formatFixed(
				selectedPrice, decimalDigits);
		String percentStr = NumberFormatter.getInstance().formatPrice(
				selectedChangePercent)
				+ "%";

		// Inside layout: price box on the left border and percent box on the right border, both
		// vertically centred on selectedY but clamped so their height of textSize + 6 stays within
		// the price area.
		if (!leftAxis) {
			float tipTop = 0;
			if (selectedY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
				tipTop = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
			} else {
				tipTop = selectedY;
			}
			if (tipTop + (textSize + 6) / 2 >= priceBottom) {
				tipTop = priceBottom - (textSize + 6) / 2;
			}

			// Total horizontal padding of each tooltip box; the text starts half of it in from the
			// box edge.
			float tipRight = ToastUtils.getInstance().dp2px(getContext(),
					10.0F);

			// 文字宽度
			float tw = tp.measureText(priceStr);
			// Each box is painted twice: first the label background fill, then its border.
			canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth()/2f + 1, tipTop - (textSize + 6) / 2,
					getStrokeLeft() + getStrokeWidth()/2f + tw + tipRight, tipTop
							+ (textSize + 6) / 2), 5f, 5f, getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(getStrokeLeft() + getStrokeWidth()/2f + 1, tipTop - (textSize + 6) / 2,
					getStrokeLeft() + getStrokeWidth()/2f + tw + tipRight, tipTop
							+ (textSize + 6) / 2), 5f, 5f, getLabelBorderPaint(paint));

			tp.setColor(tipColors[0]);
			canvas.drawText(priceStr, getStrokeLeft() + getStrokeWidth()/2f
					+ (tipRight / 2), tipTop + (textSize / 2)- 3f, tp);

			tp.setColor(tipColors[2]);
			// Positive changes get an explicit "+" prefix; negatives already carry their sign.
			if (selectedChangePercent > 0) {
				percentStr = "+" + percentStr;
			}
			tw = tp.measureText(percentStr);
			canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
					- tipRight, tipTop - (textSize + 6) / 2, getWidth() - getStrokeWidth()/2f
					- getStrokeRight() - 1, tipTop + (textSize + 6) / 2), 5f, 5f,
					getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
					- tipRight, tipTop - (textSize + 6) / 2, getWidth() - getStrokeWidth()/2f
					- getStrokeRight() - 1, tipTop + (textSize + 6) / 2), 5f, 5f,
					getLabelBorderPaint(paint));
			tp.setColor(tipColors[1]);
			canvas.drawText(
					percentStr,
					getWidth() - getStrokeRight() - (getStrokeWidth()/2f)  - tw - (tipRight / 2),
					tipTop + (textSize / 2)- 3f, tp);

			// 绘制时间
			tp.setColor(tipColors[2]);
			// The time box sits on the bottom edge of the price area, centred on selectedX and
			// clamped left and right so it stays inside the borders.
			tw = tp.measureText(selectedTime);
			tipTop = priceBottom - (textSize / 2)- 3f;
			float tipLeft = selectedX - (tw + tipRight) / 2;
			if (tipLeft <= getStrokeLeft() + (getStrokeWidth()/2f)) {
				tipLeft = getStrokeLeft() + (getStrokeWidth()/2f);
			} else if (tipLeft >= getWidth() - getStrokeRight()- (getStrokeWidth()/2f) - tw
					- tipRight) {
				tipLeft = getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
						- tipRight;
			}
			float timeRight = tw + tipLeft + tipRight;
			canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
					timeRight, priceBottom), 5f, 5f, getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
					timeRight, priceBottom), 5f, 5f, getLabelBorderPaint(paint));
			canvas.drawText(selectedTime, tipLeft
					+ (tipRight / 2), tipTop + (textSize / 2), tp);

			// The volume box sits on chartBottom, centred and clamped like the time box.
			if (drawVolume) {
				tipTop = chartBottom - (textSize / 2)- 3f;
				String volumeStr = NumberFormatter.getInstance()
						.formatWan(selectedVolume ,2,false);
				tw = tp.measureText(volumeStr);
				tipLeft = selectedX - (tw + tipRight) / 2;
				if (tipLeft <= getStrokeLeft() + (getStrokeWidth()/2f)) {
					tipLeft = getStrokeLeft() + (getStrokeWidth()/2f);
				} else if (tipLeft >= getWidth() - getStrokeRight() - (getStrokeWidth()/2f)- tw
						- tipRight) {
					tipLeft = getWidth() - getStrokeRight()- (getStrokeWidth()/2f) - tw
							- tipRight;
				}
				float volumeRight = tw + tipLeft + tipRight;
				canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
						volumeRight, chartBottom), 5f, 5f, getLabelBackgroundPaint(paint));
				canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
						volumeRight, chartBottom), 5f, 5f, getLabelBorderPaint(paint));
				canvas.drawText(volumeStr, tipLeft + (tipRight / 2),
						tipTop + (textSize / 2), tp);
			}

		} else {
			// Outside layout: the price box hangs left of the left border and the percent box
			// right of the right border; the time and volume boxes stay inside as above.
			float tipTop = 0;
			if (selectedY - (textSize + 6) / 2 <= getStrokeTop() + getStrokeWidth()) {
				tipTop = getStrokeTop() + getStrokeWidth() + (textSize + 6) / 2;
			} else {
				tipTop = selectedY;
			}
			if (tipTop + (textSize + 6) / 2 >= priceBottom) {
				tipTop = priceBottom - (textSize + 6) / 2;
			}

			float tipRight = ToastUtils.getInstance().dp2px(getContext(),
					10.0F);

			// 文字宽度
			float tw = tp.measureText(priceStr);
			canvas.drawRoundRect(new RectF(getStrokeLeft() - (getStrokeWidth()/2f) - tw - tipRight
					+ 1, tipTop - (textSize + 6) / 2, getStrokeLeft()- (getStrokeWidth()/2f), tipTop
					+ (textSize + 6) / 2), 5f, 5f, getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(getStrokeLeft() - (getStrokeWidth()/2f) - tw - tipRight
					+ 1, tipTop - (textSize + 6) / 2, getStrokeLeft()- (getStrokeWidth()/2f), tipTop
					+ (textSize + 6) / 2), 5f, 5f, getLabelBorderPaint(paint));

			tp.setColor(tipColors[0]);
			canvas.drawText(priceStr, getStrokeLeft() - (getStrokeWidth()/2f) - tw
					- (tipRight / 2), tipTop + (textSize / 2)- 3f, tp);

			tp.setColor(tipColors[2]);
			if (selectedChangePercent > 0) {
				percentStr = "+" + percentStr;
			}
			tw = tp.measureText(percentStr);
			canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), tipTop
					- (textSize + 6) / 2,
					getWidth() - getStrokeRight() + tw + tipRight, tipTop
							+ (textSize + 6) / 2 - 1), 5f, 5f, getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(getWidth() - getStrokeRight(), tipTop
					- (textSize + 6) / 2,
					getWidth() - getStrokeRight() + tw + tipRight, tipTop
							+ (textSize + 6) / 2 - 1), 5f, 5f, getLabelBorderPaint(paint));
			tp.setColor(tipColors[1]);
			canvas.drawText(
					percentStr,
					getWidth() - getStrokeRight() + (tipRight / 2),
					tipTop + (textSize / 2) - 3f, tp);

			// 绘制时间
			tp.setColor(tipColors[2]);
			tw = tp.measureText(selectedTime);
			tipTop = priceBottom - (textSize / 2)- 3f;
			float tipLeft = selectedX - (tw + tipRight) / 2;
			if (tipLeft <= getStrokeLeft() + (getStrokeWidth()/2f)) {
				tipLeft = getStrokeLeft() + (getStrokeWidth()/2f);
			} else if (tipLeft >= getWidth() - getStrokeRight()- (getStrokeWidth()/2f) - tw
					- tipRight) {
				tipLeft = getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
						- tipRight;
			}
			float timeRight = tw + tipLeft + tipRight;
			canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
					timeRight, priceBottom), 5f, 5f, getLabelBackgroundPaint(paint));
			canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
					timeRight, priceBottom), 5f, 5f, getLabelBorderPaint(paint));
			canvas.drawText(selectedTime, tipLeft
					+ (tipRight / 2), tipTop + (textSize / 2), tp);

			if (drawVolume) {
				String volumeStr = NumberFormatter.getInstance()
						.formatWan(selectedVolume,2,false);
				tw = tp.measureText(volumeStr);
				tipTop = chartBottom - (textSize / 2)- 3f;
				tipLeft = selectedX - (tw + tipRight) / 2;
				if (tipLeft <= getStrokeLeft() + (getStrokeWidth()/2f)) {
					tipLeft = getStrokeLeft() + (getStrokeWidth()/2f);
				} else if (tipLeft >= getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
						- tipRight) {
					tipLeft = getWidth() - getStrokeRight() - (getStrokeWidth()/2f) - tw
							- tipRight;
				}
				float volumeRight = tw + tipLeft + tipRight;

				canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
						volumeRight, chartBottom), 5f, 5f, getLabelBackgroundPaint(paint));
				canvas.drawRoundRect(new RectF(tipLeft, tipTop - (textSize / 2)- 3f,
						volumeRight, chartBottom), 5f, 5f, getLabelBorderPaint(paint));
				canvas.drawText(volumeStr, tipLeft + (tipRight / 2),
						tipTop + (textSize / 2), tp);
			}

		}

	}

	/**
	 * initView always sets touchListener, so every event goes through it unless it is later
	 * nulled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchListener != null) {
			return touchListener.onTouch(this, event);
		} else
			return super.onTouchEvent(event);
	}

	/**
	 * Replaces the series and bounds and schedules a redraw; postInvalidate can be called off the
	 * UI thread. The crosshair state is left as it was.
	 */
	public void setTimesList(TimeShareData data) {

		// 根据价格文字长度计算刻度文字宽度
		int lenthPrice = NumberFormatter.getInstance()
				.formatFixed(data.getMaxPrice(), decimalDigits).length();
		int lenthPrice2 = NumberFormatter.getInstance()
				.formatOneDecimal(data.getMaxVolume()).length();
		int lenPre = "0000.00".length();
		// The label width is the wider of the formatted max price and max volume, but never narrower
		// than "0000.00".
		labelWidth = 0;
		// Example: price "12.35" (5 chars) and volume "123456.0" (8 chars): the volume string is
		// longer and wider than "0000.00", so it is measured.
		if (lenthPrice > lenthPrice2) {
			if (lenPre > lenthPrice) {
				labelWidth = labelPaint
						.measureText("0000.00");
			} else {
				labelWidth = labelPaint
						.measureText(NumberFormatter.getInstance()
								.formatFixed(data.getMaxPrice(), decimalDigits));
			}
		} else {
			if (lenPre > lenthPrice2) {
				labelWidth = labelPaint
						.measureText("0000.00");
			} else {
				labelWidth = labelPaint
						.measureText(NumberFormatter.getInstance()
								.formatOneDecimal(Float.valueOf(data.getMaxVolume())));
			}
		}
		dataList = data.getPriceTimes();
		maxPrice = data.getMaxPrice();
		minPrice = data.getMinPrice();
		volumeMin = data.getMinVolume();
		volumeMax = data.getMaxVolume();
		prevClose = data.getPreClose();
		postInvalidate();
	}

	/**
	 * 股价文字大小，默认9*f
	 */
	public GridChartView setTextSize(float textSize) {
		// Only the field changes: labelPaint keeps the size set in initView, and layout using
		// textSize updates on the next draw.
		this.textSize = textSize;
		return this;
	}

	public float gettextSize() {
		return this.textSize;
	}

	/**
	 * 时间刻度个数，默认3个
	 */
	public GridChartView setLongitudeCount(int longitudeCount) {
		// Values below 3 become 3; setTheme later sets longitudeCount to 1 when it runs.
		this.longitudeCount = (longitudeCount < 3) ? defaultLongitudeCount
				: longitudeCount;
		return this;
	}

	/**
	 * 行数量，默认4行
	 */
	public GridChartView setPriceRows(int rows) {
		// Values below 3 become 4; there is no redraw until the next invalidate.
		this.priceRows = (rows < 3) ? defaultPriceRows : rows;
		return this;
	}

	/**
	 * 时间刻度线颜色
	 */
	public GridChartView setLongitudeColor(int color) {
		this.longitudeColor = color;
		return this;
	}

	/**
	 * 网格线宽度
	 */
	public GridChartView setGridStrokeWidth(float strokeWidth) {
		// Widths below 1.5 px are raised to 1.5 px.
		this.gridStrokeWidth = (strokeWidth < defaultStrokeWidth) ? defaultStrokeWidth
				: strokeWidth;
		return this;
	}

	public boolean getDrawGrid() {
		return this.drawGrid;
	}

	/**
	 * 是否显示时间刻度线
	 */
	public GridChartView setDrawGrid(boolean drawVerticalLines) {
		drawGrid = drawVerticalLines;
		return this;
	}

	public boolean getDrawRowLines() {
		return drawRowLines;
	}

	public boolean getDrawVolume() {
		return drawVolume;
	}

	/**
	 * Turning volume off sets 0 volume rows and 6 price rows; turning it back on leaves both
	 * counts unchanged.
	 */
	public void setIsDrawVol(boolean isDrwaVol) {
		drawVolume = isDrwaVol;
		if (!isDrwaVol) {
			volumeRows = 0;
			priceRows = 6;
		}
	}

	public GridChartView setDrawRowLines(boolean drawRowLines) {
		this.drawRowLines = drawRowLines;
		return this;
	}

	public void setSpacing(float spacing) {

		// Values strictly between 0 and 9 are ignored; 0 and negatives are accepted. Above 18 the
		// text size becomes half the gap, e.g. 24 gives textSize 12.
		if (spacing < 9 && spacing > 0) {
			// 0到9之间的间隔不处理
		} else {
			if (spacing > 18) {
				this.spacing = spacing;
				this.textSize = spacing / 2;
			} else {
				this.spacing = spacing;
			}
		}

	}

	public void setLongitudesTime(List<String> strings) {
		// Labels are drawn by drawTimeLabels: the first at the left border, each later one centred
		// on a multiple of longitudeGap.
		this.timeLabels = strings;
	}

	/**
	 * onTimeChanged gets the full list and the selected index on every drawn crosshair frame;
	 * onTimeSelectionChanged gets visibility and the crosshair x.
	 */
	public interface OnTimeListener {
		public void onTimeChanged(View view, List<TimeData> dataList, int index);

		public void onTimeSelectionChanged(View view, boolean d,
				float selectedX);
	}

	/**
	 * 是否在两侧外部显示坐标文字
	 */
	public void setAxisOptions(boolean leftAxis, float maxAxisValue,
			float minAxisValue) {
		// When leftAxis is true, labels are drawn outside the boxes, and the two values become the
		// left and right margins that must fit them.
		this.leftAxis = leftAxis;
		setStrokeLeft(maxAxisValue);
		setStrokeRight(minAxisValue);

	}

	/**
	 * 设置小数位。
	 * 
	 * @param decimalDigits
	 */
	public void setNum(int decimalDigits) {
		// Applies to the price labels and tooltip now; labelWidth is only recomputed on the next
		// setTimesList.
		this.decimalDigits = decimalDigits;
		invalidate();
	}

	/**
	 * 设置选中时间监听
	 * 
	 * @param listener
	 */
	public void setOnTimeListener(OnTimeListener listener) {
		this.timeListener = listener;
	}

	@Override
	public void showCrosshairAt(float x, float y) {
		// Only the raw point is stored; drawSelection resolves it to an index at draw time so it
		// follows the current layout and data.
		touchPoint.set(x, y);
		crosshairShown = true;
		invalidate();
	}

	/**
	 * 设置分时图点击监听
	 * 
	 * @param listener
	 */
	public void setOnTimeChartClickListener(OnTimeChartClickListener listener) {
		this.timeClickListener = listener;
	}

	public interface OnTimeChartClickListener {
		public void onTimeChartClick(View view);
	}

	public void setIsShowDownCover(boolean isShowDownCover) {
		// No redraw is requested; the cover appears or disappears on the next draw.
		this.showDownCover = isShowDownCover;
	}

	public TimeChartTouchListener getTouchListener() {
		return touchListener;
	}
	
	public void resetSelection()
	{
		// Hides without invalidating, then posts IntBox(1) on RxBus for any subscriber.
		crosshairShown = false;
		if (timeListener != null) {
			timeListener.onTimeSelectionChanged(TimeChartView2Day.this, crosshairShown,
					selectedX);
		}
		
		IntBox box = new IntBox(1);
		RxBus.getInstance().post(box);
		
	}
	
	public void hideSelection()
	{
		// Only acts when visible, then redraws and notifies, the same as a single tap.
		if(crosshairShown)
		{
			crosshairShown = false;
			invalidate();
			if (timeListener != null) {
				timeListener.onTimeSelectionChanged(TimeChartView2Day.this, crosshairShown,
						selectedX);
			}
		}
	}

	public void clearData()
	{
		// Only the series is dropped; the price and volume bounds stay, so axis labels still show
		// the old range.
		dataList = null;
		crosshairShown = false;
		postInvalidate();
	}
}
