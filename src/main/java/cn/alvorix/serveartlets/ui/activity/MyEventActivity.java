/*
 * Shows the list of events the user has joined, fetched from the server into a pull-to-refresh
 * list, and opens the detail screen for a tapped entry. onCreate fixes the order: the layout and
 * injected views come first, then the adapter is built around activityList, then the first load
 * runs. Pulling to refresh repeats the same request. The request callback and the item click
 * handler both read activityList. Leaving through the close button or back posts a sticky
 * "myEvent" message, so a subscriber registered later still receives it.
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
import cn.alvorix.serveartlets.model.MessageEvent;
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

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 参与活动列表
 */
public class MyEventActivity extends BaseMusicActivity implements BaseQuickAdapter.OnItemClickListener{

    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    @InjectView(R.id.player_view)
    MediaPlayBottomView playerView;

    private EventAdapter adapter;
    /**
     * Each load clears this list and refills it in place, then notifies the adapter, instead of
     * assigning a new list.
     */
    private List<EventListEntry.ActivityListBean> activityList;
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_event);
        ButterKnife.inject(this);
        bindBottomView(playerView);
        dialog=new MyDialog(this);
        // Must run before loadMyEvents, since the request callback fills activityList and notifies
        // the adapter, and both are created here.
        initRecyclerView();
        initSwipeRefresh();
        loadMyEvents();
    }

    private void initSwipeRefresh() {
        swipe.setColorSchemeColors(Color.RED);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMyEvents();
            }
        });
    }

    private void initRecyclerView() {
        activityList=new ArrayList<>();
        adapter=new EventAdapter(this,activityList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(rvList);
        adapter.setOnItemClickListener(this);
    }

    @OnClick({R.id.close})
    public void onViewClicked() {
        finish();
        EventBus.getDefault().postSticky(new MessageEvent("myEvent"));
    }

    //加载参与的活动数据
    private void loadMyEvents() {
        // The request sends null parameters. Both callbacks stop the refresh spinner, so a
        // pull-to-refresh ends whether the request succeeds or fails.
        ApiClient.getInstance().postRequest(this, "activity/getMyActivityList", null, new RequestCallback() {
            @Override
            public void success(String responseInfo) {
                swipe.setRefreshing(false);
                EventListEntry eventListEntry= ApiClient.getInstance().parseResult(MyEventActivity.this,responseInfo,EventListEntry.class);
                // Only a code of 1 counts as success; any other code shows the server's message
                // and leaves the rows already shown untouched.
                if (eventListEntry.getCode()==1) {
                    // A null or empty list still clears the shown rows and installs an empty view
                    // reading no events, so a refresh that returns nothing does not leave old
                    // entries behind.
                    if (eventListEntry.getActivity_list() != null && eventListEntry.getActivity_list().size()>0) {
                        activityList.clear();
                        activityList.addAll(eventListEntry.getActivity_list());
                        adapter.notifyDataSetChanged();
                    }else {
                        activityList.clear();
                        adapter.notifyDataSetChanged();
                        View emptyView= View.inflate(MyEventActivity.this,R.layout.view_collect_no_data,null);
                        TextView txt= emptyView.findViewById(R.id.tv_txt);
                        txt.setText("暂无活动");
                        adapter.setEmptyView(emptyView);
                    }
                }else {
                    ToastUtils.showToast(eventListEntry.getMsg());
                }
                if (dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(String failedInfo) {
                swipe.setRefreshing(false);
                if (dialog!=null&&dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
        EventBus.getDefault().postSticky(new MessageEvent("myEvent"));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // On Lollipop and later, the tapped view is passed as a shared element named "share" for a
        // scene transition; older versions use a fade animation instead. Both branches pass the
        // entry's id and cover picture url as "eventId" and "img".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent=new Intent(this,EventDetailActivity.class);
            intent.putExtra("eventId",activityList.get(position).getActivity_id());
            intent.putExtra("img",activityList.get(position).getActivity_cover_pic_url());
            ActivityOptionsCompat optionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation(this,view,"share");
            startActivity(intent,optionsCompat.toBundle());
        }else {
            Intent intent=new Intent(this,EventDetailActivity.class);
            intent.putExtra("eventId",activityList.get(position).getActivity_id());
            intent.putExtra("img",activityList.get(position).getActivity_cover_pic_url());
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in, R.anim.close_no);
        }
    }
}
