/*
 * Shows one selectable profession per row: its name, a checked or unchecked indicator taken from
 * the item's check flag, and a divider whose visibility depends on the row's position. Selection
 * lives on the items, and a row shows it only when it is rebound.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoginSelectProfessionAdapter extends BaseQuickAdapter<LoginProfessinalEntry.YstkkmListBean, BaseViewHolder> {

    public LoginSelectProfessionAdapter(@Nullable List<LoginProfessinalEntry.YstkkmListBean> data) {
        super(R.layout.item_login_selectprofession_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginProfessinalEntry.YstkkmListBean item) {
        bindProfessionItem(helper, item);
    }

    protected void bindProfessionItem(BaseViewHolder helper, LoginProfessinalEntry.YstkkmListBean item) {
        View view = helper.getView(R.id.view_line);
        // getAdapterPosition counts rows across the whole RecyclerView, including any header the
        // base adapter shows. Both branches set visibility because a recycled row keeps whatever
        // the previous bind left.
        if (helper.getAdapterPosition() == mData.size()){
            view.setVisibility(View.GONE);
        }else {
            view.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_profession, item.getYstkkm_name());
        // The indicator image is chosen on every bind, so toggling an item's check flag shows only
        // after that row is rebound.
        helper.setImageResource(R.id.img_right, item.isCheck() ? R.drawable.login_button_pressed : R.drawable.login_button_normal);
    }
}
