/*
 * Binds NotVipActivity's bar and content text fields to their views. Clicks on both the back and
 * becomeVip views go to the single onViewClicked(View), which gets the clicked view so it can tell
 * the two apart by id. The layout must already be set when inject runs; reset clears only the two
 * fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;

public class NotVipActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NotVipActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.becomeVip, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  public static void reset(NotVipActivity target) {
    target.bar = null;
    target.tvContent = null;
  }
}
