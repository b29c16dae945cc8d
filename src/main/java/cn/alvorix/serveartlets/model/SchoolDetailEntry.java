package cn.alvorix.serveartlets.model;

/**
 * One title and content row of the school detail list.
 */
public class SchoolDetailEntry {

    private String title;
    private String content;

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
}
