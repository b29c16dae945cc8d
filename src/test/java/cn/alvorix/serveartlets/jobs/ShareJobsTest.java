/*
 * Checks the share sheet (ShareFrag) opened from the event, lesson and "mine" screens: which
 * buttons it shows and enables, what each share reports to the test server, and which ShareParams
 * reach Platform. Platform's test hooks decide whether share apps count as installed.
 * completeLastShareForTest makes the last share report done and returns its params, and the @After
 * hook turns the apps off again. Helpers find the sheet among an activity's fragments and read
 * views from its dialog window.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.views.ShareFrag;

import cn.sharesdk.framework.Platform;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 55-56: sharing content, events and the invite link through the share sheet. The share
 * apps count as installed only where a test says so.
 */
public class ShareJobsTest extends AppTest {

    @After
    public void noShareApps() {
        // Besides turning the apps off, this drops any share still waiting, so one test's pending
        // share can never be completed by the next.
        Platform.setClientsInstalledForTest(false);
    }

    /** Job 55: an event goes to WeChat, a lesson to QQ; each share is reported to the server. */
    @Test
    public void shareEventAndLessonReportsThem() {
        signIn(PHONE);
        // This is set before the sheet is opened, so the sheet finds the apps installed when it
        // sets up its buttons.
        Platform.setClientsInstalledForTest(true);
        EventDetailActivity event = launch(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventId", 1));
        tap(event.findViewById(R.id.share));
        ShareFrag sheet = sheet(event);
        assertEquals("微信\n朋友圈\nQQ\nQQ空间\n取消\n", texts(sheetView(sheet)));
        tap(sheetView(sheet).findViewById(R.id.share_weixin));
        // The share is reported as soon as the button is tapped, before it completes: stype "2"
        // with the event's activity_id.
        assertEquals(Collections.singletonList(map("stype", "2", "activity_id", "1")), server.shares(PHONE));
        // Completing calls the sheet's listener onComplete; after settle() the sheet has closed,
        // so its dialog is null.
        Platform.ShareParams shared = Platform.completeLastShareForTest();
        settle();
        assertEquals("艺考公开课", shared.getTitle());
        assertEquals(server.baseUrl() + "page/activity-1.html", shared.getUrl());
        assertNull(sheet.getDialog());

        ExamDetailActivity section = launch(ExamDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("scode", "1001"));
        // A lesson is shared from row 1's "more" button, then the right-hand image in the popup
        // that button opens.
        tap(listRow((RecyclerView) section.findViewById(R.id.rv_list), 1).findViewById(R.id.img_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.img_right));
        tap(sheetView(sheet(section)).findViewById(R.id.share_qq));
        // The server keeps every report in order, so the lesson's report is at index 1 after the
        // event's: stype "1" with its content_id.
        assertEquals(map("stype", "1", "content_id", "101"), server.shares(PHONE).get(1));
        shared = Platform.completeLastShareForTest();
        // QQ gets its link through titleUrl rather than url, and the share is sent as a web page.
        assertEquals(server.baseUrl() + "page/content-101.html", shared.getTitleUrl());
        assertEquals(Platform.SHARE_WEBPAGE, shared.getShareType());
    }

    /** Job 55 after a rotation: the sheet, made again by the system, still shares the event. */
    @Test
    public void sheetSharesAfterARotation() {
        signIn(PHONE);
        Platform.setClientsInstalledForTest(true);
        ActivityController<EventDetailActivity> event = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventId", 1)).setup();
        settle();
        tap(event.get().findViewById(R.id.share));
        // recreate() destroys the activity and builds it again; the fragment manager restores the
        // ShareFrag, so sheet() finds the restored instance and its WeChat button must still share
        // event 1.
        event.recreate();
        settle();
        tap(sheetView(sheet(event.get())).findViewById(R.id.share_weixin));
        assertEquals(Collections.singletonList(map("stype", "2", "activity_id", "1")), server.shares(PHONE));
        Platform.ShareParams shared = Platform.completeLastShareForTest();
        assertEquals("艺考公开课", shared.getTitle());
        assertEquals(server.baseUrl() + "page/activity-1.html", shared.getUrl());
    }

    /** Job 55 without share apps: WeChat is greyed out, QQ does nothing, nothing is reported. */
    @Test
    public void withoutShareAppsNothingIsShared() {
        signIn(PHONE);
        EventDetailActivity event = launch(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventId", 2));
        tap(event.findViewById(R.id.share));
        ShareFrag sheet = sheet(event);
        View view = sheetView(sheet);
        // With no apps, both WeChat buttons are disabled. QQ stays tappable, but Platform.share
        // then only calls the listener's onError and keeps nothing, so there is no share to
        // complete and no report.
        assertFalse(view.findViewById(R.id.share_weixin).isEnabled());
        assertFalse(view.findViewById(R.id.share_wxFriend).isEnabled());
        tap(view.findViewById(R.id.share_qq));
        assertNull(Platform.completeLastShareForTest());
        assertTrue(server.shares(PHONE).isEmpty());
        // The cancel button closes the sheet without sharing.
        tap(view.findViewById(R.id.cancle_share));
        assertNull(sheet.getDialog());
    }

    /** Job 56: 呼朋唤友 shares the user's invite link and reports an invite share. */
    @Test
    public void inviteFriendsSharesTheInviteLink() {
        signIn(PHONE);
        Platform.setClientsInstalledForTest(true);
        MainActivity main = launch(MainActivity.class);
        tap(main.findViewById(R.id.btn_mine));
        // Row 8 of the "mine" list opens the invite sheet. Its report carries only stype "0", with
        // no content or event id.
        tap(listRow((RecyclerView) main.findViewById(R.id.rv_list), 8));
        tap(sheetView(sheet(main)).findViewById(R.id.share_wxFriend));
        assertEquals(Collections.singletonList(map("stype", "0")), server.shares(PHONE));
        Platform.ShareParams shared = Platform.completeLastShareForTest();
        assertEquals("邀请你一起加入示例应用", shared.getTitle());
        assertEquals(server.baseUrl() + "page/invite-1.html", shared.getUrl());
    }

    /**
     * Returns the first ShareFrag attached, or null. sheetView on that null then throws, so a
     * sheet that never opened fails the test at that point.
     */
    private static ShareFrag sheet(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareFrag) {
                return (ShareFrag) f;
            }
        }
        return null;
    }

    private static View sheetView(ShareFrag sheet) {
        // The decor view spans the whole dialog window, so findViewById reaches every button of
        // the sheet. This throws once the sheet is dismissed and getDialog() is null.
        return sheet.getDialog().getWindow().getDecorView();
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> m = new LinkedHashMap<>();
        // Arguments are read in key-value pairs: map("stype", "2", "activity_id", "1") gives
        // {stype=2, activity_id=1}. An odd count throws ArrayIndexOutOfBoundsException on the last
        // key; the LinkedHashMap keeps insertion order, though map equality ignores order.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

}
