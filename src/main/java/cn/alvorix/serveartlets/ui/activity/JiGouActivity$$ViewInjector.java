/*
 * Binds JiGouActivity's content text view by id and wires the close view to its onViewClicked
 * handler. The handler takes no arguments, so the listener drops the clicked view. reset clears
 * only tvContent, and the close listener stays on its view.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class JiGouActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.JiGouActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = (TextView) view;
    // The close view is not kept in a field; only its listener holds target.
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(cn.alvorix.serveartlets.ui.activity.JiGouActivity target) {
    target.tvContent = null;
  }
}
