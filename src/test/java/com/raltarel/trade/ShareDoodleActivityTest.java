/*
 * Checks how ShareDoodleActivity uses the screenshot cached under "screenshot-img" in
 * CacheManager. With a PNG cached, the activity stays open and puts one view in its doodle
 * container; with the entry removed, it finishes during setup.
 */
package com.raltarel.trade;

import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.alrevel.common.cache.CacheManager;
import com.dormelia.jindashi.R;
import com.raltarel.trade.activity.ShareDoodleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareDoodleActivityTest {

    @Test
    public void showsTheCachedScreenshotForDrawing() {
        // A blank 40 by 30 bitmap is enough, because only the presence of a decodable PNG matters
        // here.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.PNG, 100, png);
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).put("screenshot-img", png.toByteArray(), true);

        ShareDoodleActivity activity = Robolectric.buildActivity(ShareDoodleActivity.class).setup().get();

        FrameLayout container = activity.findViewById(R.id.fl_doodle_container);
        // Exactly one child shows that the activity built its drawing view from the cached image.
        assertEquals(1, container.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closesWithoutAScreenshot() {
        // Removes any earlier entry, so the activity starts with no screenshot whatever earlier
        // tests cached.
        CacheManager.getInstance(RuntimeEnvironment.getApplication()).remove("screenshot-img");
        ShareDoodleActivity activity = Robolectric.buildActivity(ShareDoodleActivity.class).setup().get();
        // The activity finishes during setup, with no user action, when it finds no screenshot.
        assertTrue(activity.isFinishing());
    }
}
