/*
 * Shows a full-screen ad splash, with an image whose URL comes from an intent extra, and a
 * three-second countdown before handing off to the next screen. A Timer ticks once a second on its
 * own thread and posts a message to countdownHandler. The handler updates the label on the main
 * thread and calls jumpToNextPage when the count reaches zero. Pausing cancels the timer; coming
 * back does not restart it but jumps on after half a second. jumpToNextPage picks the welcome,
 * login or main screen from stored preferences and finishes this activity.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends BaseActivity{


    @InjectView(R.id.img_ad)
    ImageView imgAd;
    @InjectView(R.id.tv_second)
    TextView tvSecond;

    private boolean paused;


    private int countdown = 3;
    private boolean adClickable;
    private String linkUrl;
    private Timer timer;
    /**
     * Created on the main thread while the activity is constructed, so it delivers timer messages
     * there and may touch views. Trace: the ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0. The
     * first tick also makes the label visible. The tick showing 0 triggers the jump, because
     * countdown is decremented only after the check.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tvSecond.setVisibility(View.VISIBLE);
                tvSecond.setText(countdown + "");
                if (countdown == 0) {
                    jumpToNextPage();
                }
                countdown--;
            }
        }
    };
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            countdownHandler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0与之上系统
            //隐藏标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            //全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Must follow setContentView, since injection looks up views in that layout; tvSecond is
        // used right after.
        ButterKnife.inject(this);


        adClickable = false;
        tvSecond.setText("3");

        paused = false;
        startCountdown();
        loadAdImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //解决：在页面暂停时，不执行计时，而是立马跳到主页
        if (paused) {
            // paused is true only after onPause, so the first onResume that follows onCreate skips
            // this branch and the countdown runs normally.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvSecond.setText("1");
                    jumpToNextPage();
                }
            }, 500);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A cancelled Timer drops its scheduled task and cannot be reused, so the countdown never
        // restarts; onResume jumps ahead instead.
        timer.cancel();
        paused = true;
    }

    private void loadAdImage() {
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("img");
        linkUrl = intent.getStringExtra("imgLink");
        if (imgUrl != null) {
            GlideHelper.withActivity(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imgAd);
        }
    }

    /**
     * 开启倒计时关闭
     */
    private void startCountdown() {
        timer = new Timer();
        // A delay of 0 makes the first tick, showing 3, arrive at once; later ticks come every
        // 1000 ms.
        timer.schedule(countdownTask, 0, 1000);
    }

    @OnClick({R.id.img_ad, R.id.jump})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_ad:
                if (adClickable) {
                }
                break;
            case R.id.jump:
                jumpToNextPage();
                break;
        }
    }

    /**
     * 跳到下一个页面;
     * 首先，判断是否第一次登陆App；
     * 若为第一次则跳转到WelcomeActivity；
     * 若不是第一次则判断TOKEN是否为空：
     *   若不为空：则跳转到MainActivity；
     *   若为空：则跳转到LoginActivity；
     */
    private void jumpToNextPage() {
        //判断是否是第一次登陆App：非第一次为True
        if(PrefUtils.getBoolean("First_In_App")){
            //TOKEN是否为空
            if(PrefUtils.getString("TOKEN").isEmpty()){
                //TOKEN为空则跳转到LoginActivity
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(R.anim.anim_alpha_in,R.anim.anim_alpha_no);
            } else {
                startActivity(new Intent(this, MainActivity.class));
                overridePendingTransition(R.anim.anim_alpha_in,R.anim.anim_alpha_no);
            }
        } else {
            startActivity(new Intent(this, WelcomeActivity.class));
            overridePendingTransition(R.anim.anim_alpha_in,R.anim.anim_alpha_no);
        }

        // Finishing removes the splash from the back stack, so pressing Back on the next screen
        // does not return here.
        finish();
    }
}
