/*
 * Binds GiftInfoActivity's views by resource id and routes three clickable views to its
 * onViewClicked handler. inject assigns the four view fields, then gives btn_huiZeng, ll_back and
 * ll_share each a listener that forwards the clicked view, so the handler can switch on its id.
 * reset nulls only the four fields, and the click listeners stay on their views.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GiftInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.GiftInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'");
    target.imgTx = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_gift_talk, "field 'tvGiftTalk'");
    target.tvGiftTalk = (TextView) view;
    view = finder.findRequiredView(source, R.id.main, "field 'main'");
    target.main = (RelativeLayout) view;
    // The three clickable views are not stored in fields; only their listeners keep a reference to
    // target, which is why target is final.
    view = finder.findRequiredView(source, R.id.btn_huiZeng, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          // The view is passed on unchanged, so onViewClicked can tell the three views apart by
          // getId.
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * The click listeners are not removed here, so the views still forward clicks to target after
   * reset.
   */
  public static void reset(cn.alvorix.serveartlets.ui.activity.GiftInfoActivity target) {
    target.tvName = null;
    target.imgTx = null;
    target.tvGiftTalk = null;
    target.main = null;
  }
}
