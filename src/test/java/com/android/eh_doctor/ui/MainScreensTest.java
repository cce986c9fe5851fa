/*
 * Covers the main screen's bottom tabs and fragment switching, the consult room tab, and the
 * article detail screen, each against a freshly restarted StubServer. The static helpers shown,
 * text, items and next are also used by ListScreensTest and ProfileAndSettingsTest. Tests log in
 * through loginToMain or login, then idle the main looper until server data appears before
 * asserting on views.
 */
package com.android.eh_doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.eh_doctor.R;
import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.bean.ConsultRoomBean;
import com.android.eh_doctor.bean.SubjectClientSimple;
import com.android.eh_doctor.ui.article.ArticleDetailActivity;
import com.android.eh_doctor.ui.inquiry.MyInquiryActivity;
import com.android.eh_doctor.ui.main.MainActivity;
import com.android.eh_doctor.ui.main.consult.ConsultRoomFragment;
import com.android.eh_doctor.ui.main.help.EverybodyHelpFragment;
import com.android.eh_doctor.ui.main.personal.PersonalFragment;
import com.android.eh_doctor.ui.message.MessageActivity;
import com.android.eh_doctor.ui.message.list.MessageListActivity;
import com.android.eh_doctor.ui.question.QuestionDetailActivity;
import com.android.library.View.RecyclerView.PullRecyclerView;
import com.android.library.tools.ImageLoader.base.SimpleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest extends ServerTestSupport {

    @Before
    public void seed() throws Exception {
        // Restarts the server so counts such as the unread badge and the article pages start from
        // the seeded data.
        restartServer();
    }

    /**
     * Returns the first non-hidden fragment of the class, or null. Tabs are switched by hiding
     * fragments, so being in the manager does not make a fragment the current tab.
     */
    static Fragment shown(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && !f.isHidden()) return f;
        }
        return null;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Counts data items by probing getItem until it returns null, because getItemCount also counts
     * headers, footers and the load-more view.
     */
    static int items(BaseQuickAdapter adapter) {
        int n = 0;
        while (adapter.getItem(n) != null) n++;
        return n;
    }

    /**
     * Takes the next started activity recorded by the shadow and asserts its class. Each call
     * consumes one intent, so calls must follow the clicks in order; with nothing recorded,
     * getComponent throws.
     */
    static Intent next(Activity a, Class<?> type) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // tabs switch fragments, reselecting does nothing, doctor info refreshes the session, recreation restores the tab.
    @Test
    public void mainTabsSwitchRefreshTheDoctorAndSurviveRecreation() {
        ActivityController<MainActivity> controller = loginToMain();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertNotNull(shown(fm, ConsultRoomFragment.class));
        // Leaves 600 ms between login and the first tab click.
        idleFor(600);
        activity.findViewById(R.id.llyt_main_help).performClick();
        // true proves the click queued a fragment transaction; the second click on the current tab
        // below yields false because nothing was queued.
        assertTrue(fm.executePendingTransactions());
        assertNotNull(shown(fm, EverybodyHelpFragment.class));
        assertNull(shown(fm, ConsultRoomFragment.class));
        assertTrue(activity.findViewById(R.id.tv_main_help).isSelected());
        assertFalse(activity.findViewById(R.id.tv_main_consult_room).isSelected());
        idleFor(600);
        activity.findViewById(R.id.llyt_main_help).performClick();
        assertFalse(fm.executePendingTransactions());

        // Stores a wrong name, so the wait below passes only once the recreated activity has
        // fetched the doctor again and saved the server's name.
        UserSession.getInstance().setName("旧名");
        // recreate saves and restores instance state. The help tab must come back selected, and
        // the manager must keep the two restored fragments rather than add new ones, hence size 2.
        activity = controller.recreate().get();
        idleUntil(() -> "王建国".equals(UserSession.getInstance().getName()));
        fm = activity.getSupportFragmentManager();
        assertEquals(2, fm.getFragments().size());
        assertNotNull(shown(fm, EverybodyHelpFragment.class));
        assertNull(shown(fm, ConsultRoomFragment.class));
        assertTrue(activity.findViewById(R.id.tv_main_help).isSelected());
        idleFor(600);
        // The personal tab adds its fragment for the first time, so the count reaches 3 while the
        // other two stay hidden.
        activity.findViewById(R.id.llyt_main_personal).performClick();
        fm.executePendingTransactions();
        assertNotNull(shown(fm, PersonalFragment.class));
        assertNull(shown(fm, EverybodyHelpFragment.class));
        assertEquals(3, fm.getFragments().size());
    }

    // the consult room's header, counts, badge, question rows, paged articles and its links.
    @Test
    public void consultRoomShowsTheDoctorHisCountsQuestionsAndArticles() throws Exception {
        ActivityController<MainActivity> controller = loginToMain();
        MainActivity a = controller.get();
        RecyclerView list = ((PullRecyclerView) a.findViewById(R.id.recyclerView_consult_room)).getRecyclerView();
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        // Waits for both the first page of three articles in the list adapter and the badge count
        // of 2.
        idleUntil(() -> items(adapter) == 3 && "2".equals(text(a, R.id.tv_num)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_num).getVisibility());
        assertEquals("王建国", text(a, R.id.tv_consult_name));
        assertEquals("主任医师", text(a, R.id.tv_consult_level));
        assertEquals("市第一人民医院\t内科", text(a, R.id.tv_consult_department));
        assertEquals("4", text(a, R.id.tv_consult_inquiry_num));
        assertEquals("4", text(a, R.id.tv_consult_patient_num));
        assertEquals("1288.5", text(a, R.id.tv_consult_income));
        // The question rows are plain children of a LinearLayout in the header, not adapter items;
        // row 2 opens question 3004.
        LinearLayout rows = (LinearLayout) a.findViewById(R.id.llyt_consult_inquiry_list);
        assertEquals(3, rows.getChildCount());
        assertEquals("最近总是心慌，晚上睡不好，是心脏问题吗？", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(2).performClick();
        assertEquals("3004", next(a, QuestionDetailActivity.class).getStringExtra("QUESTION_ID"));
        // The toolbar's right icon opens messages and the more link opens my inquiries; each
        // next() consumes exactly the intent that its tap started.
        a.findViewById(R.id.extraRightIv).performClick();
        next(a, MessageActivity.class);
        a.findViewById(R.id.tv_consult_more).performClick();
        next(a, MyInquiryActivity.class);

        // Scrolling to the end loads the next article page, which brings the count from 3 to 4.
        list.scrollToPosition(adapter.getItemCount() - 1);
        idleUntil(() -> items(adapter) == 4);
        assertEquals("正确测量血压的方法", ((SubjectClientSimple) adapter.getItem(3)).getTitle());
        list.scrollToPosition(1);
        idleFor(100);
        // Tapping row 1 opens the article detail with its subjectId extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("6004", next(a, ArticleDetailActivity.class).getStringExtra("subjectId"));

        // reading the messages clears the badge once the room is resumed; the articles stay paged
        BaseQuickAdapter messages = (BaseQuickAdapter) ((PullRecyclerView) open(MessageListActivity.class).get()
                .findViewById(R.id.recyclerView_message)).getRecyclerView().getAdapter();
        // Loading the list is what reads the messages; only after that does resuming the room
        // fetch a count that hides the badge.
        idleUntil(() -> items(messages) > 0);
        controller.pause().resume();
        idleUntil(() -> a.findViewById(R.id.tv_num).getVisibility() == View.INVISIBLE);
        // A real sleep plus idling gives any reload caused by resume time to land, so the count
        // still being 4 shows the paged articles were kept.
        Thread.sleep(500);
        idleFor(100);
        assertEquals(4, items(adapter));

        list.scrollToPosition(0);
        idleFor(100);
        ConsultRoomFragment room = (ConsultRoomFragment) shown(a.getSupportFragmentManager(), ConsultRoomFragment.class);
        // Feeds an empty consult room directly: the empty question list hides the inquiry block in
        // the header, and the article items stay as they were.
        room.showConsultRoom(new Gson().fromJson("{\"income\":0,\"questionContentList\":[]}", ConsultRoomBean.class), false);
        assertEquals(View.GONE, a.findViewById(R.id.llyt_consult_inquiry).getVisibility());
        assertEquals(4, items(adapter));
    }

    // article detail shows its author, title, content and one image view per image url.
    @Test
    public void articleDetailShowsAuthorTitleContentAndItsImages() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class).putExtra("subjectId", "6003");
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // The title stays empty until the detail request answers, so its length marks the load.
        idleUntil(() -> text(a, R.id.tv_article_title).length() > 0);
        assertEquals("降压药能不能停", text(a, R.id.tv_article_title));
        assertEquals("高血压是慢性病，擅自停药可能导致血压反弹。", text(a, R.id.tv_article_content));
        assertEquals("王建国", text(a, R.id.tv_article_name));
        assertEquals("主任医师", text(a, R.id.tv_article_level));
        // One child view per image url of article 6003.
        assertEquals(2, ((LinearLayout) a.findViewById(R.id.llyt_article_image)).getChildCount());
        ImageView avatar = (ImageView) ((SimpleImageView) a.findViewById(R.id.iv_article_avatar)).getView();
        // The avatar loads asynchronously through SimpleImageView; the inner ImageView holds a
        // BitmapDrawable only once the image has been set.
        idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }
}
