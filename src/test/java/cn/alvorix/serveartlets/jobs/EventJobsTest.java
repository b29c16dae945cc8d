/*
 * Robolectric tests of the event screens: the list opened from the exam tab, an event's detail,
 * the enrolment form with its new-phone screen and success screen, and my events. Each test starts
 * signed in, launches screens from intents built by event and enrollForm or from the intents the
 * previous screen started, and checks shown texts, toasts, whether screens finish, and the
 * enrolments the stub server recorded. Results of screens started for a result are passed back by
 * hand with receiveResult, and MainActivity is driven through an ActivityController so it can be
 * paused and resumed around other screens.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.EventActivity;
import cn.alvorix.serveartlets.ui.activity.EventDetailActivity;
import cn.alvorix.serveartlets.ui.activity.EventEnrollActivity;
import cn.alvorix.serveartlets.ui.activity.EventEnrollSuccessActivity;
import cn.alvorix.serveartlets.ui.activity.EventNewPhoneActivity;
import cn.alvorix.serveartlets.ui.activity.JiGouActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.MyEventActivity;
import cn.alvorix.serveartlets.ui.activity.WebViewActivity;
import cn.alvorix.serveartlets.ui.views.ShareFrag;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 35-38: the event list from the exam tab, an event's detail, enrolling in it (another
 * contact phone, the terms, the success screen) and my events with the way back to the Mine tab.
 */
public class EventJobsTest extends AppTest {

    @Before
    public void signedIn() {
        // Enrolment and my events are per user, and the server's enrolments are checked for PHONE.
        signIn(PHONE);
    }

    @Test
    public void eventListFromTheExamTabOpensEachEventsDetail() {
        MainActivity main = launch(MainActivity.class);
        // img_left on the main screen's exam tab opens the event list.
        tap(main.findViewById(R.id.img_left));
        EventActivity list = launch(EventActivity.class, next(EventActivity.class));
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.rv_list);
        assertEquals(3, rows.getAdapter().getItemCount());  // two events and the footer
        assertTrue(texts(rows).contains("没有更多了"));

        // Child 1 is the second event: its intent carries eventId 2 and the picture URL built on
        // the stub server's base URL.
        tap(rows.getChildAt(1));
        Intent second = next(EventDetailActivity.class);
        assertEquals(2, second.getIntExtra("eventId", 0));
        assertEquals(server.baseUrl() + "img/activity-2.png", second.getStringExtra("img"));
        tap(rows.getChildAt(0));
        assertEquals(1, next(EventDetailActivity.class).getIntExtra("eventId", 0));
        // The rows are ImageViews themselves; shows waits until the first row's picture has
        // loaded.
        assertTrue(shows((ImageView) rows.getChildAt(0)));

