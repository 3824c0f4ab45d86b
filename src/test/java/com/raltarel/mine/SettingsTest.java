/*
 * Robolectric tests of the mine screen's settings against the servers from Ui.servers(). Push
 * switches are checked by reading them back from the server's remind endpoint. The about page's
 * update check must offer a download. The cache size shown must reflect a file written into the
 * cache, and clearing it. Each test starts from a MyActivity whose cache size view has been found,
 * and commonDialog and text read the shared alert dialog.
 */
package com.raltarel.mine;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrevel.common.config.ApiUrls;
import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.home.MyActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.AboutActivity;
import com.raltarel.mine.activity.PushSettingsActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private StandInServers servers;
    private MyActivity mine;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        // setup drives the activity through create, start and resume before it is returned.
        mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.tv_cache_size) != null);
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /** The last shown dialog of CommonAlertDialog's layout (others may open meanwhile). */
    private static Dialog commonDialog() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.dialog_common_message) != null) found = d;
        return found;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static JSONObject remind(String token) throws Exception {
        Request get = new Request.Builder().url(ApiUrls.buildApiUrl("/zbs/user/getMessageRemind?ukey=" + token)).build();
        // Queries the server directly with the account's token, outside the app, so the test sees
        // what was saved. The whole body is parsed as one JSON object.
        return new JSONObject(new OkHttpClient().newCall(get).execute().body().string());
    }

    @Test
    public void pushSwitchesAreSavedOnTheServer() throws Exception {
        Ui.register(servers, "13700000031", "secret1");
        // Push settings are tied to an account, so one is registered and logged in before the
        // screen opens.
        Ui.login("13700000031", "secret1");
        mine.findViewById(R.id.mine_push_settings).performClick();
        PushSettingsActivity push = Ui.next(PushSettingsActivity.class);
        ToggleButton all = push.findViewById(R.id.pushsettings_togglebutton);
        // Waiting for the main switch to read on shows the screen has loaded its settings before
        // they are changed.
        Ui.waitFor(all::isChecked);
        all.performClick();
        // The main and alert switches are both turned off, so the server must then report both
        // flags as false.
        push.findViewById(R.id.pushsettings_alert_togglebutton).performClick();
        String token = AccountManager.getInstance(push).getToken();
        Ui.waitFor(() -> {
            try {
                JSONObject r = remind(token);
                return !r.getBoolean("isAllOpen") && !r.getBoolean("isWarnOpen");
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so request failures are wrapped.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void aboutChecksForAnUpdate() throws Exception {
        mine.findViewById(R.id.rlMineAbout).performClick();
        AboutActivity about = Ui.next(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.aboutus_version_textview)).getText().toString().contains("1.0"));
        about.findViewById(R.id.aboutus_upgrade).performClick();
        Ui.waitFor(() -> commonDialog() != null);
        Dialog dialog = commonDialog();
        assertEquals("当前版本太低, 需要升级到最新版本", text(dialog, R.id.dialog_common_message));
        dialog.findViewById(R.id.dialog_common_center).performClick();
        Intent download = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/files/jindashi.apk"));
    }

    @Test
    public void clearsTheCache() throws Exception {
        File junk = new File(mine.getCacheDir(), "junk/pic.bin");
        junk.getParentFile().mkdirs();
        // 3 << 20 is 3,145,728 bytes, or 3 MiB. setLength gives the file that length without
        // writing contents.
        new RandomAccessFile(junk, "rw").setLength(3 << 20);
        // A new activity is built so that the size it shows is computed with the file already
        // present.
        mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.tv_cache_size) != null);
        TextView size = mine.findViewById(R.id.tv_cache_size);
        // The size must read 3, one decimal digit, then MB, e.g. 3.0MB for this file plus any
        // small files already cached. The text itself is the failure message.
        assertTrue(size.getText().toString(), size.getText().toString().matches("3\\.\\dMB"));
        mine.findViewById(R.id.mine_clear_cache).performClick();
        Dialog dialog = commonDialog();
        assertEquals("确认要清除缓存吗？", text(dialog, R.id.dialog_common_message));
        // The checks follow the click without any wait, so clearing must be finished by the time
        // the click returns.
        dialog.findViewById(R.id.dialog_common_right).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertFalse(junk.exists());
        assertEquals("0B", size.getText().toString());
    }
}
