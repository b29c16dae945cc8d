/*
 * Shows membership perks, each row taking its icon as a drawable resource id from the item plus a
 * title and content text.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SvipEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SvipAdapter extends BaseQuickAdapter<SvipEntry, BaseViewHolder> {

    public SvipAdapter(@Nullable List<SvipEntry> data) {
        super(R.layout.item_svip_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SvipEntry item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SvipEntry item) {
        // setBackgroundRes applies the id as img_svip's background, so getImgRid() must return a
        // valid drawable resource.
        helper.setBackgroundRes(R.id.img_svip, item.getImgRid())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent());
    }
}
