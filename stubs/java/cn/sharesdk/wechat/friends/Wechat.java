// Stand-in for ShareSDK 3.x (cn.sharesdk.wechat.friends.Wechat), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.friends;

public class Wechat {
    /** The name to give ShareSDK.getPlatform. */
    public static final String NAME = "Wechat";
}
