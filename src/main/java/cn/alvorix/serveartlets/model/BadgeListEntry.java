package cn.alvorix.serveartlets.model;

import com.google.gson.annotations.SerializedName;

/**
 * Response with msg, code and one badge_list object; badge_list is null when it was never set.
 */
public class BadgeListEntry {

    private String msg;
    private int code;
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

    public BadgeListBean getBadge_list() {
        return badge_list;
    }

    public void setBadge_list(BadgeListBean badge_list) {
        this.badge_list = badge_list;
    }

    // 各分类的数量，按分类 id 分组
    public static class BadgeListBean {
        /**
         * Fields print in declaration order (1, 3, 2, 5, 4), not numeric order; a missing group
         * prints as null.
         */
        @Override
        public String toString() {
            return "BadgeListBean{" +
                    "_$1=" + _$1 +
                    ", _$3=" + _$3 +
                    ", _$2=" + _$2 +
                    ", _$5=" + _$5 +
                    ", _$4=" + _$4 +
                    '}';
        }

        @SerializedName("1")
        private _1Bean _$1;
        @SerializedName("3")
        private _3Bean _$3;
        @SerializedName("2")
        private _2Bean _$2;
        @SerializedName("5")
        private _5Bean _$5;
        @SerializedName("4")
        private _4Bean _$4;

        /**
         * Object fields default to null, so any group getter can return null and callers must
         * check before reading counts.
         */
        public _1Bean get_$1() {
            return _$1;
        }

        public void set_$1(_1Bean _$1) {
            this._$1 = _$1;
        }

        public _3Bean get_$3() {
            return _$3;
        }

        public void set_$3(_3Bean _$3) {
            this._$3 = _$3;
        }

        public _2Bean get_$2() {
            return _$2;
        }

        public void set_$2(_2Bean _$2) {
            this._$2 = _$2;
        }

        public _5Bean get_$5() {
            return _$5;
        }

        public void set_$5(_5Bean _$5) {
            this._$5 = _$5;
        }

        public _4Bean get_$4() {
            return _$4;
        }

        public void set_$4(_4Bean _$4) {
            this._$4 = _$4;
        }

        /**
         * Group n holds int counts under keys n001 upward; here 1001 to 1005. The other groups
         * follow the same pattern: 2 has 2001 to 2003, 3 and 4 have six keys each, 5 has three.
         */
        public static class _1Bean {
            @Override
            public String toString() {
                // The printed label is "_$1Bean", which differs from the class name _1Bean; the
                // other groups print the same way.
                return "_$1Bean{" +
                        "_$1005=" + _$1005 +
                        ", _$1004=" + _$1004 +
                        ", _$1003=" + _$1003 +
                        ", _$1002=" + _$1002 +
                        ", _$1001=" + _$1001 +
                        '}';
            }

            /**
             * Counts are primitive ints, so a key that was never set reads as 0, the same as a
             * real zero.
             */
            @SerializedName("1005")
            private int _$1005;
            @SerializedName("1004")
            private int _$1004;
            @SerializedName("1003")
            private int _$1003;
            @SerializedName("1002")
            private int _$1002;
            @SerializedName("1001")
            private int _$1001;

            public int get_$1005() {
                return _$1005;
            }

            public void set_$1005(int _$1005) {
                this._$1005 = _$1005;
            }

            public int get_$1004() {
                return _$1004;
            }

            public void set_$1004(int _$1004) {
                this._$1004 = _$1004;
            }

            public int get_$1003() {
                return _$1003;
            }

            public void set_$1003(int _$1003) {
                this._$1003 = _$1003;
            }

            public int get_$1002() {
                return _$1002;
            }

            public void set_$1002(int _$1002) {
                this._$1002 = _$1002;
            }

            public int get_$1001() {
                return _$1001;
            }

            public void set_$1001(int _$1001) {
                this._$1001 = _$1001;
            }
        }

        /**
         * Six keys, 3001 to 3006, declared out of numeric order; toString follows that declaration
         * order.
         */
        public static class _3Bean {
            @Override
            public String toString() {
                return "_$3Bean{" +
                        "_$3005=" + _$3005 +
                        ", _$3004=" + _$3004 +
                        ", _$3006=" + _$3006 +
                        ", _$3001=" + _$3001 +
                        ", _$3003=" + _$3003 +
                        ", _$3002=" + _$3002 +
                        '}';
            }

