/*
 * Shows a pull-to-refresh list of events fetched from activity/getActivityList and opens
 * EventDetailActivity for a tapped row. onCreate injects the views, builds the list and the
 * refresh listener, and only then makes the first load, so the callbacks find the adapter and the
 * swipe layout in place. activityList is the one list the adapter was built with; each load clears
 * and refills it in place, so the adapter keeps reading the same data.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.EventListEntry;
import cn.alvorix.serveartlets.ui.adapter.EventAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MediaPlayBottomView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新
 */

public class EventActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemClickListener {
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.view_player_bottom)
    MediaPlayBottomView playerView;
    private EventAdapter adapter;
    private List<EventListEntry.ActivityListBean> activityList;
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        // Must follow setContentView, because injection finds the views in the content just set;
        // the view fields stay null before this call.
        ButterKnife.inject(this);
        // Hands the injected player view to the base class, so it has to come after injection.
        bindBottomView(playerView);

        // The callbacks dismiss this dialog only when it exists and is showing.
        dialog = new MyDialog(this);
        initList();
        initSwipeRefresh();
        loadActivities();
    }


    private void initSwipeRefresh() {
        swipe.setColorSchemeColors(Color.RED);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // A pull reruns the same request as the first load; both callbacks stop the spinner
            // again.
            @Override
            public void onRefresh() {
                //刷新数据
                loadActivities();

            }
        });
    }

    private void initList() {
        // This list instance is given to the adapter, so later loads must modify it rather than
        // assign a new list.
        activityList = new ArrayList<>();
        adapter = new EventAdapter(this, activityList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Attaches the adapter to rvList, whose layout manager is set on the line before.
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(this);
        // The footer is added once here; it sits after the data rows in the adapter's positions.
        View v = View.inflate(this, R.layout.view_common_footer, null);
        adapter.addFooterView(v);
    }

    private void loadActivities() {
        ApiClient.getInstance().postRequest(this, "activity/getActivityList", null, new RequestCallback() {
            @Override
            public void success(String response) {
                EventListEntry eventListEntry = ApiClient.getInstance().parseResult(EventActivity.this, response, EventListEntry.class);

                // A code of 1 is handled as success; any other code leaves the current rows as
                // they are.
                if (eventListEntry.getCode() == 1) {
                    if (eventListEntry.getActivity_list().size() > 0) {
                        activityList.clear();
                        activityList.addAll(eventListEntry.getActivity_list());
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty result still clears the old rows, then shows a "no data" view
                        // whose text is replaced with the message for no events.
                        activityList.clear();
                        adapter.notifyDataSetChanged();
                        View view = View.inflate(EventActivity.this, R.layout.view_collect_no_data, null);
                        TextView tvTxt = view.findViewById(R.id.tv_txt);
                        tvTxt.setText("暂无活动");
                        adapter.setEmptyView(view);
                    }
                } else {
                    // On a non-success code the server's message is shown as a toast.
                    ToastUtils.showToast(eventListEntry.getMsg());
                }

                // Each parsed reply, whatever its code, stops the refresh spinner and closes the
                // dialog.
                swipe.setRefreshing(false);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(String result) {
                // On failure the list is left unchanged; only the dialog and the spinner are
                // reset.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                swipe.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // On Lollipop and above the tapped row view animates into the detail screen as a shared
        // element named "share"; on older versions a fade animation pair is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this, EventDetailActivity.class);
            // The position indexes activityList directly, and the same id, cover URL and "from"
            // value are passed in both branches.
            intent.putExtra("eventId", activityList.get(position).getActivity_id());
            intent.putExtra("img", activityList.get(position).getActivity_cover_pic_url());
            intent.putExtra("from","enroll");
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, "share");
            startActivity(intent, compat.toBundle());
        } else {
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("eventId", activityList.get(position).getActivity_id());
            intent.putExtra("img", activityList.get(position).getActivity_cover_pic_url());
            intent.putExtra("from","enroll");
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.close_no);
        }
    }
}
