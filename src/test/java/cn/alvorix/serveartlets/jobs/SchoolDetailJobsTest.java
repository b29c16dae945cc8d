/*
 * Robolectric tests open a school's detail the way the school list does and follow its links. They
 * cover its rows, following and unfollowing, the majors and their exam subjects, the enrolment
 * data gated by membership, and the brochure PDF. `openSchool` signs in and launches the detail
 * with the school id and image URL extras. `tapRow` finds a row by its text and returns the intent
 * the tap started. Server state is changed through the server's own calls, and once, for a
 * school's majors, by writing into its private `seed` JSON through reflection before the screen
 * that reads it is launched.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.FocusSchoolActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.PdfActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDataCheckActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailProfessActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailProjectActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailReadActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Collections;

import stubserver.ArtServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 23, 24, 25, 27 and 28: a school's detail, following it, its majors and exam subjects,
 * the SVIP-only enrolment data and the admissions brochure.
 */
public class SchoolDetailJobsTest extends AppTest {

    /** Opens the detail the way the school list does (SchoolTabJobsTest checks these extras). */
    private SchoolDetailActivity openSchool(String id) {
        signIn(PHONE);
        // The image URL follows the server's `img/school-<id>.png` pattern, so id `1` gives
        // `img/school-1.png`.
        return launch(SchoolDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class)
                .putExtra("schoolId", id).putExtra("imgUrl", server.baseUrl() + "img/school-" + id + ".png"));
    }

    /** Taps the detail's row with this title and gives the screen it started (or null). */
    private static Intent tapRow(SchoolDetailActivity detail, String title) {
        RecyclerView rows = (RecyclerView) detail.findViewById(R.id.rvList);
        // Only rows currently attached to the list are searched; a title not among them ends in an
        // AssertionError.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (withText(rows.getChildAt(i), title) != null) {
                tap(rows.getChildAt(i));
                // A row that starts nothing gives null here, as the exam-place row below shows.
                return started();
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The follow icon, drawn as the view's background with no picture laid over it. */
    private static int iconOf(View view) {
        // The icon counts only if the view has no drawable, so that the background is what is
        // seen.
        assertNull(((ImageView) view).getDrawable());
        // The resource id the background was created from identifies which icon is shown.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void detailShowsTheSchoolAndOpensItsRows() {
        SchoolDetailActivity detail = openSchool("1");
        // The app bar's text and then the list's text are joined, each view ending with a line
        // break.
        assertEquals("中原美术学院\n所在地：郑州\n报名中\n报名时间：2026-12-01 - 2027-01-15\n考试时间：2027-02-10 - 02-20\n"
                + "查看报名数据\n院校解读\n招生简章\n考试地点\n郑州考点\n考试科目\n", texts(detail.findViewById(R.id.appbar))
                + texts(detail.findViewById(R.id.rvList)));

        Intent read = tapRow(detail, "院校解读");
        assertEquals(SchoolDetailReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1", read.getStringExtra("schoolId"));
        assertEquals("中原美术学院", read.getStringExtra("schoolName"));
        Intent pdf = tapRow(detail, "招生简章");
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("中原美术学院", pdf.getStringExtra("title"));
        assertEquals(server.baseUrl() + "doc/zsjz-1.pdf", pdf.getStringExtra("url"));
        // The exam-place row starts no screen.
        assertNull(tapRow(detail, "考试地点"));
        assertEquals(SchoolDetailProfessActivity.class.getName(), tapRow(detail, "考试科目").getComponent().getClassName());

        // The status line follows the dates: enrolling for school 1, not yet open for school 2,
        // ended for school 3.
        assertTrue(texts(openSchool("2").getWindow().getDecorView()).contains("东方音乐学院\n所在地：济南\n报名未开启\n"));
        assertTrue(texts(openSchool("3").getWindow().getDecorView()).contains("华北传媒学院\n所在地：北京\n报名已结束\n"));
        // Dates not published (the search and the followed list open such a school here too).
        assertTrue(texts(openSchool("4").getWindow().getDecorView()).contains("西部戏剧学院\n所在地：成都\n"));
        // An unknown id brings a toast saying the school does not exist.
        openSchool("99");
        assertEquals("院校不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void followingASchoolPutsItInTheFollowedListAndUnfollowingAsksFirst() {
        SchoolDetailActivity detail = openSchool("2");
        View follow = detail.findViewById(R.id.ll_imgright);
        tap(follow);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.school_attention_press, iconOf(detail.findViewById(R.id.img_right)));
        // The server now lists school 2 as this user's only followed school.
        assertEquals(Collections.singletonList(2), server.followedSchoolIds(PHONE));
        assertTrue(texts(launch(FocusSchoolActivity.class).getWindow().getDecorView()).contains("东方音乐学院"));

        // Unfollowing asks first; 取消 keeps the school.
        tap(follow);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unfollowing asks for confirmation with a message naming the school.
        assertEquals("确认取消关注东方音乐学院吗？", shadowOf(ask).getMessage().toString());
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        // The negative button leaves the server's list unchanged.
        assertEquals(Collections.singletonList(2), server.followedSchoolIds(PHONE));

        tap(follow);
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());
        // The confirmed unfollow shows a toast and switches back to the white icon.
        assertEquals(R.drawable.school_attention_white, iconOf(detail.findViewById(R.id.img_right)));
        assertTrue(server.followedSchoolIds(PHONE).isEmpty());
        assertFalse(texts(launch(FocusSchoolActivity.class).getWindow().getDecorView()).contains("东方音乐学院"));

        // A school followed before shows so when opened, and a tap asks to unfollow it.
        tap(follow);
        // The school was followed again just before, so a fresh detail reads that state from the
        // server and shows the pressed icon.
        SchoolDetailActivity again = openSchool("2");
        assertEquals(R.drawable.school_attention_press, iconOf(again.findViewById(R.id.img_right)));
        // Dialogs are reset so the check below sees one opened by this tap, not one left over from
        // earlier.
        ShadowDialog.reset();
        tap(again.findViewById(R.id.ll_imgright));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(R.drawable.school_attention_white, iconOf(again.findViewById(R.id.img_right)));
    }

    @Test
    public void majorsOpenTheirExamSubjects() {
        Intent majors = tapRow(openSchool("1"), "考试科目");
        SchoolDetailProfessActivity profess = launch(SchoolDetailProfessActivity.class, majors);
        // The screen lists the school's two majors under its heading.
        assertEquals("返回\n招生专业\n绘画\n视觉传达设计\n", texts(profess.getWindow().getDecorView()));

        RecyclerView list = (RecyclerView) profess.findViewById(R.id.rv_list);
        // Adapter position 1 is the first major and position 2 the second, so position 0 holds a
        // row before the majors.
        tap(list.findViewHolderForAdapterPosition(2).itemView);
        Intent subjects = started();
        assertEquals("视觉传达设计", subjects.getStringExtra("profession"));
        SchoolDetailProjectActivity project = launch(SchoolDetailProjectActivity.class, subjects);
        // The subject screen shows the chosen major and its subjects.
        assertEquals("返回\n视觉传达设计\n设计基础\n命题创作\n", texts(project.getWindow().getDecorView()));
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        project = launch(SchoolDetailProjectActivity.class, started());
        assertEquals("返回\n绘画\n素描\n人物头像\n色彩\n静物写生\n", texts(project.getWindow().getDecorView()));

        // A school the server does not know has no majors to hand on.
        launch(SchoolDetailProfessActivity.class, tapRow(openSchool("99"), "考试科目"));
        // For unknown school 99 the majors screen fails to get its data and shows a toast.
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enrolmentDataOpensForSvipOnly() throws ReflectiveOperationException {
        SchoolDetailActivity detail = openSchool("1");
        View check = detail.findViewById(R.id.btn_check);
        tap(check);
        Intent notVip = started();
        assertEquals(NotVipActivity.class.getName(), notVip.getComponent().getClassName());
        // NotVipActivity learns from the `data` extra which feature was refused, and its text
        // names SVIP.
        assertEquals("checkSchoolData", notVip.getStringExtra("data"));
        assertTrue(texts(launch(NotVipActivity.class, notVip).getWindow().getDecorView())
                .contains("院校报考数据仅对SVIP会员开放，开通SVIP后即可查看"));
        // Setting the first membership flag alone still leads to NotVipActivity.
        server.grantMembership(PHONE, true, false);
        tap(check);
        assertEquals(NotVipActivity.class.getName(), started().getComponent().getClassName());

        // Only the second flag opens the enrolment data.
        server.grantMembership(PHONE, false, true);
        tap(check);
        Intent data = started();
        assertEquals(SchoolDataCheckActivity.class.getName(), data.getComponent().getClassName());
        assertEquals("1", data.getStringExtra("schoolId"));
        SchoolDataCheckActivity screen = launch(SchoolDataCheckActivity.class, data);
        // The main looper is moved on a little over two seconds, so work the screen delays after
        // opening has run before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The day count runs from the enrolment start date to today plus one, so the start day
        // itself reads as day 1. The expected text therefore changes each day the test runs.
        long day = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), LocalDate.now()) + 1;
        assertEquals("返回\n中原美术学院\n" + day + "/5\n报名第" + day + "天\n2026-12-01-2027-01-15\n58\n每5分钟刷新数据\n查看\n"
                + "绘画\n36\n视觉传达设计\n22\n", texts(screen.getWindow().getDecorView()));

        // Enrolment not yet open, and closed (no refresh button then).
        screen = launch(SchoolDataCheckActivity.class, data.putExtra("schoolId", "2"));
        // `data` is changed in place, so each later launch reuses this intent with the new school
        // id.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("报名未开始\n2027-01-05-2027-01-25\n0\n每5分钟刷新数据\n查看\n"));
        screen = launch(SchoolDataCheckActivity.class, data.putExtra("schoolId", "3"));
        String shown = texts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("报名已截止\n2026-11-01-2026-11-30\n0\n播音与主持艺术\n"));
        // A closed enrolment has no refresh button.
        assertFalse(shown.contains("查看"));

        // A school with no majors listed yet still opens on its totals.
        clearMajors(4);
        // The majors were cleared just before, so the screen opens with its totals and no major
        // rows.
        screen = launch(SchoolDataCheckActivity.class, data.putExtra("schoolId", "4"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("报名未开始\n0\n每5分钟刷新数据\n查看\n"));
    }

    /** Empties a school's major list in the stand-in's data, which has no call for that. */
    private void clearMajors(int schoolId) throws ReflectiveOperationException {
        // The server's private `seed` field is read by reflection.
        Field seed = ArtServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        // Every school object in the `schools` array whose `school_id` matches gets an empty
        // `major_list`; if none matches, nothing changes.
        for (JsonElement school : ((JsonObject) seed.get(server)).getAsJsonArray("schools")) {
            if (school.getAsJsonObject().get("school_id").getAsInt() == schoolId) {
                school.getAsJsonObject().add("major_list", new JsonArray());
            }
        }
    }

    @Test
    public void brochureIsDownloadedAndSetOnThePager() throws Exception {
        Intent intent = tapRow(openSchool("1"), "招生简章");
        PdfActivity pdf = launch(PdfActivity.class, intent);
        LinearLayout main = (LinearLayout) pdf.findViewById(R.id.main);
        // The layout's text is the back label and the school name as the title.
        assertEquals("返回\n中原美术学院\n", texts(main));
        // The cached file bears the name of the URL's last segment.
        File file = new File(pdf.getCacheDir(), "zsjz-1.pdf");
        try (InputStream served = new URL(intent.getStringExtra("url")).openStream()) {
            // The cached file must match the served brochure byte for byte.
            assertArrayEquals(readAll(served), Files.readAllBytes(file.toPath()));
        }
        // The latest dialog is no longer showing once the download is done.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The pager is added as the layout's second child, after the title bar.
        RemotePDFViewPager pager = (RemotePDFViewPager) main.getChildAt(1);
        assertTrue(pager.getAdapter() instanceof PDFPagerAdapter);
        tap(pdf.findViewById(R.id.close));
        assertTrue(pdf.isFinishing());

        // A school without a brochure: the screen opens on its title with nothing to page.
        pdf = launch(PdfActivity.class, tapRow(openSchool("3"), "招生简章"));
        main = (LinearLayout) pdf.findViewById(R.id.main);
        assertEquals("返回\n华北传媒学院\n", texts(main));
        // With no brochure, no pager is added and the layout keeps its one child.
        assertEquals(1, main.getChildCount());

        // Below Android 5.0 the screen closes and downloads nothing.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 20, below the Android 5.0 level of 21, only around this launch;
        // `finally` puts the real value back even if the launch throws, so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 20);
        try {
            pdf = launch(PdfActivity.class, intent);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("请升级到安卓5.0 此功能才能使用", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.isFinishing());
        // The screen that closed for the old version added no pager.
        assertEquals(1, ((LinearLayout) pdf.findViewById(R.id.main)).getChildCount());
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The stream is read in 8192-byte chunks until `read` returns -1, with each chunk's count
        // of bytes copied to the output.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
