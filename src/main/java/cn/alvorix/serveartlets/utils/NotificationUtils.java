/*
 * Reports whether the user currently allows this app's notifications, asked through the support
 * library's compat manager.
 */
package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationUtils {

    // 是否允许了本应用的通知
    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
