/*
 * Covers both ways of setting a new password: the forgotten-password flow opened from login, and
 * the change form reached from personal info after logging in. Each test registers the same mobile
 * on fresh servers, started before and closed after every test. One ends by logging in with the
 * new password; the other first shows that a wrong old password is refused. type fills one
 * EditText on the given screen.
 */
package com.raltarel.mine;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import com.dormelia.jindashi.R;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.ModifyPasswordActivity;
import com.raltarel.mine.activity.PersonInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static final String MOBILE = "13700000004";
    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void resetsAForgottenPasswordFromLogin() throws Exception {
        Ui.register(servers, MOBILE, "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_pwd_tv).performClick();
        ModifyPasswordActivity reset = Ui.next(ModifyPasswordActivity.class);
        // The captcha is looked up by the device id that Ui.servers writes; the screen requests it
        // when it opens, so the test waits until the server has issued it.
        Ui.waitFor(() -> servers.captchaText("robolectric-device") != null);
        type(reset, R.id.edit_text_mobile, MOBILE);
        type(reset, R.id.edit_text_img_vercode, servers.captchaText("robolectric-device"));
        reset.findViewById(R.id.get_ver_code_btn).performClick();
        // The SMS code exists only after the get-code click has reached the server.
        Ui.waitFor(() -> servers.verificationCode(MOBILE) != null);
        type(reset, R.id.edit_text_vercode, servers.verificationCode(MOBILE));
        reset.findViewById(R.id.next_step_btn).performClick();
        // Once the code is accepted, the same next-step button reveals the reset layout, then
        // submits the new password, and after success closes the screen.
        Ui.waitFor(() -> reset.findViewById(R.id.forget_password_reset_lay).isShown());
        type(reset, R.id.edit_text_password, "new123");
        type(reset, R.id.edit_text_repeat_pwd, "new123");
        reset.findViewById(R.id.next_step_btn).performClick();
        Ui.waitFor(() -> reset.findViewById(R.id.success_tip_tv).isShown());
        Button done = reset.findViewById(R.id.next_step_btn);
        done.performClick();
        // The screen reports RESULT_OK to its caller; the login that follows proves the new
        // password is in force.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        Ui.login(MOBILE, "new123");
    }

    @Test
    public void changesThePasswordFromPersonInfo() throws Exception {
        Ui.register(servers, MOBILE, "old123");
        Ui.login(MOBILE, "old123");
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        info.findViewById(R.id.person_info_changepwd).performClick();
        ModifyPasswordActivity change = Ui.next(ModifyPasswordActivity.class);
        type(change, R.id.old_password_et, "wrong1");
        type(change, R.id.new_password_et, "new123");
        type(change, R.id.confirm_password_et, "new123");
        change.findViewById(R.id.modify_password_conf_btn).performClick();
        // The wrong old password comes back as the original-password-wrong toast, and the form
        // stays open for a retry.
        Ui.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());
        type(change, R.id.old_password_et, "old123");
        change.findViewById(R.id.modify_password_conf_btn).performClick();
        // With the right old password, the screen finishes only after the change succeeds.
        Ui.waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
    }
}
