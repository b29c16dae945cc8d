/*
 * Wires ProfessionInfoActivity's views. inject looks up each id in the source with
 * findRequiredView, casts the view to the field's type and stores it. It then gives each of three
 * rows a click listener that passes the clicked view to onViewClicked. reset clears the four view
 * fields again.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("all")
public class ProfessionInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.ProfessionInfoActivity target, Object source) {
    View view;
    // The quoted description only names the field or method in the error ButterKnife raises when
    // the layout lacks the id, so a renamed id fails here at inject time.
    view = finder.findRequiredView(source, R.id.bar, "field 'bar'");
    target.bar = (ActivityMineBar) view;
    view = finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'");
    target.imgTx = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) view;
    // All three rows share one handler. onViewClicked tells them apart by id, so the forwarded v
    // must be the clicked row itself.
    view = finder.findRequiredView(source, R.id.rl_tx, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_name, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_info, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in inject stay on the row views.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.ProfessionInfoActivity target) {
    target.bar = null;
    target.imgTx = null;
    target.tvName = null;
    target.main = null;
  }
}
