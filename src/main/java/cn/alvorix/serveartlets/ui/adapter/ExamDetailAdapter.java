/*
 * Backs an audio playlist with two row types: type 1 is a header showing the entry count and type
 * 0 is an audio row. Each audio row asks Mp3StatusUtils to refresh the item's download flag. It
 * then checks the playing record to pick the play or pause icon, and writes listening progress
 * from the all-play record into a text view. Both record DAOs arrive through the constructor.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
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

//播放列表
public class ExamDetailAdapter extends BaseMultiItemQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;
    /**
     * The list passed in at construction, read only by the header row to count entries.
     */
    private List<Mp3ActivityEntry.ContentListBean> contentList;

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindExamDetail(helper, item);
    }

    public ExamDetailAdapter(Context context, List<Mp3ActivityEntry.ContentListBean> data,
                             PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(data);
        // Type 0 maps to the audio-row layout and type 1 to the header layout. Items report their
        // type through getItemType, and any other type gets no binding.
        addItemType(0, R.layout.item_schooldetail_read_list);
        addItemType(1, R.layout.item_schooldetail_read_header);
        this.playingRecordDao = playingRecordDao;
        this.allPlayRecordDao = allPlayRecordDao;
        contentList = data;
    }

    /**
     * 绑定数据
     */
    protected void bindExamDetail(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {

        switch (item.getItemType()) {
            case 0:
                // Download state is refreshed first so that the isDownLoad check below reads the
                // current value.
                Mp3StatusUtils.getInstance().updateDownloadState(item);
                Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
                boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);

                ImageView imgPlay = helper.getView(R.id.img_play);
                if (currentlyPlaying) {
                    imgPlay.setBackgroundResource(R.drawable.school_suspended_list);
                } else {
                    imgPlay.setBackgroundResource(R.drawable.school_play_list);
                }

                String time = item.getUptime();
                // When the upload time falls on today, the literal for today replaces the raw
                // uptime string.
                if (TimeUtils.isToday(time)) {//为今天发布
                    time = "今天";
                }

                ImageView imgIsLoad = helper.getView(R.id.img_isLoad);
                if (item.isDownLoad()) {
                    imgIsLoad.setVisibility(View.VISIBLE);
                } else {
                    imgIsLoad.setVisibility(View.GONE);
                }
                TextView timeView = helper.getView(R.id.tv_playDuration);
                Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, timeView);

                helper.setText(R.id.tv_read_title, "" + item.getTitle())
                        .setText(R.id.tv_size, TimeUtils.formatFileSize(item.getAudio_size()))
                        .setText(R.id.tv_duration, "时长" + TimeUtils.formatDuration(item.getAudio_time()))
                        .setText(R.id.tv_time, time)
                        .setText(R.id.tv_size, TimeUtils.formatFileSize(item.getAudio_size()))
                        .addOnClickListener(R.id.img_txt)
                        .addOnClickListener(R.id.img_more);
                break;
            case 1:
                // Subtraction runs before the string join, so a list of one header plus 5 rows
                // shows 5 followed by the suffix; the header item is left out of its own count.
                helper.setText(R.id.tv_list_size, contentList.size() - 1 + "条内容");
                break;

        }
    }

}
