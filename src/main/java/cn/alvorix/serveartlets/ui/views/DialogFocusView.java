package cn.alvorix.serveartlets.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialog with 取消 and 确定. Only 确定 calls the listener; both buttons close it.
 */
public class DialogFocusView {
    private Context context;
    private DialogListener mListener;

    public DialogFocusView(Context context) {
        this.context = context;
    }

    public void show(String title, String msg) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Read on the tap, so a listener set after show() still applies.
                        if (mListener != null) {
                            mListener.btnOkListener();
                        }
                    }
                })
                .show();
    }

    public void setSureListener(DialogListener listener) {
        this.mListener = listener;
    }

    public interface DialogListener {
        void btnOkListener();
    }
}
