/*
 * Binds the badge screen's views to a BadgeActivity and later clears them: inject looks up each
 * view by resource id with ButterKnife's Finder and stores it in the matching package-private
 * field of BadgeActivity, then wires the close button to the activity's click handler; reset sets
 * the same eleven fields back to null.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.alvorix.serveartlets.R;

public class BadgeActivity$$ViewInjector
{
    /**
     * Each findRequiredView call passes a description naming the target field or method, which
     * ButterKnife uses in the error it raises when the id is not in the inflated layout, so a
     * missing view fails here rather than later.
     */
    public static void inject(ButterKnife.Finder finder, final BadgeActivity target, Object source)
    {
        target.gridView1 = (GridView)finder.findRequiredView(source, R.id.gridView_1, "field 'gridView1'");
        target.gridView2 = (GridView)finder.findRequiredView(source, R.id.gridView_2, "field 'gridView2'");
        target.gridView3 = (GridView)finder.findRequiredView(source, R.id.gridView_3, "field 'gridView3'");
        target.gridView4 = (GridView)finder.findRequiredView(source, R.id.gridView_4, "field 'gridView4'");
        target.gridView5 = (GridView)finder.findRequiredView(source, R.id.gridView_5, "field 'gridView5'");
        target.tv1 = (TextView)finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.tv2 = (TextView)finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
        target.tv3 = (TextView)finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
        target.tv4 = (TextView)finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
        target.tv5 = (TextView)finder.findRequiredView(source, R.id.tv_5, "field 'tv5'");
        target.llBadge = (LinearLayout)finder.findRequiredView(source, R.id.ll_badge, "field 'llBadge'");
        View view;
        // The close view is not stored in a field; it is only looked up to attach a listener that
        // forwards every click to onViewClicked on the captured target.
        view = finder.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        target.onViewClicked();
                    }
                });
    }
    
    /**
     * Only the eleven view fields are cleared here; the click listener on the close view stays
     * attached to that view.
     */
    public static void reset(BadgeActivity target)
    {
        target.gridView1 = null;
        target.gridView2 = null;
        target.gridView3 = null;
        target.gridView4 = null;
        target.gridView5 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
        target.llBadge = null;
    }
}
