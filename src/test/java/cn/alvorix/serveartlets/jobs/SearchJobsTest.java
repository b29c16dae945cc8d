/*
 * Tests cover the content search screen, the results screen for one section, and the header row of
 * the school search. Terms are entered through `enter`. Each check reads which rows show in the 政策
 * and 攻略 lists, which content id the fake server last recorded as learned, and whether the
 * membership screen started. A section shows at most three hits, plus a 查看更多 row when there are
 * more. Free rows play and record a learn entry, while paid rows open `NotVipActivity` for
 * non-members and record nothing.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.SearchActivity;
import cn.alvorix.serveartlets.ui.activity.SearchResActivity;
import cn.alvorix.serveartlets.ui.activity.SearchSchoolActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Content search (job 19), one section's results (job 20) and the school search's header row
 * (job 22).
 */
public class SearchJobsTest extends AppTest {

    private SearchActivity openSearch() {
        signIn(PHONE);
        return launch(SearchActivity.class);
    }

    @Test
    public void searchShowsPolicyAndGuideResultsAndMoreOpensOneSection() {
        SearchActivity search = openSearch();
        View policy = search.findViewById(R.id.rv_list_policy);
        View guides = search.findViewById(R.id.rv_list_play);
        EditText field = search.findViewById(R.id.et_search);
        // "考" has four 政策 hits, so 本省统考报名须知, the fourth, is hidden behind the 查看更多 row. The 攻略
        // list stays empty.
        enter(field, "考");
        // four 政策 hits: the first three and a "more" row
        assertTrue(texts(policy).startsWith("政策\n艺考改革新政解读\n"));
        assertTrue(texts(policy).contains("艺考时间线"));
        assertFalse(texts(policy).contains("本省统考报名须知"));
        assertTrue(texts(policy).endsWith("查看更多\n"));
        assertEquals("", texts(guides));

        // The 查看更多 row starts the results screen with both the term and the section name as
        // extras.
        tapRow(policy, "查看更多");
        Intent more = started();
        assertEquals(SearchResActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("考", more.getStringExtra("searchName"));
        assertEquals("政策", more.getStringExtra("sectionName"));

        // four 攻略 hits: the "more" row opens the 攻略 results
        enter(field, "分");
        assertTrue(texts(guides).endsWith("查看更多\n"));
        tapRow(guides, "查看更多");
        assertEquals("攻略", started().getStringExtra("sectionName"));

        enter(field, "考");
        // A free row records content 104 and shows its title in the player view.
        tapRow(policy, "艺考时间线");
        assertEquals("104", lastLearned());
        assertTrue(texts(search.findViewById(R.id.player_view)).contains("艺考时间线"));

        // a paid first result asks for membership
        enter(field, "作文");
        assertTrue(texts(guides).startsWith("攻略\n英语作文模板\n"));
        tapRow(guides, "英语作文模板");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        enter(field, "分数线");
        // Both paid rows start the membership screen. `lastLearned` still returns 104, so a gated
        // row adds no record.
        tapRow(policy, "文化课分数线怎么算");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("104", lastLearned());
        // exactly three hits have no "more" row: the third plays
        enter(field, "本省");
        // A term with exactly three hits gets no 查看更多 row, so its third row, 本省加分政策, is shown and
        // plays as 113.
        tapRow(policy, "本省加分政策");
        assertEquals("113", lastLearned());

        enter(field, "没有这个词");
        assertTrue(texts(policy).contains("没有找到相关内容"));
        enter(field, "也没有这个词");
        assertTrue(texts(policy).contains("没有找到相关内容"));
        enter(field, "  ");
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTheLastFiveSearchesSearchesAgainAndClears() {
        SearchActivity search = openSearch();
        // Six searches are run. Only the latest five are kept, newest first, so 考 drops out. After
        // searching, the history list on this same screen shows nothing.
        for (String word : new String[]{"考", "作文", "时间线", "报名", "院校", "分数线"}) {
            enter((EditText) search.findViewById(R.id.et_search), word);
        }
        enter((EditText) search.findViewById(R.id.et_search), "");
        assertEquals("", texts(search.findViewById(R.id.rv_list)));

        search = launch(SearchActivity.class);
        View history = search.findViewById(R.id.rv_list);
        assertEquals("清空搜索记录\n分数线\n院校\n报名\n时间线\n作文\n", texts(history));
        // Tapping a record puts it in the field, runs the search and hides the history.
        tapRow(history, "时间线");
        assertEquals("", texts(history));
        assertEquals("时间线", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertTrue(texts(search.findViewById(R.id.rv_list_policy)).contains("艺考时间线"));

        search = launch(SearchActivity.class);
        tap(search.findViewById(R.id.tv_clear));
        assertEquals("", texts(search.findViewById(R.id.rv_list)));
        assertEquals("", texts(launch(SearchActivity.class).findViewById(R.id.rv_list)));
    }

    @Test
    public void fromTheExamTabAMemberPlaysAPaidFirstResult() {
        // Membership is granted before the main screen launches. The paid 102 row then plays, and
        // `started()` finds no membership screen.
        server.grantMembership(PHONE, true, false);
        signIn(PHONE);
        // the exam tab's search button opens the search
        tap(launch(MainActivity.class).findViewById(R.id.img_right));
        Intent open = started();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = launch(SearchActivity.class, open);
        enter((EditText) search.findViewById(R.id.et_search), "分数线");
        tapRow(search.findViewById(R.id.rv_list_policy), "文化课分数线怎么算");
        assertEquals("102", lastLearned());
        assertNull(started());
    }

    @Test
    public void resultsScreenPlaysFreeRowsGatesPaidOnesAndSearchesAgain() {
        signIn(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResActivity.class)
                .putExtra("searchName", "考").putExtra("sectionName", "政策");
        SearchResActivity results = launch(SearchResActivity.class, intent);
        View list = results.findViewById(R.id.rv_list_policy);
        EditText field = results.findViewById(R.id.et_search);
        assertEquals("考", field.getText().toString());
        assertTrue(texts(list).startsWith("政策\n艺考改革新政解读\n"));
        ((RecyclerView) list).scrollToPosition(4);
        settle();
        assertTrue(texts(list).contains("本省统考报名须知"));

        tapRow(list, "校考院校名单变化");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        assertNull(lastLearned());
        tapRow(list, "艺考时间线");
        assertEquals("104", lastLearned());
        tapRow(list, "本省统考报名须知");
        assertEquals("111", lastLearned());
        assertNull(started());

        enter(field, "加分");
        // A new term on the results screen searches within the same 政策 section. It lists exactly
        // its two hits with no 查看更多 row.
        assertEquals("政策\n本省加分政策\n哪些情况可以加分\n", texts(list));
        enter(field, "没有这个词");
        assertEquals("没有找到相关内容\n", texts(list));
        enter(field, "");
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void schoolSearchHeaderRowOpensNoSchool() {
        signIn(PHONE);
        SearchSchoolActivity screen = launch(SearchSchoolActivity.class);
        SchoolTabJobsTest.search(screen, "音乐");
        // Tapping the 院校 header row of the school results starts nothing.
        tapRow(screen.findViewById(R.id.rv_list_school), "院校");
        assertNull(started());
    }

    /** Types the text into the field and presses Enter. */
    private static void enter(EditText field, String text) {
        // `enter` works like `SchoolTabJobsTest.search` but takes the field, so it serves both
        // search screens. The cast requires the field's context to be an `Activity`.
        field.requestFocus();
        shadowOf((Activity) field.getContext()).setCurrentFocus(field);
        field.setText(text);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    /**
     * Returns null when the account has no learn records; otherwise it returns the `content_id` of
     * the last one.
     */
    private String lastLearned() {
        List<Map<String, String>> learned = server.learnRecords(PHONE);
        return learned.isEmpty() ? null : learned.get(learned.size() - 1).get("content_id");
    }
}
