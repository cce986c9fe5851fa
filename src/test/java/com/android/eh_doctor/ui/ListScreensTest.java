/*
 * Exercises the paged list screens: my inquiries, the messages overview with its list, and the two
 * everybody-helps tabs. Each test logs in, waits until an adapter holds the expected number of
 * items, reads row texts by scrolling a position into view, then taps a row and checks the
 * QUESTION_ID of the QuestionDetailActivity intent. Item counting and the started-intent check
 * reuse MainScreensTest's items and next.
 */
package com.android.eh_doctor.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.ui.inquiry.MyInquiryActivity;
import com.android.eh_doctor.ui.main.MainActivity;
import com.android.eh_doctor.ui.message.MessageActivity;
import com.android.eh_doctor.ui.message.list.MessageListActivity;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.android.eh_doctor.ui.MainScreensTest.items;
import static com.android.eh_doctor.ui.MainScreensTest.next;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest extends ServerTestSupport {

    @Before
    public void seed() throws Exception {
        // Reseeds the server before every test, since other tests add replies and mark messages
        // read, which would change the counts asserted here.
        restartServer();
    }

    /**
     * Unwraps the pull-to-refresh wrapper to the RecyclerView that owns the adapter and the view
     * holders.
     */
    static RecyclerView list(View pull) {
        return ((PullRecyclerView) pull).getRecyclerView();
    }

    /**
     * Scrolling to the last row, repeated on every idleUntil round, lets a paged list load further
     * pages. The result is the data-item count from items, which leaves out the header, footer and
     * load-more views that getItemCount includes.
     */
    static int scrolledToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return items((BaseQuickAdapter) list.getAdapter());
    }

    /**
     * A row has a view holder only once it is laid out, so the position is scrolled in and the
     * looper idled first; otherwise findViewHolderForAdapterPosition can return null and the
     * lookup throws.
     */
    static String text(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        idleFor(50);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    // my inquiries list rows with their state labels, pages on, and a tap opens the question.
    @Test
    public void myInquiriesShowStatesPageOnAndOpenTheQuestion() {
        login();
        MyInquiryActivity a = open(MyInquiryActivity.class).get();
        RecyclerView list = list(a.findViewById(R.id.recyclerView_inquiry));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits for the four seeded inquiries. Row 0 has an empty state label while rows 2 and 3
        // show two different state texts.
        idleUntil(() -> items(adapter) == 4);
        assertEquals("问 最近总是心慌，晚上睡不好，是心脏问题吗？", text(list, 0, R.id.tv_inquiry_title));
        assertEquals("提问 2019-06-11", text(list, 0, R.id.tv_inquiry_ask_time));
        assertEquals("回答 2019-06-11", text(list, 0, R.id.tv_inquiry_answer_time));
        assertEquals("18阅读", text(list, 0, R.id.tv_inquiry_read_num));
        assertEquals("", text(list, 0, R.id.tv_inquiry_answer));
        assertEquals("已采纳", text(list, 2, R.id.tv_inquiry_answer));
        assertEquals("患者追问 去解答", text(list, 3, R.id.tv_inquiry_answer));
        // Tapping row 3 starts the question screen for question 3003.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("3003", next(a, QuestionDetailActivity.class).getStringExtra("QUESTION_ID"));
    }

    // unread count, the paged message list with each message's patient, a tap opens the question; read -> count hidden.
    @Test
    public void messagesShowTheUnreadCountAndTheListOpensTheQuestion() {
        login();
        ActivityController<MessageActivity> controller = open(MessageActivity.class);
        MessageActivity a = controller.get();
        // The unread badge turns visible only once the count has arrived; 2 is the seeded unread
        // count.
        idleUntil(() -> a.findViewById(R.id.tv_message_num).getVisibility() == View.VISIBLE);
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_message_num)).getText().toString());
        a.findViewById(R.id.llyt_message_notification).performClick();
        // The list screen is then built from this captured intent, so any extras the overview put
        // on it are kept.
        Intent intent = next(a, MessageListActivity.class);

        MessageListActivity m = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        RecyclerView list = list(m.findViewById(R.id.recyclerView_message));
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        idleUntil(() -> items(adapter) == 4);
        assertEquals("吴女士  女  41岁", text(list, 0, R.id.tv_message_title));
        assertEquals("2019-06-11 21:31:00", text(list, 0, R.id.tv_message_time));
        assertEquals("刘女士  女  28岁", text(list, 3, R.id.tv_message_title));
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("3004", next(m, QuestionDetailActivity.class).getStringExtra("QUESTION_ID"));

        // Pausing and resuming makes MessageActivity fetch the count again; after the list was
        // loaded the messages count as read, and the badge is made INVISIBLE rather than GONE.
        controller.pause().resume();
        idleUntil(() -> a.findViewById(R.id.tv_message_num).getVisibility() == View.INVISIBLE);
    }

    // everybody helps shows two tabs, each paging its own service, and a tap opens the question.
    @Test
    public void everybodyHelpsHasTwoPagedTabsThatOpenTheQuestion() {
        MainActivity a = loginToMain().get();
        // Leaves 600 ms between login and the tab click, as the tests do before each click.
        idleFor(600);
        a.findViewById(R.id.llyt_main_help).performClick();
        idleFor(100);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("最新发表", tabs.getTabAt(0).getText().toString());
        assertEquals("未回复的", tabs.getTabAt(1).getText().toString());
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        // instantiateItem hands back the fragment for each page, so both tabs' lists are reached
        // without swiping; getView needs that fragment's view to exist.
        RecyclerView latest = list(((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView());
        RecyclerView open = list(((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView());
        // The tabs page independently, so both are pushed to their ends on every round until they
        // hold 7 and 6 items.
        idleUntil(() -> scrolledToEnd(latest) == 7 && scrolledToEnd(open) == 6);
        assertEquals("问 体检发现血脂偏高，需要吃药吗？", text(latest, 0, R.id.tv_help_title));
        assertEquals("0人已回答", text(latest, 0, R.id.tv_help_reply_count));
        assertEquals("阅读 \t3", text(latest, 0, R.id.tv_help_read_count));
        // Row 6 of the latest tab exists only after paging, and it leads to question 3001.
        assertEquals("1人已回答", text(latest, 6, R.id.tv_help_reply_count));
        latest.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals("3001", next(a, QuestionDetailActivity.class).getStringExtra("QUESTION_ID"));
    }
}
