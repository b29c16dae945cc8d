/*
 * Lists setting titles whose styling is fixed by row position, not by the string: row 4 gets a
 * light grey title and every other row a dark one, and only rows 1 and 3 show the img_go arrow.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SettingAdapter(@Nullable List<String> data) {
        super(R.layout.item_setting_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        ImageView img_go = helper.getView(R.id.img_go);
        // Both branches set color and visibility each time, so a recycled row loses the previous
        // position's styling; reordering the list moves these styles to other titles.
        if (helper.getAdapterPosition() == 4) {
            tv_title.setTextColor(Color.parseColor("#FFD8D8D8"));
        } else {
            tv_title.setTextColor(Color.parseColor("#FF474747"));
        }
        if (helper.getAdapterPosition() == 1 || helper.getAdapterPosition() == 3) {
            img_go.setVisibility(View.VISIBLE);
        } else {
            img_go.setVisibility(View.GONE);
        }
        tv_title.setText(item);
    }
}
