/*
 * Pages through a fixed array of drawable resource ids, one full-size ImageView per page.
 * instantiateItem adds the view to the container and returns that same view as the page key. That
 * is why isViewFromObject compares by identity, and why destroyItem can cast the key back to a
 * View and remove it.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class WelcomePagerAdapter extends PagerAdapter {
    private int[] imageIds;
    private Context context;

    public WelcomePagerAdapter(Context context, int[] imageIds) {
        this.context = context;
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FILL_PARENT behaves the same as MATCH_PARENT, so each page fills the pager in both
        // directions.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup
                .LayoutParams.FILL_PARENT);
        ImageView img = new ImageView(context);
        img.setLayoutParams(params);
        img.setBackgroundResource(imageIds[position]);
        container.addView(img);
        return img;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
