/*
 * Binds a short school-info menu whose styling depends on row position rather than on the item.
 * The first title is highlighted, the third row shows the item's content text instead of an arrow,
 * and the last row drops its divider. Rows therefore must arrive in a fixed order.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述:学校信息
 */
public class SchoolDetailAdapter extends BaseQuickAdapter<SchoolDetailEntry, BaseViewHolder> {

    public SchoolDetailAdapter(@Nullable List<SchoolDetailEntry> data) {
        super(R.layout.item_school_detail_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDetailEntry item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SchoolDetailEntry item) {
        int position = helper.getAdapterPosition();
        TextView tv_title = helper.getView(R.id.tv_title);
                    helper.setText(R.id.tv_title, item.getTitle());
                    View line=helper.getView(R.id.view_line);
                   // Compares with mData.size()-1 so only the final row hides view_line; with one
                   // item, row 0 is both first and last and has no divider.
                   if(helper.getAdapterPosition()==mData.size()-1){
                       line.setVisibility(View.GONE);
                   }else {
                       line.setVisibility(View.VISIBLE);
                   }
         if (position == 0) {
             tv_title.setTextColor(Color.parseColor("#FF00897B"));
             } else {
             tv_title.setTextColor(Color.parseColor("#FF474747"));
         }
                // Both branches set img_go and tv_content visibility, so a recycled holder never
                // keeps the state of a previous position; content text is only set where it is
                // shown.
                if (position == 2) {
                    helper.getView(R.id.img_go).setVisibility(View.GONE);
                   helper.getView(R.id.tv_content).setVisibility(View.VISIBLE);
                   helper.setText(R.id.tv_content,item.getContent());
                } else {
                    helper.getView(R.id.img_go).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_content).setVisibility(View.GONE);
                }
            }
}
