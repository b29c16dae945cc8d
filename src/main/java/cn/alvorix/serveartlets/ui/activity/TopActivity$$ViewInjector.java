/*
 * Binds TopActivity's views from its layout by id and sends clicks on the two tab rows and the
 * close control to the activity's single onViewClicked handler, which tells them apart by view id.
 * inject must run after the layout is set, because every lookup here is required. reset undoes
 * only the field assignments.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopActivity$$ViewInjector {
    @SuppressWarnings("unchecked")
    public static void inject(ButterKnife.Finder finder, final TopActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_left, "field 'tvLeft'");
        target.tvLeft = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_left, "field 'viewLeft'");
        target.viewLeft = view;
        // rl_china both fills a field and gets a listener, so its description names both.
        view = finder.findRequiredView(source, R.id.rl_china, "field 'rlChina' and method 'onViewClicked'");
        target.rlChina = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight'");
        target.tvRight = (TextView) view;
        view = finder.findRequiredView(source, R.id.view_right, "field 'viewRight'");
        target.viewRight = view;
        view = finder.findRequiredView(source, R.id.rl_heNan, "field 'rlHeNan' and method 'onViewClicked'");
        target.rlHeNan = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        // rv_list is cast to the custom list type, so the layout must declare that class for this
        // id or the cast throws.
        view = finder.findRequiredView(source, R.id.rv_list, "field 'rvList'");
        target.rvList = (CustomRecyclerView) view;
        view = finder.findRequiredView(source, R.id.img_me, "field 'imgMe'");
        target.imgMe = (CircleImageView) view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_learn_time, "field 'tvLearnTime'");
        target.tvLearnTime = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_mingci, "field 'tvMingci'");
        target.tvMingci = (TextView) view;
        // close gets a listener but no field, which is why reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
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
     * Clears the view fields so the activity stops holding them; the listeners set by inject stay
     * attached to the views.
     */
    public static void reset(TopActivity target) {
        target.tvLeft = null;
        target.viewLeft = null;
        target.rlChina = null;
        target.tvRight = null;
        target.viewRight = null;
        target.rlHeNan = null;
        target.rvList = null;
        target.imgMe = null;
        target.tvName = null;
        target.tvLearnTime = null;
        target.tvMingci = null;
    }
}
