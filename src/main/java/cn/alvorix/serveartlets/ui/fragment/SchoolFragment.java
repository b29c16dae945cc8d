/*
 * Shows the school list in a pull-to-refresh recycler view and pages more in as the user scrolls.
 * loadSchools("0") replaces the whole list on first setup, each time the fragment is shown again
 * and on pull-down. The adapter's load-more listener appends the page held in pageNum after a
 * half-second delay. Both paths post to the same school/getSchoolList endpoint and share entries,
 * adapter and pageNum. A tap on a row opens one of two detail screens, chosen by enroll status,
 * and the search bar opens the search screen.
 */
package cn.alvorix.serveartlets.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolEntry;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity;
import cn.alvorix.serveartlets.ui.activity.SearchSchoolActivity;
import cn.alvorix.serveartlets.ui.adapter.FragmentSchoolAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.CustomSwipeRefreshLayout;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.ui.views.RecyclerViewLoadView;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺校
 */

public class SchoolFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    /**
     * ButterKnife.inject fills these fields in createView and ButterKnife.reset nulls them in
     * onDestroyView, which is why the request callbacks check swipe for null.
     */
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.swipe)
    CustomSwipeRefreshLayout swipe;
    /**
     * This is the list the adapter was created with. loadSchools clears and refills this same
     * object instead of replacing it, and onItemClick reads rows from it by position.
     */
    private List<SchoolEntry.SchoolListBean> entries;
    private FragmentSchoolAdapter adapter;
    /**
     * Next page for load-more. The first load sends "0" on its own, so paging starts at 1. It goes
     * back to 1 whenever page 0 replaces the list and when a page comes back empty.
     */
    private int pageNum=1;
    /**
     * Each full load dismisses this loading dialog if it is showing, whether the request succeeds
     * or fails.
     */
    private MyDialog dialog;
    @Override
    public View createView() {
        View view = View.inflate(getContext(), R.layout.fragment_school, null);
        // The views must be injected before setupSwipeRefresh, which dereferences swipe.
        ButterKnife.inject(this, view);
        setupSwipeRefresh();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, page 0 is fetched and replaces the list; hiding
        // it does nothing.
        if(!hidden){
            loadSchools("0");
        }
    }

    @Override
    public void initData() {
        dialog = new MyDialog(getContext());
        entries = new ArrayList<>();
        adapter = new FragmentSchoolAdapter(getContext(), entries);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(rvList);
        adapter.setLoadMoreView(new RecyclerViewLoadView());
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 500 ms, then asks for page pageNum. On a fresh list 1 is sent; if rows
                // come back they are appended, pageNum becomes 2 and loadMoreComplete lets the
                // footer ask again; an empty page sets pageNum back to 1 and loadMoreEnd shows the
                // end.
                rvList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<>();
                        map.put("page_num", pageNum +"");
                        ApiClient.getInstance().postRequest(getContext(), "school/getSchoolList", map, new RequestCallback() {
                            @Override
                            public void success(String data) {
                                SchoolEntry entry=ApiClient.getInstance().parseResult(getContext(),data,SchoolEntry.class);
                                if(entry!=null&&entry.getCode()==1){
                                    if(entry.getSchool_list().size()>0){
                                        pageNum++;
                                        adapter.addData(entry.getSchool_list());
                                        adapter.loadMoreComplete();
                                    }else{
                                        pageNum=1;
                                        adapter.loadMoreEnd();
                                    }
                                }else{
                                    // No data or a failure code: the footer offers a retry of the
                                    // same page, as a failed request does.
                                    adapter.loadMoreFail();
                                }
                            }

                            @Override
                            public void failed(String msg) {
                                adapter.loadMoreFail();
                            }
                        });
                    }
                },500);

            }
        }, rvList);
        loadSchools("0");
    }

    /**
     * Fetches one page and, on code 1, replaces the whole list with it. Any other code keeps the
     * list and shows the server's message, and an unparsable reply changes nothing but the spinner
     * and load-more state.
     */
    private void loadSchools(String page) {
        Map<String, String> map = new HashMap<>();
        map.put("page_num", page);
        ApiClient.getInstance().postRequest(getContext(), "school/getSchoolList", map, new RequestCallback() {
            @Override
            public void success(String data) {
                // A reply that comes after onDestroyView reset the views is dropped.
                if(swipe==null)
                    return;
                swipe.setRefreshing(false);
                // Turns load-more back on after onRefresh disabled it while the refresh was
                // running.
                adapter.setEnableLoadMore(true);
                SchoolEntry entry=ApiClient.getInstance().parseResult(getContext(),data,SchoolEntry.class);
                if(entry!=null){
                    if(entry.getCode()==1){
                        pageNum=1;
                        entries.clear();
                        entries.addAll(entry.getSchool_list());
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(entry.getMsg());
                    }
                }
                if(dialog.isShowing())
                    dialog.dismiss();
            }

            @Override
            public void failed(String msg) {
                if(dialog.isShowing())
                    dialog.dismiss();
                if(swipe==null)
                    return;
                swipe.setRefreshing(false);
                adapter.setEnableLoadMore(true);
            }
        });
    }

    private void setupSwipeRefresh() {
        swipe.setColorSchemeColors(Color.RED);
        // A pull-down resets the paging position and turns off load-more, so scrolling to the end
        // cannot fetch a page while page 0 is pending. loadSchools turns load-more back on when
        // the reply arrives.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.setEnableLoadMore(false);
                loadSchools("0");
            }
        });
    }

    @OnClick({R.id.bar_search})
    public void onViewClicked(View view) {
        // Only the search bar is bound here; it opens the school search screen with a fade-in
        // transition.
        switch (view.getId()) {
            case R.id.bar_search:
                startActivity(new Intent(getContext(), SearchSchoolActivity.class));
                getActivity().overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views; a reply that arrives later stops at the swipe check in
        // loadSchools.
        ButterKnife.reset(this);
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Enroll status 3 opens SchoolDetailReadActivity with the id and name; any other status
        // opens SchoolDetailActivity with the id and picture URL. Appending "" turns the id into
        // text, and a null name would arrive as the text "null".
        if(entries.get(position).getEnroll_status()==3){
            Intent intent = new Intent(getContext(), SchoolDetailReadActivity.class);
            intent.putExtra("schoolId", entries.get(position).getSchool_id()+"");
            intent.putExtra("schoolName", entries.get(position).getSchool_name()+"");
            startActivity(intent);
        }else{
            Intent intent = new Intent(getContext(), SchoolDetailActivity.class);
            intent.putExtra("schoolId", entries.get(position).getSchool_id()+"");
            intent.putExtra("imgUrl", entries.get(position).getSchool_pic());
            startActivity(intent);
        }
    }
}
