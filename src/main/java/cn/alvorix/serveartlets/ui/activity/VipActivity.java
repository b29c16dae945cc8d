/*
 * Membership landing screen. Back closes it, the two rows open the VIP and SVIP detail screens
 * flagged as not yet a member, and the button opens the payment screen with the vip extra.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;

public class VipActivity extends BaseVipActivity {

    @InjectView(R.id.btn_vip)
    Button btnVip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ButterKnife.inject(this);
    }

    @OnClick({R.id.back, R.id.rl_Vip, R.id.rl_Svip, R.id.btn_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_Vip:
                Intent intent = new Intent(VipActivity.this, VipDetailActivity.class);
                // Passing "no" makes VipDetailActivity show its join label rather than its renew
                // label.
                intent.putExtra("isvip","no");
                startActivity(intent);
                break;
            case R.id.rl_Svip:
                Intent svipIntent = new Intent(VipActivity.this, SvipDetailActivity.class);
                svipIntent.putExtra("isvip","no");
                startActivity(svipIntent);
                break;
            case R.id.btn_vip:
                Intent payIntent = new Intent(VipActivity.this, VipPayActivity.class);
                // VipDetailActivity's pay button sends this same "vip" extra, so both paths reach
                // the pay screen alike.
                payIntent.putExtra("vip","vip");
                startActivity(payIntent);
                break;
        }
    }
}
