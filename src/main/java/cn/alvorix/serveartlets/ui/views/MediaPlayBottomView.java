/*
 * Bottom player bar with a song name, elapsed and total time, a round progress bar, a play/pause
 * toggle and a close button. The attribute constructor inflates the layout and applies the
 * player_* XML attributes through initView. The caller then drives the bar with the setters and
 * receives taps through three listener interfaces. isShowing tracks whether the bar is open
 * separately from its visibility. The close tap also clears the PLAYER_OPEN preference.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.PrefUtils;

/**
 * 播放器View
 */
public class MediaPlayBottomView extends RelativeLayout {
    private RelativeLayout rlToggle, rlMain;
    private TextView tvTotalTime, tvProgress, tvSingName;
    private ImageView imgToggle;
    private String tvMax, tvProgressStr, singName, progress, max;
    private LinearLayout imgClose;
    private boolean isShowing;
    private RoundProgressBar mProgressBar;


    private void initView(Context context, AttributeSet attributeSet) {
        View.inflate(context, R.layout.view_popuwindow_common, this);
        tvTotalTime = findViewById(R.id.tv_total_time);
        tvProgress = findViewById(R.id.tv_progress);
        tvSingName = findViewById(R.id.tv_music_name);
        imgClose = findViewById(R.id.close);
        imgToggle = findViewById(R.id.img_toggle);
        rlToggle = findViewById(R.id.rl_toggle);
        rlMain = findViewById(R.id.rl_content);
        mProgressBar = findViewById(R.id.progressBar);
        // Sets the paused state first, so the bar opens with the play icon and the close button
        // visible.
        setImgToggle(false);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MediaPlayBottomView);
        // Max and progress are strings parsed as int, and a non-numeric value throws
        // NumberFormatException.
        singName = typedArray.getString(R.styleable.MediaPlayBottomView_player_song_name);
        max = typedArray.getString(R.styleable.MediaPlayBottomView_player_progress_max);
        tvMax = typedArray.getString(R.styleable.MediaPlayBottomView_player_text_total_time);
        tvProgressStr = typedArray.getString(R.styleable.MediaPlayBottomView_player_text_progress);
        progress = typedArray.getString(R.styleable.MediaPlayBottomView_player_progress);
        typedArray.recycle();

        // An absent text attribute leaves the view's text as it was inflated.
        if (singName != null) {
            tvSingName.setText(singName);
        }
        // Without a max attribute the bar uses 100, and the progress attribute is applied against
        // that scale.
        if (max != null) {
            mProgressBar.setMax(Integer.parseInt(max));
        } else {
            mProgressBar.setMax(100);
        }

        if (tvMax != null) {
            tvTotalTime.setText(tvMax);
        }
        if (tvProgressStr != null) {
            tvProgress.setText(tvProgressStr);
        }
        if (progress != null) {
            mProgressBar.setProgress(Integer.parseInt(progress));
        }

    }

    public MediaPlayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MediaPlayBottomView(Context context) {
        super(context, null);
    }

    public void show() {
        // isShowing is set only here and cleared only by the close tap. setVisible leaves it
        // unchanged.
        isShowing = true;
        setVisibility(VISIBLE);
    }

    /**
     * 是否显示
     *
     * @return
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * 设置名称
     *
     * @param singName
     */
    public void setSingName(String singName) {
        // A null name becomes an empty string, which clears the label.
        if (singName == null) {
            singName = "";
        }
        tvSingName.setText(singName);
    }

    /**
     * 设置总时长
     *
     * @param text
     */
    public void setTvTotalTime(String text) {
        tvTotalTime.setText(text);
    }

    /**
     * 设置当前时长
     *
     * @param progress
     */
    public void setTvProgress(String progress) {
        tvProgress.setText(progress);
    }

    /**
     * 播放和暂停设置
     *
     * @param isPlaying
     */
    public void setImgToggle(boolean isPlaying) {
        // The close button is hidden while playing, so the bar can be closed only while paused.
        if (isPlaying) {
            imgToggle.setBackgroundResource(R.drawable.twoline);
            imgClose.setVisibility(GONE);

        } else {
            imgToggle.setBackgroundResource(R.drawable.player_bottom);
            imgClose.setVisibility(VISIBLE);
        }
    }

    /**
     * 接口的监听
     */
    public interface PlayClickListener {
        /**
         * 点击监听
         */
        void playClick();
    }

    /**
     * A null listener is accepted, and toggle taps then do nothing.
     */
    public void setPlayClick(final PlayClickListener listener) {
        rlToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.playClick();
                }
            }
        });
    }

    public interface PlayViewCloseListener {
        void playViewCloseClick();
    }

    /**
     * 关闭播放条事件
     *
     * @param listener
     */
    public void setPlayerViewCloseListener(final PlayViewCloseListener listener) {
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar hides and marks itself closed before the listener runs. The PLAYER_OPEN
                // preference is cleared after the listener returns.
                isShowing = false;
                setVisibility(GONE);
                listener.playViewCloseClick();
                PrefUtils.clearPrefs("PLAYER_OPEN");
            }
        });
    }

    /**
     * 点击播放条
     */
    public interface ViewClickListener {
        void viewClick();
    }

    public void setViewClick(final ViewClickListener listener) {
        // A null listener is accepted, and taps on the main area then do nothing.
        rlMain.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.viewClick();
                }
            }
        });
    }

    public void setVisible(boolean isVisible) {
        int visible = isVisible ? VISIBLE : GONE;
        // A bar hidden here still reports itself as showing.
        setVisibility(visible);
    }

    public void setProgressMax(int max) {
        // Guarded against a null progress bar, in which case getProgress returns 0.
        if (mProgressBar != null) {
            mProgressBar.setMax(max);
        }
    }

    public int getProgress() {
        return mProgressBar != null ? mProgressBar.getProgress() : 0;
    }


    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

}
