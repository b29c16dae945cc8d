/*
 * Supplies the cells of a grid in which each cell shows an icon fetched by URL through Glide and a
 * name, both taken from the same list entry. getCount, getItem and getView all index into that one
 * list. Item ids are simply positions, so an id changes whenever the list is reordered.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class MajorGridAdapter extends BaseAdapter {
    private Context context;
    private List<LoginProfessinalEntry.YstkkmListBean> majors;


    public MajorGridAdapter(Context context, List<LoginProfessinalEntry.YstkkmListBean> majors) {
        this.context = context;
        this.majors = majors;
    }

    @Override
    public int getCount() {
        return majors.size();
    }

    @Override
    public Object getItem(int position) {
        return majors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, which keeps each
        // cell free of leftover icons from other positions.
        View grid_view = View.inflate(context, R.layout.item_gridview_list, null);
        ImageView img_grid = grid_view.findViewById(R.id.img_grid);
        TextView tv_grid = grid_view.findViewById(R.id.tv_grid);


        // The icon is cached on disk in both original and resized form, and the fade-in is
        // skipped. majors.get(position) is looked up again on the next line rather than held in a
        // local.
        GlideHelper.withGlideManager(context).load(majors.get(position).getMajor_icon_url()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(img_grid);
        tv_grid.setText(majors.get(position).getYstkkm_name());
        return grid_view;
    }


}
