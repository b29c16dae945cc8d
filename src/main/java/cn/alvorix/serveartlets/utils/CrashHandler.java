/*
 * Installs itself as the process-wide handler for uncaught exceptions once init is called with a
 * context. From then on any uncaught exception has its stack trace printed, MyApp is asked to
 * exit, and the process is killed.
 */
package cn.alvorix.serveartlets.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Process;

import cn.alvorix.serveartlets.app.MyApp;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = CrashHandler.class.getSimpleName();
    public static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/Crash/Log/";

    private static CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context appContext;

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // 结束应用
        MyApp.getInstance().exitApp();
        // Killing the process ends it here, so this method does not return to the crashed thread.
        Process.killProcess(Process.myPid());
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        appContext = context.getApplicationContext();
    }


}
