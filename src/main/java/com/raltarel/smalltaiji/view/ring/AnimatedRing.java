/*
 * Draws one pulsing ring whose radius grows from a minimum to a maximum while its stroke thins.
 * Two endless 6000 ms ObjectAnimators, started in the constructor, write progress and width
 * through the two public setters by reflection. draw reads those values onto a caller's Canvas;
 * nothing here redraws a view. Colors and the Paint are static, so every ring shares them, and
 * setColorIn/setColorOut recolor all rings at once.
 */
package com.raltarel.smalltaiji.view.ring;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.animation.LinearInterpolator;

public class AnimatedRing {

    /**
     * Shared by every ring; only the RGB part is used, because draw replaces the top byte with the
     * per-ring alpha.
     */
    private static int colorOut, colorIn;
    private static float defaultRadius = 10;
    private static float defaultStroke = 2;
    private static Paint fillPaint;
    /**
     * One Paint serves every ring, so draw sets width and color before each circle rather than
     * relying on what the previous call left behind.
     */
    private static Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * 0x4C in the alpha byte is ORed onto the RGB of the static colors, so both circles are drawn
     * partly transparent whatever alpha the set colors carry.
     */
    private int alphaIn = 0x4C000000;
    private int alphaOut = 0x4C000000;
    private float minRadius, maxRadius, radiusRange;
    private float centerX, centerY;

    private float strokeWidth;
    private float radiusProgress;

    static {
        strokePaint.setStrokeWidth(defaultStroke);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public AnimatedRing(float min, float max, float centerX, float centerY, int delayIndex) {
        minRadius = min;
        maxRadius = max;
        this.centerX = centerX;
        this.centerY = centerY;
        // Precomputed so draw can map progress 0..1 onto min..max; with min 20 and max 100,
        // progress 0.25 gives radius 20 + 0.25*80 = 40.
        radiusRange = max - min;

        // property names resolve to the setters below by reflection
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "mCurrentRadiusChangeProgress", 0.f, 1.f);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(6000);
        // Index 0 starts after 500 ms, index 1 after 2500 ms, index 2 after 4500 ms; consecutive
        // indexes are 2000 ms apart, a third of the 6000 ms cycle, so their rings stay evenly
        // staggered.
        long delay = 500 + delayIndex*2000;
        objectAnimator.setStartDelay(delay);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();

        // Same duration and delay as the radius animator keeps width in step with growth, but it
        // uses the default interpolator, so width eases from 5 to 0.5 while radius grows linearly.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(this, "mCurrentStrokeWidth", 5, 0.5f);
        objectAnimator1.setDuration(6000);
        objectAnimator1.setStartDelay(delay);
        objectAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator1.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator1.start();
    }

    public static void setColorIn(int colorIn) {
        AnimatedRing.colorIn = colorIn;
    }

    public static void setColorOut(int colorOut) {
        AnimatedRing.colorOut = colorOut;
    }

    public void draw(Canvas canvas) {
        // The outer circle is 3 px wider than the inner one at the same radius, so it shows as a
        // band of colorOut on both sides of the colorIn line.
        strokePaint.setStrokeWidth(strokeWidth + 3);
        strokePaint.setColor(colorOut & 0x00ffffff | alphaOut);
        canvas.drawCircle(centerX, centerY, radiusProgress * radiusRange + minRadius, strokePaint);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(colorIn & 0x00ffffff | alphaIn);

        canvas.drawCircle(centerX, centerY, radiusProgress * radiusRange + minRadius, strokePaint);
    }

    /**
     * The name must match the animator property "mCurrentRadiusChangeProgress" with its first
     * letter capitalised; renaming either one stops the animation from reaching this field.
     */
    public void setMCurrentRadiusChangeProgress(float mCurrentRadiusChangeProgress) {
        this.radiusProgress = mCurrentRadiusChangeProgress;
    }

    public void setMCurrentStrokeWidth(float mCurrentStrokeWidth) {
        this.strokeWidth = mCurrentStrokeWidth;
    }
}
