/*
 * Shows the audio player screen and drives playback through MusicPlayerService. PlayerConnection
 * receives a PlayerControl and its MediaPlayer, and from then on play, pause, seek, previous and
 * next go through those two objects. The track list comes either from a one-item bundle entry or
 * from the stored playlist plus a saved index. showSong fills the screen for currentItem from the
 * local play history, the server's content and collect endpoints and the download records. A Timer
 * runs from onResume to onPause and posts every 300 ms to the main-thread handler, while a
 * completion broadcast moves currentItem to the service's new position.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.BannerMp3Entry;
import cn.alvorix.serveartlets.model.CollectTotalNumEntry;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.listener.DownloadProgressListener;
import cn.alvorix.serveartlets.ui.listener.PlayerControl;
import cn.alvorix.serveartlets.ui.listener.ProgressCallback;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * des: 音频播放
 */

public class MediaPlayerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Non-null only between onResume and onPause; onResume relies on the null check to run a
     * single polling timer.
     */
    private Timer timer;
    private TimerTask progressTask;
    /**
     * Holds the playlist the service last received from this screen, with MP3_PLAY_POSITION in
     * PrefUtils as the index into it. Both are written in onServiceConnected and read back when
     * the screen opens without a bundle.
     */
    private PlayingRecordDao playlistStore;
    /**
     * Per-track records looked up by audio URL; togglePlay saves seekTo there as a string of whole
     * seconds on pause.
     */
    private AllPlayRecordDao playHistoryStore;
    /**
     * Gets a row for each track that startDownload queues.
     */
    private Mp3DownloadDao downloadStore;

    /**
     * Every view field below is filled by ButterKnife.inject in onCreate and must not be touched
     * before that call.
     */
    @InjectView(R.id.main)
    AutoRelativeLayout main;
    @InjectView(R.id.tv_singName)
    TextView tvSingName;
    @InjectView(R.id.seekBar)
    SeekBar seekBar;
    @InjectView(R.id.tv_progress)
    TextView tvProgress;
    @InjectView(R.id.tv_duration)
    TextView tvDuration;
    @InjectView(R.id.img_play)
    ImageView imgPlay;
    @InjectView(R.id.img_last)
    ImageView imgLast;
    @InjectView(R.id.img_next)
    ImageView imgNext;
    @InjectView(R.id.img_go)
    ImageView imgGo;
    @InjectView(R.id.img_back)
    ImageView imgBack;
    @InjectView(R.id.tv_section_name)
    TextView tvSectionName;
    @InjectView(R.id.img_guide)
    ImageView imgGuide;
    @InjectView(R.id.txt_guide)
    TextView txtGuide;
    @InjectView(R.id.img_art)
    ImageView imgArt;
    @InjectView(R.id.txt_art)
    TextView txtArt;
    @InjectView(R.id.img_collect)
    ImageView imgCollect;
    @InjectView(R.id.txt_collect)
    TextView txtCollect;
    @InjectView(R.id.img_share)
    ImageView imgShare;
    @InjectView(R.id.txt_share)
    TextView txtShare;
    @InjectView(R.id.img_tx)
    CircleImageView imgTx;
    @InjectView(R.id.main_download)
    AutoLinearLayout mainDownload;
    @InjectView(R.id.main_article)
    AutoLinearLayout mainArticle;
    @InjectView(R.id.main_collect)
    AutoLinearLayout mainCollect;
    @InjectView(R.id.main_share)
    AutoLinearLayout mainShare;
    @InjectView(R.id.ll_media_bottom)
    AutoLinearLayout llMediaBottom;

    /**
     * Index of currentItem in playList. Previous, next, the completion receiver and
     * onServiceConnected overwrite it with the service's own position.
     */
    private int playPosition;
    /**
     * True only when the screen was opened with a bundle item. It tells onServiceConnected to push
     * the new one-item list to the service instead of adopting whatever the service already holds.
     */
    private boolean playFromBundle;
    private List<Mp3ActivityEntry.ContentListBean> playList;
    private Mp3ActivityEntry.ContentListBean currentItem;
    private MusicCompletionReceiver completionReceiver;
    /**
     * Both stay null until onServiceConnected runs. Code that uses mediaPlayer checks
     * playbackController first, and mediaPlayer is assigned right after it.
     */
    protected PlayerControl playbackController;
    protected PlayerConnection playerConnection;
    protected MediaPlayer mediaPlayer;


    /**
     * Created during construction on the main thread, so messages run on the main looper. The
     * timer thread posts here because views may only be changed on that thread. what 0 means
     * playing and not being dragged; any other value resets the icon to play.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                updateProgress();
            } else {
                updatePlayIcon(false);
            }
        }
    };
    private DownloadListener downloadListener;
    private DownloadTask downloadTask;
    /**
     * Only the first entry is checked before asking, but both are requested together.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_media_player);
        // inject must run before initPlayer, which sets the seek bar listener and play icon on
        // injected views. loadIntentData then calls showSong, which also writes to views.
        ButterKnife.inject(this);
        initPlayer();
        loadIntentData();
    }

    /**
     * Opens the three stores, binds the service and registers the completion receiver. The binding
     * result arrives later in PlayerConnection, so nothing here can use playbackController yet;
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    private void initPlayer() {
        playFromBundle = false;
        playlistStore = new PlayingRecordDao(this);
        playHistoryStore = new AllPlayRecordDao(this);
        downloadStore = new Mp3DownloadDao(this);
        seekBar.setOnSeekBarChangeListener(this);
        updatePlayIcon(false);
        // The null check keeps a second binding from being made.
        if (playerConnection == null) {
            playerConnection = new PlayerConnection();
            Intent intent = new Intent(this, MusicPlayerService.class);
            bindService(intent, playerConnection, Context.BIND_AUTO_CREATE);
        }
        completionReceiver = new MusicCompletionReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("mp3_play_complete");
        // Only this app's own broadcasts reach the receiver, as in the service.
        MusicPlayerService.registerOwnReceiver(this, completionReceiver, filter);
    }

    /**
     * There are two ways in. A bundle carrying "data" becomes a one-item playlist and sets
     * playFromBundle, so onServiceConnected hands that list to the service. With no bundle, the
     * saved playlist and the index under "MP3_PLAY_POSITION" are restored. A bundle without "data",
     * or a saved index past the saved playlist, leaves currentItem null, and nothing is shown.
     */
    private void loadIntentData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            BannerMp3Entry.ContentBean item = (BannerMp3Entry.ContentBean) bundle.getSerializable("data");
            if (item != null) {
                //从推荐内容进入播放器
                playList = toPlaylist(item);
                playPosition = 0;
                playFromBundle = true;
                currentItem = playList.get(playPosition);
            }
        } else {
            playFromBundle = false;
            //查询到所有的播放列表位置
            playList = playlistStore.getAll();
            playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
            currentItem = playPosition < playList.size() ? playList.get(playPosition) : null;
            if (currentItem != null) {
                if (playPosition < playList.size()) {
                    currentItem = playList.get(playPosition);
                }
            }
        }
        if (currentItem != null) {
            showSong(currentItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot be scheduled again. onPause therefore drops it, and each resume
        // builds a new Timer and task.
        if (timer == null) {
            timer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the timer thread every 300 ms, starting at once. While the user
                    // holds the seek bar, message 1 is sent instead, so the thumb is not pulled
                    // back to the playing position; during a drag the icon shows play.
                    if (playbackController != null && playbackController.isPrepared()
                            && mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                        handler.sendEmptyMessage(0);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            };
            timer.schedule(progressTask, 0, 300);
        }
    }


    /**
     * 显示歌曲详情
     */
    private void showSong(Mp3ActivityEntry.ContentListBean item) {
        // Sets the starting progress shown from the play history, not the player's real position,
        // which the timer overwrites once playback runs.
        if (item != null) {
            String seekTo = "0";
            //根据歌曲的url去数据库里查当前歌曲的信息
            List<Mp3ActivityEntry.ContentListBean> matches = playHistoryStore.findByAudioUrl(item.getAudio_url());
            if (matches.size() > 0) {
                Mp3ActivityEntry.ContentListBean history = matches.get(0);

                seekTo = history.getSeekTo();
                if (seekTo == null) {
                    seekTo = "0";
                } else {
                    // A saved position equal to the track length means the track was heard to the
                    // end, so display restarts at 0. For example, audio_time 240 with seekTo "240"
                    // shows 0, while "120" shows 120.
                    if (Integer.parseInt(seekTo) == history.getAudio_time()) {
                        seekTo = "0";
                    }
                }
            }
            //刷新收藏数目
            refreshCollectTotal(currentItem.getContent_id() + "");
            tvSingName.setText(item.getTitle());
            // The values passed to TimeUtils.formatDuration here are seconds.
            // CommonUtils.formatDuration elsewhere receives milliseconds from the MediaPlayer.
            tvProgress.setText(TimeUtils.formatDuration(Integer.parseInt(seekTo)));
            seekBar.setProgress(Integer.parseInt(seekTo));
            //时长
            tvDuration.setText(TimeUtils.formatDuration(item.getAudio_time()));
            // An audio_time of 0 leaves the previous max in place instead of giving the bar zero
            // length.
            if (item.getAudio_time() != 0) {
                seekBar.setMax(item.getAudio_time());
            }
            //更新封面
            GlideHelper.with(this).load(item.getCover_pic_url()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTx);
            //更新右上角播放名称
            tvSectionName.setText(item.getSection_name());
            //获取当前收藏状态
            loadContentInfo();
            //是否下载过了
            boolean isDownloaded = false;
            //先从任务管理器中查找
            for (Progress progress : DownloadManager.getInstance().getFinished()) {
                if (progress.url.equals(currentItem.getAudio_url())) {
                    //是否本地存在
                    isDownloaded = new File(PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(currentItem.getAudio_url())).exists();
                    break;
                }
            }
            if (isDownloaded) {
                imgGuide.setImageResource(R.drawable.school_downloaded_player);
                txtGuide.setText("已下载");
            } else {
                //更新底部下载按钮
                imgGuide.setImageResource(R.drawable.school_download_list);
                txtGuide.setText("下载");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both the timer and its task are cancelled, so no message is posted while the screen is
        // paused.
        if (timer != null && progressTask != null) {
            timer.cancel();
            progressTask.cancel();
            timer = null;
            progressTask = null;
        }
    }

    @OnClick({R.id.close, R.id.img_play, R.id.img_last, R.id.img_next, R.id.img_go, R.id.img_back, R.id.ll_list, R.id.main_download, R.id.main_article, R.id.main_collect, R.id.main_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                overridePendingTransition(R.anim.close_yno, R.anim.close_yout);
                break;
            case R.id.ll_list:
                startActivity(new Intent(this, MediaPlayerListActivity.class));
                break;
            case R.id.img_play:
                togglePlay();
                break;
            case R.id.img_last:
                // The service picks the new track and the screen reads its index back, redrawing
                // only if it changed. playList must match the list the service holds, or the
                // lookup shows the wrong entry.
                if (playbackController != null) {
                    playbackController.playPrevious();
                    int newPlayPosition = playbackController.getPlaylistPosition();
                    if (playPosition != newPlayPosition) {
                        playPosition = newPlayPosition;
                        currentItem = playList.get(playPosition);
                        showSong(currentItem);
                    }
                }
                break;
            case R.id.img_next:
                if (playbackController != null) {
                    playbackController.playNext();
                    int newPlayPosition = playbackController.getPlaylistPosition();
                    if (playPosition != newPlayPosition) {
                        playPosition = newPlayPosition;
                        currentItem = playList.get(playPosition);
                        showSong(currentItem);
                    }
                }
                break;
            case R.id.img_go:
                if (playbackController != null && playbackController.isPrepared()) {
                    // Seek bar progress is in seconds and the player in milliseconds. If 15 s
                    // forward would pass the end, playback jumps to 0 and the icon shows play:
                    // progress 290 on a 300000 ms track gives 305000 > 300000. Otherwise, at
                    // position 100000 the bar moves to 115 and the player seeks to 115000.
                    if (seekBar.getProgress() * 1000 + 15000 > mediaPlayer.getDuration()) {
                        seekBar.setProgress(0);
                        mediaPlayer.seekTo(0);
                        tvProgress.setText(CommonUtils.formatDuration(0));
                        updatePlayIcon(false);
                    } else {
                        seekBar.setProgress((mediaPlayer.getCurrentPosition() + 15000) / 1000);
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() + 15000);
                        tvProgress.setText(CommonUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                    }
                }
                break;
            case R.id.img_back:
                if (playbackController != null && playbackController.isPrepared()) {
                    // Positions of 15 s or less go back to 0 instead of below it; for example,
                    // 9000 ms seeks to 0.
                    if (mediaPlayer.getCurrentPosition() > 15000) {
                        mediaPlayer.seekTo(mediaPlayer.getCurrentPosition() - 15000);
                        seekBar.setProgress((mediaPlayer.getCurrentPosition() - 15000) / 1000);
                        tvProgress.setText(CommonUtils.formatDuration(mediaPlayer.getCurrentPosition()));
                    } else {
                        seekBar.setProgress(0);
                        mediaPlayer.seekTo(0);
                        tvProgress.setText(CommonUtils.formatDuration(0));
                    }
                }
                break;
            case R.id.main_article:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", currentItem.getContent_url());
                startActivity(intent);
                break;
            case R.id.main_collect:
                String toCollectContentId = currentItem.getContent_id() + "";
                // collect_status 1 means collected, as set by loadContentInfo or the last
                // successful collect request, so a tap sends the opposite request.
                if (currentItem.getCollect_status() == 1) {
                    cancelCollect(toCollectContentId);
                } else {
                    collect(toCollectContentId);
                }
                break;
            case R.id.main_share:
                ShareEntry shareEntry = new ShareEntry();
                shareEntry.setShareTitle(currentItem.getTitle());
                shareEntry.setShareContent(currentItem.getSummary());
                shareEntry.setImgUrl(currentItem.getCover_pic_url());
                shareEntry.setShareUrl(currentItem.getContent_url());
                shareEntry.setContentId(currentItem.getContent_id());
                FragmentManager fm = getSupportFragmentManager();
                ShareFrag shareFrag = new ShareFrag();
                shareFrag.show(fm, null);
                shareFrag.setData(shareEntry, 1);
                break;
            case R.id.main_download:
                // Downloads only with storage permission. Without it, the flow continues in
                // onRequestPermissionsResult.
                checkDownloadPermission();
                break;
        }
    }

    /**
     * 切换播放状态，暂停和执行
     */
    private void togglePlay() {
        // When the service is not playing, the whole playlist and index are handed to it. When it
        // is playing, pause and resume act on the MediaPlayer directly. Before the binding arrives
        // a tap does nothing.
        if (currentItem.getAudio_url() != null && playbackController != null) {
            // An unprepared service gets the whole list and index. The icon stays on play until
            // the timer sees a playing player and switches it.
            if (!playbackController.isPrepared()) {
                updatePlayIcon(false);
                playbackController.setPlaylist(playList, playPosition);
            } else {
                if (mediaPlayer.isPlaying()) {
                    updatePlayIcon(false);
                    mediaPlayer.pause();
                    //更新数据库播放进度
                    currentItem.setSeekTo(mediaPlayer.getCurrentPosition() / 1000 + "");
                    playHistoryStore.save(currentItem);
                } else {
                    updatePlayIcon(true);
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 刷新播放数据、进度
     */
    private void updateProgress() {
        //总时长
        tvDuration.setText(CommonUtils.formatDuration(mediaPlayer.getDuration()));
        tvProgress.setText(CommonUtils.formatDuration(mediaPlayer.getCurrentPosition()));
        //设置当前进度
        seekBar.setProgress(mediaPlayer.getCurrentPosition() / 1000);
        //设置最大进度
        seekBar.setMax(mediaPlayer.getDuration() / 1000);
        //缓冲进度
        int bufferPercent = mediaPlayer.getDuration() * playbackController.getBufferPercent() / 1000 / 100;
        seekBar.setSecondaryProgress(bufferPercent);

        updatePlayIcon(true);
    }

    /**
     * 更新播放按钮图标
     */
    private void updatePlayIcon(boolean isPlaying) {
        imgPlay.setImageResource(isPlaying ? R.drawable.school_suspended_player : R.drawable.school_play_player);
    }

    //取消收藏
    private void cancelCollect(String contentId) {
        // On code 1, the local status, icon and count follow the server. Any other code only shows
        // the server message, and network failures are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        ApiClient.getInstance().postRequest(this, "artcollect/unCollect", map, new RequestCallback() {
            @Override
            public void success(String data) {
                CollectTotalNumEntry collectTotalNumEntry = ApiClient.getInstance().parseResult(MediaPlayerActivity.this, data, CollectTotalNumEntry.class);
                if (collectTotalNumEntry.getCode() == 1) {
                    playbackController.getPlaylistPosition();
                    currentItem.setCollect_status(0);
                    //取消收藏
                    imgCollect.setImageResource(R.drawable.school_collect_player);
                    //刷新取消收藏后的收藏数量
                    refreshCollectTotal(contentId);
                    ToastUtils.showToast(collectTotalNumEntry.getMsg());
                } else {
                    ToastUtils.showToast(collectTotalNumEntry.getMsg());
                }
            }

            @Override
            public void failed(String message) {
            }
        });
    }

    private void collect(String contentId) {
        // Mirrors cancelCollect: on code 1 it marks currentItem collected, switches the icon and
        // refreshes the count.
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        ApiClient.getInstance().postRequest(this, "artcollect/collect", map, new RequestCallback() {
            @Override
            public void success(String data) {
                CollectTotalNumEntry collectTotalNumEntry = ApiClient.getInstance().parseResult(MediaPlayerActivity.this, data, CollectTotalNumEntry.class);
                if (collectTotalNumEntry.getCode() == 1) {
                    currentItem.setCollect_status(1);
                    imgCollect.setImageResource(R.drawable.school_collected_player);
                    //刷新收藏后的收藏数目
                    refreshCollectTotal(contentId);
                    ToastUtils.showToast(collectTotalNumEntry.getMsg());
                } else {
                    ToastUtils.showToast(collectTotalNumEntry.getMsg());
                }
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    //刷新收藏总数
    private void refreshCollectTotal(String contentId) {
        // Writes the server's total into txtCollect. showSong calls it for each track shown, and
        // both collect requests call it after success.
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        ApiClient.getInstance().postRequest(this, "artcollect/getCollectTotal", map, new RequestCallback() {
            @Override
            public void success(String data) {
                CollectTotalNumEntry collectTotalNumEntry = ApiClient.getInstance().parseResult(MediaPlayerActivity.this, data, CollectTotalNumEntry.class);
                if (collectTotalNumEntry.getCode() == 1) {
                    txtCollect.setText(collectTotalNumEntry.getTotal() + "");
                } else {
                    ToastUtils.showToast(collectTotalNumEntry.getMsg());
                }
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    /**
     * 刷新当前内容信息，主要是更新收藏状态
     */
    private void loadContentInfo() {
        // Copies collect_status from the server into currentItem, which decides what main_collect
        // sends next. Until the response arrives, the previous value stands.
        Map<String, String> map = new HashMap<>();
        map.put("content_id", currentItem.getContent_id() + "");
        ApiClient.getInstance().postRequest(this, "content/getContentInfo", map, new RequestCallback() {
            @Override
            public void success(String data) {
                BannerMp3Entry contentEntry = ApiClient.getInstance().parseResult(MediaPlayerActivity.this, data, BannerMp3Entry.class);
                if (contentEntry.getCode() == 1) {
                    BannerMp3Entry.ContentBean content = contentEntry.getContent();
                    if (content != null) {
                        if (content.getCollect_status() == 1) {
                            imgCollect.setImageResource(R.drawable.school_collected_player);
                        } else {
                            imgCollect.setImageResource(R.drawable.school_collect_player);
                        }
                        currentItem.setCollect_status(content.getCollect_status());
                    } else {
                        ToastUtils.showToast("没有此音频信息");
                    }
                }
            }

            @Override
            public void failed(String message) {

            }
        });
    }

    /**
     * 转换数据类型
     */
    private List<Mp3ActivityEntry.ContentListBean> toPlaylist(BannerMp3Entry.ContentBean item) {
        // Copies the bundle item's fields into the item type the service and stores use. The
        // result always holds exactly one track.
        List<Mp3ActivityEntry.ContentListBean> playlist = new ArrayList<>();
        Mp3ActivityEntry.ContentListBean track = new Mp3ActivityEntry.ContentListBean();
        track.setAudio_url(item.getAudio_url());
        track.setSection_name(item.getSection_name());
        track.setAudio_time(item.getAudio_time());
        track.setAudio_size(item.getAudio_size());
        track.setCollect_status(item.getCollect_status());
        track.setCover_pic_url(item.getCover_pic_url());
        track.setTitle(item.getTitle());
        track.setCollect_status(item.getCollect_status());
        track.setContent_id(item.getContent_id());
        track.setSummary(item.getSummary());
        track.setContent_url(item.getContent_url());
        playlist.add(track);
        return playlist;
    }

    private void startDownload() {
        //先从任务管理器中查找
        for (Progress progress : DownloadManager.getInstance().getFinished()) {
            // Records for other URLs are skipped. A finished record whose file is gone falls
            // through, and the track is queued again.
            if (!currentItem.getAudio_url().equals(progress.url)) {
                continue;
            }
            //是否本地存在
            String filePath = PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(currentItem.getAudio_url());
            if (new File(filePath).exists()) {
                ToastUtils.showToast("该音频已经下载，请去我的下载查看");
                return;
            }
        }
        ToastUtils.showToast("已加入下载队列");
        // downloadStore is normally opened in initPlayer; this recreates it only if it is missing.
        if (downloadStore == null) {
            downloadStore = new Mp3DownloadDao(this);
        }
        //保存到下载记录数据表中
        downloadStore.save(currentItem);
        // onFinished switches the bottom button to the downloaded state. downloadListener is kept
        // so onDestroy can pass it back to downloadTask.unRegister.
        downloadListener = new DownloadProgressListener(currentItem.getAudio_url(), new ProgressCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinished() {
                imgGuide.setImageResource(R.drawable.school_downloaded_player);
                txtGuide.setText("已下载");
            }
        });
        GetRequest<File> request = OkGo.get(currentItem.getAudio_url());
        // The task is keyed by the audio URL, and the file name comes from the same URL. save
        // stores the task before register attaches the listener, and start begins the transfer.
        downloadTask = OkDownload.request(currentItem.getAudio_url(), request)
                .folder(PrefUtils.DOWNLOAD_DIR)
                .fileName(CommonUtils.getFileName(currentItem.getAudio_url()))
                .save()
                .register(downloadListener);
        downloadTask.start();
    }

    private void checkDownloadPermission() {
        //请求Sdcard读写权限。android6.0以上要求
        int permission = ContextCompat.checkSelfPermission(this, permissions[0]);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //请求权限
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            //已经有权限直接下载
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // Only the first result decides. A denied request, or an empty result array, shows the
            // permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                ToastUtils.showToast("下载音频需要权限");
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        tvProgress.setText(TimeUtils.formatDuration(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (playbackController != null) {
            if (mediaPlayer != null && playbackController.isPrepared()) {
                playbackController.seekTo(seekBar.getProgress() * 1000);
                if (seekBar.getProgress() * 1000 == mediaPlayer.getDuration()) {
                    mediaPlayer.stop();
                    playbackController.playNext();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same closing animation as the close button.
        finish();
        overridePendingTransition(R.anim.close_yno, R.anim.close_yout);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (playerConnection != null) {
            unbindService(playerConnection);
        }
        if (downloadTask != null) {
            downloadTask.unRegister(downloadListener);
        }
        if (completionReceiver != null) {
            unregisterReceiver(completionReceiver);
        }
        super.onDestroy();
    }

    public class PlayerConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is cast straight to PlayerControl; a binder of another type would throw
            // ClassCastException here.
            playbackController = (PlayerControl) service;
            mediaPlayer = playbackController.getPlayer();
            if (playbackController != null) {
                // With a bundle item, the one-item list replaces the service's playlist and
                // becomes the stored playlist and index, so a later open without a bundle restores
                // this track. Without one, a prepared service is adopted by reloading the stored
                // list and index; nothing is redrawn here.
                if (playFromBundle) {
                    playbackController.setPlaylist(playList, playPosition);
                    PrefUtils.putBoolean("PLAYER_OPEN", true);
                    playlistStore.saveAll(playList);
                    PrefUtils.putInt("MP3_PLAY_POSITION", playPosition);
                    updatePlayIcon(true);
                } else {
                    //上次是否在播放
                    if (playbackController.isPrepared()) {
                        //获取记录、播放位置
                        playList = playlistStore.getAll();
                        playPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
                        if (playPosition < playList.size()) {
                            currentItem = playList.get(playPosition);
                        }
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    public class MusicCompletionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "mp3_play_complete":
                    int position = intent.getIntExtra("playPos", 0);
                    if (playPosition == position) {
                        updatePlayIcon(false);
                    } else {
                        playPosition = position;
                        currentItem = playList.get(playPosition);
                        showSong(currentItem);
                    }
                    break;
                case "update_state":
                    break;
            }
        }
    }
}
