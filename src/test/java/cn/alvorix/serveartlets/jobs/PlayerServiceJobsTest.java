package cn.alvorix.serveartlets.jobs;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.DatabaseHelper;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerListActivity;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 29 to 31: the background player, playing from a list, the mini player bar. Section 1001
 * lists 101 (free, 5:20), 102 and 103 (members only) and 104 (free, 4:00); the host plays each
 * track as 60 s of audio.
 */
public class PlayerServiceJobsTest extends AppTest {

    static Intent section(String scode) {
        return new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("scode", scode);
    }

    static View row(View root, int id, int position) {
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static void idleSeconds(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** The service's MediaPlayer, through the binder the screens get. */
    MediaPlayer media() {
        return ((PlayerControl) player.onBind(null)).getPlayer();
    }

    List<String> learned() {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> record : server.learnRecords(PHONE)) {
            ids.add(record.get("content_id"));
        }
        return ids;
    }

    /** Job 29: content/learn is asked before each track; a refused track does not play. */
    @Test
    public void theServiceAsksBeforeEachTrackAndHonoursARefusal() {
        signIn(PHONE);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        View screen = exam.getWindow().getDecorView();
        tap(row(screen, R.id.rv_list, 1));
        assertEquals(Arrays.asList("101"), learned());
        assertTrue(media().isPlaying());

        // 101 ends and is kept as heard; 102, next, is for members and refused by the server
        idleSeconds(60);
        assertEquals(Arrays.asList("101"), learned());
        assertFalse(media().isPlaying());
        assertTrue(texts(row(screen, R.id.rv_list, 1)).contains("已播完"));

        // once a member, the bar's play button starts 102
        server.grantMembership(PHONE, true, false);
        tap(exam.findViewById(R.id.view_player_bottom).findViewById(R.id.rl_toggle));
        assertEquals(Arrays.asList("101", "102"), learned());
        assertTrue(media().isPlaying());

        // another app takes the audio focus: the player pauses
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(media().isPlaying());
    }

    /** Job 29: next and previous keep where the track left was, the first track included. */
    @Test
    public void nextAndPreviousKeepThePositionLeft() {
        signIn(PHONE);
        server.grantMembership(PHONE, true, false);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        tap(row(exam.getWindow().getDecorView(), R.id.rv_list, 1));
        idleSeconds(32);
        tap(exam.findViewById(R.id.view_player_bottom).findViewById(R.id.rl_content));
        MediaPlayerActivity screen = launch(MediaPlayerActivity.class, started());

        tap(screen.findViewById(R.id.img_next));
        assertTrue(texts(screen.findViewById(R.id.main)).contains("文化课分数线怎么算\n"));
        assertEquals(0, media().getCurrentPosition() / 1000);
        idleSeconds(5);
        tap(screen.findViewById(R.id.img_last));
        assertTrue(texts(screen.findViewById(R.id.main)).contains("艺考改革新政解读\n"));
        assertEquals(32, media().getCurrentPosition() / 1000);
        screen.finish();
        settle();
        assertTrue(texts(row(exam.getWindow().getDecorView(), R.id.rv_list, 2)).contains("已播放1%"));
        assertEquals(Arrays.asList("101", "102", "101"), learned());
    }

    /**
     * Job 30: a row of the home list plays its list, kept as the playing record; tapping the
     * playing track again resumes it where it was.
     */
    @Test
    public void theHomeListPlaysAndResumesTheSameTrack() {
        signIn(PHONE);
        MainActivity main = launch(MainActivity.class);
        View home = main.getWindow().getDecorView();
        View bar = main.findViewById(R.id.playerView);
        tap(row(home, R.id.rv_list_free, 1));
        assertEquals(Arrays.asList("101"), learned());
        assertTrue(texts(bar).startsWith("艺考改革新政解读\n"));

        idleSeconds(20);
        tap(bar.findViewById(R.id.rl_toggle));
        assertFalse(media().isPlaying());
        tap(row(home, R.id.rv_list_free, 1));
        assertTrue(media().isPlaying());
        assertEquals(20, media().getCurrentPosition() / 1000);
        assertEquals(Arrays.asList("101"), learned());

        tap(row(home, R.id.rv_list_free, 2));
        assertEquals(Arrays.asList("101", "104"), learned());
        assertEquals(1, PrefUtils.getInt("MP3_PLAY_POSITION"));
        MediaPlayerListActivity list = launch(MediaPlayerListActivity.class);
        assertEquals("艺考改革新政解读", ((android.widget.TextView) row(list.getWindow().getDecorView(), R.id.rv_list, 0)
                .findViewById(R.id.tv_read_title)).getText().toString());
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** Job 31: the bar of a list screen shows the progress, pauses and plays, opens the player, closes. */
    @Test
    public void theMiniBarOfAListScreen() {
        signIn(PHONE);
        ActivityController<ExamDetailActivity> controller = Robolectric.buildActivity(ExamDetailActivity.class, section("1001")).setup();
        settle();
        ExamDetailActivity exam = controller.get();
        View screen = exam.getWindow().getDecorView();
        View bar = exam.findViewById(R.id.view_player_bottom);
        assertEquals(View.GONE, bar.getVisibility());

        tap(row(screen, R.id.rv_list, 4));
        idleSeconds(24);
        controller.pause().resume();
        assertEquals("艺考时间线\n0:24\n1:00\n", texts(bar));
        assertTrue(bar.findViewById(R.id.tv_total_time).getLeft() > bar.findViewById(R.id.tv_progress).getRight());

        tap(bar.findViewById(R.id.rl_toggle));
        assertFalse(media().isPlaying());
        assertEquals("关闭\n艺考时间线\n0:24\n1:00\n", texts(bar));
        assertTrue(texts(row(screen, R.id.rv_list, 4)).contains("已播放10%"));
        tap(bar.findViewById(R.id.rl_toggle));
        assertTrue(media().isPlaying());

        tap(bar.findViewById(R.id.rl_content));
        assertEquals(MediaPlayerActivity.class.getName(), started().getComponent().getClassName());

        // closing is offered while paused; the bar then stays away on other screens
        tap(bar.findViewById(R.id.rl_toggle));
        ((MediaPlayBottomView) bar).show();
        assertTrue(((MediaPlayBottomView) bar).isShowing());
        tap(bar.findViewById(R.id.close));
        assertEquals(View.GONE, bar.getVisibility());
        assertFalse(((MediaPlayBottomView) bar).isShowing());
        ExamDetailActivity other = launch(ExamDetailActivity.class, section("1002"));
        assertEquals(View.GONE, other.findViewById(R.id.view_player_bottom).getVisibility());
        assertFalse(media().isPlaying());

        // the home screen opens the bar again on the playing record, where it was left
        MainActivity main = launch(MainActivity.class);
        assertEquals("关闭\n艺考时间线\n0:24\n4:00\n", texts(main.findViewById(R.id.playerView)));
    }

    /** Job 31: with the playing record emptied, as a logout leaves it, the bar's button does not crash. */
    @Test
    public void theBarWithAnEmptiedPlayingRecord() {
        signIn(PHONE);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        View bar = exam.findViewById(R.id.view_player_bottom);
        tap(row(exam.getWindow().getDecorView(), R.id.rv_list, 1));
        tap(bar.findViewById(R.id.rl_toggle));
        assertFalse(media().isPlaying());

        new PlayingRecordDao(exam).clear();
        tap(bar.findViewById(R.id.rl_toggle));
        assertFalse(media().isPlaying());
    }

    /** Raising the database to version 2 drops the playing record and makes its table anew, empty. */
    @Test
    public void theDatabaseUpgradeMakesTheTablesAnew() {
        signIn(PHONE);
        ExamDetailActivity exam = launch(ExamDetailActivity.class, section("1001"));
        tap(row(exam.getWindow().getDecorView(), R.id.rv_list, 1));
        PlayingRecordDao records = new PlayingRecordDao(exam);
        assertFalse(records.getAll().isEmpty());

        DatabaseHelper helper = new DatabaseHelper(exam);
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);
        assertTrue(records.getAll().isEmpty());
    }
}
