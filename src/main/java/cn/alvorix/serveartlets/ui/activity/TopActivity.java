/*
 * Shows a ranking list with two tabs. Each tab sends its own province id to the
 * appuser/getUserRank request and fills a shared list and the current user's summary row from the
 * reply. onCreate binds the views, builds the list and adapter, then loads tab 0. A tab click
 * loads the other tab, restyles the tab headers and rebuilds the list. currentTab is read when
 * each asynchronous reply arrives and decides whether that reply is still wanted.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.TopEntry;
import cn.alvorix.serveartlets.ui.adapter.TopAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.TimeUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopActivity extends BaseActivity {

    @InjectView(R.id.tv_left)
    TextView tvLeft;
    @InjectView(R.id.view_left)
    View viewLeft;
    @InjectView(R.id.rl_china)
    RelativeLayout rlChina;
    @InjectView(R.id.tv_right)
    TextView tvRight;
    @InjectView(R.id.view_right)
    View viewRight;
    @InjectView(R.id.rl_heNan)
    RelativeLayout rlHeNan;
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;

    private TopAdapter adapter;
    // 0 = left tab (province id "0"), 1 = right tab (province id "1")
    private int currentTab;
    private MyDialog dialog;
    @InjectView(R.id.img_me)
    CircleImageView imgMe;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_learn_time)
    TextView tvLearnTime;
    @InjectView(R.id.tv_mingci)
    TextView tvMingci;

    /**
     * Backing list handed to the adapter. It is replaced rather than cleared each time initList
     * runs, and replies write into whichever list and adapter are current when they arrive.
     */
    private List<TopEntry.RankListBean> rankList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top);
        ButterKnife.inject(this);
        // initList must come before loadRank, because the reply callback writes into rankList and
        // adapter.
        initList();
        currentTab = 0;
        dialog = new MyDialog(this);
        loadRank("0");
    }

    /**
     * Builds a fresh empty list and adapter on each call, so a tab switch shows an empty list
     * until its reply fills it.
     */
    private void initList() {
        rankList = new ArrayList<>();

        adapter = new TopAdapter(this, rankList);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        adapter.openLoadAnimation(2);

        adapter.bindToRecyclerView(rvList);
    }

    /**
     * Posts the province id. On success it replaces the list contents and the user's name, avatar,
     * rank and learning time. A failed request only dismisses the dialog and leaves the list as it
     * was.
     */
    private void loadRank(final String provinceid) {
        Map<String, String> param = new HashMap<>();
        param.put("exam_province_id", provinceid);
        ApiClient.getInstance().postRequest(this, "appuser/getUserRank", param, new RequestCallback() {
            @Override
            public void success(String response) {
                TopEntry topEntry = ApiClient.getInstance().parseResult(TopActivity.this, response, TopEntry.class);
                dialog.dismiss();
                // A reply for a tab that is no longer selected is dropped.
                if (topEntry.getCode() == 1 && provinceid.equals("" + currentTab)) {
                    List<TopEntry.RankListBean> lists = topEntry.getRank_list();
                    // An empty or missing rank list leaves both the list and the user row
                    // untouched, even when the code is 1.
                    if (lists != null && lists.size() > 0) {
                        rankList.clear();
                        rankList.addAll(lists);
                        adapter.notifyDataSetChanged();

                        tvName.setText("我的");
                        GlideHelper.with(TopActivity.this).load(topEntry.getUser_rank().getTx()).into(imgMe);
                        // is_rank 0 shows the unranked label in the muted colour. Otherwise the
                        // zero-based position is shown one-based, so 0 becomes "1", and a negative
                        // position leaves the previous text in place.
                        if (topEntry.getIs_rank() == 0) {
                            tvMingci.setText("未上榜");
                            tvMingci.setTextColor(getResources().getColor(R.color.school_txt_color));
                        } else {
                            if (topEntry.getRanked_position() >= 0) {
                                tvMingci.setText("" + (topEntry.getRanked_position() + 1));
                                tvMingci.setTextColor(getResources().getColor(R.color.btn_normal));
                            }
                        }
                        // The same total, as a string, goes to both formatters, which supply the
                        // hour part and the minute part of the label.
                        int time = topEntry.getUser_rank().getLearn_total();
                        String hours = TimeUtils.formatHours("" + time);
                        String minutes = TimeUtils.formatMinutes("" + time);
                        tvLearnTime.setText(hours + "小时" + minutes + "分钟");

                    }
                }
            }

            @Override
            public void failed(String response) {
                dialog.dismiss();
            }
        });
    }

    @OnClick({R.id.close, R.id.rl_china, R.id.rl_heNan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.rl_china:
                if (currentTab != 0) {
                    // The request goes out before currentTab changes. If its reply is delivered
                    // after this handler returns, currentTab already matches the requested id and
                    // the reply is used.
                    loadRank("0");
                    switchTab(true);
                    initList();
                    currentTab = 0;
                }
                break;
            case R.id.rl_heNan:
                if (currentTab != 1) {
                    loadRank("1");
                    switchTab(false);
                    initList();
                    currentTab = 1;
                }
                break;
        }
    }

    /**
     * When left is true the left tab is highlighted and the right indicator is hidden; false does the
     * reverse. INVISIBLE keeps each indicator's space in the layout.
     */
    private void switchTab(boolean left) {
        if (left) {
            tvLeft.setTextColor(getResources().getColor(R.color.btn_normal));
            viewLeft.setVisibility(View.VISIBLE);
            tvRight.setTextColor(getResources().getColor(R.color.school_txt_color));
            viewRight.setVisibility(View.INVISIBLE);
        } else {
            tvRight.setTextColor(getResources().getColor(R.color.btn_normal));
            viewRight.setVisibility(View.VISIBLE);
            tvLeft.setTextColor(getResources().getColor(R.color.school_txt_color));
            viewLeft.setVisibility(View.INVISIBLE);
        }
    }
}
