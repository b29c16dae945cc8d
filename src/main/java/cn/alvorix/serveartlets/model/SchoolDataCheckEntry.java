/*
 * Holds a reply with a code and msg, school-wide enrollment counts and status ints, and a list of
 * MajorEnrollDatasBean entries. Each entry describes one school and major with its enrollment
 * window, daily totals, status and vip value. The class only stores values: totals and statuses
 * are taken as given, and nothing here computes or cross-checks them.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class SchoolDataCheckEntry {

    private int code;
    /**
     * All counts and statuses are ints that read 0 when never set, so a zero cannot be told apart
     * from a missing value.
     */
    private int enroll_days;
    private int enroll_status;
    /**
     * school_today_total and school_yesterday_total are kept apart from the per-entry today_total
     * and yesterday_total. Nothing sums the entries into them, so the two levels can disagree.
     */
    private int school_today_total;
    private String msg;
    private int school_yesterday_total;
    private int show_status;
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<MajorEnrollDatasBean> major_enroll_datas;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getEnroll_days() {
        return enroll_days;
    }

    public void setEnroll_days(int enroll_days) {
        this.enroll_days = enroll_days;
    }

    public int getEnroll_status() {
        return enroll_status;
    }

    public void setEnroll_status(int enroll_status) {
        this.enroll_status = enroll_status;
    }

    public int getSchool_today_total() {
        return school_today_total;
    }

    public void setSchool_today_total(int school_today_total) {
        this.school_today_total = school_today_total;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSchool_yesterday_total() {
        return school_yesterday_total;
    }

    public void setSchool_yesterday_total(int school_yesterday_total) {
        this.school_yesterday_total = school_yesterday_total;
    }

    public int getShow_status() {
        return show_status;
    }

    public void setShow_status(int show_status) {
        this.show_status = show_status;
    }

    public List<MajorEnrollDatasBean> getMajor_enroll_datas() {
        return major_enroll_datas;
    }

    public void setMajor_enroll_datas(List<MajorEnrollDatasBean> major_enroll_datas) {
        this.major_enroll_datas = major_enroll_datas;
    }

    public static class MajorEnrollDatasBean {

        /**
         * The enrollment window is held twice, as the Strings enroll_date_start and
         * enroll_date_end and as the ints etstart and etend, and the class keeps no link between
         * the two pairs.
         */
        private String enroll_date_end;
        private int today_total;
        private String enroll_date_start;
        private int yesterday_total;
        /**
         * Each entry carries its own school_name and major_name, so one list can hold entries for
         * several schools.
         */
        private String school_name;
        private String major_name;
        private int etstart;
        private int etend;
        /**
         * status and vip are plain ints whose meanings are left to callers; both default to 0.
         */
        private int status;
        private int vip;

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getEnroll_date_end() {
            return enroll_date_end;
        }

        public void setEnroll_date_end(String enroll_date_end) {
            this.enroll_date_end = enroll_date_end;
        }

        public int getToday_total() {
            return today_total;
        }

        public void setToday_total(int today_total) {
            this.today_total = today_total;
        }

        public String getEnroll_date_start() {
            return enroll_date_start;
        }

        public void setEnroll_date_start(String enroll_date_start) {
            this.enroll_date_start = enroll_date_start;
        }

        public int getYesterday_total() {
            return yesterday_total;
        }

        public void setYesterday_total(int yesterday_total) {
            this.yesterday_total = yesterday_total;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getMajor_name() {
            return major_name;
        }

        public void setMajor_name(String major_name) {
            this.major_name = major_name;
        }

        public int getEtstart() {
            return etstart;
        }

        public void setEtstart(int etstart) {
            this.etstart = etstart;
        }

        public int getEtend() {
            return etend;
        }

        public void setEtend(int etend) {
            this.etend = etend;
        }
    }
}
