/*
 * Holds a list of schools from one response: the outer object keeps msg, an int code and a list of
 * SchoolListBean, each a flat record of one school's id, name, enroll and exam date strings, two
 * int statuses and a cover picture string. Getters return the stored references and setters
 * replace them, with no validation, copying or derived values.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class SchoolEntry {

    private String msg;
    private int code;
    /**
     * Null until setSchool_list runs; the list passed in is kept as is, so an empty list and null
     * remain distinct states.
     */
    private List<SchoolListBean> school_list;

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

    public List<SchoolListBean> getSchool_list() {
        return school_list;
    }

    public void setSchool_list(List<SchoolListBean> school_list) {
        this.school_list = school_list;
    }

    /**
     * Static nested bean with no toString override, so printing one gives Object's default
     * class-name-and-hash form.
     */
    public static class SchoolListBean {

        private int enroll_status;
        private String exam_date_start;
        private String enroll_date_start;
        private int follow_status;
        private String exam_date_end;
        private String school_name;
        private String enroll_date_end;
        private int school_id;
        /**
         * Reached only through getSchool_pic and setSchool_pic; no accessor carries the field's
         * own name.
         */
        private String school_cover_pic;

        public int getEnroll_status() {
            return enroll_status;
        }

        public void setEnroll_status(int enroll_status) {
            this.enroll_status = enroll_status;
        }

        public String getExam_date_start() {
            return exam_date_start;
        }

        public void setExam_date_start(String exam_date_start) {
            this.exam_date_start = exam_date_start;
        }

        public String getEnroll_date_start() {
            return enroll_date_start;
        }

        public void setEnroll_date_start(String enroll_date_start) {
            this.enroll_date_start = enroll_date_start;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }


        public String getExam_date_end() {
            return exam_date_end;
        }

        public void setExam_date_end(String exam_date_end) {
            this.exam_date_end = exam_date_end;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getEnroll_date_end() {
            return enroll_date_end;
        }

        public void setEnroll_date_end(String enroll_date_end) {
            this.enroll_date_end = enroll_date_end;
        }

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        // Exposes the school_cover_pic field
        public String getSchool_pic() {
            return school_cover_pic;
        }

        /**
         * Writes the same school_cover_pic field that getSchool_pic reads, so the pair
         * round-trips: setSchool_pic("a") followed by getSchool_pic() returns "a".
         */
        public void setSchool_pic(String school_cover_pic) {
            this.school_cover_pic = school_cover_pic;
        }
    }
}
