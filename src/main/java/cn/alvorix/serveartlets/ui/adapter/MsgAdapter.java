/*
 * Binds message entries to cards showing a Glide-loaded cover image, a title, summary text and an
 * upload time. The cardview is registered as a child click, so the host decides what a tap does.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MsgListEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgListEntry.MsgListBean, BaseViewHolder>{
    /**
     * Used only to start the Glide load for each cover image.
     */
    private Context context;

    public MsgAdapter(Context context, List<MsgListEntry.MsgListBean> data) {
        super(R.layout.item_msg_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListEntry.MsgListBean item) {
        bindMsgItem(helper, item);
    }

    protected void bindMsgItem(BaseViewHolder helper, MsgListEntry.MsgListBean item) {
        ImageView imageView = helper.getView(R.id.img);
        // Covers are center-cropped to fill the view and cached on disk in both original and
        // transformed form, so scrolling back can reuse them.
        GlideHelper.withGlideManager(context)
                .load(item.getMessage_cover_pic_url())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
        helper.addOnClickListener(R.id.cardview)
                .setText(R.id.tv_title, item.getMessage_title())
                .setText(R.id.content, item.getMessage_zy())
                .setText(R.id.tv_time, item.getUptime());
    }
}
