/*
 * Shows a list of activity entries, each row only a cover image loaded with Glide from the item's
 * cover URL. convert passes every item to bindEvent.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.EventListEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//活动列表
public class EventAdapter extends BaseQuickAdapter<EventListEntry.ActivityListBean, BaseViewHolder> {

    /**
     * Held only to reach the Glide manager.
     */
    private Context context;

    public EventAdapter(Context context, @Nullable List<EventListEntry.ActivityListBean> data) {
        super(R.layout.item_event_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EventListEntry.ActivityListBean item) {
        bindEvent(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindEvent(BaseViewHolder helper, EventListEntry.ActivityListBean item) {
        ImageView img = helper.getView(R.id.img);

        // No text is bound, so the row's content is just this image. It is cached on disk in every
        // form and set without a fade.
        GlideHelper.withGlideManager(context).load(item.getActivity_cover_pic_url())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(img);
    }

}
