package cn.alvorix.serveartlets.model;

/**
 * Reply of appuser/updateUserinfo and appuser/updateNickName; token is set on registration.
 */
public class LoginAddSuccessEntry {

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
