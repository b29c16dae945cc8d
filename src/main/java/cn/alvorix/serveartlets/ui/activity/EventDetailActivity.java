/*
 * Shows one event's details. onCreate reads the event id and an optional cover URL from the
 * launching Intent, prepares a horizontal picture strip and a toolbar whose look follows the app
 * bar scroll, then posts activity/getActivityInfo and fills the views from the reply. detailEntry,
 * shareUrl and the pictures list are filled from that reply. The organisation and share clicks
 * check detailEntry first, so they do nothing until a reply has been parsed. Enrolling opens
 * EventEnrollActivity with the same id, and both close and back finish with the same pair of exit
 * animations.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.transition.Fade;
import android.transition.Transition;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.EventDetailEntry;
import cn.alvorix.serveartlets.model.ShareEntry;
import cn.alvorix.serveartlets.ui.adapter.EventDetailAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.ShareFrag;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDetailActivity extends BaseActivity {
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_speakTeacher)
    TextView tvSpeakTeacher;
    @InjectView(R.id.img_tx)
    CircleImageView imgTx;
    @InjectView(R.id.tv_btn_jigou)
    TextView tvBtnJigou;
    @InjectView(R.id.tv_zhujiang)
    TextView tvZhujiang;
    @InjectView(R.id.tv_activity_title)
    TextView tvActivityTitle;
    @InjectView(R.id.tv_eventContent)
    TextView tvEventContent;
    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.tv_time)
    TextView tvTime;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    @InjectView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @InjectView(R.id.btn_enroll)
    Button btnEnroll;
    @InjectView(R.id.img_top)
    ImageView imgTop;
    @InjectView(R.id.img_left)
    ImageView imgLeft;
    @InjectView(R.id.ll_close)
    LinearLayout close;
    @InjectView(R.id.img_right)
    ImageView imgRight;
    @InjectView(R.id.share)
    LinearLayout share;
    @InjectView(R.id.rl_toolbar)
    RelativeLayout rlToolbar;
    @InjectView(R.id.appbar)
    AppBarLayout appbar;
    private int eventId;
    private List<String> pictures;
    private EventDetailAdapter adapter;
    private MyDialog dialog;
    private String shareUrl;
    private EventDetailEntry detailEntry;
    String imageUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        ButterKnife.inject(this);
        // Runs after injection because it may load the passed cover straight into imgTop.
        loadIntentData();
        // On Lollipop and above, Fade is used for both enter and exit, with the status bar and
        // navigation bar backgrounds left out of the fade.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition transition = new Fade();
            transition.excludeTarget(android.R.id.statusBarBackground, true);
            transition.excludeTarget(android.R.id.navigationBarBackground, true);
            getWindow().setExitTransition(transition);
            getWindow().setEnterTransition(transition);
        }

        dialog = new MyDialog(this);
        setupAppBarListener();
        // Must run before loadDetail, because bindData clears pictures and notifies the adapter
        // that are both created here.
        setupRecyclerView();
        loadDetail();
    }

    private void loadIntentData() {
        // Defaults to 0 when the Intent has no int extra under "eventId"; that 0 is then sent as
        // the activity_id.
        eventId = getIntent().getIntExtra("eventId", 0);
        // Null when no "img" extra was passed; bindData then loads the cover from the reply
        // instead.
        imageUrl = getIntent().getStringExtra("img");

        if (imageUrl != null) {
            // Shows the passed cover at once, before the request returns; dontAnimate skips
            // Glide's crossfade and ALL caches both the source and the resized image.
            GlideHelper.with(this).load(imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTop);
        }

    }

    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        // The id is sent as a decimal string, e.g. 42 becomes "42".
        params.put("activity_id", String.valueOf(eventId));

        ApiClient.getInstance().postSimple(this, "activity/getActivityInfo", params, new RequestCallback() {
            @Override
            public void success(String response) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The entry is stored before its code is checked, so the click handlers can read
                // it even when the code is not 1.
                detailEntry = ApiClient.getInstance().parseResult(EventDetailActivity.this, response, EventDetailEntry.class);

                if (detailEntry.getCode() == 1) {
                    EventDetailEntry.ActivityBean activityBean = detailEntry.getActivity();

                    // shareUrl keeps the link from the reply, while the share click reads the link
                    // again from detailEntry.
                    shareUrl = activityBean.getShare_url();
                    bindData(activityBean);
                } else {
                    ToastUtils.showToast(detailEntry.getMsg());
                }
            }

            @Override
            public void failed(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void bindData(EventDetailEntry.ActivityBean activityBean) {
        // An enroll_status of 0 enables the enroll button; any other value disables it.
        if (activityBean.getEnroll_status() == 0) {
            btnEnroll.setEnabled(true);
        } else {
            btnEnroll.setEnabled(false);
        }
        tvTitle.setText(activityBean.getActivity_title());
        // The empty-string prefix converts the value, whatever its type, to a String for setText.
        tvBtnJigou.setText("" + activityBean.getJg_name());
        tvSpeakTeacher.setText(activityBean.getSpeaker_name());
        tvZhujiang.setText("" + activityBean.getSpeaker_info());
        tvEventContent.setText("" + activityBean.getActivity_info());
        tvTime.setText("" + activityBean.getActivity_time());
        tvAddress.setText("" + activityBean.getActivity_address());
        tvPeopleNum.setText("" + activityBean.getUse_total());
        // The strip always ends up with exactly three entries, pic_1 to pic_3 in that order,
        // whatever they contain.
        pictures.clear();
        pictures.add(activityBean.getPic_1());
        pictures.add(activityBean.getPic_2());
        pictures.add(activityBean.getPic_3());
        adapter.notifyDataSetChanged();
        //未传入图片时加载封面图
        if (imageUrl == null) {
            GlideHelper.with(this).load(activityBean.getActivity_cover_pic_url()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTop);
        }
        // The speaker's avatar is always taken from the reply, unlike the cover.
        GlideHelper.with(this).load(activityBean.getSpeaker_pic()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imgTx);
    }


    private void setupRecyclerView() {
        pictures = new ArrayList<>();
        adapter = new EventDetailAdapter(this, pictures);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation turns the three pictures into a side-scrolling strip.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvList.setLayoutManager(manager);
        adapter.bindToRecyclerView(rvList);
    }

    /**
     * One handler serves four views; the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.tv_btn_jigou, R.id.ll_close, R.id.share, R.id.btn_enroll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_jigou:
                if (detailEntry != null && detailEntry.getActivity() != null) {
                    Intent intent = new Intent(this, JiGouActivity.class);
                    // Passes the organisation's name and description as text extras "title" and
                    // "content".
                    intent.putExtra("title", "" + detailEntry.getActivity().getJg_name());
                    intent.putExtra("content", "" + detailEntry.getActivity().getJg_info());
                    startActivity(intent);
                }

                break;
            case R.id.ll_close:

                finish();
                // Called right after finish, so the given animations play as this screen closes.
                overridePendingTransition(R.anim.share_share_in, R.anim.share_share_out);
                break;

            case R.id.share:
                if (detailEntry != null && detailEntry.getActivity() != null) {
                    ShareEntry shareEntry = new ShareEntry();
                    shareEntry.setShareTitle(detailEntry.getActivity().getActivity_title());
                    shareEntry.setShareContent(detailEntry.getActivity().getActivity_info());
                    shareEntry.setImgUrl(detailEntry.getActivity().getActivity_cover_pic_url());
                    shareEntry.setShareUrl(detailEntry.getActivity().getShare_url());
                    shareEntry.setContentId(detailEntry.getActivity().getActivity_id());

                    FragmentManager fragmentManager = getSupportFragmentManager();
                    ShareFrag shareFrag = new ShareFrag();
                    // The dialog fragment is shown first and then given the share data, built from
                    // detailEntry's fields.
                    shareFrag.show(fragmentManager, null);
                    shareFrag.setData(shareEntry, 2);
                }

                break;
            case R.id.btn_enroll:
                // Enrolling needs only the id from the Intent, so this case does not wait for the
                // reply.
                Intent intent = new Intent(this, EventEnrollActivity.class);
                intent.putExtra("eventId", eventId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like the close area: it finishes with the same exit animations.
        finish();
        overridePendingTransition(R.anim.share_share_in, R.anim.share_share_out);
    }

    private void setupAppBarListener() {

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded; a fully collapsed bar has
                // offset -getTotalScrollRange(), e.g. -300 for a range of 300, which the next
                // branch checks through Math.abs.
                if (verticalOffset == 0) {
                    //顶部
                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                    imgRight.setBackgroundResource(R.drawable.information_share_white);

                } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
                    // Fully collapsed: black icons on a white toolbar.
                    imgLeft.setBackgroundResource(R.drawable.school_back_black);
                    imgRight.setBackgroundResource(R.drawable.information_share_black);
                    rlToolbar.setBackgroundResource(R.color.white);

                } else {
                    // Any partial offset, e.g. -150 of 300, reuses the expanded look, so only a
                    // full collapse switches to the black icons.
                    rlToolbar.setBackgroundResource(R.drawable.shape_school_jianbian);
                    imgRight.setBackgroundResource(R.drawable.information_share_white);
                    imgLeft.setBackgroundResource(R.drawable.login_back_white);
                }
            }
        });
    }
}
