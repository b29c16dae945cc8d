/*
 * Shows an audio list mixed with section headers from one shared mData list, so headers and rows
 * interleave in list order. Type 1 items are headers with a section name and a more button. Type 0
 * items are audio rows with a round cover, a play or pause overlay, title, duration, date label
 * and size. Play state comes from Mp3StatusUtils per row through the playing-record DAO.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.utils.Mp3StatusUtils;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PolicyProvinceAdapter extends BaseMultiItemQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    /**
     * Used only to start the Glide load for the round cover.
     */
    private Context context;
    private AllPlayRecordDao allPlayRecordDao;
    private PlayingRecordDao playingRecordDao;

    /**
     * The DAO order (playing, progress) matches Mp3ListAdapter but not MyCollectAdapter.
     */
    public PolicyProvinceAdapter(Context context, List<Mp3ActivityEntry.ContentListBean> data, PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(data);
        this.context = context;
        this.allPlayRecordDao = allPlayRecordDao;
        this.playingRecordDao = playingRecordDao;
        // Header type 1 and row type 0 must match the cases in bindPolicyItem, which read ids
        // found only in the matching layout.
        addItemType(1, R.layout.item_policy_header);
        addItemType(0, R.layout.item_policy_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindPolicyItem(helper, item);
    }

    protected void bindPolicyItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        switch (item.getItemType()){
            case 0:
                View view = helper.getView(R.id.view_line);
                // The check spans the whole mixed list, so only the final item hides its divider.
                // A row directly above a header keeps its line.
                if (helper.getAdapterPosition() == mData.size() - 1){
                    view.setVisibility(View.GONE);
                }else {
                    view.setVisibility(View.VISIBLE);
                }
                //判断播放状态
                Mp3StatusUtils.getInstance().updateDownloadState(item);
                Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
                boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);
                ImageView img_bg = helper.getView(R.id.img_bg);
                // This overlay uses the information_player drawables rather than the school ones
                // used by the other audio lists. Both branches set it because views are recycled.
                if (currentlyPlaying){
                    img_bg.setBackgroundResource(R.drawable.information_player_suspended);
                }else {
                    img_bg.setBackgroundResource(R.drawable.information_player_play);
                }
                CircleImageView imageview = helper.getView(R.id.img_play);
                // Unlike the other Glide calls in these adapters, this one requests no centerCrop.
                // Results are still cached on disk in original and transformed form.
                GlideHelper.withGlideManager(context)
                        .load(item.getCover_pic_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageview);
                helper.setText(R.id.tv_read_title, "" + item.getTitle())
                        .setText(R.id.tv_duration, "时长: " + TimeUtils.formatDuration(item.getAudio_time()))
                        .setText(R.id.time, TimeUtils.formatDateLabel(item.getUptime()))
                        .setText(R.id.size, TimeUtils.formatFileSize(item.getAudio_size()));
                break;
            case 1:
                // Only header rows register a child click, on ll_more, which reaches the host's
                // item-child listener.
                helper.addOnClickListener(R.id.ll_more);
                helper.setText(R.id.tv_title, item.getSection_name());
                break;
        }
    }



}
