/*
 * Drives the package screens against a server whose store the tests seed and read back. It covers
 * the package list, its coupon detail, upgrading with the payment popup, gifting, cancelling a
 * gift, the gift records and accepting a gift. Most tests log in, open the list through packages()
 * and read rows through row(), which lays the RecyclerView out on each poll so its child rows
 * exist before they are read. giftTo() zeroes the list screen's static double-tap time before
 * tapping. The accept tests instead reseed the store and the saved user as member 1002, the gift's
 * recipient.
 */
package com.gardatra.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.kqyy.KaQuanYuYueActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** B31 my packages and a coupon, B32 upgrade and pay, B33 gift / cancel / records, B34 accept a gift. */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest extends AppTest {
    /**
     * Order id used by the seeded gift row and by the store lookups; the cancel test expects the
     * first package row to be this order.
     */
    private static final String ORDER = "TC202403011030001";

    /** Row i of the list once it has at least i+1 rows. */
    static View row(final RecyclerView rv, final int i) {
        // Each poll measures and lays out the list on a 1080 by 5000 area, because the layout pass
        // is what makes the RecyclerView create child rows; without it getChildCount stays 0. For
        // i = 0 the condition holds as soon as one child exists, and only rows that fit in the
        // 5000-pixel height are ever created.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rv.measure(0, 0);
                rv.layout(0, 0, 1080, 5000);
                return rv.getChildCount() > i;
            }
        });
        // getChildAt counts laid-out children, so i is a position among the created rows rather
        // than an adapter position.
        return rv.getChildAt(i);
    }

    /**
     * Returns a condition rather than checking at once, so callers can wait on it or call it once.
     * Each call looks only at the most recent dialog, so an older dialog showing the text does not
     * count, and a dismissed dialog makes it false.
     */
    static Callable<Boolean> dialogWith(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // The null check covers the case where no dialog has been shown yet; the joined
                // texts are searched as a substring, so the text may be part of a longer label.
                return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).toString().contains(text);
            }
        };
    }

    private RecyclerView packages() {
        // Starts a fresh list screen on each call; callers log in or seed a member first, since
        // the rows come from that member's server data.
        return start(MyCardTicketActivity.class).findViewById(R.id.rv_cardticket);
    }

    private void giftTo(RecyclerView rv, String phone) {
        // a new app process: the double-tap guard's last tap is from no earlier test
        ReflectionHelpers.setStaticField(MyCardTicketActivity.class, "lastClickTime1", 0L);
        // Taps the first row's gift button, waits for the dialog it opens, types the phone and
        // confirms; the caller checks what the app or the server then does with the number.
        row(rv, 0).findViewById(R.id.zengsong).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_phone)).setText(phone);
        d.findViewById(R.id.btn_sure).performClick();
    }

    /**
     * Follows list row, coupon detail and the coupon's use button, then checks that the booking
     * screen is requested with id 2; the package name and the coupon count come from the server's
     * data for the logged-in member.
     */
    @Test
    public void myPackageOpensItsCouponsAndUsesOne() {
        login();
        RecyclerView rv = packages();
        View r = row(rv, 0);
        assertTrue(texts(r).toString(), texts(r).contains("豪华套餐"));
        r.performClick();
        // The intent the row's click produced is started for real, so the detail screen receives
        // whatever extras the list put in it.
        MyCardTicketDetailsActivity d = start(nextScreen((Activity) rv.getContext()));
        View coupon = row((RecyclerView) d.findViewById(R.id.rv_cardticket_details), 0);
        assertTrue(texts(coupon).toString(), texts(coupon).contains("卡券剩余2张"));
        coupon.findViewById(R.id.cardticketdetails_lijishiyong).performClick();
        Intent use = nextScreen(d);
        assertEquals(KaQuanYuYueActivity.class.getName(), use.getComponent().getClassName());
        assertEquals(2, use.getIntExtra("id", 0));
    }

    @Test
    public void upgradeOffersTheDearerPackageAndStartsCmbPayUnpaid() throws Exception {
        login();
        // A non-empty saved order id before the flow makes the empty value read at the end a
        // change the payment path made, not just the default.
        UserInfoUtil.setZhaoShangOrderId(app, "old");
        RecyclerView rv = packages();
        row(rv, 0).findViewById(R.id.shengji).performClick();
        waitFor(dialogWith("白金套餐"));
        // Confirming the upgrade dialog opens the payment popup, which is read next from the
        // application's shadow.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        final PopupWindow pay = shadowOf((Application) app).getLatestPopupWindow();
        // The first channel is tried first only to check its toast; the same popup is then used
        // for the second channel.
        pay.getContentView().findViewById(R.id.ll_alipay_pop_commit).performClick();
        assertEquals("[未安装支付宝]", toast());
        pay.getContentView().findViewById(R.id.ll_zhaoshang_pop_commit).performClick();
        // The popup closing marks the second channel as chosen; idle() afterwards lets its replies
        // run before the order id is read.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !pay.isShowing();
            }
        });
        idle();
        // the CMB channel was started for the upgrade; the stand-in answers unpaid, so no success dialog
        assertEquals("", UserInfoUtil.getZhaoShangOrderId(app));
        // Called once here as a check, not waited on: no success dialog may be showing at this
        // point.
        assertFalse(dialogWith("套餐升级成功").call());
    }

    /**
     * Gifts the first package, checks the record screen and the row's cancel button, then cancels
     * and reads the gift's stored status, which the test expects to be 3 after a cancel.
     */
    @Test
    public void giftThenRecordsThenCancel() throws Exception {
        login();
        RecyclerView rv = packages();
        giftTo(rv, "13900000002");
        // the share-by-SMS dialog follows a gift
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_duanxin) != null);
        // After the gift the row swaps its gift button for a cancel button; row() lays the list
        // out again on every poll, so the reloaded row is the one read.
        waitFor(() -> row(rv, 0).findViewById(R.id.quxiaozengsong).getVisibility() == View.VISIBLE);
        MyZengSongtActivity records = start(MyZengSongtActivity.class);
        View rec = row((RecyclerView) records.findViewById(R.id.recycler_huodong_details), 0);
        assertTrue(texts(rec).toString(), texts(rec).containsAll(java.util.Arrays.asList("赠送中", "13900000002")));
        // rv still belongs to the list screen started before the records screen, so the cancel is
        // tapped there.
        row(rv, 0).findViewById(R.id.quxiaozengsong).performClick();
        waitFor(() -> row(rv, 0).findViewById(R.id.zengsong).getVisibility() == View.VISIBLE);
        // The lookup matches both order and recipient phone, so only the row this gift created is
        // read.
        assertEquals("3", server.store.find("mine_gifts", "orderId", ORDER, "recipientPhone", "13900000002").get("status").getAsString());
    }

    @Test
    public void giftPhoneIsCheckedInAppThenByServer() {
        login();
        RecyclerView rv = packages();
        giftTo(rv, "1390000");
        assertEquals("请输入正确手机号", toast());
        // 11 digits pass the app; the server refuses a gift to one's own phone
        ShadowToast.reset();
        // The gift dialog is still the latest after the in-app refusal, so its fields are reused
        // for the second try.
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_phone)).setText(PHONE);
        d.findViewById(R.id.btn_sure).performClick();
        waitForToast("请输入正确手机号");
        // A lookup with no matching row gives null, which shows the refused gift wrote nothing to
        // the store.
        assertEquals(null, server.store.find("mine_gifts", "status", "1"));
    }

    private void seedGiftTo1002() {
        // Makes the app act as the gift's recipient: it adds member 1002 and a pending gift of
        // ORDER to that member with status 1, then overwrites the saved phone and member id so the
        // list loads as that member without login().
        server.store.insert("members", o("id", "1002", "mp", "13900000002", "name", "李娜", "cityId", "315", "carNum", "冀B67890",
                "carModelName", "丰田 卡罗拉"));
        server.store.insert("mine_gifts", o("orderId", ORDER, "purchaserUid", "1001", "purchaserPhone", PHONE,
                "recipientPhone", "13900000002", "orderName", "豪华套餐", "status", "1", "presentTime", "2024-05-01 09:00:00"));
        UserInfoUtil.setUserPhoneNum(app, "13900000002");
        UserInfoUtil.setMemberId(app, 1002);
    }

    /**
     * The recipient's row shows an accept button whose intent carries the order as orderid; the
     * form is filled, the terms are ticked and the order then belongs to uid 1002.
     */
    @Test
    public void acceptGiftedPackage() {
        seedGiftTo1002();
        RecyclerView rv = packages();
        row(rv, 0).findViewById(R.id.jieshou).performClick();
        Intent next = nextScreen((Activity) rv.getContext());
        assertEquals(ORDER, next.getStringExtra("orderid"));
        final MyZengSongXinXiActivity a = start(next);
        // The plate field is filled from loaded member data, so its non-empty length marks the
        // form as ready to be edited.
        waitFor(() -> ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_chepai)).length() > 0);
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_people_name)).setText("李娜");
        // Ticks the terms; the next test shows that submitting without this is refused.
        a.findViewById(R.id.ll_tips_pay_fine).performClick();
        a.findViewById(R.id.huodong_buy_taocan_btn).performClick();
        waitForToast("已成功领取套餐");
        assertTrue(a.isFinishing());
        assertEquals("1002", server.store.find("home_meal_orders", "orderId", ORDER).get("uid").getAsString());
    }

    @Test
    public void acceptFormChecksItsFieldsInOrder() {
        seedGiftTo1002();
        Intent i = new Intent(app, MyZengSongXinXiActivity.class).putExtra("orderid", ORDER);
        final MyZengSongXinXiActivity a = start(i);
        waitFor(() -> ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_chepai)).length() > 0);
        View submit = a.findViewById(R.id.huodong_buy_taocan_btn);
        submit.performClick();
        assertEquals("请填写姓名", toast());
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_people_name)).setText("李娜");
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_phone)).setText("1390000");
        submit.performClick();
        assertEquals("请填写11位手机号", toast());
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_phone)).setText("13900000002");
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_chepai)).setText("B1");
        submit.performClick();
        assertEquals("[请输入正确的车牌号]", toast());
        ((EditText) a.findViewById(R.id.huodong_buy_taocan_et_chepai)).setText("B67890");
        submit.performClick();
        assertEquals("请阅读《车云加活动免责》和《活动声明》", toast());
    }

    /**
     * Pairs kv[0] with kv[1], kv[2] with kv[3], and so on, each added as a string property.
     */
    private static JsonObject o(String... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            j.addProperty(kv[i], kv[i + 1]);
        }
        return j;
    }
}
