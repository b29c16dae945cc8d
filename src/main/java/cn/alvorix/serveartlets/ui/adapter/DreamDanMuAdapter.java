/*
 * Renders a list of gift messages. Each row shows the sender, the receiver, a bracketed gift name
 * and a gift image, colored according to the item's btype. A header view appears on the first row
 * and a footer view on the last. convert delegates to bindDanMu, which reads the adapter's mData
 * to find the last position.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.DreamMineGiftEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//直播间弹幕
public class DreamDanMuAdapter extends BaseQuickAdapter<DreamMineGiftEntry.GiftListBean, BaseViewHolder> {
    private Context context;

    public DreamDanMuAdapter(Context context, @Nullable List<DreamMineGiftEntry.GiftListBean> data) {
        super(R.layout.item_dream_tanmu_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DreamMineGiftEntry.GiftListBean item) {
        bindDanMu(helper, item);
    }

    /**
     * 绑定弹幕数据
     */
    @SuppressLint("SetTextI18n")
    protected void bindDanMu(BaseViewHolder helper, DreamMineGiftEntry.GiftListBean item) {
        View header = helper.getView(R.id.header);
        View footer = helper.getView(R.id.footer);
        ImageView imgGift = helper.getView(R.id.img_gift);
        TextView tvSender = helper.getView(R.id.tv_sender);
        TextView tvReceiver = helper.getView(R.id.tv_receiver);
        TextView tvSong = helper.getView(R.id.tv_song);
        TextView tvGiftName = helper.getView(R.id.tv_gift_name);

        // The cases are tested in order. With a single item, position 0 is both first and last, so
        // only the header shows. With three items, position 1 hides both.
        if (helper.getAdapterPosition() == 0) {//头部
            footer.setVisibility(View.GONE);
            header.setVisibility(View.VISIBLE);
        } else if (helper.getAdapterPosition() == mData.size() - 1) {//尾部
            header.setVisibility(View.GONE);
            footer.setVisibility(View.VISIBLE);
        } else {//中部
            header.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        }

        // Btype 1 gives the four text views separate colors, with white for song and gift name.
        // Any other btype paints all four in one shared color.
        if (item.getBtype() == 1) {
            tvSender.setTextColor(Color.parseColor("#cccccc"));
            tvReceiver.setTextColor(Color.parseColor("#acf3f0"));
            tvSong.setTextColor(Color.WHITE);
            tvGiftName.setTextColor(Color.WHITE);
        } else {
            tvSender.setTextColor(Color.parseColor("#fbe74d"));
            tvReceiver.setTextColor(Color.parseColor("#fbe74d"));
            tvSong.setTextColor(Color.parseColor("#fbe74d"));
            tvGiftName.setTextColor(Color.parseColor("#fbe74d"));
        }

        // The sender text ends in a colon and two spaces so it runs into the receiver name.
        // tv_song is colored above, but its text is not set in this method.
        helper.setText(R.id.tv_sender, item.getFnickname() + ":  ")
                .setText(R.id.tv_receiver, item.getTnickname())
                .setText(R.id.tv_gift_name, "[" + item.getBless_name() + "]");

        // The gift image skips the transition and caches every decoded form on disk.
        GlideHelper.withGlideManager(context).load(item.getShow_url())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgGift);
    }

}
