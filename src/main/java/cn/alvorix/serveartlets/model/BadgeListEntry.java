/*
 * Gson model for a response that carries msg, code and a badge_list object of per-category counts.
 * @SerializedName binds the JSON keys "1" to "5" to the nested category beans, and each four-digit
 * key such as "3002" to one int field. Lookup therefore goes by key text, not by field order. A
 * category key absent from the JSON leaves its bean null, a count key absent from a present
 * category leaves its int at 0, and Gson skips any key not declared here. Each nested bean exposes
 * getters, setters and a toString that lists its values.
 */
package cn.alvorix.serveartlets.model;

import com.google.gson.annotations.SerializedName;

public class BadgeListEntry {

    private String msg;
    private int code;
    /**
     * Null when the response has no badge_list key, so it must be checked before reaching into any
     * category.
     */
    private BadgeListBean badge_list;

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

    /**
     * Returns the parsed category holder as is. Nothing here builds a default when it is null.
     */
    public BadgeListBean getBadge_list() {
        return badge_list;
    }

    public void setBadge_list(BadgeListBean badge_list) {
        this.badge_list = badge_list;
    }

    // 各分类的数量，按分类 id 分组
    public static class BadgeListBean {
        /**
         * Prints categories in declaration order 1, 3, 2, 5, 4, not in numeric order. An absent
         * category prints as the text null, because string concatenation renders a null reference
         * that way.
         */
        @Override
        public String toString() {
            return "BadgeListBean{" +
                    "level1=" + level1 +
                    ", level3=" + level3 +
                    ", level2=" + level2 +
                    ", level5=" + level5 +
                    ", level4=" + level4 +
                    '}';
        }

        /**
         * Example: {"1":{"1001":4}} fills level1 with badge1001 = 4, leaves its other four counts
         * at 0, and leaves level2 to level5 null.
         */
        @SerializedName("1")
        private BadgeLevel1Bean level1;
        /**
         * Key "3" binds here wherever the field sits. The declaration order 1, 3, 2, 5, 4 has no
         * effect on parsing.
         */
        @SerializedName("3")
        private BadgeLevel3Bean level3;
        @SerializedName("2")
        private BadgeLevel2Bean level2;
        @SerializedName("5")
        private BadgeLevel5Bean level5;
        @SerializedName("4")
        private BadgeLevel4Bean level4;

        /**
         * Null when category "1" was absent from the response.
         */
        public BadgeLevel1Bean getLevel1() {
            return level1;
        }

        public void setLevel1(BadgeLevel1Bean level1) {
            this.level1 = level1;
        }

        public BadgeLevel3Bean getLevel3() {
            return level3;
        }

        public void setLevel3(BadgeLevel3Bean level3) {
            this.level3 = level3;
        }

        public BadgeLevel2Bean getLevel2() {
            return level2;
        }

        public void setLevel2(BadgeLevel2Bean level2) {
            this.level2 = level2;
        }

        public BadgeLevel5Bean getLevel5() {
            return level5;
        }

        public void setLevel5(BadgeLevel5Bean level5) {
            this.level5 = level5;
        }

        public BadgeLevel4Bean getLevel4() {
            return level4;
        }

        public void setLevel4(BadgeLevel4Bean level4) {
            this.level4 = level4;
        }

        /**
         * Five counts, keys 1001 to 1005, declared from highest to lowest. A key missing from the
         * JSON reads as 0, the same as an explicit zero.
         */
        public static class BadgeLevel1Bean {
            @Override
            public String toString() {
                return "BadgeLevel1Bean{" +
                        "badge1005=" + badge1005 +
                        ", badge1004=" + badge1004 +
                        ", badge1003=" + badge1003 +
                        ", badge1002=" + badge1002 +
                        ", badge1001=" + badge1001 +
                        '}';
            }

            /**
             * Each field reads the JSON key named in its annotation. Renaming the Java field
             * leaves parsing unchanged, but editing the annotation string changes which key is
             * read.
             */
            @SerializedName("1005")
            private int badge1005;
            @SerializedName("1004")
            private int badge1004;
            @SerializedName("1003")
            private int badge1003;
            @SerializedName("1002")
            private int badge1002;
            @SerializedName("1001")
            private int badge1001;

            /**
             * Returns 0 whether the count was sent as 0, sent as JSON null, or left out.
             */
            public int getBadge1005() {
                return badge1005;
            }

            public void setBadge1005(int badge1005) {
                this.badge1005 = badge1005;
            }

            public int getBadge1004() {
                return badge1004;
            }

            public void setBadge1004(int badge1004) {
                this.badge1004 = badge1004;
            }

            public int getBadge1003() {
                return badge1003;
            }

            public void setBadge1003(int badge1003) {
                this.badge1003 = badge1003;
            }

            public int getBadge1002() {
                return badge1002;
            }

            public void setBadge1002(int badge1002) {
                this.badge1002 = badge1002;
            }

            public int getBadge1001() {
                return badge1001;
            }

            public void setBadge1001(int badge1001) {
                this.badge1001 = badge1001;
            }
        }

        /**
         * Six counts, keys 3001 to 3006, declared out of numeric order; toString follows the
         * declaration order.
         */
        public static class BadgeLevel3Bean {
            @Override
            public String toString() {
                return "BadgeLevel3Bean{" +
                        "badge3005=" + badge3005 +
                        ", badge3004=" + badge3004 +
                        ", badge3006=" + badge3006 +
                        ", badge3001=" + badge3001 +
                        ", badge3003=" + badge3003 +
                        ", badge3002=" + badge3002 +
                        '}';
            }

