/*
 * Binds SchoolFragment's views from its layout. inject stores the recycler view and the swipe
 * layout into the fragment's fields and routes clicks on the search bar to onViewClicked. reset
 * sets those two fields back to null.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;

public class SchoolFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SchoolFragment target, Object source) {
    // findRequiredView raises an error when the id is missing, and the text names the binding in
    // that error.
    target.rvList = (CustomRecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.swipe = (CustomSwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    View view;
    view = finder.findRequiredView(source, R.id.bar_search, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(SchoolFragment target) {
    target.rvList = null;
    target.swipe = null;
  }
}
