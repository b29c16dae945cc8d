/*
 * Response model for one event's details: msg, code, and an ActivityBean. The bean holds title,
 * time, address, three pictures, speaker and jg fields, the counts use_total and limit_total, and
 * the codes enroll_status and status. Fields bind by exact name. getShare_url and setShare_url are
 * the one accessor pair whose name differs from its field; they work on activity_url.
 */
package cn.alvorix.serveartlets.model;

public class EventDetailEntry {

    private String msg;
    private int code;
    /**
     * Null when the response omits activity, so check it before reading any detail.
     */
    private ActivityBean activity;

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

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    public static class ActivityBean {

        /**
         * use_total and limit_total are plain ints with no check between them here; an absent key
         * reads as 0.
         */
        private int use_total;
        private String activity_address;
        private String activity_cover_pic_url;
        private String jg_info;
        private int activity_id;
        private String activity_title;
        /**
         * activity_time stays as the response's text; it is not parsed into a date or time.
         */
        private String activity_time;
        private int limit_total;
        private String activity_info;
        /**
         * enroll_status is a numeric code passed through unchanged; a missing key reads as 0, the
         * same as a sent 0.
         */
        private int enroll_status;
        private String jg_name;
        /**
         * Three picture slots as separate fields, each null when its key is missing, so any of
         * them may be empty independently.
         */
        private String pic_1;
        private String pic_2;
        private String pic_3;
        private String speaker_pic;
        private String speaker_name;
        /**
         * status is kept apart from enroll_status, and the two are never compared or combined in
         * this class.
         */
        private int status;
        private String speaker_info;
        /**
         * Filled from the JSON key activity_url. A key named share_url would not reach it, because
         * binding follows the field name, not the accessor name.
         */
        private String activity_url;

        /**
         * Returns activity_url under another name; there is no separate share field.
         */
        public String getShare_url() {
            return activity_url;
        }

        /**
         * Writes activity_url, so a value set here replaces the parsed activity_url.
         */
        public void setShare_url(String activity_url) {
            this.activity_url = activity_url;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
        public String getPic_1() {
            return pic_1;
        }

        public void setPic_1(String pic_1) {
            this.pic_1 = pic_1;
        }

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public String getPic_3() {
            return pic_3;
        }

        public void setPic_3(String pic_3) {
            this.pic_3 = pic_3;
        }

        public String getSpeaker_pic() {
            return speaker_pic;
        }

        public void setSpeaker_pic(String speaker_pic) {
            this.speaker_pic = speaker_pic;
        }

        public int getLimit_total() {
            return limit_total;
        }

        public void setLimit_total(int limit_total) {
            this.limit_total = limit_total;
        }

        public String getActivity_cover_pic_url() {
            return activity_cover_pic_url;
        }

        public void setActivity_cover_pic_url(String activity_cover_pic_url) {
            this.activity_cover_pic_url = activity_cover_pic_url;
        }


        public String getPic_2() {
            return pic_2;
        }

        public void setPic_2(String pic_2) {
            this.pic_2 = pic_2;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }

        public String getActivity_info() {
            return activity_info;
        }

        public void setActivity_info(String activity_info) {
            this.activity_info = activity_info;
        }

        public String getSpeaker_info() {
            return speaker_info;
        }

        public void setSpeaker_info(String speaker_info) {
            this.speaker_info = speaker_info;
        }

        public int getEnroll_status() {
            return enroll_status;
        }

        public void setEnroll_status(int enroll_status) {
            this.enroll_status = enroll_status;
        }

        public String getJg_info() {
            return jg_info;
        }

        public void setJg_info(String jg_info) {
            this.jg_info = jg_info;
        }

        public String getActivity_time() {
            return activity_time;
        }

        public void setActivity_time(String activity_time) {
            this.activity_time = activity_time;
        }

        public String getActivity_address() {
            return activity_address;
        }

        public void setActivity_address(String activity_address) {
            this.activity_address = activity_address;
        }

        public int getUse_total() {
            return use_total;
        }

        public void setUse_total(int use_total) {
            this.use_total = use_total;
        }

        public String getJg_name() {
            return jg_name;
        }

        public void setJg_name(String jg_name) {
            this.jg_name = jg_name;
        }

        public String getSpeaker_name() {
            return speaker_name;
        }

        public void setSpeaker_name(String speaker_name) {
            this.speaker_name = speaker_name;
        }
    }
}