            @SerializedName("3005")
            private int _$3005;
            @SerializedName("3004")
            private int _$3004;
            @SerializedName("3006")
            private int _$3006;
            @SerializedName("3001")
            private int _$3001;
            @SerializedName("3003")
            private int _$3003;
            @SerializedName("3002")
            private int _$3002;

            public int get_$3005() {
                return _$3005;
            }

            public void set_$3005(int _$3005) {
                this._$3005 = _$3005;
            }

            public int get_$3004() {
                return _$3004;
            }

            public void set_$3004(int _$3004) {
                this._$3004 = _$3004;
            }

            public int get_$3006() {
                return _$3006;
            }

            public void set_$3006(int _$3006) {
                this._$3006 = _$3006;
            }

            public int get_$3001() {
                return _$3001;
            }

            public void set_$3001(int _$3001) {
                this._$3001 = _$3001;
            }

            public int get_$3003() {
                return _$3003;
            }

            public void set_$3003(int _$3003) {
                this._$3003 = _$3003;
            }

            public int get_$3002() {
                return _$3002;
            }

            public void set_$3002(int _$3002) {
                this._$3002 = _$3002;
            }
        }

        /**
         * Three keys, 2001 to 2003.
         */
        public static class _2Bean {
            @Override
            public String toString() {
                return "_$2Bean{" +
                        "_$2002=" + _$2002 +
                        ", _$2003=" + _$2003 +
                        ", _$2001=" + _$2001 +
                        '}';
            }

            @SerializedName("2002")
            private int _$2002;
            @SerializedName("2003")
            private int _$2003;
            @SerializedName("2001")
            private int _$2001;

            public int get_$2002() {
                return _$2002;
            }

            public void set_$2002(int _$2002) {
                this._$2002 = _$2002;
            }

            public int get_$2003() {
                return _$2003;
            }

            public void set_$2003(int _$2003) {
                this._$2003 = _$2003;
            }

            public int get_$2001() {
                return _$2001;
            }

            public void set_$2001(int _$2001) {
                this._$2001 = _$2001;
            }
        }

        /**
         * Three keys, 5001 to 5003.
         */
        public static class _5Bean {
            @Override
            public String toString() {
                return "_$5Bean{" +
                        "_$5003=" + _$5003 +
                        ", _$5002=" + _$5002 +
                        ", _$5001=" + _$5001 +
                        '}';
            }

            @SerializedName("5003")
            private int _$5003;
            @SerializedName("5002")
            private int _$5002;
            @SerializedName("5001")
            private int _$5001;

            public int get_$5003() {
                return _$5003;
            }

            public void set_$5003(int _$5003) {
                this._$5003 = _$5003;
            }

            public int get_$5002() {
                return _$5002;
            }

            public void set_$5002(int _$5002) {
                this._$5002 = _$5002;
            }

            public int get_$5001() {
                return _$5001;
            }

            public void set_$5001(int _$5001) {
                this._$5001 = _$5001;
            }
        }

        /**
         * Six keys, 4001 to 4006, declared in numeric order, unlike _3Bean.
         */
        public static class _4Bean {
            @Override
            public String toString() {
                return "_$4Bean{" +
                        "_$4001=" + _$4001 +
                        ", _$4002=" + _$4002 +
                        ", _$4003=" + _$4003 +
                        ", _$4004=" + _$4004 +
                        ", _$4005=" + _$4005 +
                        ", _$4006=" + _$4006 +
                        '}';
            }

            @SerializedName("4001")
            private int _$4001;
            @SerializedName("4002")
            private int _$4002;
            @SerializedName("4003")
            private int _$4003;
            @SerializedName("4004")
            private int _$4004;
            @SerializedName("4005")
            private int _$4005;
            @SerializedName("4006")
            private int _$4006;

            public int get_$4001() {
                return _$4001;
            }

            public void set_$4001(int _$4001) {
                this._$4001 = _$4001;
            }

            public int get_$4002() {
                return _$4002;
            }

            public void set_$4002(int _$4002) {
                this._$4002 = _$4002;
            }

            public int get_$4003() {
                return _$4003;
            }

            public void set_$4003(int _$4003) {
                this._$4003 = _$4003;
            }

            public int get_$4004() {
                return _$4004;
            }

            public void set_$4004(int _$4004) {
                this._$4004 = _$4004;
            }

            public int get_$4005() {
                return _$4005;
            }

            public void set_$4005(int _$4005) {
                this._$4005 = _$4005;
            }

            public int get_$4006() {
                return _$4006;
            }

            public void set_$4006(int _$4006) {
                this._$4006 = _$4006;
            }
        }
    }
}
