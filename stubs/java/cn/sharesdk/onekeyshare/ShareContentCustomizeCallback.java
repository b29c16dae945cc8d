// Stand-in for ShareSDK OnekeyShare 3.x (cn.sharesdk.onekeyshare.ShareContentCustomizeCallback), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets an app change the params of a share per platform before it goes out.
 */
public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
