/*
 * Shows audio search results in three layouts keyed by item type: 1 is a section header, 0 is a
 * result row and 2 a footer. Result rows get their play or pause icon from Mp3StatusUtils using
 * the playing-record DAO, their title and summary, and a round cover image loaded through Glide
 * with the adapter's Context. Headers hide the ll_change block and show the section name; footers
 * have no case in bindItem, so their layout is shown as inflated.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class SearchPolicyAdapter extends BaseMultiItemQuickAdapter<Mp3ActivityEntry.ContentListBean, BaseViewHolder> {
    private Context context;
    private PlayingRecordDao playingRecordDao;
    private AllPlayRecordDao allPlayRecordDao;

    public SearchPolicyAdapter(Context context, List<Mp3ActivityEntry.ContentListBean> data, PlayingRecordDao playingRecordDao, AllPlayRecordDao allPlayRecordDao) {
        super(data);
        this.context = context;
        this.playingRecordDao = playingRecordDao;
        this.allPlayRecordDao = allPlayRecordDao;
        addItemType(1, R.layout.item_search_header); //多布局
        addItemType(0, R.layout.item_search_list); //多布局
        addItemType(2, R.layout.item_search_footer); //多布局


    }

    @Override
    protected void convert(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, Mp3ActivityEntry.ContentListBean item) {
        switch (item.getItemType()) {
            case 0:
                Mp3StatusUtils.getInstance().updateDownloadState(item); //更新本地下载状态
                Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao); //更新在播数据图片
                // Its result alone picks the drawable: pause while the item is playing, play
                // otherwise.
                boolean currentlyPlaying = Mp3StatusUtils.getInstance().isCurrentlyPlaying(item, playingRecordDao); //正在播放的动态图
                ImageView img_play = helper.getView(R.id.img_play); //播放
                if (currentlyPlaying) {
                    img_play.setBackgroundResource(R.drawable.information_player_suspended);
                } else {
                    img_play.setBackgroundResource(R.drawable.information_player_play);
                }
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_content, item.getSummary() + "");
                CircleImageView play_img = helper.getView(R.id.play_img);//图片
                // DiskCacheStrategy.ALL keeps both the original and transformed images on disk,
                // and dontAnimate skips Glide's fade so the image is set straight into the
                // CircleImageView.
                GlideHelper.withGlideManager(context)
                        .load(item.getCover_pic_url())
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(play_img);
                break;
            case 1:
                LinearLayout ll_change = helper.getView(R.id.ll_change);
                // Hidden on every header bind, so a recycled header never shows the change
                // control.
                ll_change.setVisibility(View.GONE);
                helper.setText(R.id.tv_title, item.getSection_name());
                break;
        }
    }
}
