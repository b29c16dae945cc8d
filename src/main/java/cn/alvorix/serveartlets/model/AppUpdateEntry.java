package cn.alvorix.serveartlets.model;

/**
 * Reply of artserver/checkVersion; code is the text "1" when an update is offered.
 */
public class AppUpdateEntry {

    private String code;
    private String update_flag;
    private String update_desc;
    private String download_url;

    public String getCode() {
        return code;
    }

    public String getUpdate_flag() {
        return update_flag;
    }

    public String getUpdate_desc() {
        return update_desc;
    }

    public String getDownload_url() {
        return download_url;
    }
}
