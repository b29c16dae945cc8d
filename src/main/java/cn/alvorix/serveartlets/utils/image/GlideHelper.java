/*
 * Each method returns Glide.with(...) cast to GlideRequestManager; the cast succeeds only when
 * Glide produced that subclass, and otherwise throws ClassCastException.
 */
package cn.alvorix.serveartlets.utils.image;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide使用的相关操作
 */
public final class GlideHelper {
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager withGlideManager(Context context) {
        return (GlideRequestManager) Glide.with(context);
    }

    public static GlideRequestManager withActivity(FragmentActivity activity) {
        return (GlideRequestManager) Glide.with(activity);
    }
}
