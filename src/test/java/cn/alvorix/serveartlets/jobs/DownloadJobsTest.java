/*
 * Robolectric tests that drive the download flows through the app's screens. Each test signs in,
 * opens section 1001, starts downloads from a row's more-popup, the player's button or the
 * collections, and then checks the files under PrefUtils.DOWNLOAD_DIR, the toasts and the two tabs
 * of MineDownLoadActivity. The @Before step empties that folder, so a file that exists can only
 * come from the current test; file(id) fixes the content-<id>.wav naming that the assertions rely
 * on. The in-progress tests stop the stub server and then bind their own sockets on its port to
 * control how the network answers.
 */
package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.MineDownLoadActivity;
import cn.alvorix.serveartlets.ui.activity.MyCollectActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.fragment.MineDownLoadFragment;
import cn.alvorix.serveartlets.ui.fragment.MineDownLoadingFragment;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import stubserver.ArtServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 33 and 34: downloading an audio from the list screens and the player, and "my downloads".
 * Section 1001 lists 101 (free), 102 and 103 (members only) and 104 (free).
 */
public class DownloadJobsTest extends AppTest {

    /** The download folder's path is fixed once per run: each test starts with it empty. */
    @Before
    public void emptyDownloadFolder() {
        // listFiles gives null when the folder does not exist yet, and the loop condition covers
        // that; the boolean result of each delete is ignored.
        File[] files = new File(PrefUtils.DOWNLOAD_DIR).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Opens the section's audio list with the intent that PlayerServiceJobsTest builds for this
     * section code.
     */
    private static ExamDetailActivity section(String scode) {
        return launch(ExamDetailActivity.class, PlayerServiceJobsTest.section(scode));
    }

    /**
     * Positions 1 to 4 of section 1001 are contents 101 to 104, so position 1 is 101 and position
     * 4 is 104; position 0 is the list's header, whose text starts with the item count.
     */
    private static View row(View root, int position) {
        return PlayerServiceJobsTest.row(root, R.id.rv_list, position);
    }

    /** The user taps "more" on a row, then the download button of the popup. */
    private static void download(Activity screen, int position) {
        // getLatestPopupWindow returns the most recently shown popup, so "more" must be tapped
        // first; in that popup img_left is download and img_right is share.
        tap(row(screen.getWindow().getDecorView(), position).findViewById(R.id.img_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_left));
    }

    /**
     * The path the assertions expect, for example 104 gives DOWNLOAD_DIR/content-104.wav.
     */
    private static File file(int contentId) {
        return new File(PrefUtils.DOWNLOAD_DIR, "content-" + contentId + ".wav");
    }

    private static void allowStorage() {
        // Granting on the application shadow lets the app's permission check pass, so no request
        // is raised and the download goes ahead at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Returns the view of the first attached fragment of the given class, and fails with the
     * class's simple name when none is attached, for example before its tab has been opened.
     */
    private static View page(MineDownLoadActivity screen, Class<? extends Fragment> cls) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName());
    }

    /** Job 33 from a section list: members-only rows are refused, a free one lands in the folder. */
    @Test
    public void downloadFromTheSectionList() {
        signIn(PHONE);
        allowStorage();
        ExamDetailActivity exam = section("1001");

        // Row 2 is 102, which is members only: the refusal starts NotVipActivity and writes no
        // file.
        download(exam, 2);
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(file(102).exists());

        // Row 1 is the free 101: the queued toast, a file on disk, and the row's img_isLoad
        // marker; row 4 (104) keeps its marker hidden because it was not downloaded.
        download(exam, 1);
        assertEquals("已加入下载队列", ShadowToast.getTextOfLatestToast());
        assertTrue(file(101).isFile());
        assertEquals(View.VISIBLE, row(exam.getWindow().getDecorView(), 1).findViewById(R.id.img_isLoad).getVisibility());
        assertEquals(View.GONE, row(exam.getWindow().getDecorView(), 4).findViewById(R.id.img_isLoad).getVisibility());

        // A second request for content already on disk gets the already-downloaded toast instead
        // of a new download.
        download(exam, 1);
        assertEquals("该音频已经下载，请去我的下载查看", ShadowToast.getTextOfLatestToast());
    }

    /** The user plays a row of the section and opens the player from the bar. */
    private static MediaPlayerActivity openPlayer(ExamDetailActivity exam, int position) {
        // Tapping a row plays it; tapping the bottom bar's rl_content starts the player, and
        // launch builds that screen from the started intent.
        tap(row(exam.getWindow().getDecorView(), position));
        tap(exam.findViewById(R.id.view_player_bottom).findViewById(R.id.rl_content));
        return launch(MediaPlayerActivity.class, started());
    }

