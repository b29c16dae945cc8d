/*
 * Receives WeChat payment results. onCreate and onNewIntent pass the intent to the IWXAPI, which
 * calls onResp. The "pay" preference, set elsewhere and cleared here, separates gift payments from
 * membership payments. A paid gift closes SendGiftActivity and posts a "gift" MessageEvent. A paid
 * membership reloads the member status from the server and opens the VIP or SVIP screen. Other
 * results show a toast and close this activity.
 */
package cn.alvorix.serveartlets.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MessageEvent;
import cn.alvorix.serveartlets.model.VipCheckStateEntry;
import cn.alvorix.serveartlets.ui.activity.BaseActivity;
import cn.alvorix.serveartlets.ui.activity.SendGiftActivity;
import cn.alvorix.serveartlets.ui.activity.SvipStateActivity;
import cn.alvorix.serveartlets.ui.activity.VipStateActivity;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.AppManager;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{

    /**
     * Created in onCreate and used again in onNewIntent, so onNewIntent depends on onCreate having
     * run.
     */
    private IWXAPI api;
    /**
     * Created in getVipNetState and dismissed from its request callbacks.
     */
    private MyDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return this intent, not the one the activity started with.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests coming from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of other command types are ignored and leave the "pay" preference untouched.
        if(baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            int errCode = baseResp.errCode;
            boolean isGift = PrefUtils.getString("pay").equals("gift");
            // Cleared before the switch, so no later payment inherits this flag, whatever this
            // result is.
            PrefUtils.clearPrefs("pay");
            switch(errCode){
                case 0:
                    if(isGift){
                        AppManager.getInstance().finishActivity(SendGiftActivity.class);
                        EventBus.getDefault().post(new MessageEvent("gift"));
                        // The event goes to subscribers on the default EventBus. This activity
                        // then closes with no server check.
                        finish();
                    }else {
                        getVipNetState();
                    }
                    break;
                //支付失败
                case -1:
                    finishJump("支付失败");
                    break;
                //支付取消
                case -2:
                    ToastUtils.showToast("支付取消");
                    finish();
                    // Zero animation resources suppress the closing transition.
                    overridePendingTransition(0, 0);
                    break;
                //没有客户端
                case 5:
                    finishJump("没有客户端");
                    break;
                //异常
                default:
                    // Only this branch sets a result before closing.
                    setResult(RESULT_CANCELED);
                    finishJump("支付失败");
                    break;
            }

        }
    }

    private void finishJump(String message) {
        // finish() does not end the method, so the toast still shows after the close is requested.
        finish();
        ToastUtils.showToast(message);
    }

    /**
     * 获取会员状态
     */
    private void getVipNetState() {
        mDialog = new MyDialog(this);
        String url = "artmember/getUserVipDetail";
        // Posts with null parameters. Both callbacks reach the dialog through mDialog.
        ApiClient.getInstance().postRequest(this, url, null,
                new RequestCallback() {
                    @Override
                    public void success(String result) {
                        final VipCheckStateEntry entry = ApiClient.getInstance().parseResult(WXPayEntryActivity.this, result, VipCheckStateEntry.class);

                        // new Handler() uses the looper of the thread running this callback, and
                        // the branch below runs there 300 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // On code 1, vip_state is stored from member_info and every
                                // screen tracked by AppManager closes.
                                // SvipStateActivity then opens if svip_status is 1, and
                                // VipStateActivity opens otherwise. On any other code, "支付失败" is
                                // shown and vip_state is stored as false.
                                if (entry.getCode() == 1) {
                                    VipCheckStateEntry.MemberInfoBean member_info = entry.getMember_info();
                                    // vip_state becomes true when either the SVIP or the VIP
                                    // status equals 1.
                                    PrefUtils.putBoolean("vip_state", member_info.getSvip_status() == 1 || member_info.getVip_status() == 1);
                                    //关闭所有界面，跳转到vip界面
                                    AppManager.getInstance().finishAll();
                                    // finishAll ran before this point, so the state screen started
                                    // here is not among the screens it closed.
                                    if(member_info.getSvip_status() == 1){
                                        startActivity(new Intent(WXPayEntryActivity.this, SvipStateActivity.class));
                                        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                                    }else {
                                        startActivity(new Intent(WXPayEntryActivity.this, VipStateActivity.class));
                                        overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);
                                    }
                                    mDialog.dismiss();
                                    finish();
                                } else {
                                    ToastUtils.showToast("支付失败");
                                    PrefUtils.putBoolean("vip_state", false);
                                    mDialog.dismiss();
                                    finish();
                                }
                            }
                        },300);
                    }

                    @Override
                    public void failed(String errorMsg) {
                        // On failure only the dialog is dismissed. The activity stays open and
                        // vip_state is unchanged.
                        mDialog.dismiss();
                    }
                });
    }
}
