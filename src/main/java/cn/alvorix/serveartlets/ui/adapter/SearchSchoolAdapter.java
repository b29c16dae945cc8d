/*
 * Lists school search results in two layouts. Item type 1 is a header showing a school name; type
 * 0 is a school row with its name, enrollment and exam date ranges, and a picture loaded through
 * Glide with the given Context.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SearchSchoolEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchSchoolAdapter extends BaseMultiItemQuickAdapter<SearchSchoolEntry.SchoolListBean, BaseViewHolder> {
    private Context context;

    public SearchSchoolAdapter(Context context, List<SearchSchoolEntry.SchoolListBean> data) {
        super(data);
        this.context = context;
        addItemType(1, R.layout.item_search_school_header); //多布局
        addItemType(0, R.layout.item_search_school_list); //多布局
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchSchoolEntry.SchoolListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, SearchSchoolEntry.SchoolListBean item) {
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_title, item.getSchool_name());
                break;
            case 0:
                // Each range is prefixed with its label and joined by " - "; a start of 03-01 and
                // end of 03-15 reads 报名时间:03-01 - 03-15.
                helper.setText(R.id.tv_school, item.getSchool_name())
                        .setText(R.id.tv_enroll_time, "报名时间:" + item.getEnroll_date_start() + " - " + item.getEnroll_date_end())
                        .setText(R.id.tv_exam_time, "考试时间:" + item.getExam_date_start() + " - " + item.getExam_date_end());
                ImageView img_school = helper.getView(R.id.img_school);
                // Caches original and resized images on disk and skips the fade, so recycled rows
                // show the picture without animation.
                GlideHelper.withGlideManager(context)
                        .load(item.getSchool_pic())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .dontAnimate()
                        .into(img_school);

                break;
        }
    }
}
