/*
 * Binds the major list screen's views: inject finds rv_list and bar in source and stores them on
 * target, failing if either id is absent, and reset clears both fields again.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

public class SchoolDetailProfessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SchoolDetailProfessActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
  }

  public static void reset(SchoolDetailProfessActivity target) {
    target.rvList = null;
    target.bar = null;
  }
}
