/*
 * Binds nineteen view fields of an EventDetailActivity by resource id. Clicks on four of those
 * views — the organisation label, the enroll button, the close area and the share area — go to a
 * single onViewClicked(View), which chooses its action from the clicked view's id. reset sets
 * every one of the nineteen fields back to null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EventDetailActivity$$ViewInjector {
  /**
   * Each lookup throws if the id is absent from source; the description string names the field,
   * and the method where there is one, for that error.
   */
  public static void inject(ButterKnife.Finder finder, final EventDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_speakTeacher, "field 'tvSpeakTeacher'");
    target.tvSpeakTeacher = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'");
    target.imgTx = (CircleImageView) view;
    // One lookup serves both the field assignment and the click listener attached right after it.
    view = finder.findRequiredView(source, R.id.tv_btn_jigou, "field 'tvBtnJigou' and method 'onViewClicked'");
    target.tvBtnJigou = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        // The clicked view p0 is passed through, so the target can tell the four views apart by
        // id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_zhujiang, "field 'tvZhujiang'");
    target.tvZhujiang = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'tvActivityTitle'");
    target.tvActivityTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_eventContent, "field 'tvEventContent'");
    target.tvEventContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_people_num, "field 'tvPeopleNum'");
    target.tvPeopleNum = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_enroll, "field 'btnEnroll' and method 'onViewClicked'");
    target.btnEnroll = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_top, "field 'imgTop'");
    target.imgTop = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.imgLeft = (ImageView) view;
    // The view with id ll_close is stored in the field named close.
    view = finder.findRequiredView(source, R.id.ll_close, "field 'close' and method 'onViewClicked'");
    target.close = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    target.imgRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rlToolbar = (RelativeLayout) view;
    // The activity adds its scroll-offset listener to this app bar after injection, so the lookup
    // must succeed before that.
    view = finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.appbar = (AppBarLayout) view;
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay attached to their
   * views.
   */
  public static void reset(EventDetailActivity target) {
    target.tvTitle = null;
    target.tvSpeakTeacher = null;
    target.imgTx = null;
    target.tvBtnJigou = null;
    target.tvZhujiang = null;
    target.tvActivityTitle = null;
    target.tvEventContent = null;
    target.rvList = null;
    target.tvTime = null;
    target.tvAddress = null;
    target.tvPeopleNum = null;
    target.btnEnroll = null;
    target.imgTop = null;
    target.imgLeft = null;
    target.close = null;
    target.imgRight = null;
    target.share = null;
    target.rlToolbar = null;
    target.appbar = null;
  }
}
