/*
 * Drives the help center's feedback flow through the app's own screens against local servers that
 * are started before each test and closed after it. One test checks the submit screen's input
 * checks, then shows that a logged-out user is refused and that the history sends them to login.
 * The other registers and logs in, puts a picture in the media store, then adds, deletes and
 * re-adds it through the gallery screens, submits, and reads the entry back from the history list.
 * Each screen is reached by a click followed by Ui.next, so every step needs the click before it
 * to have started exactly that screen.
 */
package com.raltarel.mine;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrevel.common.config.ServerSettings;
import com.dormelia.jindashi.R;
import com.raltarel.customer.GalleryActivity;
import com.raltarel.customer.GalleryImageActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.FeedbackActivity;
import com.raltarel.mine.activity.FeedbackHistoryActivity;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.SubmitFeedbackActivity;
import com.raltarel.mine.adapter.ImageGridAdapter;
import com.raltarel.mine.vo.FeedbackVo;
import com.raltarel.mine.vo.ImgVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private static final String MOBILE = "13700000009";
    /**
     * Started in setUp and closed in tearDown, so the next test can bind the same ports again.
     */
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    /**
     * Waits for the help entry because the mine screen may not have its view yet right after
     * setup; the click then starts FeedbackActivity, which Ui.next builds from the started intent.
     */
    private static FeedbackActivity openHelp() throws InterruptedException {
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.mine_help_center) != null);
        mine.findViewById(R.id.mine_help_center).performClick();
        return Ui.next(FeedbackActivity.class);
    }

    /** Picks the media store's picture from the strip's add slot. */
    private static void pickPicture(SubmitFeedbackActivity submit, AdapterView<?> strip) throws InterruptedException {
        // Position 0 of a strip with no pictures is the add slot, so this click starts the
        // gallery.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        // Peeking leaves the intent queued for Ui.next below; it is kept so the gallery's result
        // can be handed back as the reply to this request.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        GalleryActivity gallery = Ui.next(GalleryActivity.class);
        Ui.waitFor(() -> gallery.findViewById(R.id.gallery_item_image_selected) != null);
        gallery.findViewById(R.id.gallery_item_image_selected).performClick();
        gallery.findViewById(R.id.gallery_actionbar_action).performClick();
        // Robolectric does not route one built activity's result to another, so the gallery's
        // result is delivered by hand; afterwards slot 0 holds the picture instead of the add
        // slot.
        shadowOf(submit).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        assertEquals(ImageGridAdapter.TYPE_IMAGE, ((ImgVo) strip.getAdapter().getItem(0)).getImgType());
    }

    @Test
    public void withoutLoginFeedbackIsRefusedAndTheHistoryAsksForLogin() throws Exception {
        FeedbackActivity help = openHelp();
        help.findViewById(R.id.want_feedback_lay).performClick();
        SubmitFeedbackActivity submit = Ui.next(SubmitFeedbackActivity.class);
        ((EditText) submit.findViewById(R.id.contact_info_et)).setText("1370000");
        ((EditText) submit.findViewById(R.id.feedback_content_et)).setText("行情页面偶尔不刷新价格");
        // A seven-digit contact is rejected before any request is made, so the phone-format toast
        // is checked at once.
        submit.findViewById(R.id.submit_feedback_btn).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.contact_info_et)).setText(MOBILE);
        // With a valid number the login refusal only comes back after the looper runs, and the
        // screen stays open so the user can retry.
        submit.findViewById(R.id.submit_feedback_btn).performClick();
        Ui.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        // Ui.next asserts that the history click started LoginActivity rather than the history
        // screen.
        help.findViewById(R.id.feedback_history_lay).performClick();
        Ui.next(LoginActivity.class);
    }

    @Test
    public void submitsFeedbackWithAPictureAndSeesItInTheHistory() throws Exception {
        // Registering and logging in first is what lets the submit below be accepted.
        Ui.register(servers, MOBILE, "abc123");
        Ui.login(MOBILE, "abc123");
        // a picture in the device's media store, where the app's image select finds it
        ContentValues image = new ContentValues();
        // Only a name and a MIME type are given, so the media store picks the file path, which is
        // read back below.
        image.put(MediaStore.Images.Media.DISPLAY_NAME, "shot.png");
        image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
        // The DATA column gives the path for the new row; a file holding the first four bytes of a
        // PNG signature is written there so the picker finds a real file.
        try (Cursor c = media.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File picture = new File(c.getString(0));
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        FeedbackActivity help = openHelp();
        help.findViewById(R.id.want_feedback_lay).performClick();
        SubmitFeedbackActivity submit = Ui.next(SubmitFeedbackActivity.class);
        ((EditText) submit.findViewById(R.id.contact_info_et)).setText(MOBILE);
        ((EditText) submit.findViewById(R.id.feedback_content_et)).setText("价格不刷新");
        submit.findViewById(R.id.submit_feedback_btn).performClick();
        // The content has five characters, below the minimum of ten that the toast names, so the
        // submit is refused at once.
        assertEquals("请至少输入10个反馈字符", ShadowToast.getTextOfLatestToast());
        ((EditText) submit.findViewById(R.id.feedback_content_et)).setText("行情页面偶尔不刷新价格，请看截图");

        AdapterView<?> strip = submit.findViewById(R.id.feedback_images_listview);
        pickPicture(submit, strip);
        // With a picture in slot 0, the same tap now opens the preview instead of the gallery.
        strip.performItemClick(strip.getChildAt(0), 0, 0);
        Intent preview = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        GalleryImageActivity viewer = Ui.next(GalleryImageActivity.class);
        // The submit screen is set as the viewer's caller, as a start from that screen would set
        // it, before the viewer's action label is checked.
        shadowOf(viewer).setCallingActivity(submit.getComponentName());
        assertEquals("删除", ((TextView) viewer.findViewById(R.id.gallery_actionbar_action)).getText().toString());
        viewer.findViewById(R.id.gallery_actionbar_action).performClick();
        shadowOf(submit).receiveResult(preview, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // After the delete, slot 0 is the add slot again, so pickPicture can run a second time.
        assertEquals(ImageGridAdapter.TYPE_ADD, ((ImgVo) strip.getAdapter().getItem(0)).getImgType());
        pickPicture(submit, strip);

        submit.findViewById(R.id.submit_feedback_btn).performClick();
        // The submit screen only finishes once the server has accepted the feedback.
        Ui.waitFor(submit::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        help.findViewById(R.id.feedback_history_lay).performClick();
        FeedbackHistoryActivity history = Ui.next(FeedbackHistoryActivity.class);
        AdapterView<?> list = history.findViewById(R.id.feedback_history_listview);
        // Exactly one row is expected: the entry just submitted.
        Ui.waitFor(() -> list.getChildCount() == 1);
        assertEquals("行情页面偶尔不刷新价格，请看截图", ((TextView) list.getChildAt(0).findViewById(R.id.question_title_iv)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.question_image_iv).isShown());
        // The stored image address lies under the server's files path, which shows that the
        // picture was uploaded along with the text.
        assertTrue(((FeedbackVo) list.getAdapter().getItem(0)).getImage().startsWith(ServerSettings.getHttpBaseUrl() + "/files/"));
    }
}
