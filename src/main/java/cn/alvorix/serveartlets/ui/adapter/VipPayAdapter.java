/*
 * Shows VIP purchase plans, each with a name, content, title, a struck-through original price and
 * a discounted price whose text view is disabled once the item is selected. Both prices pass
 * through trimPrice before display.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.VipPayClassEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipPayAdapter extends BaseQuickAdapter<VipPayClassEntry, BaseViewHolder> {

    public VipPayAdapter(@Nullable List<VipPayClassEntry> data) {
        super(R.layout.item_vip_pay_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipPayClassEntry item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, VipPayClassEntry item) {
        TextView tv_price = helper.getView(R.id.tv_price);
        TextView tv_youhui = helper.getView(R.id.tv_youhui);
        /**
         * true不能再选
         */
        if (item.getIsSelect()) {
            tv_youhui.setEnabled(false);
        } else {
            tv_youhui.setEnabled(true);
        }

        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_price, trimPrice(item.getPrice()) + "")
                .setText(R.id.tv_youhui, trimPrice(item.getYouHui()) + "");
        // ORs the strike-through flag into the existing paint flags, so other flags stay set and
        // repeating it on each bind changes nothing.
        tv_price.getPaint().setFlags(tv_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    // Drops the last two characters when the value is at least 4 long and ends with "0"
    private String trimPrice(String value) {
        String r = value;
        // Null or short values pass through unchanged; 35.0 ends in 0 with length 4 and becomes
        // 35, while 8.0 has length 3 and stays.
        if (r != null && r.length() >= 4) {
            if (r.substring(r.length() - 1, r.length()).equals("0")) {
                r = r.substring(0, r.length() - 2);
            }
        }
        return r;
    }
}
