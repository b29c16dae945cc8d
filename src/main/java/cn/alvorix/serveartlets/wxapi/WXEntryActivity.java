/*
 * Handles WeChat messages through ShareSDK's handler activity. A non-null incoming message opens
 * the app's launch screen. A shown message carrying a WXAppExtendObject has its extInfo text
 * toasted.
 */
package cn.alvorix.serveartlets.wxapi;

import android.content.Intent;

import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {
	public WXEntryActivity() {
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		if(msg != null) {
			// The package's launcher intent opens the app at its usual entry screen.
			Intent iLaunchMyself = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
			this.startActivity(iLaunchMyself);
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if(msg != null && msg.mediaObject != null && msg.mediaObject instanceof WXAppExtendObject) {
			WXAppExtendObject obj = (WXAppExtendObject)msg.mediaObject;
			ToastUtils.showToast(obj.extInfo);
		}

	}
}
