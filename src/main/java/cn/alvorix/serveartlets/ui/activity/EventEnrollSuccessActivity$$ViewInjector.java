/*
 * Connects the success screen's close and my-event views to
 * EventEnrollSuccessActivity.onViewClicked, which picks the action by view id. No views are stored
 * in fields, so reset has nothing to clear.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class EventEnrollSuccessActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventEnrollSuccessActivity target, Object source) {
    View view;
    // Both lookups are required, so a layout missing either id fails during inject.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_btn_myEvent, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  public static void reset(EventEnrollSuccessActivity target) {
  }
}
