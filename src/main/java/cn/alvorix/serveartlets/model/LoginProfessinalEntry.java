/*
 * Stores a reply with a message, a numeric code and a list of YstkkmListBean items. Each item
 * holds a name, a ystkkm value, an icon URL, an int scode and a boolean flag, and nothing here is
 * checked or derived.
 */
package cn.alvorix.serveartlets.model;

import java.io.Serializable;
import java.util.List;

public class LoginProfessinalEntry {

    private String msg;
    private int code;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<YstkkmListBean> ystkkm_list;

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

    public List<YstkkmListBean> getYstkkm_list() {
        return ystkkm_list;
    }

    public void setYstkkm_list(List<YstkkmListBean> ystkkm_list) {
        this.ystkkm_list = ystkkm_list;
    }

    /**
     * Serializable on its own, unlike the outer class, so single items can go through Java
     * serialization. Every field is a String, int or boolean.
     */
    public static class YstkkmListBean implements Serializable {

        private String ystkkm_name;
        private String ystkkm;
        private String major_icon_url;
        private int scode;

        /**
         * Starts false on each new item and changes only through setCheck.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public String getYstkkm() {
            return ystkkm;
        }

        public void setYstkkm(String ystkkm) {
            this.ystkkm = ystkkm;
        }

        public String getYstkkm_name() {
            return ystkkm_name;
        }

        public void setYstkkm_name(String ystkkm_name) {
            this.ystkkm_name = ystkkm_name;
        }

        public int getScode() {
            return scode;
        }

        public void setScode(int scode) {
            this.scode = scode;
        }

        public String getMajor_icon_url() {
            return major_icon_url;
        }

        public void setMajor_icon_url(String major_icon_url) {
            this.major_icon_url = major_icon_url;
        }
    }
}
