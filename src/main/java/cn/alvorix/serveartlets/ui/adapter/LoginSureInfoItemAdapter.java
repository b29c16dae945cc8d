/*
 * Backs the nested list inside the type 2 rows of LoginSureInfoAdapter. Each plain string goes
 * into the tv_profession text of one row, and the list comes from the outer adapter's entry.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoginSureInfoItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public LoginSureInfoItemAdapter(@Nullable List<String> data) {
        super(R.layout.item_login_sure_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindSureInfoText(helper, item);
    }

    protected void bindSureInfoText(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_profession, item);
    }
}
