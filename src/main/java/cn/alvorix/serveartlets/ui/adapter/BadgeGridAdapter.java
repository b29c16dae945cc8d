/*
 * Supplies the cells of a badge grid. Each call to getView builds a new cell that shows the
 * entry's image resource as its background and the label at the same index in a separate name
 * array. The count comes from the badge list alone, so the name array must be at least as long as
 * that list.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BadgeImgEntry;

import java.util.List;

public class BadgeGridAdapter extends BaseAdapter {
    private List<BadgeImgEntry> badges;
    private Context context;
    private String[] names;

    public BadgeGridAdapter(Context context, List<BadgeImgEntry> badges, String[] names) {
        this.badges = badges;
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return badges.size();
    }

    @Override
    public Object getItem(int position) {
        return badges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is ignored, so no cell is ever
        // reused while scrolling.
        View grid_view = View.inflate(context, R.layout.item_badge_gridview_list, null);
        ImageView img_grid = grid_view.findViewById(R.id.img_grid);
        TextView tv_grid = grid_view.findViewById(R.id.tv_grid);

        img_grid.setBackgroundResource(badges.get(position).getImg());
        // names is read by the badge position. If the array is shorter than the list, this throws
        // ArrayIndexOutOfBoundsException for the extra positions.
        tv_grid.setText(names[position]);


        return grid_view;
    }


}
