/*
 * Gives audio screens a shared bottom player bar driven by a bound MusicPlayerService. onCreate
 * binds the service, loads the stored playlist and position, and registers a receiver for
 * completion and state broadcasts; the connection later supplies the PlayerControl binder and its
 * MediaPlayer. While the screen is resumed, a Timer posts to progressHandler every 300 ms so
 * updateProgress refreshes the bar on the main thread. Taps on the bar toggle playback, or start a
 * list through startPlayback, which saves the previous track's position as its resume point.
 * Subclasses supply the bar through bindBottomView and can react through onPlayStateChanged and
 * onPlayerClosed.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频页面声音的处理；
 */
public abstract class BaseMusicActivity extends BaseActivity implements MediaPlayBottomView.PlayClickListener,
        MediaPlayBottomView.PlayViewCloseListener,MediaPlayBottomView.ViewClickListener {

    /**
     * Comes from the binder in onServiceConnected, so it stays null until the bind completes.
     */
    protected MediaPlayer mediaPlayer;              //播放器
    private MediaPlayBottomView bottomView;         //播放面板

    /**
     * Null until the service connects. bindService returns before the callback, so this is still
     * null during onCreate and may be null on the first onResume.
     */
    protected PlayerControl playerBinder;           //播放控制
    protected MusicServiceConnection serviceConnection;         //音频服务链接器
    private MusicCompletionReceiver completionReceiver;       //音频播放完成/更新播放状态的 广播接收者
    /**
     * Mirrors the PLAYER_OPEN preference, which startPlayback sets to true; onResume shows or
     * hides the bar from it.
     */
    private boolean playerOpen;                 //播放器是否已打开的标记

    /**
     * Index into the stored playlist. It is re-read from the MP3_PLAY_POSITION preference before
     * most uses instead of relying on this copy.
     */
    protected int playPosition;                 //播放位置
    protected List<Mp3ActivityEntry.ContentListBean> playList;   //播放列表
    protected PlayingRecordDao playlistStore;             //播放列表数据库访问对象
    protected AllPlayRecordDao progressStore;             //播放记录数据库访问对象

    private Timer progressTimer;                //播放进度定时器
    private TimerTask progressTask;             //播放进度任务
    /**
     * While this is true, updateProgress and the timer task skip their work; onPause sets it and
     * onResume clears it.
     */
    protected boolean paused;                   //onPause()、onResume()

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        paused = false;
        if (serviceConnection == null) {
            serviceConnection = new MusicServiceConnection();
            Intent intent = new Intent(this, MusicPlayerService.class);
            // BIND_AUTO_CREATE starts the service if needed; the result arrives later through
            // MusicServiceConnection.
            bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);
        }

        playlistStore = new PlayingRecordDao(this);
        progressStore = new AllPlayRecordDao(this);
        playList = playlistStore.getAll();

        playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");            //从SharedPreferences获取播放列表位置播放

        //注册并初始化广播接收者
        completionReceiver = new MusicCompletionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mp3_play_complete");
        filter.addAction("update_state");
        // Registered until onDestroy, so broadcasts still arrive while the activity is paused.
        // Only this app's own broadcasts reach the receiver, as in the service.
        MusicPlayerService.registerOwnReceiver(this, completionReceiver, filter);
    }

    /**
     * 给子类绑定播放栏使用
     * @param playerView 播放器视图
     */
    protected void bindBottomView(MediaPlayBottomView playerView) {

        // onResume uses bottomView without a null check, so a subclass must call this with a
        // non-null view before the screen first resumes.
        bottomView = playerView;

        if (bottomView != null) {
            bottomView.setViewClick(this);
            bottomView.setPlayClick(this);
            playerView.setPlayerViewCloseListener(this);
        }

    }

    @Override
    protected void onPause() {
        paused = true;
        // A cancelled Timer cannot be scheduled again, so both objects are dropped here and
        // onResume builds new ones when it finds progressTimer null.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTask.cancel();
            progressTimer = null;
            progressTask = null;
        }
        super.onPause();
    }


    /**
     * Created on the main thread, so messages sent from the timer thread run updateProgress where
     * views may be touched.
     */
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateProgress();
        }
    };

    /**
     * 更新播放进度
     */
    private void updateProgress() {

        if ((playerBinder != null) && playerBinder.isPrepared() && !paused) {

            // Milliseconds become whole seconds for the bar. Example: a position of 65,432 ms and
            // a duration of 180,000 ms give a progress of 65 and a maximum of 180.
            int current = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();

            //设置播放进度条
            bottomView.setProgress(current / 1000);

            // A duration of 1000 ms or less keeps the previous maximum instead of setting it to 0
            // or below. This includes the -1 that MediaPlayer reports when no duration is known.
            if(total > 1000) {
                bottomView.setProgressMax(total / 1000);
            }

            //刷新进度条显示信息
            bottomView.setTvProgress("" + CommonUtils.formatDuration(mediaPlayer.getCurrentPosition()));
            bottomView.setSingName(playerBinder.getTitle()+"");
            bottomView.setTvTotalTime("" + CommonUtils.formatDuration(mediaPlayer.getDuration()) );
            bottomView.setImgToggle(mediaPlayer.isPlaying());
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        // With the bar open, a prepared player supplies the live state; otherwise the last stored
        // track is shown with a paused icon.
        playerOpen = PrefUtils.getBoolean("PLAYER_OPEN");
        if (playerOpen) {       //播放器已经开启
            bottomView.setVisible(true);
            if (playerBinder != null && playerBinder.isPrepared() && mediaPlayer != null) {
                //播放器正在播放中
                bottomView.setImgToggle(mediaPlayer.isPlaying());
                updateProgress(); //刷新播放进度，音频信息
            } else {
                bottomView.setImgToggle(false);
                restoreLastTrack(); //刷新上次的音频信息
            }
        } else {
            //播放器未开启
            bottomView.setVisible(false);
        }

        //设置播放进度条的task与thread
        if (progressTimer == null) {
            // Only one timer runs at a time: it is created here when absent and torn down in
            // onPause. The first run is immediate and the rest follow every 300 ms, posting only
            // while the player is playing and the screen is not paused.
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    if ((playerBinder != null) && playerBinder.isPrepared() && mediaPlayer!= null
                            && mediaPlayer.isPlaying() && !paused) {
                        progressHandler.sendEmptyMessage(0);
                    }
                }
            };
            progressTimer.schedule(progressTask, 0, 300);
        }
    }

    /**
     *  要显示上一次播放的音频信息
     */
    private void restoreLastTrack() {
        // Reads the list fresh from the store into a local that shadows the field. An out-of-range
        // position, such as 0 with an empty list, hides the bar instead of throwing.
        List<Mp3ActivityEntry.ContentListBean> playList = playlistStore.getAll();   //从数据库取播放列表

        if(playPosition < playList.size()) {
            Mp3ActivityEntry.ContentListBean track = playList.get(playPosition);
            showTrackInfo(track);
        } else {
            bottomView.setVisible(false);
        }

    }
    /**
     * 显示音频信息
     *
     * @param track 当前播放信息
     */
    protected void showTrackInfo(Mp3ActivityEntry.ContentListBean track) {

        if (track != null) {

            // seekTo is the bar position saved for this track, looked up by audio URL in the
            // play-record store. No record, no stored value, or a value equal to the track's
            // audio_time all give 0, so a finished track is shown from the start. Example: with
            // audio_time 300, a saved "300" shows 0 and a saved "120" shows 120. The stored string
            // must be a decimal integer, or Integer.parseInt throws.
            String seekTo = null;
            List<Mp3ActivityEntry.ContentListBean> allListEntries = progressStore.findByAudioUrl(track.getAudio_url());

            if (allListEntries.size() > 0) {

                Mp3ActivityEntry.ContentListBean allListEntry = allListEntries.get(0);
                seekTo = allListEntry.getSeekTo();
                if (seekTo == null) {
                    seekTo = "0";
                } else {
                    if (Integer.parseInt(seekTo) == allListEntry.getAudio_time()) {
                        seekTo = "0";
                    }
                }
            } else {
                seekTo = "0";
            }

            //设置歌名、播放时间、时长等
            bottomView.setSingName(track.getTitle());
            bottomView.setTvProgress(TimeUtils.formatDuration(Integer.parseInt(seekTo)));
            bottomView.setProgress(Integer.parseInt(seekTo));
            bottomView.setTvTotalTime(TimeUtils.formatDuration(track.getAudio_time()));

            // An audio_time of 0 keeps the previous maximum.
            if (track.getAudio_time()!=0) {
                bottomView.setProgressMax(track.getAudio_time());
            }
        } else {
            //播放器关闭
            bottomView.setVisible(false);
        }


    }

    @Override
    public void playClick() {
        //控制播放暂停

        playList = playlistStore.getAll();
        // The list and position are reloaded because startPlayback or the receiver, in this screen
        // or another built on this class, may have changed them since onCreate.
        playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
        if (playPosition == -1) {
            // 数据读取错误
            playPosition = 0;
        }

        // An index past the stored list, as when it is empty, has nothing to play or pause.
        if (playPosition < playList.size() && (playList.get(playPosition).getAudio_url() != null) && playerBinder != null) {

            // Prepared means the service already has a track loaded. The tap toggles between pause
            // and play and sets the icon to the state after the toggle. It then saves the bar's
            // progress as the track's resume point. A record whose seekTo equals audio_time counts
            // as finished and is left as it is, and with no record nothing is saved. When the
            // player is not prepared, the tap starts the stored list at the stored position.
            if (playerBinder.isPrepared()) {
                //正在播放中则点击：暂停

                if (mediaPlayer != null) {
                    bottomView.setImgToggle(!mediaPlayer.isPlaying());
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }

                //此处判断是否存入TimeSeek数据
                if (playList != null) {
                    Mp3ActivityEntry.ContentListBean trackRecord = playList.get(playPosition);
                    List<Mp3ActivityEntry.ContentListBean> allListEntries = progressStore.findByAudioUrl(trackRecord.getAudio_url());
                    if (allListEntries.size() > 0) {
                        Mp3ActivityEntry.ContentListBean allListEntry = allListEntries.get(0);
                        if (allListEntry.getSeekTo() != null) {
                            if (Integer.parseInt(allListEntry.getSeekTo()) == allListEntry.getAudio_time()) {
                                //do nothing
                            } else {
                                //保存跳转时间
                                allListEntry.setSeekTo(bottomView.getProgress() + "");
                                progressStore.save(allListEntry);
                            }
                        } else {
                            //保存跳转时间
                            allListEntry.setSeekTo(bottomView.getProgress() + "");
                            progressStore.save(allListEntry);
                        }
                    }
                }

            } else {
                //暂停状态则点击：播放
                startPlayback(playList, playPosition);
            }

            onPlayStateChanged();

        }
    }
    //播放状态更改，上层处理（包括状态与UI的更改）
    protected void onPlayStateChanged(){}

    @Override
    public void viewClick() {
        //跳转到播放界面
        String localClassName = this.getLocalClassName();
        // getLocalClassName gives the class name relative to the application package, so this
        // literal must match that form.
        if (localClassName.equals("ui.activity.MediaPlayerListActivity")) {
            //界面跳转时，用finish代替startActivity()，废除堆栈。
            finish();
        } else {
            Intent mIntent = new Intent(this, MediaPlayerActivity.class);
            startActivity(mIntent);
        }
    }
    /**
     * Hook for subclasses. playViewCloseClick does nothing else, so closing the bar has no effect
     * unless a subclass overrides this.
     */
    protected void onPlayerClosed(){}
    @Override
    public void playViewCloseClick() {
        //关闭播放器
        //所有界面都作此操作处理
        onPlayerClosed();
    }

    /**
     * @param playlist 所有播放信息
     * @param position 当前点击信息
     */
    protected void startPlayback(List<Mp3ActivityEntry.ContentListBean> playlist, int position) {

        // Marks the bar as open, so each later onResume in any screen built on this class shows
        // it.
        PrefUtils.putBoolean("PLAYER_OPEN", true);
        bottomView.setVisible(true);

        //切换音频时，若有音频在播放中，则把上一个音频的播放进度保存起来
        if (playerBinder != null && playerBinder.isPrepared()) {

            // The stored list and position still describe the track that is loaded now, so they
            // are read before saveAll below replaces them.
            List<Mp3ActivityEntry.ContentListBean> storedPlaylist = playlistStore.getAll();
            playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");

            if (playPosition < storedPlaylist.size()) {

                Mp3ActivityEntry.ContentListBean trackRecord = storedPlaylist.get(playPosition);
                    // Tapping the track that is already playing, matched by URL and title, returns
                    // early: nothing is saved, the playlist is not replaced and the bar is not
                    // refreshed.
                    if (playerBinder != null && playerBinder.isPrepared() &&  mediaPlayer.isPlaying()
                            && trackRecord.getAudio_url().equals(playlist.get(position).getAudio_url())
                            && trackRecord.getTitle().equals(playlist.get(position).getTitle()) && mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            return;
                        } else {
                            mediaPlayer.start();
                            return;
                        }
                    }

                //保存上一个音频的播放进度

                String audio_url_before = storedPlaylist.get(playPosition).getAudio_url();
                List<Mp3ActivityEntry.ContentListBean> allListEntries = progressStore.findByAudioUrl(audio_url_before);
                // The outgoing track's bar progress becomes its resume point. An existing record
                // is updated unless it counts as finished, and a track with no record is saved as
                // a new one carrying that value.
                if(allListEntries.size() > 0) {
                    Mp3ActivityEntry.ContentListBean allListEntry = allListEntries.get(0);
                    if (allListEntry.getSeekTo() != null
                            && Integer.parseInt(allListEntry.getSeekTo()) == allListEntry.getAudio_time()) {
                        //do nothing
                    } else {
                        //保存跳转时间
                        allListEntry.setSeekTo(bottomView.getProgress() + "");
                        progressStore.save(allListEntry);
                    }
                } else {
                    storedPlaylist.get(playPosition).setSeekTo(bottomView.getProgress() + "");
                    progressStore.save(storedPlaylist.get(playPosition));
                }

            }

            playlistStore.saveAll(playlist);        //新的播放列表-替换原来的播放列表

            //加入播放数据
            //获取当前播放数据
            String audio_url = playlist.get(position).getAudio_url();
            // A track gets a play record only the first time it is played, so an existing record
            // keeps its saved seekTo.
            List<Mp3ActivityEntry.ContentListBean> allListEntries = progressStore.findByAudioUrl(audio_url);

            //加入object数据库
            if (allListEntries.size() == 0)
                progressStore.save(playlist.get(position));

            playerBinder.setPlaylist(playlist, position);
            bottomView.setImgToggle(true);
        } else {

            playlistStore.saveAll(playlist);        //新的播放列表

            //加入播放数据
            //获取当前播放数据
            String audio_url = playlist.get(position).getAudio_url();
            List<Mp3ActivityEntry.ContentListBean> allListEntries = progressStore.findByAudioUrl(audio_url);

            if (allListEntries.size() == 0)
                progressStore.save(playlist.get(position));

            bottomView.setImgToggle(true);
            playerBinder.setPlaylist(playlist, position);
        }
        bottomView.setVisible(true);
        // Shows the new track's title, duration and saved resume point, so a track played before
        // appears at its stored position.
        showTrackInfo(playlist.get(position));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the receiver registration and the service bind made in onCreate.
        if (completionReceiver != null) {
            unregisterReceiver(completionReceiver);
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }

        playlistStore = null;
    }

    /**
     * 注册并构造广播接收者，用来获取服务发来的消息
     */
    public class MusicCompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            switch (intent.getAction()) {
                case "mp3_play_complete":

                    // playPos defaults to 0 when the extra is absent. If it equals the stored
                    // position, playback has stopped on the current track, so the icon turns to
                    // paused and subclasses are told. Otherwise the stored position moves to
                    // playPos and that track is shown; for example, stored 2 and playPos 3 shows
                    // track 3. playPos must lie within the stored list, or get throws.
                    int playPos = intent.getIntExtra("playPos", 0);
                    playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
                    if (playPosition == playPos) {
                        bottomView.setImgToggle(false);
                        onPlayStateChanged();
                        break;
                    }

                    //循环列表
                    PrefUtils.putInt("MP3_PLAY_POSITION", playPos);
                    playList = playlistStore.getAll();                     //从数据库取播放列表

                    Mp3ActivityEntry.ContentListBean track = playList.get(playPos);
                    showTrackInfo(track);

                    break;
                case "update_state":
                    onPlayStateChanged();
                    break;
            }
        }
    }

    /**
     * 音频服务连接，获取播放控制与播放器
     */
    public class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service's binder must implement PlayerControl, or this cast throws
            // ClassCastException.
            playerBinder = (PlayerControl) service;
            mediaPlayer = playerBinder.getPlayer();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
