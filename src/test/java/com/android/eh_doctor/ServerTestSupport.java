package com.android.eh_doctor;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.eh_doctor.ui.main.MainActivity;
import com.android.library.tools.Utils.ClickUtils;
import com.android.library.tools.domain.base.DomainConfig;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the stand-in backend once on 127.0.0.1 and points the app's setting at it; logs in the
 * way a user does.
 */
public abstract class ServerTestSupport {
    public static final String CELL = "13800138000";
    protected static StubServer server;

    @Before
    public void pointAppAtServer() throws Exception {
        // Robolectric restarts SystemClock for each test, the last click time outlives it.
        Field lastClick = ClickUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        if (server == null) {
            server = StubServer.start(0);
        }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("APP_DOMAIN", server.baseUrl()).commit();
        DomainConfig.getInstance().setBaseUrl(server.baseUrl());
    }

    /** Runs the main looper in small steps until the condition holds (10 s at most). */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw e instanceof RuntimeException ? (RuntimeException) e : new IllegalStateException(e);
        }
    }

    public static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Logs in through the real login screen and returns it (finished once the main screen opened). */
    public static LoginActivity login() {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.edt_login_mobile, CELL);
        idleFor(600);
        activity.findViewById(R.id.btn_login_verify).performClick();
        idleUntil(() -> server.lastCode(CELL) != null && !activity.findViewById(R.id.btn_login_verify).isEnabled());
        type(activity, R.id.edt_login_verify, server.lastCode(CELL));
        idleFor(600);
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil(activity::isFinishing);
        return activity;
    }

    /** Logs in and opens the main screen the login started. */
    public static ActivityController<MainActivity> loginToMain() {
        Intent next = shadowOf(login()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** A stand-in seeded afresh, for tests that count what other tests change. */
    protected void restartServer() throws Exception {
        server.stop();
        server = null;
        pointAppAtServer();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type).setup();
    }
}
