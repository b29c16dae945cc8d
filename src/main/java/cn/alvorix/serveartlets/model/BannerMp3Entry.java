/*
 * Response model for one content item: code, msg and a ContentBean with audio, cover and text
 * fields, plus the integer fields is_free and collect_status. Only ContentBean implements
 * Serializable. The item on its own, but not the envelope, can therefore go through Java
 * serialization, for example as a Bundle or Intent extra.
 */
package cn.alvorix.serveartlets.model;

import java.io.Serializable;

public class BannerMp3Entry {

    private int code;
    private String msg;
    /**
     * Null when the response omits content.
     */
    private ContentBean content;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ContentBean getContent() {
        return content;
    }

    public void setContent(ContentBean content) {
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Every field is a primitive or a String, so default Java serialization covers the whole
     * object. No serialVersionUID is declared, so the runtime derives one from the class shape,
     * and adding or renaming a field changes it.
     */
    public static class ContentBean implements Serializable {

        /**
         * audio_time and audio_size are ints, and this class fixes no unit for either; an absent
         * key reads as 0.
         */
        private int audio_time;
        private int content_id;
        private int audio_size;
        private String content_url;
        private String audio_url;
        /**
         * uptime stays as the response's text; it is not parsed into a date.
         */
        private String uptime;
        private String cover_pic_url;
        /**
         * is_free and collect_status are ints rather than booleans and hold whatever number the
         * response sends; a missing key reads as 0.
         */
        private int is_free;
        private int collect_status;
        private String section_name;
        private String title;
        private String summary;

        public int getAudio_time() {
            return audio_time;
        }

        public void setAudio_time(int audio_time) {
            this.audio_time = audio_time;
        }

        public String getUptime() {
            return uptime;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAudio_size() {
            return audio_size;
        }

        public void setAudio_size(int audio_size) {
            this.audio_size = audio_size;
        }

        public String getContent_url() {
            return content_url;
        }

        public void setContent_url(String content_url) {
            this.content_url = content_url;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getCover_pic_url() {
            return cover_pic_url;
        }

        public void setCover_pic_url(String cover_pic_url) {
            this.cover_pic_url = cover_pic_url;
        }

        public int getIs_free() {
            return is_free;
        }

        public void setIs_free(int is_free) {
            this.is_free = is_free;
        }

        public int getCollect_status() {
            return collect_status;
        }

        public void setCollect_status(int collect_status) {
            this.collect_status = collect_status;
        }

        public int getContent_id() {
            return content_id;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }
    }
}
