/*
 * Walks the vehicle inspection booking form and the inspection order list under Robolectric. The
 * booking test meets the form's refusals one at a time. It then hands the station and coupon
 * pickers' results back to the form by hand, because screens started by the test are not linked as
 * caller and callee. The price falls from the station's 150 to 130 after a 20-yuan coupon. Paying
 * by bank ends on two started screens. The order test seeds an unpaid order, then pays, cancels
 * and deletes orders.
 */
package com.gardatra.ui.activity.home.yyjc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A15-A16: book a vehicle inspection and pay; manage the inspection orders. */
@RunWith(RobolectricTestRunner.class)
public class InspectionJobsTest extends AppTest {

    @Test
    public void bookInspectionAndPay() {
        login();
        final JianCheInfoActivity info = start(JianCheInfoActivity.class);
        waitFor(() -> text(info, R.id.tv_jian_che_name).equals("张伟"));
        info.findViewById(R.id.btn_jianche_pay).performClick();
        // With no plate entered, the pay button stops at the plate check before any other.
        assertEquals("[请输入正确的车牌号]", toast());
        ((TextView) info.findViewById(R.id.edt_jian_che_car_num)).setText("b12345");
        info.findViewById(R.id.rl_jian_che_station).performClick();
        // The station picker needs a vehicle type first, so the type is taken from the dialog's
        // first item.
        assertEquals("[请先选择车辆类型]", toast());
        info.findViewById(R.id.rl_jian_che_type).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("私家车", text(info, R.id.tv_jian_che_type));
        info.findViewById(R.id.rl_jian_che_station).performClick();
        Intent pick = nextScreen(info);
        final StationListActivity stations = start(pick);
        final RecyclerView rv = stations.findViewById(R.id.recyclerview);
        // The stations are waited for as laid-out children, since the click goes to a RecyclerView
        // child view.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(0).performClick();
        // the points this station accepts, handed back with it
        assertEquals(300, shadowOf(stations).getResultIntent().getIntExtra("score", 0));
        // receiveResult hands the picker's result to the form as onActivityResult would, using the
        // same intent that started the picker.
        shadowOf(info).receiveResult(pick, shadowOf(stations).getResultCode(), shadowOf(stations).getResultIntent());
        assertEquals("唐山市路北区机动车安全技术检测站", text(info, R.id.tv_jian_che_station));
        assertEquals("￥150", text(info, R.id.tv_jian_che_pay));
        // the member's 20-yuan coupon
        info.findViewById(R.id.ll_jian_che_score).performClick();
        Intent quan = nextScreen(info);
        final JianCheQuanActivity coupons = start(quan);
        final ListView cl = coupons.findViewById(R.id.jianche_quan_listview);
        waitFor(() -> cl.getAdapter().getCount() == 1);
        // With a coupon already owned, the screen shows no button for getting one.
        assertFalse(screen(coupons).contains("领取检车券"));
        cl.performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(quan, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 150 less the 20-yuan coupon gives 130.
        assertEquals("￥130", text(info, R.id.tv_jian_che_pay));
        info.findViewById(R.id.tv_jian_che_date).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pop_chose_date_listview) != null);
        ListView days = ShadowDialog.getLatestDialog().findViewById(R.id.pop_chose_date_listview);
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_chose_date_confirm_tv).performClick();
        // Confirming the date dialog with no day picked is refused; a day is then tapped through a
        // row built by getView.
        assertEquals("[请选择检车日期]", toast());
        days.getAdapter().getView(0, null, days).findViewById(R.id.item_chose_date_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_chose_date_confirm_tv).performClick();
        // The chosen date is written back as yyyy-MM-dd.
        assertTrue(text(info, R.id.tv_jian_che_date).matches("\\d{4}-\\d{2}-\\d{2}"));
        info.findViewById(R.id.btn_jianche_pay).performClick();
        assertEquals("[请勾选已阅读《检车须知》]", toast());
        info.findViewById(R.id.ll_jian_che_square).performClick();
        info.findViewById(R.id.btn_jianche_pay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Peeking leaves the intent in place so nextScreen can still take the pay screen.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        final JianChePayActivity pay = start(nextScreen(info));
        assertEquals("冀B12345", text(pay, R.id.tv_pay_car_num));
        assertEquals("130(已优惠20元)", text(pay, R.id.tv_pay_price));
        // The coupon is already marked used in the store when the pay screen opens, before any
        // payment.
        assertEquals("1", server.store.find("home_jc_coupons", "couponId", "3").get("used").getAsString());
        pay.findViewById(R.id.ll_payfine_weixin).performClick();
        // The weixin entry only toasts here and the pay screen stays open, so the bank entry is
        // used next.
        assertEquals("[未安装微信]", toast());
        // the CCB channel: the order list, then the bank's page for this order
        pay.findViewById(R.id.ll_payfine_jianhang).performClick();
        waitFor(() -> pay.isFinishing());
        // The first screen taken after the pay screen closes is the bank page, and the second is
        // the order list.
        Intent bank = nextScreen(pay);
        final OrderListActivity orders = start(nextScreen(pay));
        assertEquals(MyPrimWebActivity.class.getName(), bank.getComponent().getClassName());
        final ListView ol = orders.findViewById(R.id.order_listview);
        waitFor(() -> ol.getAdapter().getCount() == 3);
        assertTrue(texts(row(ol, 0)).contains("待付款"));
        // The bank url carries the discounted 130, not the station's 150.
        assertTrue(bank.getStringExtra("web_url").contains("amount=130"));
    }

    @Test
    public void manageInspectionOrders() {
        login();
        // Every field is added as a string except discountPrice, which is a number.
        JsonObject unpaid = new JsonObject();
        for (String[] kv : new String[][]{{"orderId", "JC202601050800009"}, {"mp", PHONE}, {"cityId", "315"}, {"status", "2"},
                {"statusDetail", "待付款"}, {"name", "唐山恒通机动车检测有限公司"}, {"lat", "39.6702"}, {"lng", "118.1730"},
                {"price", "140"}, {"carNum", "冀B12345"}, {"carType", "私家车"}, {"checkDate", "2026-01-08"}, {"payStatus", "0"}}) {
            unpaid.addProperty(kv[0], kv[1]);
        }
        unpaid.addProperty("discountPrice", 0);
        // With this row the member has three orders, and the list shows it first.
        server.store.insert("home_checkcar_orders", unpaid);
        final OrderListActivity orders = start(OrderListActivity.class);
        final ListView ol = orders.findViewById(R.id.order_listview);
        waitFor(() -> ol.getAdapter().getCount() == 3);
        // the unpaid order: pay through the CCB page
        assertTrue(texts(row(ol, 0)).contains("付款"));
        row(ol, 0).findViewById(R.id.item_order_pay_btn).performClick();
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        waitFor(() -> shadowOf(orders).peekNextStartedActivity() != null);
        assertTrue(nextScreen(orders).getStringExtra("web_url").contains("orderId=JC202601050800009"));
        // cancel it, then delete the finished one
        row(ol, 0).findViewById(R.id.item_order_cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The cancel asks for confirmation first; afterwards the row is relabelled, not removed.
        waitForToast("订单已取消");
        waitFor(() -> texts(row(ol, 0)).contains("已取消"));
        // On a finished order the same button id deletes, and the list shrinks to two.
        row(ol, 2).findViewById(R.id.item_order_cancel_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订单已删除");
        waitFor(() -> ol.getAdapter().getCount() == 2);
    }

    private static android.view.View row(ListView l, int position) {
        // Built fresh on each call, so the rows read after a cancel or delete show the current
        // data.
        return l.getAdapter().getView(position, null, l);
    }
}
