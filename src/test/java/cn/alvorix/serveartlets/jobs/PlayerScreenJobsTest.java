/*
 * Robolectric tests of MediaPlayerActivity, opened either from the bottom bar of
 * ExamDetailActivity after a track row is tapped, or from a JPush notification-opened broadcast.
 * Playback is checked on the service's own MediaPlayer, reached through the binder of the service
 * the base class holds as player. Choices are checked on the server's collect and learn records.
 * row, section and idleSeconds come from PlayerServiceJobsTest, whose section 1001 lists 101 to
 * 104 and plays each as 60 s. The later tests cover the cases where the player screen has no
 * track, no binding or no list in the service.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerListActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.ShareFrag;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static cn.alvorix.serveartlets.jobs.PlayerServiceJobsTest.idleSeconds;
import static cn.alvorix.serveartlets.jobs.PlayerServiceJobsTest.row;
import static cn.alvorix.serveartlets.jobs.PlayerServiceJobsTest.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 32: the full-screen player, opened from the bar (the playing record) or from a push.
 */
public class PlayerScreenJobsTest extends AppTest {

    private MediaPlayer media() {
        // onBind returns the same PlayerControl the screens bind to, so this reads the player they
        // control.
        return ((PlayerControl) player.onBind(null)).getPlayer();
    }

    /** Plays a row of section 1001 and opens the player from the bar. */
    private MediaPlayerActivity playerOf(ExamDetailActivity exam, int position) {
        // In the section screen the list's adapter position n is the nth track, so position 1 is
        // 101 and 4 is 104. The tap starts playback and shows the bar. Tapping the bar's content
        // then starts the player, and that intent is launched.
        tap(row(exam.getWindow().getDecorView(), R.id.rv_list, position));
        tap(exam.findViewById(R.id.view_player_bottom).findViewById(R.id.rl_content));
        return launch(MediaPlayerActivity.class, started());
    }

    /** From the bar: the track shown, collect and uncollect, article, share, the playlist screen. */
    @Test
    public void thePlayerOfThePlayingTrack() {
        signIn(PHONE);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        MediaPlayerActivity screen = playerOf(exam, 1);
        View main = screen.findViewById(R.id.main);
        // Top to bottom: back, section name, list, title of 101, download, article, collect count
        // 0, share.
        assertTrue(texts(main).startsWith("返回\n全国政策\n列表\n艺考改革新政解读\n下载\n文稿\n0\n分享\n"));

        tap(screen.findViewById(R.id.main_collect));
        // Each tap flips the collect on the server, from [101] back to empty, and the count on
        // screen follows, from 1 back to 0.
        assertEquals(Arrays.asList(101), server.collectedContentIds(PHONE));
        assertTrue(texts(main).contains("文稿\n1\n分享\n"));
        tap(screen.findViewById(R.id.main_collect));
        assertEquals(Collections.emptyList(), server.collectedContentIds(PHONE));
        assertTrue(texts(main).contains("文稿\n0\n分享\n"));

        tap(screen.findViewById(R.id.main_article));
        Intent article = started();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // The article page is chosen by the playing track's id, 101.
        assertTrue(article.getStringExtra("url").endsWith("/page/content-101.html"));
        tap(screen.findViewById(R.id.main_share));
        boolean shareShown = false;
        // Other fragments may be attached too, so the loop looks for any ShareFrag. The |= keeps
        // the flag true once one is found.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            shareShown |= f instanceof ShareFrag;
        }
        assertTrue(shareShown);

