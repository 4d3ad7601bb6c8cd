/*
 * Takes a driving-school customer through registering, logging in, browsing a school, signing up
 * and paying, managing sign-up orders and reviewing a school. The tests read results from the
 * screens and from server.store, whose find looks up a record by collection, field and value. They
 * also read UserInfoUtil, which holds the user's phone after login or registration. The helpers
 * row, school and screens wait for a RecyclerView row, wait for the school page to load, and drain
 * the queue of started screens, so each assertion sees a settled UI.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.amap.api.location.AMapLocation;
import com.gardatra.control.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** C15 register, C16 log in, C17 view a school, C18 sign up and pay, C19 sign-up orders, C20 review a school. */
@RunWith(RobolectricTestRunner.class)
public class DrivingSchoolJobsTest extends AppTest {

    /**
     * scrollToPosition only requests the row; the layout manager has no view for it until a layout
     * pass, so findViewByPosition is polled until it is non-null before the view is returned.
     */
    private static View row(Activity a, int list, int position) {
        final RecyclerView rv = a.findViewById(list);
        rv.scrollToPosition(position);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Every field gets a value that passes its check, so a test can break one field at a time; the
     * four-digit code typed here only passes the format check, and registerFromSchoolSignUp
     * overwrites it with the code the server stored.
     */
    private DiverSchoolRegActivity filledRegistration(String phone) {
        DiverSchoolRegActivity a = start(DiverSchoolRegActivity.class);
        View v = a.getWindow().getDecorView();
        type(v, R.id.reg_edt_name, "王芳");
        type(v, R.id.reg_edt_phone, phone);
        type(v, R.id.reg_car_num_edt, "B12345");
        type(v, R.id.reg_edt_pwd, "abc123");
        type(v, R.id.reg_edt_sms_code, "1234");
        return a;
    }

    @Test
    public void registerFromSchoolSignUp() {
        String phone = "13900000009";
        DiverSchoolRegActivity a = filledRegistration(phone);
        View v = a.getWindow().getDecorView();
        // Requesting a code makes the server store one under the phone, and the test reads it back
        // from the store.
        click(v, R.id.reg_btn_sms_code);
        waitFor(() -> server.store.find("smscodes", "mp", phone) != null);
        // The button's text ending in the seconds unit shows that the countdown has started before
        // the code is typed.
        waitFor(() -> ((TextView) a.findViewById(R.id.reg_btn_sms_code)).getText().toString().endsWith("秒"));
        type(v, R.id.reg_edt_sms_code, server.store.find("smscodes", "mp", phone).get("code").getAsString());
        // Tapping the tips image satisfies the terms check, which registrationChecksComeInOrder
        // reaches last when this tap is skipped.
        click(v, R.id.reg_tips_img);
        click(v, R.id.reg_btn_confirm);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("注册成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the success dialog starts two screens; screens lists them latest first, so
        // the web screen is started after the main screen, and the phone is saved as the user's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("[NormalWebActivity, MainActivity]", screens(a));
        assertEquals(phone, UserInfoUtil.getUserPhoneNum(app));
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationChecksComeInOrder() {
        DiverSchoolRegActivity a = filledRegistration(PHONE);
        View v = a.getWindow().getDecorView();
        // Each case holds a field id as text, a bad value and the one toast expected; the cases
        // follow the form's check order, so with every other field valid each bad value yields its
        // own message.
        String[][] cases = {{"" + R.id.reg_edt_name, "王", "请输入真实姓名"}, {"" + R.id.reg_edt_phone, "1380000", "手机号码不完整或有误，请再次填写"},
                {"" + R.id.reg_edt_sms_code, "123", "请输入4位数字验证码"}, {"" + R.id.reg_car_num_edt, "12", "请输入正确的车牌号"},
                {"" + R.id.reg_edt_pwd, "abc", "请输入6-12位数字或字母密码"}};
        for (String[] c : cases) {
            EditText e = a.findViewById(Integer.parseInt(c[0]));
            String good = e.getText().toString();
            e.setText(c[1]);
            click(v, R.id.reg_btn_confirm);
            // The bracketed form means the toast list holds this message alone.
            assertEquals("[" + c[2] + "]", toast());
            // Restoring the good value lets the next case reach its own check.
            e.setText(good);
        }
        // With every field valid but the terms not accepted, the last check fires.
        click(v, R.id.reg_btn_confirm);
        assertEquals("[请确认并同意服务条款]", toast());
        // an already registered phone is refused when asking for a code
        click(v, R.id.reg_btn_sms_code);
        waitForToast("该手机号已注册");
    }

    @Test
    public void logInFromSchoolSignUp() {
        DiverSchoolRegActivity reg = start(DiverSchoolRegActivity.class);
        click(reg.getWindow().getDecorView(), R.id.reg_user_to_login);
        // The login screen is started for a result, so its intent comes from the for-result queue.
        Intent i = shadowOf(reg).getNextStartedActivityForResult().intent;
        DiverSchoolLoginActivity a = start(i);
        View v = a.getWindow().getDecorView();
        type(v, R.id.login_phone_edt, PHONE);
        // A five-character password is refused before anything is sent, while the six-character
        // wrong one reaches the server.
        type(v, R.id.login_pwd_edt, "12345");
        click(v, R.id.login_bt);
        assertEquals("[密码未填写完毕]", toast());
        type(v, R.id.login_pwd_edt, "654321");
        click(v, R.id.login_bt);
        waitForToast("密码错误");
        type(v, R.id.login_pwd_edt, "123456");
        click(v, R.id.login_bt);
        waitFor(a::isFinishing);
        // Result code 100 is what the registration screen reacts to: handing it back finishes that
        // screen too.
        assertEquals(100, shadowOf(a).getResultCode());
        assertEquals(PHONE, UserInfoUtil.getUserPhoneNum(app));
        shadowOf(reg).receiveResult(i, 100, null);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void schoolWithoutABusLineOpens() {
        // A bus-stop value is added to school 8's record before opening it, and the page must show
        // it.
        server.store.find("merchant_merchants", "id", "8").addProperty("busStops", "友谊路");
        assertTrue(screen(school("8")).contains("友谊路"));
    }

    private DriverSchoolDetailActivity school(String eid) {
        return school(new Intent(app, DriverSchoolDetailActivity.class).putExtra("Eid", eid));
    }

    private DriverSchoolDetailActivity school(Intent i) {
        DriverSchoolDetailActivity a = start(i);
        // The school name is filled only after the detail loads, so a non-empty name marks the
        // page as ready.
        waitFor(() -> ((TextView) a.findViewById(R.id.driver_school_detail_school_name)).length() > 0);
        return a;
    }

    /** The screens the activity started, latest first. */
    private static String screens(Activity a) {
        List<String> out = new java.util.ArrayList<>();
        // nextScreen returns null once no started screen is left, which ends the loop.
        for (Intent i; (i = nextScreen(a)) != null; ) {
            out.add(name(i));
        }
        return out.toString();
    }

    @Test
    public void schoolListLoadsForAFixWithoutACityCode() {
        DriverSchoolActivity list = start(new Intent(app, DriverSchoolActivity.class).putExtra("id", "10"));
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.63);
        fix.setLongitude(118.18);
        // The fix goes straight into the location callback; with no city code set, the list must
        // still load.
        list.onLocationChanged(fix);
        assertTrue(texts(row(list, R.id.driver_school_recyclerview, 0)).contains("唐山通达驾校"));
    }

    @Test
    public void viewSchool() {
        // the school list (nothing in the app opens it) lists the schools nearest to the fix
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DriverSchoolActivity list = start(new Intent(app, DriverSchoolActivity.class).putExtra("id", "10"));
        AMapLocation fix = new AMapLocation("gps");
        fix.setCityCode("0315");
        fix.setLatitude(39.63);
        fix.setLongitude(118.18);
        // Calling onLocationChanged by hand drives the same path a location update would.
        list.onLocationChanged(fix);
        row(list, R.id.driver_school_recyclerview, 0).performClick();
        DriverSchoolDetailActivity a = school(nextScreen(list));
        String s = screen(a);
        // screen joins the visible texts with commas, so this checks the school name, address,
        // first class with its price and offer, and its tags in that order.
        assertTrue(s, s.contains("唐山通达驾校, 路北区长宁道99号, C1普通班, ¥ 3800（报名立减200元）, C1手动挡 免费接送"));
        assertTrue(s, s.contains("C2自动挡VIP班, ¥ 4800, C2自动挡 专车接送") && s.contains("李*, 2026-10-08, 教练很耐心，一次过"));
        row(a, R.id.recyclerview_class, 0).performClick();
        Intent grade = nextScreen(a);
        assertEquals("http://m.app-host.example/news/school/grade.html?id=1", grade.getStringExtra("web_url"));
        // The class page gets the school id 7 as an int extra named EId, unlike the string Eid
        // used to open the detail page.
        assertEquals(7, grade.getIntExtra("EId", 0));
        // Clicking the tab text swaps the list, and the class rows disappear once the coaches
        // show.
        click(a.getWindow().getDecorView(), "教练");
        s = screen(a);
        assertTrue(s, s.contains("王建国") && s.contains("李明") && !s.contains("C1普通班"));
        row(a, R.id.recyclerview_teacher, 0).performClick();
        Intent coach = nextScreen(a);
        assertEquals("2", coach.getStringExtra("CategoryId"));
        click(a.getWindow().getDecorView(), "公告");
        s = screen(a);
        // The index comparison checks the order of the notices, and the coach names must be gone
        // after the tab switch.
        assertTrue(s, s.indexOf("科目三考场开放练车") < s.indexOf("冬季班开课通知") && !s.contains("王建国"));
        row(a, R.id.recyclerview_notice, 0).performClick();
        assertEquals("http://m.app-host.example/news/school/news.html?id=4", nextScreen(a).getStringExtra("web_url"));
    }

    @Test
    public void signUpForClassAndPay() {
        login();
        UserInfoUtil.setUserName(app, "张伟");
        DriverSchoolDetailActivity a = school("7");
        // The sign-up button inside the class row opens a popup, and idle lets it show before its
        // confirm button is clicked.
        row(a, R.id.recyclerview_class, 0).findViewById(R.id.item_driver_school_class_commit).performClick();
        idle();
        click(popup(), R.id.pop_driver_school_confirm);
        waitForToast("报名成功，请尽快完成支付");
        Intent pay = nextScreen(a);
        DriverSchoolPayActivity p = start(pay);
        waitFor(() -> ((TextView) p.findViewById(R.id.driver_school_order_school_name)).length() > 0);
        String s = screen(p);
        // The class price of 3800 less the 200 sign-up discount gives the 3600 shown as due, next
        // to the name set above and the logged-in phone.
        assertTrue(s, s.contains("张伟, 13800000001, 唐山通达驾校, C1普通班, 0315-5100007, ¥ 3600（平台已优惠200元）"));
        click(p.getWindow().getDecorView(), R.id.payfine_alipay);
        // With no Alipay app installed, that payment is refused with a toast.
        assertEquals("[未安装支付宝]", toast());
        click(p.getWindow().getDecorView(), R.id.payfine_jianhang);
        // The bank page does not start at once, so the test waits until a started screen is
        // queued.
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent ccb = nextScreen(p);
        assertEquals("中国建设银行支付", ccb.getStringExtra("title"));
        // The bank URL carries the same order id that the sign-up passed to the pay screen.
        assertTrue(ccb.getStringExtra("web_url").contains("orderId=" + pay.getStringExtra("OrderId")));
        // Once the bank page is taken from the queue, the only screen left is the order list, and
        // the pay screen closes.
        assertEquals("[DriverSchoolOrderActivity]", screens(p));
        assertTrue(p.isFinishing());
    }

    @Test
    public void signUpChecksNameAndPhone() {
        // A one-character saved name fills the popup and is rejected, so the name toast comes
        // before any phone check.
        UserInfoUtil.setUserName(app, "张");
        DriverSchoolWebActivity w = start(new Intent(app, DriverSchoolWebActivity.class).putExtra("web_url", "http://m.app-host.example/news/school/grade.html?id=3")
                .putExtra("EId", 8).putExtra("Id", 3));
        click(w.getWindow().getDecorView(), R.id.tv_bottom);
        click(popup(), R.id.pop_driver_school_confirm);
        assertEquals("[请输入姓名]", toast());
        click(w.getWindow().getDecorView(), R.id.tv_bottom);
        type(popup(), R.id.pop_driver_school_name, "张伟");
        type(popup(), R.id.pop_driver_school_phone, "1380000");
        click(popup(), R.id.pop_driver_school_confirm);
        assertEquals("[请输入手机号]", toast());
        click(w.getWindow().getDecorView(), R.id.tv_bottom);
        type(popup(), R.id.pop_driver_school_name, "张伟");
        type(popup(), R.id.pop_driver_school_phone, "13900000009");
        click(popup(), R.id.pop_driver_school_confirm);
        waitForToast("报名成功");
        // A successful sign-up from the web screen goes straight to payment.
        assertEquals("[DriverSchoolPayActivity]", screens(w));
    }

    @Test
    public void signUpOrders() {
        login();
        DriverSchoolOrderActivity a = start(DriverSchoolOrderActivity.class);
        // Row 0 is a reviewed order and row 1 a paid but unreviewed one; both are fetched first so
        // their views stay in hand.
        View reviewed = row(a, R.id.driver_school_order_recyclerview, 0);
        String s = screen(a);
        assertTrue(s, s.contains("新华道 唐山安顺驾校, 已评价, 张伟, 13800000001, 唐山安顺驾校, C1周末班, 0315-5100008, ¥ 3500（平台已优惠100元）"));
        View paid = row(a, R.id.driver_school_order_recyclerview, 1);
        // A paid order offers a review but no delete.
        assertEquals(View.GONE, paid.findViewById(R.id.item_driver_school_order_delete).getVisibility());
        paid.findViewById(R.id.item_driver_school_order_comment).performClick();
        Intent review = nextScreen(a);
        assertEquals("7", review.getStringExtra("eId"));
        // The review screen needs the school id and the order id, both as strings.
        assertEquals("1", review.getStringExtra("orderId"));
        paid.findViewById(R.id.item_driver_school_order_layout).performClick();
        assertEquals("7", nextScreen(a).getStringExtra("Eid"));
        reviewed.findViewById(R.id.item_driver_school_order_delete).performClick();
        assertEquals("是否删除订单？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the reviewed order leaves one row, the signed-up order at the other school.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.driver_school_order_recyclerview)).getAdapter().getItemCount() == 1);
        assertTrue(screen(a).contains("唐山通达驾校, 已报名"));
    }

    @Test
    public void reviewSchool() {
        login();
        DriverSchoolDetailActivity d = school("7");
        click(d.getWindow().getDecorView(), R.id.driver_school_detail_comment);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        DriverSchoolCommentActivity a = start(nextScreen(d));
        View v = a.getWindow().getDecorView();
        click(v, R.id.title_bar_tv_function);
        // The comment text is checked before the star rating.
        assertEquals("[评价内容还没有完成，不能提交]", toast());
        type(v, R.id.edt_content_comment, "场地大，教练认真");
        click(v, R.id.title_bar_tv_function);
        assertEquals("[星级还没评，不能提交]", toast());
        // Four stars maps to the label checked next.
        rate(a, 4);
        assertEquals("好", ((TextView) a.findViewById(R.id.star_level_comment)).getText().toString());
        click(v, R.id.title_bar_tv_function);
        waitForToast("评价成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        // The server stores the star count against order 1.
        assertEquals("4", server.store.find("merchant_scomments", "orderId", "1").get("star").getAsString());
        // no signed-up order is left to review
        click(d.getWindow().getDecorView(), R.id.driver_school_detail_comment);
        // Order 1 is now reviewed and no other order qualifies, so the entry point refuses.
        waitForToast("报名并完成支付后才能评价");
    }
}
