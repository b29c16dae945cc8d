package cn.alvorix.serveartlets.model;

/**
 * One SVIP benefit row: a drawable id, a title and a text.
 */
public class SvipEntry {

    private int imgRid;
    private String title;
    private String content;

    public int getImgRid() {
        return imgRid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
