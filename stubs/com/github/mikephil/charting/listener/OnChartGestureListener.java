// Stand-in for MPAndroidChart's OnChartGestureListener: the chart gesture callbacks (e.c) under their plain names.
package com.github.mikephil.charting.listener;

import android.view.MotionEvent;

import com.github.mikephil.charting.e.c;

/**
 * The default methods route each short-named callback to its named counterpart, so implementers
 * write only the six named methods.
 */
public interface OnChartGestureListener extends c {
    void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    void onChartScale(MotionEvent me, float scaleX, float scaleY);

    void onChartTranslate(MotionEvent me, float dX, float dY);

    void onChartLongPressed(MotionEvent me);

    void onChartDoubleTapped(MotionEvent me);

    void onChartSingleTapped(MotionEvent me);

    @Override
    default void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
        onChartFling(me1, me2, velocityX, velocityY);
    }

    @Override
    default void a(MotionEvent me, float scaleX, float scaleY) {
        onChartScale(me, scaleX, scaleY);
    }

    @Override
    default void b(MotionEvent me, float dX, float dY) {
        onChartTranslate(me, dX, dY);
    }

    @Override
    default void a(MotionEvent me) {
        onChartLongPressed(me);
    }

    @Override
    default void b(MotionEvent me) {
        onChartDoubleTapped(me);
    }

    @Override
    default void c(MotionEvent me) {
        onChartSingleTapped(me);
    }
}
