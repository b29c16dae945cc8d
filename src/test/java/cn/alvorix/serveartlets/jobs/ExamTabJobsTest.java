package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.BannerMp3Entry;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.ShopActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;

import com.lzy.okgo.OkGo;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The exam tab (jobs 14-17): banner, 推荐, 政策, 攻略, pull-to-refresh and returning to the tab.
 */
public class ExamTabJobsTest extends AppTest {

    /**
     * Set by openMain, or from a controller in the tests that pause and resume the screen.
     */
    private MainActivity main;

    private void openMain() {
        signIn(PHONE);
        main = launch(MainActivity.class);
    }

    @Test
    public void bannerOpensEachKindOfTarget() {
        openMain();
        Banner banner = main.findViewById(R.id.banner);
        // The banner's first child is its ViewPager, with four pages, one for each kind of target.
        assertEquals(4, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        tapBanner(0);
        Intent audio = started();
        assertEquals(MediaPlayerActivity.class.getName(), audio.getComponent().getClassName());
        // Banner 0 opens the player with the track serialized under "data" inside the "bundle"
        // extra.
        BannerMp3Entry.ContentBean track = (BannerMp3Entry.ContentBean) audio.getBundleExtra("bundle").getSerializable("data");
        assertEquals("艺考改革新政解读", track.getTitle());

        tapBanner(1);
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.baseUrl() + "page/calendar.html", article.getStringExtra("url"));

        tapBanner(2);
        Intent event = started();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(1, event.getIntExtra("eventId", 0));

        tapBanner(3);
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example/store", shop.getStringExtra("url"));
    }

    @Test
    public void pullToRefreshReloadsTheTabAndStopsTheSpinnerEvenOffline() {
        openMain();
        RecyclerView like = main.findViewById(R.id.rv_list_like);
        assertFalse(texts(like).contains("艺考时间线"));
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // The pull asks for the recommended list again, and the next batch contains 104.
        pull(swipe);
        // the recommended list is asked again: the next batch shows
        assertTrue(texts(like).contains("艺考时间线"));
        assertFalse(swipe.isRefreshing());

        // offline on the 攻略 tab: the spinner stops and the lists stay
        tap(main.findViewById(R.id.rl_play));
        // From here requests go to port 1 on localhost, where nothing listens.
        System.setProperty("api.base", "http://127.0.0.1:1/");
        pull(swipe);
        assertFalse(swipe.isRefreshing());
        assertTrue(texts(main.findViewById(R.id.rv_list_wenhua)).contains("数学提分三步走"));
    }

    @Test
    public void recommendPlaysFreeRowsAndSendsPaidOnesToTheMembershipPrompt() {
        openMain();
        View free = main.findViewById(R.id.rv_list_free);
        View like = main.findViewById(R.id.rv_list_like);
        // The free row plays 104 in place: a learn record, the player's title, the bottom player
        // view, and no other screen started.
        tapRow(free, "艺考时间线");
        assertEquals("104", lastLearned());
        assertEquals("艺考时间线", player.getCurrentTitle());
        assertTrue(texts(main.findViewById(R.id.playerView)).contains("艺考时间线"));
        assertNull(started());

        tapRow(like, "文化课分数线怎么算");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        // The paid row adds no learn record, so the last one is still 104.
        assertEquals("104", lastLearned());

        // 全部播放 plays the free rows from the first
        tap(free.findViewById(R.id.ll_play));
        assertEquals("101", lastLearned());

        // 换一换 shows the next recommended batch
        tap(like.findViewById(R.id.ll_change));
        assertTrue(texts(like).contains("艺考时间线"));
        assertFalse(texts(like).contains("文化课分数线怎么算"));
    }

