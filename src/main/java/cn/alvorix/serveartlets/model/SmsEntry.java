package cn.alvorix.serveartlets.model;

/**
 * Reply of appuser/sendSMS; only its msg is shown.
 */
public class SmsEntry {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
