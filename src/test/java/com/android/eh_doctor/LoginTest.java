/*
 * Robolectric tests of the SMS login screen, inheriting CELL, server and the type and idle helpers
 * from ServerTestSupport. They drive the real views by typing text, clicking and advancing the
 * looper clock, then read toasts, button states, the next started activity and the stored session.
 */
package com.android.eh_doctor;

import android.content.Intent;
import android.widget.TextView;

import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.eh_doctor.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestSupport {

    // A user asks for a code, the button counts down, the code logs in: session stored, main screen.
    @Test
    public void loginWithTheSmsCodeStoresTheSessionAndOpensTheMainScreen() {
        // Clears any session left by an earlier test, so the login starts from a signed-out state.
        UserSession.getInstance().clear();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView verify = activity.findViewById(R.id.btn_login_verify);
        type(activity, R.id.edt_login_mobile, CELL);
        // Advances the clock 600 ms before clicking, which is more than ClickUtils' 500 ms
        // interval.
        idleFor(600);
        verify.performClick();
        idleUntil(() -> !verify.isEnabled());
        // The button text is the seconds left with an "s" suffix; e.g. "60s" parses to 60, and one
        // second later the text must read "59s".
        int left = Integer.parseInt(verify.getText().toString().replace("s", ""));
        idleFor(1000);
        assertEquals((left - 1) + "s", verify.getText().toString());
        // server.lastCode gives the code the test server issued for CELL, so the login uses the
        // real code.
        type(activity, R.id.edt_login_verify, server.lastCode(CELL));
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("王建国", UserSession.getInstance().getName());
        // A fresh UserSession loads through startModule, which shows that the login was persisted
        // and not only held in memory.
        UserSession restored = new UserSession();
        restored.startModule();
        assertEquals("10001", restored.getUserId());
        assertEquals("王建国", restored.getName());
        assertEquals(UserSession.getInstance().getSignKey(), restored.getSignKey());
        // Only the length of the login key is checked, since its value differs on each login.
        assertEquals(32, restored.getLoginKey().length());
    }

    // Empty or bad number, login before a code, and a wrong code each show their message and stay.
    @Test
    public void refusedInputsShowTheirMessages() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView verify = activity.findViewById(R.id.btn_login_verify);
        idleFor(600);
        verify.performClick();
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_login_mobile, "2380013800");
        idleFor(600);
        verify.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.edt_login_mobile, CELL);
        type(activity, R.id.edt_login_verify, "123456");
        idleFor(600);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请获取验证码", ShadowToast.getTextOfLatestToast());
        // A refused login leaves the verify button enabled, so a code can still be requested.
        assertTrue(verify.isEnabled());
        idleFor(600);
        verify.performClick();
        idleUntil(() -> !verify.isEnabled());
        // Chooses a code certain to differ from the one issued: "111111" when the issued code
        // happens to be "000000".
        type(activity, R.id.edt_login_verify, "000000".equals(server.lastCode(CELL)) ? "111111" : "000000");
        idleFor(600);
        activity.findViewById(R.id.btn_login).performClick();
        // The wrong-code answer arrives asynchronously, so the test idles until the toast appears
        // before asserting that the screen stayed open.
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
