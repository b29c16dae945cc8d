/*
 * Binds a learning-time leaderboard: each row shows the avatar loaded through Glide, the nickname
 * and the total learning time as hours and minutes. The first three positions swap the numeric
 * rank for a medal background and a rank image. Later rows show their position plus one as the
 * rank number.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.TopEntry;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述:排行榜适配器
 */
public class TopAdapter extends BaseQuickAdapter<TopEntry.RankListBean, BaseViewHolder> {
    private Context context;

    public TopAdapter(Context context, @Nullable List<TopEntry.RankListBean> data) {
        super(R.layout.item_top_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, TopEntry.RankListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, TopEntry.RankListBean item) {
        TextView tv_rank = helper.getView(R.id.tv_rank);
        ImageView img_rank = helper.getView(R.id.img_rank);
        ImageView img = helper.getView(R.id.img);
        ImageView img_bg = helper.getView(R.id.img_bg);
        // Positions 0, 1 and 2 take the medal branch; inside it, 0 gets gold with one, 1 silver
        // with two and any other position copper with three.
        if (helper.getLayoutPosition() < 3) {
            img_bg.setVisibility(View.VISIBLE);
            tv_rank.setVisibility(View.GONE);
            img_rank.setVisibility(View.VISIBLE);
            if (helper.getAdapterPosition() == 0) {
                img_bg.setImageResource(R.drawable.mine_gold);
                img_rank.setImageResource(R.drawable.mine_one);
            } else if (helper.getAdapterPosition() == 1) {
                img_bg.setImageResource(R.drawable.mine_silver);
                img_rank.setImageResource(R.drawable.mine_two);
            } else {
                img_bg.setImageResource(R.drawable.mine_copper);
                img_rank.setImageResource(R.drawable.mine_three);
            }

        } else {
            img_bg.setVisibility(View.GONE);
            tv_rank.setVisibility(View.VISIBLE);
            img_rank.setVisibility(View.GONE);
            // The integer sum runs before the string join, so position 5 shows 6, not 51.
            tv_rank.setText(helper.getAdapterPosition() + 1 + "");
        }
        GlideHelper.withGlideManager(context)
                .load(item.getTx())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        // The total is passed to TimeUtils as a string, and its hour and minute parts are joined
        // as X小时Y分钟.
        String learnTotal = item.getLearn_total() + "";
        String learnTime = TimeUtils.formatHours(learnTotal) + "小时" + TimeUtils.formatMinutes(learnTotal) + "分钟";
        // Appending an empty string turns the nickname into text for setText.
        helper.setText(R.id.tv_name, item.getNickname() + "")
                .setText(R.id.tv_time, learnTime);
    }
}
