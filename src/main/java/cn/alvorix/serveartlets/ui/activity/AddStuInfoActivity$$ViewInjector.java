/*
 * Binds the student-info form's views once its layout is set. inject copies the two input fields,
 * their check icons, the next button, two layouts and two underline views into
 * AddStuInfoActivity's fields. It also routes the next button's click to the no-argument
 * onViewClicked. reset nulls every one of those fields again.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.LineEditText;

import com.zhy.autolayout.AutoLinearLayout;

public class AddStuInfoActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddStuInfoActivity target, Object source) {
        View view;
        target.etName = (LineEditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.imgNameRight = (ImageView) finder.findRequiredView(source, R.id.img_name_right, "field 'imgNameRight'");
        target.etId = (LineEditText) finder.findRequiredView(source, R.id.et_id, "field 'etId'");
        target.imgIdRight = (ImageView) finder.findRequiredView(source, R.id.img_id_right, "field 'imgIdRight'");
        // findRequiredView fails with the given description when the id is missing from the
        // layout, so each of these views must exist in it.
        view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.main = (AutoLinearLayout) finder.findRequiredView(source, R.id.main, "field 'main'");
        target.llAnim = (AutoLinearLayout) finder.findRequiredView(source, R.id.ll_anim, "field 'llAnim'");
        // The underline views are kept as plain View with no cast, since the activity only changes
        // their background color.
        target.viewNameLine = finder.findRequiredView(source, R.id.view_name_line, "field 'viewNameLine'");
        target.viewIdLine = finder.findRequiredView(source, R.id.view_id_line, "field 'viewIdLine'");
    }

    public static void reset(AddStuInfoActivity target) {
        target.etName = null;
        target.imgNameRight = null;
        target.etId = null;
        target.imgIdRight = null;
        target.btnNext = null;
        target.main = null;
        target.llAnim = null;
        target.viewNameLine = null;
        target.viewIdLine = null;
    }
}
