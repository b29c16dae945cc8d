// Stand-in for youth Banner 1.4.10 (com.youth.banner.loader.ImageLoader), written for this project
// from the app's calls; not the library's code.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * A loader whose pages are plain ImageViews; subclasses load the image (displayImage).
 */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
