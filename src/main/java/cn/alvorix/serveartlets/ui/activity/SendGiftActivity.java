/*
 * Screen where the user picks a blessing gift from a grid, writes a message, enters a phone number
 * and pays through WeChat Pay or Alipay. onCreate must call initGridView before loadBlessList,
 * because the request's callback clears and fills the list and adapter that initGridView creates.
 * The phone and message watchers and the pay-row clicks update three conditions, and
 * updateSendButton enables sending only when all three hold. Sending posts the chosen gift, phone,
 * message and token to one of two order endpoints. The Alipay path runs the payment on a worker
 * thread and reports back to the main thread through payHandler.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BlessEntry;
import cn.alvorix.serveartlets.model.MessageEvent;
import cn.alvorix.serveartlets.model.PayResult;
import cn.alvorix.serveartlets.ui.adapter.GiftListAdapter;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.ContainsEmojiEditText;
import cn.alvorix.serveartlets.ui.views.CustomeGridView;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.SignUtils;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.wxapi.AliPayEntry;
import cn.alvorix.serveartlets.wxapi.WxPayEntry;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SendGiftActivity extends BaseActivity {

    @InjectView(R.id.gridView)
    CustomeGridView gridView;
    @InjectView(R.id.et_talk)
    ContainsEmojiEditText etTalk;
    @InjectView(R.id.et_phone)
    EditText etPhone;
    @InjectView(R.id.img_checkPhone)
    ImageView imgCheckPhone;
    @InjectView(R.id.img_wx)
    ImageView imgWx;
    @InjectView(R.id.img_ali)
    ImageView imgAli;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_gift_money)
    TextView tvGiftMoney;
    @InjectView(R.id.btn_send_gift)
    Button btnSendGift;

    /**
     * The same list instance is given to giftAdapter, so it is cleared and refilled in place,
     * never replaced.
     */
    private List<BlessEntry.BlessListBean> blessList;
    private GiftListAdapter giftAdapter;
    /**
     * Dismissed when the gift list request finishes, whether it succeeds or fails.
     */
    private MyDialog loadingDialog;
    /**
     * Set from the launch intent by initPhoneInput, and afterwards by the phone watcher's
     * callbacks.
     */
    private boolean phoneVerified;
    private boolean talkFilled;
    /**
     * -1 means no method chosen, 0 WeChat Pay and 1 Alipay; any value other than 1 sends the order
     * through requestWxPay.
     */
    private int payType;
    /**
     * Position in blessList of the checked gift; the grid click handler and the send button both
     * read it.
     */
    private int selectedIndex;
    /**
     * Prepay parameters and order string from the last successful order reply; aliPayOrderInfo is
     * read by aliPayRunnable on its worker thread.
     */
    private WxPayEntry.ClientBodyBean clientBody;
    private String aliPayOrderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actiivty_send_gift);
        ButterKnife.inject(this);
        loadingDialog = new MyDialog(this);
        initPhoneInput();
        initListeners();
        initGridView();
        loadBlessList();
    }

    /**
     * An 11-character phone extra is shown in 3-4-4 groups, so "12345678901" becomes "123 4567
     * 8901". This runs before initListeners attaches the watcher, so the setText call triggers no
     * callback and phoneVerified is set directly. A missing extra or any other length leaves the
     * field empty and editable.
     */
    private void initPhoneInput() {
        String phone = getIntent().getStringExtra("phone");
        if (phone != null && phone.length() == 11) {
            StringBuilder builder = new StringBuilder();
            builder.append(phone.substring(0, 3)).append(" ").append(phone.substring(3, 7)).append(" ").append(phone.substring(7, 11));
            etPhone.setText(builder.toString());
            imgCheckPhone.setVisibility(View.VISIBLE);
            phoneVerified = true;

            // A preset number switches the title to the return-blessing wording and locks the
            // field.
            tvTitle.setText("回赠祝福");
            etPhone.setEnabled(false);
        }
    }


    /**
     * Posts an empty form to artbless/getBlessList. A reply code of 1 fills the grid; any other
     * code shows the server's message.
     */
    private void loadBlessList() {
        Map<String, String> formBody = new HashMap<>();
        ApiClient.getInstance().postRequest(this, "artbless/getBlessList", formBody, new RequestCallback() {
            @Override
            public void success(String response) {
                loadingDialog.dismiss();
                // Clearing before the reply is added means each reply replaces the list instead of
                // appending to it.
                blessList.clear();
                BlessEntry entry = ApiClient.getInstance().parseResult(SendGiftActivity.this, response, BlessEntry.class);
                if (entry.getCode() == 1) {
                    List<BlessEntry.BlessListBean> list = entry.getBless_list();
                    // An empty or missing list leaves the price text and the grid as they were.
                    if (list != null && list.size() > 0) {
                        // The first item is preselected, matching the initial selectedIndex of 0.
                        // Its discount_money, in cents, is shown in yuan.
                        tvGiftMoney.setText("¥ " + (list.get(0).getDiscount_money() / 100.0));
                        // The adapter draws the checked state from this flag. With a
                        // discount_money of 1990 the price reads "¥ 19.9".
                        list.get(0).setChecked(true);
                        blessList.addAll(list);
                        giftAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(entry.getMsg());
                }
            }

            @Override
            public void failed(String failText) {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Creates the backing list and adapter, then moves the checked flag and the price to whichever
     * item is tapped.
     */
    private void initGridView() {
        blessList = new ArrayList<>();
        giftAdapter = new GiftListAdapter(this, blessList);
        gridView.setAdapter(giftAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the item that is already selected changes nothing. Otherwise the new
                // item is checked, the old one unchecked, and the price updated, so 990 cents
                // shows "¥ 9.9".
                if (position != selectedIndex) {
                    blessList.get(position).setChecked(true);
                    blessList.get(selectedIndex).setChecked(false);
                    giftAdapter.notifyDataSetChanged();
                    selectedIndex = position;
                    tvGiftMoney.setText("¥ " + (blessList.get(position).getDiscount_money() / 100.0));
                }
            }
        });
    }

    /**
     * Resets the send conditions and leaves the button disabled until updateSendButton finds all
     * three met. phoneVerified is left alone so the value from initPhoneInput survives.
     */
    private void initListeners() {
        gridView.setFocusable(true);
        talkFilled = false;
        payType = -1;
        selectedIndex = 0;
        btnSendGift.setEnabled(false);

        // FormatTextWatcher reports through onText and onEmpty; each callback updates the flag and
        // the check icon, then re-evaluates the button.
        etPhone.addTextChangedListener(new FormatTextWatcher(etPhone, FormatTextWatcher.MODE_PHONE, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                phoneVerified = true;
                imgCheckPhone.setVisibility(View.VISIBLE);
                updateSendButton();
            }

            @Override
            public void onEmpty() {
                phoneVerified = false;
                imgCheckPhone.setVisibility(View.GONE);
                updateSendButton();
            }
        }));
        etTalk.addTextChangedListener(new FormatTextWatcher(etTalk, FormatTextWatcher.MODE_NON_EMPTY, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                talkFilled = true;
                updateSendButton();
            }

            @Override
            public void onEmpty() {
                talkFilled = false;
                updateSendButton();
            }
        }));
        // Returning true for Enter consumes that key event, so it never reaches the message field.
        etTalk.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
    }

    /**
     * The two pay rows pick a method and swap the check images, back closes the screen, and the
     * send button builds and submits the order.
     */
    @OnClick({R.id.rl_wx_pay, R.id.rl_ali_pay, R.id.btn_back, R.id.btn_send_gift})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wx_pay:
                payType = 0;
                updateSendButton();

                imgWx.setImageResource(R.drawable.mine_choose_choosed);
                imgAli.setImageResource(R.drawable.mine_choose_normal);
                break;
            case R.id.rl_ali_pay:
                payType = 1;
                updateSendButton();

                imgAli.setImageResource(R.drawable.mine_choose_choosed);
                imgWx.setImageResource(R.drawable.mine_choose_normal);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_send_gift:
                // bless_id comes from the item at selectedIndex, and spaces are stripped from the
                // phone, so "123 4567 8901" is sent as "12345678901".
                Map<String, String> formBody = new HashMap<>();
                formBody.put("bless_id", (blessList.get(selectedIndex).getBless_id()) + "");
                formBody.put("phone", etPhone.getText().toString().replace(" ", ""));
                formBody.put("content", etTalk.getText().toString());
                formBody.put("token", SignUtils.getToken());

                // The button is enabled only when payType is not -1, so the else branch handles
                // payType 0.
                if (payType == 1) {
                    requestAliPay(formBody);
                } else {
                    requestWxPay(formBody);
                }
                break;
        }
    }

    /**
     * Posts the order to index.php/WeChatBless. On code 1 it copies the returned prepay fields
     * into a PayReq and hands it to the WeChat app through IWXAPI.
     */
    private void requestWxPay(Map<String, String> formBody) {
        ApiClient.getInstance().postRequest(this, "index.php/WeChatBless", formBody, new RequestCallback() {
            @Override
            public void success(String response) {
                WxPayEntry entry = ApiClient.getInstance().parseResult(SendGiftActivity.this, response, WxPayEntry.class);
                if (entry.getCode() == 1) {
                    clientBody = entry.getClientBody();
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(SendGiftActivity.this, "YOUR_WX_APP_ID");
                    wxapi.registerApp("YOUR_WX_APP_ID");

                    // Stores "gift" under the "pay" preference before the request is handed to
                    // WeChat.
                    PrefUtils.putString("pay", "gift");

                    PayReq request = new PayReq();
                    request.appId = clientBody.getAppid();  //appid

                    request.partnerId = clientBody.getPartnerid();

                    request.prepayId = clientBody.getPrepayid();
                    request.packageValue = clientBody.getPackageX();
                    request.nonceStr = clientBody.getNoncestr();
                    // PayReq keeps the timestamp as a String, so the number is converted.
                    request.timeStamp = clientBody.getTimestamp() + "";
                    request.sign = clientBody.getSign();
                    wxapi.sendReq(request);
                } else {
                    ToastUtils.showToast(entry.getMsg());
                }
            }

            @Override
            public void failed(String failText) {

            }
        });
    }

    /**
     * Posts the order to index.php/AliPayBless. On code 1 it keeps the returned order string and
     * starts aliPayRunnable on a new thread, because PayTask.payV2 blocks until payment ends.
     */
    private void requestAliPay(Map<String, String> formBody) {
        ApiClient.getInstance().postRequest(this, "index.php/AliPayBless", formBody, new RequestCallback() {
            @Override
            public void success(String response) {
                AliPayEntry entry = ApiClient.getInstance().parseResult(SendGiftActivity.this, response, AliPayEntry.class);
                if (entry.getCode() == 1) {
                    aliPayOrderInfo = entry.getClientBody();
                    Thread payThread = new Thread(aliPayRunnable);
                    payThread.start();
                } else {
                    ToastUtils.showToast(entry.getMsg());
                }
            }

            @Override
            public void failed(String failText) {

            }
        });
    }

    /**
     * Runs payV2 with the stored order string, then wraps the result map in a Message with what 1
     * and posts it to payHandler, so the result is handled on the main thread.
     */
    private Runnable aliPayRunnable = new Runnable() {

        @Override
        public void run() {
            PayTask alipay = new PayTask(SendGiftActivity.this);
            //调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(aliPayOrderInfo, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            payHandler.sendMessage(msg);
        }
    };

    /**
     * Built during field setup with the no-argument constructor, so it is tied to the looper of
     * the thread creating the activity. For what 1 it reads resultStatus: 9000 closes the screen,
     * posts a "gift" MessageEvent on EventBus and shows a success toast; 6001 shows a cancel
     * toast; any other status shows a failure toast.
     */
    private Handler payHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult(); // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        finish();
                        EventBus.getDefault().post(new MessageEvent("gift"));
                        ToastUtils.showToast("支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showToast("支付取消");
                        } else {
                            ToastUtils.showToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * All three conditions must hold: a pay method is chosen, the phone is marked verified, and
     * the message is non-empty.
     */
    private void updateSendButton() {
        if (payType != -1 && phoneVerified && talkFilled) {
            btnSendGift.setEnabled(true);
        } else {
            btnSendGift.setEnabled(false);
        }
    }
}
