package cn.alvorix.serveartlets.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One row of the sign-up confirmation list: itemType 1 is a title and content line, itemType 2
 * the title with the list of chosen professions in str.
 */
public class LoginSureInfoEntry implements MultiItemEntity {

    private String title;
    private String content;
    private List<String> str;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getStr() {
        return str;
    }

    public void setStr(List<String> str) {
        this.str = str;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
