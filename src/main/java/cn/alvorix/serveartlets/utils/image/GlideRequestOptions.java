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
    /**
     * Each override only narrows the return type so chained calls keep GlideRequestOptions. Every
     * cast relies on the superclass returning this object or a copy with the same runtime class.
     */
    @Override
    public GlideRequestOptions sizeMultiplier(float sizeMultiplier) {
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
     * The b, m, l, k, j, d, c, i and h overrides follow the same pattern and add no behavior of
     * their own.
     */
    @Override
    public GlideRequestOptions b(int value) {
        return (GlideRequestOptions) super.b(value);
    }

    @Override
    public GlideRequestOptions b(boolean value) {
        return (GlideRequestOptions) super.b(value);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public GlideRequestOptions b(com.bumptech.glide.load.c value) {
        return (GlideRequestOptions) super.b(value);
    }

    /**
     * The cast relies on the superclass clone keeping the runtime class.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public <T> GlideRequestOptions set(Option<T> option, T value) {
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
    public GlideRequestOptions m() {
        return (GlideRequestOptions) super.m();
    }

    @Override
    public GlideRequestOptions l() {
        return (GlideRequestOptions) super.l();
    }

    @Override
    public GlideRequestOptions k() {
        return (GlideRequestOptions) super.k();
    }

    @Override
    public GlideRequestOptions j() {
        return (GlideRequestOptions) super.j();
    }

    @Override
    public GlideRequestOptions d(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.d(transformation);
    }

    @Override
    public GlideRequestOptions c(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.c(transformation);
    }

    @Override
    public <T> GlideRequestOptions b(Class<T> resourceClass, Transformation<T> transformation) {
        return (GlideRequestOptions) super.b(resourceClass, transformation);
    }

    /**
     * The builder and manager call this to copy plain RequestOptions into this type.
     */
    @Override
    public GlideRequestOptions apply(RequestOptions other) {
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public GlideRequestOptions i() {
        return (GlideRequestOptions) super.i();
    }

    @Override
    public GlideRequestOptions h() {
        return (GlideRequestOptions) super.h();
    }

}
