package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;

/**
 * 标题栏：返回按钮和居中的标题。
 * The title is the bar's android:text in the layout, or setTitle. The back button has the id
 * "back", so a screen that binds R.id.back also finds it. Without a background in the layout the
 * bar is white.
 */
public class ActivityMineBar extends RelativeLayout {
    private TextView tvTitle;

    public ActivityMineBar(Context context) {
        this(context, null);
    }

    public ActivityMineBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_activity_mine_bar, this);
        tvTitle = findViewById(R.id.mine_bar_title);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(typedArray.getText(0));
        typedArray.recycle();
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * 返回按钮的监听
     */
    public interface BackClickListener {
        void backClick();
    }

    public void setBackClickListener(final BackClickListener listener) {
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.backClick();
            }
        });
    }
}
