package cn.alvorix.serveartlets.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ImageView;

/**
 * Shows a badge's big image, name, whether it is unlocked and how to get it. It shows itself on
 * construction.
 */
public class BadgeDialog {

    public BadgeDialog(Context context, boolean unlocked, int imgRes, String title, String desc) {
        ImageView img = new ImageView(context);
        img.setImageResource(imgRes);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage((unlocked ? "已获得\n" : "未获得\n") + desc)
                .setView(img)
                .setPositiveButton("知道了", null)
                .show();
    }
}
