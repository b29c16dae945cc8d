/*
 * Robolectric tests take a new user through the sign-up screens in order, launching each screen
 * from the intent the previous one started, and then check the user record the server stored.
 * `registerUntilProvince` covers the SMS login, name and ID card, and emergency phone, checking
 * when each next button becomes enabled. `chooseProvinceAndSubjects` picks a province and
 * subjects, and the tests then fill the address or skip it before confirming. RecyclerView rows
 * only exist after layout, so `laidOut` lays a list out before its rows are read or tapped.
 */
package cn.alvorix.serveartlets.jobs;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.AddStuInfoActivity;
import cn.alvorix.serveartlets.ui.activity.LoginActivity;
import cn.alvorix.serveartlets.ui.activity.LoginBusinessAddress;
import cn.alvorix.serveartlets.ui.activity.LoginSelectProfessionActivity;
import cn.alvorix.serveartlets.ui.activity.LoginSelectProvinceActivity;
import cn.alvorix.serveartlets.ui.activity.LoginSosInfoActivity;
import cn.alvorix.serveartlets.ui.activity.LoginSureInfoActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 6 to 11: a new user's registration, from the login screen through name and ID card,
 * emergency phone, exam province, subjects and home address to the confirmation and MainActivity.
 */
public class RegistrationJobsTest extends AppTest {
    private static final String NEW_PHONE = "13900000009";
    /**
     * The ID is 18 characters; typing the first 17 and then the final `X` shows the button turning
     * on only once the number is complete.
     */
    private static final String ID_CARD = "11010519491231002X";

    /** The list laid out, so that its rows exist as a user sees them. */
    private static RecyclerView laidOut(RecyclerView rv) {
        // The list is measured with EXACTLY at its current size, so it keeps its bounds and only
        // rebuilds its rows from the adapter.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        return rv;
    }

