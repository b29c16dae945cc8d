/*
 * Drives a two-layout audio list: item type 1 is a header showing how many tracks follow, and type
 * 0 is a track row. For each track row it asks Mp3StatusUtils for the download and playing state,
 * using the two DAOs given at construction. It then picks the play or pause background, shows the
 * download badge and lets updatePlayProgress write the progress text. Clicks on the more and text
 * icons are registered as child clicks for the owner of the adapter to handle.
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

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SchoolDetailReadAdapter extends BaseMultiItemQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    /**
     * Kept alongside the base adapter's data so the header can count rows.
     */
    private List<Mp3ActivityEntry.ContentListBean> contents;
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;

    public SchoolDetailReadAdapter(@Nullable List<Mp3ActivityEntry.ContentListBean> data, PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(data);
        this.contents = data;
        this.playingRecordDao = playingRecordDao;
        this.allPlayRecordDao = allPlayRecordDao;
        // Type 0 maps to the track row layout and type 1 to the header; each item's getItemType()
        // selects which one binds.
        addItemType(0, R.layout.item_schooldetail_read_list); //多布局
        addItemType(1, R.layout.item_schooldetail_read_header); //多布局
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        switch (item.getItemType()) {
            case 0:
                // Runs before isDownLoad() is read below, which decides whether img_isLoad is
                // shown.
                Mp3StatusUtils.getInstance().updateDownloadState(item); //更新本地下载状态
                Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao); //更新在播数据图片
                boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao); //正在播放的动态图
                ImageView img_play = helper.getView(R.id.img_play); //播放
                if (currentlyPlaying) {
                    img_play.setBackgroundResource(R.drawable.school_suspended_list);
                } else {
                    img_play.setBackgroundResource(R.drawable.school_play_list);
                }
                // Today's uploads show the word 今天 in place of the raw time string; older ones
                // show uptime as given.
                String uptime = item.getUptime();
                if (TimeUtils.isToday(uptime)) {
                    uptime = "今天";
                }
                ImageView img_isLoad = helper.getView(R.id.img_isLoad); //是否下载
                img_isLoad.setVisibility(item.isDownLoad() ? View.VISIBLE : View.GONE);
                TextView tv_playDuration = helper.getView(R.id.tv_playDuration); //进度
                Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, tv_playDuration); //更新播放时间进度
                helper.addOnClickListener(R.id.img_more).addOnClickListener(R.id.img_txt);
                helper.setText(R.id.tv_time, uptime)
                        .setText(R.id.tv_duration, TimeUtils.formatDuration(item.getAudio_time()))
                        .setText(R.id.tv_size, TimeUtils.formatFileSize(item.getAudio_size()))
                        .setText(R.id.tv_read_title, item.getTitle());
                break;
            case 1:
                // Subtracts one for the header's own entry; a list holding the header plus 12
                // tracks shows 12条数据.
                helper.setText(R.id.tv_list_size, (contents.size() - 1) + "条数据");
                break;
        }
    }

}
