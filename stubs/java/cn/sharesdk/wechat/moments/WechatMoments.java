// Stand-in for ShareSDK 3.x (cn.sharesdk.wechat.moments.WechatMoments), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    /** The name to give ShareSDK.getPlatform. */
    public static final String NAME = "WechatMoments";
}
