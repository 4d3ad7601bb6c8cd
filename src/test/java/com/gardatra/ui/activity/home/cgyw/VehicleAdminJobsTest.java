/*
 * Exercises the vehicle-admin office screens as a logged-in user. Each step is checked by the
 * Intent a screen starts, the toast it shows or the row written to the server store. office() is
 * the shared entry: it logs in, opens VehicleBusinessActivity and waits for its four service rows.
 * Booking uses pickDate, which sets the dialog's DatePicker to a day offset from the device clock.
 * It also uses book, which first proves that submitting without the guide box ticked is refused.
 * Expected date text is built by date() from the same clock.
 */
package com.gardatra.ui.activity.home.cgyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.ListView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** D32 the vehicle-admin office (call, navigate, guides), D33 book and pay a service, D34 my bookings. */
@RunWith(RobolectricTestRunner.class)
public class VehicleAdminJobsTest extends AppTest {

    private VehicleBusinessActivity office() {
        login();
        VehicleBusinessActivity a = start(VehicleBusinessActivity.class);
        ListView l = a.findViewById(R.id.listview_vehicle_business);
        // Four service rows: row 0 is booked directly, rows 2 and 3 lead to a guide page and to
        // the list of other services.
        waitFor(() -> l.getAdapter().getCount() == 4);
        return a;
    }

