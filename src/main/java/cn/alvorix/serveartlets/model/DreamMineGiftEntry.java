/*
 * Response model for a gift list: msg, code and a list of gift records. Each GiftListBean carries
 * bless_name, gift_id, show_url, btype, phone, the nicknames fnickname and tnickname, the strings
 * f_tx and t_tx, and gdatetime. Every field binds by its exact name, since none carries an
 * annotation.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class DreamMineGiftEntry {
    private String msg;
    private int code;
    /**
     * Null when the key is absent; empty when the response sends an empty array.
     */
    private List<GiftListBean> gift_list;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<GiftListBean> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<GiftListBean> gift_list) {
        this.gift_list = gift_list;
    }

    public static class GiftListBean {

        private String bless_name;
        /**
         * gift_id and btype are ints, so a missing key reads as 0.
         */
        private int gift_id;
        private String show_url;
        private int btype;
        /**
         * phone is a String, so leading zeros and a plus sign survive parsing.
         */
        private String phone;
        private String fnickname;// 送礼者名字
        /**
         * tnickname, f_tx and t_tx pass through as raw strings, with no checks on them.
         */
        private String tnickname;
        private String f_tx;
        private String t_tx;
        /**
         * The date-time stays as the response's text; nothing here parses it or handles time
         * zones.
         */
        private String gdatetime;
        public String getGdatetime() {
            return gdatetime;
        }

        public void setGdatetime(String gdatetime) {
            this.gdatetime = gdatetime;
        }
        public String getT_tx() {
            return t_tx;
        }

        public void setT_tx(String t_tx) {
            this.t_tx = t_tx;
        }

        public String getF_tx() {
            return f_tx;
        }

        public void setF_tx(String f_tx) {
            this.f_tx = f_tx;
        }

        public String getTnickname() {
            return tnickname;
        }

        public void setTnickname(String tnickname) {
            this.tnickname = tnickname;
        }

        public String getFnickname() {
            return fnickname;
        }

        public void setFnickname(String fnickname) {
            this.fnickname = fnickname;
        }


        public String getBless_name() {
            return bless_name;
        }

        public void setBless_name(String bless_name) {
            this.bless_name = bless_name;
        }

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public String getShow_url() {
            return show_url;
        }

        public void setShow_url(String show_url) {
            this.show_url = show_url;
        }

        public int getBtype() {
            return btype;
        }

        public void setBtype(int btype) {
            this.btype = btype;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
