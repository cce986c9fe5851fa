/*
 * Runs under Robolectric and checks app start: the application object is App, and the package's
 * launch intent points at LoginActivity. Once that activity is created and shown, the test checks
 * that its mobile field and verify button are visible and that a UserSession instance exists.
 */
package com.android.eh_doctor;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.library.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndTheLauncherScreenShowsItsViews() {
        assertTrue(BaseApplication.getInstance() instanceof App);
        // The launch intent comes from the manifest's launcher entry, so this fails if another
        // activity becomes the entry screen.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.android.eh_doctor");
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible, which isShown needs
        // in order to return true.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.edt_login_mobile).isShown());
        assertTrue(activity.findViewById(R.id.btn_login_verify).isShown());
        assertNotNull(UserSession.getInstance());
    }
}
