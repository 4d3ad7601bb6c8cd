/*
 * Exercises three home-screen flows: booking services with a package card, where the card screen
 * hands the chosen services to a booking screen that then picks a date and a partner store;
 * applying for insurance with two licence photos; and completing an existing insurance policy.
 * Screens are chained by starting the intents each one launches, and a screen that returns a
 * result has it fed back with receiveResult. The insurance tests check what ends up in the
 * home_insurance records of server.store.
 */
package com.gardatra.ui.activity.home.kqyy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.cxyw.NewCheXianActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** A12-A14: book a service with a package card; apply for the insurance service; complete a policy. */
@RunWith(RobolectricTestRunner.class)
public class CardBookingJobsTest extends AppTest {

    @Test
    public void bookServiceWithPackageCard() {
        login();
        final KaQuanYuYueActivity card = start(KaQuanYuYueActivity.class);
        // The package name shows once the card's server reply has been bound.
        waitFor(() -> text(card, R.id.item_cardticket_taocan_name).equals("豪华套餐"));
        card.findViewById(R.id.kaquan_yuyue_lijiyuyue).performClick();
        // Booking with no service chosen is refused first.
        assertEquals("[请选择服务项目]", toast());
        // the card's second service is the car wash, so it books no inspection
        card.findViewById(R.id.kaquan_jianche).performClick();
        assertEquals("[卡券不足]", toast());
        card.findViewById(R.id.kaquan_baoyang).performClick();
        card.findViewById(R.id.kaquan_dingwei).performClick();
        // With both services chosen the store count reads 2家; waiting on it means the store query
        // has answered.
        waitFor(() -> text(card, R.id.store_num).equals("2家"));
        card.findViewById(R.id.kaquan_yuyue_lijiyuyue).performClick();
        final FuWuYuYueActivity booking = start(nextScreen(card));
        // The booking screen lists the chosen names each after a space, while the success screen
        // below joins them with a comma.
        assertEquals(" 保养 四轮定位", text(booking, R.id.item_fuwuyuyue_fuwuxiangmu));
        booking.findViewById(R.id.yuyue_querenyuyue).performClick();
        assertEquals("请选择预约时间", toast());
        booking.findViewById(R.id.yuyue_time_layout).performClick();
        // Confirming the date dialog unchanged selects today, compared as yyyy-MM-dd.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, text(booking, R.id.fuwu_riqi));
        booking.findViewById(R.id.yuyue_mendian_layout).performClick();
        Intent storesIntent = nextScreen(booking);
        final HeZuoMenDianActivity stores = start(storesIntent);
        // the device's fix, next to the 路北 store
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.6420);
        fix.setLongitude(118.1897);
        fix.setCityCode("0315");
        // The location callback is called directly; the list must then hold two stores with the
        // first showing 路北区 and a distance of two or three digits in metres.
        stores.onLocationChanged(fix);
        final RecyclerView rv = stores.findViewById(R.id.rv_hezuo);
        waitFor(() -> rv.getChildCount() == 2 && texts(rv.getChildAt(0)).toString().matches(".*路北区 \\d{2,3}m.*"));
        rv.getChildAt(0).performClick();
        assertTrue(stores.isFinishing());
        // The store screen's result is handed back by hand with RESULT_OK, which fills the store
        // name on the booking screen.
        shadowOf(booking).receiveResult(storesIntent, Activity.RESULT_OK, shadowOf(stores).getResultIntent());
        assertEquals("车云加路北店", text(booking, R.id.mendian_name));
        booking.findViewById(R.id.yuyue_querenyuyue).performClick();
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        final YuDingSuccessActivity done = start(nextScreen(booking));
        // The success screen loads its fields, so the test waits for the store name before it
        // reads the services and the date.
        waitFor(() -> text(done, R.id.yuding_success_mendian).equals("车云加路北店"));
        assertEquals("保养,四轮定位", text(done, R.id.yuding_success_xiangmu));
        assertEquals(today, text(done, R.id.huodong_yuding_success_tv_time));
    }

    @Test
    public void applyForInsuranceWithLicencePhotos() throws IOException {
        login();
        BaoxianActivity apply = start(BaoxianActivity.class);
        ((TextView) apply.findViewById(R.id.et_user)).setText("张伟");
        ((TextView) apply.findViewById(R.id.et_pass)).setText("1380000000");
        apply.findViewById(R.id.tijiaobaoxian).performClick();
        assertEquals("请填写11位手机号", toast());
        ((TextView) apply.findViewById(R.id.et_pass)).setText(PHONE);
        // Only the front photo is picked, so submitting is refused until the back one is picked
        // too.
        pickPhotos(apply, apply.findViewById(R.id.xingcheben_img_left), "front.png");
        apply.findViewById(R.id.tijiaobaoxian).performClick();
        assertEquals("请上传行车本照片", toast());
        pickPhotos(apply, apply.findViewById(R.id.xingcheben_img_right), "back.png");
        apply.findViewById(R.id.tijiaobaoxian).performClick();
        waitForToast("提交成功，客服将尽快与您联系");
        assertTrue(apply.isFinishing());
        // The application is stored as record 2; its drive field holds both uploaded names, front
        // first, joined by a comma.
        JsonObject saved = server.store.find("home_insurance", "id", "2");
        assertTrue(saved.get("drive").getAsString().matches(".*front.png,.*back.png"));
    }

    @Test
    public void completeInsurancePolicy() throws IOException {
        login();
        final NewCheXianActivity list = start(NewCheXianActivity.class);
        final RecyclerView rv = list.findViewById(R.id.rv_chexian);
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();
        final BaoxianBaoDanActivity policy = start(nextScreen(list));
        // The policy form is filled from record 1 once loaded; the address is the first missing
        // field.
        waitFor(() -> text(policy, R.id.et_user).equals("张伟"));
        policy.findViewById(R.id.queren_toubao).performClick();
        assertEquals("请填地址", toast());
        ((TextView) policy.findViewById(R.id.et_adress)).setText("路北区建设北路1号");
        // the licence photos are on the server; the driving licence ones are not
        policy.findViewById(R.id.queren_toubao).performClick();
        assertEquals("请上传驾照", toast());
        pickPhotos(policy, policy.findViewById(R.id.xingcheben_img_left_bottom), "card1.png");
        pickPhotos(policy, policy.findViewById(R.id.xingcheben_img_right_bottom), "card2.png");
        policy.findViewById(R.id.queren_toubao).performClick();
        waitForToast("保单信息已提交");
        assertTrue(policy.isFinishing());
        // The two new photos go to the card field in pick order, while drive keeps the path
        // already stored.
        JsonObject saved = server.store.find("home_insurance", "id", "1");
        assertTrue(saved.get("card").getAsString().matches(".*card1.png,.*card2.png"));
        assertTrue(saved.get("drive").getAsString().endsWith("/ins/d2.jpg"));
    }
}
