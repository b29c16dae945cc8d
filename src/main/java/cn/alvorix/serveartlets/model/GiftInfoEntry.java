/*
 * Holds a gift info reply: a message, a status code and one nested bean with the sender and card
 * details. The fields have getters only and no setters, so they are filled straight from the JSON
 * field names, which is why they keep their snake_case names.
 */
package cn.alvorix.serveartlets.model;

/**
 * Reply of artbless/getGiftInfo.
 */
public class GiftInfoEntry {

    private String msg;
    private int code;
    /**
     * Null when the reply has no gift_info object, so check it before reading the sender or the
     * card URLs.
     */
    private GiftInfoBean gift_info;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public GiftInfoBean getGift_info() {
        return gift_info;
    }

    /**
     * The sender (nickname, tx avatar, phone), the message, the card background g_zfhk_url and
     * the share image g_share_url.
     */
    public static class GiftInfoBean {

        private String nickname;
        private String content;
        private String tx;
        private String phone;
        private String g_zfhk_url;
        private String g_share_url;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTx() {
            return tx;
        }

        public String getPhone() {
            return phone;
        }

        public String getG_zfhk_url() {
            return g_zfhk_url;
        }

        public String getG_share_url() {
            return g_share_url;
        }
    }
}
