/*
 * Binds VipStateActivity's pay button and three text views, and sends clicks on the pay button,
 * the two tier rows and back to onViewClicked, which switches on the view id. reset clears only
 * the four fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class VipStateActivity$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final VipStateActivity target, Object source) {
		// The pay button is both stored in a field and given a listener, so the looked-up view is
		// held in a local for both steps. A missing id makes findRequiredView fail with the quoted
		// description.
		View view;
		view = finder.findRequiredView(source, R.id.btn_vip_pay, "field 'btnVipPay' and method 'onViewClicked'");
		target.btnVipPay = (Button) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		target.tvJiezhi = (TextView) finder.findRequiredView(source, R.id.tv_jiezhi, "field 'tvJiezhi'");
		target.tvDay = (TextView) finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
		target.tvBuyday = (TextView) finder.findRequiredView(source, R.id.tv_buyday, "field 'tvBuyday'");
		view = finder.findRequiredView(source, R.id.rl_Vip, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.rl_Svip, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
	}

	public static void reset(VipStateActivity target) {
		target.btnVipPay = null;
		target.tvJiezhi = null;
		target.tvDay = null;
		target.tvBuyday = null;
	}
}
