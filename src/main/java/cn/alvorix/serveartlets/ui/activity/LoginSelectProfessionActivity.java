/*
 * Shows a checkable list of professions fetched for the province id passed in, and lets the user
 * continue once at least one is checked. onCreate disables next, reads the string list and
 * province id from the intent, starts the request, and then builds the list with a header. Each
 * row click flips that entry's check flag and re-evaluates the button through hasCheckedItem. Next
 * forwards the full entry list with its flags, plus the incoming strings, in a bundle to
 * LoginBusinessAddress.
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
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;
import cn.alvorix.serveartlets.ui.adapter.LoginSelectProfessionAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginSelectProfessionActivity extends BaseActivity {

    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.btn_next)
    Button btnNext;
    private LoginSelectProfessionAdapter professionAdapter;
    /**
     * Backing list the adapter was built on. loadProfessions refills this same instance and the
     * click handler flips flags on its entries, then each tells the adapter through a notify call.
     */
    private List<LoginProfessinalEntry.YstkkmListBean> professionList;
    /**
     * Strings collected by earlier screens, forwarded unchanged under the bundle key "list".
     */
    private List<String> extraData;
    private String provinceId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_selectprofessional);
        ButterKnife.inject(this);
        disableNextButton();
        loadIntentData();
        setupList();
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        extraData = intent.getStringArrayListExtra("data");
        provinceId = intent.getStringExtra("provinceId");
        // Without a province id no request is made, so the list stays empty and next stays
        // disabled.
        if (provinceId != null) {
            loadProfessions(provinceId);
        }
    }

    private void setupList() {
        professionList = new ArrayList<>();
        professionAdapter = new LoginSelectProfessionAdapter
                (professionList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        professionAdapter.bindToRecyclerView(rvList);
        View headerView = LayoutInflater.from(this).inflate(R.layout.item_login_selectprofession_header, null, false);
        professionAdapter.addHeaderView(headerView);
        professionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes professionList directly. For example, clicking the first
                // profession gives position 0, which flips entry 0 and refreshes adapter row 1.
                boolean isCheck = professionList.get(position).isCheck();
                professionList.get(position).setCheck(!isCheck);
                // the header occupies adapter position 0
                adapter.notifyItemChanged(position + 1);
                // Recomputed over the whole list on every click, so unchecking the last checked
                // entry disables next again.
                btnNext.setEnabled(hasCheckedItem());
            }
        });

    }


    private void disableNextButton() {
        btnNext.setEnabled(false);
    }

    @OnClick({R.id.back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                // Every entry keeps its isCheck flag, so unchecked ones travel in the bundle too.
                // The Serializable cast holds because setupList made the list an ArrayList.
                if (professionList != null) {
                    Intent intent = new Intent(this, LoginBusinessAddress.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", (Serializable) professionList);
                    bundle.putStringArrayList("list", (ArrayList<String>) extraData);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
        }
    }


    /**
     * Posts exam_province_id to artserver/getExamYSTKKM. On code 1 with a non-empty list, the rows
     * are replaced in place. An empty list leaves the current rows, other codes toast the server
     * message, and failure does nothing.
     */
    private void loadProfessions(String provinceId) {
        Map<String, String> params = new HashMap<>();
        params.put("exam_province_id", provinceId);
        ApiClient.getInstance().postRequest(this, "artserver/getExamYSTKKM", params,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        LoginProfessinalEntry professionEntry = ApiClient.getInstance().parseResult(LoginSelectProfessionActivity.this, response, LoginProfessinalEntry.class);
                        if (professionEntry.getCode() == 1) {
                            if (professionEntry.getYstkkm_list() != null && professionEntry.getYstkkm_list().size() > 0) {
                                professionList.clear();
                                professionList.addAll(professionEntry.getYstkkm_list());
                                professionAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast(professionEntry.getMsg());
                        }
                    }

                    @Override
                    public void failed(String message) {

                    }
                });
    }

    /**
     * Returns true at the first checked entry; an empty list gives false.
     */
    private boolean hasCheckedItem() {
        for (LoginProfessinalEntry.YstkkmListBean item : professionList) {
            if (item.isCheck()) {
                return true;
            }
        }
        return false;
    }


}
