/*
 * Lists the exam subjects of one major, each row pairing the subject name in tv_title with its
 * description in tv_content.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailNetEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述:学校详情、考试项目
 */
public class SchoolDetailProjectAdapter extends BaseQuickAdapter<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean,
        BaseViewHolder> {

    public SchoolDetailProjectAdapter(@Nullable List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean> data) {
        super(R.layout.item_schooldetail_project_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean item) {
        bindItem(helper,item);
    }

    /**
     * Both text views are set on every bind, so a recycled row always shows the current subject's
     * name and description rather than a previous one's.
     */
    protected void bindItem(BaseViewHolder helper,SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean item){
        helper.setText(R.id.tv_title,item.getKemu_name());
        helper.setText(R.id.tv_content,item.getKemu_desc());
    }
}
