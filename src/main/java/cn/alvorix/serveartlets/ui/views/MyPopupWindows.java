/*
 * Error or notice banner shown as a popup across the bottom of the screen. The constructor only
 * stores the context, the login flag and an optional close listener. setPopupStr then builds the
 * content, choosing a white or orange colour scheme, and must run before show. The close button
 * notifies the listener and then dismisses the popup. When the login flag is set, a login link
 * opens LoginActivity.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.utils.CommonUtils;

/**
 * 提示信息
 */
public class MyPopupWindows extends PopupWindow {
    private View mView;
    private boolean isLogin;
    private onPopuCloseListener mOnPopuCloseListener;
    private Context context;

    public MyPopupWindows(Context context, boolean isLogin, onPopuCloseListener listener) {
        super(context);
        this.isLogin = isLogin;
        this.context = context;
        // A null listener leaves the field null, and the close button then only dismisses.
        if (listener != null) {
            mOnPopuCloseListener = listener;
        }
    }

    /**
     * @param msg       错误内容
     * @param tag       null表示白色背景，否则橙色背景
     * @param titleText 标题
     */
    public void setPopupStr(String msg, String tag, String titleText) {
        // Inflates a new content view on each call, so a second call replaces the text, colours
        // and listeners.
        mView = LayoutInflater.from(context).inflate(R.layout.item_popup_error, null);
        LinearLayout close = mView.findViewById(R.id.close);
        TextView tvError = mView.findViewById(R.id.tv_error);
        TextView tvTitle = mView.findViewById(R.id.tv_title);
        TextView tvLogin = mView.findViewById(R.id.tv_login);
        RelativeLayout rlMain = mView.findViewById(R.id.main);
        ImageView imgTitle = mView.findViewById(R.id.img_title);
        // Any non-null tag, whatever its text, selects the orange background; only null gives the
        // white one.
        if (tag == null) {
            tvError.setTextColor(Color.parseColor("#FF7234"));
            rlMain.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setTextColor(Color.parseColor("#5b5b5b"));
            imgTitle.setBackgroundResource(R.drawable.login_close_gray);
        } else {
            tvError.setTextColor(Color.parseColor("#ffffff"));
            rlMain.setBackgroundColor(Color.parseColor("#FF7234"));
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            imgTitle.setBackgroundResource(R.drawable.login_close_gray);
        }
        if (msg != null) {
            tvError.setText(msg);
        }
        if (isLogin) {
            tvLogin.setVisibility(View.VISIBLE);
            tvLogin.setClickable(true);
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyPopupWindows.this.context, LoginActivity.class);
                    // Opens the login screen as a new task that clears the old one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyPopupWindows.this.context.startActivity(intent);
                }
            });
        } else {
            tvLogin.setVisibility(View.GONE);
        }
        if (titleText != null) {
            tvTitle.setText(titleText);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener runs before the popup is dismissed.
                if (mOnPopuCloseListener != null) {
                    mOnPopuCloseListener.dismiss();
                }
                dismiss();
            }
        });
        setContentView(mView);

        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体的高
        setHeight((int) (CommonUtils.getScreenHeight() * 0.128));
        setOutsideTouchable(true);
        // Not focusable, so key and input focus stay with the window behind while the banner is
        // up.
        setFocusable(false);
        setAnimationStyle(R.style.popwindow_anim_style);
        setBackgroundDrawable(null);
    }

    /**
     * 显示
     *
     * @param parent
     */
    public void show(View parent) {
        // Skipped when the popup is already showing, so repeated calls do not show it twice.
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }


    public interface onPopuCloseListener {
        void dismiss();
    }


}
