/*
 * Robolectric tests for activity packages: buying one, then activating one with a code. Both tests
 * first give the member record a car model, which the package screens read. Buying goes from the
 * package detail through the buy form to the payment popup, and the test reads the unpaid order
 * the server stores. Activating goes from the package list for a meal id and code through the
 * submit form, and the test reads the used card and the paid order. In both flows, the option
 * chosen in the list decides which item the stored order holds.
 */
package com.gardatra.ui.activity.home.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A10-A11: buy an activity package and pay; activate a package with a code. */
@RunWith(RobolectricTestRunner.class)
public class PackageBuyJobsTest extends AppTest {

    @Test
    public void buyPackageAndPay() {
        login();
        // The member found by phone is changed in place in the store, so the server's later
        // replies include this car model.
        server.store.find("members", "mp", PHONE).addProperty("carModelName", "大众 朗逸");
        final NowJoinActivity join = start(NowJoinActivity.class);
        // The discounted price ￥199 shows once the package reply is in, so the test waits for it
        // before tapping.
        waitFor(() -> text(join, R.id.huodong_taocan_head_tehui_xianjia).equals("￥199"));
        join.findViewById(R.id.huodong_tehui_taocan_layout).performClick();
        // base (保养 198 + 四轮定位 80 + 动平衡 60) + the first option (检车 120)
        assertEquals("￥458", text(join, R.id.huodong_taocan_head_tehui_yuanjia));
        join.findViewById(R.id.huodong_baoyang_btn_canjia).performClick();
        Intent next = nextScreen(join);
        // The join button passes the package id as the int extra sendid; it is 1 for this package.
        assertEquals(1, next.getIntExtra("sendid", 0));
        final BuyTaoCanActivity buy = start(next);
        // The buy form fills the plate from the member record after a reply; it holds only the
        // part after the city prefix.
        waitFor(() -> text(buy, R.id.huodong_buy_taocan_et_chepai).equals("B12345"));
        ((TextView) buy.findViewById(R.id.huodong_buy_taocan_et_people_name)).setText("张伟");
        buy.findViewById(R.id.huodong_buy_taocan_btn).performClick();
        assertEquals("请阅读《车云加活动免责》和《活动声明》", toast());
        // Tapping the notice row marks the disclaimer as read; without it the buy button stops
        // with the toast above.
        buy.findViewById(R.id.ll_tips_pay_fine).performClick();
        buy.findViewById(R.id.huodong_buy_taocan_btn).performClick();
        // the phone has joined before: the server asks, the user goes on
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The server reports that this phone has joined before and shows a dialog; sure goes on
        // with the purchase.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> popup() != null);
        assertEquals("[选择支付方式, 支付宝, 微信, 银联, 招商银行]", texts(popup()).toString());
        // The order is stored with payStatus 0 before any payment channel is chosen, so it can be
        // found right after the popup shows.
        JsonObject order = server.store.find("home_meal_orders", "mealId", "1", "payStatus", "0");
        assertEquals("特惠套餐", order.get("mealTitle").getAsString());
        // the package holds the option shown checked (检车), not the other one (洗车)
        assertTrue(order.get("list").toString().contains("检车") && !order.get("list").toString().contains("洗车"));
        // the CMB channel: the order goes to the bank, which answers unpaid; no success screen
        popup().findViewById(R.id.ll_zhaoshang_pop_commit).performClick();
        // The CMB channel saves its order id in UserInfoUtil. The stored order's orderId is polled
        // until it matches, which shows the request reached the server.
        waitFor(() -> order.get("orderId").getAsString().equals(UserInfoUtil.getZhaoShangOrderId(app)));
        idle();
        // The bank answers unpaid, so no success screen is started after the looper idles.
        assertNull(nextScreen(buy));
        popup().findViewById(R.id.ll_yinlian_pop_commit).performClick();
        // UnionPay needs its app to be installed; under the test it is not, so only a toast shows.
        assertEquals("[未安装云闪付]", toast());
    }

    @Test
    public void activatePackageWithCode() {
        login();
        server.store.find("members", "mp", PHONE).addProperty("carModelName", "大众 朗逸");
        final JiHuoTaoCanListActivity list = start(new Intent(app, JiHuoTaoCanListActivity.class)
                .putExtra("mealId", 1).putExtra("psw", "HD20240001"));
        waitFor(() -> text(list, R.id.jihuo_name).equals("特惠套餐"));
        assertEquals("洗车", text(list, R.id.radio2));
        // Choosing radio2 swaps the option, so the activated order holds 洗车 and not 检车, the
        // reverse of the buy test.
        list.findViewById(R.id.radio2).performClick();
        list.findViewById(R.id.jihuo_srue).performClick();
        final JiHuoTiJiaoActivity form = start(nextScreen(list));
        waitFor(() -> text(form, R.id.huodong_buy_taocan_et_chepai).equals("B12345"));
        ((TextView) form.findViewById(R.id.huodong_buy_taocan_et_people_name)).setText("张伟");
        form.findViewById(R.id.ll_tips_pay_fine).performClick();
        form.findViewById(R.id.huodong_jihuo_taocan_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // After sure, the latest dialog is the result dialog only once dialog_text exists in it,
        // so the test polls for that view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您！套餐激活成功！", ((TextView) done.findViewById(R.id.dialog_text)).getText().toString());
        // Activation marks the card used and stores an order for the package with payStatus 1.
        assertEquals("1", server.store.find("home_mealcards", "psw", "HD20240001").get("used").getAsString());
        String held = server.store.find("home_meal_orders", "mealId", "1", "payStatus", "1").get("list").toString();
        assertTrue(held, held.contains("洗车") && !held.contains("检车"));
    }
}
