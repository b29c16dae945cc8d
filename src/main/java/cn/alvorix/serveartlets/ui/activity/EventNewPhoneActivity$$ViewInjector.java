/*
 * Binds the phone entry field and its trailing icon into an EventNewPhoneActivity, and forwards
 * clicks on the close and confirm views to its onViewClicked. reset clears the two field
 * references only.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;

public class EventNewPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EventNewPhoneActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    // The cast requires et_phone to be a LineEditText in the layout, since the activity attaches a
    // formatting watcher to it.
    target.etPhone = (LineEditText) view;
    view = finder.findRequiredView(source, R.id.img_edit_right, "field 'imgEditRight'");
    target.imgEditRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_btn_sure, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  public static void reset(EventNewPhoneActivity target) {
    target.etPhone = null;
    target.imgEditRight = null;
  }
}
