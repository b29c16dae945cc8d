// Stand-in for ShareSDK's WeChat part 3.x (cn.sharesdk.wechat.utils.WXMediaMessage), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.utils;

/**
 * A message WeChat hands the app; mediaObject is its payload.
 */
public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
