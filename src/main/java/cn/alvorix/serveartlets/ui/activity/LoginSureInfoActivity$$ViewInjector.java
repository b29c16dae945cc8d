/*
 * Binds the summary list into the activity's field, and sends clicks on next and back to its
 * single onViewClicked, which switches on view id. Next gets only a listener and no field, so
 * reset clears rvList alone.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class LoginSureInfoActivity$$ViewInjector {
    /**
     * findRequiredView fails with the given description when the id is missing from the layout, so
     * a renamed id surfaces here.
     */
    public static void inject(final ButterKnife.Finder finder, final LoginSureInfoActivity target, Object source) {
        target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_next, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    public static void reset(LoginSureInfoActivity target) {
        target.rvList = null;
    }
}
