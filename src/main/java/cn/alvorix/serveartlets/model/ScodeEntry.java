/*
 * Holds one section's info from a response: msg and an int code alongside a SectionInfoBean with a
 * major name, a cover picture string, an int scode and a section name. Every member is a plain
 * stored value with no checks, and section_info stays null until it is set.
 */
package cn.alvorix.serveartlets.model;

public class ScodeEntry {

    private String msg;
    private SectionInfoBean section_info;
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SectionInfoBean getSection_info() {
        return section_info;
    }

    public void setSection_info(SectionInfoBean section_info) {
        this.section_info = section_info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class SectionInfoBean {

        private String major_name;
        private String cover_pic_url;
        /**
         * A bare int; left unset it reads 0, so a stored 0 cannot be told apart from a missing
         * value.
         */
        private int scode;
        private String section_name;

        public String getMajor_name() {
            return major_name;
        }

        public void setMajor_name(String major_name) {
            this.major_name = major_name;
        }

        public String getCover_pic_url() {
            return cover_pic_url;
        }

        public void setCover_pic_url(String cover_pic_url) {
            this.cover_pic_url = cover_pic_url;
        }

        public int getScode() {
            return scode;
        }

        public void setScode(int scode) {
            this.scode = scode;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }
    }
}
