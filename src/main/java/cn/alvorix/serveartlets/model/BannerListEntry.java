/*
 * Response model for a banner list: msg, code, and a list of banner entries. Each entry holds an
 * activity id, picture URL, title, jump URL, btype and content id. There are no @SerializedName
 * annotations, so a name-based mapper such as Gson binds each field to a JSON key spelled exactly
 * like it, and the snake_case field names are part of the wire format.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class BannerListEntry {

    private String msg;
    private int code;
    /**
     * Null when the key is absent and empty for an empty JSON array; the order follows the
     * response.
     */
    private List<BannerListBean> banner_list;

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

    public List<BannerListBean> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<BannerListBean> banner_list) {
        this.banner_list = banner_list;
    }

    public static class BannerListBean {

        private int activity_id;
        private String banner_pic_url;
        private String banner_title;
        /**
         * Kept as raw text; nothing here checks that it is a well-formed URL.
         */
        private String jump_url;
        /**
         * btype, activity_id and content_id are plain ints, so an absent value reads as 0 and
         * cannot be told apart from an explicit 0.
         */
        private int btype;
        private int content_id;

        public int getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(int activity_id) {
            this.activity_id = activity_id;
        }

        public String getBanner_pic_url() {
            return banner_pic_url;
        }

        public void setBanner_pic_url(String banner_pic_url) {
            this.banner_pic_url = banner_pic_url;
        }

        public String getBanner_title() {
            return banner_title;
        }

        public void setBanner_title(String banner_title) {
            this.banner_title = banner_title;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }

        public int getBtype() {
            return btype;
        }

        public void setBtype(int btype) {
            this.btype = btype;
        }

        public int getContent_id() {
            return content_id;
        }

        public void setContent_id(int content_id) {
            this.content_id = content_id;
        }
    }
}
