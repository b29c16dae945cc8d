/*
 * Plays audio from a playlist on a single MediaPlayer owned by the service. Callers hand over a
 * list and a start index, either through the PlayerBinder returned on bind or through a
 * "play_music" broadcast, and both routes end in playList. playList records the position and calls
 * prepareTrack, which first posts a "content/learn" request. Only on a reply with code 1 does it
 * load a downloaded file or the stream URL and prepare asynchronously. onPrepared then resumes
 * from the seconds saved in seekStore, broadcasts "update_state" and starts playback. Progress is
 * saved when moving to another track and on completion, which also advances to the next entry and
 * broadcasts "mp3_play_complete". The fields playlist, position and isPrepared are shared by all
 * these paths, and the binder reads them directly.
 */
package cn.alvorix.serveartlets.ui.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.CollectTotalNumEntry;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐播放器服务
 */
public class MusicPlayerService extends Service implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    private PlayMusicBroadCast playMusicReceiver;
    /**
     * The receiver's filter holds only this action, and being a constant lets it serve as a case
     * label in PlayMusicBroadCast.
     */
    private final String playAction = "play_music";
    /** A signature permission of this app's manifest, held by this app alone. */
    private static final String RECEIVER_PERMISSION = "cn.alvorix.serveartlets.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    private AudioManager audioManager;
    private List<Mp3ActivityEntry.ContentListBean> playlist;
    /**
     * Updated by onBufferingUpdate for the current stream and handed to bound clients through the
     * binder.
     */
    private int bufferPercent;
    private int duration;
    /**
     * Index of the current entry in playlist. It is also written to the MP3_PLAY_POSITION
     * preference, which getCurrentTitle falls back on when no playlist is held.
     */
    private int position;
    /**
     * Set true in onPrepared and also when a skip hits either end of the list. The skip methods
     * save progress only while it is true.
     */
    private boolean isPrepared;
    private PlayingRecordDao historyStore;
    private AllPlayRecordDao seekStore;
    private Mp3DownloadDao downloader;

    public MusicPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initPlayer();
        isPrepared = false;
        IntentFilter filter = new IntentFilter();

        filter.addAction(playAction);

        playMusicReceiver = new PlayMusicBroadCast();
        registerOwnReceiver(this, playMusicReceiver, filter);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested once at creation; every later change arrives in onAudioFocusChange.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

        historyStore = new PlayingRecordDao(this);

        seekStore = new AllPlayRecordDao(this);

        downloader = new Mp3DownloadDao(this);
    }

    /**
     * Registers one of the player's receivers so that only this app's own broadcasts reach it, not
     * other apps': from Android 13 on by the flag, before that by RECEIVER_PERMISSION.
     */
    public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, RECEIVER_PERMISSION, null);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, but every binder reads and drives the same service fields
        // and player.
        return new PlayerBinder();
    }

    public class PlayerBinder extends Binder implements PlayerControl {
        @Override
        public void setPlaylist(List<Mp3ActivityEntry.ContentListBean> list, int pos) {
            playList(list, pos);
        }

        @Override
        public MediaPlayer getPlayer() {
            return mediaPlayer;
        }

        @Override
        public void playNext() {
            MusicPlayerService.this.playNext();
        }

        @Override
        public void playPrevious() {
            MusicPlayerService.this.playPrevious();
        }

        @Override
        public int getBufferPercent() {
            return bufferPercent;
        }

        @Override
        public String getTitle() {
            return getCurrentTitle();
        }

        @Override
        public boolean isPrepared() {
            return isPrepared;
        }

        @Override
        public void seekTo(int pos) {
            MusicPlayerService.this.seekTo(pos);
        }

        @Override
        public int getPlaylistPosition() {
            return position;
        }
    }

    public void playList(List<Mp3ActivityEntry.ContentListBean> list, int pos) {
        // Only the upper bound of pos is checked here; a null list or an index at or past the end
        // leaves the current state untouched. The list is kept by reference.
        if (list != null && pos < list.size()) {
            playlist = list;

            isPrepared = false;

            position = pos;

            PrefUtils.putInt("MP3_PLAY_POSITION", position);

            prepareTrack(list, pos);
        }
    }

    private void prepareTrack(List<Mp3ActivityEntry.ContentListBean> list, int pos) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", "" + list.get(pos).getContent_id());
        // Playback waits on this request. If it fails or the reply's code is not 1, no source is
        // loaded and isPrepared stays false.
        ApiClient.getInstance().postRequest(this, "content/learn", map, new RequestCallback() {
            @Override
            public void success(String result) {
                CollectTotalNumEntry entry = ApiClient.getInstance().parseResult(MusicPlayerService.this, result, CollectTotalNumEntry.class);
                if (entry == null || entry.getCode() != 1) {
                    return;
                }
                initPlayer();
                // reset returns the player to its idle state, which MediaPlayer requires before
                // setDataSource can be called on a player that has already played.
                mediaPlayer.reset();
                try {
                    String audioUrl = playlist.get(pos).getAudio_url();

                    if (audioUrl != null) {
                        if (playlist.get(pos).isDownLoad()) {
                            //加载本地音频文件
                            String localPath = PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(audioUrl);
                            File file = new File(localPath);
                            if (file.exists()) {
                                mediaPlayer.setDataSource(localPath);
                            } else {
                                //删除本地音频
                                playlist.get(pos).setDownLoad(false);
                                downloader.deleteByAudioUrl(playlist.get(pos).getAudio_url());
                                mediaPlayer.setDataSource(audioUrl);
                            }
                        } else {
                            mediaPlayer.setDataSource(audioUrl);
                        }

                        // prepareAsync returns at once; playback begins later in onPrepared.
                        mediaPlayer.prepareAsync();

                    } else {
                        ToastUtils.showToast("没有此相关音频信息");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String errMsg) {

            }
        });
    }

    public void playNext() {
        // Before a first list is handed over, as after a restart, there is no track to move from.
        if (playlist == null) {
            return;
        }
        //保存进度
        if (mediaPlayer != null && isPrepared) {
            if (position >= 0 && position < playlist.size()) {
                // 进度以秒保存
                playlist.get(position).setSeekTo("" + mediaPlayer.getCurrentPosition() / 1000);

                seekStore.save(playlist.get(position));
            }
        }
        position = position + 1;
        // With 3 entries and position 2, position becomes 3, which fails this test; it is stepped
        // back to 2 and a toast reports the last track. isPrepared is set true so a later skip
        // still saves progress for the track that stays loaded.
        if (position < playlist.size()) {
            playList(playlist, position);
            isPrepared = false;
        } else {
            //下一首没有了
            isPrepared = true;
            position--;
            ToastUtils.showToast("这已经是最后一首了");
        }
    }

    public void playPrevious() {
        if (playlist == null) {
            return;
        }
        //保存进度
        if (mediaPlayer != null && isPrepared) {
            if (position >= 0 && position < playlist.size()) {
                // 进度以秒保存
                playlist.get(position).setSeekTo("" + mediaPlayer.getCurrentPosition() / 1000);

                seekStore.save(playlist.get(position));
            }
        }
        //上一首
        position = position - 1;
        // From position 0 the index drops to -1, is restored to 0, and a toast reports the first
        // track.
        if (position >= 0) {
            isPrepared = false;
            playList(playlist, position);
        } else {
            isPrepared = true;
            position++;
            ToastUtils.showToast("这已经是第一首了");
        }
    }

    public String getCurrentTitle() {
        String title;
        // The live playlist is used when the position lies inside it. Otherwise, as when no list
        // has been handed over yet, the title comes from the play history at the saved preference
        // position, or a fixed placeholder if that index is out of range.
        if (playlist != null && playlist.size() > 0 && position < playlist.size() && position >= 0) {
            title = playlist.get(position).getTitle();
        } else {
            List<Mp3ActivityEntry.ContentListBean> all = historyStore.getAll();
            int pos = PrefUtils.getInt("MP3_PLAY_POSITION");
            if (pos < all.size()) {
                title = all.get(pos).getTitle() + "";
            } else {
                title = "未知音频";
            }
        }
        return title;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        bufferPercent = percent;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        duration = mediaPlayer.getDuration();
        PrefUtils.putInt("MP3_PLAY_POSITION", position);
        isPrepared = true;

        //update play seek to

        List<Mp3ActivityEntry.ContentListBean> list = seekStore.findByAudioUrl(playlist.get(position).getAudio_url());
        if (list != null && list.size() > 0) {
            String seekTo = list.get(0).getSeekTo();
            int seconds = Integer.parseInt(seekTo == null ? "0" : seekTo);
            if (seconds == list.get(0).getAudio_time()) {
                seconds = 0;
            }
            mediaPlayer.seekTo(seconds * 1000);
        } else {
            mediaPlayer.seekTo(0);
        }

        Intent intent = new Intent();
        intent.setAction("update_state");
        // The state broadcast goes out before start is called, once position and isPrepared
        // already describe the new track.
        sendBroadcast(intent);
        mediaPlayer.start();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        isPrepared = false;

        if (position < playlist.size()) {

            // Storing the full audio_time marks the track as finished, so onPrepared restarts it
            // from the beginning next time.
            playlist.get(position).setSeekTo("" + playlist.get(position).getAudio_time());
            //保存
            seekStore.save(playlist.get(position));

        }

        // If another entry follows, it is loaded; otherwise the player stops. playPos then carries
        // the new index, or the last one when the list has ended.
        if (position + 1 < playlist.size()) {
            position = position + 1;
            playList(playlist, position);
        } else {
            //没有下一首停止播放
            mediaPlayer.stop();
        }
        Intent intent = new Intent();
        intent.setAction("mp3_play_complete");
        intent.putExtra("playPos", position);
        sendBroadcast(intent);

    }

    public void seekTo(int seek) {
        // The value is passed on unchanged in milliseconds, unlike the seconds kept in seekStore.
        mediaPlayer.seekTo(seek);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. The reset leaves the player idle until the next prepareTrack.
        mediaPlayer.reset();
        return true;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Regaining focus only recreates a missing player; it does not resume a paused track.
            case AudioManager.AUDIOFOCUS_GAIN:
                //恢复焦点

                if (mediaPlayer == null) initPlayer();

                break;
            case AudioManager.AUDIOFOCUS_LOSS:

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }

                break;
            // 短暂的失去焦点，比如来了电话
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //两者都不做
                break;
        }
    }

    private void initPlayer() {
        // The null check makes repeated calls harmless and attaches this service's listeners only
        // to a newly created player.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the registration made in onCreate. The player is then stopped, released and
        // cleared so no listener can fire on it afterwards.
        unregisterReceiver(playMusicReceiver);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public class PlayMusicBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                case playAction:
                    // The sender's bundle is expected to hold a serializable entry list under
                    // "data" and an index under "pos". A missing or empty list is ignored.
                    Bundle bundle = intent.getBundleExtra("bundle");
                    List<Mp3ActivityEntry.ContentListBean> data = (List<Mp3ActivityEntry.ContentListBean>) bundle.getSerializable("data");
                    int pos = bundle.getInt("pos");
                    if (data != null && data.size() > 0) {
                        isPrepared = false;
                        playList(data, pos);
                    }
                    break;
            }
        }
    }
}
