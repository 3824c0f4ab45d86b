// Stand-in for MPAndroidChart's chart gesture listener (obfuscated e.c), called by the app's own chart touch listeners.
package com.github.mikephil.charting.e;

import android.view.MotionEvent;

public interface c {
    /** Fling. */
    void a(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY);

    /** Scale. */
    void a(MotionEvent me, float scaleX, float scaleY);

    /** Translate. */
    void b(MotionEvent me, float dX, float dY);

    /** Long press. */
    void a(MotionEvent me);

    /** Double tap. */
    void b(MotionEvent me);

    /** Single tap. */
    void c(MotionEvent me);
}
