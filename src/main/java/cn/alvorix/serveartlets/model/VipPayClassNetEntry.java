package cn.alvorix.serveartlets.model;

import java.util.List;

/**
 * Reply of artmember/getMemberList: the plans of both tiers (mtype 1 is VIP, any other SVIP).
 */
public class VipPayClassNetEntry {

    private int code;
    private List<MemberListBean> member_list;

    public int getCode() {
        return code;
    }

    public List<MemberListBean> getMember_list() {
        return member_list;
    }

    /**
     * One plan. money and discount_money are yuan; as doubles they print as "198.0", whose ".0"
     * VipPayAdapter.trimPrice drops.
     */
    public static class MemberListBean {

        private int member_id;
        private int mtype;
        private String name;
        private String desc;
        private String tip;
        private double money;
        private double discount_money;

        public int getMember_id() {
            return member_id;
        }

        public int getMtype() {
            return mtype;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTip() {
            return tip;
        }

        public double getMoney() {
            return money;
        }

        public double getDiscount_money() {
            return discount_money;
        }
    }
}
