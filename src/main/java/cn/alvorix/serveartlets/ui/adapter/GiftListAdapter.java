/*
 * Builds the rows of a gift list. Each row shows a picture loaded through Glide, a name and a
 * discounted price. A gift whose bean reports checked also shows a tick image and a selector
 * background. The checked state lives on the list's beans, not in the adapter, so a change to it
 * only reaches the screen when the hosting list redraws its rows.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BlessEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class GiftListAdapter extends BaseAdapter {
    private Context context;
    private List<BlessEntry.BlessListBean> gifts;


    public GiftListAdapter(Context context, List<BlessEntry.BlessListBean> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BlessEntry.BlessListBean gift = gifts.get(position);
        // Each row is inflated fresh, so both branches below must set visibility and background
        // explicitly; neither can rely on state left over from a reused row.
        View gift_view = View.inflate(context, R.layout.item_gift_list, null);
        ImageView img_gift = gift_view.findViewById(R.id.img_gift);
        ImageView img_checked = gift_view.findViewById(R.id.img_checked);
        TextView tv_name = gift_view.findViewById(R.id.tv_gift_name);
        TextView tv_money = gift_view.findViewById(R.id.tv_gift_money);

        if (gift.isChecked()) {
            img_checked.setVisibility(View.VISIBLE);
            gift_view.setBackgroundResource(R.drawable.selector_dream_grid);
        } else {
            img_checked.setVisibility(View.GONE);
            gift_view.setBackgroundResource(R.color.white);
        }

        // DiskCacheStrategy.ALL keeps both the downloaded and the resized image on disk, so a row
        // that comes back into view loads from cache. dontAnimate drops Glide's fade-in.
        GlideHelper.withGlideManager(context).load(gift.getShow_url()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_gift);
        tv_name.setText(gift.getName());
        // The amount is divided by 100.0 and the resulting double is appended as text. For
        // example, 1990 becomes "¥19.9" and 2000 becomes "¥20.0", with no fixed two decimals.
        tv_money.setText("¥" + gift.getDiscount_money() / 100.0);
        return gift_view;
    }


}
