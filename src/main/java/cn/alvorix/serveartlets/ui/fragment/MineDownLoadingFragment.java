/*
 * Shows downloads that are still running and keeps their rows up to date. initData restores
 * okserver tasks from the okgo downloading records, and loadTasks matches each to a download-table
 * row by url, lists it and registers a TaskListener under that url. The listener writes the
 * current speed into its row and removes the row when the download finishes. setUserVisibleHint
 * unregisters these listeners while the page is hidden and registers them again when it returns.
 * Clicks pause, resume or restart a task, or delete the task together with its file. createView
 * must run before initData, because loadTasks fills the adapter's list.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.Mp3DownloadDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.adapter.MineDownLoadingAdapter;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.RecyclerViewItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理：正在下载的列表
 */

public class MineDownLoadingFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Set by the injector in createView and nulled by the ButterKnife reset call.
     */
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;

    private Mp3DownloadDao downloadDao; //下载表
    private AllPlayRecordDao contentDao; //最近播放
    private PlayingRecordDao playlistDao; //播放列表


    /**
     * Shared with the adapter and read by every TaskListener, which only acts on rows still in
     * this list.
     */
    private List<Mp3ActivityEntry.ContentListBean> dataList;
    private MineDownLoadingAdapter adapter;
    /**
     * The tasks of the unfinished records; a row's task is the one of its audio url.
     */
    private List<com.lzy.okserver.download.DownloadTask> tasks;

    /**
     * 显示布局
     */
    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_mine_downloading, null);
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        downloadDao = new Mp3DownloadDao(getContext());
        contentDao = new AllPlayRecordDao(getContext());
        playlistDao = new PlayingRecordDao(getContext());

        dataList = new ArrayList<>();

        adapter = new MineDownLoadingAdapter(dataList, contentDao, playlistDao);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws the separators between rows.
        rvList.addItemDecoration(new RecyclerViewItemDecoration(getContext()));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemChildClickListener(this);

        View view = View.inflate(getContext(), R.layout.view_collect_no_data, null);
        TextView tv = view.findViewById(R.id.tv_txt);
        tv.setText("暂未下载内容");
        adapter.setEmptyView(view);
    }

    /**
     * Redraws without reloading; the null check covers calls made before createView.
     */
    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, each task's listener is unregistered by its url; when it is
        // shown again, the listed rows' listeners are registered anew.
        if (!isVisibleToUser) {
            // Skipped while tasks is still unloaded or no rows are listed; the loop covers every
            // restored task, including those without a row.
            if ((tasks != null) && (dataList.size() > 0)) {
                for (int i = 0; i < tasks.size(); i++) {
                    tasks.get(i).unRegister(tasks.get(i).progress.url);
                }
            }
        } else if (tasks != null) {
            // Shown again: each listed row's task gets its listener back, and a row whose task
            // finished meanwhile goes.
            for (Mp3ActivityEntry.ContentListBean item : new ArrayList<>(dataList)) {
                com.lzy.okserver.download.DownloadTask task = OkDownload.getInstance().getTask(item.getAudio_url());
                // Removing from dataList here is allowed because the loop walks a copy of it.
                if (task == null || task.progress.status == Progress.FINISH) dataList.remove(item);
                else task.register(new TaskListener(item.getAudio_url(), item));
            }
            // One redraw after all rows are checked.
            refresh();
        }
    }

    @Override
    public void initData() {
        //获取下载中的列表
        tasks = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        // tasks must be set before this call, since loadTasks reads it.
        loadTasks();
    }

    /**
     * 从下载中的数据库，取得下载中的数据
     */
    private void loadTasks() {
        // With no tasks, dataList is not cleared, so any rows already listed stay.
        int num = tasks.size();
        if (num > 0) {
            dataList.clear();
            for (int i = 0; i < num; i++) {
                com.lzy.okserver.download.DownloadTask task = tasks.get(i);
                String url = task.progress.url;
                List<Mp3ActivityEntry.ContentListBean> records = downloadDao.findByAudioUrl(url);  //从下载表里按 url 取得数据
                // A task with no table row gets no row and no listener but stays in tasks.
                if (records.size() > 0) {
                    dataList.add(records.get(0));
                    // The listener acts on its own row while that row is listed.
                    task.register(new TaskListener(url, records.get(0)));

                }
            }
        }
    }


    /*
    点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.main:
                com.lzy.okserver.download.DownloadTask task = OkDownload.getInstance().getTask(dataList.get(position).getAudio_url());
                // While the adapter reports loading, the click changes nothing.
                if (!adapter.isLoading()) {
                    // A task in error is restarted, apart from the pause toggle. Otherwise isPause
                    // chooses between start() and pause() and is then flipped.
                    if (task.progress.status == Progress.ERROR) task.restart();
                    else if (dataList.get(position).isPause()) {
                        // For example, a row with isPause true is started and marked false, and
                        // the next click pauses it and marks it true again.
                        task.start();
                        dataList.get(position).setPause(false);
                    } else {
                        task.pause();
                        dataList.get(position).setPause(true);
                    }
                }
                break;
            case R.id.btn_delete:
                task = OkDownload.getInstance().getTask(dataList.get(position).getAudio_url());
                // Unregistered before removal so this row's listener gets no more callbacks.
                task.unRegister(dataList.get(position).getAudio_url());
                // Passing true also deletes the partly downloaded file.
                task.remove(true);

                dataList.remove(position);
                adapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * 下载监听：更新下载速度，下载完成后从下载中的列表移除
     */

    public class TaskListener extends com.lzy.okserver.download.DownloadListener {
        /**
         * The row this listener updates; contains checks compare it against dataList.
         */
        private Mp3ActivityEntry.ContentListBean item;

        public TaskListener(String tag, Mp3ActivityEntry.ContentListBean item) {
            // The url is the tag, and unRegister uses it to drop this listener.
            super(tag);
            this.item = item;
        }

        /**
         * Nothing is shown when a download starts.
         */
        @Override
        public void onStart(Progress progress) {

        }

        @Override
        public void onProgress(Progress progress) {
            // Callbacks for a row that is no longer listed are ignored.
            if (dataList.contains(item)) {
                // The speed is stored on the row, and the adapter redraws from it.
                item.setDownSpeed(progress.speed);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Errors are not shown here; clicking the row restarts a task whose status is ERROR.
         */
        @Override
        public void onError(Progress progress) {

        }

        @Override
        public void onFinish(File file, Progress progress) {
            if (dataList.contains(item)) {
                // The finished task's listener is unregistered by url before its row is removed.
                OkDownload.getInstance().getTask(item.getAudio_url()).unRegister(item.getAudio_url());

                dataList.remove(item);
                adapter.notifyDataSetChanged();
            }
        }

        /**
         * Removals are handled in the delete click, so nothing is done here.
         */
        @Override
        public void onRemove(Progress progress) {

        }
    }
}
