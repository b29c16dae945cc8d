/*
 * Binds LoginActivity's twelve view fields to the views with matching ids in a source, found
 * through a ButterKnife Finder. It also gives four of those views (tv_code, btn_login, tv_serve
 * and tv_private) click listeners that all call the activity's one onViewClicked method. reset
 * later sets the same fields back to null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class LoginActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its quoted description when source has no view with that
   * id, so the layout must contain all twelve ids. Both target and finder are final because the
   * anonymous listeners below capture target.
   */
  public static void inject(final ButterKnife.Finder finder, final LoginActivity target, Object source) {
    target.etPhone = (LineEditText) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etCode = (LineEditText) finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.imgRight = (ImageView) finder.findRequiredView(source, R.id.img_right, "field 'imgRight'");
    // The local view is reused for each clickable view: it is cast into its field, then given a
    // listener that forwards the click to onViewClicked. onViewClicked tells the four views apart
    // by their id.
    View view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewCodeLine = finder.findRequiredView(source, R.id.view_code_line, "field 'viewCodeLine'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_serve, "field 'tvServe' and method 'onViewClicked'");
    target.tvServe = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tvPrivate' and method 'onViewClicked'");
    target.tvPrivate = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgCodeWrong = (ImageView) finder.findRequiredView(source, R.id.img_code_wrong, "field 'imgCodeWrong'");
    target.main = (AutoRelativeLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
    target.llAnim = (AutoLinearLayout) finder.findRequiredView(source, R.id.ll_anim, "field 'llAnim'");
    target.viewPhoneLine = finder.findRequiredView(source, R.id.view_phone_line, "field 'viewPhoneLine'");
  }

  /**
   * Nulls exactly the twelve fields that inject assigned. The click listeners already set on the
   * views are not removed here.
   */
  public static void reset(LoginActivity target) {
    target.etPhone = null;
    target.etCode = null;
    target.imgRight = null;
    target.tvCode = null;
    target.viewCodeLine = null;
    target.btnLogin = null;
    target.tvServe = null;
    target.tvPrivate = null;
    target.imgCodeWrong = null;
    target.main = null;
    target.llAnim = null;
    target.viewPhoneLine = null;
  }
}
