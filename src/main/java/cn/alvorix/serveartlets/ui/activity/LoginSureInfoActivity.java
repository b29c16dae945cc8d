/*
 * Shows a summary of the collected registration data and submits it to appuser/updateUserinfo.
 * readBundle pulls from the intent bundle the checked professions (names and codes in matching
 * order), a copy of the string list, and two address strings. setupList turns the string list and
 * names into five titled rows. On next, submitInfo builds the request from fixed list indices, the
 * comma-joined codes and the stored phone. On success it saves the returned token, opens
 * MainActivity and closes the earlier registration screens.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginAddSuccessEntry;
import cn.alvorix.serveartlets.model.LoginProfessinalEntry;
import cn.alvorix.serveartlets.model.LoginSureInfoEntry;
import cn.alvorix.serveartlets.ui.adapter.LoginSureInfoAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.AppManager;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginSureInfoActivity extends BaseActivity {

    @InjectView(R.id.rv_list)
    RecyclerView rvList;

    private List<String> infoList;
    private List<String> professionNames;
    private String address;
    private String addressInfo;

    /**
     * Row labels in display order. The last row is rendered from professionNames; each other row
     * takes the infoList entry with the same index.
     */
    private String[] titles = new String[]{"姓名", "身份证号", "紧急联系电话", "所属省份", "考生专业"};
    private List<LoginSureInfoEntry> entries;
    private LoginSureInfoAdapter adapter;
    /**
     * Codes of the checked professions, kept parallel to professionNames.
     */
    private List<String> ystkkmCodes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sureinfo);
        ButterKnife.inject(this);
        rvList.setFocusable(true);
        readBundle();
        setupList();
    }

    private void readBundle() {
        professionNames = new ArrayList<>();
        ystkkmCodes = new ArrayList<>();
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        // With no bundle, infoList, address and addressInfo stay null and the two new lists stay
        // empty, so setupList shows nothing.
        if (bundle != null) {
            List<LoginProfessinalEntry.YstkkmListBean> listBeans = (List<LoginProfessinalEntry.YstkkmListBean>) bundle.getSerializable("data");
            if (listBeans != null) {
                for (int i = 0; i < listBeans.size(); i++) {
                    // Only checked entries are kept; unchecked ones in the forwarded list are
                    // dropped here.
                    if (listBeans.get(i).isCheck()) {
                        professionNames.add(listBeans.get(i).getYstkkm_name());
                        ystkkmCodes.add(listBeans.get(i).getYstkkm());
                    }
                }
            }
            List<String> tempList = bundle.getStringArrayList("list");
            if (tempList != null) {
                // Copies the entries into a new list owned by this screen.
                infoList = new ArrayList<>();
                for (String s : tempList) {
                    infoList.add(s);
                }
            }
            address = bundle.getString("address");
            addressInfo = bundle.getString("addressInfo");
        }
    }

    private void setupList() {
        if (infoList != null) {
            entries = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                LoginSureInfoEntry entry = new LoginSureInfoEntry();
                entry.setTitle(titles[i]);
                // the last row lists the selected professions, the others show one value
                if (i != titles.length - 1) {
                    // Rows 0 to 3 read infoList 0 to 3, so row 3 shows the province name. The
                    // province id that follows it at index 4 is not displayed.
                    entry.setContent(infoList.get(i));
                    entry.setItemType(1);
                } else {
                    entry.setStr(professionNames);
                    entry.setItemType(2);
                }
                entries.add(entry);
            }
            adapter = new LoginSureInfoAdapter(this, entries);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(rvList);
            View headerView = LayoutInflater.from(this).inflate(R.layout.item_login_sureinfo_header, null, false);
            adapter.addHeaderView(headerView);
        }
    }


    @OnClick({R.id.back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                submitInfo();
                break;
        }
    }

    private void submitInfo() {
        String name = infoList.get(0);
        String sfzh = infoList.get(1);
        String emergent_phone = infoList.get(2);
        // Index 4 is the province id, which the province screen appends after the name at index 3.
        String exam_province_id = infoList.get(4);
        StringBuilder ystkkmStr = new StringBuilder();
        // Joins codes with commas and no trailing comma: [A, B, C] gives A,B,C, a single code
        // gives just that code, and no codes give an empty string.
        for (int i = 0; i < ystkkmCodes.size(); i++) {
            if (i == ystkkmCodes.size() - 1) {
                ystkkmStr.append(ystkkmCodes.get(i));
            } else {
                ystkkmStr.append(ystkkmCodes.get(i) + ",");
            }
        }
        String ystkkm = ystkkmStr.toString();

        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("emergent_phone", emergent_phone);
        // The account phone comes from preferences under PHONE, not from the form. The form's
        // phone at index 2 goes as emergent_phone.
        params.put("phone", PrefUtils.getString("PHONE"));
        params.put("sfzh", sfzh);
        params.put("location_live", address);
        params.put("address_info", addressInfo);
        params.put("exam_province_id", exam_province_id);
        params.put("ystkkm", ystkkm);
        ApiClient.getInstance().postRequest(this, "appuser/updateUserinfo", params,
                new RequestCallback() {
                    @Override
                    public void success(String response) {
                        LoginAddSuccessEntry addSuccessEntry = ApiClient.getInstance().parseResult(LoginSureInfoActivity.this, response, LoginAddSuccessEntry.class);
                        // Only code 1 acts; other codes and failures leave the user on this screen
                        // with nothing shown.
                        if (addSuccessEntry.getCode() == 1) {
                            // The token is saved before MainActivity starts.
                            PrefUtils.putString("TOKEN", addSuccessEntry.getToken());
                            Intent intent = new Intent(LoginSureInfoActivity.this, MainActivity.class);
                            startActivity(intent);
                            // Asks AppManager to close each earlier screen of the flow by class,
                            // then finishes this one.
                            AppManager.getInstance().finishActivity(LoginActivity.class);
                            AppManager.getInstance().finishActivity(AddStuInfoActivity.class);
                            AppManager.getInstance().finishActivity(LoginSosInfoActivity.class);
                            AppManager.getInstance().finishActivity(LoginSelectProvinceActivity.class);
                            AppManager.getInstance().finishActivity(LoginSelectProfessionActivity.class);
                            AppManager.getInstance().finishActivity(LoginBusinessAddress.class);
                            finish();
                        }
                    }

                    @Override
                    public void failed(String message) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pending OkGo requests tagged with this activity are cancelled before super.onDestroy
        // runs.
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
