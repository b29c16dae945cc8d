/*
 * Robolectric tests of ExamDetailActivity's list for a section or subject code. open signs in and
 * launches the screen with the scode extra, keeping the activity and its rv_list in fields for the
 * tests and helpers. The tests check the header and rows through texts, plays and membership
 * refusals through the stub server's learn records and the started intents, and the row buttons
 * through the latest popup window. Row lookup, taps and pulls come from ExamTabJobsTest.
 */
package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.pull;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.row;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A section's or subject's audio list (job 18): header, paging, play, article, share, download.
 */
public class ExamDetailJobsTest extends AppTest {

    /**
     * Set by open, which each test calls first.
     */
    private ExamDetailActivity detail;
    private View list;

    private void open(String scode) {
        signIn(PHONE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class);
        detail = launch(ExamDetailActivity.class, intent.putExtra("scode", scode));
        list = detail.findViewById(R.id.rv_list);
    }

    @Test
    public void sectionListShowsItsHeaderPagesPlaysAndRefreshes() {
        // At two rows per page, content 104 (艺考时间线) is not on the first page of section 1001.
        server.setPageSize(2);
        open("1001");
        assertEquals("全国政策", ((TextView) detail.findViewById(R.id.tv_profession)).getText().toString());
        assertTrue(texts(list).startsWith("2条内容\n艺考改革新政解读\n"));
        assertFalse(texts(list).contains("艺考时间线"));

        // scrolling to the end loads the next pages until one comes back empty
        for (int i = 0; i < 3; i++) {
            // Each round advances the main looper by 600 ms and settles, so with four rows at two
            // per page, the second page and the empty third page are fetched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            settle();
        }
        assertTrue(texts(list).contains("校考院校名单变化\n"));
        assertTrue(texts(list).contains("艺考时间线\n"));

        tapRow(list, "艺考时间线");
        // The free row plays: the server records 104 and the bottom player shows its title.
        assertEquals("104", lastLearned());
        assertTrue(texts(detail.findViewById(R.id.view_player_bottom)).contains("艺考时间线"));
        tapRow(list, "文化课分数线怎么算");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        // The paid row 102 starts the membership prompt and adds no learn record, so the last one
        // is still 104.
        assertEquals("104", lastLearned());

        // A refresh reloads from the first page, so 104 drops out of the list again.
        pull((SwipeRefreshLayout) detail.findViewById(R.id.swipe));
        assertFalse(texts(list).contains("艺考时间线"));
        assertTrue(texts(list).contains("文化课分数线怎么算"));
    }

    @Test
    public void subjectListShowsTheSubjectsLessonsUnderItsName() {
        // Code 2002 is a subject: the header shows its name and three items, and the section's
        // rows are absent.
        open("2002");
        assertEquals("美术类", ((TextView) detail.findViewById(R.id.tv_profession)).getText().toString());
        assertTrue(texts(list).startsWith("3条内容\n美术类专业概览\n"));
        assertTrue(texts(list).contains("色彩考试要点"));
        assertFalse(texts(list).contains("艺考改革新政解读"));
        tapRow(list, "美术类专业概览");
        assertEquals("201", lastLearned());
    }

    @Test
    public void sectionTheServerRefusesStopsTheRefresh() {
        // The stub server refuses this code; even so, the spinner must stop after the pull.
        open("9999");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) detail.findViewById(R.id.swipe);
        pull(swipe);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void rowButtonsOpenTheArticleShareAndDownload() {
        open("1001");
        tap(row(list, "艺考时间线").findViewById(R.id.img_txt));
        // The article button opens the row's page, content-104.html on the stub server, while a
        // paid row's button starts the membership prompt.
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/content-104.html", article.getStringExtra("url"));
        tap(row(list, "文化课分数线怎么算").findViewById(R.id.img_txt));
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());

        // 更多 → share
        tap(row(list, "艺考时间线").findViewById(R.id.img_more));
        tap(popup().findViewById(R.id.img_right));
        boolean shareShown = false;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // Any ShareFrag whose dialog is showing passes the check.
            shareShown |= f instanceof ShareFrag && ((ShareFrag) f).getDialog().isShowing();
        }
        assertTrue(shareShown);

        // 更多 → download of a paid row asks for membership
        tap(row(list, "校考院校名单变化").findViewById(R.id.img_more));
        tap(popup().findViewById(R.id.img_left));
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());

        // 更多 → download: the storage permission is asked for first; refused, nothing loads
        File file = new File(PrefUtils.DOWNLOAD_DIR + "content-104.wav");
        file.delete();
        tap(row(list, "艺考时间线").findViewById(R.id.img_more));
        tap(popup().findViewById(R.id.img_left));
        String[] asked = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Both results are denied and delivered by hand with code 100: the refusal toast shows and
        // no file is written.
        detail.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("下载音频需要权限", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());

        // Once the same permissions are granted, the next download starts without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        tap(row(list, "艺考时间线").findViewById(R.id.img_more));
        tap(popup().findViewById(R.id.img_left));
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());
        assertEquals(View.VISIBLE, row(list, "艺考时间线").findViewById(R.id.img_isLoad).getVisibility());
    }

    private PopupWindow popupWindow() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private View popup() {
        return popupWindow().getContentView();
    }

    private String lastLearned() {
        List<Map<String, String>> learned = server.learnRecords(PHONE);
        // The content id of the newest learn record, or null when there is none.
        return learned.isEmpty() ? null : learned.get(learned.size() - 1).get("content_id");
    }
}
