package cn.alvorix.serveartlets.wxapi;

/**
 * Reply of index.php/AliPay and index.php/AliPayBless: clientBody is the order string for
 * PayTask.payV2.
 */
public class AliPayEntry {

    private String msg;
    private int code;
    private String clientBody;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public String getClientBody() {
        return clientBody;
    }
}
