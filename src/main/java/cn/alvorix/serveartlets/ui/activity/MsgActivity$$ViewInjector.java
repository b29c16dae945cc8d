/*
 * Binds MsgActivity's message list and sends clicks on the close view to onViewClicked(), which
 * takes no argument. reset clears only rvList and leaves the close listener in place.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class MsgActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MsgActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
    // Required lookup: a layout without R.id.close fails here during inject.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(MsgActivity target) {
    target.rvList = null;
  }
}
