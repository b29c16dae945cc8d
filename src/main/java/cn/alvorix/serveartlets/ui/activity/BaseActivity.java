/*
 * Shared base for the app's activities. On create it colors the status bar black and registers the
 * activity with MyApp, and on each resume it locks the screen to portrait. On destroy it cancels
 * OkGo requests tagged with this activity and deregisters it.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.app.MyApp;

import com.jaeger.library.StatusBarUtil;
import com.lzy.okgo.OkGo;

/**
 * Activity基类；
 * 设置状态栏颜色，登记与移除Activity，页面销毁时取消网络请求
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        MyApp.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //禁止横竖屏切换
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    /**
     * 沉浸式状态栏设置颜色
     */
    protected void setStatusBar() {
        // onCreate calls this, so a subclass can override it to use another color or skip the
        // coloring.
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.black));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
        MyApp.getInstance().removeActivity(this);
    }
}
