package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.view.View;

import cn.alvorix.serveartlets.R;

/**
 * VipDetailActivity's screen for SVIP: it reads the same "isvip" extra, and its pay button opens
 * VipPayActivity on the SVIP tab.
 */
public class SvipDetailActivity extends VipDetailActivity {

    @Override
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_vip_pay) {
            Intent intent = new Intent(this, VipPayActivity.class);
            // Any value other than "vip" opens VipPayActivity on the SVIP tab.
            intent.putExtra("vip", "svip");
            startActivity(intent);
        } else {
            super.onViewClicked(view);
        }
    }
}
