/*
 * Binds LoginBusinessAddress's five view fields by id and sends clicks from jump, next, back and
 * rl_city_choose to the activity's onViewClicked. Back and rl_city_choose get listeners but no
 * field, so reset clears only the five stored views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;

public class LoginBusinessAddress$$ViewInjector {
  /**
   * Each findRequiredView call fails with its quoted description when the id is missing from
   * source, so the layout must contain every id used here.
   */
  public static void inject(final ButterKnife.Finder finder, final LoginBusinessAddress target, Object source) {
    target.etAddress = (LineEditText) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    View view = finder.findRequiredView(source, R.id.jump, "field 'jump' and method 'onViewClicked'");
    target.jump = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onViewClicked'");
    target.next = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCity = (TextView) finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.viewAddressLine = finder.findRequiredView(source, R.id.view_address_line, "field 'viewAddressLine'");
    // This view is looked up only to attach its listener; no reference to it is kept.
    finder.findRequiredView(source, R.id.back, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    finder.findRequiredView(source, R.id.rl_city_choose, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  public static void reset(LoginBusinessAddress target) {
    target.etAddress = null;
    target.jump = null;
    target.next = null;
    target.tvCity = null;
    target.viewAddressLine = null;
  }
}
