/*
 * Binds the phone field, its icon, the underline view and the next button into the activity's
 * fields. It also sends clicks on next and back to the single onViewClicked, which switches on
 * view id. ButterKnife.inject in the activity reaches inject through this class's name, and reset
 * clears all four bound fields; back has no field, so it needs no clearing.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;

public class LoginSosInfoActivity$$ViewInjector {
    /**
     * findRequiredView fails with the given description when the id is missing from the layout, so
     * a renamed id surfaces here rather than as a later null field.
     */
    public static void inject(final ButterKnife.Finder finder, final LoginSosInfoActivity target, Object source) {
        target.etPhone = (LineEditText) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.imgPhone = (ImageView) finder.findRequiredView(source, R.id.img_phone, "field 'imgPhone'");
        View view;
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.viewPhoneLine = finder.findRequiredView(source, R.id.view_phone_line, "field 'viewPhoneLine'");
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    public static void reset(LoginSosInfoActivity target) {
        target.etPhone = null;
        target.imgPhone = null;
        target.btnNext = null;
        target.viewPhoneLine = null;
    }
}
