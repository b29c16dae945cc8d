/*
 * Robolectric tests drive the main screen's school tab and the school search screen through their
 * views, against the inherited fake `server`; its page size decides how many schools each list
 * page returns. The helpers open the tab and advance the main looper so the list's delayed
 * next-page requests run. They also feed drags and Enter presses as touch and key events, and end
 * the refresh spinner's animation by reflection, because the host draws no frames. `wait`, `drag`,
 * `spinnerMoved`, `row` and `search` are static and package-visible, so other job tests can reuse
 * them. Checks read the joined visible texts and the last started intent.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity;
import cn.alvorix.serveartlets.ui.activity.SearchSchoolActivity;
import cn.alvorix.serveartlets.ui.fragment.SchoolFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.answer;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.awaitReplies;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.startPull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 21 and 22: the school tab's list (pages, refresh, opening a school) and the school search.
 */
public class SchoolTabJobsTest extends AppTest {

    /** Signs in, opens the main screen and taps the school tab; gives the tab's view. */
    private View schoolTab() {
        // Signs in before launching, so the main screen starts for the `PHONE` account rather than
        // a signed-out one.
        signIn(PHONE);
        return schoolTab(launch(MainActivity.class));
    }

    /**
     * Taps the tab button, then searches the fragment manager for the `SchoolFragment`. If none is
     * attached it throws, so the test fails here instead of later on a null view.
     */
    private static View schoolTab(MainActivity main) {
        tap(main.findViewById(R.id.btn_school));
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SchoolFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no school tab");
    }

    /** Lets delayed posts (the lists ask for the next page after a delay) run, then settles. */
    static void wait(int ms) {
        // `idleFor` moves the main looper's clock forward by `ms` and runs every post that falls
        // due in that time. The tests pass 600 to clear the list's 500 ms next-page delay, and
        // `settle` then lets the request it starts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
    }

    /** A finger dragged over the view from one height to another. */
    static void drag(View view, int fromY, int toY) {
        // All events share the down time `t`. Twenty moves follow, 10 ms apart, stepping linearly
        // from `fromY` to `toY`, and the up comes at t+220. For example, from 10 to 1010 the tenth
        // move is at 10 + 1000*10/20 = 510. Float division keeps the in-between heights from being
        // truncated.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x,
                    fromY + (toY - fromY) * i / 20f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
        settle();
    }

