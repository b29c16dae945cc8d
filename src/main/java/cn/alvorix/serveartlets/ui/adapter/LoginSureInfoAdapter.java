/*
 * Builds a confirmation list from two row kinds. Type 1 rows show a title and content pair. Type 2
 * rows show a title above a nested RecyclerView that lists the entry's strings through
 * LoginSureInfoItemAdapter. getItemType picks both the layout registered in the constructor and
 * the branch in bindSureInfoItem.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginSureInfoEntry;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LoginSureInfoAdapter extends BaseMultiItemQuickAdapter<LoginSureInfoEntry, BaseViewHolder> {
    private Context context;

    public LoginSureInfoAdapter(Context context, List<LoginSureInfoEntry> data) {
        super(data);
        this.context = context;
        // These type numbers must match the cases in bindSureInfoItem, since each case reads view
        // ids found only in its own layout.
        addItemType(1, R.layout.item_login_sureinfo_list);
        addItemType(2, R.layout.item_login_sureinfo_footer);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginSureInfoEntry item) {
        bindSureInfoItem(helper, item);
    }

    protected void bindSureInfoItem(BaseViewHolder helper, LoginSureInfoEntry item) {
        switch (item.getItemType()){
            case 1:
                helper.setText(R.id.tv_content, item.getContent());
                helper.setText(R.id.tv_title, item.getTitle());
                break;
            case 2:
                // Concatenating with "" shows a null title as the text "null" instead of passing
                // null to setText.
                helper.setText(R.id.tv_profession, "" + item.getTitle());
                RecyclerView recyclerView = helper.getView(R.id.rv_list);
                recyclerView.setFocusable(false);
                // Each bind of this row builds a new inner adapter and layout manager. When the
                // string list is null, the inner RecyclerView is left as it was.
                if (item.getStr() != null){
                    LoginSureInfoItemAdapter adapter = new LoginSureInfoItemAdapter(item.getStr());
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    adapter.bindToRecyclerView(recyclerView);
                }
                break;
        }
    }


}