        tap(list.findViewById(R.id.close));
        // The close button finishes the list.
        assertTrue(list.isFinishing());
    }

    @Test
    public void detailShowsTheEventItsSpeakerAndOrganiserAndOpensTheShareSheet() {
        EventDetailActivity detail = launch(EventDetailActivity.class, event(1));
        String shown = texts(detail.getWindow().getDecorView());
        // Appending \n means each value must end one shown text, not merely occur inside a longer
        // one; the value is also the failure message, so a failure names the field that is
        // missing.
        for (String text : new String[]{"艺考公开课", "艺考研究会", "2027-01-09 14:00", "郑州市文化路1号", "12",
                "王老师", "美术高考阅卷经验丰富", "名师讲解艺考备考方法"}) {
            assertTrue(text, shown.contains(text + "\n"));
        }
        // Event 1 still has free places, so enrolling is enabled.
        assertTrue(detail.findViewById(R.id.btn_enroll).isEnabled());
        assertTrue(shows((ImageView) detail.findViewById(R.id.img_top)));
        assertTrue(shows((ImageView) detail.findViewById(R.id.img_tx)));

        tap(detail.findViewById(R.id.tv_btn_jigou));
        // The organiser button passes the organiser's description to JiGouActivity in the
        // "content" extra.
        assertEquals("专注艺考辅导十年", next(JiGouActivity.class).getStringExtra("content"));
        tap(detail.findViewById(R.id.share));
        // The share sheet is taken to be the last fragment added to the manager.
        ShareFrag sheet = (ShareFrag) detail.getSupportFragmentManager().getFragments().get(
                detail.getSupportFragmentManager().getFragments().size() - 1);
        assertTrue(sheet.getDialog().isShowing());

        // a full event: its count, and no enrolling
        EventDetailActivity full = launch(EventDetailActivity.class, event(2));
        // The full event shows its count of 20.
        assertNotNull(withText(full.getWindow().getDecorView(), "20"));
        assertFalse(full.findViewById(R.id.btn_enroll).isEnabled());
        // an event the server does not know: its message, nothing filled in
        EventDetailActivity unknown = launch(EventDetailActivity.class, event(0));
        assertEquals("活动不存在", ShadowToast.getTextOfLatestToast());
        // The title is left empty when the server does not know the event.
        assertEquals("", ((TextView) unknown.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void enrolWithAnotherContactPhoneThenFindItInMyEvents() {
        // Kept as a controller so that the detail screen can be checked for finishing after the
        // enrolment.
        ActivityController<EventDetailActivity> detail = Robolectric.buildActivity(EventDetailActivity.class, event(1)).setup();
        settle();
        tap(detail.get().findViewById(R.id.btn_enroll));
        EventEnrollActivity enroll = launch(EventEnrollActivity.class, next(EventEnrollActivity.class));
        String shown = texts(enroll.getWindow().getDecorView());
        // The form is prefilled with the signed-in user's name, ID number and phone from the stub
        // server.
        assertTrue(shown, shown.contains("张艺\n410105200801011234\n13800000001\n"));

        tap(enroll.findViewById(R.id.tv_serve));
        // The terms and privacy links each open WebViewActivity with a title and a url extra.
        Intent terms = next(WebViewActivity.class);
        assertEquals("服务条款", terms.getStringExtra("title"));
        assertEquals("https://cdn.eventapp.example/html/Service.html", terms.getStringExtra("url"));
        tap(enroll.findViewById(R.id.tv_private));
        assertEquals("隐私条款", next(WebViewActivity.class).getStringExtra("title"));

        tap(enroll.findViewById(R.id.rl_btn_new_phone));
        // The new-phone screen is started for a result; its intent is used to launch that screen,
        // and its result is handed back below.
        ShadowActivity.IntentForResult ask = shadowOf(enroll).getNextStartedActivityForResult();
        assertEquals(EventNewPhoneActivity.class.getName(), ask.intent.getComponent().getClassName());
        EventNewPhoneActivity newPhone = launch(EventNewPhoneActivity.class, ask.intent);
        EditText field = (EditText) newPhone.findViewById(R.id.et_phone);
        // A 7-digit number is refused with the format toast and the screen stays open; an 11-digit
        // one is accepted and the screen finishes.
        field.setText("1390000");
        tap(newPhone.findViewById(R.id.tv_btn_sure));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(newPhone.isFinishing());
        field.setText("13900001111");
        tap(newPhone.findViewById(R.id.tv_btn_sure));
        assertTrue(newPhone.isFinishing());
        // Delivers the new-phone screen's result code and intent to the form, which then shows the
        // new number.
        shadowOf(enroll).receiveResult(ask.intent, shadowOf(newPhone).getResultCode(), shadowOf(newPhone).getResultIntent());
        assertEquals("13900001111", ((TextView) enroll.findViewById(R.id.tv_new_phone)).getText().toString());

        tap(enroll.findViewById(R.id.btn_enroll));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // The server records event 1 under the new contact phone rather than the user's own.
        assertEquals(Collections.singletonMap(1, "13900001111"), server.enrolments(PHONE));
        EventEnrollSuccessActivity success = launch(EventEnrollSuccessActivity.class, next(EventEnrollSuccessActivity.class));
        // A successful enrolment finishes both the form and the detail screen behind it.
        assertTrue(enroll.isFinishing());
        assertTrue(detail.get().isFinishing());

        tap(success.findViewById(R.id.ll_btn_myEvent));
        assertTrue(success.isFinishing());
        MyEventActivity mine = launch(MyEventActivity.class, next(MyEventActivity.class));
        RecyclerView rows = (RecyclerView) mine.findViewById(R.id.rv_list);
        // One enrolled event is listed.
        assertEquals(1, rows.getAdapter().getItemCount());
        tap(rows.getChildAt(0));
        EventDetailActivity again = launch(EventDetailActivity.class, next(EventDetailActivity.class));
        // Reopened, the detail shows 13, one more than the 12 before enrolling, and the button is
        // disabled.
        assertNotNull(withText(again.getWindow().getDecorView(), "13"));
        assertFalse(again.findViewById(R.id.btn_enroll).isEnabled());
    }

    @Test
    public void myEventsFromTheMineTabAndBackToIt() {
        // A controller allows pausing, stopping and restarting MainActivity around the other
        // screens, as when they cover it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(main.get().findViewById(R.id.btn_mine));
        View mineTab = main.get().getSupportFragmentManager().findFragmentByTag("mine").getView();
        RecyclerView menu = (RecyclerView) mineTab.findViewById(R.id.rv_list);
        // withText returns the matching text view; the loop climbs to the menu's direct child so
        // the whole row is tapped.
        View row = withText(menu, "我的活动");
        while (row.getParent() != menu) {
            row = (View) row.getParent();
        }
        tap(row);
        main.pause().stop();
        MyEventActivity mine = launch(MyEventActivity.class, next(MyEventActivity.class));
        // The user has no events, so the placeholder text shows.
        assertNotNull(withText(mine.getWindow().getDecorView(), "暂无活动"));
        tap(mine.findViewById(R.id.close));
        assertTrue(mine.isFinishing());
        // After my events is closed, the resumed main screen is on the Mine tab, whose menu
        // contains the my-events entry.
        main.restart().resume();
        settle();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("我的活动"));

        // on the exam tab a return from another screen keeps the exam tab
        tap(main.get().findViewById(R.id.btn_exam));
        main.pause().stop();
        main.restart().resume();
        settle();
        assertFalse(texts(main.get().getWindow().getDecorView()).contains("我的活动"));

        // my events opened from elsewhere (the enrolment's success screen) leads back to Mine too
        main.pause().stop();
        MyEventActivity other = launch(MyEventActivity.class);
        // Launched with no extras; back finishes it, and the resumed main screen is on the Mine
        // tab again.
        other.onBackPressed();
        assertTrue(other.isFinishing());
        main.restart().resume();
        settle();
        assertTrue(texts(main.get().getWindow().getDecorView()).contains("我的活动"));
    }

    @Test
    public void aFullEventATwiceEnrolmentAndAnEmptyContactPhoneAreRefused() {
        // a form left open on a full event: the server's refusal, no success screen
        EventEnrollActivity full = launch(EventEnrollActivity.class, enrollForm(2));
        tap(full.findViewById(R.id.btn_enroll));
        assertEquals("名额已满", ShadowToast.getTextOfLatestToast());
        // No screen is started, and the server keeps no enrolment for the full event.
        assertNull(started());
        assertTrue(server.enrolments(PHONE).isEmpty());

        // no other contact phone: the user's own is kept; a second try is refused
        EventEnrollActivity first = launch(EventEnrollActivity.class, enrollForm(1));
        tap(first.findViewById(R.id.btn_enroll));
        // With no other phone chosen, the enrolment is stored under the user's own PHONE.
        assertEquals(EventEnrollSuccessActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(Collections.singletonMap(1, PHONE), server.enrolments(PHONE));
        EventEnrollActivity twice = launch(EventEnrollActivity.class, enrollForm(1));
        tap(twice.findViewById(R.id.btn_enroll));
        // The second enrolment in the same event is refused and leaves the single stored
        // enrolment.
        assertEquals("您已报名该活动", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertEquals(1, server.enrolments(PHONE).size());

        // an empty contact phone is refused; leaving the screen changes nothing
        EventEnrollActivity form = launch(EventEnrollActivity.class, enrollForm(1));
        tap(form.findViewById(R.id.rl_btn_new_phone));
        ShadowActivity.IntentForResult ask = shadowOf(form).getNextStartedActivityForResult();
        EventNewPhoneActivity newPhone = launch(EventNewPhoneActivity.class, ask.intent);
        // An empty field counts as a badly formatted number.
        tap(newPhone.findViewById(R.id.tv_btn_sure));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(newPhone.isFinishing());
        tap(newPhone.findViewById(R.id.close));
        // Closing the new-phone screen without confirming sends back whatever result it holds, and
        // the form keeps the new phone hidden and its add icon visible.
        shadowOf(form).receiveResult(ask.intent, shadowOf(newPhone).getResultCode(), shadowOf(newPhone).getResultIntent());
        assertEquals(View.GONE, form.findViewById(R.id.tv_new_phone).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.img_new_phone).getVisibility());
    }

    /** The detail of an event, as a list row opens it. */
    private static Intent event(int id) {
        // Only eventId is set; the detail screen loads everything else from the server.
        return new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("eventId", id);
    }

    /** The enrolment form of an event, as the detail's button opens it. */
    private static Intent enrollForm(int id) {
        return new Intent(RuntimeEnvironment.getApplication(), EventEnrollActivity.class).putExtra("eventId", id);
    }

    /** Whether the view shows a loaded picture (waits 10 s at most for it). */
    private static boolean shows(ImageView view) {
        // Settles in a loop until the drawable is a BitmapDrawable or 10 s have passed, then
        // reports which; a drawable of any other type counts as no picture.
        long end = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) {
            settle();
        }
        return view.getDrawable() instanceof BitmapDrawable;
    }

}
