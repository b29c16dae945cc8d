/*
 * Plain holder that pairs a content string with an int imgRid, read and written only through its
 * getters and setters; until they are set, content is null and imgRid is 0.
 */
package cn.alvorix.serveartlets.model;

public class FragmentMineSetEntry {
    private String content;
    private int imgRid;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getImgRid() {
        return imgRid;
    }

    public void setImgRid(int imgRid) {
        this.imgRid = imgRid;
    }
}
