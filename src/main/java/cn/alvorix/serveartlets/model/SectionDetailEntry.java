/*
 * Holds a list of sections from one response: msg and an int code alongside SectionListBean items,
 * each with a cover picture string, an int scode, a section name and a major name. The items carry
 * the same four fields as ScodeEntry.SectionInfoBean but are a separate type with no shared
 * parent, so values must be copied field by field to move between them.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class SectionDetailEntry {

    private String msg;
    private int code;
    /**
     * Kept as the caller's list and null until set; nothing checks for an empty list or duplicate
     * scode values.
     */
    private List<SectionListBean> section_list;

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

    public List<SectionListBean> getSection_list() {
        return section_list;
    }

    public void setSection_list(List<SectionListBean> section_list) {
        this.section_list = section_list;
    }

    public static class SectionListBean {

        private String cover_pic_url;
        private int scode;
        private String section_name;
        private String major_name;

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

        public String getMajor_name() {
            return major_name;
        }

        public void setMajor_name(String major_name) {
            this.major_name = major_name;
        }
    }
}
