package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.utils.Mp3StatusUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.util.List;

/**
 * In-progress downloads; each row's status comes from the download task of its audio url.
 */
public class MineDownLoadingAdapter extends BaseQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private List<com.lzy.okserver.download.DownloadTask> downloadTasks;
    private AllPlayRecordDao allPlayRecordDao;
    private PlayingRecordDao playingRecordDao;

    public MineDownLoadingAdapter(@Nullable List<Mp3ActivityEntry.ContentListBean> data, AllPlayRecordDao allPlayRecordDao, PlayingRecordDao playingRecordDao) {
        super(R.layout.item_mine_downloading_list, data);
        // The tasks of the unfinished records are restored once, at construction.
        downloadTasks = OkDownload.restore(DownloadManager.getInstance().getDownloading());
        this.allPlayRecordDao = allPlayRecordDao;
        this.playingRecordDao = playingRecordDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindDownloadingItem(helper, item);
    }

    protected void bindDownloadingItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        // A row shows the status of its audio url's task.
        Progress progress = OkDownload.getInstance().getTask(item.getAudio_url()).progress;
        TextView downloadState = helper.getView(R.id.tv_download_state);
        // Any status other than these six leaves a recycled row's old text.
        switch (progress.status) {
            case Progress.NONE:
                downloadState.setText("点击下载");
                break;
            case Progress.WAITING:
                downloadState.setText("等待下载中");
                break;
            case Progress.LOADING:
                long totalSize = progress.totalSize;
                long currentSize = progress.currentSize;
                // Multiplying the long value before dividing keeps precision: 3,000,000 of
                // 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25, shown as "已下载 25%".
                // A total not known yet (0, or -1 when the server sends no length) shows 0%.
                int scale = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
                downloadState.setText("已下载 " + scale + "%");
                break;
            case Progress.PAUSE:
                downloadState.setText("已暂停");
                break;
            case Progress.ERROR:
                downloadState.setText("下载出错");
                break;
            case Progress.FINISH:
                downloadState.setText("下载完成");
                break;
        }
        String uptime = item.getUptime();
        if (TimeUtils.isToday(uptime)) {
            uptime = "今天";
        }
        Mp3StatusUtils.getInstance().updateDownloadState(item);
        TextView playTime = helper.getView(R.id.tv_playTime);
        // Saved play progress goes into tv_playTime, the same as in the downloaded list.
        Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, playTime);

        // Only main and btn_delete report child clicks in this list.
        helper.setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_duration, "" + TimeUtils.formatDuration(item.getAudio_time()))
                .addOnClickListener(R.id.main)
                .addOnClickListener(R.id.btn_delete);
    }
}
