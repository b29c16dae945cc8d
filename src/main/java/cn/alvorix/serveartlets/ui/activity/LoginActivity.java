/*
 * Runs the phone-and-SMS-code login screen. Two FormatTextWatcher callbacks keep phoneValid and
 * codeValid current and recompute the code and login buttons from them. A Timer-driven 60-second
 * countdown locks the code button after a request, and each tick is handed to timerHandler on the
 * main thread. A null countDownTimer is the shared sign that no countdown runs. The code in the
 * login answer sends the user to AddStuInfoActivity, to MainActivity with a saved token, or into
 * an error state.
 */
package cn.alvorix.serveartlets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.LoginEntry;
import cn.alvorix.serveartlets.model.SmsEntry;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.listener.FormatTextWatcher;
import cn.alvorix.serveartlets.ui.views.LineEditText;
import cn.alvorix.serveartlets.ui.views.MyPopupWindows;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.ToastUtils;
import cn.alvorix.serveartlets.utils.CommonUtils;

import com.lzy.okgo.OkGo;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {
    @InjectView(R.id.et_phone)
    LineEditText etPhone;
    @InjectView(R.id.et_code)
    LineEditText etCode;
    @InjectView(R.id.img_right)
    ImageView imgRight;
    @InjectView(R.id.tv_code)
    TextView tvCode;
    @InjectView(R.id.view_code_line)
    View viewCodeLine;
    @InjectView(R.id.btn_login)
    Button btnLogin;
    @InjectView(R.id.tv_serve)
    TextView tvServe;
    @InjectView(R.id.tv_private)
    TextView tvPrivate;
    @InjectView(R.id.img_code_wrong)
    ImageView imgCodeWrong;
    @InjectView(R.id.main)
    AutoRelativeLayout main;
    @InjectView(R.id.ll_anim)
    AutoLinearLayout llAnim;
    @InjectView(R.id.view_phone_line)
    View viewPhoneLine;

    /**
     * 标志：手机号码合法
     */
    private boolean phoneValid;
    /**
     * 标志：验证码合法
     */
    private boolean codeValid;
    /**
     * 标志：验证码错误
     */
    private boolean codeError;
    /**
     * Non-null only while a countdown runs, and updateCodeButton relies on that to keep the code
     * button off. Every path that cancels the timer also sets this field and countDownTask back to
     * null.
     */
    private Timer countDownTimer;
    private TimerTask countDownTask;
    /**
     * Seconds left in the countdown, starting at 60. The timer thread decrements it and
     * timerHandler reads it on the main thread.
     */
    private int countdownSeconds;

    /**
     * Shared by the other-client notice and the login error popup. The notice's dismiss listener
     * reads this field when tapped, so it closes whichever popup the field holds at that moment.
     */
    private MyPopupWindows popupWindow;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.inject(this);
        // Runs after injection because both calls use the injected views.
        showOtherClientDialog();
        setupInputs();
    }

    /**
     * 显示在其他客户端登录弹窗
     */
    private void showOtherClientDialog() {
        // Only the extra value 901 shows the notice; a missing extra or any other value skips it.
        String code = getIntent().getStringExtra("code");
        if (code != null && code.equals("901")) {
            popupWindow = new MyPopupWindows(this, false, new MyPopupWindows.onPopuCloseListener() {
                @Override
                public void dismiss() {
                    popupWindow.dismiss();
                }
            });
            popupWindow.setPopupStr("提示", null, "账号在其它客户端登陆");
            // The popup needs main laid out to anchor to, so it is shown from the first global
            // layout pass. The listener then removes itself, so later layouts do not show the
            // popup again.
            main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    popupWindow.show(main);
                    main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    private void setupInputs() {
        CommonUtils.setStyledHint(etPhone, "手机号码");
        CommonUtils.setStyledHint(etCode, "验证码");

        // Both flags start out false; codeValid gets false from its field default.
        phoneValid = false;

        // 监听手机号码
        FormatTextWatcher watcher;
        watcher = new FormatTextWatcher(etPhone, FormatTextWatcher.MODE_PHONE, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                // The flag is set on every onText call. What reaches onText is decided by
                // FormatTextWatcher in MODE_PHONE.
                phoneValid = true;
                updateCodeButton();
                updateLoginButton();
            }

            @Override
            public void onEmpty() {
                // Clearing the phone turns both buttons off and drops any error look left by a
                // rejected login. Both updateLoginButton and setErrorState(false) set the disabled
                // background, so their order does not change the result.
                phoneValid = false;
                updateLoginButton();
                updateCodeButton();
                if (codeError) {
                    setErrorState(false);
                }
            }
        });
        etPhone.addTextChangedListener(watcher);

        // 监听验证码
        watcher = new FormatTextWatcher(etCode, FormatTextWatcher.MODE_CODE, new FormatTextWatcher.InputCallback() {
            @Override
            public void onText(String text) {
                codeValid = true;
                updateLoginButton();
            }

            @Override
            public void onEmpty() {
                codeValid = false;
                // Clearing the code ends the error look first. updateLoginButton then runs last,
                // so the button's background matches its enabled flag.
                if (codeError) {
                    setErrorState(false);
                }
                updateLoginButton();
            }
        });
        etCode.addTextChangedListener(watcher);

        // Focus turns each field's underline white, and it returns to the login_line colour when
        // focus leaves.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    viewPhoneLine.setBackgroundColor(getResources().getColor(R.color.white));
                }else{
                    viewPhoneLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }
            }
        });

        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    viewCodeLine.setBackgroundColor(getResources().getColor(R.color.white));
                }else{
                    viewCodeLine.setBackgroundColor(getResources().getColor(R.color.login_line));
                }
            }
        });
    }

    @OnClick({R.id.tv_serve, R.id.tv_private, R.id.tv_code, R.id.btn_login})
    public void onViewClicked(View view) {
        // The terms and privacy links both open WebViewActivity, passing a title and a page url as
        // extras. The code and login views delegate to their own methods.
        switch (view.getId()) {
            case R.id.tv_serve:
                Intent intent = new Intent(this,WebViewActivity.class);
                intent.putExtra("title","服务条款");
                intent.putExtra("url","https://cdn.app.example/html/Service.html");
                startActivity(intent);
                break;
            case R.id.tv_private:
                Intent privacyIntent = new Intent(this,WebViewActivity.class);
                privacyIntent.putExtra("title","隐私条款");
                privacyIntent.putExtra("url","https://cdn.app.example/html/Secret.html");
                startActivity(privacyIntent);
                break;
            case R.id.tv_code:
                requestSmsCode();
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // The saved phone and token are cleared before the request, so a failed or rejected login
        // leaves neither behind.
        PrefUtils.clearPrefs("PHONE");
        PrefUtils.clearPrefs("TOKEN");
        // Off until the answer comes, so a second tap sends no second login; the callbacks turn it on.
        btnLogin.setEnabled(false);
        // Spaces are stripped from the phone text before sending, and this same string is later
        // saved as PHONE.
        final String phone = etPhone.getText().toString().replace(" ", "").trim();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("code", etCode.getText().toString().trim());
        ApiClient.getInstance().postRequest(this, "appuser/login", params, new RequestCallback() {
            @Override
            public void success(String result) {
                // Re-enabled as soon as any answer arrives. The code 2 branch turns it off again
                // through setErrorState(true).
                btnLogin.setEnabled(true);
                LoginEntry entry = ApiClient.getInstance().parseResult(LoginActivity.this, result, LoginEntry.class);
                // Codes 0 and 3 both go to AddStuInfoActivity; PHONE is saved for the
                // registration to send.
                if (entry.getCode() == 3 || entry.getCode() == 0) {
                    // Stops a running countdown and restores the code button at once, because this
                    // activity is not finished here and stays under AddStuInfoActivity.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        countDownTask = null;
                        tvCode.setEnabled(true);
                        tvCode.setText("获取验证码");
                        tvCode.setTextColor(getResources().getColor(R.color.white));
                    }
                    PrefUtils.putString("PHONE", phone);
                    startActivity(new Intent(LoginActivity.this, AddStuInfoActivity.class));
                } else if (entry.getCode() == 1) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                        countDownTask = null;
                        tvCode.setEnabled(true);
                        tvCode.setText("获取验证码");
                        tvCode.setTextColor(getResources().getColor(R.color.white));
                    }
                    PrefUtils.putString("PHONE", phone);
                    PrefUtils.putString("TOKEN", entry.getToken());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_no);

                } else if (entry.getCode() == 2) {
                    // Code 2 shows the server's message in a popup with no close listener and puts
                    // the screen into its error look. Any other code only re-enables the button.
                    popupWindow = new MyPopupWindows(LoginActivity.this, false, null);
                    popupWindow.setPopupStr("错误", null, entry.getMsg());
                    popupWindow.show(main);
                    setErrorState(true);
                }
            }

            @Override
            public void failed(String result) {
                // On failure only the button comes back; PHONE and TOKEN stay cleared.
                btnLogin.setEnabled(true);
            }
        });
    }

    public void requestSmsCode() {
        // The countdown starts before the request goes out, so the code button is off at once. A
        // failed request undoes the countdown; a success leaves it running and shows the server's
        // message in a toast.
        startCountdown();
        PrefUtils.clearPrefs("TOKEN");
        String phone = etPhone.getText().toString().replace(" ", "").trim();
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("stype", "0");
        ApiClient.getInstance().postRequest(this, "appuser/sendSMS", params, new RequestCallback() {
            @Override
            public void success(String result) {
                SmsEntry entry = ApiClient.getInstance().parseResult(LoginActivity.this, result, SmsEntry.class);
                ToastUtils.showToast(entry.getMsg());
            }

            @Override
            public void failed(String result) {
                // Null when the countdown already ran out or a login answer stopped it, in which
                // case there is nothing left to undo.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTask.cancel();
                    countDownTimer = null;
                    countDownTask = null;
                    tvCode.setEnabled(true);
                    tvCode.setText("获取验证码");
                    tvCode.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
    }

    private void startCountdown() {
        // Example: the first tick comes 1000 ms after scheduling and sets the count to 59, so the
        // label shows the code text followed by 59. The sixtieth tick, about 60 s in, reaches 0
        // and timerHandler restores the button.
        countdownSeconds = 60;
        tvCode.setEnabled(false);
        tvCode.setTextColor(getResources().getColor(R.color.code_color));
        countDownTimer = new Timer();
        countDownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, so it only changes the count and posts an empty
                // message; timerHandler updates the view on the main thread.
                countdownSeconds--;
                timerHandler.sendEmptyMessage(0);
            }
        };
        countDownTimer.schedule(countDownTask, 1000, 1000);
    }

    /**
     * Built with no Looper argument while the activity is constructed, so it handles messages on
     * the main thread, where views may be changed.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            String btnText;
            // At zero the timer cancels itself and clears both references, so updateCodeButton can
            // enable the button again. Ticks may pass zero before their messages are read, and
            // several of them may read it, so any count below one ends it and the first one cancels.
            if (countdownSeconds <= 0) {
                tvCode.setTextColor(getResources().getColor(R.color.white));
                tvCode.setEnabled(true);
                btnText = "获取验证码";
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer=null;
                    countDownTask=null;
                }
            } else {
                // Example: with 42 seconds left, the label becomes the code text, a space and 42.
                btnText = "获取验证码 " + countdownSeconds;
            }
            tvCode.setText(btnText);
        };
    };

    /**
     * 更新验证码按钮状态
     */
    private void updateCodeButton() {
        // With a valid phone, the right-hand icon shows, and the code button is enabled only when
        // no countdown runs. Without a valid phone, the button is forced off, even in the middle
        // of a countdown.
        if (phoneValid) {
            imgRight.setVisibility(View.VISIBLE);
            if (countDownTimer == null) {
                tvCode.setTextColor(getResources().getColor(R.color.white));
                tvCode.setEnabled(true);
            }
        } else {
            imgRight.setVisibility(View.GONE);
            tvCode.setTextColor(getResources().getColor(R.color.code_color));
            tvCode.setEnabled(false);
        }
    }

    private void updateLoginButton() {
        // Both inputs must be valid. The drawable changes together with the enabled flag so the
        // look matches the state.
        if (codeValid && phoneValid) {
            btnLogin.setEnabled(true);
            btnLogin.setBackgroundResource(R.drawable.selector_loginbtn_press);
        } else {
            btnLogin.setEnabled(false);
            btnLogin.setBackgroundResource(R.drawable.shape_loginbtn_disenable);
        }
    }

    private void setErrorState(boolean error) {
        // The error look tints the main background and the button text with login_bg_error,
        // disables login and shows the wrong-code icon. Clearing it restores the background and
        // text colour but leaves the enabled flag to updateLoginButton.
        if (error) {
            codeError = true;
            main.setBackgroundResource(R.color.login_bg_error);
            btnLogin.setEnabled(false);
            btnLogin.setBackgroundResource(R.drawable.shape_loginbtn_error);
            btnLogin.setTextColor(getResources().getColor(R.color.login_bg_error));
            imgCodeWrong.setVisibility(View.VISIBLE);
        } else {
            codeError = false;
            main.setBackgroundResource(R.drawable.login_background);
            btnLogin.setBackgroundResource(R.drawable.shape_loginbtn_disenable);
            btnLogin.setTextColor(getResources().getColor(R.color.btn_text_color));
            imgCodeWrong.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here means no further ticks are posted to timerHandler. OkGo then cancels any
        // requests tagged with this activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer=null;
            countDownTask=null;
        }
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
