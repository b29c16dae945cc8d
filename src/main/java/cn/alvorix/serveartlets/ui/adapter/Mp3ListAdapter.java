/*
 * Binds audio items in a list: a title cut to 15 characters, the duration, a play or pause icon, a
 * downloaded marker and the saved listening progress. Per row it asks Mp3StatusUtils for the play
 * state using the playing-record DAO. It also lets Mp3StatusUtils write progress into
 * tv_playDuration using the all-records DAO. No child clicks are registered here.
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

public class Mp3ListAdapter extends BaseQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;

    public Mp3ListAdapter(@Nullable List<Mp3ActivityEntry.ContentListBean> data, PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(R.layout.item_mediaplayer_list_list, data);
        this.playingRecordDao = playingRecordDao;
        this.allPlayRecordDao = allPlayRecordDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindMp3Item(helper, item);
    }

    protected void bindMp3Item(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        View view = helper.getView(R.id.view_line);
        // Only the last row in mData hides its divider. Both branches set visibility because
        // recycled views keep their previous state.
        if (helper.getAdapterPosition() == mData.size() - 1){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        //判断播放状态
        Mp3StatusUtils.getInstance().updateDownloadState(item);
        boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
        ImageView imageView = helper.getView(R.id.img_play);
        if (currentlyPlaying) {
            imageView.setBackgroundResource(R.drawable.school_suspended_list);
        } else {
            imageView.setBackgroundResource(R.drawable.school_play_list);
        }
        //判断下载状态
        ImageView imgDownload = helper.getView(R.id.img_isLoad);
        // isDownLoad is read after updateDownloadState has run on the same item, so the marker
        // shows the flag as that call leaves it. GONE also frees the marker's space.
        imgDownload.setVisibility(item.isDownLoad() ? View.VISIBLE : View.GONE);
        //更新播放进度
        TextView playDuration = helper.getView(R.id.tv_playDuration);
        Mp3StatusUtils.getInstance().updatePlayProgress(item, allPlayRecordDao, playDuration);
        String title = item.getTitle();
        // Titles longer than 15 characters keep their first 15 characters and gain "...". A
        // 20-character title becomes 18 characters, while one of exactly 15 stays whole.
        if (title.length() > 15){
            title = title.substring(0, 15) + "...";
        }
        helper.setText(R.id.tv_read_title, title)
                .setText(R.id.tv_duration, "时长：" + TimeUtils.formatDuration(item.getAudio_time()));

    }


}