    /** Job 33 from the player (storage asked first) and from the collections. */
    @Test
    public void downloadFromThePlayerAndFromCollections() {
        signIn(PHONE);
        ExamDetailActivity exam = section("1001");
        MediaPlayerActivity player = openPlayer(exam, 1);
        // Collecting 101 here and 104 below puts both into MyCollectActivity for the last part of
        // the test.
        tap(player.findViewById(R.id.main_collect));
        player.finish();
        player = openPlayer(exam, 4);
        tap(player.findViewById(R.id.main_collect));
        // Before the download, the player's main view shows the plain download label.
        assertNotNull(withText(player.findViewById(R.id.main), "下载"));

        // Storage has not been granted in this test, so the button asks for the permission with
        // request code 100 and nothing is written yet.
        tap(player.findViewById(R.id.main_download));
        assertEquals(100, shadowOf(player).getLastRequestedPermission().requestCode);
        assertFalse(file(104).exists());
        allowStorage();
        // The grant takes two steps: the shadow application gets the permission, then the result
        // callback is delivered by hand with code 100 and two results of 0
        // (PackageManager.PERMISSION_GRANTED).
        player.onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{0, 0});
        // settle lets the queued download run to completion before the file is checked.
        settle();
        assertTrue(file(104).isFile());
        assertNotNull(withText(player.findViewById(R.id.main), "已下载"));
        tap(player.findViewById(R.id.main_download));
        // The label has switched to the downloaded state, and a second tap only gives the
        // already-downloaded toast.
        assertEquals("该音频已经下载，请去我的下载查看", ShadowToast.getTextOfLatestToast());
        player.finish();
        exam.finish();

