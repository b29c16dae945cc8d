/*
 * Binds VipPayActivity's layout views to its fields and sends clicks to its single click handler.
 * inject looks up each id in source through the finder and casts the result to the field's widget
 * type. Eight views get a listener: the pay button, the agreement box, the two tier rows, the two
 * payment rows, back and the agreement text. Each listener passes the clicked view to
 * onViewClicked, which tells the views apart by id. reset undoes only the field assignments.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class VipPayActivity$$ViewInjector {
	/**
	 * findRequiredView fails with the quoted description when an id is missing from the inflated
	 * layout. So every id listed here must exist in the layout the activity sets before it
	 * injects.
	 */
	public static void inject(ButterKnife.Finder finder, final VipPayActivity target, Object source) {
		target.tvLeft = (TextView) finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
		target.viewLeft = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
		target.tvRight = (TextView) finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
		target.viewRight = finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
		target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
		target.tvEnrollMoney = (TextView) finder.findRequiredView(source, R.id.tv_enroll_money, "field 'tvEnrollMoney'");
		target.imgWx = (ImageView) finder.findRequiredView(source, R.id.img_wx, "field 'imgWx'");
		target.imgAli = (ImageView) finder.findRequiredView(source, R.id.img_ali, "field 'imgAli'");
		// One local is reused for each clickable view because it is needed both for the cast field
		// and for attaching the listener.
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
		view = finder.findRequiredView(source, R.id.img_agreement, "field 'imgAgreement' and method 'onViewClicked'");
		target.imgAgreement = (ImageView) view;
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		// From here on the views get a listener but no field, so reset has nothing of theirs to
		// clear.
		view = finder.findRequiredView(source, R.id.rl_Svip, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.rl_wx_pay, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.rl_ali_pay, "method 'onViewClicked'");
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
		view = finder.findRequiredView(source, R.id.rl_Vip, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.tv_pay_agreement, "method 'onViewClicked'");
		view.setOnClickListener(
			new View.OnClickListener() {
				@Override
				public void onClick(View p0) {
					target.onViewClicked(p0);
				}
			});
	}

	/**
	 * Clears the ten view fields so the activity no longer holds the views. The listeners set in
	 * inject stay on the views themselves.
	 */
	public static void reset(VipPayActivity target) {
		target.tvLeft = null;
		target.viewLeft = null;
		target.tvRight = null;
		target.viewRight = null;
		target.rvList = null;
		target.tvEnrollMoney = null;
		target.imgWx = null;
		target.imgAli = null;
		target.btnVipPay = null;
		target.imgAgreement = null;
	}
}
