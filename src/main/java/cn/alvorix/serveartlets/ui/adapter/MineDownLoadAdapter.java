/*
 * Binds each downloaded audio item to a row showing its title, upload time, duration, file size, a
 * play or pause icon and the saved listening progress. Play state and progress come from
 * Mp3StatusUtils, queried per row with the two DAOs passed in, so a row changes only when the host
 * rebinds it.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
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

public class MineDownLoadAdapter extends BaseQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private PlayingRecordDao playingRecordDao;
    /**
     * Passed to Mp3StatusUtils.updatePlayProgress together with the row's tv_playTime view.
     */
    private AllPlayRecordDao allPlayRecordDao;

    public MineDownLoadAdapter(Context context, @Nullable List<Mp3ActivityEntry.ContentListBean> data, PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(R.layout.item_mine_download_list, data);
        this.playingRecordDao = playingRecordDao;
        this.allPlayRecordDao = allPlayRecordDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindDownloadedItem(helper, item);
    }

    protected void bindDownloadedItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        View view = helper.getView(R.id.view_line);
        // Every row except the last in mData shows its divider. With 5 items, positions 0 to 3
        // show it and position 4 hides it.
        if (helper.getAdapterPosition() != mData.size() - 1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        String uptime = item.getUptime();
        // An upload time that falls today is shown as 今天 (today); any other time is shown as the
        // raw string.
        if (TimeUtils.isToday(uptime)) {
            uptime = "今天";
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
        Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, playTime);
        // "" + getTitle() shows a null title as "null". The four child click ids reach the host
        // through the base adapter's item-child click listener.
        helper.setText(R.id.tv_title, "" + item.getTitle())
                .setText(R.id.time, uptime)
                .setText(R.id.tv_duration, "时长" + TimeUtils.formatDuration(item.getAudio_time()))
                .setText(R.id.size, TimeUtils.formatFileSize(item.getAudio_size()))
                .addOnClickListener(R.id.img_share)
                .addOnClickListener(R.id.main)
                .addOnClickListener(R.id.btn_delete)
                .addOnClickListener(R.id.img_txt);
    }
}
