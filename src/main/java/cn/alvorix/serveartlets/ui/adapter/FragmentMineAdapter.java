/*
 * Lists settings entries, each showing its text and a right-side image whose drawable id comes
 * from the entry, with a divider under every row except the last.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.FragmentMineSetEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//所有设置列表
public class FragmentMineAdapter extends BaseQuickAdapter<FragmentMineSetEntry, BaseViewHolder> {
    private Context context;

    public FragmentMineAdapter(Context context, @Nullable List<FragmentMineSetEntry> data) {
        super(R.layout.item_fragment_mine_list, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentMineSetEntry item) {
        bindMine(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindMine(BaseViewHolder helper, FragmentMineSetEntry item) {
        ImageView imgRight = helper.getView(R.id.img_right);
        View line = helper.getView(R.id.view_line);

        // The divider is hidden only at the final position, so a one-entry list has no divider.
        if (helper.getAdapterPosition() == mData.size() - 1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_content, item.getContent());
        // getImgRid must return a drawable resource id, since it goes straight to
        // setImageResource.
        imgRight.setImageResource(item.getImgRid());

    }

}
