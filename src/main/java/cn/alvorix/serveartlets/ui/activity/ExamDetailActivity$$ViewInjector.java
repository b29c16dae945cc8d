/*
 * Looks up each view by id in source and assigns it to the matching ExamDetailActivity field, then
 * makes a click on the close view call onViewClicked; reset sets the same eight fields back to
 * null.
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
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

public class ExamDetailActivity$$ViewInjector {
  /**
   * Every lookup is required, so a layout missing any of these ids makes inject fail, naming the
   * field or method given in the quoted text; source is the activity or view that the ids are
   * searched in.
   */
  public static void inject(ButterKnife.Finder finder, final ExamDetailActivity target, Object source) {
    target.swipe = (CustomSwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe, "field 'swipe'");
    target.tvProfession = (TextView) finder.findRequiredView(source, R.id.tv_profession, "field 'tvProfession'");
    target.imgLeft = (ImageView) finder.findRequiredView(source, R.id.img_left, "field 'imgLeft'");
    target.appbar = (AppBarLayout) finder.findRequiredView(source, R.id.appbar, "field 'appbar'");
    target.rlToolbar = (RelativeLayout) finder.findRequiredView(source, R.id.rl_toolbar, "field 'rlToolbar'");
    target.rvList = (CustomRecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.playerView = (MediaPlayBottomView) finder.findRequiredView(source, R.id.view_player_bottom, "field 'playerView'");
    target.img = (ImageView) finder.findRequiredView(source, R.id.img, "field 'img'");
    // The close view is not stored in a field; only its click listener keeps a reference to
    // target.
    finder.findRequiredView(source, R.id.close, "method 'onViewClicked'").setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears only the fields; the close view's click listener stays attached.
   */
  public static void reset(ExamDetailActivity target) {
    target.swipe = null;
    target.tvProfession = null;
    target.imgLeft = null;
    target.appbar = null;
    target.rlToolbar = null;
    target.rvList = null;
    target.playerView = null;
    target.img = null;
  }
}
