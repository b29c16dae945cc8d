/*
 * Assigns FixNameActivity's etName and playerView from views found by id in source, and sends
 * clicks on both the close view and tv_btn_sure to onViewClicked(View), which tells them apart by
 * view id; reset sets the two fields back to null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class FixNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FixNameActivity target, Object source) {
    target.etName = (LineEditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.playerView = (MediaPlayBottomView) finder.findRequiredView(source, R.id.player_view, "field 'playerView'");
    // Each listener forwards the clicked view p0, so one handler can serve both views.
    finder.findRequiredView(source, R.id.close, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    finder.findRequiredView(source, R.id.tv_btn_sure, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  public static void reset(FixNameActivity target) {
    target.etName = null;
    target.playerView = null;
  }
}
