/*
 * Handles broadcasts from the JPush SDK. When a registration id arrives, it is stored in
 * preferences. When the user taps a notification, the code reads the first key and value out of
 * the notification's extra JSON and opens the matching screen. "art" sends a server request, and
 * the reply decides between the membership status screens and the purchase screen. "cid" fetches
 * audio content before opening the player, "aid" opens an event by numeric id, and "mid" and "sid"
 * open the value as a URL in a web view. The context of the current broadcast is kept in a field
 * so the asynchronous request callbacks can start activities later.
 */
package cn.alvorix.serveartlets.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.alvorix.serveartlets.model.BannerMp3Entry;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.SvipStateActivity;
import cn.alvorix.serveartlets.ui.activity.VipActivity;
import cn.alvorix.serveartlets.ui.activity.VipStateActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义消息接收器
 */
public class JPushService extends BroadcastReceiver {
    private String tag = "JPushService";
    /**
     * Reassigned on every onReceive before any helper runs; the helpers and their request
     * callbacks all start activities from it.
     */
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String action = intent.getAction();

        Bundle bundle = intent.getExtras();

        if (JPushInterface.ACTION_REGISTRATION_ID
                .equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            PrefUtils.putString("push_Registration _id", regId);
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED
                .equals(intent.getAction())) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Log.d("msg", "extras==" + extras);
            // Anything of two characters or fewer, such as "{}", carries no key and is ignored.
            if (extras == null || extras.length() <= 2) {
                return;
            }
            // extras 形如 {"key":"value"} 或 {"key":123}，按引号拆分取出键和值
            String strSplit[] = extras.split("\"");
            // For {"cid":"42"} the split gives {, cid, :, 42, } so the key is cid, and with more
            // than three parts the value is the quoted 42. For {"aid":7} it gives {, aid, :7}, so
            // the value comes from the third part with colon, brace and spaces stripped, giving 7.
            // Only the first key is ever read.
            String jsonKey = strSplit[1];
            String value = strSplit.length > 3 ? strSplit[3] : strSplit[2].replaceAll("[:}\\s]", "");

            if (jsonKey.equals("art")) {
                //打开vip状态
                checkVipAndOpen();
                return;
            }

            if (jsonKey.equals("cid")) {
                //打开音频
                openMediaPlayer(value);
                return;
            }

            if (jsonKey.equals("aid")) {
                //打开赛事
                openEventDetail(value);
                return;
            }

            if (jsonKey.equals("mid")) {
                openWebView(value);
                return;
            }

            if (jsonKey.equals("sid")) {
                openWebView(value);
                return;
            }
        }
    }

    //点击通知栏
    private void checkVipAndOpen() {
        // The request is posted with no parameters, and the failure callback is empty, so a failed
        // request opens no screen for the tap.
        ApiClient.getInstance().postRequest(context, "artmember/getUserVipDetail", null, new RequestCallback() {
            @Override
            public void success(String result) {
                VipCheckStateEntry entry = ApiClient.getInstance().parseResult(context, result, VipCheckStateEntry.class);

                // A code of 1 means the reply carries member info to choose a status screen from;
                // any other code opens the purchase screen directly.
                if (entry.getCode() == 1) {
                    VipCheckStateEntry.MemberInfoBean member_info = entry.getMember_info();
                    openVipState(member_info);
                } else {
                    Intent intent = new Intent(context, VipActivity.class);
                    // The new-task flag is needed because the receiver's context is not an
                    // activity; every activity start in this class sets it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }
            }

            @Override
            public void failed(String errMsg) {

            }
        });
    }

    private void openVipState(VipCheckStateEntry.MemberInfoBean memberInfoBean) {
        int vip_status = memberInfoBean.getVip_status();

        Intent intent = null;
        // SVIP status is checked before VIP status, so a member with both flags set lands on the
        // SVIP screen.
        if (memberInfoBean.getSvip_status() == 1) {
            intent = new Intent(context, SvipStateActivity.class);
        } else if (vip_status == 1) {
            intent = new Intent(context, VipStateActivity.class);
        } else {
            intent = new Intent(context, VipActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    private void openMediaPlayer(String value) {
        Map<String, String> map = new HashMap<>();
        map.put("content_id", value);
        ApiClient.getInstance().postRequest(context, "content/getContentInfo", map, new RequestCallback() {
            @Override
            public void success(String result) {
                BannerMp3Entry entry = ApiClient.getInstance().parseResult(context, result, BannerMp3Entry.class);
                //需要确认数据是不是对的
                if (entry != null && entry.getContent() != null) {
                    Intent intent = new Intent(context, MediaPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", entry.getContent());
                    intent.putExtra("bundle", bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);

                } else {
                    ToastUtils.showToast("没有此音频信息");
                }
            }

            @Override
            public void failed(String errMsg) {
            }
        });
    }

    private void openEventDetail(String value) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        // The value is converted with Integer.parseInt before being passed as the event id, so it
        // has to consist of digits for the screen to open.
        intent.putExtra("eventId", Integer.parseInt(value));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void openWebView(String value) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", value);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
