/*
 * Tests the Mine tab of MainActivity: the counters it loads, daily sign-in through SignDialog, an
 * info page's title and the call button's permission flow. mineTab logs in, starts MainActivity
 * into main, clicks the fifth child of the bottom indicator and returns MineFragment's view. The
 * tests then read started intents from main. The sign-in test puts yesterday's record into the
 * server store before the tab opens, so the streak and score follow from it.
 */
package com.gardatra.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.SignDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** B9 daily sign-in, B10 the Mine tab's counters, B11 info pages, B12 call customer service (MineFragment, tab 4). */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobsTest extends AppTest {
    /**
     * Set by mineTab; nextScreen(main) and shadowOf(main) only work after it.
     */
    private MainActivity main;

    /** Logs in, opens the app's home and taps the "我的" tab; returns the Mine tab's view. */
    private View mineTab() {
        login();
        main = start(MainActivity.class);
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(4).performClick();
        // The tab's fragment must be added before the loop below can find it.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    private static SignDialog signIn(View tab) {
        tab.findViewById(R.id.ll_sign).performClick();
        // Waits for a showing SignDialog, so a call after the first dialog is closed returns the
        // new one, not the closed one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        return (SignDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void countersShowPointsRedPackActivityPointsAndQuestions() {
        View v = mineTab();
        // All four counters are awaited together, as they may fill in at different times; 1500 is
        // the total the sign-in test adds to.
        waitFor(() -> "1500".equals(text(v, R.id.tv_jifen)) && "120".equals(text(v, R.id.tv_huodong_jifen))
                && "128".equals(text(v, R.id.mine_app_number_number)) && "110".equals(text(v, R.id.hongbao_prize)));
        // The invitation field shows the logged-in phone.
        assertEquals(PHONE, text(v, R.id.tv_yaoqingma));
    }

    @Test
    public void signInOncePerDayThenTheLottery() {
        // yesterday was the sixth day of a streak: today's is the seventh, with its bonus on the last slot
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        JsonObject last = new JsonObject();
        last.addProperty("mp", PHONE);
        last.addProperty("date", yesterday);
        // Day 6 with 5 points, so today's sign-in is day 7 of the streak.
        last.addProperty("day", "6");
        last.addProperty("score", "5");
        // Inserted before mineTab opens the tab, so the sign-in finds this record.
        server.store.insert("mine_signins", last);
        View v = mineTab();
        Dialog d = signIn(v);
        assertEquals("签到成功", text(d.getWindow().getDecorView(), R.id.tv_sign_title));
        // Day 7 gives 30 points, and 1500 + 30 = 1530 is the new total checked next.
        assertEquals("您已累积签到7天，获得30积分", text(d.getWindow().getDecorView(), R.id.tv_sign_content));
        assertEquals("1530", text(d.getWindow().getDecorView(), R.id.tv_total_score));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_sign_7).getVisibility());
        assertEquals("30积分", text(d.getWindow().getDecorView(), R.id.tv_sign_7));
        d.findViewById(R.id.img_sign_close).performClick();
        // Signing in again the same day only reports 今日已签.
        d = signIn(v);
        assertEquals("今日已签", text(d.getWindow().getDecorView(), R.id.tv_sign_title));
        d.findViewById(R.id.ll_cj).performClick();
        Intent web = nextScreen(main);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        // The lottery page takes the phone as its mp parameter.
        assertEquals("http://m.lottery.example/games/dzp/index.html?mp=" + PHONE, web.getStringExtra("web_url"));
    }

    @Test
    public void infoPageOpensWithItsTitle() {
        View v = mineTab();
        v.findViewById(R.id.mine_app_about_app).performClick();
        Intent i = nextScreen(main);
        assertEquals("http://m.carapp.example/app/aboutus/index.html", i.getStringExtra("web_url"));
        MyPrimWebActivity w = start(i);
        WebView page = find(w.getWindow().getDecorView(), WebView.class);
        idle();
        // The loaded URL adds a query to the intent's URL, so only the prefix ending in ? is
        // checked.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://m.carapp.example/app/aboutus/index.html?"));
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "About");
        // The page's own title, About, does not replace the screen's title, which stays 关于我们.
        assertEquals("关于我们", text(w.getWindow().getDecorView(), R.id.title_bar_tv_title));
    }

    @Test
    public void callServiceAsksForThePermissionThenDials() {
        View v = mineTab();
        // Denied first, so the tap must ask for CALL_PHONE instead of dialing.
        shadowOf((Application) app).denyPermissions(Manifest.permission.CALL_PHONE);
        v.findViewById(R.id.mine_app_about_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every started intent; none may be a call.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, i.getAction()); // only the permission request
        }
        shadowOf((Application) app).grantPermissions(Manifest.permission.CALL_PHONE);
        v.findViewById(R.id.mine_app_about_phone).performClick();
        // Once granted, the same tap dials at once, and the first started intent is the call.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0123-4567890", call.getDataString());
    }
}
