/*
 * Copies the download screen's views into MineDownLoadActivity's fields. Clicks on both tab
 * containers, rl_download and rl_downLoading, go to the same onViewClicked(View), which tells them
 * apart by id. Every lookup uses findRequiredView, so a layout missing any of these ids fails
 * during inject instead of leaving a field null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomViewPager;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class MineDownLoadActivity$$ViewInjector {
  /**
   * Runs from ButterKnife.inject in onCreate after setContentView, so the ids are looked up in the
   * activity's own layout. target is final because the two click listeners below keep a reference
   * to it.
   */
  public static void inject(ButterKnife.Finder finder, final MineDownLoadActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
    view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
    target.tvLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
    target.viewLeft = view;
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
    target.viewRight = view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = (MediaPlayBottomView) view;
    // The view is looked up only to attach the listener and is not stored, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.rl_download, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_downLoading, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Clears only the seven fields; the two click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(MineDownLoadActivity target) {
    target.bar = null;
    target.tvLeft = null;
    target.viewLeft = null;
    target.tvRight = null;
    target.viewRight = null;
    target.viewpager = null;
    target.playerView = null;
  }
}
