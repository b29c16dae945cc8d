/*
 * Binds MyCollectActivity's title bar, list, refresh layout and bottom player into its fields.
 * Each lookup is required, so a missing id fails during inject. No clicks are wired here; row taps
 * are handled by the adapter listener set in the activity.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class MyCollectActivity$$ViewInjector {
  /**
   * Called after setContentView; target is not final because no listener here needs to keep it.
   */
  public static void inject(ButterKnife.Finder finder, MyCollectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = (CustomSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = (MediaPlayBottomView) view;
  }

  /**
   * Clears only the four bound fields, leaving the views themselves untouched.
   */
  public static void reset(MyCollectActivity target) {
    target.bar = null;
    target.rvList = null;
    target.swipe = null;
    target.playerView = null;
  }
}
