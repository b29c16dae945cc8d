/*
 * Runs the app's main screen: a bottom bar of guide buttons switches three fragments (exam,
 * school, mine) inside main_content, a fourth button opens a shop activity, and a bottom media
 * player view shows the current audio. onCreate starts the music service, shows or hides the
 * player based on the stored playlist, and asks the server about app updates and the user's VIP
 * status. It then builds the fragments and shows index 0. Audio screens call playListItem and then
 * showPlayer to resume or start a track, with per-track progress kept in progressStore. A sticky
 * EventBus event, delivered when onResume registers, queues the mine tab, and onResume then
 * selects it.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.AppUpdateEntry;
import cn.alvorix.serveartlets.model.MessageEvent;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.fragment.ExamFragment;
import cn.alvorix.serveartlets.ui.fragment.MineFragment;
import cn.alvorix.serveartlets.ui.fragment.SchoolFragment;
import cn.alvorix.serveartlets.ui.listener.ActionListener;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.AppUpdateDialog;
import cn.alvorix.serveartlets.ui.views.MainGuideView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.maning.updatelibrary.InstallUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMusicActivity {
    @InjectView(R.id.main_content)
    FrameLayout mainContent;
    @InjectView(R.id.btn_exam)
    MainGuideView btnExam;
    @InjectView(R.id.btn_school)
    MainGuideView btnSchool;
    @InjectView(R.id.btn_shop)
    MainGuideView btnShop;
    @InjectView(R.id.btn_mine)
    MainGuideView btnMine;
    @InjectView(R.id.playerView)
    MediaPlayBottomView playerView;
    @InjectView(R.id.main)
    RelativeLayout main;

    /**
     * Index order matches tags and the tab indices 0 to 2 used by selectTab; the shop button has
     * no fragment here.
     */
    private List<Fragment> fragments;
    /**
     * Starts at 0, so the first selectTab(0) has the same fragment as both source and target.
     */
    private int currentIndex;
    /**
     * Used as FragmentManager tags when fragments are added, and to find them again after the
     * activity is recreated.
     */
    private String[] tags = new String[]{"exam", "school", "mine"};//fragment的tag
    private MainGuideView selectedGuide;

    private AppUpdateDialog updateDialog;//应用更新提示框
    private ActionListener refresher;

    /**
     * Set by onMessageEvent and read and cleared in onResume.
     */
    private int pendingTab = -1;//待选中的Tab索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        ButterKnife.inject(this);

        /*开启播放Service*/
        startMusicService();

        // The player bar and the PLAYER_OPEN preference are both driven by whether the playlist
        // store holds any record.
        updatePlayerVisibility();

        // Asynchronous; the update dialog is only created when the server answers.
        checkAppVersion();

        bindBottomView(playerView);

        // Must run before initFragments, because selectTab calls selectGuide, which dereferences
        // selectedGuide.
        initTabs();

        loadUserInfo();

        initFragments(savedInstanceState);
    }

    /*开启播放Service*/

    private void startMusicService() {
        startService(new Intent(this, MusicPlayerService.class));
    }

    private void updatePlayerVisibility() {
        if (playlistStore.getAll().size() > 0) {
            PrefUtils.putBoolean("PLAYER_OPEN", true);
            playerView.setVisible(true);
        } else {

            PrefUtils.putBoolean("PLAYER_OPEN", false);
            playerView.setVisible(false);

        }
    }

    private void checkAppVersion() {
        Map<String, String> map = new HashMap<>();
        // Request body: a device type and the hard-coded app version the server compares against.
        map.put("dtype", "1");
        //应用版本
        map.put("version", "1.1.0");
        ApiClient.getInstance().postRequest(this, "artserver/checkVersion", map, new RequestCallback() {
            @Override
            public void success(String data) {
                final AppUpdateEntry update = ApiClient.getInstance().parseResult(MainActivity.this, data, AppUpdateEntry.class);
                // The dialog is only created for code "1"; its button starts the download of the
                // returned URL.
                if (update.getCode().equals("1")) {
                    updateDialog = new AppUpdateDialog(MainActivity.this, update.getUpdate_flag(), update.getUpdate_desc(), new AppUpdateDialog.UpdateAppListener() {
                        @Override
                        public void appUpdate() {
                            downloadUpdate(update.getDownload_url());
                        }
                    });
                }
            }

            @Override
            public void failed(String msg) {

            }
        });
    }

    private void downloadUpdate(String url) {
        InstallUtils updateManager = new InstallUtils(
                MainActivity.this,//上下文
                url,//下载的地址
                "示例应用",
                new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {//下载开始
                        // Every callback checks for the dialog because it is only assigned when
                        // the version check succeeded.
                        if (updateDialog != null) {
                            updateDialog.setBtnEnable(false);
                        }
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        if (updateDialog != null) {
                            // Multiplies before dividing so integer division keeps the percentage,
                            // e.g. current 2500 of total 10000 gives 250000 / 10000 = 25.
                            long result = 100 * current / total;
                            updateDialog.setBtnText("正在下载：" + (int) result + "%");
                        }
                    }

                    @Override
                    public void onComplete(String path) {//下载完成,path：下载文件保存的路径
                        if (updateDialog != null) {
                            updateDialog.setBtnEnable(true);
                            updateDialog.setBtnText("立即更新");
                        }

                        // Passes the file provider authority so the package installer can read the
                        // downloaded file.
                        InstallUtils.installAPK(MainActivity.this, path, "com.alvorix.fileprovider", new InstallUtils.InstallCallBack() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFail(Exception e) {
                                ToastUtils.showToast("安装失败:" + e.toString());
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {//下载失败
                        ToastUtils.showToast("下载失败：" + e.getMessage());
                    }
                });
        updateManager.downloadAPK();
    }

    private void initFragments(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        // onSaveInstanceState saves no fragments, so a saved state alone does not mean they are back
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(tags[0]) != null) {//被回收过
            //根据tag来FindFragmentByTag
            for (int i = 0; i < tags.length; i++) {
                // Rebuilds the list in tag order, so indices still match the tabs and the guide
                // buttons.
                fragments.add(getSupportFragmentManager().findFragmentByTag(tags[i]));
            }
        } else {//普通初始化
            fragments.add(new ExamFragment());
            fragments.add(new SchoolFragment());
            fragments.add(new MineFragment());
        }

        // Adds and shows the exam fragment on a fresh start, or shows it among the restored ones.
        selectTab(0);
        // Cast is only valid because index 0 is always an ExamFragment; it receives play state
        // changes through onPlayStateChanged.
        refresher = (ExamFragment) fragments.get(0);
    }

    private void initTabs() {
        //首先将index为0的MainGuideView设置为选中
        btnExam.setBtnSelect(true);
        selectedGuide = btnExam;
    }

    @OnClick({R.id.btn_exam, R.id.btn_school, R.id.btn_shop, R.id.btn_mine})
    public void onViewClicked(View view) {
        // Exam, school and mine switch fragments; shop starts a separate activity with a URL extra
        // and a fade transition, leaving the current tab unchanged.
        switch (view.getId()) {
            case R.id.btn_exam:
                selectTab(0);
                break;
            case R.id.btn_school:
                selectTab(1);
                break;
            case R.id.btn_shop:
                Intent intent = new Intent(MainActivity.this, ShopActivity.class);
                intent.putExtra("url","https://shop.example/store");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                break;
            case R.id.btn_mine:
                selectTab(2);
                break;
        }
    }

    /**
     * Any index outside 0 to 2 makes fragments.get throw, so only the three tab indices may be
     * passed.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                selectGuide(btnExam);
                break;
            case 1:
                selectGuide(btnSchool);
                break;
            case 2:
                selectGuide(btnMine);
                break;
        }

        Fragment to = fragments.get(index);
        Fragment from = fragments.get(currentIndex);

        // An already added target is switched to in one transaction; e.g. going from 2 back to 0
        // hides mine and shows exam.
        if (to != null && to.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .hide(from)
                    .show(to)
                    .commit();
        } else if (to != null) {
            // First visit to a tab: the fragment is added under its tag, e.g. switching 0 to 2
            // adds it as "mine" and then hides exam in a second transaction.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_content, to, tags[index])
                    .commit();

            if (from.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(from)
                        .commit();
            }
        }
        // Recorded after the transactions so the next call knows which fragment to hide.
        currentIndex = index;
    }

    private void selectGuide(MainGuideView view) {
        // Re-selecting the current button is a no-op, so it is not deselected.
        if (view != selectedGuide) {
            view.setBtnSelect(true);
            selectedGuide.setBtnSelect(false);
            selectedGuide = view;
        }
    }

    //订阅事件
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(MessageEvent event) {
        // Queues the mine tab instead of switching now, and removes the sticky event so the next
        // registration in onResume does not deliver it again.
        if (event.message.equals("myEvent")) {
            pendingTab = 2;
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        //不调用父类方法，不保存Fragment状态
    }

    //MP3或音频操作

    //点击音频播放或续播。当返回true时，表示续播，可以不重新加载播放路径。点击新选中的音频时，表示新播放
    public boolean playListItem(List<Mp3ActivityEntry.ContentListBean> datas, int position) {
        //加载所有的播放实体
        List<Mp3ActivityEntry.ContentListBean> playlist = playlistStore.getAll();
        //获取保存的播放位置
        int savedPosition = PrefUtils.getInt("MP3_PLAY_POSITION");
        //如果savedPosition大于当前集合的数量，代表不是续播
        if (savedPosition < playlist.size()) {
            // Returns true only when the saved track matches the chosen one by URL and title and
            // the player is prepared; the caller can then skip reloading. Otherwise it stores
            // progress and returns false so a new play starts.
            Mp3ActivityEntry.ContentListBean savedTrack = playlist.get(savedPosition);
            //判断是否是同一音乐
            if (playerBinder != null && playerBinder.isPrepared() && savedTrack.getAudio_url().equals(datas.get(position).getAudio_url()) && savedTrack.getTitle().equals(datas.get(position).getTitle()) && mediaPlayer != null) {
                // Resumes only a paused track; a track that is already playing is left alone, but
                // the result is still true.
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                    playerView.setVisible(true);
                    PrefUtils.putBoolean("PLAYER_OPEN", true);
                }
                return true;
            } else {
                // Saves where the previous track stopped. An existing record gets the player bar's
                // progress unless its seekTo equals audio_time, meaning it was finished. Without a
                // record the track is stored as new.
                List<Mp3ActivityEntry.ContentListBean> progressEntries = progressStore.findByAudioUrl(savedTrack.getAudio_url());
                if (progressEntries.size() > 0) {
                    //保存播放进度
                    Mp3ActivityEntry.ContentListBean progressEntry = progressEntries.get(0);
                    if (progressEntry.getSeekTo() != null) {
                        // seekTo is kept as a string, so it must be numeric here or parseInt
                        // throws.
                        if (Integer.parseInt(progressEntry.getSeekTo()) != progressEntry.getAudio_time()) {
                            //不等于的情况下更新进度
                            progressEntry.setSeekTo(playerView.getProgress() + "");
                            progressStore.save(progressEntry);
                        }
                    } else {
                        progressEntry.setSeekTo(playerView.getProgress() + "");
                        progressStore.save(progressEntry);
                    }
                } else {
                    progressStore.save(savedTrack);
                }
            }
        } else {
            // With no valid saved position there is no previous track, so the chosen item is
            // recorded instead.
            Mp3ActivityEntry.ContentListBean data = datas.get(position);
            progressStore.save(data);
        }
        return false;
    }

    //更新整个播放

    /**
     * 播放器
     */
    public void showPlayer(Mp3ActivityEntry.ContentListBean bean) {
        // The start point is the stored seekTo unless it equals the duration. E.g. seekTo "45" of
        // 300 starts at 45, and "300" of 300 restarts at 0.
        if (bean != null) {
            String seekTo = null;
            List<Mp3ActivityEntry.ContentListBean> progressEntries = progressStore.findByAudioUrl(bean.getAudio_url());
            if (progressEntries.size() > 0) {
                //读取播放进度
                Mp3ActivityEntry.ContentListBean progressEntry = progressEntries.get(0);
                if (progressEntry.getSeekTo() != null) {
                    if (Integer.parseInt(progressEntry.getSeekTo()) != progressEntry.getAudio_time()) {
                        //未播放完时使用保存的进度
                        seekTo = progressEntry.getSeekTo();
                    } else {
                        seekTo = "0";
                    }
                } else {
                    seekTo = "0";
                }
            } else {
                seekTo = "0";
            }
            PrefUtils.putBoolean("PLAYER_OPEN", true);
            playerView.setImgToggle(true);
            playerView.setVisible(true);
            playerView.setSingName(bean.getTitle());
            // The progress label and the bar both start from the same seekTo value.
            playerView.setTvProgress(TimeUtils.formatDuration(Integer.parseInt(seekTo)));
            playerView.setProgress(Integer.parseInt(seekTo));
            playerView.setTvTotalTime(TimeUtils.formatDuration(bean.getAudio_time()));

            // A duration of 0 leaves the bar's previous maximum in place.
            if (bean.getAudio_time() != 0) {
                playerView.setProgressMax(bean.getAudio_time());
            }
        } else {
            // A null track only hides the bar; the PLAYER_OPEN preference is left as it was.
            playerView.setVisible(false);
        }
    }

    /**
     * 获取播放列表记录数据库
     */
    public PlayingRecordDao getPlaylistStore() {
        return playlistStore;
    }

    @Override
    protected void onPlayStateChanged() {
        // Forwards play state changes to the exam fragment set in initFragments.
        refresher.onAction();
    }

    public AllPlayRecordDao getProgressStore() {
        return progressStore;
    }

    //获取用户信息并保存VIP状态
    public void loadUserInfo() {
        // Sends no parameters; the result only sets the vip_state preference.
        ApiClient.getInstance().postRequest(this, "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String data) {
                MineInfoEntry userInfoEntry = ApiClient.getInstance().parseResult(MainActivity.this, data, MineInfoEntry.class);
                if (userInfoEntry != null) {
                    // Code 1 sets VIP when either the svip or the vip flag is 1. Any other code
                    // leaves the stored value unchanged, while a null result or a failed request
                    // clears it.
                    if (userInfoEntry.getCode() == 1) {
                        if (userInfoEntry.getUserinfo().getIs_svip() == 1 || userInfoEntry.getUserinfo().getIs_vip() == 1) {
                            PrefUtils.putBoolean("vip_state", true);
                        } else {
                            PrefUtils.putBoolean("vip_state", false);
                        }
                    }
                } else {
                    PrefUtils.putBoolean("vip_state", false);
                }
            }

            @Override
            public void failed(String msg) {
                PrefUtils.putBoolean("vip_state", false);
            }
        });
    }


    //onResume和onPause

    //MainActivity恢复时的监听接口
    public interface OnResumeListener {
        void onMainResume();
    }

    /**
     * Holds one listener; each call to the setter replaces the previous one.
     */
    public OnResumeListener onResumeListener;

    public void setOnResumeListener(OnResumeListener onResumeListener) {
        this.onResumeListener = onResumeListener;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering on the main thread delivers a waiting sticky event right away, so pendingTab
        // is already set by the check below.
        EventBus.getDefault().register(this);

        // Skips the switch when the queued tab is already showing, and clears the queue either
        // way.
        if (pendingTab != -1 && pendingTab != currentIndex) {
            selectTab(pendingTab);
        }
        pendingTab = -1;

        //通知监听者界面已恢复
        if (onResumeListener != null) {
            onResumeListener.onMainResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While unregistered, a sticky event stays stored until the next onResume registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
