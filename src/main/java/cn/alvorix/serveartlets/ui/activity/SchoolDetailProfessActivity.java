/*
 * Lists a school's majors, received as a serialized list from the school detail screen, and opens
 * the subject screen for a tapped major. onCreate must unpack the majors before initViews runs.
 * initViews builds the adapter only when the list is present and otherwise shows a failure toast.
 * Tapping a row forwards that major's subject list and name in the same bundle-inside-intent
 * shape.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailNetEntry;
import cn.alvorix.serveartlets.ui.adapter.SchoolDetailProfessAdapter;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

/**
 * 功能：专业
 */

public class SchoolDetailProfessActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    @InjectView(R.id.bar)
    ActivityMineBar bar;
    private SchoolDetailProfessAdapter adapter;
    private List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean> majors;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail_profession);
        ButterKnife.inject(this);
        loadMajors();
        initViews();
    }

    //1.加载专业数据
    private void loadMajors() {
        // Expects a bundle extra that holds the list under key data, as row 3 of
        // SchoolDetailActivity sends it; the list itself may be null.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        majors = (List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean>) bundle.getSerializable("data");
    }

    //2.初始化界面
    private void initViews() {
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                // The bar's back button just finishes this screen.
                finish();
            }
        });
        if (majors!=null){
            adapter = new SchoolDetailProfessAdapter(majors);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(rvList);
            // The header view sits above the major rows.
            adapter.addHeaderView(View.inflate(this,R.layout.item_school_detail_profession_header,null));
            adapter.setOnItemClickListener(this);
        }else {
            ToastUtils.showToast("数据获取失败");
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a list there is nothing to open, so a tap only shows a toast. Otherwise the
        // position picks the major whose kemu list and name go to SchoolDetailProjectActivity.
        if (majors!=null){
            Intent intent = new Intent(this,SchoolDetailProjectActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", (Serializable) majors.get(position).getKemu());
            intent.putExtra("bundle",bundle);
            intent.putExtra("profession",majors.get(position).getMajor_name());
            startActivity(intent);
        }else {
            ToastUtils.showToast("数据获取失败");
        }
    }
}
