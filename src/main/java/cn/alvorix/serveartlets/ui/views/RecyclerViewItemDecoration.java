/*
 * Draws a 1 dp divider in the line_share color under each visible list item except the last one,
 * inset 20 dp on each side beyond the list's own padding. getItemOffsets reserves 1 dp below every
 * item, and onDraw paints into that gap before the items themselves are drawn.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private Paint dividerPaint;
    private int dividerHeight;
    private Context context;
    private int margin;

    public RecyclerViewItemDecoration(Context context) {
        this.context = context;
        dividerPaint = new Paint();
        dividerPaint.setColor(context.getResources().getColor(R.color.line_share));
        dividerHeight = CommonUtils.dpToPx(context, 1.0F);
        margin = CommonUtils.dpToPx(context, 20.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // 设置item下面空出分隔线的高度
        outRect.bottom = dividerHeight;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // 留出左右间距
        final int left = parent.getPaddingLeft() + margin;
        final int right = parent.getWidth() - parent.getPaddingRight() - margin;

        // The loop stops at childCount - 1, so the last attached child gets no line even though
        // its 1 dp offset is still reserved; with zero or one child nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            canvas.drawRect(left, child.getBottom(), right, child.getBottom() + dividerHeight, dividerPaint);

        }
    }
}
