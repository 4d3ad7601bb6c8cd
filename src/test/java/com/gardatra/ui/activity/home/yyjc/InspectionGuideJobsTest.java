/*
 * Runs the inspection guide and coupon landing screens on their own, starting each directly with
 * the intent it needs. The guide tests cover a filled list, a city with no guides and a stopped
 * server. The coupon test checks the loaded url, the dial handoff for phone links and the step on
 * to booking.
 */
package com.gardatra.ui.activity.home.yyjc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.ui.activity.web.ShowImgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A22 (nothing starts them): the inspection guide pictures, and the coupon landing page. */
@RunWith(RobolectricTestRunner.class)
public class InspectionGuideJobsTest extends AppTest {

    @Test
    public void guidePicturesOpenFullScreen() {
        JianCheActivity a = start(JianCheActivity.class);
        final ListView list = a.findViewById(R.id.jian_che_type_listview);
        waitFor(() -> list.getAdapter().getCount() == 3);
        // getView builds row 1 with its click listener, so clicking the caption acts as tapping
        // that guide step.
        TextView caption = list.getAdapter().getView(1, null, list).findViewById(R.id.item_listview_jianche_tv);
        assertEquals("第二步：按预约时间到检测站登记", caption.getText().toString());
        caption.performClick();
        Intent show = nextScreen(a);
        assertEquals(ShowImgActivity.class.getName(), show.getComponent().getClassName());
        // Each guide row hands only its own picture, as a one-element array, to the full-screen
        // viewer.
        assertArrayEquals(new String[]{"http://pic.carservice.example/upload/jc/g2.jpg"}, show.getStringArrayExtra("img_Urls"));
    }

    @Test
    public void noGuideInCityShowsEmptyPage() {
        // The city is set before the screen starts, so its first load is for city 311 and comes
        // back with the empty-page text.
        CityUtil.setCityId(app, "311");
        final JianCheActivity a = start(JianCheActivity.class);
        waitFor(() -> screen(a).contains("暂无检车信息"));
    }

    @Test
    public void unreachableServerShowsTheErrorPage() {
        server.stop();
        final JianCheActivity a = start(JianCheActivity.class);
        waitFor(() -> screen(a).contains("加载失败"));
        // After idle the empty-list text must still be absent, so a failed load stays apart from
        // an empty one.
        idle();
        assertFalse(screen(a).contains("暂无检车信息"));
    }

    @Test
    public void couponPageCallsOrGoesOnToBooking() {
        String url = "http://m.carservice.example/app/jc/coupon.html";
        CouponWebActivity a = start(new Intent(app, CouponWebActivity.class).putExtra("url", url));
        WebView web = a.findViewById(R.id.coupon_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // a phone link on the page opens the dialer
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:0315-2881001"));
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0315-2881001", dial.getDataString());
        a.findViewById(R.id.coupon_btn_next).performClick();
        Intent next = nextScreen(a);
        assertEquals(JianCheInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("Flag"));
        // Going on to booking closes the coupon page, and Flag 1 travels with the booking screen's
        // intent.
        assertTrue(a.isFinishing());
    }
}
