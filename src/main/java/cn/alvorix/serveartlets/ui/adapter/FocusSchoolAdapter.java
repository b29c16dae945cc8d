/*
 * Lists schools with name, enrollment and exam date ranges, a follow icon and a picture, plus a
 * divider under every row but the last. Taps on ll_collect go to the adapter's child-click
 * listener.
 */
package cn.alvorix.serveartlets.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolEntry;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//我关注的学校
public class FocusSchoolAdapter extends BaseQuickAdapter<SchoolEntry.SchoolListBean, BaseViewHolder> {
    private Context context;

    public FocusSchoolAdapter(Context context, @Nullable List<SchoolEntry.SchoolListBean> data) {
        super(R.layout.item_focus_school_list, data);

        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolEntry.SchoolListBean item) {
        bindSchool(helper, item);
    }

    /**
     * 绑定数据
     */
    protected void bindSchool(BaseViewHolder helper, SchoolEntry.SchoolListBean item) {
        View line = helper.getView(R.id.view_line);
        // Only the final position hides the divider, so a single school shows none.
        if (helper.getAdapterPosition() != mData.size() - 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // Each range is built as label, start, a spaced dash, then end. A follow_status of 1 picks
        // the pressed icon; any other value, including 0, picks the normal one.
        helper.setText(R.id.tv_school, item.getSchool_name())
                .setText(R.id.tv_enroll_time, "报名时间:" + item.getEnroll_date_start() + " - " + item.getEnroll_date_end())
                .setText(R.id.tv_exam_time, "考试时间:" + item.getExam_date_start() + " - " + item.getExam_date_end())
                .setImageResource(R.id.img_focu, item.getFollow_status() == 1 ? R.drawable.school_attention_press : R.drawable.school_attention_normal)
                .addOnClickListener(R.id.ll_collect);

        ImageView imgSchool = helper.getView(R.id.img_school);
        // The school picture is cached on disk in every form and set without a transition.
        GlideHelper.withGlideManager(context).load(item.getSchool_pic())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(imgSchool);
    }

}
