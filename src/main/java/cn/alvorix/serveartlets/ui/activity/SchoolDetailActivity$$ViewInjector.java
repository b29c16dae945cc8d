/*
 * Binds the school detail screen's views and clicks. inject looks up each id in source, casts the
 * view to the type of the matching field and stores it on target. It then puts listeners on three
 * containers, and all three forward to onViewClicked, which tells them apart by view id. reset
 * clears the stored view fields so the activity stops holding the views, but the click listeners
 * stay on their views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

import com.youth.banner.Banner;

public class SchoolDetailActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, and the quoted description names the
   * field or method in that error. target is final so the anonymous listeners below can capture
   * it.
   */
  public static void inject(ButterKnife.Finder finder, final SchoolDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = (CustomRecyclerView) view;
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = (AppBarLayout) view;
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'tvSchoolName'");
    target.tvSchoolName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_school_city, "field 'tvSchoolCity'");
    target.tvSchoolCity = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_enroll_state, "field 'tvEnrollState'");
    target.tvEnrollState = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_enroll_time, "field 'tvEnrollTime'");
    target.tvEnrollTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_exam_time, "field 'tvExamTime'");
    target.tvExamTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_viewPager, "field 'imgViewPager'");
    target.imgViewPager = (ImageView) view;
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = (Banner) view;
    // The back, follow and check containers are looked up only to attach clicks and are never
    // stored, which is why reset has no field for them.
    view = finder.findRequiredView(source, R.id.ll_imgleft, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          // Passes the tapped view through so onViewClicked can switch on its id.
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_imgright, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_check, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Nulls the same twelve fields that inject assigned, in the same order.
   */
  public static void reset(SchoolDetailActivity target) {
    target.rvList = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.rlToolbar = null;
    target.appbar = null;
    target.tvSchoolName = null;
    target.tvSchoolCity = null;
    target.tvEnrollState = null;
    target.tvEnrollTime = null;
    target.tvExamTime = null;
    target.imgViewPager = null;
    target.banner = null;
  }
}
