/*
 * Gson fills the fields by reflection from the reply JSON, since there are no setters, and callers
 * read them only through the getters; clientBody is a nested JSON object parsed into
 * ClientBodyBean.
 */
package cn.alvorix.serveartlets.wxapi;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of index.php/WeChat and index.php/WeChatBless: the fields of a WeChat PayReq.
 */
public class WxPayEntry {

    private String msg;
    private int code;
    /**
     * Stays null when the reply JSON has no clientBody key, so its getter can return null.
     */
    private ClientBodyBean clientBody;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public ClientBodyBean getClientBody() {
        return clientBody;
    }

    public static class ClientBodyBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * "package" is a Java keyword, hence the field name.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        /**
         * Held as an int while the other request fields are strings; a caller needing it as text
         * must convert it.
         */
        private int timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
