/*
 * Robolectric tests drive the gift wall, the gift-sending screen, the gift card and the WeChat
 * payment entry through taps and typing. They then check the intents each screen started, the
 * texts on screen and the orders the test server recorded. signIn, launch, tap, type, texts,
 * started, settle and server all come from AppTest. A static hook on Platform pretends share apps
 * are installed, and the @After method turns it off again so the setting never carries into the
 * next test. Work on other threads is awaited with waitFor, and sheet finds the share fragment by
 * scanning the fragment manager.
 */
package cn.alvorix.serveartlets.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.DreamActivity;
import cn.alvorix.serveartlets.ui.activity.GiftInfoActivity;
import cn.alvorix.serveartlets.ui.activity.SendGiftActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.views.ImgShareFrag;
import cn.alvorix.serveartlets.wxapi.WXPayEntryActivity;

import cn.sharesdk.framework.Platform;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 43-45: the blessing wall, sending a paid blessing gift, and a gift card with its image
 * share.
 */
public class GiftWallJobsTest extends AppTest {

    @After
    public void noShareApps() {
        // The hook is called statically on Platform, so two tests switch it on; without this reset
        // it would stay on for whichever test runs next.
        Platform.setClientsInstalledForTest(false);
    }

    /** Job 43: everyone's blessings scroll by, the list holds the gifts this user received. */
    @Test
    public void wallShowsBlessingsAndTheUsersGifts() {
        // The user signed in here is the one whose received gifts the list must show; the wall
        // itself shows every user's gifts.
        signIn(PHONE);
        DreamActivity wall = launch(DreamActivity.class);
        View root = wall.getWindow().getDecorView();
        String shown = texts(root);
        // the danmu: every gift on the wall
        assertTrue(shown.contains("画画的小林:  \n送给 \n小艺\n[梦想成真]"));
        assertTrue(shown.contains("小艺:  \n送给 \n唱歌的阿杰\n[前程似锦]"));
        // the list: only the gift sent to this user
        assertTrue(shown.contains("画画的小林\n送给你一个 梦想成真\n2026-12-15 20:10\n答谢"));
        // These two gifts do appear on the wall, but they went to other recipients, so they must
        // not show up as list rows.
        assertFalse(shown.contains("送给你一个 前程似锦"));
        assertFalse(shown.contains("送给你一个 金榜题名"));

        // the banners loop: the btype-2 gift in the special banner, the others in the general one
        shadowOf(wall.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("送给小艺一个 梦想成真", ((TextView) wall.findViewById(R.id.tv_special_giftName)).getText().toString());
        // The general banner may stop on either of the two non-btype-2 gifts, so a regex accepts
        // both.
        assertTrue(((TextView) wall.findViewById(R.id.tv_general_giftName)).getText().toString().matches("送给(画画的小林一个 金榜题名|唱歌的阿杰一个 前程似锦)"));

        RecyclerView list = wall.findViewById(R.id.rv_list);
        // Row 1 holds the gift sent to this user; tapping the row opens its card by giftId, and
        // its tv_send button opens the send screen prefilled with the sender's phone.
        tap(listRow(list, 1));
        Intent card = started();
        assertEquals(GiftInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra("giftId"));
        tap(listRow(list, 1).findViewById(R.id.tv_send));
        Intent thanks = started();
        assertEquals(SendGiftActivity.class.getName(), thanks.getComponent().getClassName());
        assertEquals("13800000002", thanks.getStringExtra("phone"));
        // The play button opens the rules page in the app's WebView screen, passing the page
        // address as the url extra.
        tap(wall.findViewById(R.id.btn_play));
        Intent rules = started();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("https://cdn.giftwall.example/html/WF/wf.html", rules.getStringExtra("url"));
    }

    /** Job 44: pick a gift, type phone and message, pay by WeChat; once paid it is on the wall. */
    @Test
    public void sendGiftByWeChatReachesTheWallOncePaid() {
        signIn(PHONE);
        // A controller is kept, rather than just the activity, so the wall can be stopped while
        // the send screen is on top and restarted after payment.
        ActivityController<DreamActivity> wall = Robolectric.buildActivity(DreamActivity.class).setup();
        settle();
        tap(wall.get().findViewById(R.id.btn_send_gift));
        Intent intent = started();
        // From the wall no recipient is given, so the phone field starts empty and editable.
        assertNull(intent.getStringExtra("phone"));
        wall.pause().stop();
        SendGiftActivity send = launch(SendGiftActivity.class, intent);
        View root = send.getWindow().getDecorView();
        // The grid lists three gifts with their prices, and the first one is preselected, so the
        // total starts at ¥ 1.0.
        assertTrue(texts(root).contains("金榜题名\n¥1.0\n前程似锦\n¥5.2\n梦想成真\n¥13.14\n¥ 1.0"));

        GridView grid = send.findViewById(R.id.gridView);
        // Clicking grid position 2 picks the third gift: the total becomes ¥ 13.14, and the order
        // below carries item_id 3.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertTrue(texts(root).contains("¥ 13.14"));
        View sendButton = send.findViewById(R.id.btn_send_gift);
        type((EditText) send.findViewById(R.id.et_phone), "13800000002");
        // Eleven digits are shown in groups of 3, 4 and 4.
        assertEquals("138 0000 0002", ((EditText) send.findViewById(R.id.et_phone)).getText().toString());
        type((EditText) send.findViewById(R.id.et_talk), "校考顺利");
        // With phone and message filled, sending stays off until a payment method is chosen.
        assertFalse(sendButton.isEnabled());
        tap(send.findViewById(R.id.rl_wx_pay));
        assertTrue(sendButton.isEnabled());
        tap(sendButton);

        // Sending records exactly one order for the signed-in sender; it stays unpaid until the
        // payment is confirmed.
        List<Map<String, String>> orders = server.orders(PHONE);
        assertEquals(1, orders.size());
        assertEquals("bless", orders.get(0).get("kind"));
        assertEquals("3", orders.get(0).get("item_id"));
        assertEquals("wechat", orders.get(0).get("pay"));
        assertEquals("13800000002", orders.get(0).get("phone"));
        assertEquals("校考顺利", orders.get(0).get("content"));
        assertEquals("unpaid", orders.get(0).get("status"));

        // WeChat reports the payment done; the payment notice reached the server first
        assertTrue(server.payOrder(orders.get(0).get("order_no")));
        // An errCode of 0 is the WeChat SDK's success code; on it the send screen finishes.
        payResult(0);
        assertTrue(send.isFinishing());
        // Coming back to the wall shows a popup, which closes by itself within three seconds of
        // looper time.
        wall.restart().resume();
        settle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        shadowOf(wall.get().getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(popup.isShowing());
        wall.pause().stop().destroy();

        // the recipient finds it among their gifts, a page at a time, also after coming back, and
        // can thank the sender
        signIn("13800000002");
        // With one gift per page, each received gift takes a page load of its own, so paging is
        // exercised.
        server.setPageSize(1);
        ActivityController<DreamActivity> their = Robolectric.buildActivity(DreamActivity.class).setup();
        settle();
        DreamActivity theirs = their.get();
        RecyclerView received = theirs.findViewById(R.id.rv_list);
        assertTrue(texts(received).contains("小艺\n送给你一个 梦想成真"));
        // The recipient has two gifts in rows 1 and 2; reaching row 3 brings the footer into view,
        // which after the load shows the end-of-list text.
        listRow(received, 3);
        SchoolTabJobsTest.wait(600);
        assertEquals("没有更多了\n", texts(listRow(received, 3)));
        // A pause and resume reloads the list, and both gifts must still be there.
        their.pause().resume();
        settle();
        SchoolTabJobsTest.wait(600);
        assertTrue(texts(received).contains("唱歌的阿杰\n送给你一个 金榜题名"));
        tap(listRow(received, 1).findViewById(R.id.tv_send));
        SendGiftActivity reply = launch(SendGiftActivity.class, started());
        // In reply mode the title changes, and the phone is the original sender's and locked.
        assertEquals("回赠祝福", ((TextView) reply.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("138 0000 0001", ((EditText) reply.findViewById(R.id.et_phone)).getText().toString());
        assertFalse(reply.findViewById(R.id.et_phone).isEnabled());
    }

    /** Job 44's checks: an incomplete phone keeps sending off; Alipay's answer here is no payment. */
    @Test
    public void sendGiftNeedsAFullPhoneAndAnAlipayPaymentIsNotFaked() throws Exception {
        signIn(PHONE);
        SendGiftActivity send = launch(SendGiftActivity.class);
        View sendButton = send.findViewById(R.id.btn_send_gift);
        EditText phone = send.findViewById(R.id.et_phone);
        // Ten digits are one short, so even with a message and Alipay chosen, sending stays off
        // and the check mark stays hidden.
        type(phone, "1380000000");
        type((EditText) send.findViewById(R.id.et_talk), "加油");
        tap(send.findViewById(R.id.rl_ali_pay));
        assertFalse(sendButton.isEnabled());
        assertEquals(View.GONE, send.findViewById(R.id.img_checkPhone).getVisibility());
        // One more digit completes 13800000003, and sending turns on.
        type(phone, "3");
        assertTrue(sendButton.isEnabled());

        // Clearing the toasts lets waitFor react only to the toast this send produces.
        ShadowToast.reset();
        tap(sendButton);
        Map<String, String> order = server.orders(PHONE).get(0);
        assertEquals("alipay", order.get("pay"));
        // No gift was picked, so the preselected first gift, item 1, is ordered.
        assertEquals("1", order.get("item_id"));
        assertEquals("13800000003", order.get("phone"));
        // The Alipay answer arrives through the payment SDK, so the test polls until a toast
        // appears.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A failed payment keeps the screen open and leaves the order unpaid.
        assertFalse(send.isFinishing());
        assertEquals("unpaid", server.orders(PHONE).get(0).get("status"));
    }

    /** Job 45: the card shows sender, message, background and avatar; its image goes to a share app. */
    @Test
    public void giftCardShowsAndSharesItsImage() throws Exception {
        signIn(PHONE);
        final GiftInfoActivity card = launch(GiftInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class).putExtra("giftId", "1"));
        final View main = card.findViewById(R.id.main);
        // The card becomes visible before its avatar has loaded, so the test waits for both.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.getVisibility() == View.VISIBLE
                        && ((ImageView) card.findViewById(R.id.img_tx)).getDrawable() != null;
            }
        });
        assertNotNull(main.getBackground());
        // Name and message come from two views; their texts are joined into one string for a
        // single check.
        assertEquals("画画的小林\n一起加油，考上理想的学校\n", texts(card.findViewById(R.id.tv_name)) + texts(card.findViewById(R.id.tv_gift_talk)));

        // storage refused: no share
        tap(card.findViewById(R.id.ll_share));
        // The same two permissions serve both the refusal and the later grant.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The activity asks with request code 1, so the refusal below must answer with that code.
        assertEquals(1, shadowOf(card).getLastRequestedPermission().requestCode);
        card.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // storage granted: the share image is saved and offered to the share apps
        Platform.setClientsInstalledForTest(true);
        // With storage granted, tapping share no longer waits for a permission answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        tap(card.findViewById(R.id.ll_share));
        // The sheet appears only after the share image has been written.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sheet(card) != null;
            }
        });
        // The image is saved at img/share.jpg under external storage, and the share must carry
        // this same path.
        File image = new File(Environment.getExternalStorageDirectory(), "img/share.jpg");
        assertTrue(image.length() > 0);
        tap(sheet(card).getDialog().getWindow().getDecorView().findViewById(R.id.share_wxFriend));
        // completeLastShareForTest finishes the pending share and returns the parameters it was
        // given.
        Platform.ShareParams shared = Platform.completeLastShareForTest();
        assertEquals(Platform.SHARE_IMAGE, shared.getShareType());
        assertEquals(image.getAbsolutePath(), shared.getImagePath());

        // Replying opens the send screen for the sender's phone and closes the card.
        tap(card.findViewById(R.id.btn_huiZeng));
        Intent reply = started();
        assertEquals(SendGiftActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("13800000002", reply.getStringExtra("phone"));
        assertTrue(card.isFinishing());
    }

    /** Job 45 after a rotation: the sheet, made again by the system, still shares the saved image. */
    @Test
    public void giftCardSheetSharesTheImageAfterARotation() throws Exception {
        signIn(PHONE);
        Platform.setClientsInstalledForTest(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        final ActivityController<GiftInfoActivity> card = Robolectric.buildActivity(GiftInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftInfoActivity.class).putExtra("giftId", "1")).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return card.get().findViewById(R.id.main).getVisibility() == View.VISIBLE;
            }
        });
        tap(card.get().findViewById(R.id.ll_share));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sheet(card.get()) != null;
            }
        });
        // recreate destroys the activity and builds a new one; the fragment manager restores the
        // sheet as a new instance, and sheet finds it again, so the new sheet must still know the
        // saved image path.
        card.recreate();
        settle();
        tap(sheet(card.get()).getDialog().getWindow().getDecorView().findViewById(R.id.share_wxFriend));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "img/share.jpg").getAbsolutePath(),
                Platform.completeLastShareForTest().getImagePath());
    }

    /**
     * Returns the first ImgShareFrag among the fragments, or null while none is added; waitFor
     * polls on that null.
     */
    private static ImgShareFrag sheet(GiftInfoActivity card) {
        for (Fragment f : card.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImgShareFrag) {
                return (ImgShareFrag) f;
            }
        }
        return null;
    }

    /** WeChat hands the payment result to the app's entry activity, as its SDK does. */
    private static void payResult(int errCode) {
        // The entry activity is launched and its onResp is called directly; settle then runs the
        // work that follows on the main looper.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        settle();
    }

    /** Settles until the condition holds (work on other threads: image loads, the payment SDK). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. The condition is checked before each
        // wait, so one that already holds returns without settling. Otherwise each round sleeps 20
        // ms and settles, which gives about 500 rounds before "timed out" fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            settle();
        }
    }
}
