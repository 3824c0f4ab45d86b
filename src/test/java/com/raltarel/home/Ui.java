package com.raltarel.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.alrevel.common.config.ServerSettings;
import com.alrevel.common.storage.PreferenceStore;
import com.dormelia.jindashi.R;
import com.raltarel.mine.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper as a phone would until a condition holds, and follows the app's hand-overs. */
public final class Ui {

    /** The stand-in servers; waits while another test run on this machine holds their fixed ports. */
    public static StandInServers servers() throws Exception {
        // A fixed device id means every run presents the same ANDROID_ID.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Retries run one second apart. After 120 failed retries, about two minutes, the
        // BindException is rethrown.
        for (int i = 0; ; i++) {
            try {
                return StandInServers.startAll();
            } catch (BindException e) {
                if (i == 120) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** The launcher activity, started from the manifest's launch intent. */
    public static LogoActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // This guards that the manifest's launcher is still LogoActivity.
        assertEquals(LogoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LogoActivity.class, intent).setup().get();
    }

    /** HomeActivity as a returning user reaches it: the splash counts down and hands over. */
    public static HomeActivity home() throws InterruptedException {
        // With both first-install flags set to "N", the splash skips the guide and the video and
        // counts down to home.
        PreferenceStore.getInstance().put("is_first_install_v2", "N");
        PreferenceStore.getInstance().put("is_first_install_video415", "N");
        LogoActivity logo = launch();
        waitFor(logo::isFinishing);
        return next(HomeActivity.class);
    }

    /** Registers a passport user on the stand-in, as the app's sign-up would. */
    public static void register(StandInServers servers, String mobile, String password) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String base = ServerSettings.getHttpBaseUrl() + "/CasManager/index/";
        http.newCall(new Request.Builder().url(base + "getVerCode")
                .post(new FormBody.Builder().add("mobile", mobile).add("type", "2").build()).build()).execute().close();
        http.newCall(new Request.Builder().url(base + "reg").post(new FormBody.Builder().add("mobile", mobile)
                .add("verCode", servers.verificationCode(mobile)).add("password", password).build()).build()).execute().close();
    }

    /** Logs in through the app's login screen. */
    public static void login(String mobile, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account_et)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_et)).setText(password);
        login.findViewById(R.id.user_login_btn).performClick();
        waitFor(login::isFinishing);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This runs at most 400 rounds, which is 40 s of looper time and at least 20 s of real
        // time. The check that follows turns a timeout into a failure.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The activity the app started last, created from the app's own intent; it must be of the given type. */
    public static <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
