/*
 * Binds the four views of the followed-schools screen to FocusSchoolActivity's fields by resource
 * id, and clears them again. inject looks up each view through the finder and casts it to the
 * field's type. reset nulls the same four fields so the activity no longer holds the views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class FocusSchoolActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is missing from the
    // source, so a layout without one of these ids fails on every inject call.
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
   * Only fields are cleared here; no listeners were attached by inject.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity target) {
    target.bar = null;
    target.rvList = null;
    target.swipe = null;
    target.playerView = null;
  }
}
