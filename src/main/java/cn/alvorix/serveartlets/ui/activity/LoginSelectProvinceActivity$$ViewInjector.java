/*
 * Binds the province screen's list and next button into the activity's fields, and sends clicks on
 * next and back to its single onViewClicked, which tells them apart by view id. ButterKnife.inject
 * in the activity reaches inject through this class's name, and reset clears the bound fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class LoginSelectProvinceActivity$$ViewInjector {
    /**
     * findRequiredView fails with the given description when the id is missing from the layout, so
     * a renamed id surfaces here rather than as a later null field.
     */
    public static void inject(final ButterKnife.Finder finder, final LoginSelectProvinceActivity target, Object source) {
        target.rvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = (Button) view;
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

    public static void reset(LoginSelectProvinceActivity target) {
        target.rvList = null;
        target.btnNext = null;
    }
}
