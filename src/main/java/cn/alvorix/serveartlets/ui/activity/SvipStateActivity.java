package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;

/**
 * The SVIP member's state: VipStateActivity's screen with the SVIP start date, end date and
 * remaining days. Its pay button opens VipPayActivity on the SVIP tab, and the SVIP row opens
 * SvipDetailActivity for renewing.
 */
public class SvipStateActivity extends VipStateActivity {

	@Override
	protected void showMemberInfo(VipCheckStateEntry.MemberInfoBean memberInfo) {
		tvBuyday.setText(memberInfo.getSvip_start_time());
		tvJiezhi.setText(memberInfo.getSvip_end_time());
		tvDay.setText(memberInfo.getSvip_days_remaining() + "");
	}

	@Override
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.btn_vip_pay:
				Intent intent = new Intent(this, VipPayActivity.class);
				// Any value other than "vip" opens VipPayActivity on the SVIP tab.
				intent.putExtra("vip", "svip");
				startActivity(intent);
				break;
			case R.id.rl_Svip:
				Intent detailIntent = new Intent(this, SvipDetailActivity.class);
				detailIntent.putExtra("isvip", "yes");
				startActivity(detailIntent);
				break;
			default:
				super.onViewClicked(view);
		}
	}
}