    /**
     * SwipeRefreshLayout calls onRefresh when its spinner's move animation ends, which Android
     * learns in a draw pass; the host draws no frames, so the end is told to the spinner as that
     * pass would tell it.
     */
    static void spinnerMoved(SwipeRefreshLayout swipe, View list) throws Exception {
        // `onAnimationEnd` is protected in `View`, so it is looked up with `getDeclaredMethod` and
        // opened with `setAccessible`. It is invoked on every child of the swipe layout except the
        // list, which covers the spinner view.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) != list) {
                end.invoke(swipe.getChildAt(i));
            }
        }
        settle();
    }

    /** The list row showing this text, or null when it is not laid out. */
    static View row(RecyclerView list, String text) {
        // Only attached children are searched, so a row scrolled out of layout gives null, and
        // `tap` on it would fail.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types a term into the search field and presses Enter, as the keyboard does. */
    static void search(SearchSchoolActivity screen, String term) {
        EditText field = (EditText) screen.findViewById(R.id.et_search);
        field.requestFocus();
        // The host's activity reports as focused only the view a test names.
        shadowOf(screen).setCurrentFocus(field);
        field.setText(term);
        // The full down/up pair of Enter is dispatched, as a hardware keyboard would send it, and
        // `settle` then lets the search reply arrive.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        settle();
    }

    @Test
    public void schoolListLoadsPageByPageAndOpensEachKindOfSchool() {
        // With two schools per page, the first page holds 中原 and 东方 but not 华北. The request after
        // the delay brings 华北. Dragging up brings the footer back into view, and a second wait
        // reaches the end of the list, where 没有更多了 shows.
        server.setPageSize(2);
        View tab = schoolTab();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rv_list);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("中原美术学院\n报名时间: 2026-12-01 - 2027-01-15\n考试时间: 2027-02-10 - 2027-02-20"));
        assertTrue(shown.contains("东方音乐学院"));
        assertFalse(shown.contains("华北传媒学院"));

        // The footer came into view: page_num 1 is asked for after 500 ms.
        wait(600);
        assertTrue(texts(tab).contains("华北传媒学院"));
        drag(list, list.getHeight() - 10, 10);
        wait(600);
        shown = texts(tab);
        assertTrue(shown, shown.contains("西部戏剧学院\n报名时间: 未公布\n考试时间: 未公布"));
        assertTrue(shown.contains("没有更多了"));

        // Dates not published: the school opens on its interpretation audio.
        tap(row(list, "西部戏剧学院"));
        // The school whose dates read 未公布 opens its audio list with its id and name, while a
        // school with dates opens the detail screen with its id and image URL.
        Intent read = started();
        assertEquals(SchoolDetailReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("4", read.getStringExtra("schoolId"));
        assertEquals("西部戏剧学院", read.getStringExtra("schoolName"));

        tap(row(list, "华北传媒学院"));
        Intent detail = started();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("schoolId"));
        assertTrue(detail.getStringExtra("imgUrl").endsWith("/img/school-3.png"));
    }

    @Test
    public void aTabSwitchReloadsTheFirstPageAndPagingGoesOnFromIt() {
        // With one school per page, a single wait shows 东方, the second page. A tab switch reloads
        // only page one, so 东方 disappears, and the next wait brings it back right after 中原: paging
        // restarts from the first page.
        server.setPageSize(1);
        View tab = schoolTab();
        wait(600);
        assertTrue(texts(tab).contains("东方音乐学院"));

        MainActivity main = (MainActivity) tab.getContext();
        tap(main.findViewById(R.id.btn_exam));
        tap(main.findViewById(R.id.btn_school));
        assertFalse(texts(tab).contains("东方音乐学院"));
        wait(600);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("中原美术学院\n报名时间: 2026-12-01 - 2027-01-15\n考试时间: 2027-02-10 - 2027-02-20\n东方音乐学院"));
    }

    @Test
    public void pullingTheListDownReloadsItAndStopsTheSpinner() throws Exception {
        View tab = schoolTab();
        RecyclerView list = (RecyclerView) tab.findViewById(R.id.rv_list);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) tab.findViewById(R.id.swipe);
        wait(600);

        // Dragging down from the top of the list starts a pull-to-refresh. `onRefresh` only runs
        // once the spinner's animation end is delivered, and the reload then clears the refreshing
        // state. The page size is left at the server's default here, and the later drag up plus
        // wait pages on to 西部 and 没有更多了.
        drag(list, 10, list.getHeight() - 10);
        assertTrue(swipe.isRefreshing());
        spinnerMoved(swipe, list);
        assertFalse(swipe.isRefreshing());
        assertTrue(texts(tab).contains("中原美术学院\n报名时间: 2026-12-01 - 2027-01-15\n考试时间: 2027-02-10 - 2027-02-20\n"
                + "东方音乐学院\n报名时间: 2027-01-05 - 2027-01-25\n考试时间: 2027-03-01 - 2027-03-10\n华北传媒学院\n"));
        drag(list, list.getHeight() - 10, 10);
        wait(600);
        assertTrue(texts(tab).endsWith("华北传媒学院\n报名时间: 2026-11-01 - 2026-11-30\n考试时间: 2027-01-08 - 2027-01-12\n"
                + "西部戏剧学院\n报名时间: 未公布\n考试时间: 未公布\n没有更多了\n"));
    }

    @Test
    public void aNextPageAnsweredWithAnErrorOffersARetry() {
        server.setPageSize(2);
        View tab = schoolTab();
        // The stubbed reply only reaches the next-page request that fires after the wait. A body
        // with `code` 0 turns the footer into the retry text and removes the loading text.
        answer("school/getSchoolList", "{\"statusCode\":200,\"datas\":{\"code\":0,\"msg\":\"服务器繁忙\"}}");
        wait(600);
        String shown = texts(tab);
        assertTrue(shown, shown.contains("加载失败，点击重试"));
        assertFalse(shown.contains("正在加载..."));
    }

    @Test
    public void aNextPageAnsweredWithoutDataOffersARetry() {
        server.setPageSize(2);
        View tab = schoolTab();
        // A reply carrying only a status code and no `datas` gets the same retry footer.
        answer("school/getSchoolList", "{\"statusCode\":200}");
        wait(600);
        assertTrue(texts(tab).contains("加载失败，点击重试"));
    }

    @Test
    public void aListReplyArrivingAfterTheScreenClosedIsDropped() {
        signIn(PHONE);
        // `buildActivity(...).setup()` returns a controller, unlike `launch`, so the test itself
        // can drive the pause, stop and destroy that follow.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        startPull((SwipeRefreshLayout) schoolTab(main.get()).findViewById(R.id.swipe));
        awaitReplies();
        // the answer reaches a fragment whose views are gone: handling it must not throw
        main.pause().stop().destroy();
        settle();
    }

    @Test
    public void searchFindsSchoolsByNameOrCityAndOpensOne() {
        View tab = schoolTab();
        tap(tab.findViewById(R.id.bar_search));
        Intent intent = started();
        assertEquals(SearchSchoolActivity.class.getName(), intent.getComponent().getClassName());
        SearchSchoolActivity screen = launch(SearchSchoolActivity.class, intent);
        View root = screen.getWindow().getDecorView();

        // A term of a single space is refused with the empty-input toast, and no history header
        // appears, so it was not recorded.
        search(screen, " ");
        assertEquals("输入框为空，请输入", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(root).contains("清空搜索记录"));

        // 郑州 matches 中原美术学院 through its city, not its name. The search rows show "报名时间:" without
        // the space used in the tab's rows.
        search(screen, "郑州");
        String shown = texts(root);
        assertTrue(shown, shown.contains("院校\n中原美术学院\n报名时间:2026-12-01 - 2027-01-15\n考试时间:2027-02-10 - 2027-02-20"));
        assertFalse(shown.contains("东方音乐学院"));

        search(screen, "音乐");
        shown = texts(root);
        assertTrue(shown.contains("东方音乐学院"));
        assertFalse(shown.contains("中原美术学院"));
        RecyclerView results = (RecyclerView) screen.findViewById(R.id.rv_list_school);
        tap(row(results, "东方音乐学院"));
        Intent detail = started();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("schoolId"));
        assertTrue(detail.getStringExtra("imgUrl").endsWith("/img/school-2.png"));

        search(screen, "没有这所");
        shown = texts(root);
        assertTrue(shown.contains("没有找到相关内容"));
        assertFalse(shown.contains("东方音乐学院"));
    }

    @Test
    public void searchKeepsTheFiveLatestTermsToSearchAgainOrClear() {
        signIn(PHONE);
        SearchSchoolActivity screen = launch(SearchSchoolActivity.class);
        // Seven searches are run, with 成都 twice. History keeps the five latest, newest first. The
        // repeated 成都 moves to the front instead of appearing twice, and 北京, the oldest, drops
        // out. A fresh launch shows what was kept.
        for (String term : new String[]{"北京", "成都", "济南", "学院", "郑州", "戏剧", "成都"}) {
            search(screen, term);
        }
        screen = launch(SearchSchoolActivity.class);
        View root = screen.getWindow().getDecorView();
        assertEquals("取消\n清空搜索记录\n成都\n戏剧\n郑州\n学院\n济南\n", texts(root));

        // A record searches again and the records make way for the results.
        tap(row((RecyclerView) screen.findViewById(R.id.rv_list), "戏剧"));
        String shown = texts(root);
        assertTrue(shown, shown.startsWith("取消\n院校\n西部戏剧学院\n"));
        assertFalse(shown.contains("清空搜索记录"));

        screen = launch(SearchSchoolActivity.class);
        root = screen.getWindow().getDecorView();
        // Clearing empties the list. A newly launched screen also shows only 取消, so the cleared
        // state is persisted, not just hidden.
        tap(withText(root, "清空搜索记录"));
        assertEquals("取消\n", texts(root));
        assertEquals("取消\n", texts(launch(SearchSchoolActivity.class).getWindow().getDecorView()));
    }
}
