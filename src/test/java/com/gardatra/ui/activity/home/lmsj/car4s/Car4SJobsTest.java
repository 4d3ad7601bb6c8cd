/*
 * Tests the 4S dealer screens under Robolectric by checking what each screen shows and the Intent
 * it starts next. Each test starts an activity and waits for text that only appears once data has
 * loaded. It then clicks a view and reads the extras of the screen that the click opened, so each
 * Intent can be fed to start to reach the following screen. The w400dp-h2400dp qualifier gives
 * every test a tall screen, so more of each page is laid out at once.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** C11-C14: a 4S dealer's shop, its on-sale models, promotions and the lowest-price inquiry. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class Car4SJobsTest extends AppTest {

    @Test
    public void dealerShopShowsModelsPromotionsAndProfile() {
        // the dealer list that nothing opens leads to the shop page, as the merchant lists do
        Car4SListActivity list = start(Car4SListActivity.class);
        waitText(list, "唐山冀东一汽大众4S店");
        ListView shops = list.findViewById(R.id.car_4s_list_lv);
        // performItemClick needs the row's view, so child(shops, 0) takes the first laid-out row;
        // the waitText above makes sure the rows exist first.
        shops.performItemClick(child(shops, 0), 0, 0);
        Car4sShopActivity a = start(nextScreen(list));
        waitText(a, "速腾 2026款 200TSI 舒适型");
        assertTrue(screen(a).contains("￥12.49万") && screen(a).contains("路北区北新西道66号"));
        // The ad view holds its pager as its first child, and the adapter count of two is the
        // number of banner pages built for this shop.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.ad_view)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // Clicking the first banner page opens a promotion page whose address travels in the
        // promotion_detial_url extra, a key used exactly as spelled.
        child(banner, 0).performClick();
        assertEquals("http://m.carservice.example/s4/promo.html?id=2", nextScreen(a).getStringExtra("promotion_detial_url"));
        android.widget.GridView models = a.findViewById(R.id.id_griview_car);
        // Position 1 is the second model in the grid, so the next screen gets type id 12 and that
        // model's title rather than the first model's.
        models.performItemClick(child(models, 1), 1, 1);
        Intent model = nextScreen(a);
        assertEquals("12", model.getStringExtra("type_id"));
        assertEquals("速腾 2026款 300TSI 豪华型", model.getStringExtra("title"));
        a.findViewById(R.id.id_profile).performClick();
        assertEquals("http://m.carservice.example/s4/about.html?id=1", nextScreen(a).getStringExtra("web_url"));
    }

    @Test
    public void onSaleSeriesExpandToModelsThatOpenTheirPage() {
        // eid picks the dealer, and telephone is carried through to the model page, where the
        // assertion after the child click looks for it.
        Intent i = new Intent(app, OnSaleCarTypeActivity.class).putExtra("eid", "1").putExtra("telephone", "0315-5100001");
        OnSaleCarTypeActivity a = start(i);
        waitText(a, "共2款车型");
        ViewGroup groups = a.findViewById(R.id.onsale_cartype_expandlv);
        // The expandable list's view children are group headers and, once a group is expanded, its
        // model rows; group 2 has no models, so clicking it only shows a toast.
        child(groups, 2).findViewById(R.id.group_layout).performClick();
        waitForToast("暂无该车型");
        child(groups, 0).findViewById(R.id.group_layout).performClick();
        waitText(a, "速腾 2026款 300TSI 豪华型");
        // After group 0 expands, view index 1 is that group's first model row rather than group 1,
        // which is why the consult screen gets type id 11.
        child(groups, 1).findViewById(R.id.item_onsale_cartype_child_layout).performClick();
        Car4SWebActivity web = start(nextScreen(a));
        assertTrue(screen(web).contains("车型详情") && screen(web).contains("0315-5100001"));
        web.findViewById(R.id.car_4s_consult_tv).performClick();
        Intent ask = nextScreen(web);
        assertEquals("11", ask.getStringExtra("type_id"));
        assertEquals("速腾 2026款 200TSI 舒适型", ask.getStringExtra("title"));
    }

    @Test
    public void promotionsListTheRunningOnesAndOpenTheirPage() {
        PromotionActivity a = start(new Intent(app, PromotionActivity.class).putExtra("eid", "1"));
        waitText(a, "迈腾置换补贴8000元");
        assertTrue(screen(a).contains("2026-12-10"));
        // A promotion that has ended is left out of the list, while the running one shows its end
        // date.
        assertFalse(screen(a).contains("国庆购车季"));
        child((ViewGroup) a.findViewById(R.id.promotion_list_lv), 0).performClick();
        Car4SWebActivity web = start(nextScreen(a));
        assertTrue(screen(web).contains("促销详情"));
        // The same web screen hides the consult button for a promotion, while the model page in
        // the previous test shows it.
        assertFalse(web.findViewById(R.id.car_4s_consult_tv).isShown());
    }

    @Test
    public void askingTheLowestPriceSendsTheInquiry() {
        Intent i = new Intent(app, AskPriceActivity.class).putExtra("title", "迈腾 2026款 330TSI 领先型").putExtra("type_id", "13");
        AskPriceActivity a = start(i);
        assertTrue(screen(a).contains("迈腾 2026款 330TSI 领先型"));
        ((EditText) a.findViewById(R.id.et_car4s_mp)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_car4s_name)).setText("张三");
        a.findViewById(R.id.btn_commit).performClick();
        waitForToast("提交成功，经销商将尽快与您联系");
        // A successful inquiry closes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void askPriceChecksThePhoneFirstThenTheName() {
        // No title extra is given here, and the form still validates; the first number has eleven
        // digits yet is rejected, so the check looks at more than length.
        AskPriceActivity a = start(new Intent(app, AskPriceActivity.class).putExtra("type_id", "13"));
        ((EditText) a.findViewById(R.id.et_car4s_mp)).setText("12345678901");
        a.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast().contains("请输入正确的手机号!"));
        ((EditText) a.findViewById(R.id.et_car4s_mp)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_car4s_name)).setText("张");
        a.findViewById(R.id.btn_commit).performClick();
        assertTrue(toast().contains("请输入正确的姓名!"));
        // Neither failed check closes the form.
        assertFalse(a.isFinishing());
    }
}
