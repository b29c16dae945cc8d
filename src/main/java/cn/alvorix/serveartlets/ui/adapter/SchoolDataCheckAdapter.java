/*
 * Shows each major's enrollment figures in a single-layout list: the row title is the major name
 * and the content is one count, chosen per item by its vip value.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDataCheckEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SchoolDataCheckAdapter extends BaseQuickAdapter<SchoolDataCheckEntry.MajorEnrollDatasBean,
        BaseViewHolder> {

    public SchoolDataCheckAdapter(@Nullable List<SchoolDataCheckEntry.MajorEnrollDatasBean> data) {
        super(R.layout.item_school_data_check_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDataCheckEntry.MajorEnrollDatasBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper,SchoolDataCheckEntry.MajorEnrollDatasBean item) {
        // A vip value of exactly 2 shows today's total; any other value, including 0, shows
        // yesterday's total. Appending an empty string turns the count into text for setText.
        if (item.getVip() == 2) {
            helper.setText(R.id.tv_title, item.getMajor_name())
                    .setText(R.id.tv_content, item.getToday_total() + "");
        } else {
            helper.setText(R.id.tv_title, item.getMajor_name())
                    .setText(R.id.tv_content, item.getYesterday_total() + "");
        }
    }
}
