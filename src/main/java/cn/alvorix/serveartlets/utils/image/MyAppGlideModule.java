package cn.alvorix.serveartlets.utils.image;

import com.bumptech.glide.annotation.GlideModule;

/**
 * Glide模块，没有额外配置
 */
@GlideModule
public class MyAppGlideModule extends com.bumptech.glide.module.AppGlideModule {

}
