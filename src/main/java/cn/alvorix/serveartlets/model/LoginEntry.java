package cn.alvorix.serveartlets.model;

/**
 * Reply of appuser/login: code 1 signed in (token set), 0 or 3 new user, 2 refused.
 */
public class LoginEntry {

    private String msg;
    private int code;
    private String token;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
