// Stand-in for ShareSDK's WeChat part 3.x (cn.sharesdk.wechat.utils.WechatHandlerActivity), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand the app a message. With no WeChat here no message comes: it
 * closes at once, and the two callbacks are only there for the app to override.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
