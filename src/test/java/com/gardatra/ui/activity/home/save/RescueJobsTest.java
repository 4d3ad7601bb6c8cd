/*
 * Checks the rescue-station list as it reacts to a good location fix, a failed fix and a refused
 * location permission. Locations are handed straight to onLocationChanged, so no location service
 * runs, and the at helper builds a successful fix in city code 0315. The first test also follows a
 * row's click to the station's detail screen and its phone field to a call intent.
 */
package com.gardatra.ui.activity.home.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A17: the rescue stations near the user, a station's page, and a call to it. */
@RunWith(RobolectricTestRunner.class)
public class RescueJobsTest extends AppTest {

    @Test
    public void findNearbyStationAndCallIt() {
        SaveStationListActivity a = start(SaveStationListActivity.class);
        // A fix close to two of the seeded stations, so only those two fall within the 30 km
        // limit.
        a.onLocationChanged(at(39.6437, 118.1802));
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        // within 30 km, nearest first
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("路北24小时道路救援", ((TextView) row.findViewById(R.id.item_save_station_name)).getText().toString());
        // The distance is shown in kilometres with one decimal.
        assertEquals("0.8km", ((TextView) row.findViewById(R.id.item_save_station_location)).getText().toString());
        row.performClick();
        Intent detail = nextScreen(a);
        assertEquals(LMSJDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", detail.getStringExtra("Eid"));
        // The phone field starts a direct ACTION_CALL with a tel URI rather than opening a dialer.
        row.findViewById(R.id.item_save_station_phone).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0315-2999101", call.getDataString());
        // the station's page: the rescue station is an enterprise with its own detail
        LMSJDetailActivity d = start(detail);
        waitFor(() -> screen(d).contains("路北区龙泽北路18号"));
        assertTrue(screen(d).contains("路北24小时道路救援"));
    }

    @Test
    public void withoutFixOrPermission() {
        SaveStationListActivity a = start(SaveStationListActivity.class);
        AMapLocation none = new AMapLocation("");
        // A non-zero error code marks this fix as failed.
        none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        a.onLocationChanged(none);
        final RecyclerView list = a.findViewById(R.id.recyclerview);
        // no fix: the whole city without distances, and a row opens nothing
        waitFor(() -> list.getAdapter().getItemCount() == 4 && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertNull(nextScreen(a));

        // Location is denied before the second screen starts, so it asks for the permission. The
        // request is then answered as denied to reach the toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SaveStationListActivity b = start(SaveStationListActivity.class);
        ShadowActivity.PermissionsRequest ask = shadowOf(b).getLastRequestedPermission();
        b.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        waitForToast("未开启定位权限,请手动到设置去开启权限");
    }

    private static AMapLocation at(double lat, double lng) {
        AMapLocation l = new AMapLocation("gps");
        // Error code 0 is the successful case, in contrast to the failed fix used in the second
        // test.
        l.setErrorCode(0);
        l.setCityCode("0315");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }
}
