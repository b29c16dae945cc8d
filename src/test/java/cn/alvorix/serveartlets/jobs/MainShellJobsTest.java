/*
 * Robolectric checks of the main screen and the app update flow. Launching MainActivity starts
 * MusicPlayerService, shows the exam tab, and sets or clears the "vip_state" preference from what
 * the server reports. The bottom buttons swap the visible fragment or open the shop, and the
 * screen survives recreation from a saved bundle. A mini player bar appears only when a last track
 * was saved, and MainGuideView falls back to grey when it has no image. An update dialog appears
 * only for a newer server version; its positive button downloads the archive with progress text
 * and then asks for the installer. Each test sets up the shared `server` and sign-in first, so the
 * activity's startup requests see that state.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.database.PlayingRecordDao;
import cn.alvorix.serveartlets.model.Mp3ActivityEntry;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.ShopActivity;
import cn.alvorix.serveartlets.ui.fragment.ExamFragment;
import cn.alvorix.serveartlets.ui.fragment.MineFragment;
import cn.alvorix.serveartlets.ui.fragment.SchoolFragment;
import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.ui.views.MainGuideView;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12 and 13: the main shell (tabs, player service, mini player, VIP flag) and the app update.
 */
public class MainShellJobsTest extends AppTest {

    /** The last update dialog shown (other dialogs, such as a loading one, are passed over), or null. */
    private static AlertDialog updateDialog() {
        // Walks every dialog shown so far and keeps overwriting `found`, so the last AlertDialog
        // with the update heading wins over earlier ones. Loading or other dialogs lack the
        // heading and are skipped, and the result stays null when nothing matched, which the
        // no-update check relies on.
        AlertDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && texts(d.getWindow().getDecorView()).contains("发现新版本")) {
                found = (AlertDialog) d;
            }
        }
        return found;
    }

    /**
     * Tabs are found by the fragment tags "exam", "school" and "mine". The result is null for a
     * tab never added, so the `instanceof` checks below also fail on a missing tab.
     */
    private static Fragment tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void mainShellStartsThePlayerAndSwitchesTabs() {
        signIn(PHONE);
        // Setting the flag true before launch lets the later assertion show that startup actively
        // clears it for a non-member, rather than it never having been set.
        PrefUtils.putBoolean("vip_state", true);
        MainActivity main = launch(MainActivity.class);
        // The first service started by the launch must be the player service, named by its class.
        assertEquals(MusicPlayerService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // No track was saved, so the mini player stays hidden and PLAYER_OPEN stays false; the
        // mini player test gives the opposite case.
        assertEquals(View.GONE, main.findViewById(R.id.playerView).getVisibility());
        assertFalse(PrefUtils.getBoolean("PLAYER_OPEN"));
        // not a member: getUserinfo clears the flag
        assertFalse(PrefUtils.getBoolean("vip_state"));
        assertTrue(tab(main, "exam") instanceof ExamFragment && tab(main, "exam").isVisible());
        // The selected tab's button is disabled and becomes enabled again once another tab is
        // chosen, as the school tap below shows.
        assertFalse(main.findViewById(R.id.btn_exam).isEnabled());

        tap(main.findViewById(R.id.btn_school));
        assertTrue(tab(main, "school") instanceof SchoolFragment && tab(main, "school").isVisible());
        assertFalse(tab(main, "exam").isVisible());
        assertTrue(main.findViewById(R.id.btn_exam).isEnabled());
        assertFalse(main.findViewById(R.id.btn_school).isEnabled());

        tap(main.findViewById(R.id.btn_mine));
        assertTrue(tab(main, "mine") instanceof MineFragment && tab(main, "mine").isVisible());
        assertFalse(tab(main, "school").isVisible());
        // The Mine tab's view must contain the nickname the server holds for PHONE, so it reflects
        // server data, not a fixed label.
        assertTrue(texts(tab(main, "mine").getView()).contains(server.nickname(PHONE)));

        tap(main.findViewById(R.id.btn_exam));
        assertTrue(tab(main, "exam").isVisible() && !tab(main, "mine").isVisible());

        // The shop button does not switch tabs; it starts ShopActivity and passes the store
        // address in the "url" extra.
        tap(main.findViewById(R.id.btn_shop));
        Intent shop = started();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.example/store", shop.getStringExtra("url"));
    }

    @Test
    public void mainRecreatedAfterItsProcessWasKilledShowsItsTabsAndFollowsThePlayer() {
        signIn(PHONE);
        // `setup()` runs the full create-start-resume cycle, so the activity can then be paused,
        // stopped and have its state saved like a real one.
        ActivityController<MainActivity> killed = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        tap(killed.get().findViewById(R.id.btn_mine));
        Bundle saved = new Bundle();
        // This is the order the system uses before killing a process: only the `saved` bundle
        // outlives the destroyed instance.
        killed.pause().stop().saveInstanceState(saved).destroy();

        // The new instance is built from the bundle alone. Although the Mine tab was showing when
        // it was saved, the exam tab is expected to be visible afterwards.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        settle();
        assertTrue(tab(main, "exam").isVisible());
        // The recreated activity must take the "update_state" broadcast and still switch tabs
        // after it has been handled.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("update_state"));
        settle();
        tap(main.findViewById(R.id.btn_mine));
        assertTrue(tab(main, "mine").isVisible() && !tab(main, "exam").isVisible());
    }

    @Test
    public void guideDeclaredWithoutAnImageShowsGreyForIt() {
        Context context = RuntimeEnvironment.getApplication();
        // Built with an empty attribute set, the guide image keeps the grey 0xFFD8D8D8 background
        // whether or not it is selected.
        MainGuideView plain = new MainGuideView(context, Robolectric.buildAttributeSet().build());
        View image = plain.findViewById(R.id.img_guide);
        assertEquals(0xFFD8D8D8, ((ColorDrawable) image.getBackground()).getColor());
        plain.setBtnSelect(true);
        assertEquals(0xFFD8D8D8, ((ColorDrawable) image.getBackground()).getColor());

        // With only the selected image declared, the unselected state is still grey and selecting
        // switches to holo_blue_dark, read from resources for comparison.
        MainGuideView onlySelected = new MainGuideView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.guide_img_select, "@android:color/holo_blue_dark").build());
        image = onlySelected.findViewById(R.id.img_guide);
        assertEquals(0xFFD8D8D8, ((ColorDrawable) image.getBackground()).getColor());
        onlySelected.setBtnSelect(true);
        assertEquals(context.getResources().getColor(android.R.color.holo_blue_dark),
                ((ColorDrawable) image.getBackground()).getColor());
    }

    @Test
    public void miniPlayerShowsTheLastTrackAndMembersGetTheVipFlag() {
        signIn(PHONE);
        // Grants the first membership tier only, on the server side, so the launch must read it
        // back into "vip_state".
        server.grantMembership(PHONE, true, false);
        Mp3ActivityEntry.ContentListBean track = new Mp3ActivityEntry.ContentListBean();
        track.setTitle("上次听的课");
        track.setAudio_url(server.baseUrl() + "audio/last.wav");
        track.setAudio_time(90);
        // Saving one track through PlayingRecordDao before launch is what makes the bar visible,
        // sets PLAYER_OPEN and shows that track's title.
        new PlayingRecordDao(RuntimeEnvironment.getApplication()).saveAll(Collections.singletonList(track));

        MainActivity main = launch(MainActivity.class);
        View bar = main.findViewById(R.id.playerView);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(PrefUtils.getBoolean("PLAYER_OPEN"));
        assertTrue(texts(bar).contains("上次听的课"));
        assertTrue(PrefUtils.getBoolean("vip_state"));
    }

    @Test
    public void updateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        // Version "1.2.0" with the forced flag false; it must compare newer than the installed app
        // for the dialog to appear.
        server.setLatestVersion("1.2.0", false);
        signIn(PHONE);
        MainActivity main = launch(MainActivity.class);
        AlertDialog dialog = updateDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 V1.2.0"));
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Every text the button takes is recorded because after the download it returns to "立即更新".
        // Only this listener can prove progress text such as "正在下载：0%" was ever shown.
        final List<String> shown = new ArrayList<>();
        update.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        update.performClick();

        // the stand-in downloads with its own client: run the main looper until the installer is asked for
        Intent install = null;
        // The download runs off the main thread, so for up to 10 seconds this idles the main
        // looper, so posted callbacks run, and checks for a started intent every 20 ms. If nothing
        // comes, `install` stays null and the next assertion fails with a NullPointerException.
        long end = System.currentTimeMillis() + 10000;
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            install = started();
            Thread.sleep(20);
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The archive is shared as a FileProvider content URI with read permission granted, which
        // the installer needs to open a file that belongs to this app.
        assertEquals("com.alvorix.fileprovider", apk.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertTrue(shown.get(0).matches("正在下载：\\d+%"));
        assertEquals("立即更新", update.getText().toString());
        assertTrue(update.isEnabled());
        assertTrue(dialog.isShowing());
        // The URI's last segment names the file in the cache directory. Reading version.txt out of
        // it as a zip proves the served release was written in full, not just that some file
        // exists.
        File file = new File(main.getCacheDir(), apk.getLastPathSegment());
        try (ZipFile zip = new ZipFile(file)) {
            assertTrue(new BufferedReader(new InputStreamReader(zip.getInputStream(zip.getEntry("version.txt")), "UTF-8"))
                    .readLine().contains("1.2.0"));
        }
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndForcedOnesStay() {
        // No latest version has been set on the server, so the launch must not show an update
        // dialog.
        signIn(PHONE);
        launch(MainActivity.class);
        assertNull(updateDialog());

        // "1.1.1" is newer than the app but not forced, so it can be declined with the negative
        // button.
        server.setLatestVersion("1.1.1", false);
        launch(MainActivity.class);
        AlertDialog optional = updateDialog();
        tap(optional.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(optional.isShowing());

        // A forced version yields a new dialog with its negative button gone and cancelling turned
        // off, so it cannot be dismissed.
        server.setLatestVersion("2.0", true);
        launch(MainActivity.class);
        AlertDialog forced = updateDialog();
        assertTrue(forced != optional && forced.isShowing());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());
    }
}
