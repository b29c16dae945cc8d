/*
 * Robolectric checks of the Mine tab's own lists. Collections play, open their article, gate paid
 * content, download through the row's popup and uncollect, including a refresh and removals that
 * overlap. Followed schools open their detail and are unfollowed only after a confirm dialog.
 * Badge groups show unlocked counts and a dialog per badge, and the leaderboard switches between
 * national and province ranks. Each test seeds the server with `post` before launching, since the
 * screens load their rows on start.
 */
package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.BadgeActivity;
import cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity;
import cn.alvorix.serveartlets.ui.activity.MyCollectActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailActivity;
import cn.alvorix.serveartlets.ui.activity.TopActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.awaitReplies;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.pull;
import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.post;
import static cn.alvorix.serveartlets.jobs.MineTabJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 46-49: my collections, followed schools, badges and the leaderboard.
 */
public class MineListsJobsTest extends AppTest {

    @Test
    public void collectionsPlayOpenDownloadAndUncollect() throws IOException {
        signIn(PHONE);
        // 102 is collected before 101, and the list shows 101 first, so rows run newest first.
        post(server, "artcollect/collect", "content_id", "102");
        post(server, "artcollect/collect", "content_id", "101");
        MyCollectActivity screen = launch(MyCollectActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        assertEquals("艺考改革新政解读", text(listRow(list, 0), R.id.tv_title));
        assertEquals("文化课分数线怎么算", text(listRow(list, 1), R.id.tv_title));

        // the free lesson plays and its article opens
        tap(listRow(list, 0).findViewById(R.id.main));
        assertEquals("101", server.learnRecords(PHONE).get(0).get("content_id"));
        tap(listRow(list, 0).findViewById(R.id.img_txt));
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article opens in WebViewActivity at "page/content-<id>.html" under the server's base
        // URL.
        assertEquals(server.baseUrl() + "page/content-101.html", article.getStringExtra("url"));
        // the paid one is for members only
        tap(listRow(list, 1).findViewById(R.id.img_txt));
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());

        // more → download
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(listRow(list, 0).findViewById(R.id.img_more));
        // The popup's left image starts the download, which must leave a non-empty
        // "content-101.wav" in DOWNLOAD_DIR.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_left));
        assertTrue(new File(PrefUtils.DOWNLOAD_DIR, "content-101.wav").length() > 0);

        // Removing row 1 (content 102) updates the server, shows "已取消收藏" and drops the row
        // locally, leaving one.
        tap(listRow(list, 1).findViewById(R.id.btn_delete));
        assertEquals(Collections.singletonList(101), server.collectedContentIds(PHONE));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        tap(listRow(list, 0).findViewById(R.id.btn_delete));
        // opened again, the empty list says so
        assertTrue(texts(launch(MyCollectActivity.class).findViewById(R.id.rv_list)).contains("暂未收藏内容"));
    }

