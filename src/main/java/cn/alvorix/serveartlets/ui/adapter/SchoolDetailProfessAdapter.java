/*
 * Lists a school's majors in a single-layout list, writing each major's name into tv_profession;
 * the item beans come from the school-detail network entry and are shown in list order with no
 * other styling.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailNetEntry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 描述:学校详情专业
 */
public class SchoolDetailProfessAdapter extends BaseQuickAdapter<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean,
        BaseViewHolder> {

    public SchoolDetailProfessAdapter(@Nullable List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean> data) {
        super(R.layout.item_schooldetail_profession_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolDetailNetEntry.SchoolInfoBean.MajorListBean item) {
        bindItem(helper,item);
    }

    /**
     * Only the name is bound; any other fields of the major are left out of the row.
     */
    protected void bindItem(BaseViewHolder helper,SchoolDetailNetEntry.SchoolInfoBean.MajorListBean item){
        helper.setText(R.id.tv_profession,item.getMajor_name());
    }
}
