/*
 * Tells a user without the needed membership that the content is locked, and offers a way to
 * upgrade. The "data" extra picks the case. "checkSchoolData" shows the school-level message and
 * leads to SvipDetailActivity. Any other value, or no extra at all, shows the general message and
 * leads to VipActivity. Either route closes this screen after starting the next one.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.views.ActivityMineBar;

/**
 * @描述 非VIP用户询问页面
 */
public class NotVipActivity extends BaseActivity {

    private String data;
    private boolean isVip;
    @InjectView(R.id.bar)
    ActivityMineBar bar;
    @InjectView(R.id.tv_content)
    TextView tvContent;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_vip);
        ButterKnife.inject(this);
        bar.setBackClickListener(new ActivityMineBar.BackClickListener() {
            @Override
            public void backClick() {
                finish();
            }
        });
        loadData();
    }

    private void loadData() {
        data=getIntent().getStringExtra("data");
        isVip = getIntent().getBooleanExtra("isVip", false);
        // The null check comes first, so a missing extra falls through to the general message
        // instead of throwing.
        if (data!=null&&data.equals("checkSchoolData")){
            tvContent.setText(R.string.school_not_Svip);
        }else {
            tvContent.setText(R.string.title_not_vip);
        }
    }

    @OnClick({R.id.back, R.id.becomeVip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.becomeVip:
                // The incoming "isVip" extra, which defaults to false, is passed on as the string
                // "yes" or "no" under the lower-case key "isvip".
                if (data!=null&&data.equals("checkSchoolData")){
                    Intent intent=new Intent(this,SvipDetailActivity.class);
                    if (isVip){
                        intent.putExtra("isvip","yes");
                    }else {
                        intent.putExtra("isvip","no");
                    }
                    startActivity(intent);
                }else {
                    startActivity(new Intent(this, VipActivity.class));
                }
                finish();
                break;
        }
    }
}
