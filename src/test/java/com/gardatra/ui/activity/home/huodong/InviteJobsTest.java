/*
 * A Robolectric test for the screen listing the people a member invited. A package order is seeded
 * in server.store with the member's phone as invitePhone, and the test checks that the screen
 * counts and lists it. It then checks that the gift-exchange screen receives the count and that
 * the invite share board offers only SMS.
 */
package com.gardatra.ui.activity.home.huodong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.mine.GiftExchangeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A18 (nothing starts the details screen): the people the member invited, gift exchange, SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class InviteJobsTest extends AppTest {

    @Test
    public void invitedPeopleGiftsAndSmsInvite() {
        login();
        JsonObject order = new JsonObject();
        order.addProperty("memberName", "刘洋");
        order.addProperty("memberPhone", "13700000002");
        order.addProperty("plate", "冀B11111");
        order.addProperty("createTime", "2024-06-01 10:00:00");
        order.addProperty("invitePhone", PHONE);
        // The screen counts the home_meal_orders rows whose invitePhone is the logged-in phone, so
        // this one row makes the count 1人.
        server.store.insert("home_meal_orders", order);
        final HuoDongDetailsActivity a = start(HuoDongDetailsActivity.class);
        final TextView num = a.findViewById(R.id.huodong_yaoqing_num);
        // The count arrives from the server, so the test polls the TextView until it reads 1人.
        waitFor(() -> "1人".contentEquals(num.getText()));
        RecyclerView list = a.findViewById(R.id.recycler_huodong_details);
        String row = texts(list.getChildAt(0)).toString();
        // The row shows only the date part of createTime; the time 10:00:00 is cut off.
        assertEquals("[刘洋, 13700000002, 冀B11111, 2024-06-01]", row);
        a.findViewById(R.id.duihuanlibao).performClick();
        Intent gifts = nextScreen(a);
        assertEquals(GiftExchangeActivity.class.getName(), gifts.getComponent().getClassName());
        // The gift screen gets the invite count as a String extra, not an int.
        assertEquals("1", gifts.getStringExtra("num"));
        // 我要邀请: the share board offers SMS only (no share platform runs here)
        a.findViewById(R.id.title_bar_ll_function).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // With no share platform running, the board's adapter has a single entry, 短信.
        assertEquals(1, board.getListView().getAdapter().getCount());
        assertEquals("短信", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);
        // Choosing SMS keeps the member on this screen with its title bar action still shown.
        assertTrue(a.findViewById(R.id.title_bar_tv_function).isShown());
    }
}
