/*
 * A single shared popup with a left and a right image button, placed just left of a tapped view.
 * showDialog inflates new buttons each time but reuses one PopupWindow, and both buttons report
 * back the position passed in. setImgLeft and setImgRight change the icons of the buttons from the
 * most recent showDialog, so they work only after that call.
 */
package cn.alvorix.serveartlets.ui.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.utils.CommonUtils;

public class PopuWindowDialog {
    private ImageView imgLeft,imgRight;
    private PopupWindow popupWindow;
    private onClickListener mListener; //接口监听
    private static PopuWindowDialog instace; //单例
    private PopuWindowDialog(){};
    /**
     * Creates the shared instance lazily, on first use.
     */
    public static PopuWindowDialog getInstace(){
        if (instace==null){
            instace=new PopuWindowDialog();
        }
        return instace;
    }

    /**
     * 显示Dialog
     * @param context
     * @param parent
     */
    public void showDialog(Context context, View parent, onClickListener listener,final int pos) {
        // Replaced on every call; the button handlers read it at tap time.
        this.mListener=listener;
        final View mView = View.inflate(context, R.layout.view_popuwindow, null);
        imgLeft = mView.findViewById(R.id.img_left);
        imgRight= mView.findViewById(R.id.img_right);
        imgLeft.setBackgroundResource(R.drawable.school_download_list);
        // pos is captured per call, so each button reports the position of the item it was shown
        // for.
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.leftClick(pos);
            }
        });
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.RightClick(pos);
            }
        });
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        popupWindow.setAnimationStyle(R.style.Popup_Dialog_anim);
        popupWindow.setContentView(mView);
        popupWindow.setWidth(CommonUtils.dpToPx(context,102));
        popupWindow.setHeight(CommonUtils.dpToPx(context,39));
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        // Screen coordinates of the parent. x puts the popup's right edge 15 dp left of the
        // parent's left edge, and y is the parent's top minus half its height. Example: a parent
        // at (600, 800) with height 100 px, and dpToPx giving 306 and 45 px. Then x = 600 - 306 -
        // 45 = 249 and y = 800 - 50 = 750.
        int[] location = new int[2];
        parent.getLocationOnScreen(location); // 获取点击View的位置
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] - popupWindow.getWidth()- CommonUtils.dpToPx(context,15), location[1] - parent.getHeight() / 2);
    }

    /**
     * 设置左边按钮图片
     */
    public void setImgLeft(int drable){
        imgLeft.setBackgroundResource(drable);
    }

    /**
     * 设置右边按钮图片
     */
    public void setImgRight(int drable){
        imgRight.setBackgroundResource(drable);
    }


    /**
     * 是否在显示
     *
     * @return
     */
    public boolean isShow() {
        // Creates an empty window if none exists yet, so this returns false before the first
        // showDialog.
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
        }
        return popupWindow.isShowing();
    }



    /**
     * popuDialog 消失
     */
    public void dismiss() {
        // Does nothing before the first showDialog.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * 监听器
     */
   public interface onClickListener{
       void leftClick(int pos);
       void RightClick(int pos);
   }
}
