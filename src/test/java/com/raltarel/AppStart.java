package com.raltarel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.server.StandInServers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (host code, not a test of the app): starts the stand-in servers, launches the
 * manifest's launcher activity in the real application, runs the main looper as a phone would and follows each
 * screen the app hands over to, then saves a PNG of the screen shown (target/app-start.png) and prints its
 * activity and visible texts. The user's part is played where the app waits for it: the permissions are granted,
 * and the first-install guide is swiped to its last page and its "enter" button tapped.
 * Run: mvn test -Dtest=AppStart (its name keeps it out of the plain test run)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    /**
     * Wall-clock time the app is allowed to run before the screen is captured.
     */
    private static final long RUN_MS = 20000;

    @Test
    public void start() throws Exception {
        try (StandInServers servers = StandInServers.startAll()) {
            Application app = RuntimeEnvironment.getApplication();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest asks for none.
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity shown = launchActivity(launch);
            Activity launcher = shown;
            System.out.println("[start] " + shown.getClass().getName());
            long end = System.currentTimeMillis() + RUN_MS;
            while (System.currentTimeMillis() < end) {
                // Advances main-looper time by 100 ms. The 20 ms sleep is real time, which lets
                // work on other threads, such as network replies, move on.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                View enter = shown.findViewById(com.dormelia.jindashi.R.id.enter_experience_btn);
                View guide = shown.findViewById(com.dormelia.jindashi.R.id.view_pager);
                // A swipe happens only on the launcher's own screen, and only while the guide is
                // visible and its button is not. That means one page per pass.
                if (guide instanceof ViewPager && shown == launcher && guide.isShown() && (enter == null || !enter.isShown())) {
                    ViewPager pages = (ViewPager) guide;
                    // getCurrentItem is 0-based, so the page about to show is its index plus 2
                    // when counted from 1.
                    System.out.println("[guide] swiping to page " + (pages.getCurrentItem() + 2));
                    pages.setCurrentItem(pages.getCurrentItem() + 1);
                } else if (enter != null && enter.isShown()) {
                    // The cast assumes the enter button is a TextView.
                    System.out.println("[guide] tapping " + ((TextView) enter).getText());
                    enter.performClick();
                }
                // Each call takes the next queued start, so a start that is not followed here is
                // dropped.
                Intent next = shadowOf(app).getNextStartedActivity();
                // Only a start naming a component, from a screen that is finishing, counts as a
                // hand-over.
                if (next != null && next.getComponent() != null && shown.isFinishing()) {
                    shown = launchActivity(next);
                    System.out.println("[handed over] " + shown.getClass().getName());
                }
            }
            report(shown);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity launchActivity(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void report(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The qualifiers make the screen 720×1280 px, since xhdpi is 2 px per dp.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[shown] " + activity.getClass().getName() + "  screenshot: " + png.getAbsolutePath());
        printTexts(decor);
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[text] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