            /**
             * Example: {"3005":2,"3002":7} gives getBadge3005() = 2, getBadge3002() = 7, and 0 for
             * the other four keys.
             */
            @SerializedName("3005")
            private int badge3005;
            @SerializedName("3004")
            private int badge3004;
            @SerializedName("3006")
            private int badge3006;
            @SerializedName("3001")
            private int badge3001;
            @SerializedName("3003")
            private int badge3003;
            @SerializedName("3002")
            private int badge3002;

            /**
             * Each count is a Java int, so Gson fails the whole parse if a value falls outside the
             * int range or has a fractional part; it does not truncate the value.
             */
            public int getBadge3005() {
                return badge3005;
            }

            public void setBadge3005(int badge3005) {
                this.badge3005 = badge3005;
            }

            public int getBadge3004() {
                return badge3004;
            }

            public void setBadge3004(int badge3004) {
                this.badge3004 = badge3004;
            }

            public int getBadge3006() {
                return badge3006;
            }

            public void setBadge3006(int badge3006) {
                this.badge3006 = badge3006;
            }

            public int getBadge3001() {
                return badge3001;
            }

            public void setBadge3001(int badge3001) {
                this.badge3001 = badge3001;
            }

            public int getBadge3003() {
                return badge3003;
            }

            public void setBadge3003(int badge3003) {
                this.badge3003 = badge3003;
            }

            public int getBadge3002() {
                return badge3002;
            }

            public void setBadge3002(int badge3002) {
                this.badge3002 = badge3002;
            }
        }

        /**
         * Three counts, keys 2001 to 2003, declared in the order 2002, 2003, 2001.
         */
        public static class BadgeLevel2Bean {
            @Override
            public String toString() {
                return "BadgeLevel2Bean{" +
                        "badge2002=" + badge2002 +
                        ", badge2003=" + badge2003 +
                        ", badge2001=" + badge2001 +
                        '}';
            }

            /**
             * Example: {"2"：{"2003":1}} is not valid input, but {"2":{"2003":1}} gives badge2003 =
             * 1 while badge2001 and badge2002 stay 0.
             */
            @SerializedName("2002")
            private int badge2002;
            @SerializedName("2003")
            private int badge2003;
            @SerializedName("2001")
            private int badge2001;

            public int getBadge2002() {
                return badge2002;
            }

            public void setBadge2002(int badge2002) {
                this.badge2002 = badge2002;
            }

            public int getBadge2003() {
                return badge2003;
            }

            public void setBadge2003(int badge2003) {
                this.badge2003 = badge2003;
            }

            public int getBadge2001() {
                return badge2001;
            }

            public void setBadge2001(int badge2001) {
                this.badge2001 = badge2001;
            }
        }

        /**
         * Three counts, keys 5001 to 5003, listed highest first in both the fields and toString.
         */
        public static class BadgeLevel5Bean {
            @Override
            public String toString() {
                return "BadgeLevel5Bean{" +
                        "badge5003=" + badge5003 +
                        ", badge5002=" + badge5002 +
                        ", badge5001=" + badge5001 +
                        '}';
            }

            /**
             * Key "5003" binds to this field. Category "5" must itself be present, or getLevel5()
             * returns null before this field can be reached.
             */
            @SerializedName("5003")
            private int badge5003;
            @SerializedName("5002")
            private int badge5002;
            @SerializedName("5001")
            private int badge5001;

            public int getBadge5003() {
                return badge5003;
            }

            public void setBadge5003(int badge5003) {
                this.badge5003 = badge5003;
            }

            public int getBadge5002() {
                return badge5002;
            }

            public void setBadge5002(int badge5002) {
                this.badge5002 = badge5002;
            }

            public int getBadge5001() {
                return badge5001;
            }

            public void setBadge5001(int badge5001) {
                this.badge5001 = badge5001;
            }
        }

        /**
         * Six keys, 4001 to 4006, declared in numeric order, unlike BadgeLevel3Bean.
         */
        public static class BadgeLevel4Bean {
            /**
             * Lists counts in the order 4001 to 4006, the same order as the fields below.
             */
            @Override
            public String toString() {
                return "BadgeLevel4Bean{" +
                        "badge4001=" + badge4001 +
                        ", badge4002=" + badge4002 +
                        ", badge4003=" + badge4003 +
                        ", badge4004=" + badge4004 +
                        ", badge4005=" + badge4005 +
                        ", badge4006=" + badge4006 +
                        '}';
            }

            /**
             * Keys 4001 to 4006 map one to one onto these six fields; a seventh key such as 4007
             * would be dropped during parsing.
             */
            @SerializedName("4001")
            private int badge4001;
            @SerializedName("4002")
            private int badge4002;
            @SerializedName("4003")
            private int badge4003;
            @SerializedName("4004")
            private int badge4004;
            @SerializedName("4005")
            private int badge4005;
            @SerializedName("4006")
            private int badge4006;

            public int getBadge4001() {
                return badge4001;
            }

            public void setBadge4001(int badge4001) {
                this.badge4001 = badge4001;
            }

            public int getBadge4002() {
                return badge4002;
            }

            public void setBadge4002(int badge4002) {
                this.badge4002 = badge4002;
            }

            public int getBadge4003() {
                return badge4003;
            }

            public void setBadge4003(int badge4003) {
                this.badge4003 = badge4003;
            }

            public int getBadge4004() {
                return badge4004;
            }

            public void setBadge4004(int badge4004) {
                this.badge4004 = badge4004;
            }

            public int getBadge4005() {
                return badge4005;
            }

            public void setBadge4005(int badge4005) {
                this.badge4005 = badge4005;
            }

            public int getBadge4006() {
                return badge4006;
            }

            /**
             * Setters only change this object in memory; the parsed response is not written back
             * anywhere from here.
             */
            public void setBadge4006(int badge4006) {
                this.badge4006 = badge4006;
            }
        }
    }
}
