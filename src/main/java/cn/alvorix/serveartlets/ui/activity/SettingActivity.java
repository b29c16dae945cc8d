/*
 * Settings screen that lists six fixed menu entries and acts on a tap by its position. Position 0
 * checks notification permission, 1 and 3 open web pages, 2 clears the image disk cache, 5 asks to
 * confirm and then logs out, and 4, the version label, has no action. Cache clearing and logout
 * run on worker threads and report back through handler with what codes 0 and 1, so toasts and
 * navigation happen on the main thread. Logout removes the saved token and phone, resets the VIP
 * flag, stops the music service, deletes downloaded files, clears three record stores, and then
 * opens the login screen in a new task.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.app.MyApp;
import cn.alvorix.serveartlets.ui.adapter.SettingAdapter;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.DialogCallView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.NotificationUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SettingActivity extends BaseActivity {
    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Three record stores opened in onCreate and cleared during logout.
     */
    private PlayingRecordDao playlistStore;
    private AllPlayRecordDao progressStore;
    private Mp3DownloadDao downloadStore;
    /**
     * Each entry's index is the case number in the click handler, so reordering entries changes
     * which action a tap runs.
     */
    private String[] menuItems = new String[]{"消息推送", "联系我们", "清除缓存", "服务条款", "版本号(V1.1.0)", "退出"};
    private List<String> menuList;
    private SettingAdapter settingAdapter;
    /**
     * Created when logout is confirmed; handler case 1 dismisses it only if it is showing.
     */
    private MyDialog logoutDialog;
    /**
     * Case 0 confirms the cache clear. Case 1 starts LoginActivity with NEW_TASK and CLEAR_TASK,
     * which drops the existing activities in the task so Back cannot return to settings after
     * logout.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    ToastUtils.showToast("缓存清理成功");
                    break;
                case 1:
                    if (logoutDialog != null && logoutDialog.isShowing()) {
                        logoutDialog.dismiss();
                    }
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.inject(this);
        playlistStore = new PlayingRecordDao(this);
        progressStore = new AllPlayRecordDao(this);
        downloadStore = new Mp3DownloadDao(this);
        initListeners();
    }

    private void initListeners() {
        //and backable title
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
        //set up recyclcerview
        menuList = Arrays.asList(menuItems);
        settingAdapter = new SettingAdapter(menuList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        settingAdapter.bindToRecyclerView(rvList);
        settingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                switch (position) {
                    case 0:
                        // 判断是否强制开启了消息通知，没有的话跳转到相应页面开启
                        if (!NotificationUtils.areNotificationsEnabled(SettingActivity.this)) {
                            openSystemSettings();
                        } else {
                            ToastUtils.showToast("消息推送已打开");
                        }
                        break;
                    case 1:
                        Intent contactService = new Intent(SettingActivity.this, WebViewActivity.class);
                        contactService.putExtra("url", "http://cdn.app.example/html/contact_us/contact_us.html");
                        startActivity(contactService);
                        break;
                    case 2:
                        // Glide's clearDiskCache must not run on the main thread, so it runs on a
                        // new thread and signals handler with 0 when done.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //clear cache
                                Glide.get(MyApp.getInstance()).clearDiskCache();
                                handler.sendEmptyMessage(0);
                            }
                        }).start();
                        break;
                    case 3:
                        Intent serviceIntent = new Intent(SettingActivity.this, WebViewActivity.class);
                        serviceIntent.putExtra("url", "https://cdn.app.example/html/Service.html");
                        startActivity(serviceIntent);
                        break;
                    case 5:
                        final DialogCallView dialog = new DialogCallView(SettingActivity.this);
                        dialog.setListener(new DialogCallView.DialogListener() {
                            @Override
                            public void btnOkListener() {
                                // Runs only after the user confirms in the dialog.
                                PrefUtils.clearPrefs("TOKEN");
                                PrefUtils.clearPrefs("PHONE");
                                PrefUtils.putBoolean("vip_state",false);
                                Intent stopIntent = new Intent(SettingActivity.this, MusicPlayerService.class);
                                stopService(stopIntent);
                                logoutDialog = new MyDialog(SettingActivity.this);
                                // File deletion and the store clears run on a worker thread. Only
                                // regular files directly inside the download folder are deleted;
                                // subfolders and their contents stay, and a null listFiles result
                                // skips the loop.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //删除下载信息
                                        File folder = new File(PrefUtils.DOWNLOAD_DIR);
                                        if (folder.exists()) {
                                            File[] files = folder.listFiles();
                                            for (int i = 0; files != null && i < files.length; i++) {
                                                if (files[i].isFile()) {
                                                    files[i].delete();
                                                }
                                            }
                                        }
                                        playlistStore.clear();
                                        progressStore.clear();
                                        downloadStore.clear();
                                        // Sent only after the files and all three stores are
                                        // cleared, so the login screen opens after the cleanup.
                                        handler.sendEmptyMessage(1);
                                    }
                                }).start();
                            }
                        });
                        dialog.show("是否确认退出");
                        break;
                }
            }
        });
    }

    /**
     * BASE is API level 1, so the first check holds on every device. Both branches start the same
     * general settings action, which opens the device settings screen.
     */
    public void openSystemSettings() {
        // 跳转到系统设置页
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent localIntent = new Intent("android.settings.SETTINGS");
            startActivity(localIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            //5.0 api21以上
            Intent localIntent = new Intent("android.settings.SETTINGS");
            startActivity(localIntent);
        }
    }
}
