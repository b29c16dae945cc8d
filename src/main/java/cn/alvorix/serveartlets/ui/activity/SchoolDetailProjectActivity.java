/*
 * Shows the subjects of one major, taken from the bundle extra that the major list screen fills,
 * under a header naming the major. loadData must run before initViews. initViews builds the list
 * only when the subject list is present and otherwise leaves it empty without a message. The close
 * button finishes the screen.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.SchoolDetailNetEntry;
import cn.alvorix.serveartlets.ui.adapter.SchoolDetailProjectAdapter;
import cn.alvorix.serveartlets.ui.views.CustomRecyclerView;

import java.util.List;

public class SchoolDetailProjectActivity extends BaseActivity{
    @InjectView(R.id.rv_list)
    CustomRecyclerView rvList;
    private List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean> kemus;
    private SchoolDetailProjectAdapter adapter;
    private String profession;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schooldetail_project);
        ButterKnife.inject(this);
        loadData();
        initViews();
    }

    private void loadData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Key data inside the bundle extra carries the major's kemu list; profession is the
        // major's display name.
        kemus = (List<SchoolDetailNetEntry.SchoolInfoBean.MajorListBean.KemuBean>) bundle.getSerializable("data");
        profession = getIntent().getStringExtra("profession");
    }

    private void initViews() {
        if (kemus!=null){
            adapter = new SchoolDetailProjectAdapter(kemus);
            rvList.setLayoutManager(new LinearLayoutManager(this));
            adapter.bindToRecyclerView(rvList);
            View headView = View.inflate(this, R.layout.item_schooldetail_project_header, null);
            // tv_title is looked up in the inflated header layout rather than in the activity,
            // since that is where it lives.
            TextView header = headView.findViewById(R.id.tv_title);
            header.setText(""+profession);
            adapter.addHeaderView(headView);
        }
    }

    @OnClick(R.id.close)
    public void onViewClicked() {
        finish();
    }
}
