/*
 * Lists exam provinces from the server and lets the user mark one, then passes the string list
 * onward with the chosen province's name and id appended. selectedPosition records the marked row
 * and drives both the mark icons and the entries read on next. Each click also stores the province
 * id in preferences. The list and its click handler are set up before loadProvinces runs, and
 * onDestroy cancels OkGo requests tagged with this activity.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.ProvinceEntry;
import cn.alvorix.serveartlets.ui.adapter.LoginSelectProvinceAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

public class LoginSelectProvinceActivity extends BaseActivity {

    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.btn_next)
    Button btnNext;
    private LoginSelectProvinceAdapter provinceAdapter;
    private List<ProvinceEntry.ExamProvinceListBean> provinceList;
    /**
     * Strings from the previous screen. Next appends the province name and id to this same list.
     */
    private List<String> extraData;

    /**
     * Data index of the marked row, or -1 before any click. Next is enabled only by a row click,
     * so whenever next is tapped this holds a valid index.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selectprovince);
        ButterKnife.inject(this);
        btnNext.setEnabled(false);
        readIntentData();
        setupList();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        extraData = intent.getStringArrayListExtra("data");
    }

    private void setupList() {
        provinceList = new ArrayList<>();
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_login_selectprovince_header, null, false);
        provinceAdapter = new LoginSelectProvinceAdapter
                (provinceList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        // Binding the adapter to the RecyclerView lets the click handler's getViewByPosition look
        // up row views.
        provinceAdapter.bindToRecyclerView(rvList);
        provinceAdapter.addHeaderView(headerView);
        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Nothing disables next again, since a later click only moves the mark.
                btnNext.setEnabled(true);
                // Overwritten on every click, so the stored id is that of the last row tapped.
                PrefUtils.putString("login_select_province_id", provinceList.get(position).getId() + "");
                // the header occupies adapter position 0
                if (selectedPosition == -1) {
                    adapter.getViewByPosition(position + 1, R.id.img_right).setVisibility(View.VISIBLE);
                } else if (selectedPosition != position) {
                    adapter.getViewByPosition(position + 1, R.id.img_right).setVisibility(View.VISIBLE);
                    // Hiding the previous row's mark keeps a single selection. Clicking the marked
                    // row again leaves it marked. A row scrolled off screen has no view to hide.
                    View previous = adapter.getViewByPosition(selectedPosition + 1, R.id.img_right);
                    if (previous != null) {
                        previous.setVisibility(View.GONE);
                    }
                }
                // Recorded even when the same row is clicked again, which leaves the index
                // unchanged.
                selectedPosition = position;
            }
        });

        loadProvinces();
    }

    private void loadProvinces() {
        // Sends no parameters. On code 1 the rows are replaced in place; other codes and failures
        // leave the list as it is.
        ApiClient.getInstance().postRequest(this, "artserver/getExamProvince", null,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        ProvinceEntry provinceEntry = ApiClient.getInstance().parseResult(LoginSelectProvinceActivity.this, response, ProvinceEntry.class);
                        if (provinceEntry.getCode() == 1) {
                            provinceList.clear();
                            provinceList.addAll(provinceEntry.getExam_province_list());
                            provinceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void failed(String message) {

                    }
                });
    }

    @OnClick({R.id.back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, LoginSelectProfessionActivity.class);
                if (extraData != null) {
                    // drop the province name and id added on a previous pass
                    if (extraData.size() >= 5) {
                        // Removing at size-2 first and then at the new size-1 drops the last two
                        // entries: [a, b, c, p, 7] becomes [a, b, c, 7] and then [a, b, c].
                        extraData.remove(extraData.size() - 2);
                        extraData.remove(extraData.size() - 1);
                    }
                    extraData.add(provinceList.get(selectedPosition).getExam_province_name());
                    extraData.add(provinceList.get(selectedPosition).getId() + "");
                    // The id goes out twice: as the provinceId extra, which the profession screen
                    // uses to fetch its list, and at the end of data.
                    intent.putExtra("provinceId", provinceList.get(selectedPosition).getId() + "");
                    intent.putStringArrayListExtra("data", (ArrayList<String>) extraData);
                    startActivity(intent);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }
}
