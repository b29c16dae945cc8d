/*
 * Binds VipDetailActivity's pay button and forwards clicks on it and on back to the activity's
 * onViewClicked, which dispatches by view id. reset clears only the button field and leaves the
 * listeners attached.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class VipDetailActivity$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, final VipDetailActivity target, Object source) {
        // Both lookups are required, so the layout must contain btn_vip_pay and back, or inject
        // fails with the matching description.
        View view;
        view = finder.findRequiredView(source, R.id.btn_vip_pay, "field 'btnVipPay' and method 'onViewClicked'");
        target.btnVipPay = (Button) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    public static void reset(VipDetailActivity target) {
        target.btnVipPay = null;
    }
}
