/*
 * Shows the schools the user follows, loaded from the server, and lets the user open a school's
 * detail page or unfollow it. onCreate binds the views, builds the adapter over the shared
 * schoolList, wires pull-to-refresh and then loads the list. Each successful load refills
 * schoolList in place, so the adapter, which holds the same list, only needs notifyDataSetChanged.
 * Tapping a row opens SchoolDetailActivity. Tapping a child view asks for confirmation and posts
 * an unfollow request, and a successful unfollow starts a fresh load. The network callbacks stop
 * the refresh spinner and close the loading dialog if it is showing.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolEntry;
import cn.alvorix.serveartlets.model.SchoolFocusEntry;
import cn.alvorix.serveartlets.ui.adapter.FocusSchoolAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.DialogFocusView;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注的院校列表
 */
public class FocusSchoolActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemClickListener {

    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;

    /**
     * Shared with the adapter, so it must be cleared and refilled, never reassigned, or the
     * adapter would keep showing the old list.
     */
    private List<SchoolEntry.SchoolListBean> schoolList;
    private FocusSchoolAdapter adapter;
    private MyDialog dialog;
    /**
     * Replaced with a new dialog on every child click, so each confirmation captures its own
     * position.
     */
    private DialogFocusView focusDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_focus_school);
        // Must follow setContentView, because the injected fields stay null until the views exist
        // in the layout.
        ButterKnife.inject(this);

        // Runs after injection because playerView is only set by ButterKnife.inject.
        bindBottomView(playerView);
        dialog = new MyDialog(this);
        initBarAndList();
        initSwipeRefresh();
        // Called last, because its success callback writes into schoolList and the adapter, which
        // initBarAndList creates.
        loadFollowList();

    }


    /**
     * 初始化下拉刷新
     */
    private void initSwipeRefresh() {
        //设置刷新
        swipe.setColorSchemeColors(Color.RED);
        // A pull reloads the whole list, and both loadFollowList callbacks turn the spinner off
        // again.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //刷新数据
                loadFollowList();
            }
        });
    }

    /**
     * 初始化标题栏和列表
     */
    private void initBarAndList() {
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
        schoolList = new ArrayList<>();
        adapter = new FocusSchoolAdapter(this, schoolList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the adapter to rvList after the layout manager is set, so the empty view and
        // footer have a RecyclerView to live in.
        adapter.bindToRecyclerView(rvList);
        //设置动画
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        //设置点击事件
        adapter.setOnItemClickListener(this);
        // The footer is added once and stays below the items, also when the list is refilled.
        adapter.addFooterView(View.inflate(this, R.layout.view_common_footer, null));

        //设置子view的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                schoolList.get(position).getFollow_status();

                focusDialog = new DialogFocusView(FocusSchoolActivity.this);
                focusDialog.show("取消关注", "确认取消关注" + schoolList.get
                        (position).getSchool_name() + "吗？");
                // The confirm button reads the school id from schoolList at the clicked position
                // when the button is pressed.
                focusDialog.setSureListener(new DialogFocusView.DialogListener() {
                    @Override
                    public void btnOkListener() {
                        //取消关注
                        unfollowSchool(String.valueOf(schoolList.get(position).getSchool_id()));

                    }

                });


            }
        });


    }

    /**
     * 取消关注该院校
     */
    private void unfollowSchool(String schoolId) {
        Map<String, String> map = new HashMap<>();
        map.put("school_id", schoolId);

        // Posts the school id, then parses the reply into SchoolFocusEntry, where code 1 means the
        // unfollow succeeded.
        ApiClient.getInstance().postRequest(this, "artfollow/unFollow", map, new RequestCallback() {
            @Override
            public void success(String result) {
                SchoolFocusEntry entry = ApiClient.getInstance().parseResult(FocusSchoolActivity.this, result, SchoolFocusEntry.class);
                if (entry.getCode() == 1) {
                    // Shows the spinner while the list reloads; loadFollowList's callbacks turn it
                    // off again.
                    swipe.setRefreshing(true);
                    ToastUtils.showToast(entry.getMsg());
                    loadFollowList();

                } else {
                    // On a non-1 code the list is left unchanged and only the server message is
                    // shown.
                    ToastUtils.showToast(entry.getMsg());
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(String message) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 加载关注列表
     */
    private void loadFollowList() {

        // Takes no request parameters; the server decides which schools are returned.
        ApiClient.getInstance().postRequest(this, "artfollow/getFollowList", null, new RequestCallback() {
            @Override
            public void success(String result) {
                // The spinner is stopped before the code is checked, so it also stops when the
                // server reports an error.
                swipe.setRefreshing(false);
                SchoolEntry entry = ApiClient.getInstance().parseResult(FocusSchoolActivity.this, result, SchoolEntry.class);
                if (entry.getCode() == 1) {

                    if (entry.getSchool_list().size() > 0) {
                        // Clearing and then adding all keeps the same list instance the adapter
                        // holds, for example replacing 3 old rows with 5 new ones.
                        schoolList.clear();
                        schoolList.addAll(entry.getSchool_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result still clears the old rows, so the last unfollowed school
                        // disappears, and then the empty view is installed.
                        schoolList.clear();
                        adapter.notifyDataSetChanged();

                        // The empty view is inflated again on every empty result and replaces any
                        // earlier one.
                        View emptyView = View.inflate(FocusSchoolActivity.this, R.layout.view_collect_no_data, null);
                        TextView tvTxt = emptyView.findViewById(R.id.tv_txt);
                            tvTxt.setText("暂未关注院校");
                        //设置空布局
                        adapter.setEmptyView(emptyView);


                    }


                } else {
                    // On a non-1 code the current rows stay on screen.
                    ToastUtils.showToast(entry.getMsg());
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }

            @Override
            public void failed(String message) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Stopping the spinner on failure lets the user pull to retry.
                swipe.setRefreshing(false);

            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //点击跳转到学校详情页

        SchoolEntry.SchoolListBean bean = schoolList.get(position);
        // A row whose name is null is ignored, so tapping it does nothing.
        String school_name = bean.getSchool_name();
        String school_pic = bean.getSchool_pic();

        if (school_name != null) {

            Intent intent = new Intent(this, SchoolDetailActivity.class);
            // The id is sent as a string, for example id 12 becomes "12", along with the picture
            // URL as "imgUrl".
            intent.putExtra("schoolId", "" + bean.getSchool_id());
            intent.putExtra("imgUrl", school_pic);
            startActivity(intent);
        }

    }


}
