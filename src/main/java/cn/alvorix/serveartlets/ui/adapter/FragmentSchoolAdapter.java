/*
 * Binds each school entry to a row showing the school name, an enrollment date range and an exam
 * date range, and a picture loaded through Glide. When the enroll status is 3, both ranges are
 * replaced by a not-announced placeholder. The base adapter calls convert for each bound row,
 * which hands the work to bindSchoolItem.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FragmentSchoolAdapter extends BaseQuickAdapter<SchoolEntry.SchoolListBean, BaseViewHolder>{
    /**
     * Used only to start the Glide request for the school picture.
     */
    private Context context;

    public FragmentSchoolAdapter(Context context, @Nullable List<SchoolEntry.SchoolListBean> data) {
        super(R.layout.item_fragment_school, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolEntry.SchoolListBean item) {
        bindSchoolItem(helper, item);
    }

    protected void bindSchoolItem(BaseViewHolder helper, SchoolEntry.SchoolListBean item) {
        helper.setText(R.id.tv_school, item.getSchool_name());
        // Status 3 shows 未公布 (not announced) for both times. Any other status joins start and end
        // with " - ", so start A and end B give "报名时间: A - B".
        if (item.getEnroll_status() == 3){
            helper.setText(R.id.tv_enroll_time, "报名时间: " + "未公布")
                    .setText(R.id.tv_exam_time, "考试时间: " + "未公布");
        }else {
            helper.setText(R.id.tv_enroll_time, "报名时间: " + item.getEnroll_date_start() + " - " + item.getEnroll_date_end())
                    .setText(R.id.tv_exam_time, "考试时间: " + item.getExam_date_start() + " - " + item.getExam_date_end());
        }
        ImageView imageView = helper.getView(R.id.img_school);
        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk, so a
        // recycled row can reload from cache. centerCrop fills the view and trims the overflow.
        GlideHelper.withGlideManager(context)
                .load(item.getSchool_pic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
}
