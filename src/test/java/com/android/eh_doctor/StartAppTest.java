/*
 * Boots the app against a base URL, builds LoginActivity from the package's launch intent, saves a
 * PNG of its window to target/launcher.png, prints the texts it shows, then asks for an SMS code.
 * The URL comes from the server system property when it is set and non-empty, and otherwise from
 * the StubServer that ServerTestSupport's @Before started. It is written to both the APP_DOMAIN
 * preference and DomainConfig before any screen is built, so the first request already goes there.
 */
package com.android.eh_doctor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.library.BaseApplication;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.prefs.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The start command: App, then the launcher activity, against the server given with -Dserver=<base url>
 * (else the stand-in ServerTestSupport starts); saves the launcher screen to target/launcher.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends ServerTestSupport {

    @Test
    public void startsTheAppAndItsLauncherScreenAgainstTheServer() throws Exception {
        // An empty or absent -Dserver falls back to the StubServer URL; a given one overrides what
        // pointAppAtServer stored.
        String base = System.getProperty("server", "").isEmpty() ? server.baseUrl() : System.getProperty("server");
        SharedPrefHelper.getInstance().putString("APP_DOMAIN", base);
        DomainConfig.getInstance().setBaseUrl(base);
        // The application Robolectric created must be the app's App class or a subclass such as
        // TestApp, reached through BaseApplication's static instance.
        assertTrue(BaseApplication.getInstance() instanceof App);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // Runs main-thread work queued during setup before the window is drawn.
        idleFor(100);
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the snapshot matches what setup
        // rendered.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The relative path resolves against the test JVM's working directory.
        File png = new File("target/launcher.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        System.out.println("Server: " + DomainConfig.getInstance().getBaseUrl() + "\nLauncher: "
                + activity.getClass().getName() + "\nScreenshot: " + png.getAbsolutePath() + "\nVisible texts:" + texts);
        // Fails when no shown TextView had either text or a hint.
        assertFalse(texts.length() == 0);
        type(activity, R.id.edt_login_mobile, CELL);
        TextView verify = activity.findViewById(R.id.btn_login_verify);
        verify.performClick();
        // Waits for the verify button to disable itself, the screen's reaction to the code
        // request; the printed button text shows how it answered.
        idleUntil(() -> !verify.isEnabled());
        System.out.println("SMS code asked for " + CELL + ", the server answered: the button shows " + verify.getText());
    }

    /**
     * Depth-first walk that appends one indented line per shown TextView; a hidden view ends the
     * walk for its whole subtree, because isShown also requires visible ancestors.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText reports its hint instead; any other TextView, buttons included,
            // reports its own text even when empty, and the check below then drops it.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                texts.append("\n  ").append(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
