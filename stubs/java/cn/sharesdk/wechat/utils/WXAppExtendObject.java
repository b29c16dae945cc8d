// Stand-in for ShareSDK's WeChat part 3.x (cn.sharesdk.wechat.utils.WXAppExtendObject), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.utils;

/**
 * An app-message payload; extInfo is the text the sending app put in it.
 */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
