/*
 * Binds MyEventActivity's list, refresh and player fields by looking each id up through the finder
 * against the given source, and sends clicks on the close view to the activity's no-argument
 * onViewClicked. The layout must be set before inject runs, because findRequiredView fails when an
 * id is absent. reset nulls the three field references but leaves the click listener in place.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class MyEventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyEventActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = (CustomSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.playerView = (MediaPlayBottomView) view;
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(MyEventActivity target) {
    target.rvList = null;
    target.swipe = null;
    target.playerView = null;
  }
}
