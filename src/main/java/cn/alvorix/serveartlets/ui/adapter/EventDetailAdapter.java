/*
 * Shows detail as a vertical run of images, where each list item is itself an image URL. A spacer
 * view below each image separates it from the next.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//活动详情
public class EventDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public EventDetailAdapter(Context context, @Nullable List<String> data) {
        super(R.layout.item_event_detail_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindDetail(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindDetail(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        View space = helper.getView(R.id.space);

        // The spacer is hidden only at the last position, so nothing trails the final image; a
        // one-item list shows no spacer at all.
        if (position == mData.size() - 1) {
            space.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
        }

        ImageView img = helper.getView(R.id.img);
        // The string item is passed directly to Glide as the load source.
        GlideHelper.withGlideManager(context).load(item)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
    }

}
