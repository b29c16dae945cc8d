/*
 * Binds collected audio items to rows showing the title, duration, date label, file size, a
 * downloaded marker, a play or pause icon and the saved listening progress. Play state and
 * progress are looked up per row through Mp3StatusUtils with the two DAOs, so a row changes only
 * when rebound. The more, delete, row body and text buttons are child clicks handled by the host.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.utils.Mp3StatusUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyCollectAdapter extends BaseQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private AllPlayRecordDao allPlayRecordDao;
    private PlayingRecordDao playingRecordDao;

    /**
     * Here the progress DAO comes before the playing DAO, the reverse of Mp3ListAdapter and
     * MineDownLoadAdapter. The distinct parameter types make a swapped call fail to compile.
     */
    public MyCollectAdapter(@Nullable List<Mp3ActivityEntry.ContentListBean> data, AllPlayRecordDao allPlayRecordDao, PlayingRecordDao playingRecordDao) {
        super(R.layout.item_collect_list, data);
        this.allPlayRecordDao = allPlayRecordDao;
        this.playingRecordDao = playingRecordDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindCollectItem(helper, item);
    }

    protected void bindCollectItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        View view = helper.getView(R.id.view_line);
        // Every row except the last in mData shows its divider. Recycled rows need both branches
        // set.
        if (helper.getAdapterPosition() != mData.size() - 1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        //判断播放状态
        Mp3StatusUtils.getInstance().updateDownloadState(item);
        Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
        boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
        ImageView imageView = helper.getView(R.id.img_play);
        if (currentlyPlaying) {
            imageView.setBackgroundResource(R.drawable.school_suspended_list);
        } else {
            imageView.setBackgroundResource(R.drawable.school_play_list);
        }
        //更新播放进度
        TextView playTime = helper.getView(R.id.tv_playTime);
        // Writes the saved listening position into tv_playTime through the all-records DAO.
        Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, playTime);
        //下载图标
        ImageView downloadImg = helper.getView(R.id.img_isLoad);
        // Read after updateDownloadState has run on this item, so the marker shows the flag as
        // that call leaves it. GONE removes the marker's space.
        downloadImg.setVisibility(item.isDownLoad() ? View.VISIBLE : View.GONE);
        //设置内容
        helper.setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.tv_duration, "时长" + TimeUtils.formatDuration(item.getAudio_time()))
                .setText(R.id.time, TimeUtils.formatDateLabel(item.getUptime()))
                .setText(R.id.size, TimeUtils.formatFileSize(item.getAudio_size()))
                .addOnClickListener(R.id.img_more)
                .addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.main)
                .addOnClickListener(R.id.img_txt);
    }
}