        // the playlist screen lists the section; a row plays, the bar goes back to the player
        tap(screen.findViewById(R.id.ll_list));
        MediaPlayerListActivity list = launch(MediaPlayerListActivity.class, started());
        assertTrue(texts(list.findViewById(R.id.rv_list)).startsWith("艺考改革新政解读\n"));
        // The playlist has no leading row, so position 3 is 104. After record 0 (101 from
        // playerOf), learn record 1 is 104.
        tap(row(list.getWindow().getDecorView(), R.id.rv_list, 3));
        assertEquals("104", server.learnRecords(PHONE).get(1).get("content_id"));
        assertTrue(texts(list.findViewById(R.id.player_view)).startsWith("艺考时间线\n"));
        tap(list.findViewById(R.id.player_view).findViewById(R.id.rl_content));
        // The bar on the playlist screen goes back by finishing that screen instead of starting a
        // new player.
        assertTrue(list.isFinishing());
    }

    /** Forward and back by 15 s, and dragging the seek bar, move the track. */
    @Test
    public void seekingMovesTheTrack() {
        signIn(PHONE);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        MediaPlayerActivity screen = playerOf(exam, 1);
        // Moves the main looper 20 s, so the track plays on to 20 s.
        idleSeconds(20);
        assertEquals(20, media().getCurrentPosition() / 1000);

        // Each jump is 15 s, clamped at zero: 20 + 15 = 35, 35 − 15 − 15 = 5, and 5 − 15 gives 0,
        // not −10.
        tap(screen.findViewById(R.id.img_go));
        assertEquals(35, media().getCurrentPosition() / 1000);
        tap(screen.findViewById(R.id.img_back));
        tap(screen.findViewById(R.id.img_back));
        assertEquals(5, media().getCurrentPosition() / 1000);
        tap(screen.findViewById(R.id.img_back));
        assertEquals(0, media().getCurrentPosition() / 1000);

        SeekBar seekBar = screen.findViewById(R.id.seekBar);
        seekBar.setProgress(42);
        // setProgress alone does not seek. Calling the listener's onStopTrackingTouch acts as the
        // end of a drag, and progress 42 maps to 42 s, shown as 0:42.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        settle();
        assertEquals(42, media().getCurrentPosition() / 1000);
        assertTrue(texts(screen.findViewById(R.id.main)).contains("0:42\n"));
    }

    /** When a track ends the service plays the next one, and the open player shows it. */
    @Test
    public void theOpenPlayerFollowsTheNextTrack() {
        signIn(PHONE);
        // 102 is for members only. Without membership the server would refuse it and playback
        // would stop after 101.
        server.grantMembership(PHONE, true, false);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        MediaPlayerActivity screen = playerOf(exam, 1);
        // 60 s is all of 101 as the host plays it, so the service moves on to 102. The open screen
        // must show its title without being reopened.
        idleSeconds(60);
        assertEquals("102", server.learnRecords(PHONE).get(1).get("content_id"));
        assertTrue(texts(screen.findViewById(R.id.main)).contains("列表\n文化课分数线怎么算\n"));
    }

    /** A push opens the player on its track; list screens then show that track in their bar. */
    @Test
    public void aPushOpensThePlayer() {
        signIn(PHONE);
        // The extra's cid names the track. settle lets the receiver start the player screen, whose
        // intent is then launched.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"cid\":\"104\"}"));
        settle();
        MediaPlayerActivity screen = launch(MediaPlayerActivity.class, started());
        assertTrue(texts(screen.findViewById(R.id.main)).contains("列表\n艺考时间线\n"));
        // The pushed track 104 is the first learn record, so the push itself asked the server
        // before playing.
        assertEquals("104", server.learnRecords(PHONE).get(0).get("content_id"));
        assertTrue(media().isPlaying());

        screen.finish();
        // Built with a controller so it can be paused and resumed below.
        ActivityController<ExamDetailActivity> exam = Robolectric.buildActivity(ExamDetailActivity.class, section("1002")).setup();
        settle();
        // the bar is drawn on resume; the player's binding arrives after the first one
        exam.pause().resume();
        View bar = exam.get().findViewById(R.id.view_player_bottom);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(texts(bar).startsWith("艺考时间线\n"));
    }

    /** With nothing played yet the player opens empty; play tapped before its binding arrives waits. */
    @Test
    public void thePlayerBeforeATrackOrItsBinding() {
        signIn(PHONE);
        MediaPlayerActivity empty = launch(MediaPlayerActivity.class);
        // With no playing record the title view stays empty.
        assertEquals("", ((TextView) empty.findViewById(R.id.tv_singName)).getText().toString());
        empty.finish();

        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        tap(row(exam.getWindow().getDecorView(), R.id.rv_list, 1));
        // The bar's toggle pauses the track the row tap started.
        tap(exam.findViewById(R.id.view_player_bottom).findViewById(R.id.rl_toggle));
        Application app = RuntimeEnvironment.getApplication();
        // Binding to the service now fails, so the screen launched next never receives its binder.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MusicPlayerService.class));
        MediaPlayerActivity screen = launch(MediaPlayerActivity.class);
        // The title still comes from the playing record, without the binder.
        assertTrue(texts(screen.findViewById(R.id.main)).contains("列表\n艺考改革新政解读\n"));
        tap(screen.findViewById(R.id.img_play));
        // The tap on play must not resume the paused track while the binding is missing.
        assertFalse(media().isPlaying());
    }

    /** After a restart the service has no list yet: next and previous leave the reopened player playable. */
    @Test
    public void nextAndPreviousBeforeTheServiceHasAList() {
        signIn(PHONE);
        // the playing record kept from an earlier run of the app
        Mp3ActivityEntry.ContentListBean track = new Mp3ActivityEntry.ContentListBean();
        track.setContent_id(101);
        track.setTitle("艺考改革新政解读");
        track.setAudio_url(server.baseUrl() + "audio/content-101.wav");
        // Saves a one-track playing record, which is the only state this screen starts from, since
        // the service was given no list.
        new PlayingRecordDao(RuntimeEnvironment.getApplication()).saveAll(new ArrayList<>(Collections.singletonList(track)));
        MediaPlayerActivity screen = launch(MediaPlayerActivity.class);
        // Next and previous run while the service has no list. They must leave it able to play, as
        // the next assertion checks.
        tap(screen.findViewById(R.id.img_next));
        tap(screen.findViewById(R.id.img_last));
        tap(screen.findViewById(R.id.img_play));
        assertTrue(media().isPlaying());
    }
}
