/*
 * Lists plain strings, one per row, set into tv_profession. The base adapter calls convert for
 * each bound row, which forwards to bindProfessionDetail, and no clicks are registered.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ProfessionInfoDetailAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProfessionInfoDetailAdapter(@Nullable List<String> data) {
        super(R.layout.item_profession_info_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindProfessionDetail(helper, item);
    }

    protected void bindProfessionDetail(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_profession, item);
    }
}
