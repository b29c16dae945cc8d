/*
 * Fills a list of gift records. Each row shows the fnickname, the gdatetime, a sentence built
 * around the bless name, and two round images loaded by URL into img_gift and img_tx. convert
 * hands every item to bindGift.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.DreamMineGiftEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

//直播间礼物列表
public class DreamAdapter extends BaseQuickAdapter<DreamMineGiftEntry.GiftListBean, BaseViewHolder> {
    /**
     * Used only to obtain the Glide manager for image loading.
     */
    private Context context;

    public DreamAdapter(Context context, @Nullable List<DreamMineGiftEntry.GiftListBean> data) {
        super(R.layout.item_dream_gift_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DreamMineGiftEntry.GiftListBean item) {
        bindGift(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindGift(BaseViewHolder helper, DreamMineGiftEntry.GiftListBean item) {
        CircleImageView imgGift = helper.getView(R.id.img_gift);
        CircleImageView imgTx = helper.getView(R.id.img_tx);

        // Registering tv_send sends taps on it to the adapter's child-click listener rather than
        // the row click. The gift line puts a fixed phrase before the bless name.
        helper.setText(R.id.tv_name, item.getFnickname())
                .addOnClickListener(R.id.tv_send)
                .setText(R.id.tv_time, item.getGdatetime())
                .setText(R.id.tv_gift_name, "送给你一个 " + item.getBless_name());

        // Both images cache every decoded form on disk and are set without a transition animation.
        GlideHelper.withGlideManager(context).load(item.getShow_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgGift);

        GlideHelper.withGlideManager(context).load(item.getF_tx())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgTx);

    }
}
