/*
 * Binds the settings screen's title bar and menu list to SettingActivity's fields by id; a missing
 * id fails injection, and reset nulls both fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
  }

  public static void reset(SettingActivity target) {
    target.bar = null;
    target.rvList = null;
  }
}
