/*
 * Walks a new user through the app by dispatching real touch events at view centres on a fixed 360
 * x 740 dp screen, using Robolectric's native graphics mode. Every touch helper ends in
 * touch(View). That method requires the view to be shown, nonzero in size, inside the window and
 * actually reached by the event, then lets the main looper settle. The single test chains screens
 * by starting each activity from the Intent the previous one launched, so each step depends on the
 * one before it.
 */
package com.gardatra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A new user's way in by touch on a 360 x 740 dp phone: the ad, the login, the tabs and a screen behind each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends AppTest {

    /** Waits till v shows, scrolls it into view and touches its middle as a finger would; fails if it is 0 px, off the screen or the touch lands elsewhere. */
    private static void touch(View v) {
        waitFor(v::isShown);
        // Asks the parents to scroll the view's own bounds into view immediately, so rows below
        // the fold are on screen before their position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        idle();
        // Views without an id are named by toString, so the failure messages still identify them.
        String what = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
        assertTrue(what + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates: a view at (20, 600) sized 100 x 40 is touched at (70,
        // 620).
        int x = at[0] + v.getWidth() / 2;
        int y = at[1] + v.getHeight() / 2;
        assertTrue(what + " is off the screen", x >= 0 && x < root.getWidth() && y >= 0 && y < root.getHeight());
        boolean[] reached = new boolean[1];
        // A temporary listener records whether the event reached v. Returning false leaves v's own
        // click handling to run as usual.
        v.setOnTouchListener((target, e) -> {
            reached[0] = true;
            return false;
        });
        long now = SystemClock.uptimeMillis();
        // Both events go to the root, not to v, so a view lying on top would take the touch and
        // the covered check below would fail.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // An UP at the same point, 50 ms after DOWN, completes a tap, and a tap is what makes a
        // View run its click.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The probe listener is removed so later touches on the same view run without it.
        v.setOnTouchListener(null);
        assertTrue(what + " is covered", reached[0]);
        // Lets the click's effects, such as starting an activity or switching a page, run before
        // the caller checks them.
        idle();
    }

    private static void touch(Activity a, int id) {
        touch(a.findViewById(id));
    }

    /** Touches the view showing text, by its nearest clickable parent. */
    private static void touch(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        // Climbs from the text view to its nearest ancestor with a click listener. The text must
        // sit inside some clickable view for the loop to stop.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        touch(v);
    }

    private static String opened(Activity a) {
        // Waits for the next started Intent and reduces it to the class's simple name, which is
        // the form the asserts compare against.
        return name(waitNext(a));
    }

    @Test
    public void newUserGoesFromTheAdThroughLoginToEachTab() {
        StartActivity s = start(StartActivity.class);
        waitFor(() -> s.findViewById(R.id.ll_skip).isShown());
        touch(s, R.id.ll_skip);
        // MainActivity acts as a gate here: with no user logged in, it starts LoginActivity, which
        // is started in turn.
        MainActivity gate = start(waitNext(s));
        LoginActivity login = start(waitNext(gate));
        touch(login, R.id.login_phone_edt);
        type(login, R.id.login_phone_edt, PHONE);
        touch(login, R.id.login_pwd_edt);
        type(login, R.id.login_pwd_edt, "123456");
        touch(login, R.id.reg_tips_img);
        touch(login, R.id.login_bt);
        // A successful login opens MainActivity again, this time as the home screen.
        Intent home = waitNext(login);
        assertEquals("MainActivity", name(home));
        MainActivity m = start(home);
        touch(m, R.id.title_bar_ll_location);
        assertEquals("ChangeCityActivity", opened(m));
        ViewPager pager = m.findViewById(R.id.noscrollviewpager);
        ViewGroup tabs = m.findViewById(R.id.alphaIndicator);
        // Tabs are touched from the last to the first, so every touch changes the page. The pager
        // index must then match the tab's position.
        for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
            touch(tabs.getChildAt(i));
            assertEquals(i, pager.getCurrentItem());
        }
        // The loop ends on tab 0, so this text is looked up on the Home page.
        touch(m, "预约检车");
        assertEquals("JianCheInfoActivity", opened(m));
        // Tabs 1, 3 and 4 are revisited in turn, each to reach one screen behind it.
        touch(tabs.getChildAt(1));
        touch(m, R.id.new_mark_img_go);
        assertEquals("MarkMiaoShaActivity", opened(m));
        touch(tabs.getChildAt(3));
        touch(m, R.id.ll_my_order_jnfk);
        assertEquals("PayRecordActivity", opened(m));
        touch(tabs.getChildAt(4));
        touch(m, R.id.img_set);
        assertEquals("SettingActivity", opened(m));
    }
}
