// Stand-in for youth Banner 1.4.10 (com.youth.banner.loader.ImageLoaderInterface), written for this
// project from the app's calls; not the library's code.
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/**
 * Makes a page's view and loads one image into it.
 */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
