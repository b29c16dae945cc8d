/*
 * Shows one school's audio items under a collapsing header, filling the list from the school
 * content endpoint and adding pages as the user scrolls. The first load replaces the list with a
 * header row at index 0 followed by the fetched items, and later pages are appended after it.
 * Tapping a row either starts playback of the list without its header or, when the item is not
 * accessible, opens the membership screen; each row's menu offers download or share. A download
 * passes a permission check, is saved locally and reported to the server, then runs as a
 * background task whose listener is removed when the screen is destroyed.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.adapter.SchoolDetailReadAdapter;
import cn.alvorix.serveartlets.ui.listener.DownloadProgressListener;
import cn.alvorix.serveartlets.ui.listener.ProgressCallback;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.PopuWindowDialog;
import cn.alvorix.serveartlets.ui.views.RecyclerViewLoadView;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学院详情读
 */

public class SchoolDetailReadActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {


    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.img_left)
    ImageView imgLeft;
    @InjectView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.main)
    RelativeLayout main;
    @InjectView(R.id.view_player_bottom)
    MediaPlayBottomView playerView;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.tv_profession)
    TextView tvProfession;
    @InjectView(R.id.img)
    ImageView img;

    /**
     * The adapter was given this same list, so every change here is followed by a notify call;
     * after a successful first load index 0 is the header row and item i of the server list sits
     * at i + 1.
     */
    private List<Mp3ActivityEntry.ContentListBean> contentList;
    private SchoolDetailReadAdapter adapter;
    /**
     * Next page number sent by load-more; the first load always sends 0, so after a refresh the
     * first scroll asks for page 1, then page 2 once that page returns items.
     */
    private int pageNum = 1;
    private String schoolId, schoolName;
    private DownloadListener downloadListener;
    private Mp3DownloadDao downloadStore;
    /**
     * The most recently started task; downloadTasks holds all of them.
     */
    private DownloadTask downloadTask;
    /** Every task this screen started, so each one's listener is taken off at destroy. */
    private List<DownloadTask> downloadTasks = new ArrayList<>();
    /**
     * Held so the menu callbacks can dismiss the popup they were opened from.
     */
    private PopuWindowDialog popupDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schooldetail_read);
        // Must run before anything below touches the annotated fields, since it assigns them.
        ButterKnife.inject(this);
        bindBottomView(playerView);
        // Either extra may be absent: without schoolId no content is requested, and without
        // schoolName the title keeps its layout text.
        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        if (schoolName != null) {
            tvProfession.setText(schoolName);
        }

        // The recycler setup has to come before the refresh and load steps because both use the
        // adapter it creates.
        initAppBar();
        initRecyclerView();
        initSwipeRefresh();
        loadContent();
    }

    private void initSwipeRefresh() {
        swipe.setColorSchemeColors(Color.RED);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull restarts paging at 1 and turns load-more off until loadContent's callback
                // turns it back on, on success or failure, so a page request does not run against
                // a list being rebuilt.
                pageNum = 1;
                adapter.setEnableLoadMore(false);
                loadContent();
            }
        });
    }

    @Override
    protected void onPlayStateChanged() {
        // The adapter is null until initRecyclerView runs, and onCreate binds the player view
        // before that.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void initAppBar() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the header is fully expanded, the only state in which
                // pull-to-refresh is enabled.
                if (verticalOffset == 0) {
                    if (!swipe.isEnabled()) {
                        swipe.setEnabled(true);
                    }
                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    imgLeft.setBackgroundResource(R.drawable.school_back_black);
                    rlToolbar.setBackgroundResource(R.color.white);
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    if (swipe.isEnabled()) {
                        swipe.setEnabled(false);
                    }
                } else {
                    // Partly collapsed keeps the expanded-state backgrounds but, like the
                    // collapsed state, blocks refreshing.
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                    if (swipe.isRefreshing()) {
                        swipe.setRefreshing(false);
                    }
                    if (swipe.isEnabled()) {
                        swipe.setEnabled(false);
                    }
                }
            }
        });
    }

    private void initRecyclerView() {
        rvList.setFocusable(false);
        contentList = new ArrayList<>();
        adapter = new SchoolDetailReadAdapter(contentList, playlistStore, progressStore);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        adapter.setLoadMoreView(new RecyclerViewLoadView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 1000 ms, then asks for the page held in pageNum for this school.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("school_id", schoolId);
                        map.put("page_num", pageNum + "");
                        ApiClient.getInstance().postRequest(SchoolDetailReadActivity.this, "school/getSchoolContentList", map, new RequestCallback() {
                            @Override
                            public void success(String json) {
                                Mp3ActivityEntry mp3ActivityEntry = ApiClient.getInstance().parseResult(SchoolDetailReadActivity.this, json, Mp3ActivityEntry.class);
                                if (mp3ActivityEntry.getCode() == 1) {
                                    // A non-empty page advances pageNum and appends its items
                                    // after the rows already shown; an empty page marks the end
                                    // and resets pageNum to 1.
                                    if (mp3ActivityEntry.getContent_list().size() > 0) {
                                        pageNum++;
                                        adapter.addData(mp3ActivityEntry.getContent_list());
                                        adapter.loadMoreComplete();
                                    } else {
                                        pageNum = 1;
                                        adapter.loadMoreEnd();
                                    }
                                } else {
                                    // A response code other than 1, or a failed request, leaves
                                    // pageNum unchanged, so a retry asks for the same page.
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void failed(String error) {
                                adapter.loadMoreFail();
                            }
                        });

                    }
                }, 1000);
            }
        }, rvList);
    }


    @OnClick(R.id.ll_imgleft)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * Loads page 0 and rebuilds the whole list; the spinner is stopped and load-more re-enabled
     * whether the request succeeds or fails.
     */
    private void loadContent() {
        if (schoolId != null) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("school_id", schoolId);
            map.put("page_num", "0");
            ApiClient.getInstance().postRequest(this, "school/getSchoolContentList", map, new RequestCallback() {
                @Override
                public void success(String json) {
                    swipe.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                    Mp3ActivityEntry mp3ActivityEntry = ApiClient.getInstance().parseResult(SchoolDetailReadActivity.this, json, Mp3ActivityEntry.class);
                    if (mp3ActivityEntry.getCode() == 1) {
                        String cover = mp3ActivityEntry.getSchool_cover_pic();
                        if (cover != null)
                            GlideHelper.with(SchoolDetailReadActivity.this).load(cover).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
                        // Clearing first drops rows from earlier pages, so a refresh replaces the
                        // list rather than extending it.
                        contentList.clear();
                        List<Mp3ActivityEntry.ContentListBean> content_list = mp3ActivityEntry.getContent_list();

                        // header item shown at position 0
                        Mp3ActivityEntry.ContentListBean contentListBean = new Mp3ActivityEntry.ContentListBean();
                        // Item type 1 marks the header row; this bean carries no other data.
                        contentListBean.setItemType(1);
                        contentList.add(contentListBean);

                        contentList.addAll(content_list);
                        adapter.notifyDataSetChanged();
                    } else {
                        // On a non-success code the previous list stays as it was.
                        ToastUtils.showToast(mp3ActivityEntry.getMsg());
                    }
                }

                @Override
                public void failed(String error) {
                    swipe.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }
            });
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is the header row and ignores taps.
        if (position != 0) {
            if (!ApiClient.getInstance().isAccessible(contentList.get(position))) {
                Intent intent = new Intent(this, NotVipActivity.class);
                startActivity(intent);
            } else {
                // playlist without the header item
                List<Mp3ActivityEntry.ContentListBean> data = new ArrayList<>();
                data.addAll(contentList);
                data.remove(0);
                // Indexes shift by one once the header is removed: tapping position 3 starts
                // playback at index 2 of data, which is the same item.
                startPlayback(data, position - 1);
                // This adapter is the method parameter, the adapter the tap came from.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            // position counts the header too, so it indexes contentList directly.
            case R.id.img_txt:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", contentList.get(position).getContent_url());
                startActivity(intent);
                break;
            case R.id.img_more:
                // The popup is a shared instance: a tap on a more button while it is showing only
                // closes it, and the next tap opens it for that row.
                popupDialog = PopuWindowDialog.getInstace();
                if (popupDialog.isShow()) {
                    popupDialog.dismiss();
                } else {
                    popupDialog.showDialog(this, view, new PopuWindowDialog.onClickListener() {
                        @Override
                        public void leftClick(int index) {
                            popupDialog.dismiss();
                            // position is final and captured, so the menu callbacks act on the row
                            // that opened the menu.
                            if (!ApiClient.getInstance().isAccessible(contentList.get(position))) {
                                Intent intent = new Intent(SchoolDetailReadActivity.this, NotVipActivity.class);
                                startActivity(intent);
                            } else {
                                // Kept in a field because, when permission must be asked for, the
                                // download resumes from onRequestPermissionsResult after the
                                // system dialog.
                                pendingBean = contentList.get(position);
                                if (pendingBean != null) {
                                    startDownloadWithPermission();
                                }
                            }
                        }

                        @Override
                        public void RightClick(int index) {
                            popupDialog.dismiss();
                            ShareEntry shareEntry = new ShareEntry();
                            shareEntry.setShareTitle(contentList.get(position).getTitle());
                            shareEntry.setShareContent(contentList.get(position).getSummary());
                            shareEntry.setImgUrl(contentList.get(position).getCover_pic_url());
                            shareEntry.setShareUrl(contentList.get(position).getContent_url());
                            shareEntry.setContentId(contentList.get(position).getContent_id());
                            FragmentManager fm = getSupportFragmentManager();
                            ShareFrag shareFrag = new ShareFrag();
                            shareFrag.show(fm, null);
                            shareFrag.setData(shareEntry, 1);
                        }
                    }, position);
                }
                break;
            default:

                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 100 is the request code startDownloadWithPermission passes; only the first result, for
        // the write permission, is checked.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownload(pendingBean);
            } else {
                ToastUtils.showToast("下载音频需要权限");
            }
        }
    }

    private void startDownloadWithPermission() {
        // Only the write permission is tested, but both read and write are requested.
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            startDownload(pendingBean);
        }
    }

    /**
     * Tells the server a download of this content began; the response and any failure are ignored,
     * and the report goes out before the transfer starts, whatever its outcome.
     */
    private void reportDownload(String contentId) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", contentId);
        ApiClient.getInstance().postRequest(this, "content/download", map, new RequestCallback() {
            @Override
            public void success(String json) {

            }

            @Override
            public void failed(String error) {

            }
        });
    }


    private void startDownload(Mp3ActivityEntry.ContentListBean bean) {
        // Checked again here because this method is also reached from the permission callback.
        if (!ApiClient.getInstance().isAccessible(bean)) {
            startActivity(new Intent(this, NotVipActivity.class));
            return;
        }
        // skip audio that already has a download record
        for (Progress progress : DownloadManager.getInstance().getFinished()) {
            // Matching uses the file name taken from each URL and is tried against every finished
            // record; a hit ends here with a toast and no report or task.
            if (CommonUtils.getFileName(bean.getAudio_url()).equals(CommonUtils.getFileName(progress.url))) {
                ToastUtils.showToast("该音频已经下载，请去我的下载查看");
                return;
            }
        }
        ToastUtils.showToast("开始下载");
        reportDownload("" + bean.getContent_id());
        // Only completion is acted on: the rows are redrawn so the finished download shows, and
        // progress updates are ignored.
        downloadListener = new DownloadProgressListener(bean.getAudio_url(), new ProgressCallback() {
            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinished() {
                adapter.notifyDataSetChanged();
            }
        });
        // The store is created on the first download and reused after that. The item is saved
        // before the transfer starts.
        if (downloadStore == null) downloadStore = new Mp3DownloadDao(this);
        downloadStore.save(bean);
        GetRequest<File> getRequest = OkGo.get(bean.getAudio_url());
        // The file is named from its URL, the same name the finished-record check compares; the
        // listener is registered before start() so no early callback is missed.
        downloadTask = OkDownload.request(bean.getAudio_url(), getRequest)
                .folder(PrefUtils.DOWNLOAD_DIR)
                .fileName(CommonUtils.getFileName(bean.getAudio_url()))
                .save()
                .register(downloadListener);
        // Listed so onDestroy can unregister its listener.
        downloadTasks.add(downloadTask);
        downloadTask.start();
    }

    @Override
    protected void onPause() {
        // The inherited flag is set before the base pause logic runs.
        paused = true;
        super.onPause();
    }

    /**
     * The downloads go on; each task started here loses its listener, registered under the task's
     * own audio url, so none reaches this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DownloadTask task : downloadTasks) {
            task.unRegister(task.progress.tag);
        }
    }

    /**
     * The item waiting to download while a permission request is outstanding.
     */
    private Mp3ActivityEntry.ContentListBean pendingBean;
    /**
     * Index 0 is the permission tested before asking; both are requested together under code 100.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

}
