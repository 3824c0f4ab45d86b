/*
 * Edits the logged-in user's avatar, nickname and bound mobile through the personal info screen,
 * then checks the account that the app holds. setUp starts the servers, registers 13700000021 and
 * logs in, so both tests start as that user; tearDown closes the servers. Native graphics mode
 * gives real bitmaps, which can be encoded to PNG and drawn for the cropper. The second test shows
 * that a blank nickname and a mobile that already belongs to another user are both refused and
 * leave the account unchanged.
 */
package com.raltarel.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormelia.jindashi.R;
import com.raltarel.common.account.AccountManager;
import com.raltarel.customer.GalleryActivity;
import com.raltarel.home.MyActivity;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.BindMobileActivity;
import com.raltarel.mine.activity.ImageCropperActivity;
import com.raltarel.mine.activity.ModifyNickNameActivity;
import com.raltarel.mine.activity.PersonInfoActivity;
import com.raltarel.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
        Ui.register(servers, "13700000021", "secret1");
        Ui.login("13700000021", "secret1");
    }

    @After
    public void tearDown() {
        servers.close();
    }

    @Test
    public void editsAvatarNicknameAndMobile() throws Exception {
        MyActivity mine = Robolectric.buildActivity(MyActivity.class).setup().get();
        Ui.waitFor(() -> mine.findViewById(R.id.user_info_lay) != null);
        mine.findViewById(R.id.user_info_lay).performClick();
        PersonInfoActivity info = Ui.next(PersonInfoActivity.class);
        // The account is looked up once and read after the avatar upload and again at the end, to
        // check what the app holds after all three edits.
        AccountManager account = AccountManager.getInstance(info);

        // Storage read permission is granted before the header is tapped, so the app already holds
        // it when the gallery option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.person_info_modify_header).performClick();
        // The header tap shows a popup; its gallery item starts GalleryActivity, whose intent is
        // taken right after.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_from_gallery).performClick();
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        // A 200 by 100 red PNG is written to the cache dir, and its file URI is returned under
        // DATA_GALLERY_PICK, as the gallery's result would carry it.
        File photo = new File(info.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery is never built; its OK result is delivered by hand, and the app answers by
        // starting the cropper.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DATA_GALLERY_PICK", "file://" + photo));
        ImageCropperActivity crop = Ui.next(ImageCropperActivity.class);
        View cropView = crop.findViewById(R.id.crop_image_view);
        // The crop view is drawn once onto an offscreen canvas of its own size, so it has gone
        // through a drawing pass before finish is pressed.
        cropView.draw(new Canvas(Bitmap.createBitmap(cropView.getWidth(), cropView.getHeight(), Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.btn_finish).performClick();
        assertTrue(crop.isFinishing());
        // The upload has gone through once the account's head image address is no longer empty.
        Ui.waitFor(() -> !account.getUser().getHeadImgUrl().isEmpty());

        info.findViewById(R.id.layout_person_info_nickname).performClick();
        ModifyNickNameActivity nick = Ui.next(ModifyNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edittext_nickname)).setText("金狮");
        nick.findViewById(R.id.actionbar_save).performClick();
        Ui.waitFor(nick::isFinishing);
        // The nickname screen's own starting intent serves as the request, so its result reaches
        // the info screen, which then shows the new name.
        shadowOf(info).receiveResult(nick.getIntent(), shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());
        assertEquals("金狮", ((TextView) info.findViewById(R.id.person_info_nickname)).getText().toString());

        info.findViewById(R.id.layout_person_info_bindmobile).performClick();
        BindMobileActivity bind = Ui.next(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.edittext_bind_mobile)).setText("13700000022");
        bind.findViewById(R.id.actionbar_save).performClick();
        Ui.waitFor(bind::isFinishing);

        // Logging in with the new mobile and the old password proves the binding changed the
        // login, and it reloads the user the checks below read.
        Ui.login("13700000022", "secret1");
        User user = account.getUser();
        assertEquals("金狮", user.getNickName());
        assertEquals("13700000022", user.getMobile());
        assertTrue(user.getHeadImgUrl().startsWith("http"));
    }

    @Test
    public void refusesAnEmptyNicknameAndAnotherUsersMobile() throws Exception {
        // Registering 13700000023 makes it a mobile owned by another user, so binding it must
        // fail.
        Ui.register(servers, "13700000023", "secret1");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_person_info_nickname).performClick();
        ModifyNickNameActivity nick = Ui.next(ModifyNickNameActivity.class);
        ((EditText) nick.findViewById(R.id.edittext_nickname)).setText("  ");
        nick.findViewById(R.id.actionbar_save).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        info.findViewById(R.id.layout_person_info_bindmobile).performClick();
        BindMobileActivity bind = Ui.next(BindMobileActivity.class);
        ((EditText) bind.findViewById(R.id.edittext_bind_mobile)).setText("13700000023");
        bind.findViewById(R.id.actionbar_save).performClick();
        // The refusal comes from the server, so the test waits for the bind-failed toast; the
        // screen stays open and the account keeps its first mobile.
        Ui.waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals("13700000021", AccountManager.getInstance(info).getUser().getMobile());
    }
}
