/*
 * Robolectric checks of the membership screens. The Mine tab's "会员特权" row opens the intro, the VIP
 * state page or the SVIP state page, depending on server membership. The state pages show start,
 * end and days left. Intro and detail pages hand the tier to VipPayActivity in the "vip" extra,
 * and the pay screen builds plans, payment method and agreement into one server order. A paid
 * lesson or school data opens NotVipActivity for a non-member. Membership changes only through
 * `server.grantMembership` or `server.payOrder`, and the app's "vip_state" preference follows what
 * the server reports. `payResult` delivers a WeChat result to the entry activity and then advances
 * its looper past the delayed member check.
 */
package cn.alvorix.serveartlets.jobs;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.alvorix.serveartlets.AppTest;
import cn.alvorix.serveartlets.R;
import cn.alvorix.serveartlets.ui.activity.ExamDetailActivity;
import cn.alvorix.serveartlets.ui.activity.MainActivity;
import cn.alvorix.serveartlets.ui.activity.NotVipActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDataCheckActivity;
import cn.alvorix.serveartlets.ui.activity.SchoolDetailActivity;
import cn.alvorix.serveartlets.ui.activity.SvipDetailActivity;
import cn.alvorix.serveartlets.ui.activity.SvipStateActivity;
import cn.alvorix.serveartlets.ui.activity.VipActivity;
import cn.alvorix.serveartlets.ui.activity.VipDetailActivity;
import cn.alvorix.serveartlets.ui.activity.VipPayActivity;
import cn.alvorix.serveartlets.ui.activity.VipStateActivity;
import cn.alvorix.serveartlets.utils.PrefUtils;
import cn.alvorix.serveartlets.wxapi.WXPayEntryActivity;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ArtServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 50-54: the membership router, the state pages, the intro, buying VIP/SVIP and the
 * not-member prompt. Only the server's grantMembership / payOrder make a member.
 */
public class MembershipJobsTest extends AppTest {

