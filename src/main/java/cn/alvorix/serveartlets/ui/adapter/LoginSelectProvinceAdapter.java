/*
 * Lists exam provinces as plain rows, binding each entry's province name into tv_province. The
 * base adapter inflates one item_login_selectprovince_list layout per row and calls convert, which
 * forwards to bindProvinceItem. This class registers no click listeners itself.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.ProvinceEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoginSelectProvinceAdapter extends BaseQuickAdapter<ProvinceEntry.ExamProvinceListBean, BaseViewHolder> {

    public LoginSelectProvinceAdapter(@Nullable List<ProvinceEntry.ExamProvinceListBean> data) {
        super(R.layout.item_login_selectprovince_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProvinceEntry.ExamProvinceListBean item) {
        bindProvinceItem(helper, item);
    }

    protected void bindProvinceItem(BaseViewHolder helper, ProvinceEntry.ExamProvinceListBean item) {
        helper.setText(R.id.tv_province, item.getExam_province_name());
    }


}
