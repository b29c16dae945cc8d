/*
 * Confirms a completed enrollment and trims the screens behind it. On creation it asks AppManager
 * to finish the event detail and enroll screens. The my-event button also asks AppManager to
 * finish EventActivity, then opens MyEventActivity and closes itself.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.AppManager;

public class EventEnrollSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_enroll_success);
        ButterKnife.inject(this);
        // Runs in onCreate, so the earlier screens are asked to finish as soon as this one is
        // created.
        finishPreviousActivities();
    }

    private void finishPreviousActivities() {
        AppManager.getInstance().finishActivity(EventDetailActivity.class);
        AppManager.getInstance().finishActivity(EventEnrollActivity.class);
    }

    @OnClick({R.id.close, R.id.ll_btn_myEvent})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.ll_btn_myEvent:
                // Finishing EventActivity first keeps it out of the stack under MyEventActivity.
                AppManager.getInstance().finishActivity(EventActivity.class);
                startActivity(new Intent(this, MyEventActivity.class));
                finish();
                break;
            default:
                break;
        }
    }
}
