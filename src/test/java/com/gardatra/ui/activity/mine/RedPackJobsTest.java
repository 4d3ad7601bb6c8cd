/*
 * Covers the red-packet screen's totals, month filter, invite list and share, the invite gift
 * exchange, and the rebuilding of the ad recommendation screen, all against the seeded server
 * store. Totals are read as on-screen text, so each expected value follows from the logged-in
 * member's server data plus any rows a test inserts. gifts() opens the exchange screen with an
 * invite count and waits both for its two rows and for a fixed 300 ms.
 */
package com.gardatra.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.mine.hongbao.GuangGaoTuiJianActvity;
import com.gardatra.ui.activity.mine.hongbao.RedPackTiXianActivity;
import com.gardatra.ui.fragment.hongbao.HongBaoTuiJianFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** B38 red packets: balance, earnings, invites, share; B42 exchange invite gifts. */
@RunWith(RobolectricTestRunner.class)
public class RedPackJobsTest extends AppTest {

    /** Clicks the view showing text among the latest dialog's views. */
    private static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * Expected figures: balance 110, income 130 and withdrawals 20 (130 - 20 = 110), three earning
     * rows and three invites.
     */
    @Test
    public void redPackShowsBalanceEarningsInvitesAndShares() {
        login();
        final MyRedPackActivity a = start(MyRedPackActivity.class);
        waitFor(() -> "￥110".equals(text(a.findViewById(R.id.myredback_home_yue))));
        final RecyclerView earnings = a.findViewById(R.id.rv_myredback);
        waitFor(() -> rows(earnings) == 3);
        assertEquals("+130", text(a.findViewById(R.id.myredback_home_tv_shouru)));
        assertEquals("-20", text(a.findViewById(R.id.myredback_home_tv_tixian)));
        assertEquals("(3)", text(a.findViewById(R.id.yiyaoqing)));
        a.findViewById(R.id.tv_yaoqingyonghu).performClick();
        final RecyclerView invites = a.findViewById(R.id.rv_myredback_yaoqing);
        waitFor(() -> rows(invites) == 3);
        // Switching to the invite tab hides the earnings list.
        assertFalse(earnings.isShown());
        a.findViewById(R.id.yaoqing_tv).performClick();
        // Chooses the first share target; the share fails here and the failure toast is awaited.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitForToast("分享失败");
        a.findViewById(R.id.myredback_home_btn_tixian).performClick();
        assertEquals(RedPackTiXianActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void pickedMonthSplitsIntoYearAndMonthForTheEarnings() {
        login();
        JsonObject c = new JsonObject();
        c.addProperty("memberId", "1001");
        c.addProperty("money", "15");
        // The stored time uses the date-time pattern with the current moment, so the row falls in
        // the month the picker confirms.
        c.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        server.store.insert("mine_commissions", c);
        final MyRedPackActivity a = start(MyRedPackActivity.class);
        final RecyclerView earnings = a.findViewById(R.id.rv_myredback);
        waitFor(() -> rows(earnings) == 4);
        a.findViewById(R.id.textdate).performClick();
        clickInDialog("确认");
        waitFor(() -> rows(earnings) == 1);
        assertEquals("+15", text(a.findViewById(R.id.myredback_home_tv_shouru)));
        assertEquals("-0", text(a.findViewById(R.id.myredback_home_tv_tixian)));
    }

    private GiftExchangeActivity gifts(String num) {
        login();
        final GiftExchangeActivity a = start(new Intent(app, GiftExchangeActivity.class).putExtra("num", num));
        final RecyclerView rv = a.findViewById(R.id.gift_exchange_listview);
        // Two gift rows are shown whatever invite count these tests pass.
        waitFor(() -> rows(rv) == 2);
        // the list of gifts the invites reach comes in its own reply, with no sign on screen
        final long settled = System.currentTimeMillis() + 300;
        // No view changes when that reply lands, so only elapsed time marks it; the 300 ms is a
        // margin, not a signal.
        waitFor(() -> System.currentTimeMillis() > settled);
        return a;
    }

    @Test
    public void exchangeInviteGift() {
        GiftExchangeActivity a = gifts("5");
        assertEquals("5人", text(a.findViewById(R.id.gift_num)));
        ((EditText) a.findViewById(R.id.et_weixin)).setText("zhangwei88");
        a.findViewById(R.id.layout_zuodian).performClick();
        a.findViewById(R.id.duihuan).performClick();
        waitForToast("兑换成功");
        assertTrue(a.isFinishing());
        assertEquals("2", server.store.find("mine_prize_orders", "uid", PHONE).get("prizeId").getAsString());
    }

    @Test
    public void adRecommendationListIsRebuiltWithItsScreen() {
        // setup() runs the activity through create, start and resume before the fragment is added
        // with commitNow, so it is attached before the rebuild.
        ActivityController<GuangGaoTuiJianActvity> c = Robolectric.buildActivity(GuangGaoTuiJianActvity.class).setup();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HongBaoTuiJianFragment(2)).commitNow();
        // a turn of the phone, or the system ending the process, rebuilds the screen and its list
        c.recreate();
        // After recreate() the fragment manager must restore a fragment of the same class as the
        // first one.
        assertTrue(c.get().getSupportFragmentManager().getFragments().get(0) instanceof HongBaoTuiJianFragment);
    }

    @Test
    public void giftExchangeNeedsWechatEnoughInvitesAndOnlyOnce() {
        GiftExchangeActivity a = gifts("2");
        a.findViewById(R.id.duihuan).performClick();
        assertEquals("请填写微信号", toast());
        ((EditText) a.findViewById(R.id.et_weixin)).setText("zhangwei88");
        // two invites reach no gift, so there is nothing to choose
        assertEquals(View.GONE, a.findViewById(R.id.layout_zuodian).getVisibility());
        a.findViewById(R.id.duihuan).performClick();
        assertEquals("请您选择兑换的礼物", toast());
        JsonObject done = new JsonObject();
        done.addProperty("uid", PHONE);
        done.addProperty("prizeId", "1");
        server.store.insert("mine_prize_orders", done);
        // Opens a new exchange screen with three invites; gifts() logs in again and waits as
        // before.
        a = gifts("3");
        ((EditText) a.findViewById(R.id.et_weixin)).setText("zhangwei88");
        a.findViewById(R.id.duihuan).performClick();
        waitForToast("您已兑换过该礼品");
    }
}
