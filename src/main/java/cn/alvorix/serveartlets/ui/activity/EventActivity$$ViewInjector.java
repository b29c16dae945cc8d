/*
 * Binds an EventActivity's list, refresh layout and bottom player view to its fields by resource
 * id, and routes clicks on the close view to onViewClicked; reset sets those three fields back to
 * null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class EventActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source, quoting the description string in
    // its message.
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.swipe = (CustomSwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.view_player_bottom, "field 'playerView'");
    target.playerView = (MediaPlayBottomView) view;
    // The close view is looked up only to attach its listener, so no field holds it and reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  public static void reset(EventActivity target) {
    target.rvList = null;
    target.swipe = null;
    target.playerView = null;
  }
}