    @Test
    public void collectionsRefreshedAndRemovedQuickly() throws IOException {
        signIn(PHONE);
        // Six items collected in this order, so the list shows 113, 111, 104, 103, 102, 101.
        for (String id : new String[]{"101", "102", "103", "104", "111", "113"}) {
            post(server, "artcollect/collect", "content_id", id);
        }
        MyCollectActivity screen = launch(MyCollectActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        // refreshed twice, the six rows still end in one footer
        pull((SwipeRefreshLayout) screen.findViewById(R.id.swipe));
        pull((SwipeRefreshLayout) screen.findViewById(R.id.swipe));
        // After two refreshes row 6 is the single footer, so refreshing replaces the rows instead
        // of appending copies.
        assertEquals("没有更多了\n", texts(listRow(list, 6)));

        // 本省加分政策 and 本省统考报名须知 removed before either reply is handled
        listRow(list, 0).findViewById(R.id.btn_delete).performClick();
        awaitReplies();
        listRow(list, 1).findViewById(R.id.btn_delete).performClick();
        settle();
        assertEquals(Arrays.asList(101, 102, 103, 104), server.collectedContentIds(PHONE));
        assertEquals("艺考时间线", text(listRow(list, 0), R.id.tv_title));
        assertEquals("校考院校名单变化", text(listRow(list, 1), R.id.tv_title));
    }

    @Test
    public void followedSchoolsOpenAndUnfollowAfterConfirming() throws IOException {
        signIn(PHONE);
        post(server, "artfollow/follow", "school_id", "1");
        // Schools 1 then 3 are followed, so school 3 is row 0 and its tap passes "3" as schoolId.
        post(server, "artfollow/follow", "school_id", "3");
        FocusSchoolActivity screen = launch(FocusSchoolActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        assertEquals("华北传媒学院", text(listRow(list, 0), R.id.tv_school));
        assertEquals("中原美术学院", text(listRow(list, 1), R.id.tv_school));

        tap(listRow(list, 0));
        Intent detail = started();
        assertEquals(SchoolDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("schoolId"));

        // asked first: cancelling keeps the school
        tap(listRow(list, 1).findViewById(R.id.ll_collect));
        assertEquals("确认取消关注中原美术学院吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList(1, 3), server.followedSchoolIds(PHONE));
        tap(listRow(list, 1).findViewById(R.id.ll_collect));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Collections.singletonList(3), server.followedSchoolIds(PHONE));
        assertFalse(texts(list).contains("中原美术学院"));

        // Removing the last followed school shows the empty-list text.
        tap(listRow(list, 0).findViewById(R.id.ll_collect));
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(texts(list).contains("暂未关注院校"));
    }

    @Test
    public void badgesShowGroupsWithUnlockedCountsAndTheirDialog() throws IOException {
        signIn(PHONE);
        // Following a school unlocks that badge, giving the first group 2 of 5.
        post(server, "artfollow/follow", "school_id", "2");
        BadgeActivity screen = launch(BadgeActivity.class);
        // 1001 always, 1003 for the followed school; 4004 for 25 minutes heard; 5001 on the board
        View v = screen.getWindow().getDecorView();
        assertEquals("(2/5) (0/3) (0/6) (1/6) (1/3)", text(v, R.id.tv_1) + " " + text(v, R.id.tv_2) + " "
                + text(v, R.id.tv_3) + " " + text(v, R.id.tv_4) + " " + text(v, R.id.tv_5));
        GridView first = (GridView) screen.findViewById(R.id.gridView_1);
        assertEquals(5, first.getAdapter().getCount());

        // Clicks position 2 of the first grid, the followed-school badge, with no view. Its dialog
        // says "已获得", while position 1 shows "未获得".
        first.performItemClick(null, 2, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("院校徽章", shadowOf(dialog).getTitle().toString());
        assertEquals("已获得\n关注任意一所院校后可获得该徽章", shadowOf(dialog).getMessage().toString());
        first.performItemClick(null, 1, 1);
        assertEquals("未获得\n听过任意一段音频后可获得该徽章", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ((GridView) screen.findViewById(R.id.gridView_2)).performItemClick(null, 2, 2);
        assertEquals("超级会员徽章", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void leaderboardShowsNationalAndProvinceRanksWithTheUsersOwn() throws IOException {
        signIn(PHONE);
        TopActivity screen = launch(TopActivity.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        // Nationally, rows are ordered by listening time, longest first. The user's 25 minutes are
        // third, and the header shows "我的", that time and rank 3.
        assertEquals("画画的小林\n1小时30分钟\n", texts(listRow(list, 0)));
        assertEquals("唱歌的阿杰\n0小时50分钟\n", texts(listRow(list, 1)));
        assertEquals("小艺\n0小时25分钟\n", texts(listRow(list, 2)));
        View top = screen.getWindow().getDecorView();
        assertEquals("我的 0小时25分钟 3", text(top, R.id.tv_name) + " " + text(top, R.id.tv_learn_time) + " " + text(top, R.id.tv_mingci));

        // the user's own province (河南): 阿杰 of 山东 drops out
        tap(screen.findViewById(R.id.rl_heNan));
        list = (RecyclerView) screen.findViewById(R.id.rv_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("小艺\n0小时25分钟\n", texts(listRow(list, 1)));
        assertEquals("2", text(top, R.id.tv_mingci));
        tap(screen.findViewById(R.id.rl_china));
        assertEquals("3", text(top, R.id.tv_mingci));

        // a user who has not listened yet is not on the board
        String phone = "13800000008";
        // A new user is registered through the SMS code flow and given a profile, but has listened
        // to nothing. Their header must read "未上榜" and their name must not be on the board.
        post(server, "appuser/sendSMS", "phone", phone);
        post(server, "appuser/login", "phone", phone, "code", server.lastSmsCode(phone));
        post(server, "appuser/updateUserinfo", "phone", phone, "name", "新同学", "exam_province_id", "1", "ystkkm", "1");
        signIn(phone);
        top = launch(TopActivity.class).getWindow().getDecorView();
        assertEquals("未上榜", text(top, R.id.tv_mingci));
        assertFalse(texts(top).contains("艺考生0008"));
    }

    /**
     * Clicks the given button of the latest alert dialog, then settles so the server request and
     * the list update finish before the next assertion.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        settle();
    }
}
