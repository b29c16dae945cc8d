/*
 * Binds RecommendFragment's free and like RecyclerViews to views by id when ButterKnife.inject
 * runs, and nulls both in reset when the fragment's view is destroyed.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class RecommendFragment$$ViewInjector {
  /**
   * findRequiredView fails, naming the field, when an id is missing from source.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.fragment.RecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list_free, "field 'rvListFree'");
    target.rvListFree = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_list_like, "field 'rvListLike'");
    target.rvListLike = (RecyclerView) view;
  }

  public static void reset(cn.alvorix.serveartlets.ui.fragment.RecommendFragment target) {
    target.rvListFree = null;
    target.rvListLike = null;
  }
}
