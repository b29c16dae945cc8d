/*
 * RequestOptions subclass in which every override calls the base method and casts the result back.
 * A chain such as diskCacheStrategy(...).placeholder(...).centerCrop() therefore stays typed as
 * GlideRequestOptions, which GlideRequestBuilder and GlideRequestManager rely on. It adds no
 * fields or settings of its own. Being final, it cannot be subclassed in a way that breaks these
 * casts.
 */
package cn.alvorix.serveartlets.utils.image;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * 自己重写的RequestOptions，链式调用时始终返回GlideRequestOptions
 */
public final class GlideRequestOptions extends RequestOptions {
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Each cast succeeds only while the base method returns this object or a clone of it.
        // Cloning keeps the runtime class.
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }


    /**
     * The overrides below follow the same pattern and add no behavior of their own.
     */
    @Override
    public GlideRequestOptions placeholder(int value) {
        return (GlideRequestOptions) super.placeholder(value);
    }

    @Override
    public GlideRequestOptions skipMemoryCache(boolean value) {
        return (GlideRequestOptions) super.skipMemoryCache(value);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        // Width and height are target sizes in pixels for the loaded resource.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions signature(com.bumptech.glide.load.Key value) {
        // The key becomes part of the cache key, so changing it makes the same model load again
        // instead of coming from cache.
        return (GlideRequestOptions) super.signature(value);
    }

    @Override
    public GlideRequestOptions clone() {
        // The copy keeps the runtime class, so it is still a GlideRequestOptions.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public <T> GlideRequestOptions set(Option<T> option, T value) {
        // Stores a typed option value that is passed on to the decoders.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public GlideRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    public GlideRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (GlideRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public GlideRequestOptions lock() {
        // After lock, these options are treated as fixed by the base class.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    @Override
    public GlideRequestOptions optionalTransform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.optionalTransform(transformation);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        // Applies the bitmap transformation without the optional fallback that optionalTransform
        // allows.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public <T> GlideRequestOptions transform(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.transform(resourceClass, transformation);
    }

    @Override
    public GlideRequestOptions apply(RequestOptions other) {
        // Merges the settings of other into these options. GlideRequestBuilder and
        // GlideRequestManager use it to copy plain options into this type.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

}
