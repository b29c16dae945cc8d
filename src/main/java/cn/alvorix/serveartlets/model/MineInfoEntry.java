/*
 * Maps a response into nested objects with Gson: top-level msg and code, a learn_data object read
 * into LearnDataBean, and a userinfo object read into UserinfoBean, which in turn holds a
 * badge_list object. Most fields take their JSON key from the field name. Only the badge classes
 * rename keys with @SerializedName, since their keys are digits, which cannot be Java identifiers.
 * The classes only store values: nothing here validates, converts or links one field to another,
 * so any check on code or on missing objects is left to the caller.
 */
package cn.alvorix.serveartlets.model;

import com.google.gson.annotations.SerializedName;

public class MineInfoEntry {

    /**
     * msg and code are read from the same JSON object as learn_data and userinfo. A missing code
     * key leaves the int at 0, so a real 0 cannot be told apart from an absent value.
     */
    private String msg;
    private int code;
    /**
     * Both nested objects are null when their key is absent or JSON null, so getLearn_data and
     * getUserinfo need null checks before chaining.
     */
    private LearnDataBean learn_data;
    private UserinfoBean userinfo;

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

    public LearnDataBean getLearn_data() {
        return learn_data;
    }

    public void setLearn_data(LearnDataBean learn_data) {
        this.learn_data = learn_data;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Learning statistics read from the learn_data object: two counts kept as ints and two values
     * kept as Strings. Gson fills a String field from a JSON number too, keeping its text, whereas
     * an int field fails on a non-numeric string.
     */
    public static class LearnDataBean {

        /**
         * continue_learn_days here and continue_days in UserinfoBean come from different JSON
         * objects and are filled independently; nothing copies one into the other.
         */
        private int continue_learn_days;
        private int learn_total;
        /**
         * learn_time and last_learn_day keep the received text as is, so any parsing into times or
         * dates happens in callers. A missing key leaves null, not an empty string.
         */
        private String learn_time;
        private String last_learn_day;

        public int getContinue_learn_days() {
            return continue_learn_days;
        }

        public void setContinue_learn_days(int continue_learn_days) {
            this.continue_learn_days = continue_learn_days;
        }

        public int getLearn_total() {
            return learn_total;
        }

        public void setLearn_total(int learn_total) {
            this.learn_total = learn_total;
        }

        public String getLearn_time() {
            return learn_time;
        }

        public void setLearn_time(String learn_time) {
            this.learn_time = learn_time;
        }

        public String getLast_learn_day() {
            return last_learn_day;
        }

        public void setLast_learn_day(String last_learn_day) {
            this.last_learn_day = last_learn_day;
        }
    }

    /**
     * User profile read from the userinfo object: strings, int flags and ids, plus the nested
     * badge_list. Field order here does not matter to Gson, which matches by key name.
     */
    public static class UserinfoBean {

        private String invite_url;
        /**
         * Separate from LearnDataBean.last_learn_day. Each is read from its own JSON object, so
         * the two can differ if the response sends different values.
         */
        private String last_learn_day;
        private String address_info;
        /**
         * user_id and exam_province_id are int, so a JSON number outside the int range fails the
         * whole parse instead of being cut down.
         */
        private int user_id;
        private String name;
        /**
         * tx and tx_slt are two independent String fields with their own keys; nothing here
         * derives one from the other.
         */
        private String tx;
        private String ystkkm;
        private String emergent_phone;
        /**
         * Null when badge_list is missing, and each group inside it can be null as well. Callers
         * therefore need one null check on this field and another on the group before reading a
         * badge.
         */
        private BadgeListBean badge_list;
        private int continue_days;
        private String tx_slt;
        private String phone;
        private String location_live;
        /**
         * exam_province_name and exam_province_id are read independently, so a response may fill
         * one and leave the other null or 0.
         */
        private String exam_province_name;
        /**
         * is_vip and is_svip are ints, not booleans, so callers compare them with numbers. A
         * missing key reads as 0, and a JSON true or false here fails to parse.
         */
        private int is_vip;
        /**
         * ystkkm and ystkkm_str are separate keys, and the class does not keep them consistent
         * with each other.
         */
        private String ystkkm_str;
        private int is_svip;
        /**
         * sfzh, phone and emergent_phone are stored and returned unchanged, with no format check.
         */
        private String sfzh;
        private String nickname;
        private int exam_province_id;

        public String getInvite_url() {
            return invite_url;
        }

        public void setInvite_url(String invite_url) {
            this.invite_url = invite_url;
        }

        public String getLast_learn_day() {
            return last_learn_day;
        }

        public void setLast_learn_day(String last_learn_day) {
            this.last_learn_day = last_learn_day;
        }

        public String getAddress_info() {
            return address_info;
        }

        public void setAddress_info(String address_info) {
            this.address_info = address_info;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public String getYstkkm() {
            return ystkkm;
        }

        public void setYstkkm(String ystkkm) {
            this.ystkkm = ystkkm;
        }

        public String getEmergent_phone() {
            return emergent_phone;
        }

        public void setEmergent_phone(String emergent_phone) {
            this.emergent_phone = emergent_phone;
        }

        public BadgeListBean getBadge_list() {
            return badge_list;
        }

        public void setBadge_list(BadgeListBean badge_list) {
            this.badge_list = badge_list;
        }

        public int getContinue_days() {
            return continue_days;
        }

        public void setContinue_days(int continue_days) {
            this.continue_days = continue_days;
        }

        public String getTx_slt() {
            return tx_slt;
        }

        public void setTx_slt(String tx_slt) {
            this.tx_slt = tx_slt;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getLocation_live() {
            return location_live;
        }

        public void setLocation_live(String location_live) {
            this.location_live = location_live;
        }

        public String getExam_province_name() {
            return exam_province_name;
        }

        public void setExam_province_name(String exam_province_name) {
            this.exam_province_name = exam_province_name;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public String getYstkkm_str() {
            return ystkkm_str;
        }

        public void setYstkkm_str(String ystkkm_str) {
            this.ystkkm_str = ystkkm_str;
        }

        public int getIs_svip() {
            return is_svip;
        }

        public void setIs_svip(int is_svip) {
            this.is_svip = is_svip;
        }

        public String getSfzh() {
            return sfzh;
        }

        public void setSfzh(String sfzh) {
            this.sfzh = sfzh;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getExam_province_id() {
            return exam_province_id;
        }

        public void setExam_province_id(int exam_province_id) {
            this.exam_province_id = exam_province_id;
        }

        // Badge groups and badge values are keyed by numeric JSON names
        public static class BadgeListBean {

            @SerializedName("1")
            private BadgeLevel1Bean level1;
            @SerializedName("2")
            private BadgeLevel2Bean level2;
            @SerializedName("3")
            private BadgeLevel3Bean level3;
            @SerializedName("4")
            private BadgeLevel4Bean level4;
            @SerializedName("5")
            private BadgeLevel5Bean level5;

            /**
             * Returns null when the response has no "1" group. The same holds for getLevel2 through
             * getLevel5.
             */
            public BadgeLevel1Bean getLevel1() {
                return level1;
            }

            /**
             * Setters replace the group reference outright; passing null clears it, and getLevel1
             * then returns null.
             */
            public void setLevel1(BadgeLevel1Bean level1) {
                this.level1 = level1;
            }

            public BadgeLevel2Bean getLevel2() {
                return level2;
            }

            public void setLevel2(BadgeLevel2Bean level2) {
                this.level2 = level2;
            }

            public BadgeLevel3Bean getLevel3() {
                return level3;
            }

            public void setLevel3(BadgeLevel3Bean level3) {
                this.level3 = level3;
            }

            public BadgeLevel4Bean getLevel4() {
                return level4;
            }

            public void setLevel4(BadgeLevel4Bean level4) {
                this.level4 = level4;
            }

            public BadgeLevel5Bean getLevel5() {
                return level5;
            }

            public void setLevel5(BadgeLevel5Bean level5) {
                this.level5 = level5;
            }

            /**
             * Five int badge values read from keys "1001" to "1005" inside group "1". A key the
             * class does not declare, in this group or any other, is dropped by Gson without
             * error.
             */
            public static class BadgeLevel1Bean {

                /**
                 * Each badge is a primitive int, so an absent key reads as 0 and callers cannot
                 * tell a zero from a badge the response left out.
                 */
                @SerializedName("1001")
                private int item1001;
                @SerializedName("1002")
                private int item1002;
                @SerializedName("1003")
                private int item1003;
                @SerializedName("1004")
                private int item1004;
                @SerializedName("1005")
                private int item1005;

                /**
                 * Accessors are named getBadge1001 and setBadge1001 while the field is item1001.
                 * Gson reads the field directly and never calls these methods, so renaming them
                 * does not affect parsing.
                 */
                public int getBadge1001() {
                    return item1001;
                }

                public void setBadge1001(int item1001) {
                    this.item1001 = item1001;
                }

                public int getBadge1002() {
                    return item1002;
                }

                public void setBadge1002(int item1002) {
                    this.item1002 = item1002;
                }

                public int getBadge1003() {
                    return item1003;
                }

                public void setBadge1003(int item1003) {
                    this.item1003 = item1003;
                }

                public int getBadge1004() {
                    return item1004;
                }

                public void setBadge1004(int item1004) {
                    this.item1004 = item1004;
                }

                public int getBadge1005() {
                    return item1005;
                }

                public void setBadge1005(int item1005) {
                    this.item1005 = item1005;
                }
            }

            /**
             * Group "2" holds three values under keys "2001" to "2003", with the same
             * getBadge/setBadge naming over itemNNNN fields.
             */
            public static class BadgeLevel2Bean {

                @SerializedName("2001")
                private int item2001;
                @SerializedName("2002")
                private int item2002;
                @SerializedName("2003")
                private int item2003;

                public int getBadge2001() {
                    return item2001;
                }

                public void setBadge2001(int item2001) {
                    this.item2001 = item2001;
                }

                public int getBadge2002() {
                    return item2002;
                }

                public void setBadge2002(int item2002) {
                    this.item2002 = item2002;
                }

                public int getBadge2003() {
                    return item2003;
                }

                public void setBadge2003(int item2003) {
                    this.item2003 = item2003;
                }
            }

            /**
             * Group "3" holds six values under keys "3001" to "3006", the largest group along with
             * group "4".
             */
            public static class BadgeLevel3Bean {

                @SerializedName("3001")
                private int item3001;
                @SerializedName("3002")
                private int item3002;
                @SerializedName("3003")
                private int item3003;
                @SerializedName("3004")
                private int item3004;
                @SerializedName("3005")
                private int item3005;
                @SerializedName("3006")
                private int item3006;

                public int getBadge3001() {
                    return item3001;
                }

                public void setBadge3001(int item3001) {
                    this.item3001 = item3001;
                }

                public int getBadge3002() {
                    return item3002;
                }

                public void setBadge3002(int item3002) {
                    this.item3002 = item3002;
                }

                public int getBadge3003() {
                    return item3003;
                }

                public void setBadge3003(int item3003) {
                    this.item3003 = item3003;
                }

                public int getBadge3004() {
                    return item3004;
                }

                public void setBadge3004(int item3004) {
                    this.item3004 = item3004;
                }

                public int getBadge3005() {
                    return item3005;
                }

                public void setBadge3005(int item3005) {
                    this.item3005 = item3005;
                }

                public int getBadge3006() {
                    return item3006;
                }

                public void setBadge3006(int item3006) {
                    this.item3006 = item3006;
                }
            }

            public static class BadgeLevel4Bean {

                @SerializedName("4001")
                private int item4001;
                @SerializedName("4002")
                private int item4002;
                @SerializedName("4003")
                private int item4003;
                @SerializedName("4004")
                private int item4004;
                @SerializedName("4005")
                private int item4005;
                @SerializedName("4006")
                private int item4006;

                public int getBadge4001() {
                    return item4001;
                }

                public void setBadge4001(int item4001) {
                    this.item4001 = item4001;
                }

                public int getBadge4002() {
                    return item4002;
                }

                public void setBadge4002(int item4002) {
                    this.item4002 = item4002;
                }

                public int getBadge4003() {
                    return item4003;
                }

                public void setBadge4003(int item4003) {
                    this.item4003 = item4003;
                }

                public int getBadge4004() {
                    return item4004;
                }

                public void setBadge4004(int item4004) {
                    this.item4004 = item4004;
                }

                public int getBadge4005() {
                    return item4005;
                }

                public void setBadge4005(int item4005) {
                    this.item4005 = item4005;
                }

                public int getBadge4006() {
                    return item4006;
                }

                public void setBadge4006(int item4006) {
                    this.item4006 = item4006;
                }
            }

            /**
             * Group "5" holds three values under keys "5001" to "5003". Together with groups 1 to
             * 4 that makes 5+3+6+6+3 = 23 badge fields in all.
             */
            public static class BadgeLevel5Bean {

                @SerializedName("5001")
                private int item5001;
                @SerializedName("5002")
                private int item5002;
                @SerializedName("5003")
                private int item5003;

                public int getBadge5001() {
                    return item5001;
                }

                public void setBadge5001(int item5001) {
                    this.item5001 = item5001;
                }

                public int getBadge5002() {
                    return item5002;
                }

                public void setBadge5002(int item5002) {
                    this.item5002 = item5002;
                }

                public int getBadge5003() {
                    return item5003;
                }

                public void setBadge5003(int item5003) {
                    this.item5003 = item5003;
                }
            }
        }
    }
}
