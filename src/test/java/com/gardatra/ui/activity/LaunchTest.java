/*
 * Drives StartActivity under Robolectric through its two launch paths and through leaving during
 * the ad. Only the first test clears the MY_PRE preferences. The others start from the preferences
 * the shared test setup leaves, and they expect the ad, not the intro. Each path is checked by the
 * Intent the activity started, read through nextScreen. A following screen is built from that
 * Intent only when its own behaviour is under test, as MainActivity is for the login redirect.
 */
package com.gardatra.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.mine.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** A1: intro pages on the first run, the city ad with its countdown later, then the login gate. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTest {

    @Test
    public void firstRunShowsIntroPagesThenHome() {
        // Clearing MY_PRE makes the app see a first run, and commit() writes synchronously, so
        // StartActivity reads the cleared state when it is created.
        app.getSharedPreferences("MY_PRE", Context.MODE_PRIVATE).edit().clear().commit();
        StartActivity a = start(StartActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_intro).getVisibility());
        ViewPager pager = a.findViewById(R.id.viewpager_intro);
        // Four intro pages: index 3 is the last one, where the start button is expected to show.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        View startButton = a.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, startButton.getVisibility());
        startButton.performClick();
        idle();
        // Only the target class of the started Intent is checked here. MainActivity itself is not
        // run.
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        // Pressing start also clears the first-run flag, so the intro is not shown on the next
        // launch.
        assertFalse(UserInfoUtil.isFirst(app));
        System.out.println("first run: " + screen(a));
    }

    @Test
    public void laterRunShowsCityAdCountdownThenLoginGate() {
        final StartActivity a = start(StartActivity.class);
        // The skip control shows once the ad phase is reached, which may follow asynchronous work,
        // so the test waits for it instead of asserting at once.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return a.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE;
            }
        });
        System.out.println("ad: " + screen(a));
        a.findViewById(R.id.ll_skip).performClick();
        idle();
        Intent main = nextScreen(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // not logged in: MainActivity sends the user to LoginActivity
        MainActivity m = start(main);
        Intent login = nextScreen(m);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // MainActivity finishes itself after redirecting, so it is not left under the login
        // screen.
        assertTrue(m.isFinishing());
        // a city without an ad for the slot: the countdown runs over an empty ad
        CityUtil.setCityId(app, "311");
        final StartActivity b = start(StartActivity.class);
        // The same wait as above: the countdown's skip control must still appear for city 311.
        waitFor(() -> b.findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE);
    }

    @Test
    public void backDuringTheAdOpensNothing() {
        // setup() takes the activity through create, start and resume, so the ad countdown starts
        // as in a real launch.
        ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
        waitFor(() -> c.get().findViewById(R.id.ll_skip).getVisibility() == View.VISIBLE);
        c.get().onBackPressed();
        // After back, the activity is taken down fully so that any pending countdown callback
        // outlives it.
        c.pause().stop().destroy();
        // Advancing the main looper by six seconds lets any surviving delayed callback fire. No
        // started Intent afterwards means neither back nor the timer opened a screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextScreen(c.get()));
    }
}
