/*
 * Shows the signed-in user's details for an event and submits an enrollment. onCreate reads the
 * event id from the launching intent and requests the user info, whose reply fills the text views
 * and avatar. Clicks open the term pages, close the screen, enroll, or start the phone screen for
 * a result. A phone it returns is kept in the phone field and sent by the enroll request, so phone
 * stays null until such a result arrives.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.EventEnrollEntry;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.views.MyDialog;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.image.GlideHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

public class EventEnrollActivity extends BaseActivity {

    @InjectView(R.id.img_new_phone)
    ImageView imgNewPhone;
    @InjectView(R.id.tv_new_phone)
    TextView tvNewPhone;
    @InjectView(R.id.img_tx)
    CircleImageView imgTx;
    @InjectView(R.id.tv_id)
    TextView tvId;
    @InjectView(R.id.tv_phone)
    TextView tvPhone;
    @InjectView(R.id.tv_name)
    TextView tvName;

    /**
     * Taken from the eventId extra; 0 when the extra is absent, and sent as-is with the enroll
     * request.
     */
    private int eventId;
    /**
     * Set only by onActivityResult; enrollEvent turns null into an empty string and strips spaces
     * from it in place.
     */
    private String phone;
    /**
     * Dismissed by both user-info callbacks when it is showing.
     */
    private MyDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_enroll);
        // Injection must follow setContentView so the views exist, and precede loadUserInfo, whose
        // callback writes to the injected fields.
        ButterKnife.inject(this);
        eventId = getIntent().getIntExtra("eventId", 0);
        dialog = new MyDialog(this);
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Sends no params. The reply is parsed into MineInfoEntry; code 1 fills the views, and any
        // other code shows the server message instead.
        ApiClient.getInstance().postRequest(this, "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String response) {
                MineInfoEntry infoEntry = ApiClient.getInstance().parseResult(EventEnrollActivity.this, response, MineInfoEntry.class);
                if (infoEntry.getCode() == 1) {
                    // 设置用户信息
                    MineInfoEntry.UserinfoBean userinfo = infoEntry.getUserinfo();
                    // Appending an empty string turns a null value into the text null instead of
                    // passing null to setText.
                    tvName.setText(userinfo.getName() + "");
                    tvId.setText(userinfo.getSfzh() + "");
                    tvPhone.setText(userinfo.getPhone() + "");

                    // 设置用户头像
                    String tx = userinfo.getTx();
                    GlideHelper.with(EventEnrollActivity.this).load(tx).into(imgTx);
                } else {
                    ToastUtils.showToast(infoEntry.getMsg());
                }
                // Runs after either code, and the failure path does the same, so the dialog is
                // closed however the request ends.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void failed(String error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick({R.id.rl_btn_new_phone, R.id.close, R.id.btn_enroll, R.id.tv_serve, R.id.tv_private})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_serve:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "服务条款");
                intent.putExtra("url", "https://cdn.eventapp.example/html/Service.html");
                startActivity(intent);
                break;
            case R.id.tv_private:
                Intent privacyIntent = new Intent(this, WebViewActivity.class);
                privacyIntent.putExtra("title", "隐私条款");
                privacyIntent.putExtra("url", "https://cdn.eventapp.example/html/Secret.html");
                startActivity(privacyIntent);
                break;
            case R.id.rl_btn_new_phone:
                Intent phoneIntent = new Intent(this, EventNewPhoneActivity.class);
                // Passes the current phone, if any, so the next screen can prefill it.
                if (phone != null) {
                    phoneIntent.putExtra("phone", phone);
                }
                // Request code 10 is not checked later; onActivityResult reacts only to result
                // code 100.
                startActivityForResult(phoneIntent, 10);
                break;
            case R.id.close:
                finish();
                break;
            case R.id.btn_enroll:
                enrollEvent();
                break;
            default:
                break;
        }
    }

    private void enrollEvent() {
        Map<String, String> params = new HashMap<>();
        // Spaces from the formatted input are stripped, e.g. 123 4567 8901 becomes 12345678901,
        // and the stripped value replaces phone for later calls.
        if (phone == null) {
            phone = "";
        } else {
            phone = phone.replace(" ", "");
        }
        params.put("phone", phone);
        params.put("activity_id", String.valueOf(eventId));
        ApiClient.getInstance().postRequest(this, "activity/enrollActivity", params, new RequestCallback() {
            @Override
            public void success(String response) {
                EventEnrollEntry entry = ApiClient.getInstance().parseResult(EventEnrollActivity.this, response, EventEnrollEntry.class);
                // Code 1 opens the success screen. The server message is toasted for every parsed
                // reply, success or not.
                if (entry.getCode() == 1) {
                    Intent intent = new Intent(EventEnrollActivity.this, EventEnrollSuccessActivity.class);
                    startActivity(intent);
                }
                ToastUtils.showToast(entry.getMsg());
            }

            @Override
            public void failed(String error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100, set by the new-phone screen on confirm, is handled; other results
        // leave phone and the views unchanged.
        if (resultCode == 100) {
            phone = data.getStringExtra("phone");
            if (phone != null) {
                imgNewPhone.setVisibility(View.GONE);
                tvNewPhone.setVisibility(View.VISIBLE);
                // The icon is swapped for the number, shown without spaces; the field itself keeps
                // the spaced form until enrollEvent strips it.
                tvNewPhone.setText(phone.replace(" ", ""));
            }
        }
    }
}
