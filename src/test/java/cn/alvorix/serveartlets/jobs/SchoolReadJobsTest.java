package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 26: a school's interpretation audio: the paged list, playing, the article, download and
 * share.
 */
public class SchoolReadJobsTest extends AppTest {

    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /** Opens the list the way the school detail's 院校解读 row does (SchoolDetailJobsTest checks it). */
    private SchoolDetailReadActivity openRead() {
        signIn(PHONE);
        return launch(SchoolDetailReadActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SchoolDetailReadActivity.class).putExtra("schoolId", "1").putExtra("schoolName", "中原美术学院"));
    }

    private static View row(SchoolDetailReadActivity screen, int position) {
        return ((RecyclerView) screen.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The audio file as downloaded. PrefUtils.DOWNLOAD_DIR is fixed when the class loads, so the
     * host keeps it for all the tests of a run: a file another test left there is removed first.
     */
    private static File freshDownload(String name) {
        File file = new File(PrefUtils.DOWNLOAD_DIR, name);
        file.delete();
        return file;
    }

    /** Taps a row's 更多 and then one side of the menu it opens (img_left download, img_right share). */
    private static void more(SchoolDetailReadActivity screen, int position, int side) {
        tap(row(screen, position).findViewById(R.id.img_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        tap(menu.getContentView().findViewById(side));
    }

    @Test
    public void listLoadsPageByPageAndPlaysFreeItems() {
        server.setPageSize(1);
        SchoolDetailReadActivity screen = openRead();
        View list = screen.findViewById(R.id.rv_list);
        assertTrue(texts(screen.getWindow().getDecorView()).startsWith("中原美术学院\n"));
        assertEquals("1条数据\n中原美术学院招生解读\n2026.12.12\n5:30\n0.0M\n文稿\n更多\n正在加载...\n", texts(list));
        // The footer came into view: page_num 1 is asked for after 1 s, then page 2 (empty).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
        assertEquals("2条数据\n中原美术学院招生解读\n2026.12.12\n5:30\n0.0M\n文稿\n更多\n"
                + "中原美术学院校考经验\n2026.12.01\n4:30\n0.0M\n文稿\n更多\n没有更多了\n", texts(list));

        tap(row(screen, 1));
        assertEquals("301", server.learnRecords(PHONE).get(0).get("content_id"));
        assertEquals("中原美术学院招生解读", player.getCurrentTitle());
        assertTrue(texts(screen.findViewById(R.id.view_player_bottom)).contains("中原美术学院招生解读"));

        // The second item is for members: a non-member is asked to join, and nothing plays.
        tap(row(screen, 2));
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(1, server.learnRecords(PHONE).size());

        // A member (the main screen reads the membership) plays it.
        server.grantMembership(PHONE, true, false);
        launch(MainActivity.class);
        tap(row(screen, 2));
        assertEquals("302", server.learnRecords(PHONE).get(1).get("content_id"));
        assertEquals("中原美术学院校考经验", player.getCurrentTitle());
    }

    @Test
    public void moreMenuDownloadsOnceAndShares() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        SchoolDetailReadActivity screen = openRead();
        File audio = freshDownload("content-301.wav");
        File membersAudio = freshDownload("content-302.wav");
        assertEquals(View.GONE, row(screen, 1).findViewById(R.id.img_isLoad).getVisibility());

        more(screen, 1, R.id.img_left);
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertTrue(audio.length() > 0);
        assertEquals(View.VISIBLE, row(screen, 1).findViewById(R.id.img_isLoad).getVisibility());
        more(screen, 1, R.id.img_left);
        assertEquals("该音频已经下载，请去我的下载查看", ShadowToast.getTextOfLatestToast());

        // The members' item is not downloaded for a non-member.
        more(screen, 2, R.id.img_left);
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(membersAudio.exists());

        more(screen, 2, R.id.img_right);
        boolean shareOpen = false;
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            shareOpen |= fragment instanceof ShareFrag && fragment.isAdded();
        }
        assertTrue(shareOpen);
    }

    @Test
    public void articleOpensForAnyItemAndDownloadWaitsForStoragePermission() {
        File audio = freshDownload("content-301.wav");
        SchoolDetailReadActivity screen = openRead();
        tap(row(screen, 2).findViewById(R.id.img_txt));
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/content-302.html", article.getStringExtra("url"));

        // Storage is asked for first; refused, nothing is downloaded.
        more(screen, 1, R.id.img_left);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("下载音频需要权限", ShadowToast.getTextOfLatestToast());
        assertFalse(audio.exists());
        screen.onRequestPermissionsResult(100, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        assertTrue(audio.exists());
    }
}
