package cn.alvorix.serveartlets.model;

import java.util.List;

/**
 * Reply of activity/getActivityList and activity/getMyActivityList.
 */
public class EventListEntry {

    private String msg;
    private int code;
    private List<ActivityListBean> activity_list;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<ActivityListBean> getActivity_list() {
        return activity_list;
    }

    /**
     * One event row; activity_id is an int because it is passed on as the int extra "eventId".
     */
    public static class ActivityListBean {

        private int activity_id;
        private String activity_cover_pic_url;

        public int getActivity_id() {
            return activity_id;
        }

        public String getActivity_cover_pic_url() {
            return activity_cover_pic_url;
        }
    }
}
