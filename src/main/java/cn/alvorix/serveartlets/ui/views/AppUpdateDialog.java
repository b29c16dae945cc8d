package cn.alvorix.serveartlets.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 应用更新提示框, shown on construction. update_flag "1" is a forced update: the dialog cannot be
 * dismissed and has no 以后再说. 立即更新 calls the listener and keeps the dialog open, so the
 * caller can show the download progress on the button.
 */
public class AppUpdateDialog {
    private Button btnUpdate;

    public AppUpdateDialog(Context context, String updateFlag, String desc, final UpdateAppListener listener) {
        boolean forced = "1".equals(updateFlag);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(desc)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", null);
        if (!forced) {
            builder.setNegativeButton("以后再说", null);
        }
        btnUpdate = builder.show().getButton(AlertDialog.BUTTON_POSITIVE);
        // Set here instead of through the builder, whose buttons close the dialog.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.appUpdate();
            }
        });
    }

    public void setBtnEnable(boolean enable) {
        btnUpdate.setEnabled(enable);
    }

    public void setBtnText(String text) {
        btnUpdate.setText(text);
    }

    public interface UpdateAppListener {
        void appUpdate();
    }
}