    @Test
    public void policyTabShowsThreeSectionsPlaysAndOpensEachSection() {
        openMain();
        tap(main.findViewById(R.id.rl_policy));
        View china = main.findViewById(R.id.rv_list_china);
        View province = main.findViewById(R.id.rv_list_province);
        View school = main.findViewById(R.id.rv_list_school);
        assertTrue(texts(china).startsWith("全国政策\n"));
        assertTrue(texts(china).contains("校考院校名单变化"));
        assertFalse(texts(china).contains("艺考时间线"));
        assertTrue(texts(province).contains("本省加分政策"));
        assertTrue(texts(school).startsWith("院校考讯\n"));

        // after a pull the queue is the section once, not twice
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe));
        // Playing a school row queues that section's rows, and PlayingRecordDao holds 3 of them; a
        // section doubled by the pull would give more.
        tapRow(school, "传媒学院初试安排");
        assertEquals("123", lastLearned());
        assertEquals(3, new PlayingRecordDao(main).getAll().size());
        tapRow(province, "本省录取规则");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());

        tap(school.findViewById(R.id.ll_more));
        // Each section's "more" opens its list: 1003 for the school section and 1001 for the
        // national one.
        assertEquals("1003", startedDetail());
        tap(china.findViewById(R.id.ll_more));
        assertEquals("1001", startedDetail());
    }

    @Test
    public void playTabShowsGuidesAndTheSubjectsOfTheUsersExamProvince() {
        openMain();
        tap(main.findViewById(R.id.rl_play));
        GridView grid = main.findViewById(R.id.gridView);
        // the user's exam province (河南) offers all seven subjects
        assertEquals(7, grid.getAdapter().getCount());
        // Only the grid's laid-out children are scanned; performItemClick with position and id i
        // opens that subject, and 美术类 gives 2002.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (texts(grid.getChildAt(i)).contains("美术类")) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        assertEquals("2002", startedDetail());

        View wenhua = main.findViewById(R.id.rv_list_wenhua);
        assertTrue(texts(main.findViewById(R.id.rv_list_yixing)).contains("学长说艺考"));
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe));
        tapRow(wenhua, "数学提分三步走");
        assertEquals("131", lastLearned());
        // As in the policy test, the record count after a pull checks that the played list was
        // queued only once.
        assertEquals(5, new PlayingRecordDao(main).getAll().size());
        tapRow(wenhua, "英语作文模板");
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());
        tap(main.findViewById(R.id.rv_list_yixing).findViewById(R.id.ll_more));
        // The more link of the rv_list_yixing list opens section 1008.
        assertEquals("1008", startedDetail());
    }

    @Test
    public void aMemberPlaysPaidRowsOnEveryTab() {
        // With membership granted, the paid rows 102, 112 and 132 play on all three sub-tabs and
        // no prompt is started.
        server.grantMembership(PHONE, true, false);
        openMain();
        tapRow(main.findViewById(R.id.rv_list_like), "文化课分数线怎么算");
        assertEquals("102", lastLearned());
        tap(main.findViewById(R.id.rl_policy));
        tapRow(main.findViewById(R.id.rv_list_province), "本省录取规则");
        assertEquals("112", lastLearned());
        tap(main.findViewById(R.id.rl_play));
        tapRow(main.findViewById(R.id.rv_list_wenhua), "英语作文模板");
        assertEquals("132", lastLearned());
        assertNull(started());
    }

    @Test
    public void returningToTheTabMarksTheTrackChosenElsewhere() {
        signIn(PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        main = controller.get();
        View free = main.findViewById(R.id.rv_list_free);
        // The row shows the play icon before its track is chosen anywhere.
        assertEquals(R.drawable.information_player_play, rowIcon(free, "本省统考报名须知"));
        // After the track is chosen in section 1002's list and the main screen is resumed, its row
        // shows the suspended icon.
        chooseElsewhere(controller, "1002", "本省统考报名须知");
        assertEquals(R.drawable.information_player_suspended, rowIcon(free, "本省统考报名须知"));

        tap(main.findViewById(R.id.rl_policy));
        View school = main.findViewById(R.id.rv_list_school);
        assertEquals(R.drawable.information_player_play, rowIcon(school, "美院校考报名开启"));
        // The same check on the policy tab, with section 1003.
        chooseElsewhere(controller, "1003", "美院校考报名开启");
        assertEquals(R.drawable.information_player_suspended, rowIcon(school, "美院校考报名开启"));
    }

    @Test
    public void bannerKeepsItsTargetsAfterARefreshWithoutBannersAndIgnoresAnEmptyContentReply() {
        openMain();
        // a refresh answered without banners leaves the shown ones, and what they open
        answer("banner/getBannerList", "{\"statusCode\":200,\"datas\":{\"code\":1,\"banner_list\":[]}}");
        // The banners shown before the refresh stay in place, and banner 1 still opens its web
        // page.
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe));
        tapBanner(1);
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());

        // the audio banner's content answered without data: nothing opens
        answer("content/getContentInfo", "{\"statusCode\":200}");
        // The audio banner's content reply has no data, so no screen is started.
        tapBanner(0);
        assertNull(started());
    }

    @Test
    public void policyAndPlayTabsShowWhatCameWhenAReplyHasNoData() {
        openMain();
        // With no data in this reply the subject grid is empty, while the wenhua list from its own
        // request is still filled.
        answer("artserver/getExamYSTKKM", "{\"statusCode\":200}");
        tap(main.findViewById(R.id.rl_play));
        assertEquals(0, ((GridView) main.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(texts(main.findViewById(R.id.rv_list_wenhua)).contains("数学提分三步走"));

        answer("content/getContentList", "{\"statusCode\":200}");
        tap(main.findViewById(R.id.rl_policy));
        // With no data in the content-list reply, the national list shows none of its rows.
        assertFalse(texts(main.findViewById(R.id.rv_list_china)).contains("校考院校名单变化"));
    }

    @Test
    public void aBannerReplyArrivingAfterTheScreenClosedIsDropped() {
        signIn(PHONE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // The refresh's requests are sent; awaitReplies waits for the HTTP answers while the main
        // looper is not run.
        startPull((SwipeRefreshLayout) controller.get().findViewById(R.id.swipe));
        awaitReplies();
        // the answer reaches a fragment whose views are gone: handling it must not throw
        controller.pause().stop().destroy();
        // settle runs the pending reply handling after the destroy.
        settle();
    }

    /**
     * Leaves the main screen for a section's list, chooses a track there while the connection is
     * down (so no play-state news reaches the main screen), and comes back.
     */
    private void chooseElsewhere(ActivityController<MainActivity> controller, String scode, String title) {
        // Stopping the main screen mirrors it being covered by the section's list.
        controller.pause().stop();
        Intent intent = new Intent(main, ExamDetailActivity.class).putExtra("scode", scode);
        ExamDetailActivity detail = launch(ExamDetailActivity.class, intent);
        // With api.base pointing at a dead port, choosing the track sends nothing to the server.
        System.setProperty("api.base", "http://127.0.0.1:1/");
        tapRow(detail.findViewById(R.id.rv_list), title);
        // Restores the real base before the main screen resumes, so its reloads reach the server.
        System.setProperty("api.base", server.baseUrl());
        controller.restart().resume();
        settle();
    }

    /** Taps the row of the list that shows this text. */
    static void tapRow(View list, String text) {
        tap(row(list, text));
    }

    static View row(View list, String text) {
        View view = withText(list, text);
        // The text doubles as the failure message; the loop climbs until the parent is a
        // RecyclerView, so the returned view is the whole row.
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The play/pause picture of the row showing this text. */
    private static int rowIcon(View list, String text) {
        // The shadow reports the drawable resource that the row's img_bg background was created
        // from, which tells the play icon from the suspended one.
        return shadowOf(row(list, text).findViewById(R.id.img_bg).getBackground()).getCreatedFromResId();
    }

    private String lastLearned() {
        List<Map<String, String>> learned = server.learnRecords(PHONE);
        return learned.isEmpty() ? null : learned.get(learned.size() - 1).get("content_id");
    }

    private static String startedDetail() {
        Intent intent = started();
        // Fails unless the started screen is the section list, and returns its scode.
        assertEquals(ExamDetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("scode");
    }

    private void tapBanner(int index) {
        Banner banner = main.findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Jumps without smooth scrolling; settle then lays out the pages.
        pager.setCurrentItem(index, false);
        settle();
        // Pager children are not in adapter order, so the visible page is the one whose left edge
        // equals the pager's scroll offset.
        for (int c = 0; c < pager.getChildCount(); c++) {
            View page = pager.getChildAt(c);
            if (page.getLeft() == pager.getScrollX()) {
                tap(page);
                return;
            }
        }
        throw new AssertionError("no banner page " + index);
    }

    /** A pull on the spinner: it shows and the layout's refresh listener runs, as at the end of a drag. */
    static void pull(SwipeRefreshLayout swipe) {
        // startPull followed by settle, so the replies are handled before the test checks the
        // lists.
        startPull(swipe);
        settle();
    }

    /** A pull whose requests are sent but whose answers the app has not handled yet. */
    static void startPull(SwipeRefreshLayout swipe) {
        try {
            // setRefreshing(true) only shows the spinner and never calls the listener, so the
            // private mListener field is read by reflection and called directly, as a finished
            // drag would.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            // A missing field or denied access becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Waits until the backend has answered every request, without letting the app handle the answers. */
    static void awaitReplies() {
        // Polls OkHttp's dispatcher every 15 ms until no call is running or queued, or until 10 s
        // have passed, without idling the main looper.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 10000;
        while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** From now on the backend's answers on this path read as this JSON (e.g. one without datas). */
    static void answer(final String path, final String json) {
        // Replaces OkGo's client with a copy that has one more interceptor; newBuilder keeps the
        // earlier interceptors, so answer calls stack up.
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                // The request still reaches the server; only a reply whose encoded path is exactly
                // "/" plus path has its body closed and replaced by the JSON, keeping the original
                // content type.
                okhttp3.Response reply = chain.proceed(chain.request());
                if (!chain.request().url().encodedPath().equals("/" + path)) {
                    return reply;
                }
                reply.body().close();
                return reply.newBuilder().body(ResponseBody.create(reply.body().contentType(), json)).build();
            }
        }).build());
    }
}
