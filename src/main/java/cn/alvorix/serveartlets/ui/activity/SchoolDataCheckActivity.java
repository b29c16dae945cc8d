/*
 * Shows one school's enrollment data. It reads the school id and name from the launching intent,
 * binds the views, prepares the major list, then posts the school id to the enrollment-data
 * endpoint. When a response carries code 1, it animates a day-progress ring and sets the labels,
 * visibility and list rows according to the enrollment status, the show status and vipLevel. The
 * check button repeats the request and close finishes the activity. The adapter holds the
 * majorEnrollDatas list itself, so new rows are written into that list in place and the adapter is
 * then notified.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDataCheckEntry;
import cn.alvorix.serveartlets.ui.adapter.SchoolDataCheckAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CircleProgressBar;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SchoolDataCheckActivity extends BaseActivity {


    @InjectView(R.id.progress)
    CircleProgressBar progressView;
    @InjectView(R.id.tv_enroll_time)
    TextView tvEnrollTime;
    @InjectView(R.id.tv_enroll_day)
    TextView tvEnrollDay;
    @InjectView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * This is the same instance the adapter was built with, so it must be cleared and refilled
     * rather than replaced.
     */
    private List<SchoolDataCheckEntry.MajorEnrollDatasBean> majorEnrollDatas;
    private SchoolDataCheckAdapter adapter;
    private String schoolId;
    private String schoolName;
    /**
     * A value of 0 or 1 selects the yesterday-total view with the next button; any other value
     * selects the today-total view with the refresh button and the per-major list.
     */
    private int vipLevel;

    @InjectView(R.id.tv_school_name)
    TextView tvSchoolName;
    @InjectView(R.id.tv_progress_day)
    TextView tvProgressDay;
    @InjectView(R.id.rl_enroll_num)
    RelativeLayout rlEnrollNum;
    @InjectView(R.id.check)
    Button btnCheck;
    @InjectView(R.id.tv_profession_title)
    TextView tvProfessionTitle;
    @InjectView(R.id.tv_next_title)
    TextView tvNextTitle;
    @InjectView(R.id.novip_check_title)
    TextView novipCheckTitle;
    @InjectView(R.id.vip_check_title)
    TextView vipCheckTitle;
    @InjectView(R.id.rl_vip)
    RelativeLayout rlVip;
    @InjectView(R.id.rl_btn)
    RelativeLayout rlBtn;
    private MyDialog loadingDialog;
    /**
     * Holds the most recently parsed response.
     */
    private SchoolDataCheckEntry entry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_data_check);
        // Must follow setContentView so that every bound id exists in the inflated layout.
        ButterKnife.inject(this);
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);


        schoolId = getIntent().getStringExtra("schoolId");
        schoolName = getIntent().getStringExtra("schoolName");
        // Fixed at 2, so showEntry always takes its non-0/1 branches.
        vipLevel = 2;
        // The concatenation turns a missing extra into the text "null" instead of passing null to
        // setText.
        tvSchoolName.setText(schoolName + "");

        // The adapter and backing list must exist before loadData's callback fills them.
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        majorEnrollDatas = new ArrayList<>();
        rvList.setFocusable(false);
        adapter = new SchoolDataCheckAdapter(majorEnrollDatas);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // bindToRecyclerView sets this adapter on rvList, so no separate setAdapter call is
        // needed.
        adapter.bindToRecyclerView(rvList);

    }

    @OnClick({R.id.close, R.id.check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.check:
                // Re-requests the data, and showEntry then overwrites the previous display.
                loadData();
                break;
            default:

                break;
        }
    }

    private void loadData() {
        // A new dialog is built on every call, and both callbacks dismiss it.
        loadingDialog = new MyDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("school_id", schoolId);
        ApiClient.getInstance().postRequest(this, "school/getSchoolEnrollData", params, new RequestCallback() {
            @Override
            public void success(String result) {
                loadingDialog.dismiss();
                entry = ApiClient.getInstance().parseResult(SchoolDataCheckActivity.this, result, SchoolDataCheckEntry.class);
                // Only code 1 updates the screen; any other code leaves the previous display
                // unchanged.
                if (entry.getCode() == 1) {
                    startProgressAnimation(entry.getEnroll_days());
                    showEntry(entry);

                }
            }

            @Override
            public void failed(String result) {
                // On failure only the dialog is closed, and the earlier data stays on screen.
                loadingDialog.dismiss();
            }
        });

    }

    /**
     * Enroll status 1 shows the day, for example "day 3"; status 0 shows not started; any other
     * status shows closed without touching rlBtn, and the later branches hide rlBtn when the
     * status is 2.
     */
    private void showEntry(SchoolDataCheckEntry entry) {
        if (entry.getEnroll_status() == 1) {
            tvEnrollDay.setText("报名第" + entry.getEnroll_days() + "天");
            rlBtn.setVisibility(View.VISIBLE);
        } else if (entry.getEnroll_status() == 0) {
            tvEnrollDay.setText("报名未开始");
            rlBtn.setVisibility(View.VISIBLE);
        } else {
            tvEnrollDay.setText("报名已截止");
        }

        // The first entry supplies the date range shown for the whole school; with no entries the
        // range keeps its previous text.
        if (entry.getMajor_enroll_datas() != null && entry.getMajor_enroll_datas().size() > 0) {
            SchoolDataCheckEntry.MajorEnrollDatasBean majorEnrollDatasBean = entry.getMajor_enroll_datas().get(0);
            tvEnrollTime.setText(majorEnrollDatasBean.getEnroll_date_start() + "-" + majorEnrollDatasBean.getEnroll_date_end());
        }
        // The 0/1 levels show yesterday's school total and the others show today's. The trailing
        // "" converts the number to text.
        if (vipLevel == 0 || vipLevel == 1) {
            tvPeopleNum.setText(entry.getSchool_yesterday_total() + "");
        } else {
            tvPeopleNum.setText(entry.getSchool_today_total() + "");

        }
        if (vipLevel == 0 || vipLevel == 1) {
            btnCheck.setBackgroundResource(R.drawable.school_next);
            tvNextTitle.setText("查看各专业实时报名人数");
            // Both branches hide rlVip and show the non-VIP note; only the note's text depends on
            // whether this is the first day.
            if (entry.getEnroll_days() == 1) {// 第一天
                rlVip.setVisibility(View.GONE);
                novipCheckTitle.setVisibility(View.VISIBLE);
                novipCheckTitle.setText("今日开启报名，每天24点更新报名人次。");
            } else {
                novipCheckTitle.setText("截止到昨天的报名总人次。");
                rlVip.setVisibility(View.GONE);
                novipCheckTitle.setVisibility(View.VISIBLE);

            }
            // Once enrollment has closed, the button row and the note are hidden, which overrides
            // the visibility set just above.
            if (entry.getEnroll_status() == 2) { // 截止报名
                rlBtn.setVisibility(View.GONE);
                novipCheckTitle.setVisibility(View.GONE);
            }
        } else {
            btnCheck.setBackgroundResource(R.drawable.school_refresh);
            tvNextTitle.setText("每5分钟刷新数据");
            // Show status 1 reveals the per-major list; any other value shows either nothing
            // (closed) or the VIP title in place of the list.
            if (entry.getShow_status() == 1) {
                rlVip.setVisibility(View.VISIBLE);
                novipCheckTitle.setVisibility(View.GONE);
                vipCheckTitle.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                List<SchoolDataCheckEntry.MajorEnrollDatasBean> major_enroll_datas = entry.getMajor_enroll_datas();

                // A null or empty list leaves the earlier rows in place.
                if (major_enroll_datas != null && major_enroll_datas.size() > 0) {
                    majorEnrollDatas.clear();
                    for (SchoolDataCheckEntry.MajorEnrollDatasBean bean : major_enroll_datas) {
                        // Each bean is tagged with vipLevel before it joins the shared list.
                        bean.setVip(vipLevel);
                        majorEnrollDatas.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }
                if (entry.getEnroll_status() == 2) {
                    rlBtn.setVisibility(View.GONE);
                }
            } else {
                if (entry.getEnroll_status() == 2) {
                    novipCheckTitle.setVisibility(View.GONE);
                    vipCheckTitle.setVisibility(View.GONE);
                    rlBtn.setVisibility(View.GONE);
                } else {
                    rlVip.setVisibility(View.VISIBLE);
                    novipCheckTitle.setVisibility(View.GONE);
                    vipCheckTitle.setVisibility(View.VISIBLE);
                    rvList.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Animates from 0 to days*100 over 2000 ms. The label uses integer division, so for days=3 the
     * value runs 0..300 and the text steps through 0/5, 1/5, 2/5 and 3/5. When days is 0 the value
     * stays at 0.
     */
    private void startProgressAnimation(int days) {
        ValueAnimator animator = ValueAnimator.ofInt(0, days * 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                progressView.setProgress(value);
                tvProgressDay.setText(value / 100 + "/5");
            }
        });
        animator.setDuration(2000);
        // A repeat count of 0 means the animation runs once.
        animator.setRepeatCount(0);
        animator.start();
    }
}
