/*
 * Binds six fields of SearchSchoolActivity to views found under source: the search box, the delete
 * icon, the root layout, the history list, the result list and the player bar. The delete icon and
 * the cancel text get click listeners that forward to onViewClicked. reset nulls the six fields
 * afterwards.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class SearchSchoolActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.SearchSchoolActivity target, Object source) {
    target.etSearch = (EditText) finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    // One lookup supplies both the field value and the click target; the description names both
    // uses in ButterKnife's error if the view is missing.
    View view = finder.findRequiredView(source, R.id.search_delete, "field 'searchDelete' and method 'onViewClicked'");
    target.searchDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.main = (RelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.playerView = (MediaPlayBottomView) finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    target.rvListSchool = (RecyclerView) finder.findRequiredView(source, R.id.rv_list_school, "field 'rvListSchool'");
    // Cancel is only a click target and is never stored in a field.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * The listeners attached by inject stay in place; only the field references are dropped.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.SearchSchoolActivity target) {
    target.etSearch = null;
    target.searchDelete = null;
    target.main = null;
    target.rvList = null;
    target.playerView = null;
    target.rvListSchool = null;
  }
}
