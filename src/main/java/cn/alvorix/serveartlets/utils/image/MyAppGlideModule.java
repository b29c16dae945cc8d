package cn.alvorix.serveartlets.utils.image;

/**
 * Glide模块，没有额外配置
 */
public class MyAppGlideModule extends com.bumptech.glide.c.a {

}
