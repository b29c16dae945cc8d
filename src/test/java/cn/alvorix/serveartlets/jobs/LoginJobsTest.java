/*
 * Robolectric tests drive the login screen: enabling the SMS code button and its countdown, a
 * known user reaching the main screen, the wrong-code popup, a new user sent to registration, the
 * terms links, and forced re-login on status codes 901 and 902. requestCode types a phone, taps
 * the code button and reads the sent code from the test server. sessionPhone asks the server,
 * through the app's own ApiClient, whose stored token is in use, which confirms that login kept a
 * working token. The tests check the TOKEN, PHONE and vip_state preference keys that the app reads
 * and writes.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.MineInfoEntry;
import cn.alvorix.serveartlets.ui.activity.AddStuInfoActivity;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.listener.RequestCallback;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.utils.ApiClient;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 to 5: the SMS code, the login of a known or a new user, the forced re-login.
 */
public class LoginJobsTest extends AppTest {
    /**
     * The tests expect this phone to have no account on the test server, so logging in with it
     * leads to registration.
     */
    private static final String NEW_PHONE = "13900000009";

    /** On the login screen: types the phone and asks for a code; returns the code the server sent. */
    private String requestCode(LoginActivity login, String phone) {
        type(login.findViewById(R.id.et_phone), phone);
        tap(login.findViewById(R.id.tv_code));
        return server.lastSmsCode(phone);
    }

    /** The phone of the user the app's stored token names, asked of the server through the app's client. */
    private static String sessionPhone(LoginActivity screen) {
        // A one-slot array lets the anonymous callback pass its result out, because captured
        // locals must be effectively final.
        final String[] answer = new String[1];
        ApiClient.getInstance().postRequest(screen, "appuser/getUserinfo", null, new RequestCallback() {
            @Override
            public void success(String result) {
                answer[0] = result;
            }

            @Override
            public void failed(String result) {
            }
        });
        // Settling runs the callback before the answer is read; the failure branch leaves the slot
        // null.
        settle();
        return ApiClient.getInstance().parseResult(screen, answer[0], MineInfoEntry.class).getUserinfo().getPhone();
    }