    @Test
    public void officeCallNavigateAndGuides() {
        VehicleBusinessActivity a = office();
        assertEquals("唐山市公安局交通警察支队车辆管理所", text(a, R.id.tv_title_vehicle_business));
        assertEquals("唐山市路北区北新西道168号", text(a, R.id.tv_location_vehicle_business));
        a.findViewById(R.id.ll_phone_vehicle_business).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call Intent carries the office number as a tel: URI.
        assertEquals("tel:0315-12345678", call.getDataString());
        a.findViewById(R.id.ll_location_vehicle_business).performClick();
        // No map client is installed in the test environment, so navigating only shows a toast.
        assertEquals("[没有安装高德/百度地图客户端]", toast());
        ListView l = a.findViewById(R.id.listview_vehicle_business);
        // performItemClick with a null view passes position and id 2 straight to the list's item
        // listener.
        l.performItemClick(null, 2, 2);
        Intent guide = nextScreen(a);
        assertEquals(MyPrimWebActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("机动车转移登记", guide.getStringExtra("title"));
        assertEquals("http://m.carservice.example/cgyw/zydj.html", guide.getStringExtra("web_url"));
        l.performItemClick(null, 3, 3);
        VehicleOtherBusinessActivity other = start(nextScreen(a));
        ListView ol = other.findViewById(R.id.listview_vehicle_other_business);
        ol.performItemClick(null, 1, 1);
        // Guides for other services use the same web_url extra.
        assertEquals("http://m.carservice.example/cgyw/bgdj.html", nextScreen(other).getStringExtra("web_url"));
    }

    @Test
    public void bookAServiceAndPay() {
        VehicleBusinessActivity a = office();
        ((ListView) a.findViewById(R.id.listview_vehicle_business)).performItemClick(null, 0, 0);
        VehicleCommitActivity c = start(nextScreen(a));
        // Row 0's price is 200, of which 20 is the service fee.
        assertEquals("200元", text(c, R.id.tv_vehicle_commit_money));
        assertEquals("(含服务费20元)", text(c, R.id.tv_vehicle_commit_service_money));
        // Offset 0 books today.
        book(c, 0);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        VehiclePayActivity p = start(nextScreen(c));
        // screen lists the pay page's visible texts in order. The date appears in the unpadded
        // form that date(0) builds.
        assertEquals("[返回, 订单支付, 王强, 13800000001, " + date(0) + ", 机动车注册登记, 200, (含服务费20元), 支付宝, 建设银行, 微信]",
                screen(p));
        // The wallet app is not installed, so its row only shows a toast.
        p.findViewById(R.id.ll_payfine_alipay).performClick();
        assertEquals("[未安装支付宝]", toast());
        p.findViewById(R.id.ll_payfine_jianhang).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        // The bank page receives order id 2 and the amount 220.00 as URL parameters.
        assertTrue(nextScreen(p).getStringExtra("web_url").endsWith("orderId=2&amount=220.00"));
    }

    @Test
    public void bookingChecksTheFormAndTheDateAndWorksFromOtherServices() {
        VehicleBusinessActivity a = office();
        ((ListView) a.findViewById(R.id.listview_vehicle_business)).performItemClick(null, 3, 3);
        VehicleOtherBusinessActivity other = start(nextScreen(a));
        ((ListView) other.findViewById(R.id.listview_vehicle_other_business)).performItemClick(null, 0, 0);
        VehicleCommitActivity c = start(nextScreen(other));
        // On an empty form, the name is checked first.
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
        assertEquals("[请输入姓名]", toast());
        type(c, R.id.edt_vehicle_commit_name, "王强");
        // The phone is cleared explicitly, so a prefilled number cannot hide the empty-phone
        // check.
        type(c, R.id.edt_vehicle_commit_phone, "");
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
        assertEquals("[请输入联系电话]", toast());
        // Ten digits are present but do not make a valid mobile number.
        type(c, R.id.edt_vehicle_commit_phone, "1380000000");
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
        assertEquals("[请输入正确手机号码]", toast());
        type(c, R.id.edt_vehicle_commit_phone, PHONE);
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
        assertEquals("[请选择预约日期]", toast());
        // Yesterday is rejected as soon as the dialog is confirmed, before any submit.
        pickDate(c, -1);
        assertEquals("[所选未在规定时间范围内，请重新选择]", toast());
        // Tomorrow lies within the allowed range.
        book(c, 1);
        waitFor(() -> shadowOf(c).peekNextStartedActivity() != null);
        // This booking is stored as order 2 under the name of the other service picked.
        JsonObject order = server.store.find("traffic_cg_orders", "id", "2");
        assertEquals("补领机动车号牌", order.get("categoryName").getAsString());
        // That service's fee is 5, shown on the pay page.
        assertEquals("(含服务费5元)", text(start(nextScreen(c)), R.id.tv_pay_service_money));
    }

    @Test
    public void myBookings() {
        VehicleBusinessActivity a = office();
        a.findViewById(R.id.title_bar_ll_function).performClick();
        VehicleOrderRecordActivity r = start(nextScreen(a));
        ListView l = r.findViewById(R.id.order_record_listview);
        // One past booking is expected for this user.
        waitFor(() -> l.getAdapter().getCount() == 1);
        // Amount, fee, date and service are read from the row. The date is unpadded, like the form
        // date() builds.
        assertEquals("[已办理, 张伟, 13800000001, ￥100元, (含服务费10元), 2024-4-12, 驾驶证期满换证]",
                texts(l.getAdapter().getView(0, null, l)).toString());
    }

    /** Fills the name, picks the day `days` from today, ticks the guide box and submits. */
    private static void book(VehicleCommitActivity c, int days) {
        type(c, R.id.edt_vehicle_commit_name, "王强");
        pickDate(c, days);
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
        // The first submit must be refused for the unticked guide box. This shows the tick is
        // checked after the name and date.
        assertEquals("[请勾选已阅读《手续及要求》]", toast());
        c.findViewById(R.id.ll_vehicle_commit_square).performClick();
        c.findViewById(R.id.btn_vehicle_commit_pay).performClick();
    }

    private static void pickDate(VehicleCommitActivity c, int days) {
        c.findViewById(R.id.tv_vehicle_commit_date).performClick();
        // The date field opens an AlertDialog holding a DatePicker, which is found by type in its
        // view tree.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls over months and years, so -1 on the 1st of a month gives the last day
        // of the month before.
        day.add(Calendar.DAY_OF_MONTH, days);
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the dialog's confirm handler run before the caller reads the toast or the field.
        idle();
    }

    private static String date(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months start at 0, hence the +1. No zero padding is added, so month index 2 and
        // day 5 give year-3-5.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }
}
