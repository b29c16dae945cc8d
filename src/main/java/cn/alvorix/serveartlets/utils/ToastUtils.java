/*
 * Shows a short Toasty toast using the application context, so callers need no Activity.
 */
package cn.alvorix.serveartlets.utils;

import android.widget.Toast;

import cn.alvorix.serveartlets.app.MyApp;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    public static void showToast(String msg) {
        Toasty.normal(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
