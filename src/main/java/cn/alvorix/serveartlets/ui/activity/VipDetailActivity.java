/*
 * Membership detail screen. The label on its pay button depends on the "isvip" extra from the
 * caller, and the button opens the payment screen with the vip extra.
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

public class VipDetailActivity extends BaseVipActivity {

    @InjectView(R.id.btn_vip_pay)
    Button btnVipPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_detail);
        ButterKnife.inject(this);

        // Needs the "isvip" extra, since getStringExtra returns null without it and calling equals
        // on null throws. "no", as VipActivity sends, gives the join label; any other value gives
        // the renew label.
        if (getIntent().getStringExtra("isvip").equals("no")) {
            btnVipPay.setText("成为会员");
        } else {
            btnVipPay.setText("立即续费");
        }

    }



    @OnClick({R.id.btn_vip_pay, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_vip_pay:
                Intent intent = new Intent(VipDetailActivity.this, VipPayActivity.class);
                // Sends the same "vip" extra as VipActivity's button, so both reach the pay screen
                // the same way.
                intent.putExtra("vip","vip");
                startActivity(intent);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
