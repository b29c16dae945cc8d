/*
 * Robolectric tests that drive the Mine tab of MainActivity and the messages screen against the
 * ArtServer the tests run on, then check both the views and the server's records. Each test signs
 * in, builds or launches an activity, lets pending work finish with settle, taps views, and reads
 * the intent the app started last through started(). mineTab, text, post and read are static so
 * that the other job classes can call them. mineTab expects a controller that is already set up.
 * post changes server state directly with the app's stored token, which models what the user does
 * away from the screen under test.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.BadgeActivity;
import cn.alvorix.serveartlets.ui.activity.DreamActivity;
import cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.MineDownLoadActivity;
import cn.alvorix.serveartlets.ui.activity.MsgActivity;
import cn.alvorix.serveartlets.ui.activity.MyCollectActivity;
import cn.alvorix.serveartlets.ui.activity.MyEventActivity;
import cn.alvorix.serveartlets.ui.activity.ProfessionInfoActivity;
import cn.alvorix.serveartlets.ui.activity.SettingActivity;
import cn.alvorix.serveartlets.ui.activity.TopActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.ArtServer;

import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.answer;
import static cn.alvorix.serveartlets.jobs.ExamTabJobsTest.awaitReplies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 39 (the Mine tab's header and learning figures) and job 57 (messages), with the Mine tab's
 * entries to the other personal screens. Holds the helpers the other classes of these jobs share.
 */
public class MineTabJobsTest extends AppTest {

