package cn.alvorix.serveartlets.model;

/**
 * Reply of pay/checkMemberStatus; code 1 lets the payment go on.
 */
public class CheckPayEntry {

    private String msg;
    private int code;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }
}
