/*
 * Robolectric tests that drive DialogHelper, BottomDialog and ShowErrorDetailMessageActivity
 * against a real Activity, then read back shown texts, window attributes, visibility and clipboard
 * contents. Each test stores the dialog under test in the shared dialog field so that the record
 * listeners and the text helper act on it. The clicks list gathers one label per listener call
 * across a whole test method, so its final contents also prove the order of the clicks.
 */
package com.android.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.library.View.dialog.BottomDialog;
import com.android.library.View.dialog.DialogHelper;
import com.android.library.tools.domain.base.ShowErrorDetailMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * JUnit creates a new instance for each test method, so this activity and the clicks list
     * start fresh in every test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Ordered log of listener calls, compared through its toString, for example "[cancel, ok]".
     */
    private final List<String> clicks = new ArrayList<>();
    private Dialog dialog;

    /**
     * The listener logs the name and adds " while showing" if the current dialog is still visible
     * when it runs. A bare "cancel" entry therefore proves the dialog was dismissed before the
     * listener was called.
     */
    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            public void onClick(View v) { clicks.add(name + (dialog.isShowing() ? " while showing" : "")); }
        };
    }

    /**
     * Reads a TextView's text inside the current dialog; a view that is not a TextView fails with
     * a ClassCastException.
     */
    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // confirm dialog: texts, not cancelable, each button dismisses then calls its listener
    @Test
    public void confirmDialogShowsTextsAndButtonsDismissThenCallTheirListener() {
        // Argument order is context, title, ok text, ok listener, cancel text, cancel listener,
        // message.
        dialog = DialogHelper.showConfirmDialog(activity, "标题", "好", record("ok"), "不", record("cancel"), "消息");
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        assertEquals("标题", text(R.id.titleTv));
        assertEquals("消息", text(R.id.messageTv));
        assertEquals("好", text(R.id.okBtn));
        assertEquals("不", text(R.id.cancelBtn));
        // A delta of 0 requires the window's dim amount to be exactly 0.3.
        assertEquals(0.3f, dialog.getWindow().getAttributes().dimAmount, 0);
        // The back press must leave the dialog open, because it is not cancelable.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertEquals("[cancel]", clicks.toString());
        assertFalse(dialog.isShowing());

        // The message-only variant falls back to the default title and button texts asserted
        // below.
        dialog = DialogHelper.showMessageDialog(activity, record("ok"), "只有消息");
        assertEquals("提示", text(R.id.titleTv));
        assertEquals("确定", text(R.id.okBtn));
        assertEquals("取消", text(R.id.cancelBtn));
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        // The ok view of a dialog that is already dismissed still calls its listener, so the log
        // now holds both entries in click order.
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals("[cancel, ok]", clicks.toString());
    }

    // single-button dialogs: no cancel button, ok text, message gravity (0 keeps the layout's)
    @Test
    public void singleButtonDialogsHideCancelAndSetGravity() {
        dialog = DialogHelper.showOkDialog(activity, "知道了", record("ok"), "完成");
        assertEquals(View.GONE, dialog.findViewById(R.id.cancelBtn).getVisibility());
        assertEquals("知道了", text(R.id.okBtn));
        assertEquals("完成", text(R.id.messageTv));
        // The ok dialog centres its message.
        assertEquals(Gravity.CENTER, ((TextView) dialog.findViewById(R.id.messageTv)).getGravity());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.okBtn).performClick();
        assertEquals("[ok]", clicks.toString());

        // Passing a null ok text and a null listener gives the default button text, and the click
        // below still dismisses the dialog. The gravity flags are applied to the message
        // unchanged.
        dialog = DialogHelper.showSingleButtonDialog(activity, "标题", null, null, "左", Gravity.LEFT | Gravity.TOP);
        assertEquals("标题", text(R.id.titleTv));
        assertEquals("确定", text(R.id.okBtn));
        assertEquals(Gravity.LEFT | Gravity.TOP, ((TextView) dialog.findViewById(R.id.messageTv)).getGravity());
        dialog.findViewById(R.id.okBtn).performClick();
        assertFalse(dialog.isShowing());
    }

    // window parameters: width/height in dp, width -1 fills the screen, height -1 matches parent, wrap content by default, dim amount
    @Test
    public void bottomDialogAppliesWindowParameters() {
        BottomDialog sized = BottomDialog.create(activity).setLayoutId(R.layout.dialog_layout);
        // The setters chain on the BottomDialog, and width and height are given in dp.
        sized.setWidth(200).setHeight(100).setDimAmount(0.6f).show();
        float density = activity.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams p = sized.getWindow().getAttributes();
        // The dp value is rounded half up to pixels: at density 1.0, 200 becomes (int) 200.5 =
        // 200; at density 1.5 it becomes 300.
        assertEquals((int) (200 * density + 0.5f), p.width);
        assertEquals((int) (100 * density + 0.5f), p.height);
        assertEquals(0.6f, p.dimAmount, 0);
        // With no gravity set, the window keeps NO_GRAVITY.
        assertEquals(Gravity.NO_GRAVITY, p.gravity);
        assertTrue(sized.findViewById(R.id.messageTv).isShown());

        BottomDialog wide = BottomDialog.create(activity).setLayoutId(R.layout.dialog_layout);
        // A width of MATCH_PARENT (-1) is turned into the screen width in pixels rather than kept
        // as the constant.
        wide.setWidth(ViewGroup.LayoutParams.MATCH_PARENT).show();
        p = wide.getWindow().getAttributes();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, p.width);
        // An unset height stays WRAP_CONTENT, and the dim amount defaults to 0.5.
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, p.height);
        assertEquals(0.5f, p.dimAmount, 0);
        BottomDialog tall = BottomDialog.create(activity).setLayoutId(R.layout.dialog_layout);
        tall.setHeight(ViewGroup.LayoutParams.MATCH_PARENT).show();
        // Runs the queued layout pass so the message view has a measured height before it is
        // checked.
        ShadowLooper.idleMainLooper();
        // Unlike width, a height of -1 is kept as MATCH_PARENT.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, tall.getWindow().getAttributes().height);
        assertTrue(tall.findViewById(R.id.messageTv).getHeight() > 0);
        // BottomDialog closes on back, unlike the helper dialogs above.
        wide.onBackPressed();
        assertFalse(wide.isShowing());
    }

    // ShowErrorDetailMessageActivity: start shows the message, copy puts it on the clipboard
    @Test
    public void errorDetailScreenShowsAndCopiesTheMessage() {
        // start only records an Intent on the calling activity. The screen is then built from that
        // captured intent with Robolectric.
        ShowErrorDetailMessageActivity.start(activity, "java.lang.IllegalStateException: boom");
        Intent started = shadowOf(activity).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(ShowErrorDetailMessageActivity.class, started).setup().get();
        assertEquals("java.lang.IllegalStateException: boom", ((TextView) screen.findViewById(R.id.tv)).getText().toString());
        // The copy button must place the exact shown text on the system clipboard.
        screen.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("java.lang.IllegalStateException: boom", clipboard.getText().toString());
    }
}
