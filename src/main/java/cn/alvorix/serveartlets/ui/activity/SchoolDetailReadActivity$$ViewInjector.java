/*
 * Looks up each view of the read activity's layout by resource id, casts it to the field's type
 * and assigns it to the activity, then wires the back container's clicks to the activity's close
 * handler; reset nulls the same nine fields so the activity no longer holds those views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class SchoolDetailReadActivity$$ViewInjector {
    /**
     * source is the object whose view tree is searched, here the activity itself; ButterKnife
     * fails with the quoted field or method description when an id is absent, so the layout and
     * these fields must stay in step.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity target, Object source) {
        target.rvList = (CustomRecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
        target.imgLeft = (ImageView) finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
        target.rlToolbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
        target.appbar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        target.playerView = (MediaPlayBottomView) finder.findRequiredView(source, R.id.view_player_bottom, "field 'playerView'");
        target.swipe = (CustomSwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
        target.tvProfession = (TextView) finder.findRequiredView(source, R.id.tv_profession, "field 'tvProfession'");
        target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
        // The container view is only looked up here, not stored; its listener captures target, so
        // each click calls onViewClicked.
        finder.findRequiredView(source, R.id.ll_imgleft, "method 'onViewClicked'").setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(
                    View p0
                ) {
                    target.onViewClicked();
                }
            });
    }

    /**
     * The click listener set by inject is left in place; only the field references are dropped.
     */
    public static void reset(cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity target) {
        target.rvList = null;
        target.imgLeft = null;
        target.rlToolbar = null;
        target.appbar = null;
        target.main = null;
        target.playerView = null;
        target.swipe = null;
        target.tvProfession = null;
        target.img = null;
    }
}
