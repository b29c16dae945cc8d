/*
 * Binds VipActivity's button and attaches a click listener to four views: the button, back and the
 * two membership rows. Each listener forwards to the activity's onViewClicked, which dispatches on
 * view id. Only the button is kept as a field, so reset clears just that one reference.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class VipActivity$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, final VipActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_vip, "field 'btnVip' and method 'onViewClicked'");
        target.btnVip = (Button) view;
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
        view = finder.findRequiredView(source, R.id.rl_Vip, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_Svip, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * The listeners set in inject stay on the views after this.
     */
    public static void reset(VipActivity target) {
        target.btnVip = null;
    }
}
