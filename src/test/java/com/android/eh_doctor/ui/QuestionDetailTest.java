/*
 * Drives the question detail screen, whose list shows one header row for the question, then data
 * items that are each an answer or a reply to one, and, while the question is unanswered, a footer
 * with an answer box. openQuestion logs in, builds the screen for an id and waits until the
 * expected items have loaded and the header is bound. The tests post answers and replies that
 * change the server's data, so @After stops the server and the next test's pointAppAtServer starts
 * a fresh one.
 */
package com.android.eh_doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.bean.ReplyWrapper;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailTest extends ServerTestSupport {

    /**
     * Dropping the server here forces a newly seeded one for the next test class, since these
     * tests write to it.
     */
    @After
    public void freshServerForOthers() {
        server.stop();
        server = null;
    }

    /**
     * items counts data items only, so the header sits at adapter position 0 and data item i at
     * position i+1. Waiting for the header's info text as well ensures the header is bound and not
     * merely present.
     */
    private static ActivityController<QuestionDetailActivity> openQuestion(String id, int items) {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionDetailActivity.class).putExtra("QUESTION_ID", id);
        ActivityController<QuestionDetailActivity> controller = Robolectric.buildActivity(QuestionDetailActivity.class, intent).setup();
        QuestionDetailActivity activity = controller.get();
        idleUntil(() -> items(activity) == items && row(activity, 0) != null
                && text(row(activity, 0), R.id.tv_question_detail_info).length() > 0);
        return controller;
    }

    /**
     * Rows off screen have no holder until laid out, so this scrolls, waits for the holder and
     * returns its view.
     */
    private static View scrollTo(QuestionDetailActivity activity, int position) {
        list(activity).scrollToPosition(position);
        idleUntil(() -> row(activity, position) != null);
        return row(activity, position);
    }

    private static BaseQuickAdapter adapter(QuestionDetailActivity activity) {
        return (BaseQuickAdapter) list(activity).getAdapter();
    }

    /**
     * Probes getItem until null, so the header and footer are never counted.
     */
    private static int items(QuestionDetailActivity activity) {
        int n = 0;
        while (adapter(activity).getItem(n) != null) {
            n++;
        }
        return n;
    }

    private static RecyclerView list(QuestionDetailActivity activity) {
        return ((PullRecyclerView) activity.findViewById(R.id.recyclerView_question_detail)).getRecyclerView();
    }

    /**
     * null while the position is not laid out.
     */
    private static View row(QuestionDetailActivity activity, int position) {
        RecyclerView.ViewHolder holder = list(activity).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // the question, then each answer followed by its replies; the adopted answer is marked.
    @Test
    public void showsQuestionThenAnswersWithTheirRepliesAndTheAdoptedMark() {
        // Question 3004 holds one answer followed by two replies, checked by id in data order.
        QuestionDetailActivity activity = openQuestion("3004", 3).get();
        View header = row(activity, 0);
        assertEquals("刘女士  女  28岁", text(header, R.id.tv_question_detail_info));
        assertEquals("怀孕期间血压偏高，饮食上要注意什么？", text(header, R.id.tv_question_detail_desc));
        assertEquals("2019-06-04 14:00:00", text(header, R.id.tv_question_detail_time));
        assertEquals("1人已回答", text(header, R.id.tv_question_detail_reply_num));
        String[] ids = {"4003", "5003", "5004"};
        for (int i = 0; i < ids.length; i++) {
            ReplyWrapper item = (ReplyWrapper) adapter(activity).getItem(i);
            // ReplyWrapper carries either an answer or a reply to one; index 0 reads the answer
            // side and the others read the reply side.
            assertEquals(ids[i], i == 0 ? item.answerClientSimple.getId() : item.answerReplyClientSimple.getId());
        }
        assertEquals("王建国", text(scrollTo(activity, 1), R.id.tv_reply_name));
        assertEquals(View.VISIBLE, scrollTo(activity, 1).findViewById(R.id.iv_reply_adoption).getVisibility());
        assertEquals("追问： 谢谢医生，每天测几次合适？", text(scrollTo(activity, 2), R.id.tv_reply_content));
        assertEquals("回复： 早晚各一次即可。", text(scrollTo(activity, 3), R.id.tv_reply_content));
        // The reply row at position 3 has no reply button, unlike the follow-up rows that
        // replyingToAFollowUp taps.
        assertEquals(View.GONE, scrollTo(activity, 3).findViewById(R.id.btn_reply).getVisibility());
        // A question that already has an answer shows no answer footer.
        assertEquals(0, adapter(activity).getFooterLayoutCount());
    }

    @Test
    public void anUnansweredQuestionShowsItsImagesAndTakesTheDoctorsAnswer() {
        // With 0 items the footer comes right after the header, at position 1.
        QuestionDetailActivity activity = openQuestion("3001", 0).get();
        View header = row(activity, 0);
        assertEquals(2, ((LinearLayout) header.findViewById(R.id.llyt_question_detail_img)).getChildCount());
        assertEquals("1人已回答", text(header, R.id.tv_question_detail_reply_num));
        assertEquals(1, adapter(activity).getFooterLayoutCount());
        View footer = scrollTo(activity, 1);
        idleFor(600);
        footer.findViewById(R.id.btn_commit).performClick();
        // An empty answer is refused with a toast.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) footer.findViewById(R.id.edt_reply)).setText("建议到乳腺外科复诊。");
        idleFor(600);
        footer.findViewById(R.id.btn_commit).performClick();
        // After posting, the list reloads to three items with the new answer last at position 3,
        // the answer count in the header rises from 1 to 2, and the footer is removed.
        idleUntil(() -> items(activity) == 3);
        assertEquals("2人已回答", text(header, R.id.tv_question_detail_reply_num));
        assertEquals("建议到乳腺外科复诊。", text(scrollTo(activity, 3), R.id.tv_reply_content));
        assertEquals(0, adapter(activity).getFooterLayoutCount());
    }

    @Test
    public void replyingToAFollowUpAddsTheReplyUnderIt() {
        QuestionDetailActivity activity = openQuestion("3003", 2).get();
        // An answer that is not adopted keeps its mark's space, INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, scrollTo(activity, 1).findViewById(R.id.iv_reply_adoption).getVisibility());
        // The follow-up row's reply button opens a dialog whose own btn_reply sends the text.
        scrollTo(activity, 2).findViewById(R.id.btn_reply).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idleFor(600);
        dialog.findViewById(R.id.btn_reply).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edt_reply)).setText("可以减半，一周后复诊。");
        idleFor(600);
        dialog.findViewById(R.id.btn_reply).performClick();
        // Sending with text closes the dialog at once, before the list has reloaded.
        assertFalse(dialog.isShowing());
        idleUntil(() -> items(activity) == 3);
        assertEquals("回复： 可以减半，一周后复诊。", text(scrollTo(activity, 3), R.id.tv_reply_content));
        // The new reply, data item 2, carries the id 4002 of the answer it belongs to.
        assertEquals("4002", ((ReplyWrapper) adapter(activity).getItem(2)).answerReplyClientSimple.getAnswerId());
    }

    // an answer already waiting for the main thread does not reach the screen left meanwhile.
    @Test
    public void leavingTheScreenDropsItsPendingAnswers() throws Exception {
        // Starts a refresh, lets its answer be queued on the main looper, then destroys the screen
        // before the looper runs. The header text blanked beforehand must stay blank, and the pull
        // view must still report refreshing.
        ActivityController<QuestionDetailActivity> controller = openQuestion("3004", 3);
        QuestionDetailActivity activity = controller.get();
        TextView info = (TextView) row(activity, 0).findViewById(R.id.tv_question_detail_info);
        info.setText("");
        PullRecyclerView pull = (PullRecyclerView) activity.findViewById(R.id.recyclerView_question_detail);
        pull.refresh();
        // A real sleep gives the request time to come back and post to the main looper, which runs
        // nothing until it is idled.
        Thread.sleep(500);
        // Destroying before idleFor means the queued answer meets an already destroyed screen.
        controller.pause().stop().destroy();
        idleFor(1000);
        assertEquals("", info.getText().toString());
        assertTrue(pull.isRefreshing());
    }
}
