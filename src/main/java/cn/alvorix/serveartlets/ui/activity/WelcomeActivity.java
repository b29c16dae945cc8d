/*
 * Shows a full-screen guide of four images in a ViewPager over a row of indicator dots, with an
 * enter button visible only on the last page. onCreate builds the dots before the pager because
 * the page listener indexes one dot per page and keeps currentPage on the enabled dot. Tapping the
 * button records that the guide was seen and opens the login screen.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.adapter.WelcomePagerAdapter;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.zhy.autolayout.AutoLinearLayout;

//欢迎页面
public class WelcomeActivity extends BaseActivity {

    @InjectView(R.id.viewpager)
    ViewPager mViewpager;
    @InjectView(R.id.btn)
    Button btn;
    @InjectView(R.id.point_container)
    AutoLinearLayout pointContainer;
    private WelcomePagerAdapter pagerAdapter;
    /**
     * Drawable ids of the guide pages. Their count sets both the number of dots and the number of
     * pages, and the listener's indices 2 and 3 assume exactly four entries.
     */
    private int[] guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4};
    private int currentPage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //去掉activity的标题显示
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features must be requested before content is set, so both calls come ahead of
        // setContentView.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Runs after setContentView because the fields are looked up in the inflated layout.
        ButterKnife.inject(this);

        currentPage = 0;

        initPoints();
        initPager();
    }

    /**
     * 初始化指示点
     */
    private void initPoints() {
        // The dots use a selector background, so the enabled state alone decides how each dot
        // looks. Only the first starts enabled, matching the pager's initial page.
        for (int i = 0; i < guideImages.length; i++) {
            //创建ImageView
            ImageView pointView = new ImageView(this);
            //设置背景选择器
            pointView.setBackgroundResource(R.drawable.point_welcome_bg);
            if (i == 0) {
                currentPage = 0;
                //默认选中
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
            }
            //创建父容器点的设置
            AutoLinearLayout.LayoutParams layoutParams = new AutoLinearLayout.LayoutParams(AutoLinearLayout.LayoutParams.WRAP_CONTENT, AutoLinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 9;
            pointContainer.addView(pointView, layoutParams);
        }
    }

    /**
     * 初始化pager页面
     */
    private void initPager() {
        pagerAdapter = new WelcomePagerAdapter(this, guideImages);
        mViewpager.setAdapter(pagerAdapter);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: resting on page 3, dragging back reports position 2 while currentPage
                // is still 3, so the button hides during the drag. Settling back on page 3 reports
                // offset 0 and shows it again.
                if (position == 2 && currentPage == 3) {
                    btn.setVisibility(View.GONE);
                } else if (position == 3 && positionOffset == 0) {
                    btn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {
                // The new dot is enabled before the old one is disabled, so currentPage must still
                // hold the previous page here.
                pointContainer.getChildAt(position).setEnabled(true);
                pointContainer.getChildAt(currentPage).setEnabled(false);
                currentPage = position;

                if (position == 3) {
                    btn.setVisibility(View.VISIBLE);
                } else {
                    btn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        //记录帮助页面已显示
        PrefUtils.putBoolean("First_In_App", true);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
        // Finishing keeps the guide off the back stack, so Back from the login screen does not
        // return here.
        finish();
    }

}
