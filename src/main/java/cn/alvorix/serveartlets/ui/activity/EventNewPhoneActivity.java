/*
 * Lets the user enter a new phone number and hands it back to the calling screen. A phone-mode
 * FormatTextWatcher handles input and toggles the trailing icon. The watcher is added before any
 * phone from the intent is set, so it also sees a prefilled number. Confirm returns the text with
 * result code 100 once it is long enough.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.views.LineEditText;
import cn.alvorix.serveartlets.utils.ToastUtils;

public class EventNewPhoneActivity extends BaseActivity {

    @InjectView(R.id.et_phone)
    LineEditText etPhone;
    @InjectView(R.id.img_edit_right)
    ImageView imgEditRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_new_phone);
        ButterKnife.inject(this);
        watchPhoneInput();
        fillPhoneFromIntent();
    }

    private void watchPhoneInput() {
        etPhone.addTextChangedListener(new FormatTextWatcher(etPhone, FormatTextWatcher.MODE_PHONE, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String s) {
                // The icon shows while there is text and hides once the watcher reports empty
                // input.
                imgEditRight.setVisibility(View.VISIBLE);
            }

            @Override
            public void onEmpty() {
                imgEditRight.setVisibility(View.GONE);
            }
        }));
    }

    private void fillPhoneFromIntent() {
        String phone = getIntent().getStringExtra("phone");
        if (phone != null) {
            etPhone.setText(phone);
            // Places the cursor after the last character so editing continues at the end.
            etPhone.setSelection(etPhone.getText().length());
        }
    }

    @OnClick({R.id.close, R.id.tv_btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.tv_btn_sure:
                // The length counts every character of the displayed text, spaces included;
                // anything shorter than 13 shows a toast and keeps this screen open.
                if (etPhone.getText().toString().length() >= 13) {
                    Intent intent = new Intent(this, EventEnrollActivity.class);
                    intent.putExtra("phone", etPhone.getText().toString());
                    // Result code 100 is the one EventEnrollActivity.onActivityResult looks for;
                    // the intent's target class plays no part in delivering the result.
                    setResult(100, intent);
                    finish();
                } else {
                    ToastUtils.showToast("手机号格式不正确");
                }
                break;
            default:
                break;
        }
    }
}
