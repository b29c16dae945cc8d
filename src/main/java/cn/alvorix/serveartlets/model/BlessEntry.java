package cn.alvorix.serveartlets.model;

import java.util.List;

/**
 * Reply of artbless/getBlessList: the blessings a gift can be sent with.
 */
public class BlessEntry {

    private String msg;
    private int code;
    private List<BlessListBean> bless_list;

    public String getMsg() {
        return msg;
    }

    public int getCode() {
        return code;
    }

    public List<BlessListBean> getBless_list() {
        return bless_list;
    }

    /**
     * One blessing; discount_money is in fen (shown divided by 100). checked is the grid's
     * selection, not a server field.
     */
    public static class BlessListBean {

        private int bless_id;
        private String name;
        private String show_url;
        private int discount_money;
        private boolean checked;

        public int getBless_id() {
            return bless_id;
        }

        public String getName() {
            return name;
        }

        public String getShow_url() {
            return show_url;
        }

        public int getDiscount_money() {
            return discount_money;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
