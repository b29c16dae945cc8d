/*
 * Lists free audio items under a header row. Type 1 is the header, whose ll_play area is
 * clickable. Type 0 is an audio row with a round cover, title, section name, and a play or pause
 * background chosen from the playing record. Each row refreshes its download state through
 * Mp3StatusUtils before the playing check.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.AllPlayRecordDao;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.utils.Mp3StatusUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//免费阅读
public class ExamFreeAdapter extends BaseMultiItemQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {

    private PlayingRecordDao playingRecordDao;
    private Context context;

    public ExamFreeAdapter(Context context, @Nullable List<Mp3ActivityEntry.ContentListBean> data,
                           PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(data);
        this.context = context;
        this.playingRecordDao = playingRecordDao;
        // Items whose getItemType is 1 use the header layout and those with 0 use the row layout;
        // other types are left unbound.
        addItemType(1, R.layout.item_recommend_free_header);
        addItemType(0, R.layout.item_exam_free_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindFree(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindFree(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {

        switch (item.getItemType()) {
            case 0:
                View line = helper.getView(R.id.view_line);

                // The divider check counts the header, since it is part of mData. For example, one
                // header and three rows give size 4, so the row at position 3 has no line.
                if (helper.getAdapterPosition() == mData.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }

                Mp3StatusUtils.getInstance().updateDownloadState(item);
                boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao);

                ImageView playerBg = helper.getView(R.id.img_bg);
                // A playing item gets the suspended background; any other item gets the play
                // background.
                if (currentlyPlaying) {
                    playerBg.setBackgroundResource(R.drawable.information_player_suspended);
                } else {
                    playerBg.setBackgroundResource(R.drawable.information_player_play);
                }
                // Concatenating with an empty string always yields a String, so a null title shows
                // as the text null.
                String title = "" + item.getTitle();

                CircleImageView imgPlay = helper.getView(R.id.img_play);
                // The cover is cached on disk in every form, but unlike the other image loads here
                // it keeps Glide's default animation.
                GlideHelper.withGlideManager(context).load(item.getCover_pic_url())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgPlay);

                helper.setText(R.id.tv_read_title, title)
                        .setText(R.id.tv_zhengce, item.getSection_name());
                break;
            case 1:
                // The header's only binding is routing ll_play taps to the adapter's child-click
                // listener.
                helper.addOnClickListener(R.id.ll_play);
                break;

        }
    }

}
