/*
 * Connects PolicyFragment's three RecyclerView fields to views in an inflated layout and clears
 * them again; ButterKnife.inject and ButterKnife.reset in PolicyFragment drive the two steps.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class PolicyFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which fails with the given field description if the
   * id is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.fragment.PolicyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list_china, "field 'rvListChina'");
    target.rvListChina = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_list_province, "field 'rvListProvince'");
    target.rvListProvince = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_list_school, "field 'rvListSchool'");
    target.rvListSchool = (RecyclerView) view;
  }

  public static void reset(cn.alvorix.serveartlets.ui.fragment.PolicyFragment target) {
    target.rvListChina = null;
    target.rvListProvince = null;
    target.rvListSchool = null;
  }
}
