/*
 * Collects an emergency contact phone number and appends it to the string list received from the
 * previous screen before opening the province screen. A formatting text watcher drives the button:
 * any text enables next and shows the icon, and an empty field disables and hides them. The
 * underline beneath the field is white while it has focus and the login line color otherwise.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.views.LineEditText;

import java.util.ArrayList;
import java.util.List;

public class LoginSosInfoActivity extends BaseActivity {


    @InjectView(R.id.et_phone)
    LineEditText etPhone;
    @InjectView(R.id.img_phone)
    ImageView imgPhone;
    @InjectView(R.id.btn_next)
    Button btnNext;
    @InjectView(R.id.view_phone_line)
    View viewPhoneLine;
    /**
     * Never null after readIntentData, which falls back to an empty list.
     */
    private List<String> extraData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sosinfo);
        ButterKnife.inject(this);
        setupViews();
        readIntentData();
    }

    private void readIntentData() {
        Intent intent = getIntent();
        extraData = intent.getStringArrayListExtra("data");
        if (extraData == null) {
            extraData = new ArrayList<>();
        }
    }

    private void setupViews() {
        btnNext.setEnabled(false);
        // FormatTextWatcher in phone mode reports through onText and onEmpty; the enabled state of
        // next follows only these two callbacks.
        etPhone.addTextChangedListener(new FormatTextWatcher(etPhone, FormatTextWatcher.MODE_PHONE,
                new FormatTextWatcher.InputCallback() {
                    @Override
                    public void onText(String text) {
                        imgPhone.setVisibility(View.VISIBLE);
                        btnNext.setEnabled(true);
                    }

                    @Override
                    public void onEmpty() {
                        imgPhone.setVisibility(View.GONE);
                        btnNext.setEnabled(false);
                    }
                }));

        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    viewPhoneLine.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    viewPhoneLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }

            }
        });
    }

    @OnClick({R.id.back, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, LoginSelectProvinceActivity.class);
                // readIntentData guarantees a list, so this branch always runs.
                if (extraData != null) {
                    // drop the phone number added on a previous pass
                    if (extraData.size() >= 3) {
                        // With two earlier entries, a second tap turns [a, b, p1] back into [a, b]
                        // before the new number is added.
                        extraData.remove(extraData.size() - 1);
                    }
                    // Spaces are stripped before storing, so a field showing 138 0000 1234 adds
                    // 13800001234.
                    extraData.add(etPhone.getText().toString().replace(" ", ""));
                    intent.putStringArrayListExtra("data", (ArrayList<String>) extraData);
                    startActivity(intent);
                }
                break;
        }

    }
}
