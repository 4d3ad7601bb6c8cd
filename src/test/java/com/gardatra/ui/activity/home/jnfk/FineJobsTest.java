/*
 * Drives the traffic-fine screens end to end: filling the fine form, reaching the payment screen,
 * and managing the list of fine orders. Each test logs in, starts an activity, clicks its views
 * and follows the intents it starts, starting the next activity from them with
 * start(nextScreen(...)). The checked outputs are toasts, screen text, started intents and the
 * records left in server.store.
 */
package com.gardatra.ui.activity.home.jnfk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D30 pay a traffic fine, D31 my fine orders: view, re-pay, cancel, delete. */
@RunWith(RobolectricTestRunner.class)
public class FineJobsTest extends AppTest {

    @Test
    public void payATrafficFine() {
        login();
        JNFKActivty a = start(JNFKActivty.class);
        // A 15-digit decision number passes the 15-or-16-digit check that the next test trips with
        // other input.
        type(a, R.id.num_edt, "130203100099999");
        type(a, R.id.money_edt, "200");
        type(a, R.id.name_edt, "王强");
        // Ticking the disclaimer row is needed before the order button accepts the form.
        a.findViewById(R.id.ll_tips_pay_fine).performClick();
        a.findViewById(R.id.order_payfine_btn).performClick();
        // The order is placed through a server reply, so the test waits for the started intent
        // before it reads the toast.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("[订单已生成，请尽快支付]", toast());
        PayResultActivity p = start(nextScreen(a));
        // The form's 200 plus the 2.0 service fee shown here is what the bank link carries below
        // as amount=202.00.
        assertEquals("[返回, 罚款支付, 王强, 13800000001, 130203100099999, ￥200, (含服务费2.0元), 支付宝, 微信, 建设银行]", screen(p));
        p.findViewById(R.id.ll_payfine_alipay).performClick();
        // Without the Alipay app the first channel only toasts and starts nothing.
        assertEquals("[未安装支付宝]", toast());
        // the CCB channel opens the bank's page for this order, fee included
        p.findViewById(R.id.ll_payfine_jianhang).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        Intent bank = nextScreen(p);
        assertEquals(MyPrimWebActivity.class.getName(), bank.getComponent().getClassName());
        assertTrue(bank.getStringExtra("web_url").endsWith("orderId=3&amount=202.00"));
    }

    @Test
    public void fineFormChecksInOrderAndRefusesASecondOrderForTheSameFine() {
        login();
        JNFKActivty a = start(JNFKActivty.class);
        // Each step is the toast expected on submit, the view id (kept as text because the array
        // holds strings) and the value typed afterwards, so each check must fail before the next
        // field is filled: number, then amount ("." alone still counts as no amount), then name.
        String[][] steps = {{"请认真填写处罚决定书编号(15或16位)", R.id.num_edt + "", "1302031000123466"},
                {"请输入罚款金额", R.id.money_edt + "", "."}, {"请输入罚款金额", R.id.money_edt + "", "100"},
                {"请输入联系人姓名", R.id.name_edt + "", "王强"}};
        for (String[] s : steps) {
            a.findViewById(R.id.order_payfine_btn).performClick();
            assertEquals("[" + s[0] + "]", toast());
            ((TextView) a.findViewById(Integer.parseInt(s[1]))).setText(s[2]);
        }
        ((TextView) a.findViewById(R.id.mp_edt)).setText("1380000000");
        // A 10-digit mobile number is refused after the name check passes.
        a.findViewById(R.id.order_payfine_btn).performClick();
        assertEquals("[请输入正确的手机号码]", toast());
        ((TextView) a.findViewById(R.id.mp_edt)).setText(PHONE);
        a.findViewById(R.id.order_payfine_btn).performClick();
        assertEquals("[请同意并接受《免责声明》]", toast());
        // With the disclaimer ticked every local check passes; 1302031000123466 is the fine of the
        // unpaid order listed in the next test, so the server refuses a second order and no screen
        // is started.
        a.findViewById(R.id.ll_tips_pay_fine).performClick();
        a.findViewById(R.id.order_payfine_btn).performClick();
        waitForToast("该处罚决定书已有缴费订单，请在我的罚单中查看");
        assertEquals(null, nextScreen(a));
    }

    @Test
    public void myFineOrdersRepayViewCancelDelete() {
        login();
        PayRecordActivity a = start(PayRecordActivity.class);
        ListView l = a.findViewById(R.id.listview_pay_record);
        // The list fills after the server reply; row 0 is the unpaid order and row 1 the paid one.
        waitFor(() -> l.getAdapter().getCount() == 2);
        View unpaid = row(l, 0), paid = row(l, 1);
        assertEquals("[未支付, 2024-05-06 09:30:00, ¥100.0 (服务费1.0元), 张伟, 1302031000123466, 13800000001, 付款, 取消订单]",
                texts(unpaid).toString());
        assertEquals("已缴纳", ((TextView) paid.findViewById(R.id.item_jnfk_status)).getText().toString());
        unpaid.findViewById(R.id.item_jnfk_pay).performClick();
        PayResultActivity p = start(nextScreen(a));
        p.findViewById(R.id.ll_payfine_jianhang).performClick();
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        // For order 2 the 100 plus the 1.0 fee gives amount=101.00.
        assertTrue(nextScreen(p).getStringExtra("web_url").endsWith("orderId=2&amount=101.00"));
        paid.findViewById(R.id.item_jnfk_scan).performClick();
        Intent img = nextScreen(a);
        assertEquals(ShowImgActivity.class.getName(), img.getComponent().getClassName());
        assertEquals("http://pic.carservice.example/upfile/payfine/1_1.jpg", img.getStringArrayExtra("img_Urls")[0]);
        // On the unpaid row the delete button cancels the order once the dialog's positive button
        // is clicked; on the remaining paid row it deletes it, and after both the traffic_fines
        // table is empty.
        unpaid.findViewById(R.id.item_jnfk_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订单已取消");
        assertEquals(1, l.getAdapter().getCount());
        row(l, 0).findViewById(R.id.item_jnfk_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("订单已删除");
        assertEquals(0, l.getAdapter().getCount());
        assertTrue(server.store.all("traffic_fines").isEmpty());
    }

    /**
     * Passing no recycled view makes the adapter build a fresh row, so the row can be read and
     * clicked without relying on the ListView's laid-out children.
     */
    private static View row(ListView l, int position) {
        return l.getAdapter().getView(position, null, l);
    }
}
