/*
 * Shows the user's registered details from appuser/getUserinfo, loaded once per creation. These
 * are the name, a gender that CommonUtils.getGender derives from the sfzh value, the exam province
 * and the emergency phone. A list holds category names taken from PrefUtils.getCategories() by the
 * codes in ystkkm. initList must run before loadUserInfo because the reply fills items and
 * refreshes adapter. The back view finishes the screen.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.ui.adapter.ProfessionInfoDetailAdapter;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.CommonUtils;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfessionInfoDetailActivity extends BaseActivity {


    @InjectView(R.id.rv_list)
    RecyclerView rvList;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_sex)
    TextView tvSex;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_address)
    TextView tvAddress;
    private List<String> items;
    private ProfessionInfoDetailAdapter adapter;
    private MyDialog loadingDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profession_info_detail);
        ButterKnife.inject(this);
        // Either callback dismisses this dialog, but only when it is showing.
        loadingDialog = new MyDialog(this);
        rvList.setFocusable(true);
        initList();

        loadUserInfo();
    }

    private void loadUserInfo() {

        ApiClient.getInstance().postRequest(this, "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String result) {
                MineInfoEntry entry = ApiClient.getInstance().parseResult(ProfessionInfoDetailActivity.this, result, MineInfoEntry.class);

                // Code 1 marks success. Any other code shows the server's msg in a toast and
                // leaves the fields unchanged.
                if (entry.getCode() == 1) {

                    String gender = CommonUtils.getGender(entry.getUserinfo().getSfzh() + "");
                    tvSex.setText(gender);

                    tvName.setText(entry.getUserinfo().getName() + "");
                    tvAddress.setText(entry.getUserinfo().getExam_province_name() + "");
                    tvPhone.setText(entry.getUserinfo().getEmergent_phone() + "");

                    // ystkkm holds the registered codes joined by commas, each a number indexing
                    // PrefUtils.getCategories(). For example, "0,2" adds the entries at positions 0
                    // and 2. An index past the end throws IndexOutOfBoundsException.
                    String ystkkm = entry.getUserinfo().getYstkkm();
                    if (ystkkm != null && ystkkm.length() > 0) {
                        // Cleared first so a repeated load replaces the list instead of appending
                        // to it.
                        items.clear();
                        for (String code : ystkkm.split(",")) {
                            int index = Integer.parseInt(code);
                            List<String> categories = PrefUtils.getCategories();

                            items.add(categories.get(index));
                        }

                        // The rows are redrawn once, after the whole list has been rebuilt.
                        adapter.notifyDataSetChanged();

                    }

                } else {
                    ToastUtils.showToast(entry.getMsg());
                }

                // isShowing is checked because nothing in this class shows the dialog before the
                // reply arrives.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void failed(String result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initList() {

        // loadUserInfo clears and refills this same instance rather than assigning a new list.
        items = new ArrayList<>();

        adapter = new ProfessionInfoDetailAdapter(items);
        rvList.setLayoutManager(new LinearLayoutManager(this));

        // Attaches the adapter to rvList, which the LinearLayoutManager above lays out as a
        // vertical list.
        adapter.bindToRecyclerView(rvList);

    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }
}
