/*
 * Wires WelcomeActivity's fields to its layout and clears them again. inject fills the pager,
 * button and dot container from the source and routes button taps to onViewClicked. reset nulls
 * the same three fields.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

import com.zhy.autolayout.AutoLinearLayout;

// Generated code from Butter Knife. Do not modify!
public class WelcomeActivity$$ViewInjector
{
    /**
     * Each lookup goes through findRequiredView, which fails with the quoted description when the
     * id is missing from the layout, so all three ids must exist.
     */
    public static void inject(final ButterKnife.Finder finder, final WelcomeActivity target, Object source)
    {
        target.mViewpager = (ViewPager) finder.findRequiredView(source, R.id.viewpager, "field 'mViewpager'");
        View view;
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = (Button) view;
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(
                    View v)
            {
                target.onViewClicked();
            }
        });
        target.pointContainer = (AutoLinearLayout) finder.findRequiredView(source, R.id.point_container, "field 'pointContainer'");
    }

    public static void reset(WelcomeActivity target)
    {
        target.mViewpager = null;
        target.btn = null;
        target.pointContainer = null;
    }
}