        MyCollectActivity collect = launch(MyCollectActivity.class);
        // In the collections there is no header row: row 0 is 104, downloaded above, and row 1 is
        // 101, which downloads now because storage is already granted.
        download(collect, 0);
        assertEquals("该音频已经下载，请去我的下载查看", ShadowToast.getTextOfLatestToast());
        download(collect, 1);
        assertTrue(file(101).isFile());
    }

    /** Job 34, tab 已下载: the downloaded files are listed, play, and can be deleted. */
    @Test
    public void myDownloadsListPlaysAndDeletes() {
        signIn(PHONE);
        allowStorage();
        ExamDetailActivity exam = section("1001");
        // Contents 101 and 104 are downloaded, so the downloaded tab has two rows.
        download(exam, 1);
        download(exam, 4);
        exam.finish();

        MineDownLoadActivity mine = launch(MineDownLoadActivity.class);
        View done = page(mine, MineDownLoadFragment.class);
        assertTrue(texts(done).contains("艺考改革新政解读\n"));
        assertTrue(texts(done).contains("艺考时间线\n"));

        // Row 1 of the tab is 104: playing it records 104 on the server, sets the player's data
        // source to the file's local path, and shows its title in the screen's player view.
        tap(row(done, 1).findViewById(R.id.main));
        assertEquals("104", server.learnRecords(PHONE).get(0).get("content_id"));
        assertEquals(DataSource.toDataSource(file(104).getPath()), shadowOf(((PlayerControl) player.onBind(null)).getPlayer()).getDataSource());
        assertTrue(texts(mine.findViewById(R.id.player_view)).startsWith("艺考时间线\n"));

        // Deleting row 0 (101) removes the file on disk as well as the row.
        tap(row(done, 0).findViewById(R.id.btn_delete));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(file(101).exists());
        assertFalse(texts(done).contains("艺考改革新政解读\n"));
        mine.finish();

        // a file gone from the folder drops its row the next time
        file(104).delete();
        mine = launch(MineDownLoadActivity.class);
        assertTrue(texts(page(mine, MineDownLoadFragment.class)).contains("暂未下载内容"));
    }

    /**
     * Job 34, tab 下载中: downloads cut off by a lost network are listed; after one is deleted the
     * other is still the one paused, resumed and finished by its row.
     */
    @Test
    public void myDownloadsInProgressPauseResumeDelete() throws IOException {
        signIn(PHONE);
        allowStorage();
        ExamDetailActivity exam = section("1001");
        // The port is kept so the stub server can be started there again later; with the server
        // stopped, both downloads below fail.
        int port = server.port();
        server.stop();
        download(exam, 1);
        download(exam, 4);
        exam.finish();

        MineDownLoadActivity mine = launch(MineDownLoadActivity.class);
        // The in-progress fragment is looked up only after its tab has been opened.
        tap(mine.findViewById(R.id.rl_downLoading));
        View loading = page(mine, MineDownLoadingFragment.class);
        // Each row reads title, state, duration and the delete label; both rows are in the error
        // state.
        assertEquals("艺考改革新政解读\n下载出错\n5:20\n删除\n艺考时间线\n下载出错\n4:00\n删除\n", texts(loading));

        // Deleting row 0 (101) leaves only 104.
        tap(row(loading, 0).findViewById(R.id.btn_delete));
        assertEquals("艺考时间线\n下载出错\n4:00\n删除\n", texts(loading));

        // the network answers nothing: the restarted download waits, and a tap pauses it
        ServerSocket silent = new ServerSocket();
        // Address reuse is set before bind so that the port the stopped server just released can
        // be bound again.
        silent.setReuseAddress(true);
        silent.bind(new InetSocketAddress("127.0.0.1", port));
        // The bound socket accepts connections into its backlog but never answers, so the
        // restarted download stays in the waiting state; one idle of the main looper renders that
        // state.
        row(loading, 0).findViewById(R.id.main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("艺考时间线\n等待下载中\n4:00\n删除\n", texts(loading));
        tap(row(loading, 0).findViewById(R.id.main));
        assertEquals("艺考时间线\n已暂停\n4:00\n删除\n", texts(loading));
        silent.close();
        // after a look at the other tab the row still follows its task
        tap(mine.findViewById(R.id.rl_download));
        tap(mine.findViewById(R.id.rl_downLoading));

        // The server is assigned back to the shared field so the rest of the test and the test
        // base use the running one.
        server = ArtServer.start(port);
        // With the server answering, the resumed 104 completes: the in-progress tab empties, 104's
        // file exists, and 101, deleted above, stays absent.
        tap(row(loading, 0).findViewById(R.id.main));
        assertEquals("暂未下载内容\n", texts(loading));
        assertTrue(file(104).isFile());
        assertFalse(file(101).exists());
        tap(mine.findViewById(R.id.rl_download));
        mine.finish();
        // A fresh launch lists the finished 104 on the downloaded tab.
        mine = launch(MineDownLoadActivity.class);
        assertTrue(texts(page(mine, MineDownLoadFragment.class)).startsWith("艺考时间线\n"));
    }

    /** Job 34, tab 下载中: a download whose server states no length shows 0% while it loads. */
    @Test
    public void myDownloadsInProgressOfUnknownLength() throws Exception {
        signIn(PHONE);
        allowStorage();
        ExamDetailActivity exam = section("1001");
        int port = server.port();
        // Stopping the server makes the download fail, so it shows up in the in-progress tab to be
        // restarted from there.
        server.stop();
        download(exam, 1);
        exam.finish();
        MineDownLoadActivity mine = launch(MineDownLoadActivity.class);
        tap(mine.findViewById(R.id.rl_downLoading));
        View loading = page(mine, MineDownLoadingFragment.class);

        // the network answers in chunks, the second one 400 ms after the first, then waits
        final ServerSocket chunked = new ServerSocket();
        chunked.setReuseAddress(true);
        chunked.bind(new InetSocketAddress("127.0.0.1", port));
        // Serves exactly one connection on a background thread while the main thread keeps idling
        // the looper.
        new Thread() {
            public void run() {
                try (Socket socket = chunked.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads the request until the blank line that ends its headers: n counts
                    // matched characters of \r\n\r\n, with even positions expecting \r and odd
                    // ones \n, and any mismatch resets n to 0; for example "...\r\n\r\n" moves n
                    // through 1, 2, 3 and 4.
                    for (int n = 0; n < 4; ) {
                        n = in.read() == (n % 2 == 0 ? '\r' : '\n') ? n + 1 : 0;
                    }
                    OutputStream out = socket.getOutputStream();
                    // A chunked response with no Content-Length, so the client has no total size;
                    // the first chunk is 4 bytes.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n4\r\nRIFF\r\n".getBytes());
                    out.flush();
                    // The 400 ms gap keeps the download in progress while the test polls the row.
                    Thread.sleep(400);
                    out.write("4\r\nWAVE\r\n".getBytes());
                    out.flush();
                    // Reads until the client closes the connection, which keeps the response open
                    // until the row is tapped again.
                    while (in.read() != -1) { }
                } catch (IOException | InterruptedException e) {
                    // the download was paused
                }
            }
        }.start();
        row(loading, 0).findViewById(R.id.main).performClick();
        // Idles the main looper for at most 5 s until the row shows download progress; on timeout
        // the loop simply ends and the assertion below fails.
        for (long end = System.currentTimeMillis() + 5000; !texts(loading).contains("已下载") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With no length to divide by, the row shows 0% even though bytes have arrived.
        assertEquals("艺考改革新政解读\n已下载 0%\n5:20\n删除\n", texts(loading));
        // A second click pauses the download, which ends the server thread's wait through end of
        // stream or an exception.
        row(loading, 0).findViewById(R.id.main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chunked.close();
        // Closes the test socket and starts the stub server again on the same port, so the shared
        // server is running at the end of the test.
        server = ArtServer.start(port);
    }
}
