/*
 * Drives the settings screen, the push service's broadcasts, the shop tab and the WeChat entry
 * screen under Robolectric, with the test server from AppTest answering the app. Each test checks
 * which screen the app starts, what PrefUtils holds and which toast appears. Most tests sign in
 * first, act, then read the outcome through started(), ShadowToast or the server's own records.
 * The private helpers build the broadcasts and WeChat intents the app receives. For work the app
 * finishes off the main thread, they keep running the main looper until a result shows up or ten
 * seconds pass.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.model.BannerMp3Entry;
import cn.alvorix.serveartlets.ui.activity.AdActivity;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.MediaPlayerActivity;
import cn.alvorix.serveartlets.ui.activity.SettingActivity;
import cn.alvorix.serveartlets.ui.activity.ShopActivity;
import cn.alvorix.serveartlets.ui.activity.VipActivity;
import cn.alvorix.serveartlets.ui.activity.VipStateActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.wxapi.WXEntryActivity;
import cn.jpush.android.api.JPushInterface;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 58-61: settings, push notifications, the shop and the WeChat entry.
 */
public class SettingsPushJobsTest extends AppTest {

    @Test
    public void settingsCheckPushOpenPagesClearTheCacheAndSignOut() throws IOException {
        signIn(PHONE);
        // The membership flag and a downloaded file are put in place here so that the sign-out at
        // the end can be shown to remove both; the file gets three bytes so that it really exists
        // on disk.
        PrefUtils.putBoolean("vip_state", true);
        File download = new File(PrefUtils.DOWNLOAD_DIR, "content-102.wav");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[]{1, 2, 3});
        SettingActivity screen = launch(SettingActivity.class);
        RecyclerView menu = (RecyclerView) screen.findViewById(R.id.rv_list);
        // Row 4 holds only the version label, and the trailing newline comes from texts(), which
        // ends each text it collects with one, as the five share-sheet labels in the share tests
        // also show.
        assertEquals("版本号(V1.1.0)\n", texts(listRow(menu, 4)));

        // While the shadow NotificationManager allows notifications, the push row only confirms by
        // toast. Once notifications are switched off, the same tap sends the user to the system
        // settings action instead.
        tap(listRow(menu, 0));
        assertEquals("消息推送已打开", ShadowToast.getTextOfLatestToast());
        shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        tap(listRow(menu, 0));
        assertEquals("android.settings.SETTINGS", started().getAction());
        // Rows 1 and 3 each start a page whose address travels in the "url" extra; the version row
        // at 4 starts nothing, so started() yields null after it.
        tap(listRow(menu, 1));
        assertEquals("http://cdn.app.example/html/contact_us/contact_us.html", started().getStringExtra("url"));
        tap(listRow(menu, 3));
        assertEquals("https://cdn.app.example/html/Service.html", started().getStringExtra("url"));
        tap(listRow(menu, 4));
        assertNull(started());

        // Clearing the cache reports back through the main looper rather than at once, so
        // waitForToast keeps settling until its toast is the latest one.
        tap(listRow(menu, 2));
        waitForToast("缓存清理成功");

        // sign out: asked first; cancelling keeps the session
        tap(listRow(menu, 5));
        assertEquals("是否确认退出", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Cancelling must leave the stored token untouched; only the positive button below goes on
        // to sign out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(PrefUtils.getString("TOKEN").isEmpty());
        tap(listRow(menu, 5));
        // Confirming does its work off the main thread, so waitForStarted polls for the login
        // screen. FLAG_ACTIVITY_CLEAR_TASK drops the signed-in screens, so back cannot return to
        // them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = waitForStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Signing out empties the token and phone, clears the membership flag and deletes the
        // downloaded file set up at the start.
        assertTrue(PrefUtils.getString("TOKEN").isEmpty() && PrefUtils.getString("PHONE").isEmpty());
        assertFalse(PrefUtils.getBoolean("vip_state"));
        assertFalse(download.exists());
    }

    @Test
    public void pushRegistrationIdIsKeptAndSentAsChannelId() {
        signIn(PHONE);
        // The registration broadcast is addressed to the app's own package and category by push(),
        // and it carries the push service's id in its extra.
        Intent registered = push(JPushInterface.ACTION_REGISTRATION_ID);
        registered.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8b5c2d");
        RuntimeEnvironment.getApplication().sendBroadcast(registered);
        // settle() lets the app's receiver run before the stored id is read back under the key
        // "push_Registration _id", spelled exactly as the app writes it.
        settle();
        assertEquals("1a0018970a8b5c2d", PrefUtils.getString("push_Registration _id"));
        // Launching the main screen sends the stored id to the server, which records it as this
        // phone's channel id.
        launch(MainActivity.class);
        assertEquals("1a0018970a8b5c2d", server.channelId(PHONE));
    }

