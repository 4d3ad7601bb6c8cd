/*
 * Tests the my-appointments screen, whose tabs are ViewPager fragments, each holding a
 * RecyclerView. tab switches the pager, finds the page's fragment by the tag FragmentPagerAdapter
 * gives it and waits for a given row count; row picks a laid-out child by index. One test confirms
 * and rates an appointment awaiting confirmation, and the other filters the all tab by service
 * type and then by search text.
 */
package com.gardatra.ui.activity.mine;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** B41 my appointments: filter by tab, type and text; confirm a served one and rate it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest extends AppTest {

    /** The list of the given tab, once it shows n rows. */
    private View tab(MyYuYueActivity a, int i, final int n) {
        // Selecting the page and idling lets the pager create and attach that fragment before it
        // is looked up.
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        idle();
        // The tag has the form android:switcher:<pager id>:<position>, which is the form
        // FragmentPagerAdapter assigns.
        final View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
        // Waits for exactly n rows, so the call also checks the count.
        waitFor(() -> rows((RecyclerView) page.findViewById(R.id.rv_list)) == n);
        return page;
    }

    private static View row(View page, int i) {
        // getChildAt counts laid-out views, not adapter positions, so the row at i must be on
        // screen.
        return ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(i);
    }

    @Test
    public void confirmAndRateAServedAppointment() {
        login();
        MyYuYueActivity a = start(MyYuYueActivity.class);
        // The all tab holds two appointments before any change.
        tab(a, 0, 2);
        // Tab 3 holds the single appointment awaiting confirmation.
        final View waiting = tab(a, 3, 1);
        assertEquals("待确认", text(row(waiting, 0).findViewById(R.id.tv_status)));
        row(waiting, 0).findViewById(R.id.bt_jieshou).performClick();
        // sure confirms the dialog, and the next dialog's text then reports that the rating
        // succeeded.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d.findViewById(R.id.dialog_text) != null && "感谢您：评价成功".equals(text(d.findViewById(R.id.dialog_text)));
        });
        // Once confirmed, the tab empties, and the store shows status "3" with the rating label
        // saved as notes.
        waitFor(() -> waiting.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("非常好", server.store.find("home_appointments", "id", "2").get("notes").getAsString());
        assertEquals("3", server.store.find("home_appointments", "id", "2").get("status").getAsString());
    }

    @Test
    public void filterByServiceTypeAndSearchText() {
        login();
        MyYuYueActivity a = start(MyYuYueActivity.class);
        final View all = tab(a, 0, 2);
        // only a served appointment offers the confirm button
        assertEquals(View.GONE, row(all, 1).findViewById(R.id.bt_jieshou).getVisibility());
        all.findViewById(R.id.spinner_button).performClick();
        ViewGroup picker = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker wheel = find(picker, NumberPicker.class);
        // Wheel value 2 selects the car wash type.
        wheel.setValue(2);
        click(picker, "确定");
        assertEquals("洗车", text(all.findViewById(R.id.spinner_button)));
        all.findViewById(R.id.select_order_btn).performClick();
        waitFor(() -> rows((RecyclerView) all.findViewById(R.id.rv_list)) == 1);
        assertEquals("洗车", text(row(all, 0).findViewById(R.id.tv_baoyang)));
        ((EditText) all.findViewById(R.id.sousuo_edit)).setText("无此门店");
        all.findViewById(R.id.select_order_btn).performClick();
        waitFor(() -> all.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
        // The message counter reads 0 when nothing matches.
        assertEquals("0", text(all.findViewById(R.id.te_msg_num)));
    }
}
