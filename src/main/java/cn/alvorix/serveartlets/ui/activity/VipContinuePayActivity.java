/*
 * Renewal screen whose pay button opens VipPayActivity and whose back control closes the screen.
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

public class VipContinuePayActivity extends BaseActivity {

    @InjectView(R.id.btn_vip_pay)
    Button btnVipPay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_vip_pay);
        ButterKnife.inject(this);
    }


    @OnClick({R.id.btn_vip_pay, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_vip_pay:
                // Unlike VipActivity and VipDetailActivity, this intent carries no "vip" extra.
                startActivity(new Intent(this, VipPayActivity.class));
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
