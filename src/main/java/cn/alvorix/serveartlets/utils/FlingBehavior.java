/*
 * AppBarLayout behavior that sets the consumed flag of a nested fling itself before handing it to
 * the base behavior.
 */
package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.View;

public class FlingBehavior extends AppBarLayout.Behavior {
    public FlingBehavior() {
        super();
    }
    public FlingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // 当 velocityY 大于0 或 scrollView 滚动距离不为0 时，consumed 置为 true
        if (target instanceof ScrollingView) {
            ScrollingView scrollingView = (ScrollingView) target;
            // For example, velocityY -800 on a list scrolled 0 px stays unconsumed, while the same
            // fling on a list scrolled 120 px is passed on as consumed; non-ScrollingView targets
            // keep the caller's flag.
            consumed = velocityY > 0 || scrollingView.computeVerticalScrollOffset() > 0;
        }
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }
}
