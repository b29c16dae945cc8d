/*
 * A mutable holder that the caller fills through its setters before handing it to the share
 * screen; nothing is read from a reply.
 */
package cn.alvorix.serveartlets.model;

/**
 * What ShareFrag shares: title, text, image and link, plus the id reported to artshare/share.
 */
public class ShareEntry {

    private String shareTitle;
    private String shareContent;
    private String imgUrl;
    private String shareUrl;
    /**
     * Stays 0 until setContentId is called, and a 0 is then what gets reported.
     */
    private int contentId;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }
}