    private static View row(RecyclerView rv, int adapterPosition) {
        // A row that is not laid out on screen has no view holder here, so this call throws for
        // it.
        return laidOut(rv).findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** The screen's text, its list read from top to bottom as a user scrolls it. */
    private static String screenText(android.app.Activity screen) {
        RecyclerView rv = (RecyclerView) screen.findViewById(R.id.rv_list);
        StringBuilder shown = new StringBuilder(texts(laidOut(rv)));
        // After the top rows are read, the list scrolls to its last item and the looper runs, so
        // rows below the fold are read too.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // Rows visible both before and after the scroll are read twice; the callers only check
        // with `contains`, so the repeats do no harm.
        shown.append(texts(laidOut(laidOut(rv))));
        return shown.toString();
    }

    /** Logs in as a new user and fills name, ID card and emergency phone, minding each step's checks. */
    private LoginSelectProvinceActivity registerUntilProvince() {
        LoginActivity login = launch(LoginActivity.class);
        type(login.findViewById(R.id.et_phone), NEW_PHONE);
        tap(login.findViewById(R.id.tv_code));
        // The SMS code the server last issued for this phone stands in for the one the user would
        // read.
        type(login.findViewById(R.id.et_code), server.lastSmsCode(NEW_PHONE));
        tap(login.findViewById(R.id.btn_login));

        AddStuInfoActivity student = launch(AddStuInfoActivity.class, started());
        View next = student.findViewById(R.id.btn_next);
        type(student.findViewById(R.id.et_name), "  ");
        // `type` adds to what the field holds, as the ID built from 17 characters plus `X` and the
        // phone built from 10 digits plus `7` show.
        type(student.findViewById(R.id.et_id), ID_CARD.substring(0, 17));
        // A name of spaces with an ID one character short keeps the button off and shows no tick
        // beside the name.
        assertFalse(next.isEnabled());
        assertEquals(View.GONE, student.findViewById(R.id.img_name_right).getVisibility());
        ((EditText) student.findViewById(R.id.et_name)).setText("");
        // The blank name was cleared just before, so the field now holds only the real name.
        type(student.findViewById(R.id.et_name), "张三");
        assertFalse(next.isEnabled());
        type(student.findViewById(R.id.et_id), "X");
        // Only with a real name and all 18 ID characters does the button turn on, and the ID's
        // tick shows.
        assertTrue(next.isEnabled());
        assertEquals(View.VISIBLE, student.findViewById(R.id.img_id_right).getVisibility());
        tap(next);

        LoginSosInfoActivity sos = launch(LoginSosInfoActivity.class, started());
        next = sos.findViewById(R.id.btn_next);
        type(sos.findViewById(R.id.et_phone), "1370000000");
        assertFalse(next.isEnabled());
        type(sos.findViewById(R.id.et_phone), "7");
        // Ten digits keep the button off, and the eleventh turns it on.
        assertTrue(next.isEnabled());
        tap(next);

        LoginSelectProvinceActivity province = launch(LoginSelectProvinceActivity.class, started());
        // The provinces are expected in this order.
        assertTrue(screenText(province).contains("河南\n山东\n北京"));
        // Next stays off until a province is picked.
        assertFalse(province.findViewById(R.id.btn_next).isEnabled());
        return province;
    }

    /** Picks the province row (1 = first under the header) and the subject rows, then goes on. */
    private LoginBusinessAddress chooseProvinceAndSubjects(LoginSelectProvinceActivity province, int provinceRow,
                                                           int... subjectRows) {
        RecyclerView provinces = (RecyclerView) province.findViewById(R.id.rv_list);
        tap(row(provinces, provinceRow));
        // The tapped row is looked up again after layout, so the tick checked is on the row as
        // shown.
        assertEquals(View.VISIBLE, row(provinces, provinceRow).findViewById(R.id.img_right).getVisibility());
        tap(province.findViewById(R.id.btn_next));

        LoginSelectProfessionActivity subjects = launch(LoginSelectProfessionActivity.class, started());
        RecyclerView list = (RecyclerView) subjects.findViewById(R.id.rv_list);
        View next = subjects.findViewById(R.id.btn_next);
        // Tapping the first chosen row twice selects and then clears it: one pick enables next,
        // and none disables it again.
        tap(row(list, subjectRows[0]));
        assertTrue(next.isEnabled());
        tap(row(list, subjectRows[0]));
        assertFalse(next.isEnabled());
        // Each given row is then tapped once. The first test's rows 2 and 3 end as the codes `1,2`
        // on the server.
        for (int r : subjectRows) {
            tap(row(list, r));
        }
        assertTrue(next.isEnabled());
        tap(next);
        return launch(LoginBusinessAddress.class, started());
    }

    @Test
    public void newUserRegistersWithAddressAndLandsOnMain() {
        // Row 1 is the first province under the header; it ends as `exam_province_id` 1.
        LoginBusinessAddress address = chooseProvinceAndSubjects(registerUntilProvince(), 1, 2, 3);
        View next = address.findViewById(R.id.next);
        tap(address.findViewById(R.id.rl_city_choose));
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the picker without scrolling it takes its first entries, which the city line
        // shows.
        tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("北京 北京 东城", ((TextView) address.findViewById(R.id.tv_city)).getText().toString());
        type(address.findViewById(R.id.et_address), "长安街1");
        // The street text without its last character keeps the button off, and adding that
        // character turns it on.
        assertFalse(next.isEnabled());
        type(address.findViewById(R.id.et_address), "号");
        assertTrue(next.isEnabled());
        tap(next);

        LoginSureInfoActivity sure = launch(LoginSureInfoActivity.class, started());
        String shown = screenText(sure);
        for (String s : Arrays.asList("张三", ID_CARD, "13700000007", "河南", "美术类", "音乐类")) {
            assertTrue(s, shown.contains(s));
        }
        // A subject not picked must not appear on the confirmation.
        assertFalse(shown.contains("体育舞蹈类"));
        tap(sure.findViewById(R.id.btn_next));

        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        // The confirmation closes itself when it opens main.
        assertTrue(sure.isFinishing());
        // A token is stored after registering.
        assertFalse(PrefUtils.getString("TOKEN").isEmpty());
        String user = server.userInfoJson(NEW_PHONE);
        for (String s : Arrays.asList("\"name\":\"张三\"", "\"sfzh\":\"" + ID_CARD + "\"", "\"emergent_phone\":\"13700000007\"",
                "\"location_live\":\"北京,北京,东城\"", "\"address_info\":\"长安街1号\"", "\"exam_province_id\":1", "\"ystkkm\":\"1,2\"")) {
            assertTrue(s, user.contains(s));
        }
    }

    @Test
    public void changedProvinceReplacesTheFirstAndSkippedAddressStaysEmpty() {
        LoginSelectProvinceActivity province = registerUntilProvince();
        // The first pass reaches the address screen. The same province activity is then reused, as
        // after going back, to pick row 2 with its own subject.
        chooseProvinceAndSubjects(province, 1, 1);
        // back on the province screen, another province and its own subjects
        LoginBusinessAddress address = chooseProvinceAndSubjects(province, 2, 1);
        RecyclerView provinces = (RecyclerView) province.findViewById(R.id.rv_list);
        // Picking row 2 clears the tick on row 1.
        assertEquals(View.GONE, row(provinces, 1).findViewById(R.id.img_right).getVisibility());
        // `jump` skips the address, which the server then holds as an empty `location_live`.
        tap(address.findViewById(R.id.jump));
        LoginSureInfoActivity sure = launch(LoginSureInfoActivity.class, started());
        String shown = screenText(sure);
        // The confirmation shows only the second province.
        assertTrue(shown.contains("山东") && !shown.contains("河南"));
        assertTrue(shown.contains("美术类"));
        tap(sure.findViewById(R.id.btn_next));

        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        String user = server.userInfoJson(NEW_PHONE);
        assertTrue(user.contains("\"exam_province_id\":2"));
        assertTrue(user.contains("\"ystkkm\":\"1\""));
        assertTrue(user.contains("\"location_live\":\"\""));
    }

    /** A short window, as in split screen: the marked province is scrolled away before another is taken. */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void anotherProvinceIsTakenWhileTheMarkedOneIsScrolledAway() {
        // The intent carries the three values of the earlier steps, so this test starts right at
        // the province screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSelectProvinceActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("张三", ID_CARD, "13700000007")));
        LoginSelectProvinceActivity province = launch(LoginSelectProvinceActivity.class, intent);
        RecyclerView provinces = (RecyclerView) province.findViewById(R.id.rv_list);
        tap(listRow(provinces, 1));
        View last = listRow(provinces, 3);
        // Reaching row 3 in the short window has scrolled row 1 out, so it has no view holder
        // while row 3 is taken.
        assertNull(provinces.findViewHolderForAdapterPosition(1));
        tap(last);
        // The tick is checked on row 3 as laid out now.
        assertEquals(View.VISIBLE, listRow(provinces, 3).findViewById(R.id.img_right).getVisibility());
        tap(province.findViewById(R.id.btn_next));
        // The third row's province goes to the subject screen as provinceId `3`.
        assertEquals("3", next(LoginSelectProfessionActivity.class).getStringExtra("provinceId"));
    }
}
