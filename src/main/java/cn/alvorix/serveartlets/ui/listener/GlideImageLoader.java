/*
 * Banner image loader that loads each path through the app's Glide manager, caches every image on
 * disk and centre-crops it into the given ImageView.
 */
package cn.alvorix.serveartlets.ui.listener;

import android.content.Context;
import android.widget.ImageView;

import cn.alvorix.serveartlets.utils.image.GlideHelper;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        GlideHelper.withGlideManager(context)
                .load(path)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .into(imageView);
    }
}
