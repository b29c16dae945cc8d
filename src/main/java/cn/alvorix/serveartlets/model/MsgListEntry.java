/*
 * Holds a message list reply: a message, a status code and the list of message rows. The fields
 * have getters only and no setters, so they are filled from the JSON field names as they stand.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

/**
 * Reply of message/getMsgList.
 */
public class MsgListEntry {

    private String msg;
    private int code;
    /**
     * Null when the reply has no msg_list, so check it before iterating.
     */
    private List<MsgListBean> msg_list;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<MsgListBean> getMsg_list() {
        return msg_list;
    }

    /**
     * One message: title, summary (message_zy), cover, the page it opens and its date.
     */
    public static class MsgListBean {

        private String message_title;
        private String message_zy;
        private String message_cover_pic_url;
        private String message_url;
        /**
         * Kept as the server's text; no date is parsed here.
         */
        private String uptime;

        public String getMessage_title() {
            return message_title;
        }

        public String getMessage_zy() {
            return message_zy;
        }

        public String getMessage_cover_pic_url() {
            return message_cover_pic_url;
        }

        public String getMessage_url() {
            return message_url;
        }

        public String getUptime() {
            return uptime;
        }
    }
}
