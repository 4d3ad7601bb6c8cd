/*
 * Checks two ways into MainActivity. An IsFrom extra brings up the mall, where a category opens
 * with its products. A deep link whose flag query opens the orders tab, where the latest mall
 * order is paid and then cancelled. A link with no flag must still leave the activity running.
 */
package com.gardatra.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.mark.MarkCategoryActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** B18 mall home and categories (tab 1), B28 orders overview acting on the latest mall order (tab 3). */
@RunWith(RobolectricTestRunner.class)
public class MallTabJobsTest extends AppTest {

    @Test
    public void mallHomeOpensCategoryWithItsProducts() {
        login();
        // With IsFrom "true" the mall content is expected on screen; the test waits until the 保养用品
        // category text appears before clicking it.
        final MainActivity m = start(new Intent(app, MainActivity.class).putExtra("IsFrom", "true"));
        waitFor(() -> find(m.getWindow().getDecorView(), "保养用品") != null);
        click(m.getWindow().getDecorView(), "保养用品");
        Intent i = waitNext(m);
        assertEquals(MarkCategoryActivity.class.getName(), i.getComponent().getClassName());
        // The category screen is started with HasCategory true and must then list products,
        // including 雨刷.
        assertTrue(i.getBooleanExtra("HasCategory", false));
        final MarkCategoryActivity c = start(i);
        waitFor(() -> screen(c).contains("嘉实多极护全合成机油 5W-40 4L"));
        assertTrue(screen(c).contains("雨刷"));
    }

    @Test
    public void ordersTabPaysThenCancelsLatestMallOrder() {
        login();
        // flag=4 in the link's query leads to the orders tab; the ids read below belong to the
        // latest order's card.
        final MainActivity m = start(new Intent(app, MainActivity.class).setData(Uri.parse("hbjsr://main?flag=4")));
        waitFor(() -> screen(m).contains("订单编号：SC202405200003"));
        final TextView status = m.findViewById(R.id.tv_my_order_jfsc_status);
        final TextView cancel = m.findViewById(R.id.btn_my_order_jfsc_cancel_order);
        assertEquals("待付款", status.getText().toString());
        m.findViewById(R.id.btn_my_order_jfsc_pay_order).performClick();
        // The popup's commit row starts the web pay page; the order is not changed by it, so the
        // button still reads 取消订单.
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        assertEquals(MyPrimWebActivity.class.getName(), waitNext(m).getComponent().getClassName());
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        // After the confirm, the status turns to 已取消 and the same button turns to 删除订单.
        confirm();
        waitForToast("订单已取消");
        waitFor(() -> status.getText().toString().equals("已取消") && cancel.getText().toString().equals("删除订单"));
    }

    @Test
    public void linkWithoutAFlagOpensTheApp() {
        login();
        // A link with the bare path and no query must not finish the activity.
        MainActivity m = start(new Intent(app, MainActivity.class).setData(Uri.parse("hbjsr://main/")));
        assertFalse(m.isFinishing());
    }
}
