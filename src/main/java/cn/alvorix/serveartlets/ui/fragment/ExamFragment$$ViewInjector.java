/*
 * Connects ExamFragment's view fields and click handling to a view root; ExamFragment reaches it
 * through ButterKnife.inject and ButterKnife.reset. inject looks up each id from the given source,
 * casts the view to the field's type and stores it on the target. It also attaches listeners on
 * five views that forward every click to onViewClicked. reset later clears the stored fields, but
 * it leaves the listeners on the views.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;

import com.youth.banner.Banner;

public class ExamFragment$$ViewInjector {
    /**
     * findRequiredView fails with an error naming the quoted field or method when the id is absent
     * from source. A layout missing any of these ids therefore stops injection at that lookup, and
     * the fields after it are left unset.
     */
    public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.fragment.ExamFragment target, Object source) {
        // One local is reused for each lookup in turn; each value is cast and stored, or given a
        // listener, before the next lookup overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.tv_commend, "field 'tvCommend'");
        target.tvCommend = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_commend, "field 'viewCommend'");
        target.viewCommend = view;
        view = finder.findRequiredView(source, R.id.tv_policy, "field 'tvPolicy'");
        target.tvPolicy = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_policy, "field 'viewPolicy'");
        target.viewPolicy = view;
        view = finder.findRequiredView(source, R.id.tv_play, "field 'tvPlay'");
        target.tvPlay = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_play, "field 'viewPlay'");
        target.viewPlay = view;
        view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
        target.appbar = (AppBarLayout) view;
        view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
        target.swipe = (CustomSwipeRefreshLayout) view;
        view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.banner = (Banner) view;
        // The three tab containers are both stored and made clickable. Each listener passes the
        // clicked view on, so onViewClicked can tell the tabs apart by view id.
        view = finder.findRequiredView(source, R.id.rl_recommend, "field 'rlRecommend' and method 'onViewClicked'");
        target.rlRecommend = (RelativeLayout) view;
        // The anonymous listener captures target, which is why target is declared final. The
        // fragment stays referenced by this view until the view itself is released.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_policy, "field 'rlPolicy' and method 'onViewClicked'");
        target.rlPolicy = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_play, "field 'rlPlay' and method 'onViewClicked'");
        target.rlPlay = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.content, "field 'content'");
        target.content = (FrameLayout) view;
        // img_left and img_right only receive listeners and are never stored on the target, so
        // reset has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.img_left, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // Like img_left, this view is found only to attach the click forwarder and is then
        // discarded.
        view = finder.findRequiredView(source, R.id.img_right, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Nulls every field inject stored, thirteen in all, so the fragment holds no views once its
     * view hierarchy is gone. Callbacks that arrive afterward see null fields.
     */
    public static void reset(cn.alvorix.serveartlets.ui.fragment.ExamFragment target) {
        target.tvCommend = null;
        target.viewCommend = null;
        target.tvPolicy = null;
        target.viewPolicy = null;
        target.tvPlay = null;
        target.viewPlay = null;
        target.appbar = null;
        target.swipe = null;
        target.banner = null;
        target.rlRecommend = null;
        target.rlPolicy = null;
        target.rlPlay = null;
        target.content = null;
    }
}
