/*
 * Request manager that hands out GlideRequestBuilder instances and stores its options as
 * GlideRequestOptions. as() builds the custom builder. asBitmap, asDrawable and load cast whatever
 * the base class returns.
 */
package cn.alvorix.serveartlets.utils.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自己重写的RequestManager，返回GlideRequestBuilder，并统一使用GlideRequestOptions
 */
public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode) {
        super(glide, lifecycle, treeNode);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each typed request starts with this manager and its Glide instance.
        return new GlideRequestBuilder<>(glide, this, resourceClass);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds as long as the base method builds its builder through as(), which is
        // overridden above.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Object model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Plain RequestOptions are copied into a new GlideRequestOptions through apply, so the
        // base class always receives the custom type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions()
                    .apply(requestOptions));
        }
    }
}