    @Test
    public void headerShowsProfileAndLearningFiguresAndRefreshesOnEachReturn() throws IOException {
        signIn(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View mine = mineTab(main);
        // The name comes from the server's profile and the phone number is the one signed in with,
        // so the header was filled from the profile reply.
        assertEquals("小艺", text(mine, R.id.tv_name));
        assertEquals(PHONE, text(mine, R.id.tv_phone));
        // 1500 s of listening, 5 lessons, no day in a row yet
        assertEquals("0 25 5 0", text(mine, R.id.learn_hour) + " " + text(mine, R.id.learn_min) + " "
                + text(mine, R.id.learn_jie) + " " + text(mine, R.id.learn_day));
        // The flag and the stored vip_state start off for a non-member. The second half of the
        // test checks that both turn on.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.img_vip_flag).getVisibility());
        assertFalse(PrefUtils.getBoolean("vip_state"));

        // away in settings, the user listens to a free lesson (320 s) elsewhere and becomes a member
        tap(mine.findViewById(R.id.ll_set));
        assertEquals(SettingActivity.class.getName(), started().getComponent().getClassName());
        // The server changes only while the activity is stopped, so the new figures can reach the
        // header only through the refresh on return.
        main.pause().stop();
        // Content 101 is a free track of 5:20, so this adds 320 s of listening for the user.
        post(server, "content/learn", "content_id", "101");
        server.grantMembership(PHONE, true, false);
        // Replays the return from SettingActivity. The header must ask again here, because nothing
        // else tells it the figures or membership changed.
        main.restart().start().resume();
        // Lets the profile and figure replies arrive before the asserts read the views.
        settle();
        // 1500 + 320 = 1820 s, which is 0 h and 30 min with 20 s left over and not shown. Lessons
        // go from 5 to 6 and days from 0 to 1.
        assertEquals("0 30 6 1", text(mine, R.id.learn_hour) + " " + text(mine, R.id.learn_min) + " "
                + text(mine, R.id.learn_jie) + " " + text(mine, R.id.learn_day));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_vip_flag).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.img_vip_circle).getVisibility());
        assertTrue(PrefUtils.getBoolean("vip_state"));
    }

    @Test
    public void mineTabOpensThePersonalScreens() {
        signIn(PHONE);
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup());
        RecyclerView menu = (RecyclerView) mine.findViewById(R.id.rv_list);
        // Row 0 is checked by its text so that screens[0] lines up with the first menu entry.
        assertEquals("祝福吧", text(listRow(menu, 0), R.id.tv_content));
        Class<?>[] screens = {DreamActivity.class, MyCollectActivity.class, FocusSchoolActivity.class,
                MineDownLoadActivity.class, MyEventActivity.class, BadgeActivity.class, TopActivity.class};
        // Menu rows 0 to 6 each open the screen at the same index of screens.
        for (int i = 0; i < screens.length; i++) {
            tap(listRow(menu, i));
            assertEquals(screens[i].getName(), started().getComponent().getClassName());
        }
        tap(mine.findViewById(R.id.rl_info));
        assertEquals(ProfessionInfoActivity.class.getName(), started().getComponent().getClassName());
        tap(mine.findViewById(R.id.ll_msg));
        assertEquals(MsgActivity.class.getName(), started().getComponent().getClassName());

        // the member item answered without data opens nothing
        answer("artmember/getUserVipDetail", "{\"statusCode\":200}");
        // Row 7 is the member item. started() gives null, so a reply with statusCode 200 but no
        // data starts nothing.
        tap(listRow(menu, 7));
        assertNull(started());
    }

    @Test
    public void aProfileReplyArrivingAfterTheScreenClosedIsDropped() {
        signIn(PHONE);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        mineTab(main);
        // The pause and resume set off another profile request, the same one each return makes.
        main.pause().resume();
        // The replies are received before the destroy, so they are handled only afterwards, by
        // settle, against a fragment without views.
        awaitReplies();
        // the answer reaches a fragment whose views are gone: handling it must not throw
        main.pause().stop().destroy();
        // The test has no assertion. It passes as long as handling the late reply throws nothing.
        settle();
    }

    @Test
    public void messagesListAndOpenTheirPage() {
        signIn(PHONE);
        MsgActivity messages = launch(MsgActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_list);
        // Each row reads title, body and date. texts gives each one followed by a newline.
        assertEquals("统考报名提醒\n本省统考报名即将截止\n2026.12.14\n", texts(listRow(list, 0)));
        assertEquals("新课上线\n美术类专业介绍已更新\n2026.12.10\n", texts(listRow(list, 1)));

        // The tap goes to the row's cardview, which carries the click, and not to the row view
        // itself.
        tap(listRow(list, 1).findViewById(R.id.cardview));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The captured intent is launched to see what the page loads. Row 1 is the second message,
        // so its page is message-2.html under the server's base URL.
        WebView web = (WebView) launch(WebViewActivity.class, page).findViewById(R.id.web_view);
        assertEquals(server.baseUrl() + "page/message-2.html", shadowOf(web).getLastLoadedUrl());
    }

    // ---- helpers shared by the classes of these jobs ----

    /** Opens the Mine tab of a started MainActivity and returns its view. */
    static View mineTab(ActivityController<MainActivity> main) {
        // Settling first lets MainActivity finish its startup requests before the tab is switched.
        // The fragment is then found by the tag "mine", and a missing fragment throws here.
        settle();
        tap(main.get().findViewById(R.id.btn_mine));
        return main.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    static String text(View root, int id) {
        // The id must name a TextView under root. Any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Posts a form to the backend stand-in with the app's stored token, for what a test's user
     * does outside the screen under test (e.g. listening on another device).
     */
    static String post(ArtServer server, String path, String... pairs) throws IOException {
        // pairs holds keys and values in turn. An odd count throws at pairs[i + 1]. Only values
        // are URL-encoded, so ("content_id", "101") gives the body content_id=101.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Sends the same token the app stored, so the server credits the signed-in user.
        c.setRequestProperty("token", PrefUtils.getString("TOKEN"));
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            body.append(i > 0 ? "&" : "").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // getInputStream sends the request and waits for the reply, which is read whole as UTF-8.
        // An error status makes HttpURLConnection throw an IOException here.
        return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Copies in 8 KiB chunks until read returns -1, then closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
