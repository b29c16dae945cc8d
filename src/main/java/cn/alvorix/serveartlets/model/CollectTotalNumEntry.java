package cn.alvorix.serveartlets.model;

/**
 * Reply of the collect calls and content/learn; total is set only by artcollect/getCollectTotal.
 */
public class CollectTotalNumEntry {

    private String msg;
    private int code;
    private int total;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public int getTotal() {
        return total;
    }
}
