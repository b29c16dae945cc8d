/*
 * Wires ProfessionInfoDetailActivity's views. inject finds each required id in the source, casts
 * it and stores it in the matching field, and makes the back view call onViewClicked, which closes
 * the screen. reset clears the five view fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

@SuppressWarnings("all")
public class ProfessionInfoDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final cn.alvorix.serveartlets.ui.activity.ProfessionInfoDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
    target.rvList = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tvSex'");
    target.tvSex = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = (TextView) view;
    // The listener drops the clicked view because onViewClicked takes no argument; a missing back
    // id makes findRequiredView fail just as for the fields.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onViewClicked();
        }
      });
  }

  public static void reset(cn.alvorix.serveartlets.ui.activity.ProfessionInfoDetailActivity target) {
    target.rvList = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvPhone = null;
    target.tvAddress = null;
  }
}