    @Test
    public void openedNotificationOpensItsScreen() {
        signIn(PHONE);
        // The "art" key routes by membership: without it the purchase screen opens, and after the
        // server grants membership the same notification opens the membership-state screen
        // instead.
        assertEquals(VipActivity.class.getName(), opened("{\"art\":\"1\"}").getComponent().getClassName());
        server.grantMembership(PHONE, true, false);
        assertEquals(VipStateActivity.class.getName(), opened("{\"art\":\"1\"}").getComponent().getClassName());

        // A "cid" is looked up as content: 102 exists on the test server and opens the player with
        // the entry as the Serializable "data" inside the "bundle" extra, while 999 is unknown and
        // only shows a toast.
        Intent player = opened("{\"cid\":\"102\"}");
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        Bundle bundle = player.getBundleExtra("bundle");
        assertEquals(102, ((BannerMp3Entry.ContentBean) bundle.getSerializable("data")).getContent_id());
        opened("{\"cid\":\"999\"}");
        assertEquals("没有此音频信息", ShadowToast.getTextOfLatestToast());

        // An "aid" opens the event screen with the id parsed from the string "2" into the int
        // extra "eventId". "mid" and "sid" both pass their address through unchanged in "url".
        Intent event = opened("{\"aid\":\"2\"}");
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals(2, event.getIntExtra("eventId", 0));
        assertEquals("https://news.example/m/7", opened("{\"mid\":\"https://news.example/m/7\"}").getStringExtra("url"));
        Intent school = opened("{\"sid\":\"https://news.example/s/3\"}");
        assertEquals(WebViewActivity.class.getName(), school.getComponent().getClassName());
        assertEquals("https://news.example/s/3", school.getStringExtra("url"));
        // a notification with no extras, or a key the app does not know, opens nothing
        assertNull(opened("{}"));
        assertNull(opened("{\"xid\":\"1\"}"));
    }

    @Test
    public void openedNotificationAfterTheSessionEndedGoesToLogin() {
        signIn(PHONE);
        server.tokenFor(PHONE); // signed in elsewhere: this token no longer counts
        // the reply ends the session on the login screen (from the receiver's context, no Activity);
        // its code 0 then opens the purchase screen over it
        assertEquals(VipActivity.class.getName(), opened("{\"art\":\"1\"}").getComponent().getClassName());
        // One notification starts two screens here: opened() returned the purchase screen, and
        // started() now yields the login screen carrying the server's code "901" in its "code"
        // extra.
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("901", login.getStringExtra("code"));
        assertTrue(PrefUtils.getString("TOKEN").isEmpty());
    }

    @Test
    public void shopOpensItsPageFromTheMainTabs() {
        signIn(PHONE);
        // The shop button in the main tabs only starts ShopActivity. Launching it with that same
        // intent shows that the page its WebView loads needs nothing more from the caller.
        tap(launch(MainActivity.class).findViewById(R.id.btn_shop));
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        WebView page = (WebView) launch(ShopActivity.class, shop).findViewById(R.id.web_view);
        assertEquals("https://shop.example/store", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void weChatMessageBringsTheAppForwardAndShowsItsText() {
        // WeChat asks the app for a message: the app's launch screen comes forward
        fromWeChat(new GetMessageFromWX.Req());
        // A request for a message brings the app's launch screen forward rather than opening
        // anything inside the entry screen.
        assertEquals(AdActivity.class.getName(), started().getComponent().getClassName());
        // WeChat hands over an app message to show
        WXAppExtendObject app = new WXAppExtendObject();
        app.extInfo = "来自微信的消息";
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        show.message = new WXMediaMessage(app);
        // For an app message, the entry screen shows the message's extInfo as a toast and finishes
        // itself.
        assertTrue(fromWeChat(show).isFinishing());
        assertEquals("来自微信的消息", ShadowToast.getTextOfLatestToast());

        // a message that is not an app's shows nothing
        show.message = new WXMediaMessage(new WXTextObject("你好"));
        // A text message starts nothing and shows no toast: the count stays at the one toast from
        // the app message above.
        fromWeChat(show);
        assertNull(started());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    // ---- helpers ----

    /** Opens the WeChat entry as WeChat does: the request in an intent made by the OpenSDK's channel. */
    private static WXEntryActivity fromWeChat(BaseReq req) {
        // The target package and class point the channel at this app's entry screen, and the
        // request is written into the bundle the way the OpenSDK expects to read it back.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        req.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // send() starts an activity rather than returning an intent, so started() picks that
        // intent up and launch() opens the entry screen with it, as if WeChat had started it.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return launch(WXEntryActivity.class, started());
    }

    /**
     * Setting both the category and the package to the app's package name means only this app's
     * receivers with a matching filter get the broadcast.
     */
    private static Intent push(String action) {
        return new Intent(action).addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** Sends what the push service broadcasts when a notification is opened; the screen it started. */
    private static Intent opened(String extras) {
        // The result is null when the notification starts no screen, as the "{}" and "xid" cases
        // rely on.
        RuntimeEnvironment.getApplication().sendBroadcast(
                push(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        settle();
        return started();
    }

    /** Work done on the app's own threads reports back through the main looper (10 s at most). */
    private static Intent waitForStarted() {
        // When the deadline passes it returns null rather than failing, so the caller's assertion
        // is what reports the missing screen.
        long end = System.currentTimeMillis() + 10000;
        Intent intent = started();
        while (intent == null && System.currentTimeMillis() < end) {
            settle();
            intent = started();
        }
        return intent;
    }

    private static void waitForToast(String text) {
        long end = System.currentTimeMillis() + 10000;
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            settle();
        }
        // The assertion comes after the loop, so a timeout fails with the expected text beside the
        // latest toast actually shown.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
