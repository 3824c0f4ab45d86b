/*
 * Vertical LinearLayout that shows one single-line text row per stop-profit/stop-loss record and
 * draws a connector beside the rows. setData reuses or creates TextView children, hides surplus
 * ones, fills each with colored text from createViewText, then calls showAllItems or
 * showFirstItemOnly. The row count stored in itemCount is shared by those show methods and onDraw,
 * which only look at the first itemCount children. onDraw draws a short horizontal line into each
 * visible row, one vertical line joining them from the top, and a dot at the top.
 */
package com.raltarel.trade.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrevel.common.utils.DensityUtils;
import com.raltarel.model.StopProfitLossVO;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class StopProfitInPositionLinearLayout extends LinearLayout {

    /**
     * item left margin dp
     */
    private static final int LEFT_MARGIN_DP = 30;
    /**
     * item right margin dp
     */
    private static final int RIGHT_MARGIN_DP = 20;
    /**
     * item间距
     */
    private static final int TOP_MARGIN_DP = 4;
    /**
     * LinearLayout adds neighbouring margins rather than merging them, so rows end up 8dp apart.
     */
    private static final int BOTTOM_MARGIN_DP = 4;
    /**
     * textsize 单位
     */
    private static final int TEXT_SIZE_UNIT = TypedValue.COMPLEX_UNIT_SP;
    /**
     * textsize
     */
    private static final float TEXT_SIZE = 12F;
    /**
     * globalPadding
     */
    private static final int PADDING_FACTOR = 2;
    /**
     * 默认值
     */
    private static final int DEFAULT_ITEM_MARGIN_DP = 20;
    /**
     * Assigned in the static block: "#" rounds to a whole number, while "#.00" keeps two decimals,
     * e.g. 3.5 gives "3.50".
     */
    private static final DecimalFormat INTEGER_FORMAT;
    private static final DecimalFormat DECIMAL_FORMAT;
    /**
     * item背景色
     */
    private static final int BACKGROUND_COLOR = Color.parseColor("#FFF0F2F5");
    private static final int TEXT_COLOR = Color.parseColor("#FF7D7E80");
    /**
     * 线条颜色
     */
    private static final int LINE_COLOR = Color.parseColor("#FFF7F8FA");

    /**
     * 线条宽度 dp
     */
    private static final float LINE_STROKE_WIDTH_FACTOR = 1.2F;
    /**
     * 圆点半径 dp
     */
    private static final float DOT_RADIUS_FACTOR = 2F;

    /**
     * PRICE_LABEL is also searched for in the finished text to find where the colored price spans
     * start.
     */
    private static final String COUNT_LABEL = "【止盈止损】手数:";
    private static final String PRICE_LABEL = "止盈价/止损价:";

    private static final ForegroundColorSpan RED_SPAN;
    private static final ForegroundColorSpan GREEN_SPAN;

    private Paint linePaint;
    private float dotRadius;

    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    /**
     * Number of rows set by the last non-empty setData; children past this index are kept hidden
     * for reuse.
     */
    private int itemCount;
    /**
     * Screen width minus the left and right margins, computed once in initView.
     */
    private int itemWidth;
    private int lineX;

    public StopProfitInPositionLinearLayout(Context context) {
        super(context);
        initView(context);

    }

    public StopProfitInPositionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StopProfitInPositionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Example with count 5 and prices 4000.00 and 3900.00: " 【止盈止损】手数:   5      止盈价/止损价:
     * 4000.00/3900.00". The red span starts two characters after PRICE_LABEL, skipping the two
     * spaces in TEXT_PATTERN, and covers just the stop-profit price. The green span runs from the
     * last "/" to the end, covering the slash and the stop-loss price. The "/" inside PRICE_LABEL
     * comes earlier, so lastIndexOf never picks it.
     */
    private static SpannableString createViewText(StopProfitLossVO vo) {
        DecimalFormat decimalFormat;
        if (vo.getContractCode().equals(AGT_D)) {
            decimalFormat = INTEGER_FORMAT;
        } else {
            decimalFormat = DECIMAL_FORMAT;
        }
        String stopProfitPrice = decimalFormat.format(vo.getStopProfitPrice());
        String stopLossPrice = decimalFormat.format(vo.getStopLossPrice());
        String format = String.format(Locale.CHINA, TEXT_PATTERN, COUNT_LABEL, vo.getCountNumber(), PRICE_LABEL, stopProfitPrice, stopLossPrice);
        SpannableString spannableString = new SpannableString(format);
        int index = format.indexOf(PRICE_LABEL);
        spannableString.setSpan(RED_SPAN, index + PRICE_LABEL.length() + 2, index + PRICE_LABEL.length() + 2 + stopProfitPrice.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(GREEN_SPAN, format.lastIndexOf("/"), format.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private void initView(Context context) {
        int widthPx = DensityUtils.getScreenWidth(context);
        // Pixels per dp, rounded to an int; every dp constant is multiplied by it. With 3, left is
        // 90px and right is 60px, so a 1080px screen gives itemWidth 930.
        int density = DensityUtils.dp2px(context, 1F);
        marginLeft = LEFT_MARGIN_DP * density;
        marginRight = RIGHT_MARGIN_DP * density;
        marginTop = TOP_MARGIN_DP * density;
        marginBottom = BOTTOM_MARGIN_DP * density;
        itemWidth = widthPx - marginLeft - marginRight;

        setOrientation(VERTICAL);
        int padding = PADDING_FACTOR * density;
        setPadding(0, padding, 0, padding);
        //需要执行绘制
        setWillNotDraw(false);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(LINE_STROKE_WIDTH_FACTOR * density);
        linePaint.setColor(LINE_COLOR);
        //竖线x坐标默认为20dp
        lineX = marginRight;
        dotRadius = DOT_RADIUS_FACTOR * density;
    }

    public void setData(@Nullable List<StopProfitLossVO> data, boolean needShowAll) {
        // Null or empty data only hides the layout; existing children and itemCount are left as
        // they were.
        if (data == null || data.size() == 0) {
            setVisibility(GONE);
            return;
        }
        itemCount = data.size();
        int childCount = getChildCount();
        // Surplus children are hidden, not removed, so a later, longer list can reuse them.
        if (childCount > itemCount) {
            for (int i = itemCount; i < childCount; i++) {
                getChildAt(i).setVisibility(GONE);
            }
        }
        for (int i = 0; i < itemCount; i++) {
            // The cast relies on every child being a TextView created by this loop.
            TextView viewAt = (TextView) getChildAt(i);
            if (viewAt == null) {
                viewAt = new TextView(getContext());
                viewAt.setBackgroundColor(BACKGROUND_COLOR);
                viewAt.setTextColor(TEXT_COLOR);
                viewAt.setTextSize(TEXT_SIZE_UNIT, TEXT_SIZE);
                viewAt.setSingleLine();
                LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
                params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
                addView(viewAt, params);
            } else {
                viewAt.setVisibility(VISIBLE);
            }
            viewAt.setText(createViewText(data.get(i)));
        }
        setVisibility(VISIBLE);
        if (needShowAll) {
            showAllItems();
        } else {
            showFirstItemOnly();
        }
    }

    public void showAllItems() {
        for (int i = 0; i < itemCount; i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    /**
     * The guard checks the real child count, then hides rows 1 up to itemCount.
     */
    public void showFirstItemOnly() {
        if (getChildCount() == 0) {
            return;
        }
        getChildAt(0).setVisibility(VISIBLE);
        for (int i = 1; i < itemCount; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount == 0) {
            return;
        }
        float endX = lineX;
        float startX = marginLeft;
        float itemCenterY = 0;
        for (int i = 0; i < itemCount; i++) {
            View itemView = getChildAt(i);
            if (itemView.getVisibility() == View.VISIBLE) {
                itemCenterY = itemView.getY() + itemView.getMeasuredHeight() / 2F;
                canvas.drawLine(endX, itemCenterY, startX, itemCenterY, linePaint);

            }
        }
        canvas.drawLine(endX, 0, endX, itemCenterY, linePaint);
        // The dot is centered one radius below the top, so its edge touches the top of the layout.
        canvas.drawCircle(endX, dotRadius, dotRadius, linePaint);
    }

    private static final String AGT_D = "Ag(T+D)";

    /**
     * %4d pads the count to four characters; the two spaces before the prices are what
     * createViewText's offset of 2 depends on.
     */
    private static final String TEXT_PATTERN = " %s%4d      %s  %s/%s";

    static {
        INTEGER_FORMAT = new DecimalFormat("#");
        DECIMAL_FORMAT = new DecimalFormat("#.00");
        GREEN_SPAN = new ForegroundColorSpan(Color.parseColor("#FF009800"));
        RED_SPAN = new ForegroundColorSpan(Color.parseColor("#FFFF0000"));
    }
}
