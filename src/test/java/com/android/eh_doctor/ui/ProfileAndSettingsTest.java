/*
 * Checks the personal tab and the settings screen after a real login. The personal tab reads the
 * doctor from UserSession, four of its entries answer with the same toast, and the settings entry
 * starts SettingsActivity. Settings then opens the about screen and logs out, after which
 * UserSession reports no login and LoginActivity is started.
 */
package com.android.eh_doctor.ui;

import android.content.Intent;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.ui.about.AboutActivity;
import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.eh_doctor.ui.main.MainActivity;
import com.android.eh_doctor.ui.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.android.eh_doctor.ui.MainScreensTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndSettingsTest extends ServerTestSupport {

    // the personal tab shows the doctor from UserSession, four entries toast, settings opens.
    @Test
    public void personalPageShowsTheProfileAndItsEntries() {
        MainActivity main = loginToMain().get();
        idleFor(600);
        main.findViewById(R.id.llyt_main_personal).performClick();
        // The personal fragment's views exist only once the tab has been shown, so the name view
        // is null until then.
        idleUntil(() -> main.findViewById(R.id.tv_personal_name) != null);
        assertEquals("王建国", text(main, R.id.tv_personal_name));
        assertEquals("主任医师", text(main, R.id.tv_personal_level));
        assertEquals("市第一人民医院\t内科", text(main, R.id.tv_personal_hospital));
        int[] entries = {R.id.tv_personal_income, R.id.tv_personal_gift, R.id.tv_personal_consult_setting, R.id.tv_personal_call_service};
        // Each entry gets a toast reset and a 600 ms gap, so the toast that is read is the one
        // this click raised.
        for (int id : entries) {
            ShadowToast.reset();
            idleFor(600);
            main.findViewById(id).performClick();
            assertEquals("该功能还在开发中", ShadowToast.getTextOfLatestToast());
        }
        // Empties the recorded activity starts, so the intent read next comes from the settings
        // tap.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.tv_personal_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // about shows the version; log out tells the server, clears the session and goes to login.
    @Test
    public void settingsOpensAboutAndLogsOut() {
        login();
        SettingsActivity settings = open(SettingsActivity.class).get();
        idleFor(600);
        settings.findViewById(R.id.tv_setting_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Builds AboutActivity from the captured intent and reads its version label.
        assertEquals("V 1.0", text(Robolectric.buildActivity(AboutActivity.class, about).setup().get(), R.id.tv_about_version));
        assertTrue(UserSession.isLoggedIn());
        idleFor(600);
        settings.findViewById(R.id.tv_setting_logout).performClick();
        // The logout finishes the settings screen after the server answers, so the session check
        // waits until then.
        idleUntil(settings::isFinishing);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