    @Test
    public void smsCodeIsOfferedForAFullPhoneAndSent() {
        // A stale token is stored first, so the later check shows that asking for a code cleared
        // it.
        PrefUtils.putString("TOKEN", "old");
        LoginActivity login = launch(LoginActivity.class);
        View getCode = login.findViewById(R.id.tv_code);
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        assertFalse(getCode.isEnabled());
        // Ten digits keep the button off; the eleventh both enables it and formats the field into
        // 3-4-4 groups.
        type(phone, "1380000000");
        assertFalse(getCode.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.img_right).getVisibility());
        type(phone, "1");
        assertEquals("138 0000 0001", phone.getText().toString());
        assertTrue(getCode.isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_right).getVisibility());

        tap(getCode);
        assertNotNull(server.lastSmsCode(PHONE));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertEquals("", PrefUtils.getString("TOKEN"));
        // the countdown keeps the button off
        assertFalse(getCode.isEnabled());
    }

    @Test
    public void codeButtonComesBackWhenTheServerCannotBeReached() {
        LoginActivity login = launch(LoginActivity.class);
        // Port 1 on the loopback address refuses connections, so the code request fails and the
        // button must come back on with its first label.
        System.setProperty("api.base", "http://127.0.0.1:1/");
        requestCode(login, PHONE);
        TextView getCode = (TextView) login.findViewById(R.id.tv_code);
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        assertEquals("服务器繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownUserLogsInToMain() {
        LoginActivity login = launch(LoginActivity.class);
        String code = requestCode(login, PHONE);
        View loginButton = login.findViewById(R.id.btn_login);
        // The first five characters are not the full code, so login stays off until the rest is
        // typed.
        type(login.findViewById(R.id.et_code), code.substring(0, 5));
        assertFalse(loginButton.isEnabled());
        type(login.findViewById(R.id.et_code), code.substring(5));
        assertTrue(loginButton.isEnabled());

        tap(loginButton);
        Intent next = started();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The task is cleared, so going back from the main screen does not return to login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, PrefUtils.getString("PHONE"));
        // Besides the stored PHONE, the server confirms that the stored token belongs to PHONE.
        assertEquals(PHONE, sessionPhone(login));
    }

    @Test
    public void wrongCodeShowsTheErrorUntilAFieldIsCleared() {
        LoginActivity login = launch(LoginActivity.class);
        String code = requestCode(login, PHONE);
        EditText codeField = (EditText) login.findViewById(R.id.et_code);
        // Only the first digit changes, 9 becoming 0 and anything else becoming 9, so the code is
        // always wrong but keeps its length; for example 123456 becomes 923456.
        type(codeField, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        tap(login.findViewById(R.id.btn_login));

        assertNull(started());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("验证码错误"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.img_code_wrong).getVisibility());
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals("", PrefUtils.getString("TOKEN"));

        // Clearing the field hides the wrong-code mark. The right code still works after one wrong
        // try.
        codeField.setText("");
        assertEquals(View.GONE, login.findViewById(R.id.img_code_wrong).getVisibility());
        type(codeField, code);
        tap(login.findViewById(R.id.btn_login));
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void newUserGoesToRegistrationWithThePhoneKept() {
        LoginActivity login = launch(LoginActivity.class);
        String code = requestCode(login, NEW_PHONE);
        type(login.findViewById(R.id.et_code), code);
        tap(login.findViewById(R.id.btn_login));
        assertEquals(AddStuInfoActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(NEW_PHONE, PrefUtils.getString("PHONE"));
        assertEquals("", PrefUtils.getString("TOKEN"));
        // After moving on to registration the countdown is over, and the code button is on again.
        assertTrue(login.findViewById(R.id.tv_code).isEnabled());

        // A code asked for on an earlier login screen (its countdown gone with it) keeps the phone too.
        ActivityController<LoginActivity> earlier = Robolectric.buildActivity(LoginActivity.class).setup();
        code = requestCode(earlier.get(), NEW_PHONE);
        // The earlier screen is destroyed before the fresh one is used, so only the server's
        // record of the code can link the two.
        earlier.pause().stop().destroy();
        LoginActivity fresh = launch(LoginActivity.class);
        type(fresh.findViewById(R.id.et_phone), NEW_PHONE);
        type(fresh.findViewById(R.id.et_code), code);
        tap(fresh.findViewById(R.id.btn_login));
        assertEquals(AddStuInfoActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(NEW_PHONE, PrefUtils.getString("PHONE"));
    }

    @Test
    public void termsLinksOpenTheirPages() {
        LoginActivity login = launch(LoginActivity.class);
        tap(login.findViewById(R.id.tv_serve));
        Intent page = started();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("服务条款", page.getStringExtra("title"));
        tap(login.findViewById(R.id.tv_private));
        assertEquals("隐私条款", started().getStringExtra("title"));
    }

    @Test
    public void sessionTakenElsewhereForcesReLogin() {
        signIn(PHONE);
        PrefUtils.putBoolean("vip_state", true);
        // Asking the server for another token for the same phone, as a login elsewhere would,
        // makes it reject the app's stored token.
        server.tokenFor(PHONE);
        MainActivity main = launch(MainActivity.class);

        Intent next;
        // Other screens may be started first, so the loop skips them until the login intent shows
        // up, or ends at null.
        do {
            next = started();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
        assertEquals("901", next.getStringExtra("code"));
        assertTrue(main.isFinishing());
        assertEquals("", PrefUtils.getString("TOKEN"));
        assertEquals("", PrefUtils.getString("PHONE"));
        assertFalse(PrefUtils.getBoolean("vip_state"));
        // Ending the session also stops the music playback service.
        assertEquals(MusicPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());

        LoginActivity login = launch(LoginActivity.class, next);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertTrue(texts(popup.getContentView()).contains("账号在其它客户端登陆"));
        tap(popup.getContentView().findViewById(R.id.close));
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());

        // 902 (login expired) ends the session the same way
        signIn(PHONE);
        // Feeding a raw 902 body to parseResult takes the same path as a server answer; the login
        // screen is still started with code 901.
        ApiClient.getInstance().parseResult(login, "{\"statusCode\":902,\"datas\":{}}", MineInfoEntry.class);
        assertEquals("901", started().getStringExtra("code"));
        assertEquals("", PrefUtils.getString("TOKEN"));
    }
}
