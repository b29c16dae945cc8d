/*
 * Binds the subject screen: inject stores rv_list on target and makes the close view call
 * onViewClicked. reset clears only rvList, because close is used for its click and never kept as a
 * field.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

public class SchoolDetailProjectActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SchoolDetailProjectActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(SchoolDetailProjectActivity target) {
    target.rvList = null;
  }
}
