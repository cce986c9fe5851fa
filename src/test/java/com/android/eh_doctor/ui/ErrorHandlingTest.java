/*
 * Checks how server errors turn into toasts, a dialog or a return to login. The first test goes
 * through real requests, so the message comes from StubServer's reply. The second calls
 * handleError directly on AboutActivity with JSON built by error(), resetting the toast shadow
 * between cases so each assertion sees only the toast its case raised.
 */
package com.android.eh_doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.ui.about.AboutActivity;
import com.android.eh_doctor.ui.login.LoginActivity;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ErrorHandlingTest extends ServerTestSupport {

    /**
     * Passes the id as the QUESTION_ID extra; setup brings the screen to resumed, and callers wait
     * on the looper for what its load shows.
     */
    private static QuestionDetailActivity openQuestion(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("QUESTION_ID", id);
        return Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup().get();
    }

    /**
     * Builds the failure envelope handleError reads: success false and an error object with a name
     * and a message. Callers may add further keys to the returned error, as detailMessage is added
     * below.
     */
    private static JSONObject error(String name, String message) throws Exception {
        return new JSONObject().put("success", false).put("error", new JSONObject().put("name", name).put("message", message));
    }

    // the stand-in's errors reach the user: its message, and a stale session jumps to login.
    @Test
    public void serverErrorsReachTheUser() {
        login();
        // Clears toasts left by login, so the wait below can only match a toast from the question
        // screen.
        ShadowToast.reset();
        openQuestion("9999");
        idleUntil(() -> "问题不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A login key the server does not know makes the next request come back as a stale
        // session.
        UserSession.getInstance().setLoginKey("expired");
        QuestionDetailActivity stale = openQuestion("3001");
        idleUntil(stale::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(stale).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachKindOfErrorGetsItsReaction() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // With an unrecognised name, detailMessage is what the toast shows, not message.
        activity.handleError(error("OTHER", "ignored").put("detailMessage", "详细说明"));
        assertEquals("详细说明", ShadowToast.getTextOfLatestToast());
        // Pairs of error name and expected toast, where null means no toast at all. Every case
        // passes the same message, so the two forbidden-login names must show their own fixed text
        // instead of it.
        String[][] cases = {{"LOGIN_FORBIDDEN", "该账户已禁止登陆~"}, {"ROLE_LOGIN_FORBID", "该账户已禁止登陆~"},
                {"USER_ID_REQUIRED", null}, {"QUESTION_FINISHED", "问题已结束"}};
        for (String[] c : cases) {
            ShadowToast.reset();
            activity.handleError(error(c[0], "问题已结束"));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the cases above may open a dialog; only DOCTOR_INFO_NOT_COMPLETE does.
        assertNull(ShadowDialog.getLatestDialog());
        activity.handleError(error("DOCTOR_INFO_NOT_COMPLETE", "请先完善资料"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先完善资料", ((TextView) dialog.findViewById(R.id.textView)).getText().toString());
        // The dialog must ignore back presses and touches outside it; only its confirm button
        // closes it, and closing it leaves the activity running.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
