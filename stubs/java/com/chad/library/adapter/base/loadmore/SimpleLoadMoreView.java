// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.loadmore.SimpleLoadMoreView),
// written for this project; not the library's code.
package com.chad.library.adapter.base.loadmore;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The footer an adapter uses until setLoadMoreView gives it another: three lines of text, built
 * in code (a stand-in carries no resources).
 */
public final class SimpleLoadMoreView extends LoadMoreView {
    private static final int LOADING_ID = 1;
    private static final int FAIL_ID = 2;
    private static final int END_ID = 3;

    @Override
    public View createView(ViewGroup parent) {
        FrameLayout footer = new FrameLayout(parent.getContext());
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addText(footer, LOADING_ID, "正在加载…");
        addText(footer, FAIL_ID, "加载失败，点击重试");
        addText(footer, END_ID, "没有更多了");
        return footer;
    }

    private static void addText(FrameLayout footer, int id, String text) {
        TextView view = new TextView(footer.getContext());
        view.setId(id);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (12 * footer.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setVisibility(View.GONE);
        footer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getLayoutId() {
        // Returns 0 because this stub builds the footer in createView and has no layout, while the
        // library's SimpleLoadMoreView returns a layout resource of its own and inflates it.
        return 0;
    }

    @Override
    protected int getLoadingViewId() {
        return LOADING_ID;
    }

    @Override
    protected int getLoadFailViewId() {
        return FAIL_ID;
    }

    @Override
    protected int getLoadEndViewId() {
        return END_ID;
    }
}
