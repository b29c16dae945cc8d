/*
 * Shows the user's current VIP membership period and links to the purchase screen and the two tier
 * detail screens. onCreate inflates and injects the views, then loadVipState asks the server for
 * the user's membership. On code 1 it hands the member info to showMemberInfo.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;

public class VipStateActivity extends BaseVipActivity {

	@InjectView(R.id.btn_vip_pay)
	Button btnVipPay;
	@InjectView(R.id.tv_jiezhi)
	TextView tvJiezhi;
	@InjectView(R.id.tv_day)
	TextView tvDay;
	@InjectView(R.id.tv_buyday)
	TextView tvBuyday;
	private MyDialog loadingDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_state);
		ButterKnife.inject(this);
		loadVipState();
	}

	@OnClick({R.id.btn_vip_pay, R.id.back, R.id.rl_Vip, R.id.rl_Svip})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			// Opening the purchase screen with "vip" makes VipPayActivity start on the VIP tab.
			case R.id.btn_vip_pay:
				Intent intent = new Intent(this, VipPayActivity.class);
				intent.putExtra("vip", "vip");
				startActivity(intent);
				break;
			case R.id.back:
				finish();
				break;
			case R.id.rl_Vip:
				Intent vipDetailIntent = new Intent(this, VipDetailActivity.class);
				vipDetailIntent.putExtra("isvip", "yes");
				startActivity(vipDetailIntent);
				break;
			case R.id.rl_Svip:
				Intent svipDetailIntent = new Intent(this, SvipDetailActivity.class);
				svipDetailIntent.putExtra("isvip", "no");
				startActivity(svipDetailIntent);
				break;
		}
	}

	/**
	 * Either outcome dismisses the dialog. When the call fails or the code is not 1, the text
	 * views stay as the layout set them.
	 */
	private void loadVipState() {
		loadingDialog = new MyDialog(this);
		ApiClient.getInstance().postRequest(this, "artmember/getUserVipDetail", null, new RequestCallback() {
			@Override
			public void success(String result) {
				loadingDialog.dismiss();
				VipCheckStateEntry vipState = ApiClient.getInstance().parseResult(VipStateActivity.this, result, VipCheckStateEntry.class);
				if (vipState.getCode() == 1) {
					showMemberInfo(vipState.getMember_info());
				}
			}

			@Override
			public void failed(String error) {
				loadingDialog.dismiss();
			}
		});
	}

	/**
	 * Shows the VIP dates; SvipStateActivity shows the svip_* fields instead.
	 */
	protected void showMemberInfo(VipCheckStateEntry.MemberInfoBean memberInfo) {
		tvBuyday.setText(memberInfo.getVip_start_time());
		tvJiezhi.setText(memberInfo.getVip_end_time());
		// Appending an empty string passes text to setText, so even a numeric count is shown as
		// digits rather than read as a string resource id.
		tvDay.setText(memberInfo.getVip_days_remaining() + "");
	}
}
