/*
 * Holds a reply with msg, code, a school cover picture URL and a list of ContentListBean entries.
 * Each entry is also a row for the com.chad.library multi-type adapter through MultiItemEntity,
 * and getItemType returns an int to compare against TYPE_LIST, TYPE_HEADER and TYPE_Footer.
 * Besides the received fields, each entry carries pause, download and download-speed state that
 * only its setters change.
 */
package cn.alvorix.serveartlets.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class Mp3ActivityEntry {

    private String msg;
    private int code;
    private String school_cover_pic;
    /**
     * Entries here may carry any of the three item types; nothing in this class inserts header or
     * footer entries into the list.
     */
    private List<ContentListBean> content_list;

    public String getSchool_cover_pic() {
        return school_cover_pic;
    }

    public void setSchool_cover_pic(String school_cover_pic) {
        this.school_cover_pic = school_cover_pic;
    }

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

    public List<ContentListBean> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<ContentListBean> content_list) {
        this.content_list = content_list;
    }

    /**
     * Implements Serializable, and no field is transient, so the playback and download state is
     * written out along with the content fields when an entry is serialized.
     */
    public static class ContentListBean implements MultiItemEntity, Serializable {
        /**
         * These three constants are the only type values defined here, yet getItemType returns
         * whatever int was stored, even one outside 0 to 2.
         */
        public static final int TYPE_LIST = 0;
        public static final int TYPE_HEADER = 1;
        public static final int TYPE_Footer = 2;
        /**
         * audio_time and audio_size are ints, and the class attaches no unit to either; an unset
         * value stays 0.
         */
        private int audio_time;
        private String uptime;
        private String title;
        private int audio_size;
        private String content_url;
        private String summary;
        private String audio_url;
        private String cover_pic_url;
        /**
         * is_free and collect_status are stored as ints, not booleans, so callers compare them
         * with numbers; both default to 0.
         */
        private int is_free;
        private int collect_status;
        private int content_id;
        private String content_text;
        /**
         * 所在课程的名字
         */
        private String section_name;
        /**
         * 播放到的位置
         */
        private String seekTo;
        /**
         * Decides which kind getItemType reports, and is set only by the int constructor or
         * setItemType.
         */
        private int itemType;

        /**
         * isPause, isDownLoad and downSpeed start as false, false and 0 on every new entry and
         * change only through their setters.
         */
        public boolean isPause() {
            return isPause;
        }

        public void setPause(boolean pause) {
            isPause = pause;
        }

        private boolean isPause;

        public boolean isDownLoad() {
            return isDownLoad;
        }

        public void setDownLoad(boolean downLoad) {
            isDownLoad = downLoad;
        }

        private boolean isDownLoad;

        public long getDownSpeed() {
            return downSpeed;
        }

        public void setDownSpeed(long downSpeed) {
            this.downSpeed = downSpeed;
        }

        private long downSpeed;

        public String getSeekTo() {
            return seekTo;
        }

        public void setSeekTo(String seekTo) {
            this.seekTo = seekTo;
        }


        /**
         * Creates an entry that carries only its type, with every other field left null, 0 or
         * false, so code building header or footer entries can pass TYPE_HEADER or TYPE_Footer
         * here.
         */
        public ContentListBean(int itemType) {
            this.itemType = itemType;
        }

        /**
         * Leaves every field at its default, so itemType is 0, the TYPE_LIST value.
         */
        public ContentListBean() {

        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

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

        public String getContent_text() {
            return content_text;
        }

        public void setContent_text(String content_text) {
            this.content_text = content_text;
        }

        public String getSection_name() {
            return section_name;
        }

        public void setSection_name(String section_name) {
            this.section_name = section_name;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        /**
         * Builds comma-separated name=value pairs with String values in single quotes and no class
         * name or braces; a null title prints as title='null'. isPause, isDownLoad and downSpeed
         * are left out, so two entries that differ only in that state print the same.
         */
        @Override
        public String toString() {
            return "audio_time=" + audio_time +
                    ", uptime='" + uptime + '\'' +
                    ", title='" + title + '\'' +
                    ", audio_size=" + audio_size +
                    ", content_url='" + content_url + '\'' +
                    ", summary='" + summary + '\'' +
                    ", audio_url='" + audio_url + '\'' +
                    ", cover_pic_url='" + cover_pic_url + '\'' +
                    ", is_free=" + is_free +
                    ", collect_status=" + collect_status +
                    ", content_id=" + content_id +
                    ", content_text='" + content_text + '\'' +
                    ", section_name='" + section_name + '\'' +
                    ", seekTo='" + seekTo + '\'' +
                    ", itemType=" + itemType;
        }
    }
}
