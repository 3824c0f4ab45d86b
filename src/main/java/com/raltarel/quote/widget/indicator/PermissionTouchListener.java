/*
 * Gates touches on the chart by main index type and a permission check. For types 16 to 19 it asks
 * IndexPermissionHelper whether the matching permission is restricted. A restricted chart sends
 * the event to handleTouch, which consumes it and calls onClick on a release inside the upper
 * chart area. Any other type, and any unrestricted one, is forwarded to the chart view's own touch
 * listener, which decides the return value.
 */
package com.raltarel.quote.widget.indicator;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.raltarel.news.web.WebActivity;
import com.raltarel.quote.controller.IndexPermissionHelper;
import com.raltarel.quote.widget.KLineChartView;

public class PermissionTouchListener<T extends KLineChartView> implements View.OnTouchListener{
    protected T chartView;
    private static final String TAG = "KlineChartPermissionTouchListener";

    public PermissionTouchListener(T chartView){
        this.chartView = chartView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Type 16 checks permission 1, type 17 checks 2, type 18 checks 6, and type 19 checks 9.
        // Type 16 passes through unless both startData and endData are set.
        if (chartView.state.mainIndexType.getType() == 16){
            if (chartView.state.startData == null || chartView.state.endData == null){
                // Without both range endpoints, type 16 is forwarded without any permission check.
                return chartView.getTouchListener().onTouch(v, event);
            }
            // A restricted result hands the event to handleTouch; otherwise the chart's normal
            // listener handles it.
            if (IndexPermissionHelper.getInstance().isRestricted(1, chartView.state)) {
                //判断是否有权限进入此需要权限的指标
                return handleTouch(v, event, 1);
            } else {
                return chartView.getTouchListener().onTouch(v, event);
            }
        } else if (chartView.state.mainIndexType.getType() == 17){
            if (IndexPermissionHelper.getInstance().isRestricted(2, chartView.state)) {
                //判断是否有权限进入此需要权限的指标
                return handleTouch(v, event, 2);
            } else {
                return chartView.getTouchListener().onTouch(v, event);

            }
        } else if (chartView.state.mainIndexType.getType() == 18){
            if (IndexPermissionHelper.getInstance().isRestricted(6, chartView.state)) {
                //判断是否有权限进入此需要权限的指标
                return handleTouch(v, event, 6);
            } else {
                return chartView.getTouchListener().onTouch(v, event);

            }
        } else if (chartView.state.mainIndexType.getType() == 19){
            if (IndexPermissionHelper.getInstance().isRestricted(9, chartView.state)) {
                //判断是否有权限进入此需要权限的指标
                return handleTouch(v, event, 9);
            } else {
                return chartView.getTouchListener().onTouch(v, event);

            }
        }
        // Types other than 16 to 19 need no permission and go straight to the chart's listener.
        return chartView.getTouchListener().onTouch(v, event);
    }
    private void openWebPage(String title, String url){
        // Opens WebActivity on the chart's context, passing the title, page address and display
        // flags as extras.
        Intent intent = new Intent(chartView.getContext(), WebActivity.class);
        intent.putExtra("come_from", "ExclusiveColumnFragment");
        intent.putExtra("title_name", title);
        intent.putExtra("page_url", url);
        intent.putExtra("has_title", true);
        intent.putExtra("show_controller", true);
        intent.putExtra("is_share", true);
        chartView.getContext().startActivity(intent);
    }

    /**
     * Empty here, so a subclass override decides what a tap on a restricted chart does; indexType
     * is the permission number checked.
     */
    public void onClick(View view, int indexType){
    }


    public boolean handleTouch(View v, MotionEvent event, int indexType) {
        // Masking drops the pointer index bits, so only the action kind is compared and only a
        // release is acted on.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                float bottom;
                float right;
                float top;
                float left;
                // The hit area spans from strokeLeft to strokeLeft + getBottomValue horizontally
                // and from midY - upChartInner down to midY; the comparisons are strict, so edge
                // points miss.
                bottom = chartView.state.midY;
                right = chartView.state.strokeLeft + chartView.state.getBottomValue();
                top = (chartView.state.midY - chartView.state.upChartInner);
                left = chartView.state.strokeLeft;
                if (event.getX() > left && event.getY() > top && event.getX() < right && event.getY() < bottom) {
                    onClick(v, indexType);
                }
                break;
        }
        // the restricted chart consumes every touch
        return true;
    }
}
