// Stand-in for ShareSDK's WeChat part 3.x (cn.sharesdk.wechat.utils.WechatHandlerActivity), written for this project from the app's calls; not the SDK's code. The share service cannot be had here.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The screen WeChat opens to hand the app a message. The intent is read by the WeChat OpenSDK; a
 * message to show goes to onShowMessageFromWXReq, a request for one to onGetMessageFromWXReq, then
 * the screen closes.
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(message(((ShowMessageFromWX.Req) req).message));
                } else if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(new WXMediaMessage());
                }
            }

            @Override
            public void onResp(BaseResp resp) {
            }
        });
        finish();
    }

    /** The OpenSDK's message as this SDK's: an app payload keeps its extInfo. */
    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage wx) {
        WXMediaMessage msg = new WXMediaMessage();
        if (wx != null && wx.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) wx.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
