/*
 * Holds one membership check result: msg and an int code alongside a MemberInfoBean that has a
 * status, start and end time strings, and a days-remaining count for each of the two tiers, vip
 * and svip. Every value is stored exactly as set; no method computes days remaining from the time
 * strings or keeps status and dates consistent.
 */
package cn.alvorix.serveartlets.model;

import java.io.Serializable;

public class VipCheckStateEntry {

    private String msg;
    /**
     * Null until set; getMember_info hands back the same instance, so changes made through it
     * affect this entry.
     */
    private MemberInfoBean member_info;
    private int code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Serializable, so Java serialization writes all eight fields; they are only ints and Strings,
     * so no further type must be Serializable, though the outer VipCheckStateEntry is not.
     */
    public static class MemberInfoBean implements Serializable{

        /**
         * Stored apart from vip_end_time; an outdated count stays until setVip_days_remaining is
         * called again.
         */
        private int vip_days_remaining;
        private String svip_end_time;
        private String vip_start_time;
        private String svip_start_time;
        private String vip_end_time;
        private int svip_days_remaining;
        /**
         * Left unset it reads 0, the same as an explicit 0, so the two cases cannot be told apart.
         */
        private int vip_status;
        private int svip_status;

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public String getVip_start_time() {
            return vip_start_time;
        }

        public void setVip_start_time(String vip_start_time) {
            this.vip_start_time = vip_start_time;
        }

        public String getSvip_start_time() {
            return svip_start_time;
        }

        public void setSvip_start_time(String svip_start_time) {
            this.svip_start_time = svip_start_time;
        }

        public String getVip_end_time() {
            return vip_end_time;
        }

        public void setVip_end_time(String vip_end_time) {
            this.vip_end_time = vip_end_time;
        }

        public int getVip_days_remaining() {
            return vip_days_remaining;
        }

        public void setVip_days_remaining(int vip_days_remaining) {
            this.vip_days_remaining = vip_days_remaining;
        }

        public int getSvip_status() {
            return svip_status;
        }

        public void setSvip_status(int svip_status) {
            this.svip_status = svip_status;
        }

        public String getSvip_end_time() {
            return svip_end_time;
        }

        public void setSvip_end_time(String svip_end_time) {
            this.svip_end_time = svip_end_time;
        }

        public int getSvip_days_remaining() {
            return svip_days_remaining;
        }

        public void setSvip_days_remaining(int svip_days_remaining) {
            this.svip_days_remaining = svip_days_remaining;
        }


    }
}
