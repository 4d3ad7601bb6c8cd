/*
 * Tests the home tab of MainActivity: the startup location request, a feed that loads whether
 * location is granted without a fix or refused, and service tiles that check the current city
 * before opening anything. Permissions are set on the Robolectric application shadow before the
 * activity starts, so MainActivity asks for fine location. The test then answers by calling
 * onRequestPermissionsResult itself. tile climbs from a tile's title to the view that takes the
 * click.
 */
package com.gardatra.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ViewFlipper;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.save.SaveStationListActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A3 home feed and A6 home service tiles (HomeFragment, tab 0 of MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends AppTest {

    /** A3: on the first run the user allows location, the fix fails, the feed of the default city loads. */
    @Test
    public void feedLoadsOnceLocationIsAllowed() {
        login();
        // Denied before start so MainActivity has to ask; the request is then read back from the
        // activity's shadow.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final MainActivity m = start(MainActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(m).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        // The shadow grant makes later permission checks pass, while the callback below plays the
        // user's answer to the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        m.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        noFix(home(m));
        // Waits for both a news title and a product title before reading the screen once into s.
        waitFor(() -> screen(m).contains("唐山市机动车检测站延长周末服务时间") && screen(m).contains("高清夜视行车记录仪"));
        String s = screen(m);
        assertTrue(s, s.contains("四轮定位"));
        // Somewhere on screen there must be a countdown like 3天04:05:06, with ", " on both sides
        // of it.
        assertTrue(s, s.matches(".*, \\d+天\\d\\d:\\d\\d:\\d\\d, .*"));
        // the member has invited people: the dividend popup shows
        boolean dividend = false;
        // Only a dialog still showing and holding dialog_success counts; |= keeps the flag true
        // once any one matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            dividend |= d.isShowing() && d.findViewById(R.id.dialog_success) != null;
        }
        assertTrue(dividend);
        ((ViewFlipper) m.findViewById(R.id.viewflipper_new_home)).getCurrentView().performClick();
        // Tapping the flipper's current item opens that news page in MyPrimWebActivity.
        Intent web = nextScreen(m);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.carservice.example/app/news/11.html", web.getStringExtra("web_url"));
    }

    /** A3: the user refuses location, the feed of the stored city loads all the same. */
    @Test
    public void feedLoadsWhenLocationIsRefused() {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        final MainActivity m = start(MainActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(m).getLastRequestedPermission();
        // Only the callback says denied and the shadow still denies location, yet the feed must
        // load.
        m.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> screen(m).contains("唐山市机动车检测站延长周末服务时间"));
    }

    /** A6: a tile asks the server whether its service runs in the city, then opens its screen or page. */
    @Test
    public void tilesCheckCityAccessThenOpen() {
        login();
        final MainActivity m = start(MainActivity.class);
        tile(m, "救援服务").performClick();
        // The city check answers later, so each tap waits until an activity has been started
        // before reading it.
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        assertEquals(SaveStationListActivity.class.getName(), nextScreen(m).getComponent().getClassName());
        tile(m, "法律咨询").performClick();
        waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        Intent web = nextScreen(m);
        // This tile opens a web page by URL instead of a native screen.
        assertEquals("http://m.appserver.example/app/law/index.html", web.getStringExtra("web_url"));
    }

    @Test
    public void tileRefusedWhereServiceIsNotOpen() {
        login();
        // Stores a city id where the rescue tile's service is not open, so the tap only toasts.
        CityUtil.setCityId(app, "312");
        MainActivity m = start(MainActivity.class);
        tile(m, "救援服务").performClick();
        waitForToast("当前城市暂未开通该服务，敬请期待");
        // nextScreen gives null here, as nothing was started.
        assertEquals(null, nextScreen(m));
    }

    private static HomeFragment home(MainActivity m) {
        // Takes the manager's first fragment as HomeFragment, so it relies on tab 0 being added
        // first.
        return (HomeFragment) m.getSupportFragmentManager().getFragments().get(0);
    }

    /** The clickable tile holding the title. */
    private static View tile(MainActivity m, String title) {
        // A title that find cannot locate gives null and so a NullPointerException at
        // hasOnClickListeners.
        View v = find(m.findViewById(R.id.pagemenu), title);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }
}
