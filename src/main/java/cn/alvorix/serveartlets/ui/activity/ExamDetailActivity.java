/*
 * Shows one section's content list under a collapsing header and lets the user play, read,
 * download or share its items. Start-up reads the section code from the intent, then
 * loadSectionDetail fetches the header and chains into loadContentList, which replaces contentList
 * with a header placeholder at index 0 followed by the first page; later pages arrive through the
 * adapter's load-more callback, counted by pageNum. Row taps pass an access check before they lead
 * to playback, the web view or a download. Downloads also pass a storage permission check and are
 * tracked in downloadTasks so onDestroy can detach their listeners. A section code starting with
 * "2" is queried under a fixed section name plus the code itself as ystkkm.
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
import cn.alvorix.serveartlets.model.ScodeEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.adapter.ExamDetailAdapter;
import cn.alvorix.serveartlets.ui.listener.DownloadProgressListener;
import cn.alvorix.serveartlets.ui.listener.ProgressCallback;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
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
 * Implements both adapter listener interfaces so that initList can register the activity itself
 * for row taps and child-view taps.
 */
public class ExamDetailActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.tv_profession)
    TextView tvProfession;
    @InjectView(R.id.img_left)
    ImageView imgLeft;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.view_player_bottom)
    MediaPlayBottomView playerView;
    @InjectView(R.id.img)
    ImageView img;
    /**
     * Created in onCreate; loadContentList's callbacks dismiss it when it is showing.
     */
    private MyDialog loadingDialog;
    /**
     * Comes from the intent's "scode" extra and must be non-empty, because its first character
     * chooses the query form in loadSectionDetail and in load-more.
     */
    private String sectionCode;
    /**
     * Set by loadSectionDetail only for codes not starting with "2"; in that case load-more sends
     * it as section_name.
     */
    private String sectionName;
    /**
     * Backing list for the adapter and the callbacks; once a page has loaded, index 0 holds a
     * header placeholder of item type 1, so adapter positions equal list indexes and content items
     * start at index 1.
     */
    private List<Mp3ActivityEntry.ContentListBean> contentList;
    private ExamDetailAdapter adapter;
    /**
     * Holds the shared instance from PopuWindowDialog.getInstace, kept so that the popup callbacks
     * can dismiss it.
     */
    private PopuWindowDialog popupDialog;
    /**
     * Item chosen for download, kept in a field so it is still available when
     * onRequestPermissionsResult runs after the permission dialog.
     */
    private Mp3ActivityEntry.ContentListBean selectedContent;
    /**
     * Holds only the most recently started task; earlier ones are reachable only through
     * downloadTasks.
     */
    private DownloadTask downloadTask;
    /** Every task this screen started, so each one's listener is taken off at destroy. */
    private List<DownloadTask> downloadTasks = new ArrayList<>();

    /**
     * Replaced by each new download, so it refers to the latest one only.
     */
    private DownloadListener downloadListener;
    /**
     * Created on the first download and reused after that.
     */
    private Mp3DownloadDao downloadStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_detail);
        // Must run before bindBottomView and before anything else that reads the injected view
        // fields.
        ButterKnife.inject(this);
        bindBottomView(playerView);
        loadingDialog = new MyDialog(this);
        // Reads scode before loadSectionDetail, whose request needs it; initList also runs before
        // that request because its callbacks touch the adapter.
        readSectionCode();
        initSwipeAndAppBar();
        initList();
        loadSectionDetail();
    }

    private void initList() {
        contentList = new ArrayList<>();
        adapter = new ExamDetailAdapter(this, contentList, playlistStore, progressStore);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setLoadMoreView(new RecyclerViewLoadView());
        // Fetches the next page 500 ms after load-more fires, through a runnable posted on the
        // list. The current pageNum is sent as page_num; a non-empty page is appended and
        // increments it, while an empty page resets it to 1 and ends load-more. Example: pageNum 2
        // sends "2", and a non-empty reply makes it 3.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        // Codes starting with "2" query the fixed section name plus the code as
                        // ystkkm, as loadSectionDetail's first branch does; other codes query by
                        // the stored sectionName.
                        if (sectionCode.substring(0, 1).equals("2")) {
                            map.put("section_name", "专业介绍");
                            map.put("ystkkm", sectionCode);

                        } else {
                            map.put("section_name", sectionName);
                        }
                        map.put("page_num", pageNum + "");
                        ApiClient.getInstance().postRequest(ExamDetailActivity.this, "content/getContentList", map, new RequestCallback() {
                            @Override
                            public void success(String response) {
                                Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(ExamDetailActivity.this, response, Mp3ActivityEntry.class);
                                // A code other than 1 leaves pageNum unchanged and fails the
                                // load-more, as a failed request does.
                                if (entry != null && entry.getCode() == 1) {
                                    if (entry.getContent_list().size() > 0) {
                                        pageNum++;
                                        adapter.addData(entry.getContent_list());
                                        adapter.loadMoreComplete();
                                    } else {
                                        // After the reset, the next load-more or refresh starts
                                        // again from page 1.
                                        pageNum = 1;
                                        adapter.loadMoreEnd();
                                    }

                                } else {
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void failed(String response) {
                                adapter.loadMoreFail();

                            }
                        });

                    }
                }, 500);
            }
        }, rvList);

    }

    private void readSectionCode() {
        sectionCode = getIntent().getStringExtra("scode");
    }

    /**
     * Loads the first page and replaces the rows. Whatever the outcome, it stops the refresh
     * spinner and re-enables load-more. A null entry or an empty list leaves the current rows as
     * they are.
     */
    private void loadContentList(String section_name, String ystkkm) {
        Map<String, String> map = new HashMap<>();
        map.put("section_name", section_name);
        if (ystkkm != null) {
            map.put("ystkkm", ystkkm);
        }
        ApiClient.getInstance().postRequest(this, "content/getContentList", map, new RequestCallback() {
            @Override
            public void success(String response) {
                swipe.setRefreshing(false);
                adapter.setEnableLoadMore(true);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
                Mp3ActivityEntry entry = ApiClient.getInstance().parseResult(ExamDetailActivity.this, response, Mp3ActivityEntry.class);
                if (entry != null && entry.getContent_list() != null && entry.getContent_list().size() > 0) {
                    contentList.clear();
                    // Placeholder row of item type 1 at index 0; onItemClick ignores position 0
                    // and strips this row before starting playback.
                    Mp3ActivityEntry.ContentListBean contentListBean = new Mp3ActivityEntry.ContentListBean();
                    contentListBean.setItemType(1);
                    contentList.add(contentListBean);

                    contentList.addAll(entry.getContent_list());

                    // contentList was changed in place, so the adapter is told to redraw every
                    // row.
                    adapter.notifyDataSetChanged();
                    // A first page of more than 5 items installs a fresh load-more view; with 5 or
                    // fewer, the view set in initList stays.
                    if (entry.getContent_list().size() > 5) {
                        adapter.setLoadMoreView(new RecyclerViewLoadView());

                    }
                }
            }

            @Override
            public void failed(String response) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();

                }
                swipe.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        });
    }

    /**
     * Fetches the cover, title and section name, then chains into loadContentList. On failure or a
     * code other than 1 it stops the spinner and turns load-more back on.
     */
    private void loadSectionDetail() {

        Map<String, String> map = new HashMap<>();
        map.put("scode", sectionCode);
        ApiClient.getInstance().postRequest(this, "content/sectionDetail", map, new RequestCallback() {
            @Override
            public void success(String response) {
                ScodeEntry entry = ApiClient.getInstance().parseResult(ExamDetailActivity.this, response, ScodeEntry.class);
                // A null entry or a code other than 1 leaves the rows unchanged and skips
                // loadContentList.
                if (entry != null && entry.getCode() == 1) {
                    ScodeEntry.SectionInfoBean section_info = entry.getSection_info();
                    // The cover is cached on disk in both source and transformed forms and shown
                    // without an animation.
                    GlideHelper.with(ExamDetailActivity.this)
                            .load(section_info.getCover_pic_url()).dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                            .into(img);
                    // For a "2" code the title is the major name and sectionName stays unset;
                    // otherwise sectionName is stored so that load-more can send it.
                    if (sectionCode.substring(0, 1).equals("2")) {
                        String major_name = section_info.getMajor_name();
                        tvProfession.setText("" + major_name);
                        loadContentList("专业介绍", sectionCode);
                    } else {
                        loadContentList(section_info.getSection_name(), null);
                        sectionName = section_info.getSection_name();
                        tvProfession.setText("" + sectionName);
                    }

                } else {
                    swipe.setRefreshing(false);
                    adapter.setEnableLoadMore(true);
                }

            }

            @Override
            public void failed(String response) {
                swipe.setRefreshing(false);
                adapter.setEnableLoadMore(true);

            }
        });
    }

    /**
     * Posts the content id to content/download; downloadAudio calls it just before it starts the
     * file transfer.
     */
    private void downloadContent(String content_id) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", content_id);
        ApiClient.getInstance().postRequest(this, "content/download", map, new RequestCallback() {
            @Override
            public void success(String response) {

            }

            @Override
            public void failed(String response) {

            }
        });
    }

    /**
     * Next page number that load-more sends; it starts at 1 and is reset to 1 by pull-to-refresh
     * and by an empty page.
     */
    private int pageNum = 1;

    private void initSwipeAndAppBar() {
        swipe.setColorSchemeColors(Color.RED);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off here and turned back on in loadContentList's
                // callbacks, or in loadSectionDetail's when it does not get that far.
                pageNum = 1;
                loadSectionDetail();
                adapter.setEnableLoadMore(false);
            }
        });
        // Pull-to-refresh works only while the header is fully expanded at offset 0; any other
        // offset disables it and stops a running refresh. Fully collapsed means the offset's
        // magnitude equals the total scroll range, for example -300 with a range of 300, which
        // gives the white toolbar and the black back icon; a partial offset such as -120 keeps the
        // gradient and the white icon.
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    //展开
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
                    //中间状态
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

    /**
     * Redraws the rows so they show the current play state. The adapter is null until
     * initList has run.
     */
    @Override
    protected void onPlayStateChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position 0 is the header placeholder and does nothing. Playback gets a copy without the
        // header, so indexes shift down by one: tapping position 3 plays item 2 of the copy.
        if (position != 0) {
            // Items the current user may not access open NotVipActivity instead of starting
            // playback.
            if (!ApiClient.getInstance().isAccessible((contentList.get(position)))) {
                Intent intent = new Intent(ExamDetailActivity.this, NotVipActivity.class);
                startActivity(intent);
            } else {
                List<Mp3ActivityEntry.ContentListBean> list = new ArrayList<>();
                list.addAll(contentList);
                list.remove(0);
                startPlayback(list, position - 1);
                // Uses the adapter passed in as a parameter, which hides the field of the same
                // name.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        switch (view.getId()) {
            case R.id.img_txt:
                if (!ApiClient.getInstance().isAccessible((contentList.get(position)))) {
                    Intent intent = new Intent(ExamDetailActivity.this, NotVipActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ExamDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", contentList.get(position).getContent_url());
                    startActivity(intent);
                }
                break;
            case R.id.img_more:
                // The popup is a shared instance, so a tap while it is showing only closes it.
                // Both callbacks read the row through the position captured here, not through
                // clickedPosition.
                popupDialog = PopuWindowDialog.getInstace();
                if (popupDialog.isShow()) {
                    popupDialog.dismiss();
                } else {
                    popupDialog.showDialog(this, view, new PopuWindowDialog.onClickListener() {
                        @Override
                        public void leftClick(int clickedPosition) {
                            popupDialog.dismiss();
                            // Access is checked here and again in downloadAudio.
                            if (!ApiClient.getInstance().isAccessible((contentList.get(position)))) {
                                Intent intent = new Intent(ExamDetailActivity.this, NotVipActivity.class);
                                startActivity(intent);
                            } else {
                                selectedContent = contentList.get(position);
                                if (selectedContent != null)
                                    downloadWithPermission();
                            }
                        }

                        @Override
                        public void RightClick(int clickedPosition) {
                            popupDialog.dismiss();
                            ShareEntry shareEntry = new ShareEntry();
                            shareEntry.setShareTitle(contentList.get(position).getTitle());
                            shareEntry.setShareContent(contentList.get(position).getSummary());
                            shareEntry.setImgUrl(contentList.get(position).getCover_pic_url());
                            shareEntry.setShareUrl(contentList.get(position).getContent_url());
                            shareEntry.setContentId(contentList.get(position).getContent_id());
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            ShareFrag shareFrag = new ShareFrag();
                            shareFrag.show(supportFragmentManager, null);
                            shareFrag.setData(shareEntry, 1);
                        }
                    }, position);
                }
                break;
        }
    }


    /**
     * Only index 0, write access, is checked before a download, but both permissions are requested
     * together.
     */
    private final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * When write access is already granted, the download starts at once; otherwise both
     * permissions are requested under code 100, and the flow continues in
     * onRequestPermissionsResult.
     */
    private void downloadWithPermission() {
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            //申请保存权限
            ActivityCompat.requestPermissions(this, permissions, 100);
        } else {
            downloadAudio(selectedContent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100 is handled; grantResults[0] belongs to write access, the first
        // permission in the requested array. An empty result, such as from a cancelled dialog,
        // takes the toast branch.
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadAudio(selectedContent);
            } else {
                ToastUtils.showToast("下载音频需要权限");
            }
        }
    }


    /**
     * The checks run in order: an item without an audio url does nothing, an item the user may not
     * access opens NotVipActivity, a file that has finished and is still on disk only gets a
     * toast, and anything else is queued.
     */
    private void downloadAudio(Mp3ActivityEntry.ContentListBean contentListBean) {
        if (contentListBean.getAudio_url() == null) {
            // nothing to download without an audio url
        } else if (!ApiClient.getInstance().isAccessible((contentListBean))) {
            Intent intent = new Intent(ExamDetailActivity.this, NotVipActivity.class);
            startActivity(intent);
        } else {
            List<Progress> finishedTasks = DownloadManager.getInstance().getFinished();

            boolean isDownLoaded = false;
            // A finished record is not enough on its own; the file at DOWNLOAD_DIR plus the name
            // derived from the url must still exist, so a deleted file is downloaded again.
            for (Progress progress : finishedTasks) {
                if (contentListBean.getAudio_url().equals(progress.url)) {
                    String filePath = CommonUtils.getFileName(contentListBean.getAudio_url());
                    File file = new File(PrefUtils.DOWNLOAD_DIR + filePath);
                    if (file.exists()) {
                        isDownLoaded = true;
                        break;
                    }
                }
            }
            if (isDownLoaded) {
                ToastUtils.showToast("该音频已经下载，请去我的下载查看");

            } else {
                downloadContent(contentListBean.getContent_id() + "");
                ToastUtils.showToast("已加入下载队列");
                // The listener redraws the rows when the file finishes downloading.
                downloadListener = new DownloadProgressListener(contentListBean.getAudio_url(), new ProgressCallback() {
                    @Override
                    public void onProgress(float progress) {

                    }

                    @Override
                    public void onFinished() {
                        adapter.notifyDataSetChanged();
                    }
                });
                if (downloadStore == null) {
                    downloadStore = new Mp3DownloadDao(this);
                }
                // The item is saved to the local store before the transfer starts.
                downloadStore.save(contentListBean);
                GetRequest<File> request = OkGo.get(contentListBean.getAudio_url());
                // The audio url serves as the task tag, which onDestroy reads back as
                // progress.tag; save() stores the task before the listener is registered.
                downloadTask = OkDownload.request(contentListBean.getAudio_url(), request)
                        .folder(PrefUtils.DOWNLOAD_DIR)//指定保存的目录
                        .fileName(CommonUtils.getFileName(contentListBean.getAudio_url()))
                        .save()
                        .register(downloadListener);
                // The task is recorded before it starts, so onDestroy can detach its listener even
                // while it is still running.
                downloadTasks.add(downloadTask);
                downloadTask.start();
            }
        }

    }

    /**
     * Each task started here loses its listener, registered under the task's own audio url.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (DownloadTask task : downloadTasks) {
            task.unRegister(task.progress.tag);
        }
    }
}
