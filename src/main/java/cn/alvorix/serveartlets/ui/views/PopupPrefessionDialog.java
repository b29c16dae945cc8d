/*
 * Builds and immediately shows a bottom popup with two picture choices, taking a picture or
 * picking one from media, plus a cancel entry, and dims the host activity while it is open. The
 * constructor inflates the layout, routes each choice to the caller's listener, sizes and shows
 * the popup, then sets the activity window alpha to 0.5. Any dismissal, from cancel or dismiss(),
 * restores full alpha 500 ms later through the dismiss listener. The context passed in must be an
 * Activity, because the dimming casts it to one.
 */
package cn.alvorix.serveartlets.ui.views;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class PopupPrefessionDialog {

    private PopupWindow popupWindow;
    private onClickListener mListener;
    private TextView tvTakePic;
    private TextView tvMediaPic;

    public PopupPrefessionDialog(final Context ctx, View parent, onClickListener listener) {
        this.mListener = listener;
        View view = View.inflate(ctx, R.layout.view_popup_pression_info, null);
        tvTakePic = view.findViewById(R.id.tv_take_pic);
        tvMediaPic = view.findViewById(R.id.tv_media_pic);

        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvTakePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking an option does not close the popup; the listener has to call dismiss()
                // if it should go away.
                mListener.takePic();
            }
        });

        tvMediaPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.mediaPic();
            }
        });

        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setContentView(view);
        // For example, on a 1080-pixel-wide screen the popup is (int)(1080 * 0.9) = 972 pixels
        // wide, with a fixed 179 dp height.
        popupWindow.setWidth((int) (CommonUtils.getScreenWidth(ctx) * .9));
        popupWindow.setHeight(CommonUtils.dpToPx(ctx, 179.0F));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The alpha reset is delayed 500 ms on a Handler bound to the calling thread's
                // looper; the context is still cast to Activity when it runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        setBackgroundAlpha(ctx, 1f);
                    }
                }, 500);
            }
        });

        int[] location = new int[2];
        parent.getLocationOnScreen(location);

        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
        // Only the activity window's alpha changes; the popup is a separate window, so it stays
        // fully opaque over the dimmed screen.
        setBackgroundAlpha(ctx, 0.5f);
    }

    public boolean isShow() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param alpha 0.0-1.0
     */
    public void setBackgroundAlpha(Context context, float alpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    public interface onClickListener {
        void takePic();

        void mediaPic();
    }
}
