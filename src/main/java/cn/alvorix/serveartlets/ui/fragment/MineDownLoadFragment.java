/*
 * Shows the user's completed downloads and acts on them. createView inflates the layout, binds
 * rvList and builds the adapter over the one dataList instance. initData then fills that list: it
 * takes the finished okgo records, matches each to a row of the download table by audio url, and
 * keeps a row only while its file still exists in PrefUtils.DOWNLOAD_DIR. Row clicks go to
 * onItemChildClick, which plays, shares, opens the text page or deletes the item. Deleting removes
 * it from the table, okserver, disk and the list.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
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
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.activity.MineDownLoadActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.adapter.MineDownLoadAdapter;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineDownLoadFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Set by the injector in createView and nulled again in onDestroyView.
     */
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;

    private PlayingRecordDao playlistDao;  //播放列表表
    private AllPlayRecordDao contentDao;  //所有记录表


    /**
     * The adapter holds this same list, so it is only cleared, added to and removed from in place,
     * never replaced.
     */
    private List<Mp3ActivityEntry.ContentListBean> dataList;
    private Mp3DownloadDao downloadDao; //下载表

    private MineDownLoadAdapter adapter;
    /**
     * The cast in initViews throws ClassCastException if the fragment is attached to any other
     * activity.
     */
    MineDownLoadActivity activity;


    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_mine_download, null);
        ButterKnife.inject(this, view);
        initViews();
        return view;
    }


    /**
     * 加载已下载的数据
     */
    @Override
    public void initData() {
        // Relies on createView having built the adapter and dataList, since loadDownloaded uses
        // both.
        loadDownloaded();
    }

    /**
     * Redraws the rows without reloading them; the null check covers calls made before createView.
     */
    public void refresh() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        activity = (MineDownLoadActivity) getActivity();
        playlistDao = new PlayingRecordDao(getContext());
        downloadDao = new Mp3DownloadDao(getContext());
        contentDao = new AllPlayRecordDao(getContext());
        dataList = new ArrayList<>();

        adapter = new MineDownLoadAdapter(getContext(), dataList, playlistDao, contentDao); //dataList是已下载的数据
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemChildClickListener(this);

        // The adapter shows this view whenever dataList is empty.
        View view = View.inflate(getContext(), R.layout.view_collect_no_data, null);
        TextView tv = view.findViewById(R.id.tv_txt);
        tv.setText("暂未下载内容");
        adapter.setEmptyView(view);
    }


    /**
     * 分享
     */
    private void share(View view, int position) {

        ShareEntry shareEntry = new ShareEntry();
        shareEntry.setShareTitle(dataList.get(position).getTitle());
        shareEntry.setShareContent(dataList.get(position).getSummary());
        shareEntry.setImgUrl(dataList.get(position).getCover_pic_url());
        shareEntry.setShareUrl(dataList.get(position).getContent_url());
        shareEntry.setContentId(dataList.get(position).getContent_id());

        FragmentManager myfragmentManager = getFragmentManager();
        ShareFrag myDialogFragment = new ShareFrag();
        myDialogFragment.show(myfragmentManager, null);
        myDialogFragment.setData(shareEntry, 1);

    }


    /**
     * 从okserver中取得已完成的下载记录
     * 再从下载表中取出对应的数据
     * 然后通过文件路径和文件名，判断文件是否存在
     */
    private void loadDownloaded() {
        List<Progress> progresses = DownloadManager.getInstance().getFinished();
        // Clearing first lets the list be rebuilt on every call without duplicate rows.
        dataList.clear();
        for (int i = 0; i < progresses.size(); i++) {
            // Only the first matching record is used, and a finished download with no table row is
            // skipped.
            List<Mp3ActivityEntry.ContentListBean> records = downloadDao.findByAudioUrl(progresses.get(i).url);
            if (records.size() > 0) {
                // The path joins the download directory with the file name CommonUtils derives
                // from the record's audio url, the same path the delete case uses.
                String path = PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(records.get(0).getAudio_url());
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    dataList.add(records.get(0));
                } else {
                    // A record whose file is gone is dropped from the download table; the finished
                    // okgo record is left as it is.
                    downloadDao.deleteByAudioUrl(records.get(0).getAudio_url());
                }

            }
        }
        // A single redraw after the loop instead of one per item.
        adapter.notifyDataSetChanged();
    }


    /**
     * 销毁view
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    /**
     * 点击事件
     */

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.main:
                if (activity != null){
                    // Checked per item; when access is refused the user goes to NotVipActivity and
                    // nothing plays.
                    if ( ApiClient.getInstance().isAccessible(dataList.get(position))){
                        // The whole downloaded list is handed over, so playback can continue
                        // through the other downloads from this position.
                        activity.playList(dataList, position);
                        adapter.notifyDataSetChanged();
                    }else {
                        startActivity(new Intent(getContext(),  NotVipActivity.class));
                    }
                }
                break;

            case R.id.img_share:
                share(view, position);
                break;
            case R.id.img_txt:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", dataList.get(position).getContent_url());

                startActivity(intent);
                break;
            case R.id.btn_delete:
                // This url is both the download-table key and the okserver task tag used below.
                String task_url = dataList.get(position).getAudio_url();

                downloadDao.deleteByAudioUrl(task_url); //删除下载表中的数据

                List<Mp3ActivityEntry.ContentListBean> list = playlistDao.getAll();
                // For example, with a saved position of 2 and a three-entry playing list, entry
                // 2's file name is compared with the deleted file's; with two entries the size
                // check skips the comparison.
                int index = PrefUtils.getInt("MP3_PLAY_POSITION");
                if (index < list.size() && CommonUtils.getFileName(list.get(index).getAudio_url()).equals(CommonUtils.getFileName(task_url))) {
                    // Passes the playing list with the unchanged index to the activity again.
                    activity.playList(list, index); //当前播放的mp3正是被删除的文件时，重新设置播放列表
                }


                //删除指定的下载任务
                com.lzy.okserver.download.DownloadTask downloadTask = OkDownload.getInstance().getTask(task_url);
                // The task can be null once okserver no longer holds it; remove(true) also deletes
                // the downloaded file.
                if (downloadTask != null)
                    downloadTask.remove(true);

                // Covers the case with no task, when the file would otherwise stay on disk.
                String path = PrefUtils.DOWNLOAD_DIR + CommonUtils.getFileName(dataList.get(position).getAudio_url());
                File file = new File(path);
                if (file.isFile() && file.exists()) {
                    file.delete();
                }

                // Removed last because the steps above still read this row by position.
                dataList.remove(position);

                adapter.notifyDataSetChanged();
                ToastUtils.showToast("删除成功");
                break;
        }
    }
}
