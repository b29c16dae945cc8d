/*
 * Adds AppManager bookkeeping on top of BaseActivity: each instance registers itself there when
 * created and, when destroyed, passes its own class to AppManager.finishActivity.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.alvorix.serveartlets.utils.AppManager;

/**
 * Activity基类；
 * 功能：记录动态跳转界面所需要的activity
 */
public class BaseVipActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this.getClass());
    }
}
