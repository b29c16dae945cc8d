/*
 * Binds screening entries of two kinds: type 1 fills a header's tv_header, and every other type
 * fills tv_title. It is built with null data, so entries are supplied to the base adapter later.
 */
package cn.alvorix.serveartlets.ui.adapter;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolScreenEntry;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class SchoolScreenAdapter extends BaseMultiItemQuickAdapter<SchoolScreenEntry, BaseViewHolder> {

    protected SchoolScreenAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolScreenEntry item) {
        bindItem(helper, item);
    }

    /**
     * Starts at 0; rows are compared against it minus one, so a row matches when its adapter
     * position is one less than this value.
     */
    private int checkedPosition;

    protected void bindItem(BaseViewHolder helper, SchoolScreenEntry item) {
        if (item.getItemType() == 1) {
            helper.setText(R.id.tv_header, item.getTitle());
        } else {
            helper.setText(R.id.tv_title, item.getTitle());
            if (helper.getAdapterPosition() == checkedPosition - 1) {
                if (item.isCheck()) {

                }
            } else {
                if (item.isCheck()) {

                }
            }
        }
    }
}
