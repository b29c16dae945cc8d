/*
 * Loading dialog with a frame animation. Constructing it shows the dialog at once and starts the
 * animation, isShowing reports the window state, and dismiss stops both.
 */
package cn.alvorix.serveartlets.ui.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.alvorix.serveartlets.R;

/**
 * Loading的dialog
 */

public class MyDialog {
    private ProgressDialog dialog;
    private AnimationDrawable animation;
    public MyDialog(Context context) {
        if (dialog==null){
            dialog=new ProgressDialog(context,R.style.dialog_logout);
        }
        dialog.show();
        // The content view is set after show, so it replaces the layout the progress dialog
        // installs when first shown.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.view_dialog_loading);
        ImageView imgProgress = dialog.findViewById(R.id.img_progress);
        animation= (AnimationDrawable) imgProgress.getBackground();
        // Started from a post, so it runs after the image view is attached to the shown window.
        imgProgress.post(new Runnable() {
            @Override
            public void run() {
                animation.start();
            }
        });
    }

    /**
     * 是否在显示
     * @return
     */
    public boolean isShowing(){
        return dialog != null ? dialog.isShowing():false;
    }
    /**
     * 退出
     */
    public void dismiss() {
        if (dialog != null) {
            // Stops and dismisses only while showing, so repeat calls do nothing.
            if (isShowing()){
                animation.stop();
                dialog.dismiss();
            }
        }
    }

}
