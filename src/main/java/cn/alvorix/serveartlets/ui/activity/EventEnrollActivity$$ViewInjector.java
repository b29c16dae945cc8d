/*
 * Binds the enroll screen's views to an EventEnrollActivity and routes its clicks. inject looks up
 * each id in source through the finder, casts the view and stores it in the matching field. It
 * then attaches listeners that forward clicks on five views to one handler, onViewClicked, which
 * tells them apart by view id. reset clears only the six view fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EventEnrollActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field or method that needs the view, for the error
   * raised when a required id is absent. Each cast assumes the layout declares that id with the
   * matching widget type; a mismatch throws ClassCastException here.
   */
  public static void inject(ButterKnife.Finder finder, final EventEnrollActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_id, "field 'tvId'");
    target.tvId = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_new_phone, "field 'imgNewPhone'");
    target.imgNewPhone = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_new_phone, "field 'tvNewPhone'");
    target.tvNewPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_tx, "field 'imgTx'");
    target.imgTx = (CircleImageView) view;
    // All five click targets share one handler, so the activity's switch on getId decides the
    // action. A new clickable id needs both a listener here and a case there.
    view = finder.findRequiredView(source, R.id.rl_btn_new_phone, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_enroll, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_serve, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_private, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Drops the view references; listeners attached in inject are not removed.
   */
  public static void reset(EventEnrollActivity target) {
    target.tvId = null;
    target.tvPhone = null;
    target.imgNewPhone = null;
    target.tvNewPhone = null;
    target.tvName = null;
    target.imgTx = null;
  }
}
