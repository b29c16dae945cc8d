/*
 * Lists the user's collected audio items from "artcollect/getCollectList", with pull-to-refresh
 * and the shared bottom player. Row taps are routed by child id: play, open the item's page, open
 * a popup for download or share, or remove the item from the collection. Items that fail the
 * access check open NotVipActivity instead. A download goes from the popup through selectedBean to
 * the storage-permission check, then to downloadAudio, which records the item locally, reports it
 * to the server and starts an OkDownload task. The task is kept in downloadTasks so onDestroy can
 * remove its listener.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.model.CollectTotalNumEntry;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.adapter.MyCollectAdapter;
import cn.alvorix.serveartlets.ui.listener.DownloadProgressListener;
import cn.alvorix.serveartlets.ui.listener.ProgressCallback;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.PopuWindowDialog;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectActivity extends BaseMusicActivity {
    /**
     * Both permissions are requested together, but only the first, write access, is checked before
     * a download and in the permission result.
     */
    private String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Shared with MyCollectAdapter and changed only in place, so row positions index straight into
     * it.
     */
    private List<Mp3ActivityEntry.ContentListBean> collectList;
    private MyCollectAdapter adapter;
    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;
    private PopuWindowDialog popupDialog;
    private MyDialog loadingDialog;
    private Mp3DownloadDao downloadStore;
    /**
     * Carries the chosen item across the permission dialog, because onRequestPermissionsResult
     * receives no row position.
     */
    private Mp3ActivityEntry.ContentListBean selectedBean;
    /**
     * Holds only the most recently started task; earlier ones are kept in downloadTasks.
     */
    private DownloadTask downloadTask;
    /** Every task this screen started, so each one's listener is taken off at destroy. */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Replaced on each download, so it refers only to the latest task's listener.
     */
    private DownloadProgressListener downloadListener;
    /** The "no more" footer, added once by the first load that lists more than 5 items. */
    private View footer;

    /**
     * ButterKnife.inject must come before bindBottomView and initViews, which use injected fields.
     * loadingDialog is created before the first load because the load callbacks check it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.inject(this);
        bindBottomView(playerView);
        loadingDialog = new MyDialog(this);
        initViews();
        initSwipeRefresh();
        loadCollectList();
    }

    private void initViews() {
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });

        collectList = new ArrayList<>();
        adapter = new MyCollectAdapter(collectList, progressStore, playlistStore);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        // position indexes collectList directly in every case below. The popup callbacks look the
        // item up again when tapped, by the position captured here.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // After playback starts, every row is redrawn so the playing state shows on
                    // the right row.
                    case R.id.main:
                        if (!ApiClient.getInstance().isAccessible(collectList.get(position))) {
                            //非vip，跳转非vip界面
                            Intent intent = new Intent(MyCollectActivity.this, NotVipActivity.class);
                            startActivity(intent);
                        } else {
                            startPlayback(collectList, position);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    case R.id.img_txt:
                        if (!ApiClient.getInstance().isAccessible(collectList.get(position))) {
                            //非vip，跳转非vip界面
                            Intent intent = new Intent(MyCollectActivity.this, NotVipActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MyCollectActivity.this, WebViewActivity.class);
                            intent.putExtra("url", collectList.get(position).getContent_url());
                            startActivity(intent);
                        }
                        break;
                    case R.id.img_more:
                        // The popup is a shared instance: tapping "more" while it is showing only
                        // closes it instead of opening a second one.
                        popupDialog = PopuWindowDialog.getInstace();
                        if (popupDialog.isShow()) {
                            popupDialog.dismiss();
                        } else {
                            popupDialog.showDialog(MyCollectActivity.this, view, new PopuWindowDialog.onClickListener() {
                                @Override
                                public void leftClick(int id) {
                                    popupDialog.dismiss();
                                    if (!ApiClient.getInstance().isAccessible(collectList.get(position))) {
                                        //非vip，跳转非vip界面
                                        Intent intent = new Intent(MyCollectActivity.this, NotVipActivity.class);
                                        startActivity(intent);
                                    } else {
                                        selectedBean = collectList.get(position);
                                        if (selectedBean != null) {
                                            startDownloadIfPermitted();
                                        }
                                    }
                                }

                                @Override
                                public void RightClick(int id) {
                                    popupDialog.dismiss();
                                    ShareEntry shareEntry = new ShareEntry();
                                    shareEntry.setShareTitle(collectList.get(position).getTitle());
                                    shareEntry.setShareContent(collectList.get(position).getSummary());
                                    shareEntry.setImgUrl(collectList.get(position).getCover_pic_url());
                                    shareEntry.setShareUrl(collectList.get(position).getContent_url());
                                    shareEntry.setContentId(collectList.get(position).getContent_id());
                                    FragmentManager fm = getSupportFragmentManager();
                                    ShareFrag shareFag = new ShareFrag();
                                    shareFag.show(fm, null);
                                    shareFag.setData(shareEntry, 1);
                                }
                            }, position);
                            // Sets the popup's left icon to the download image once the popup has
                            // been shown.
                            popupDialog.setImgLeft(R.drawable.school_download_list);
                        }
                        break;
                    case R.id.btn_delete:
                        // The content id is turned into a string for the request body; position is
                        // passed too, so the row object can be found when the response arrives.
                        unCollect("" + collectList.get(position).getContent_id(), position);
                        break;
                    default:
                        break;
                }

            }

        });
    }

    /**
     * Redraws every row, since any row may show play state.
     */
    @Override
    protected void onPlayStateChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initSwipeRefresh() {
        // The refresh spinner is coloured red; a pull reruns the same full load as onCreate.
        swipe.setColorSchemeColors(Color.RED);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCollectList();
            }
        });
    }

    /**
     * With code 1, replaces collectList with the server list. More than 5 items adds the footer,
     * once; no items shows the empty view. Any other code leaves the old rows showing. The spinner
     * stops and the dialog closes on both success and failure.
     */
    private void loadCollectList() {
        ApiClient.getInstance().postRequest(this, "artcollect/getCollectList", null, new RequestCallback() {
            @Override
            public void success(String res) {
                // The spinner is stopped first, before the code is checked, so it also stops when
                // the server returns an error code.
                swipe.setRefreshing(false);
                Mp3ActivityEntry activityEntry = ApiClient.getInstance().parseResult(MyCollectActivity.this, res, Mp3ActivityEntry.class);
                if (activityEntry.getCode() == 1) {
                    List<Mp3ActivityEntry.ContentListBean> list = activityEntry.getContent_list();
                    // Cleared only under code 1; below, a non-empty list refills it and an empty
                    // or null list leads to the empty view.
                    collectList.clear();
                    if (list != null && list.size() > 0) {
                        collectList.addAll(list);
                        adapter.notifyDataSetChanged();
                        // With 6 or more items and no footer yet, the footer is inflated and
                        // added. A list of exactly 5 items gets no footer.
                        if (list.size() > 5 && footer == null) {
                            footer = View.inflate(MyCollectActivity.this, R.layout.view_common_footer, null);
                            adapter.addFooterView(footer);
                        }
                    } else {
                        collectList.clear();
                        adapter.notifyDataSetChanged();
                        View emptyView = View.inflate(MyCollectActivity.this, R.layout.view_collect_no_data, null);
                        TextView textView = emptyView.findViewById(R.id.tv_txt);
                        textView.setText("暂未收藏内容");
                        adapter.setEmptyView(emptyView);
                    }
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void failed(String error) {
                swipe.setRefreshing(false);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * With code 1, marks the row tapped uncollected and removes it, wherever an earlier removal has
     * moved it by then. The server message is shown whatever the code. A failed request changes
     * nothing.
     */
    private void unCollect(String conId, final int position) {
        // The row object is captured now, so the removal in the callback does not depend on the
        // index still being right.
        final Mp3ActivityEntry.ContentListBean bean = collectList.get(position);
        HashMap<String, String> map = new HashMap<>();
        map.put("content_id", conId);
        ApiClient.getInstance().postRequest(MyCollectActivity.this, "artcollect/unCollect", map, new RequestCallback() {
            @Override
            public void success(String res) {
                CollectTotalNumEntry totalNumEntry = ApiClient.getInstance().parseResult(MyCollectActivity.this, res, CollectTotalNumEntry.class);
                if (totalNumEntry.getCode() == 1) {
                    // The status is changed on the object itself, so any other holder of this same
                    // bean also sees it as uncollected.
                    bean.setCollect_status(0);
                    collectList.remove(bean);
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.showToast(totalNumEntry.getMsg());
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    /**
     * Tells the server about the download without waiting; both callbacks are empty, so the result
     * never affects the local download.
     */
    private void reportDownload(final String conId) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", conId);
        ApiClient.getInstance().postRequest(this, "content/download", map, new RequestCallback() {
            @Override
            public void success(String res) {
            }

            @Override
            public void failed(String error) {
            }
        });
    }

    /**
     * Checks access, then checks whether this audio URL is already among OkGo's finished
     * downloads. For example, if a finished Progress has the same url, a toast says so and the
     * method returns before any report or task is made. Otherwise it reports the download, saves
     * the item to Mp3DownloadDao and starts a task that writes to DOWNLOAD_DIR under a file name
     * taken from the URL. Only finished downloads are checked here.
     */
    private void downloadAudio(Mp3ActivityEntry.ContentListBean bean) {
        if (ApiClient.getInstance().isAccessible(bean)) {
            List<Progress> tasks = DownloadManager.getInstance().getFinished();
            for (Progress progress : tasks) {
                if (bean.getAudio_url().equals(progress.url)) {
                    ToastUtils.showToast("该音频已经下载，请去我的下载查看");
                    return;
                }
            }
            ToastUtils.showToast("开始下载");
            reportDownload("" + bean.getContent_id());
            downloadListener = new DownloadProgressListener(bean.getAudio_url(), new ProgressCallback() {
                @Override
                public void onProgress(float percent) {
                }

                @Override
                public void onFinished() {
                    // When the download finishes, the list is redrawn so rows can show their new
                    // downloaded state.
                    adapter.notifyDataSetChanged();
                }
            });
            // The DAO is created on first use and then reused for later downloads.
            if (downloadStore == null) {
                downloadStore = new Mp3DownloadDao(this);
            }
            downloadStore.save(bean);

            GetRequest<File> request = OkGo.get(bean.getAudio_url());
            // The task is tagged with the audio URL; save() stores the task record before the
            // listener is registered.
            downloadTask = OkDownload.request(bean.getAudio_url(), request)
                    .folder(PrefUtils.DOWNLOAD_DIR)
                    .fileName(CommonUtils.getFileName(bean.getAudio_url()))
                    .save()
                    .register(downloadListener);
            // Added before start so onDestroy can unregister it even if the screen closes during
            // the download.
            downloadTasks.add(downloadTask);
            downloadTask.start();
        } else {
            Intent intent = new Intent(MyCollectActivity.this, NotVipActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Request code 100 must match the case in onRequestPermissionsResult. If write access is
     * already granted, the download starts at once with selectedBean.
     */
    private void startDownloadIfPermitted() {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            downloadAudio(selectedBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty grantResults, as when the request is cancelled, takes the toast branch
                // just like a denial. Only the first result, write access, decides the outcome.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downloadAudio(selectedBean);
                } else {
                    ToastUtils.showToast("下载音频需要权限");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The superclass teardown runs first; the task listeners are removed afterwards.
        super.onDestroy();
        // Each task started here loses its listener, registered under the task's own audio url.
        for (DownloadTask task : downloadTasks) {
            task.unRegister(task.progress.tag);
        }
    }
}
