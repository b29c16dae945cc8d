/*
 * Holds a ranking response: a list of RankListBean rows, a single UserRankBean, an int is_rank, an
 * int ranked_position, and the msg and code. The two nested beans have the same five fields but
 * are separate types, so a user_rank value cannot go into rank_list without its fields first being
 * copied into a RankListBean. Nothing here links ranked_position to an index in rank_list or
 * checks that user_rank appears there.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

public class TopEntry {

    private String msg;
    /**
     * Stored as any int; left unset it reads 0.
     */
    private int is_rank;
    private UserRankBean user_rank;
    /**
     * A plain int with no tie to rank_list: nothing here fixes whether it counts from 0 or 1, and
     * left unset it reads 0.
     */
    private int ranked_position;
    private int code;
    /**
     * Rows keep the order of the list that was set; nothing here sorts them by learn_total.
     */
    private List<RankListBean> rank_list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public UserRankBean getUser_rank() {
        return user_rank;
    }

    public void setUser_rank(UserRankBean user_rank) {
        this.user_rank = user_rank;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getIs_rank() {
        return is_rank;
    }

    public void setIs_rank(int is_rank) {
        this.is_rank = is_rank;
    }

    public int getRanked_position() {
        return ranked_position;
    }

    public void setRanked_position(int ranked_position) {
        this.ranked_position = ranked_position;
    }

    public List<RankListBean> getRank_list() {
        return rank_list;
    }

    public void setRank_list(List<RankListBean> rank_list) {
        this.rank_list = rank_list;
    }



    /**
     * Province id, learn total and user id are ints and nickname and tx are strings; unset ints
     * read 0 and unset strings read null.
     */
    public static class RankListBean {

        private int exam_province_id;
        private int learn_total;
        private String nickname;
        private String tx;
        private int user_id;

        public int getExam_province_id() {
            return exam_province_id;
        }

        public void setExam_province_id(int exam_province_id) {
            this.exam_province_id = exam_province_id;
        }

        public int getLearn_total() {
            return learn_total;
        }

        public void setLearn_total(int learn_total) {
            this.learn_total = learn_total;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

    /**
     * Same shape as RankListBean but unrelated by inheritance, so code that handles both needs two
     * paths or a copy step.
     */
    public static class UserRankBean {

        private int exam_province_id;
        private int learn_total;
        private String nickname;
        private String tx;
        private int user_id;

        public int getExam_province_id() {
            return exam_province_id;
        }

        public void setExam_province_id(int exam_province_id) {
            this.exam_province_id = exam_province_id;
        }

        public int getLearn_total() {
            return learn_total;
        }

        public void setLearn_total(int learn_total) {
            this.learn_total = learn_total;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getTx() {
            return tx;
        }

        public void setTx(String tx) {
            this.tx = tx;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }
}
