/*
 * Binds MainActivity's views by their ids and wires the four tab buttons to one click handler.
 * inject must run before any of these fields is read, and reset sets them all back to null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.MainGuideView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;

/**
 * Binds MainActivity's fields. The four tab buttons are also click targets of onViewClicked,
 * which tells them apart by view id.
 */
public class MainActivity$$ViewInjector {
    /**
     * source is the root that ids are looked up in; each lookup stores the view into the target's
     * field, which must not be private.
     */
    public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
        View view;
        // findRequiredView fails at once when the layout has no view with this id, and its
        // description string names the field (and method) in that failure.
        view = finder.findRequiredView(source, R.id.main_content, "field 'mainContent'");
        // The cast fails if the view in the layout is of another type.
        target.mainContent = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.btn_exam, "field 'btnExam' and method 'onViewClicked'");
        target.btnExam = (MainGuideView) view;
        // Every tab's listener sends the tapped view to the same onViewClicked, so that method
        // must switch on the view id; the listener holds the final target, so clicks always reach
        // this activity instance.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_school, "field 'btnSchool' and method 'onViewClicked'");
        target.btnSchool = (MainGuideView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_shop, "field 'btnShop' and method 'onViewClicked'");
        target.btnShop = (MainGuideView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_mine, "field 'btnMine' and method 'onViewClicked'");
        target.btnMine = (MainGuideView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // playerView and main are bound as fields only and get no listener.
        view = finder.findRequiredView(source, R.id.playerView, "field 'playerView'");
        target.playerView = (MediaPlayBottomView) view;
        view = finder.findRequiredView(source, R.id.main, "field 'main'");
        target.main = (RelativeLayout) view;
    }

    /**
     * Nulls every bound field so the activity stops holding its views. The click listeners that
     * inject set stay on the views themselves.
     */
    public static void reset(MainActivity target) {
        target.mainContent = null;
        target.btnExam = null;
        target.btnSchool = null;
        target.btnShop = null;
        target.btnMine = null;
        target.playerView = null;
        target.main = null;
    }
}
