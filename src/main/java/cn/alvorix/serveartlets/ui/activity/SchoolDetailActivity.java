/*
 * Shows one school's details, filled in by a school/getSchoolInfo request that onCreate fires. The
 * screen has a header image from the launching intent, a collapsible app bar, a four-row list and
 * a picture banner. showSchoolInfo stores the returned name, follow status and major list in
 * fields that later taps read, so row taps, the follow button and the data check act differently
 * before and after that reply. The follow icon is set by the app-bar listener, by showSchoolInfo
 * and by the follow callbacks, all keyed on followStatus. The check button asks the server for
 * membership and opens one of two screens.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailEntry;
import cn.alvorix.serveartlets.model.SchoolDetailNetEntry;
import cn.alvorix.serveartlets.model.SchoolFocusEntry;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;
import cn.alvorix.serveartlets.ui.adapter.SchoolDetailAdapter;
import cn.alvorix.serveartlets.ui.listener.GlideImageLoader;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.DialogFocusView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own row-click listener, and the position it receives is the index into
 * titles.
 */
public class SchoolDetailActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @InjectView(R.id.rvList)
    CustomRecyclerView rvList;
    @InjectView(R.id.img_left)
    ImageView imgLeft;
    @InjectView(R.id.img_right)
    ImageView imgRight;
    @InjectView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    @InjectView(R.id.tv_school_name)
    TextView tvSchoolName;
    @InjectView(R.id.tv_school_city)
    TextView tvSchoolCity;
    @InjectView(R.id.tv_enroll_state)
    TextView tvEnrollState;
    @InjectView(R.id.tv_enroll_time)
    TextView tvEnrollTime;
    @InjectView(R.id.tv_exam_time)
    TextView tvExamTime;
    @InjectView(R.id.img_viewPager)
    ImageView imgViewPager;
    @InjectView(R.id.banner)
    Banner banner;
    private SchoolDetailAdapter adapter;
    private List<SchoolDetailEntry> entries;
    private String schoolId;
    private String schoolName;
    private DialogFocusView focusDialog;
    private MyDialog loadingDialog;
    /**
     * Row titles in display order. Their indexes are the positions onItemClick switches on, and
     * index 2 is the row whose content showSchoolInfo replaces with the exam site name.
     */
    private String[] titles = {
            "院校解读","招生简章","考试地点","考试科目"
    };
    //1 已关注，0 未关注
    private int followStatus=-1;
    /**
     * Written only by checkVip and sent as the vipClass extra, so on that path it is always 2.
     */
    private int vipClass;
    private List<String> pictures;
    /**
     * Null until the info reply arrives. Row 3 forwards it as is, and the major screen then shows
     * a failure toast instead of a list.
     */
    private List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean> majors;
    /**
     * Set only on an info reply with code 1. Row 1 reads the brochure URL and the title from it.
     */
    private SchoolDetailNetEntry.SchoolInfoBean schoolInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views must be injected before initData loads into imgViewPager. initRecycler must run
        // before loadSchoolInfo because the reply writes into entries and adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);
        ButterKnife.inject(this);
        initData();
        rvList.setFocusable(false);
        loadingDialog = new MyDialog(this);
        setupAppBarListener();
        initRecycler();
        loadSchoolInfo();
    }

    /**
     * Reads schoolId and imgUrl from the launching intent. The image fills imgViewPager until
     * showSchoolInfo sets that view GONE; a null schoolId is handled in loadSchoolInfo by leaving
     * the key out.
     */
    private void initData() {
        schoolId = getIntent().getStringExtra("schoolId");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        GlideHelper.withActivity(this)
                .load(imgUrl)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imgViewPager);
    }

    /**
     * Re-skins the toolbar as the app bar scrolls. verticalOffset is 0 when the bar is fully
     * expanded and -getTotalScrollRange() when it is fully collapsed. For example, with a range of
     * 300 only -300 gives the white toolbar with dark icons, while every offset from -1 to -299
     * keeps the gradient with white icons.
     */
    private void setupAppBarListener() {
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0){//展开

                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                    // When followed (1), the pressed follow icon is left as it is in every scroll
                    // state; only the unfollowed icon switches between white and normal.
                    if (followStatus!=1) {
                        imgRight.setBackgroundResource(R.drawable.school_attention_white);
                    }
                }else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()){//收起
                    imgLeft.setBackgroundResource(R.drawable.school_back_black);
                    if (followStatus!=1) {
                        imgRight.setBackgroundResource(R.drawable.school_attention_normal);
                    }
                    rlToolbar.setBackgroundResource(R.color.white);
                }else {//中间
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                    if (followStatus!=1) {
                        imgRight.setBackgroundResource(R.drawable.school_attention_white);
                    }
                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                }
            }
        });
    }

    /**
     * Builds one SchoolDetailEntry per title so the rows exist before the server replies. Only row
     * 2 gets initial content, and showSchoolInfo later overwrites it with the site name.
     */
    private void initRecycler() {
        entries = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            SchoolDetailEntry schoolDetailEntry = new SchoolDetailEntry();
            schoolDetailEntry.setTitle(titles[i]);
            if (i==2){
                schoolDetailEntry.setContent("郑州市106中学(正光路校区)");
            }
            entries.add(schoolDetailEntry);
        }
        adapter = new SchoolDetailAdapter(entries);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        // The footer comes after the data rows, so row positions still match the indexes in
        // titles.
        adapter.addFooterView(View.inflate(this,R.layout.item_school_detail_footer,null));
        adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.ll_imgleft, R.id.ll_imgright, R.id.btn_check})
    public void onViewClicked(View view) {
        // The three ids are the ones the injector wires to this method; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.ll_imgleft:
                finish();
                break;
            case R.id.ll_imgright:
                toggleFollow();
                break;
            case R.id.btn_check:
                checkVip();
                break;
        }
    }

    private void toggleFollow() {
        // Only 0 and 2 follow straight away. Before the school info arrives (-1) a tap does
        // nothing; every other value, 1 included, asks for confirmation before unfollowing.
        if (followStatus==-1){
            return;
        }
        if (followStatus==2||followStatus==0){
            followSchool(schoolId);
            return;
        }
        focusDialog = new DialogFocusView(this);
        focusDialog.show("取消关注","确认取消关注"+schoolName+"吗？");
        focusDialog.setSureListener(new DialogFocusView.DialogListener() {
            @Override
            public void btnOkListener() {
                unfollowSchool(schoolId);
            }
        });
    }

    /**
     * 院校详情
     */
    private void loadSchoolInfo() {
        // school_id is left out of the request rather than sent as null when the intent gave no
        // schoolId.
        Map<String,String> map = new HashMap<>();
        if (schoolId!=null){
            map.put("school_id",schoolId);
        }
        ApiClient.getInstance().postRequest(this, "school/getSchoolInfo", map, new RequestCallback() {
            @Override
            public void success(String result) {
                SchoolDetailNetEntry schoolDetailNetEntry = ApiClient.getInstance().parseResult(SchoolDetailActivity.this, result, SchoolDetailNetEntry.class);
                // A reply whose code is not 1 leaves schoolInfo and the views unchanged and toasts
                // the server message. The loading dialog is dismissed after either outcome and
                // after a network failure.
                if (schoolDetailNetEntry.getCode()==1){
                    schoolInfo = schoolDetailNetEntry.getSchool_info();
                    showSchoolInfo(schoolInfo);
                }else {
                    ToastUtils.showToast(schoolDetailNetEntry.getMsg());
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void failed(String error) {
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 检查vip状态
     */
    private void checkVip() {
        // Sent with a null parameter map; only the reply decides which screen opens.
        ApiClient.getInstance().postRequest(this, "artmember/getUserVipDetail", null, new RequestCallback() {
            @Override
            public void success(String result) {
                VipCheckStateEntry vipState = ApiClient.getInstance().parseResult(SchoolDetailActivity.this, result, VipCheckStateEntry.class);
                // vipClass is reset on every check. It is set to 2 only when code is 1 and
                // svip_status is 1, and only in that case does the data screen open; a VIP who is
                // not SVIP and a non-member (code 0) get the not-VIP page. A network failure is
                // ignored.
                vipClass=0;
                if (vipState.getCode()==1 && vipState.getMember_info().getSvip_status() == 1) {
                    vipClass=2;
                    // The data-check screen gets the school's id and name. schoolName is still
                    // null if the info reply has not arrived.
                    Intent intent = new Intent(SchoolDetailActivity.this,SchoolDataCheckActivity.class);
                    intent.putExtra("schoolId",schoolId);
                    intent.putExtra("schoolName",schoolName);
                    intent.putExtra("vipClass",vipClass);
                    startActivity(intent);
                }else {
                    // The not-VIP page gets "checkSchoolData" as its data extra and isVip false.
                    Intent intent = new Intent(SchoolDetailActivity.this,NotVipActivity.class);
                    intent.putExtra("data","checkSchoolData");
                    intent.putExtra("isVip",false);
                    startActivity(intent);
                }
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    /**
     * 关注院校
     */
    private void followSchool(String schoolId) {
        Map<String,String> map = new HashMap<>();
        map.put("school_id",schoolId);
        ApiClient.getInstance().postRequest(this, "artfollow/follow", map, new RequestCallback() {
            @Override
            public void success(String result) {
                SchoolFocusEntry schoolFocus = ApiClient.getInstance().parseResult(SchoolDetailActivity.this, result, SchoolFocusEntry.class);
                // Only code 1 marks the school as followed and shows the pressed icon. The server
                // message is toasted either way. A network failure changes nothing, so another tap
                // sends the follow request again.
                if (schoolFocus.getCode() == 1) {
                    imgRight.setBackgroundResource(R.drawable.school_attention_press);
                    followStatus=1;
                }
                ToastUtils.showToast(schoolFocus.getMsg());
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    /**
     * 取关院校
     */
    private void unfollowSchool(String schoolId) {
        Map<String,String> map = new HashMap<>();
        map.put("school_id",schoolId);
        ApiClient.getInstance().postRequest(this, "artfollow/unFollow", map, new RequestCallback() {
            @Override
            public void success(String result) {
                SchoolFocusEntry schoolUnFollow = ApiClient.getInstance().parseResult(SchoolDetailActivity.this, result, SchoolFocusEntry.class);
                // Code 1 returns to state 0 with the white icon, so the next tap follows again
                // without a dialog.
                if (schoolUnFollow.getCode()==1){
                    imgRight.setBackgroundResource(R.drawable.school_attention_white);
                    followStatus=0;
                }
                ToastUtils.showToast(schoolUnFollow.getMsg());
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions index titles: 0 is the reading screen, 1 the brochure, 2 the site row with no
        // action and 3 the majors.
        switch (position){
            case 0:
                // schoolName is set only by showSchoolInfo, so this row does nothing until the
                // info reply has arrived.
                if (schoolId==null||schoolName==null){
                    return;
                }
                Intent readIntent = new Intent(this,SchoolDetailReadActivity.class);
                readIntent.putExtra("schoolId",schoolId);
                readIntent.putExtra("schoolName",schoolName);
                startActivity(readIntent);
                break;
            case 1:
                // Opens the brochure in PdfActivity, with the school name as title and the
                // school_zsjz value as URL. Without a loaded reply, or without that value, only a
                // failure toast is shown.
                if (schoolInfo==null||schoolInfo.getSchool_zsjz()==null) {
                    ToastUtils.showToast("数据获取失败");
                    return;
                }
                Intent intent = new Intent(this, PdfActivity.class);
                intent.putExtra("title",schoolInfo.getSchool_name());
                Log.d("tag","url-="+schoolInfo.getSchool_zsjz());
                intent.putExtra("url",schoolInfo.getSchool_zsjz());
                startActivity(intent);
                break;
            case 2:
                break;
            case 3:
                // majors travels as a Serializable under key data, inside a Bundle put in the
                // bundle extra; this is the shape SchoolDetailProfessActivity unpacks. It is sent
                // even when null.
                Intent dataIntent = new Intent(this,SchoolDetailProfessActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data",(Serializable)majors);
                dataIntent.putExtra("bundle",bundle);
                startActivity(dataIntent);
                break;
        }

    }
    /**
     * Copies the reply into the header texts, follow icon, site row and banner. It also keeps the
     * name and majors for later taps.
     */
    private void showSchoolInfo(SchoolDetailNetEntry.SchoolInfoBean schoolInfoBean) {
        schoolName = schoolInfoBean.getSchool_name();
        tvSchoolName.setText(schoolInfoBean.getSchool_name());
        // Maps enroll_status to a label: 0 reads as not open, 1 as open, and any other value, 2 or
        // -1 alike, reads as ended.
        String enrollState = schoolInfoBean.getEnroll_status()==0?"报名未开启":schoolInfoBean.getEnroll_status()==1?"报名中":"报名已结束";
        tvEnrollState.setText(enrollState);
        tvSchoolCity.setText("所在地："+schoolInfoBean.getSchool_city());
        // Replaces the initial -1, so toggleFollow starts acting. Only 1 gets the pressed icon; 0,
        // 2 or any other value gets the white one.
        followStatus = schoolInfoBean.getFollow_status();
        imgRight.setBackgroundResource(followStatus==1?R.drawable.school_attention_press:R.drawable.school_attention_white);
        tvEnrollTime.setText("报名时间："+TimeUtils.formatDateRange(schoolInfoBean.getEnroll_date_start(),schoolInfoBean.getEnroll_date_end()));
        tvExamTime.setText("考试时间："+TimeUtils.formatDateRange(schoolInfoBean.getExam_date_start(),schoolInfoBean.getExam_date_end()));
        // Row 2 becomes the exam site, and notifyDataSetChanged redraws the list with it.
        entries.get(2).setContent(schoolInfoBean.getSite_name());
        adapter.notifyDataSetChanged();
        pictures = new ArrayList<>();
        // The reply's pictures are added to a new list, which is what the banner receives.
        pictures.addAll(schoolInfoBean.getSchool_pic());
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.isAutoPlay(false);
        banner.setImages(pictures);
        banner.start();
        // The intent's single image is hidden once the banner with the school's pictures is
        // running.
        imgViewPager.setVisibility(View.GONE);
        majors = schoolInfoBean.getMajor_list();
    }
}
