/*
 * Binds the activity's view fields to the widgets found by resource id in the given source and
 * casts each one to its declared type. It also wires the check and close widgets to the activity's
 * onViewClicked handler. reset later nulls the fields that inject filled, but it leaves the click
 * listeners attached to their views. inject needs the layout already in place, so that every id
 * resolves.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CircleProgressBar;

public class SchoolDataCheckActivity$$ViewInjector {
  /**
   * Each quoted string describes the binding, and findRequiredView uses it in its failure report
   * when no view with that id exists in the source.
   */
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.SchoolDataCheckActivity target, Object source) {
    View view;
    // The single view variable is reused for every lookup. Each cast assumes the layout widget has
    // the field's type, and a mismatch throws ClassCastException here.
    view = finder.findRequiredView(source, R.id.progress, "field 'progressView'");
    target.progressView = (CircleProgressBar) view;
    view = finder.findRequiredView(source, R.id.tv_enroll_time, "field 'tvEnrollTime'");
    target.tvEnrollTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_enroll_day, "field 'tvEnrollDay'");
    target.tvEnrollDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tvPeopleNum'");
    target.tvPeopleNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_progress_day, "field 'tvProgressDay'");
    target.tvProgressDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_enroll_num, "field 'rlEnrollNum'");
    target.rlEnrollNum = (RelativeLayout) view;
    // The check widget is both stored in btnCheck and given a click listener, which is why its
    // description names both the field and the method.
    view = finder.findRequiredView(source, R.id.check, "field 'btnCheck' and method 'onViewClicked'");
    target.btnCheck = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          // The clicked view is passed on so that onViewClicked can switch on its id.
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_profession_title, "field 'tvProfessionTitle'");
    target.tvProfessionTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_next_title, "field 'tvNextTitle'");
    target.tvNextTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.novip_check_title, "field 'novipCheckTitle'");
    target.novipCheckTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_check_title, "field 'vipCheckTitle'");
    target.vipCheckTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.rl_vip, "field 'rlVip'");
    target.rlVip = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_btn, "field 'rlBtn'");
    target.rlBtn = (RelativeLayout) view;
    // The close widget is looked up only to attach its listener. No field keeps it, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls the fifteen fields assigned in inject, which drops the activity's references to its
   * views.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.SchoolDataCheckActivity target) {
    target.progressView = null;
    target.tvEnrollTime = null;
    target.tvEnrollDay = null;
    target.tvPeopleNum = null;
    target.rvList = null;
    target.tvSchoolName = null;
    target.tvProgressDay = null;
    target.rlEnrollNum = null;
    target.btnCheck = null;
    target.tvProfessionTitle = null;
    target.tvNextTitle = null;
    target.novipCheckTitle = null;
    target.vipCheckTitle = null;
    target.rlVip = null;
    target.rlBtn = null;
  }
}
