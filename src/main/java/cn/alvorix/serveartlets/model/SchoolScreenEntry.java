package cn.alvorix.serveartlets.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the school filter list: itemType 1 is a header, any other a checkable title.
 */
public class SchoolScreenEntry implements MultiItemEntity {

    private int itemType;
    private String title;
    private boolean check;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }
}
