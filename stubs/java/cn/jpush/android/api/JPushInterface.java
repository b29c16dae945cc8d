// Stand-in for JPush Android 3.x (cn.jpush.android.api.JPushInterface), written for this project from
// the app's calls; not the SDK's code. The push service cannot be had here: nothing registers and
// no push arrives; only the broadcast names are real.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
    }
}
