/*
 * Shows a plain list of province names, one string per row, set into tv_province. The base adapter
 * calls convert for each bound row, which forwards to bindProvinceName. This class registers no
 * clicks.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MainSelectProvinceAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MainSelectProvinceAdapter(@Nullable List<String> data) {
        super(R.layout.item_main_select_province_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindProvinceName(helper, item);
    }

    protected void bindProvinceName(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_province, item);
    }
}
