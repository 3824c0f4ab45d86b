/*
 * Opens the font size screen from the mine screen, drags its slider with synthetic touch events,
 * and checks both the stored size index and the sample's text size. touch stamps each event with
 * the current uptime at the view's vertical middle, so the down, move and up events form one
 * gesture.
 */
package com.raltarel.mine;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.home.MyActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.FontSizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void draggingTheSliderToTheEndPicksTheLargestSize() throws Exception {
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.mine_font_size) != null);
        mine.findViewById(R.id.mine_font_size).performClick();
        FontSizeActivity font = Ui.next(FontSizeActivity.class);
        View slider = font.findViewById(R.id.set_text_size_view);
        Ui.waitFor(() -> slider.getWidth() > 0);
        float dp = font.getResources().getDisplayMetrics().density;
        // Offsets are given in dp and multiplied by density so the same points are hit at any
        // density; the gesture ends 53 dp short of the right edge, and releasing there must store
        // index 5 and a 24 sp sample, compared in pixels within half a pixel.
        touch(slider, MotionEvent.ACTION_DOWN, 37 * dp);
        touch(slider, MotionEvent.ACTION_MOVE, slider.getWidth() - 53 * dp);
        touch(slider, MotionEvent.ACTION_UP, slider.getWidth() - 53 * dp);
        assertEquals(5, PreferenceStore.getInstance().getInt("app_text_size", 0));
        TextView sample = font.findViewById(R.id.tv_font_size_sample);
        assertEquals(24 * font.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.5f);
    }
}