    /** Job 50: 会员特权 on the Mine tab opens the intro, then the VIP page, then the SVIP page. */
    @Test
    public void mineTabRoutesByMembership() {
        signIn(PHONE);
        MainActivity main = launch(MainActivity.class);
        // Drains the intents that startup itself started, so each later `started()` returns only
        // the intent caused by the tap under test.
        while (started() != null) {
            // the screens the start opened
        }
        tap(main.findViewById(R.id.btn_mine));
        RecyclerView menu = main.findViewById(R.id.rv_list);
        // Row 7 of the Mine menu is the membership entry; every routing tap below goes through
        // that same row.
        assertEquals("会员特权", ((TextView) listRow(menu, 7).findViewById(R.id.tv_content)).getText().toString());

        tap(listRow(menu, 7));
        // With no membership, the row opens the intro VipActivity and the flag stays false.
        assertEquals(VipActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(PrefUtils.getBoolean("vip_state"));

        // Membership is changed on the server while the screen stays open. The next tap already
        // routes to the VIP state page and sets the flag, so the row must ask the server on each
        // tap rather than reuse a value read at launch.
        server.grantMembership(PHONE, true, false);
        tap(listRow(menu, 7));
        assertEquals(VipStateActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(PrefUtils.getBoolean("vip_state"));

        // With the second flag set, the same row now opens the SVIP state page.
        server.grantMembership(PHONE, false, true);
        tap(listRow(menu, 7));
        assertEquals(SvipStateActivity.class.getName(), started().getComponent().getClassName());
    }

    /** Job 51: the state pages show start, end and days left, and lead to renewal and details. */
    @Test
    public void statePagesShowDatesAndLeadOn() {
        signIn(PHONE);
        // The fourth argument is the length in days. A 30-day VIP bought today must show today,
        // today plus 30, and "30" days left; the SVIP page shows the same for 200. Each `texts`
        // result ends in a newline, hence the joined expectation.
        server.grantMembership(PHONE, true, false, 30);
        server.grantMembership(PHONE, false, true, 200);
        String today = LocalDate.now().toString();

        VipStateActivity vip = launch(VipStateActivity.class);
        assertEquals(today + "\n" + LocalDate.now().plusDays(30) + "\n30\n", texts(vip.findViewById(R.id.tv_buyday))
                + texts(vip.findViewById(R.id.tv_jiezhi)) + texts(vip.findViewById(R.id.tv_day)));
        tap(vip.findViewById(R.id.btn_vip_pay));
        // The pay page is told the tier by the "vip" extra, and the detail pages get an "isvip"
        // flag.
        assertEquals("vip", next(VipPayActivity.class).getStringExtra("vip"));
        tap(vip.findViewById(R.id.rl_Vip));
        assertEquals("yes", next(VipDetailActivity.class).getStringExtra("isvip"));
        tap(vip.findViewById(R.id.rl_Svip));
        // From the VIP page the SVIP detail gets "no" even though this user also holds SVIP.
        assertEquals("no", next(SvipDetailActivity.class).getStringExtra("isvip"));

        SvipStateActivity svip = launch(SvipStateActivity.class);
        assertEquals(today + "\n" + LocalDate.now().plusDays(200) + "\n200\n", texts(svip.findViewById(R.id.tv_buyday))
                + texts(svip.findViewById(R.id.tv_jiezhi)) + texts(svip.findViewById(R.id.tv_day)));
        tap(svip.findViewById(R.id.btn_vip_pay));
        assertEquals("svip", next(VipPayActivity.class).getStringExtra("vip"));
        tap(svip.findViewById(R.id.rl_Svip));
        assertEquals("yes", next(SvipDetailActivity.class).getStringExtra("isvip"));
        tap(svip.findViewById(R.id.back));
        // The back view finishes the state page rather than starting another screen.
        assertTrue(svip.isFinishing());
    }

    /** Job 52: the intro and the detail pages lead to the purchase on the matching tier. */
    @Test
    public void introLeadsToPurchase() {
        // No sign-in is needed for the intro; both its detail rows pass "no", and its join button
        // goes to the VIP pay page.
        VipActivity intro = launch(VipActivity.class);
        tap(intro.findViewById(R.id.rl_Vip));
        Intent vipDetail = next(VipDetailActivity.class);
        assertEquals("no", vipDetail.getStringExtra("isvip"));
        tap(intro.findViewById(R.id.rl_Svip));
        assertEquals("no", next(SvipDetailActivity.class).getStringExtra("isvip"));
        tap(intro.findViewById(R.id.btn_vip));
        assertEquals("vip", next(VipPayActivity.class).getStringExtra("vip"));

        // The detail page is launched with the intent the intro built. "isvip" set to "no" labels
        // the button "成为会员", and "yes" on the SVIP detail labels it "立即续费". Either way the tap
        // opens the pay page for that page's tier.
        VipDetailActivity detail = launch(VipDetailActivity.class, vipDetail);
        Button join = detail.findViewById(R.id.btn_vip_pay);
        assertEquals("成为会员", join.getText().toString());
        tap(join);
        assertEquals("vip", next(VipPayActivity.class).getStringExtra("vip"));

        SvipDetailActivity renew = launch(SvipDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SvipDetailActivity.class).putExtra("isvip", "yes"));
        Button renewButton = renew.findViewById(R.id.btn_vip_pay);
        assertEquals("立即续费", renewButton.getText().toString());
        tap(renewButton);
        assertEquals("svip", next(VipPayActivity.class).getStringExtra("vip"));
    }

    /** Job 53: pick a plan of either tier and pay by WeChat; a member only once the order is paid. */
    @Test
    public void buyVipByWeChatMakesAMemberOnlyOncePaid() {
        signIn(PHONE);
        VipPayActivity pay = launch(VipPayActivity.class, payIntent("vip"));
        View root = pay.getWindow().getDecorView();
        // The VIP tab lists two plans with the first one preselected, so the total line reads
        // "¥18.0" before anything is tapped.
        assertTrue(texts(root).contains("30天\nVIP月卡\n收听全部付费音频\n¥18\n¥30\n365天\nVIP年卡\n收听全部付费音频\n¥128\n¥198\n¥18.0\n"));
        tap(pay.findViewById(R.id.rl_Svip));
        // Switching to SVIP replaces the list with its single plan and updates the total; no VIP
        // plan text remains.
        assertTrue(texts(root).contains("365天\nSVIP年卡\n付费音频与院校报名数据\n¥298\n¥398\n¥298.0\n"));
        assertFalse(texts(root).contains("VIP月卡"));
        tap(pay.findViewById(R.id.rl_Vip));
        // Choosing row 1 of the VIP list moves the total to that plan's "¥128.0".
        tap(listRow((RecyclerView) pay.findViewById(R.id.rv_list), 1));
        assertTrue(texts(root).contains("¥128.0"));

        View payButton = pay.findViewById(R.id.btn_vip_pay);
        // The pay button stays disabled until a payment method is chosen.
        assertFalse(payButton.isEnabled());
        tap(pay.findViewById(R.id.rl_wx_pay));
        assertTrue(payButton.isEnabled());
        // an earlier gift order by WeChat whose answer never came
        PrefUtils.putString("pay", "gift");
        tap(payButton);
        List<Map<String, String>> orders = server.orders(PHONE);
        // Exactly one order was created, for the member kind, paid by WeChat. Its item_id "2"
        // belongs to the 365-day VIP plan picked above.
        assertEquals(1, orders.size());
        assertEquals("member", orders.get(0).get("kind"));
        assertEquals("2", orders.get(0).get("item_id"));
        assertEquals("wechat", orders.get(0).get("pay"));

        // a success reported before the server knows of a payment is not taken for one
        payResult(0);
        // The app asks the server before trusting errCode 0, so with the order unpaid it shows
        // "支付失败", starts nothing and stays open.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(pay.isFinishing());

        // Once the server marks the order paid, the same errCode 0 opens the VIP state page,
        // finishes the pay screen and sets the flag.
        assertTrue(server.payOrder(orders.get(0).get("order_no")));
        payResult(0);
        assertEquals(VipStateActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(pay.isFinishing());
        assertTrue(PrefUtils.getBoolean("vip_state"));
    }

    /** Job 53's rules: the agreement, the server's refusal, a cancel, Alipay's answer, SVIP's page. */
    @Test
    public void purchaseRules() throws Exception {
        signIn(PHONE);
        // The SVIP pay screen starts with the agreement ticked: choosing Alipay enables paying,
        // unticking disables it and ticking enables it again.
        VipPayActivity pay = launch(VipPayActivity.class, payIntent("svip"));
        View payButton = pay.findViewById(R.id.btn_vip_pay);
        tap(pay.findViewById(R.id.rl_ali_pay));
        tap(pay.findViewById(R.id.img_agreement));
        assertFalse(payButton.isEnabled());
        tap(pay.findViewById(R.id.img_agreement));
        assertTrue(payButton.isEnabled());

        // Alipay takes the order; its SDK here answers without a payment
        ShadowToast.reset();
        // The order is recorded with pay "alipay" and item_id "3", the SVIP plan.
        tap(payButton);
        assertEquals("alipay", server.orders(PHONE).get(0).get("pay"));
        assertEquals("3", server.orders(PHONE).get(0).get("item_id"));
        // Alipay's answer arrives off the main thread, so this polls for up to 10 seconds,
        // settling every 20 ms until a toast appears.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            settle();
        }
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(started());

        // WeChat: a cancel, then a paid SVIP order opens the SVIP page
        tap(pay.findViewById(R.id.rl_wx_pay));
        tap(payButton);
        // errCode -2 is WeChat's user-cancel code and gives "支付取消". The second order is then paid
        // on the server, and a success opens the SVIP state page.
        payResult(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(server.payOrder(server.orders(PHONE).get(1).get("order_no")));
        payResult(0);
        assertEquals(SvipStateActivity.class.getName(), started().getComponent().getClassName());

        // an SVIP member may not buy the lesser VIP: the server refuses, no order is made
        VipPayActivity again = launch(VipPayActivity.class, payIntent("vip"));
        tap(again.findViewById(R.id.rl_wx_pay));
        tap(again.findViewById(R.id.btn_vip_pay));
        assertEquals("您已是SVIP会员，无需购买VIP", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.orders(PHONE).size());
    }

    /** Job 53 without a tier's plans, or without the list: that tab shows no plan and pay does nothing. */
    @Test
    public void purchaseWithATierOrTheListMissing() throws ReflectiveOperationException {
        signIn(PHONE);
        // the server offers only the VIP plans
        Field seed = ArtServer.class.getDeclaredField("seed");
        seed.setAccessible(true);
        ((JsonObject) seed.get(server)).getAsJsonArray("members").remove(2);
        VipPayActivity pay = launch(VipPayActivity.class, payIntent("svip"));
        RecyclerView list = pay.findViewById(R.id.rv_list);
        // The SVIP tab starts empty while VIP still has its two plans. Paying on the empty SVIP
        // tab creates no order.
        assertEquals(0, list.getAdapter().getItemCount());
        tap(pay.findViewById(R.id.rl_Vip));
        assertEquals(2, list.getAdapter().getItemCount());
        tap(pay.findViewById(R.id.rl_Svip));
        tap(pay.findViewById(R.id.rl_wx_pay));
        tap(pay.findViewById(R.id.btn_vip_pay));
        assertTrue(server.orders(PHONE).isEmpty());

        // the list does not load
        System.setProperty("api.base", "http://127.0.0.1:1/");
        VipPayActivity failed = launch(VipPayActivity.class, payIntent("vip"));
        tap(failed.findViewById(R.id.rl_Svip));
        tap(failed.findViewById(R.id.rl_Vip));
        // After switching to SVIP and back to VIP, the list must still be empty rather than
        // showing stale or partial plans.
        assertEquals(0, ((RecyclerView) failed.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Restores the real server address so later requests in the run reach it.
        System.setProperty("api.base", server.baseUrl());
    }

    /** Job 54: a paid lesson and the school data gate open the prompt, which leads to joining. */
    @Test
    public void notMemberPromptFromTheGates() {
        signIn(PHONE);
        ExamDetailActivity section = launch(ExamDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExamDetailActivity.class).putExtra("scode", "1001"));
        // Row 2 of section 1001 is a paid lesson, so a non-member's tap starts NotVipActivity.
        // Launching that intent keeps the extras that pick the prompt's text.
        tap(listRow((RecyclerView) section.findViewById(R.id.rv_list), 2));
        NotVipActivity prompt = launch(NotVipActivity.class, next(NotVipActivity.class));
        assertEquals("该内容仅对会员开放，开通会员后即可收听", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        // The prompt's join button opens the intro and finishes the prompt.
        tap(prompt.findViewById(R.id.becomeVip));
        next(VipActivity.class);
        assertTrue(prompt.isFinishing());

        // A VIP-only member passes the lesson gate but not the school data gate. That prompt names
        // SVIP, and its join button opens the SVIP detail with "isvip" set to "no".
        server.grantMembership(PHONE, true, false);
        SchoolDetailActivity school = launch(SchoolDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolDetailActivity.class).putExtra("schoolId", "1"));
        tap(school.findViewById(R.id.btn_check));
        prompt = launch(NotVipActivity.class, next(NotVipActivity.class));
        assertEquals("院校报考数据仅对SVIP会员开放，开通SVIP后即可查看", ((TextView) prompt.findViewById(R.id.tv_content)).getText().toString());
        tap(prompt.findViewById(R.id.becomeVip));
        assertEquals("no", next(SvipDetailActivity.class).getStringExtra("isvip"));

        // As SVIP, the same button opens the school data page directly.
        server.grantMembership(PHONE, false, true);
        tap(school.findViewById(R.id.btn_check));
        next(SchoolDataCheckActivity.class);
    }

    private static Intent payIntent(String vip) {
        return new Intent(RuntimeEnvironment.getApplication(), VipPayActivity.class).putExtra("vip", vip);
    }

    /** WeChat hands the payment result to the app's entry activity, as its SDK does. */
    private static void payResult(int errCode) {
        // Launches the real entry activity and hands it a PayResp directly with the given errCode.
        // Settling, advancing the main looper by 300 ms, then settling again lets the delayed
        // member check and its server reply finish before the caller asserts.
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        settle();
        // the entry acts on the member check 300 ms after its answer
        shadowOf(entry.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
    }

}
