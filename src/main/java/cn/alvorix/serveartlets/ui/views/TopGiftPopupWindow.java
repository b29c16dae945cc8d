/*
 * A full-width popup pinned to the top of the screen that takes focus and closes on outside
 * touches. show() calls showAtLocation only when the popup is not already showing, so repeated
 * calls do not show it twice.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class TopGiftPopupWindow extends PopupWindow {
    private View mView;

    public TopGiftPopupWindow(Context context) {
        super(context);
        mView = LayoutInflater.from(context).inflate(R.layout.view_top_popupwindow, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A 1920-pixel-tall screen gives (int)(1920 * 0.128) = 245 pixels.
        setHeight((int) (CommonUtils.getScreenHeight() * 0.128));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.popwindow_top_anim);
        setBackgroundDrawable(null);
    }

    public void show(View anchor) {
        if (!isShowing()) {
            showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public boolean isViewShowing() {
        return isShowing();
    }
}
