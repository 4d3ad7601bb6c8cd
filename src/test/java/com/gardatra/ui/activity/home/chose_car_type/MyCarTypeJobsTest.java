/*
 * Walks the car-type picker for a logged-in user. ChoseCarTypeActivity, opened with Flag 111,
 * lists brands and filters them as text is typed. A sub-brand popup then leads to
 * ChoseModelActivity, whose result is handed back to the brand screen by hand. The chosen model is
 * checked in three places: the brand screen's result code, the local CarTypeUtil values and the
 * member row in the server store. RecyclerView rows are read with the row helper from
 * CarMarketJobsTest.
 */
package com.gardatra.ui.activity.home.chose_car_type;

import static com.gardatra.ui.activity.home.wscs.CarMarketJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CarTypeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** D23: set my car brand and model (brand, sub-brand popup, model; saved to my profile). */
@RunWith(RobolectricTestRunner.class)
public class MyCarTypeJobsTest extends AppTest {

    @Test
    public void setMyCarBrandAndModel() {
        login();
        final ChoseCarTypeActivity brands = start(new Intent(app, ChoseCarTypeActivity.class).putExtra("Flag", 111));
        final RecyclerView bl = brands.findViewById(R.id.recyclerview);
        waitFor(() -> bl.getAdapter().getItemCount() == 4);
        TextView search = brands.findViewById(R.id.filter_edit);
        // A filter letter that matches no brand shows the noResult view.
        search.setText("Z");
        assertEquals(View.VISIBLE, brands.findViewById(R.id.noResult).getVisibility());
        // Filtering on C leaves 长城 as the first row.
        search.setText("C");
        assertEquals("长城", texts(row(bl, 0)).get(0));
        row(bl, 0).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView children = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_child);
        assertEquals(1, children.getAdapter().getCount());
        // The single sub-brand sends brand id 41 to the model screen.
        children.performItemClick(null, 0, 0);
        Intent pick = nextScreen(brands);
        assertEquals("41", pick.getStringExtra("BrandId"));
        final ChoseModelActivity models = start(pick);
        final ListView ml = models.findViewById(R.id.listview_chose_model);
        waitFor(() -> ml.getAdapter().getCount() == 1);
        ml.performItemClick(null, 0, 0);
        ShadowActivity sm = shadowOf(models);
        assertTrue(models.isFinishing());
        // Robolectric does not pass results between activities by itself, so the model screen's
        // result code and Intent are delivered to the brand screen manually.
        shadowOf(brands).receiveResult(pick, sm.getResultCode(), sm.getResultIntent());
        waitFor(() -> brands.isFinishing());
        // The brand screen then finishes with result code 11.
        assertEquals(11, shadowOf(brands).getResultCode());
        CarTypeUtil saved = new CarTypeUtil(app);
        // Model id 4101 is saved locally and also written to the member row on the server.
        assertEquals("4101", saved.getUserCarModelId());
        assertEquals("哈弗H6", saved.getUserCarBrandInfo());
        assertEquals("哈弗H6 2024款 1.5T 两驱Max", saved.getUserCarModelInfo());
        assertEquals("4101", server.store.find("members", "mp", PHONE).get("modelId").getAsString());
    }
}
