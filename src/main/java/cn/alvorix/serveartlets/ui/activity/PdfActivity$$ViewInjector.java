/*
 * Binds PdfActivity's title text and main container fields to their views and sends clicks on the
 * close view to the activity's no-argument onViewClicked. The layout must be set before inject
 * runs. reset clears the two fields, but not pdfViewPager, which is never injected.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class PdfActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PdfActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View clicked
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(PdfActivity target) {
    target.tvTitle = null;
    target.main = null;
  }
}
