// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// written for this project from the app's calls; not the library's code.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter: its type picks the row's layout.
 */
public interface MultiItemEntity {
    int getItemType();
}
