/*
 * Registers through the app's register screen, opened from login, and checks that a mobile already
 * registered gets no code. Registration runs in three steps on one screen: mobile and SMS code,
 * the password typed twice, and a success page whose button closes the screen. Servers are started
 * before and closed after each test, and the code typed in is read from the server's record for
 * that mobile.
 */
package com.raltarel.mine;

import android.widget.Button;
import android.widget.EditText;

import com.dormelia.jindashi.R;
import com.raltarel.home.Ui;
import com.raltarel.mine.activity.LoginActivity;
import com.raltarel.mine.activity.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    private StandInServers servers;

    @Before
    public void setUp() throws Exception {
        servers = Ui.servers();
    }

    @After
    public void tearDown() {
        servers.close();
    }

    private static RegisterActivity openFromLogin() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_register_tv).performClick();
        return Ui.next(RegisterActivity.class);
    }

    private static void type(RegisterActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registersInThreeSteps() throws Exception {
        RegisterActivity register = openFromLogin();
        type(register, R.id.edit_text_mobile, "13900000002");
        register.findViewById(R.id.get_ver_code_btn).performClick();
        // The code exists only after the get-code click has reached the server.
        Ui.waitFor(() -> servers.verificationCode("13900000002") != null);
        type(register, R.id.edit_text_vercode, servers.verificationCode("13900000002"));
        register.findViewById(R.id.register_step_btn).performClick();
        // The same step button moves the screen on; the step change shows as the user-info layout
        // becoming visible once the code is accepted.
        Ui.waitFor(() -> register.findViewById(R.id.register_set_userinfo_lay).isShown());
        type(register, R.id.edit_text_password, "abc123");
        type(register, R.id.edit_text_repeat_pwd, "abc123");
        register.findViewById(R.id.register_step_btn).performClick();
        Ui.waitFor(() -> register.findViewById(R.id.success_tip_tv).isShown());
        Button done = register.findViewById(R.id.register_step_btn);
        // On the success page the step button's label turns to the done text, and one more click
        // finishes the screen.
        assertEquals("完成", done.getText().toString());
        done.performClick();
        Ui.waitFor(register::isFinishing);
    }

    @Test
    public void aRegisteredMobileGetsNoCode() throws Exception {
        Ui.register(servers, "13900000003", "abc123");
        RegisterActivity register = openFromLogin();
        type(register, R.id.edit_text_mobile, "13900000003");
        register.findViewById(R.id.get_ver_code_btn).performClick();
        // Ui.register has already registered this mobile, so the server refuses the code and the
        // already-registered toast appears.
        Ui.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }
}
