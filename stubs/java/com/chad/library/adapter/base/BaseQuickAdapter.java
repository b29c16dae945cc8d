// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.BaseQuickAdapter),
// written for this project from the app's calls; not the library's code.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A RecyclerView adapter over a list: rows of one layout filled by convert, optional header and
 * footer views above and below the rows, an empty view shown instead of everything while the list
 * is empty, and a load-more footer that asks for the next page when it is bound.
 * Positions given to the listeners are positions in the data list (header rows not counted).
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 0x00000001;

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int FOOTER_VIEW = 0x00000333;
    private static final int EMPTY_VIEW = 0x00000555;

    protected List<T> mData;
    protected int mLayoutResId;

    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;
    private int loadAnimation;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private RequestLoadMoreListener requestLoadMoreListener;
    private LoadMoreView loadMoreView = new SimpleLoadMoreView();
    private boolean loadMoreEnable;
    private boolean loading;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public final OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    /**
     * Sets the adapter on the RecyclerView and keeps it, for getViewByPosition and setEmptyView(int).
     */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    /**
     * Only recorded: rows appear without an animation.
     */
    public void openLoadAnimation(int animationType) {
        loadAnimation = animationType;
    }

    public void addData(Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    // ---- header, footer, empty view

    public int getHeaderLayoutCount() {
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = newRowLayout(header);
        }
        headerLayout.addView(header);
        notifyDataSetChanged();
        return headerLayout.getChildCount() - 1;
    }

    public void removeHeaderView(View header) {
        if (headerLayout != null) {
            headerLayout.removeView(header);
            notifyDataSetChanged();
        }
    }

    public int addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(footer);
        }
        footerLayout.addView(footer);
        notifyDataSetChanged();
        return footerLayout.getChildCount() - 1;
    }

    private static LinearLayout newRowLayout(View child) {
        LinearLayout layout = new LinearLayout(child.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The view shown (alone) while the data list is empty; it fills the list unless it has
     * layout params of its own.
     */
    public void setEmptyView(View emptyView) {
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            // Set once: the params of a layout already in the list hold its place there.
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            if (emptyView.getLayoutParams() != null) {
                params.width = emptyView.getLayoutParams().width;
                params.height = emptyView.getLayoutParams().height;
            }
            emptyLayout.setLayoutParams(params);
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        notifyDataSetChanged();
    }

    /**
     * Inflates the layout into the RecyclerView given to bindToRecyclerView.
     */
    public void setEmptyView(int layoutResId) {
        setEmptyView(LayoutInflater.from(recyclerView.getContext()).inflate(layoutResId, recyclerView, false));
    }

    private int getEmptyViewCount() {
        return emptyLayout != null && emptyLayout.getChildCount() > 0 && mData.isEmpty() ? 1 : 0;
    }

    // ---- load more

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Turns load-more on: the listener is called (posted to the RecyclerView) each time the last
     * row is bound, until loadMoreComplete, loadMoreFail or loadMoreEnd answers it.
     */
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        requestLoadMoreListener = listener;
        loadMoreEnable = true;
        loading = false;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        }
        notifyDataSetChanged();
    }

    public boolean isLoading() {
        return loading;
    }

    private int getLoadMoreViewCount() {
        if (requestLoadMoreListener == null || !loadMoreEnable || mData.isEmpty()) {
            return 0;
        }
        return 1;
    }

    /**
     * The page has loaded: the footer goes back to its plain state, ready for the next page.
     */
    public void loadMoreComplete() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * No more pages: the footer shows its end view and asks no more.
     */
    public void loadMoreEnd() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_END);
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * The page failed: the footer shows its fail view; a tap on it asks again.
     */
    public void loadMoreFail() {
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        loading = false;
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_FAIL);
        notifyItemChanged(getItemCount() - 1);
    }

    private void autoLoadMore(int position) {
        if (getLoadMoreViewCount() == 0 || position < getItemCount() - 1
                || loadMoreView.getLoadMoreStatus() != LoadMoreView.STATUS_DEFAULT) {
            return;
        }
        loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_LOADING);
        if (!loading) {
            loading = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    requestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    // ---- RecyclerView.Adapter

    @Override
    public int getItemCount() {
        if (getEmptyViewCount() == 1) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (getEmptyViewCount() == 1) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        return index < getFooterLayoutCount() ? FOOTER_VIEW : LOADING_VIEW;
    }

    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        K holder;
        switch (viewType) {
            case HEADER_VIEW:
                holder = createBaseViewHolder(headerLayout);
                break;
            case FOOTER_VIEW:
                holder = createBaseViewHolder(footerLayout);
                break;
            case EMPTY_VIEW:
                holder = createBaseViewHolder(emptyLayout);
                break;
            case LOADING_VIEW:
                holder = createBaseViewHolder(loadMoreView.createView(parent));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (loadMoreView.getLoadMoreStatus() == LoadMoreView.STATUS_FAIL) {
                            loadMoreView.setLoadMoreStatus(LoadMoreView.STATUS_DEFAULT);
                            notifyItemChanged(getItemCount() - 1);
                        }
                    }
                });
                break;
            default:
                holder = onCreateDefViewHolder(parent, viewType);
                final K row = holder;
                row.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(BaseQuickAdapter.this, v,
                                    row.getAdapterPosition() - getHeaderLayoutCount());
                        }
                    }
                });
        }
        holder.setAdapter(this);
        return holder;
    }

    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, mLayoutResId);
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        autoLoadMore(position);
        switch (holder.getItemViewType()) {
            case HEADER_VIEW:
            case FOOTER_VIEW:
            case EMPTY_VIEW:
                break;
            case LOADING_VIEW:
                loadMoreView.convert(holder);
                break;
            default:
                convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    /**
     * The view with the id in the row at this layout position (header rows counted), or null
     * when that row is not laid out.
     */
    public View getViewByPosition(int position, int viewId) {
        if (recyclerView == null) {
            return null;
        }
        BaseViewHolder holder = (BaseViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        return holder == null ? null : holder.getView(viewId);
    }
}
