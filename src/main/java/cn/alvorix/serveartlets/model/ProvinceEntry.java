/*
 * Holds the exam province reply: a status code and the list of provinces, each given by its id and
 * its name. It has no msg field.
 */
package cn.alvorix.serveartlets.model;

import java.util.List;

/**
 * Reply of artserver/getExamProvince.
 */
public class ProvinceEntry {

    private int code;
    private List<ExamProvinceListBean> exam_province_list;

    public int getCode() {
        return code;
    }

    public List<ExamProvinceListBean> getExam_province_list() {
        return exam_province_list;
    }

    /**
     * One exam province: the numeric id and the name shown for it.
     */
    public static class ExamProvinceListBean {

        private int id;
        private String exam_province_name;

        public int getId() {
            return id;
        }

        public String getExam_province_name() {
            return exam_province_name;
        }
    }
}
