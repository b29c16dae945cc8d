/*
 * A mutable row model that the screen fills through its setters. Only isSelect is changed later,
 * to mark the chosen row.
 */
package cn.alvorix.serveartlets.model;

/**
 * One plan row of VipPayActivity, built from VipPayClassNetEntry.MemberListBean. Price and YouHui
 * already carry the "¥" prefix; isSelect marks the chosen row.
 */
public class VipPayClassEntry {

    /**
     * Copied from MemberListBean.member_id; it identifies the plan that is paid for.
     */
    private int memberId;
    private String name;
    private String content;
    private String title;
    /**
     * Display text with its currency sign, not a number; any arithmetic belongs on
     * MemberListBean's double values.
     */
    private String price;
    private String youHui;
    /**
     * False by default, so a new row starts unselected until setIsSelect(true) is called.
     */
    private boolean isSelect;

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYouHui() {
        return youHui;
    }

    public void setYouHui(String youHui) {
        this.youHui = youHui;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
