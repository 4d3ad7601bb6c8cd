/*
 * Exercises the points screens, exchange records and delivery addresses, checking both what the
 * screens show and the server's store after each action. The member starts with 1500 points. The
 * exchange test spends them on one 800-point good and leaves 700. The address and record tests
 * read or change the store rows the screens list. The form test meets the address checks in their
 * order, then opens the address list in picker mode, where a tap returns the row instead of
 * editing it.
 */
package com.gardatra.ui.activity.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.model.AreaBean;
import com.gardatra.model.ReceiverAddressBean;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** B15 points balance, history and the points shop, B16 exchange records, B17 delivery addresses. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest extends AppTest {

    /** The row view of a list as the ListView would make it (its listeners are set in getView). */
    private static View row(ListView l, int i) {
        // A row kept from before a reload keeps its old data, so callers fetch rows again after
        // each change.
        return l.getAdapter().getView(i, null, l);
    }

    @Test
    public void pointsBalanceThenIncomeAndExpenseHistory() {
        login();
        IntegralActivity a = start(IntegralActivity.class);
        waitFor(() -> "1500".equals(text(a, R.id.tv_jf_num)));
        a.findViewById(R.id.tv_jf_detail).performClick();
        IntegralDetailActivity d = start(nextScreen(a));
        RecyclerView list = d.findViewById(R.id.integral_detail_recyclerview);
        // The income tab loads ten rows, and idle lets the RecyclerView bind them before screen
        // reads the text.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle();
        assertTrue(screen(d).contains("+5"));
        d.findViewById(R.id.tv_jf_pay).performClick();
        // The expense tab replaces the list's rows with two.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        idle();
        // The screen text is the failure message, so a failed match shows what was on screen.
        assertTrue(screen(d), screen(d).contains("-500") && screen(d).contains("-3280"));
    }

    @Test
    public void pointsShopExchangesWithTheDefaultAddressWhenPointsSuffice() {
        login();
        View pop = openFirstExchange();
        assertEquals("收货人：张伟", text(pop, R.id.popwindow_address_name));
        // One press of add makes the count two, at 800 points each, so the popup shows 1600.
        pop.findViewById(R.id.popwindow_count_layout_imgbtn_add).performClick();
        assertEquals("1600积分", text(pop, R.id.popwindow_points));
        pop.findViewById(R.id.popwindow_button_exchange).performClick();
        // 1600 is more than the member's 1500, so the exchange is refused.
        waitForToast("积分不足");
        pop.findViewById(R.id.popwindow_count_layout_imgbtn_minus).performClick();
        pop.findViewById(R.id.popwindow_button_exchange).performClick();
        waitForToast("兑换成功");
        // 1500 less 800 leaves 700, and the member now has three exchange rows.
        assertEquals(700, server.store.find("home_points", "mp", PHONE).get("score").getAsInt());
        assertEquals(3, server.store.where("mine_exchanges", "mp", PHONE).size());
    }

    @Test
    public void exchangeSendsTheWholeOfALongAddress() {
        login();
        JsonObject longer = new JsonObject();
        longer.addProperty("detailAddress", "建设北路66号阳光小区3号楼2单元501室");
        // Address 1, the default, gets a detail long enough for the popup to shorten.
        server.store.update("mine_addresses", longer, "id", "1");
        openFirstExchange();
        // the popup shows it shortened, the order carries all of it
        assertTrue(text(popup(), R.id.popwindow_address_detail).endsWith("..."));
        popup().findViewById(R.id.popwindow_button_exchange).performClick();
        waitForToast("兑换成功");
        // The stored receiver address joins province, city, district and the full detail with no
        // separator.
        assertNotNull(server.store.find("mine_exchanges", "receiverAddress", "河北省唐山市路北区建设北路66号阳光小区3号楼2单元501室"));
    }

    /** Opens the points shop and the exchange popup of its first good. */
    private View openFirstExchange() {
        IntegralShopActivity a = start(IntegralShopActivity.class);
        RecyclerView list = a.findViewById(R.id.fragment_mark_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // idle lets the RecyclerView lay out its holders, since findViewHolderForAdapterPosition
        // finds only bound, laid-out rows.
        idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.integral_btn).performClick();
        waitFor(() -> popup() != null);
        return popup();
    }

    @Test
    public void exchangeRecordsShowTotalsAndConfirmReceipt() {
        login();
        IntegralRecordActivity a = start(IntegralRecordActivity.class);
        ListView list = a.findViewById(R.id.lv_jf_record);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View first = row(list, 0);
        // The totals line shows the count as 2.0 beside the 600-point sum.
        assertEquals("共x2.0件商品  合计:600积分", text(first, R.id.tv_mallcontent));
        assertEquals("已收货", text(row(list, 1), R.id.btn_mall));
        first.findViewById(R.id.btn_mall).performClick();
        // The receipt button raises an alert first, and only its positive button confirms.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请收到货后在点击“确定”否则后果自负", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("确认收货成功");
        // The row is rebuilt on each read, so the wait sees the button text change once the list
        // reloads.
        waitFor(() -> "已收货".equals(text(row(list, 0), R.id.btn_mall)));
    }

    @Test
    public void addressesAreAddedWithTheAreaPickerMadeDefaultAndDeleted() {
        login();
        IntegralAddressActivity a = start(IntegralAddressActivity.class);
        ListView list = a.findViewById(R.id.listview_address);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Tapping the second row's default area makes address 2 the default in the store.
        row(list, 1).findViewById(R.id.ll_item_default_address).performClick();
        waitForToast("已设为默认地址");
        assertEquals(1, server.store.find("mine_addresses", "id", "2").get("isDefault").getAsInt());

        a.findViewById(R.id.btn_add_new_address).performClick();
        IntegralEditAddressActivity e = start(nextScreen(a));
        type(e, R.id.edit_address_receiver_name, "王强");
        type(e, R.id.edit_address_receiver_phone, "13900000003");
        type(e, R.id.edit_address_detial_edt, "丰润区曹雪芹西大街18号院2号楼");
        e.findViewById(R.id.edit_address_area).performClick();
        waitFor(() -> popup() != null);
        ListView areas = popup().findViewById(R.id.pop_listview_area);
        // Each tap loads the next level's names into the same list, so each name is waited for
        // before it is tapped; the three taps fill in the area text.
        for (String name : new String[]{"河北", "唐山", "丰润"}) {
            waitFor(() -> indexOf(areas, name) >= 0);
            row(areas, indexOf(areas, name)).findViewById(R.id.rl_chose_area).performClick();
        }
        assertEquals("河北省唐山市丰润区", text(e, R.id.edit_address_receiver_area));
        e.findViewById(R.id.btn_save).performClick();
        waitForToast("地址添加成功");
        assertTrue(e.isFinishing());
        // A new start of the list screen loads three addresses; deleting the first leaves two for
        // member 1001.
        a = start(IntegralAddressActivity.class);
        ListView again = a.findViewById(R.id.listview_address);
        waitFor(() -> again.getAdapter().getCount() == 3);
        row(again, 0).findViewById(R.id.ll_item_delete_address).performClick();
        waitForToast("删除成功");
        assertEquals(2, server.store.where("mine_addresses", "memberId", "1001").size());
    }

    @Test
    public void addressFormChecksInOrderAndPickerModeReturnsTheTappedRow() {
        login();
        IntegralEditAddressActivity e = start(IntegralEditAddressActivity.class);
        // Each step fixes the field that failed before, so the toasts show the order of the
        // checks: a one-character name, then a seven-digit phone, then no area.
        String[][] steps = {{"张", "", "请输入真实姓名"}, {"王强", "1390000", "请输入正确手机号"}, {"王强", "13900000003", "请选择地区"}};
        for (String[] s : steps) {
            type(e, R.id.edit_address_receiver_name, s[0]);
            type(e, R.id.edit_address_receiver_phone, s[1]);
            e.findViewById(R.id.btn_save).performClick();
            assertEquals("[" + s[2] + "]", toast());
        }
        ((TextView) e.findViewById(R.id.edit_address_receiver_area)).setText("河北省唐山市路北区");
        type(e, R.id.edit_address_detial_edt, "建设路1号");
        e.findViewById(R.id.btn_save).performClick();
        assertEquals("[请输入您的详细收货地址]", toast());

        // With IsMine false the list works as a picker.
        IntegralAddressActivity a = start(new Intent(app, IntegralAddressActivity.class).putExtra("IsMine", false));
        ListView list = a.findViewById(R.id.listview_address);
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        assertTrue(a.isFinishing());
        // The picker finishes with result code 1 and the tapped row's bean under AddressEntity;
        // row 1 is the second stored address.
        assertEquals(1, shadowOf(a).getResultCode());
        ReceiverAddressBean picked = (ReceiverAddressBean) shadowOf(a).getResultIntent().getSerializableExtra("AddressEntity");
        assertEquals("李娜", picked.getName());
    }

    private static int indexOf(ListView l, String name) {
        // Scans the adapter's AreaBean items by name and returns -1 while the name is not yet
        // loaded, which keeps the caller's wait going.
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (name.equals(((AreaBean) l.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }
}
