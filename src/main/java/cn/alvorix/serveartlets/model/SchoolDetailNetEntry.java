/*
 * Holds one school's detail as three nested levels: the outer object carries a message, an int
 * code and a SchoolInfoBean; that bean carries the school's own fields plus a list of
 * MajorListBean; and each major carries a list of KemuBean. Every class is a plain field holder
 * whose getters return the stored reference and whose setters assign it, so a list handed in is
 * the same list object later handed out. Unset int fields read as 0, and unset strings and lists
 * read as null. Dates stay as strings with no parsing or range checks, and the three toString
 * methods chain, so printing a SchoolInfoBean prints every major and subject beneath it.
 */
package cn.alvorix.serveartlets.model;

import java.io.Serializable;
import java.util.List;

/**
 * No setter checks code against school_info, so an entry with any code may carry either a null or
 * a filled school_info.
 */
public class SchoolDetailNetEntry {

    private String msg;
    /**
     * Null until setSchool_info is called; getSchool_info then returns that same instance, so
     * edits made through it change this entry.
     */
    private SchoolInfoBean school_info;
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SchoolInfoBean getSchool_info() {
        return school_info;
    }

    public void setSchool_info(SchoolInfoBean school_info) {
        this.school_info = school_info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Static nested, so it can be built without a SchoolDetailNetEntry instance; unlike its nested
     * MajorListBean and KemuBean, it does not implement Serializable.
     */
    public static class SchoolInfoBean {

        private int status;
        private String exam_date_start;
        private String enroll_date_start;
        private String site_name;
        private String exam_date_end;
        private String school_name;
        private int school_id;
        private String school_city;
        private String enroll_date_end;
        private String school_zsjz;
        private int follow_status;
        /**
         * Shared, not copied: setMajor_list keeps the caller's list, so later additions to that
         * list show up here and in toString.
         */
        private List<MajorListBean> major_list;
        /**
         * Holds picture strings as given, with no check on count or content; an empty list and
         * null are kept as distinct states.
         */
        private List<String> school_pic;
        /**
         * Read and written by the first accessor pair below; it is not among the fields toString
         * prints.
         */
        private int enroll_status;

        public int getEnroll_status() {
            return enroll_status;
        }

        public void setEnroll_status(int enroll_status) {
            this.enroll_status = enroll_status;
        }

        @Override
        public String toString() {
            // Builds a one-line dump: string fields are wrapped in single quotes (a null prints as
            // 'null'), ints print bare, and the lists print through List.toString, which calls
            // MajorListBean.toString for each entry. For example, status 1 and school_id 7 give a
            // string starting SchoolInfoBean{status=1, and containing school_id=7.
            return "SchoolInfoBean{" +
                    "status=" + status +
                    ", exam_date_start='" + exam_date_start + '\'' +
                    ", enroll_date_start='" + enroll_date_start + '\'' +
                    ", site_name='" + site_name + '\'' +
                    ", exam_date_end='" + exam_date_end + '\'' +
                    ", school_name='" + school_name + '\'' +
                    ", school_id=" + school_id +
                    ", school_city='" + school_city + '\'' +
                    ", enroll_date_end='" + enroll_date_end + '\'' +
                    ", school_zsjz='" + school_zsjz + '\'' +
                    ", major_list=" + major_list +
                    ", follow_status=" + follow_status +
                    ", school_pic=" + school_pic +
                    '}';
        }

        public int getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(int follow_status) {
            this.follow_status = follow_status;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getSite_name() {
            return site_name;
        }

        public void setSite_name(String site_name) {
            this.site_name = site_name;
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

        public int getSchool_id() {
            return school_id;
        }

        public void setSchool_id(int school_id) {
            this.school_id = school_id;
        }

        public String getSchool_city() {
            return school_city;
        }

        public void setSchool_city(String school_city) {
            this.school_city = school_city;
        }

        public String getEnroll_date_end() {
            return enroll_date_end;
        }

        public void setEnroll_date_end(String enroll_date_end) {
            this.enroll_date_end = enroll_date_end;
        }

        public String getSchool_zsjz() {
            return school_zsjz;
        }

        public void setSchool_zsjz(String school_zsjz) {
            this.school_zsjz = school_zsjz;
        }


        public List<MajorListBean> getMajor_list() {
            return major_list;
        }

        public void setMajor_list(List<MajorListBean> major_list) {
            this.major_list = major_list;
        }



        public List<String> getSchool_pic() {
            return school_pic;
        }

        public void setSchool_pic(List<String> school_pic) {
            this.school_pic = school_pic;
        }

        /**
         * Serializable, so Java serialization writes its fields, including the kemu list and each
         * KemuBean in it; this also needs the list instance handed to setKemu to be serializable.
         */
        public static class MajorListBean implements Serializable{

            private int status;
            private int major_id;
            /**
             * An int amount with no unit or range enforced; zero and negative values are stored as
             * given.
             */
            private int enroll_money;
            private String major_desc;
            private String major_name;
            /**
             * Subjects of this major; null until set, and setKemu keeps the caller's list rather
             * than a copy.
             */
            private List<KemuBean> kemu;

            @Override
            public String toString() {
                // Prints nested subjects through each KemuBean.toString, so one major's string
                // grows with its subject count; a null kemu prints as kemu=null.
                return "MajorListBean{" +
                        "status=" + status +
                        ", major_id=" + major_id +
                        ", enroll_money=" + enroll_money +
                        ", major_desc='" + major_desc + '\'' +
                        ", major_name='" + major_name + '\'' +
                        ", kemu=" + kemu +
                        '}';
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getMajor_id() {
                return major_id;
            }

            public void setMajor_id(int major_id) {
                this.major_id = major_id;
            }

            public int getEnroll_money() {
                return enroll_money;
            }

            public void setEnroll_money(int enroll_money) {
                this.enroll_money = enroll_money;
            }

            public String getMajor_desc() {
                return major_desc;
            }

            public void setMajor_desc(String major_desc) {
                this.major_desc = major_desc;
            }

            public String getMajor_name() {
                return major_name;
            }

            public void setMajor_name(String major_name) {
                this.major_name = major_name;
            }

            public List<KemuBean> getKemu() {
                return kemu;
            }

            public void setKemu(List<KemuBean> kemu) {
                this.kemu = kemu;
            }

            /**
             * Innermost level: one subject whose start and end are plain strings, with no check
             * that start comes before end.
             */
            public static class KemuBean implements Serializable{

                private String exam_kemu_end;
                private String exam_kemu_start;
                private int kemu_type;
                private String kemu_name;
                private String kemu_desc;

                public String getExam_kemu_end() {
                    return exam_kemu_end;
                }

                public void setExam_kemu_end(String exam_kemu_end) {
                    this.exam_kemu_end = exam_kemu_end;
                }

                public String getExam_kemu_start() {
                    return exam_kemu_start;
                }

                public void setExam_kemu_start(String exam_kemu_start) {
                    this.exam_kemu_start = exam_kemu_start;
                }

                public int getKemu_type() {
                    return kemu_type;
                }

                public void setKemu_type(int kemu_type) {
                    this.kemu_type = kemu_type;
                }

                public String getKemu_name() {
                    return kemu_name;
                }

                public void setKemu_name(String kemu_name) {
                    this.kemu_name = kemu_name;
                }

                public String getKemu_desc() {
                    return kemu_desc;
                }

                public void setKemu_desc(String kemu_desc) {
                    this.kemu_desc = kemu_desc;
                }

                @Override
                public String toString() {
                    // Quotes strings and prints kemu_type bare; for example, kemu_type 2 with
                    // kemu_name null yields the fragment kemu_type=2, kemu_name='null'.
                    return "KemuBean{" +
                            "exam_kemu_end='" + exam_kemu_end + '\'' +
                            ", exam_kemu_start='" + exam_kemu_start + '\'' +
                            ", kemu_type=" + kemu_type +
                            ", kemu_name='" + kemu_name + '\'' +
                            ", kemu_desc='" + kemu_desc + '\'' +
                            '}';
                }
            }
        }
    }
}
