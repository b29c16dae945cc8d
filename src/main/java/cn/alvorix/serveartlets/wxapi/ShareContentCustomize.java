/*
 * Share callback whose empty onShare leaves every platform's share parameters unchanged.
 */
package cn.alvorix.serveartlets.wxapi;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareContentCustomize implements
        ShareContentCustomizeCallback {

    @Override
    public void onShare(Platform platform, Platform.ShareParams params) {
    }
}
