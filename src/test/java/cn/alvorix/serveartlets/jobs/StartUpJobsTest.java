/*
 * Tests how the splash screen (AdActivity) routes and how the first-run guide (WelcomeActivity)
 * works. With the "First_In_App" flag unset, the splash counts down to the guide. With it set,
 * skipping goes to login without a token and to the main screen with one, and leaving then
 * returning to the splash moves on at once. The guide's last page enters login and sets the flag.
 * awaitStarted drives the splash's real-time Timer by idling the main looper in a loop until a
 * screen starts.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.AdActivity;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.WelcomeActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the splash screen routes by the first-run flag and the token; the first-run guide.
 */
public class StartUpJobsTest extends AppTest {

    /** Runs the main looper until the app starts an activity (the splash Timer ticks in real time). */
    private static Intent awaitStarted() throws InterruptedException {
        // The deadline is ten seconds of wall time. Sleeping 20 ms per pass gives the Timer's
        // thread time to post to the main looper. A timeout returns null for the caller's
        // assertion to report.
        long end = System.currentTimeMillis() + 10000;
        Intent next = null;
        while (next == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            next = started();
            Thread.sleep(20);
        }
        return next;
    }

    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstRunSplashCountsDownToTheGuide() throws Exception {
        ActivityController<AdActivity> splash = Robolectric.buildActivity(AdActivity.class).setup();
        TextView second = (TextView) splash.get().findViewById(R.id.tv_second);
        // The countdown starts at "3" and reads "0" by the time the guide starts, and the splash
        // then finishes itself.
        assertEquals("3", second.getText().toString());
        Intent next = awaitStarted();
        assertEquals(WelcomeActivity.class.getName(), target(next));
        assertEquals("0", second.getText().toString());
        assertTrue(splash.get().isFinishing());
        splash.pause();
    }

    @Test
    public void skipGoesToLoginWithoutTokenAndToMainWithOne() {
        // Setting the flag marks the guide as seen, so the splash's skip button routes at once
        // without waiting for the countdown.
        PrefUtils.putBoolean("First_In_App", true);
        ActivityController<AdActivity> splash = Robolectric.buildActivity(AdActivity.class).setup();
        tap(splash.get().findViewById(R.id.jump));
        assertEquals(LoginActivity.class.getName(), target(started()));
        assertTrue(splash.get().isFinishing());
        splash.pause();

        // After signing in, a new splash sends the same skip to the main screen instead of login.
        signIn(PHONE);
        splash = Robolectric.buildActivity(AdActivity.class).setup();
        tap(splash.get().findViewById(R.id.jump));
        assertEquals(MainActivity.class.getName(), target(started()));
        splash.pause();
    }

    @Test
    public void splashLeftAndReturnedToMovesOnAtOnce() {
        PrefUtils.putBoolean("First_In_App", true);
        ActivityController<AdActivity> splash = Robolectric.buildActivity(AdActivity.class).setup();
        // Pausing and resuming counts as leaving and returning, and the splash moves on after only
        // 500 ms of main-looper time, short of the countdown.
        splash.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(LoginActivity.class.getName(), target(started()));
        splash.pause();
    }

    @Test
    public void guideShowsFourPagesAndEntersLoginFromTheLast() {
        WelcomeActivity guide = launch(WelcomeActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        ViewGroup dots = (ViewGroup) guide.findViewById(R.id.point_container);
        View enter = guide.findViewById(R.id.btn);
        // Four pages and four dots: only the current page's dot is enabled, and the enter button
        // stays hidden until the last page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        assertTrue(pager.getChildAt(0) instanceof ImageView);
        assertNotNull(pager.getChildAt(0).getBackground());
        assertEquals(View.GONE, enter.getVisibility());

        // setCurrentItem only queues the page change; idling the main looper lets the listener
        // move the enabled dot and update the button.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dots.getChildAt(3).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled());
        assertEquals(View.VISIBLE, enter.getVisibility());
        // Reaching the last page only shows the button and starts no screen by itself.
        assertNull(started());

        tap(enter);
        // Entering sets First_In_App to true, so later splashes skip the guide, as the skip test
        // shows with the flag set.
        assertTrue(PrefUtils.getBoolean("First_In_App"));
        assertEquals(LoginActivity.class.getName(), target(started()));
        assertTrue(guide.isFinishing());
    }
}
