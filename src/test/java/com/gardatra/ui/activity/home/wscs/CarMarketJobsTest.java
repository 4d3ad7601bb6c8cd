/*
 * Walks through the car market: the home screen's brand, price, headline and group-buy lists, the
 * brand to series to model chain, picture tabs, model comparison, test-drive and group-buy forms,
 * and the loan page. Each screen is started from the intent the previous one sent, through
 * nextScreen or waitNext. Rows are clicked through row, which forces a layout so that the
 * RecyclerView holds view holders. The comparison list is stored by WSCSUtil and outlives each
 * screen, so later steps of a test see models added by earlier ones.
 */
package com.gardatra.ui.activity.home.wscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.WSCSCarModelBean;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeChildActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeMainActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeModelActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeModelListActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypePicActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** D15-D19: the online car market, finding and comparing cars, test drives and group buys, car loans. */
@RunWith(RobolectricTestRunner.class)
public class CarMarketJobsTest extends AppTest {

    @Test
    public void browseMarketNewsHeadlinesAndGroupBuys() {
        final WSCSActivity m = start(WSCSActivity.class);
        final RecyclerView brands = m.findViewById(R.id.recyclerview_top);
        // Waiting on the brand count and on a headline's text covers both of the home screen's
        // loads.
        waitFor(() -> brands.getAdapter().getItemCount() == 3 && screen(m).contains("五月新车上市一览"));
        assertTrue(screen(m).contains("速腾, 卡罗拉"));
        m.findViewById(R.id.ll_wscs_headline).performClick();
        final WSCSCarHeadLineActivity h = start(nextScreen(m));
        final RecyclerView hl = h.findViewById(R.id.recyclerview);
        waitFor(() -> hl.getAdapter().getItemCount() == 1);
        row(hl, 0).performClick();
        Intent web = nextScreen(h);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        // A headline opens the generic web screen, with the page address in web_url.
        assertEquals("http://m.carservice.example/market/h1.html", web.getStringExtra("web_url"));
        m.findViewById(R.id.ll_wscs_purchase).performClick();
        final WSCSPurchaseActivity p = start(nextScreen(m));
        final RecyclerView pl = p.findViewById(R.id.recyclerview);
        waitFor(() -> pl.getAdapter().getItemCount() == 1);
        row(pl, 0).performClick();
        web = nextScreen(p);
        // A group buy opens the market's own web screen, titled after the event.
        assertEquals(WSCSWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("速腾团购会：到店享专属优惠", web.getStringExtra("title"));
    }

    @Test
    public void findCarByBrandAndViewModelDetailsAndPictures() {
        final WSCSActivity m = start(WSCSActivity.class);
        m.findViewById(R.id.ll_wscs_model).performClick();
        final CarTypeMainActivity brands = start(nextScreen(m));
        final RecyclerView bl = brands.findViewById(R.id.recyclerview);
        waitFor(() -> bl.getAdapter().getItemCount() == 4);
        // search by initial letter
        ((TextView) brands.findViewById(R.id.filter_edit)).setText("B");
        assertEquals("[宝马]", texts(row(bl, 0)).toString());
        assertEquals(1, bl.getAdapter().getItemCount());
        ((TextView) brands.findViewById(R.id.filter_edit)).setText("");
        row(bl, 0).performClick();
        final CarTypeChildActivity series = start(nextScreen(brands));
        final RecyclerView sl = series.findViewById(R.id.recyclerview);
        waitFor(() -> sl.getAdapter().getItemCount() == 2);
        // Each series row shows its name and a price range. A single price still shows as a range:
        // 10.39-10.39.
        assertTrue(screen(series).contains("速腾, 12.99-15.49万, 朗逸, 10.39-10.39万"));
        row(sl, 0).performClick();
        final CarTypeModelActivity model = start(nextScreen(series));
        waitFor(() -> screen(model).contains("1.5T 自动豪华型"));
        assertTrue(screen(model).contains("速腾, 12.99-15.49万"));
        row(model.findViewById(R.id.recyclerview), 0).performClick();
        // A model row opens the web detail page with model id 1101 after the "?".
        assertTrue(nextScreen(model).getStringExtra("web_url").endsWith("cardetail.html?1101"));
        model.findViewById(R.id.ll_model_pic).performClick();
        CarTypePicActivity pics = start(nextScreen(model));
        // pictures of categories 1-3 only: no empty tabs
        assertTrue(screen(pics).endsWith("车身外观, 车厢座椅, 中控方向盘]"));
    }

    @Test
    public void findCarByPriceRange() {
        final WSCSActivity m = start(WSCSActivity.class);
        final RecyclerView prices = m.findViewById(R.id.recyclerview_price_range);
        waitFor(() -> prices.getAdapter().getItemCount() == 5);
        // Row 2 of the five price ranges lists four models.
        row(prices, 2).performClick();
        final WSCSPriceRangeActivity p = start(nextScreen(m));
        final RecyclerView pl = p.findViewById(R.id.recyclerview);
        waitFor(() -> pl.getAdapter().getItemCount() > 0);
        assertEquals(4, pl.getAdapter().getItemCount());
        assertTrue(screen(p).contains("速腾"));
        row(pl, 0).performClick();
        // The row passes "11" as ModelId, which is also the id the model screens below are started
        // with.
        assertEquals("11", nextScreen(p).getStringExtra("ModelId"));
    }

    @Test
    public void compareCarModels() {
        // The page is started with ModelId "11" and lists that entry's models: 1101 (the 1.2T) and
        // 1102 (the 1.5T).
        final CarTypeModelActivity model = start(new Intent(app, CarTypeModelActivity.class).putExtra("ModelId", "11"));
        waitFor(() -> screen(model).contains("1.5T 自动豪华型"));
        // Row 1 is the 1.5T model, and its PK button adds it to the stored comparison list.
        row(model.findViewById(R.id.recyclerview), 1).findViewById(R.id.btn_car_model_pk).performClick();
        // idle lets the add finish before the comparison screen is started.
        idle();
        WSCSCarPKActivity pk = start(nextScreen(model));
        assertTrue(screen(pk).contains("速腾  2024款  1.5T 自动豪华型, 15.49万"));
        // add a second model through the brand, series and model lists
        pk.findViewById(R.id.tv_add_car_model).performClick();
        CarTypeMainActivity brands = start(nextScreen(pk));
        final RecyclerView bl = brands.findViewById(R.id.recyclerview);
        waitFor(() -> bl.getAdapter().getItemCount() == 4);
        row(bl, 1).performClick();
        CarTypeChildActivity series = start(nextScreen(brands));
        final RecyclerView sl = series.findViewById(R.id.recyclerview);
        waitFor(() -> sl.getAdapter().getItemCount() == 1);
        row(sl, 0).performClick();
        CarTypeModelListActivity list = start(nextScreen(series));
        final RecyclerView ml = list.findViewById(R.id.recyclerview);
        waitFor(() -> ml.getAdapter().getItemCount() == 2);
        row(ml, 0).performClick();
        // Picking a model finishes the list, series and brand screens, returning to the
        // comparison.
        assertTrue(list.isFinishing() && series.isFinishing() && brands.isFinishing());
        // back on the comparison: the newest first, select it too and start
        pk = start(WSCSCarPKActivity.class);
        // The newest is listed first: 卡罗拉, picked through the lists, then the 速腾 added from the
        // model page.
        assertTrue(screen(pk).contains("卡罗拉 2024款 1.5L 先锋版, 11.58万, 速腾  2024款  1.5T 自动豪华型, 15.49万"));
        row(pk.findViewById(R.id.recyclerview), 0).performClick();
        pk.findViewById(R.id.tv_start_pk).performClick();
        // The URL joins the selected ids with "@": 2101 then 1102. Since only row 0 was clicked,
        // the 速腾 added from the model page was already selected.
        assertEquals("http://m.carcompare.example/parserduibi/compare.html?2101@1102", nextScreen(pk).getStringExtra("web_url"));
    }

    @Test
    public void comparisonNeedsTwoModelsAndRefusesDuplicates() {
        // Two models are stored directly. The price "0.0" is shown as 暂无报价.
        WSCSUtil.addCarModel(app, new WSCSCarModelBean("1101", "速腾 2024款 1.2T 自动舒适型", "12.99"));
        WSCSUtil.addCarModel(app, new WSCSCarModelBean("2101", "卡罗拉 2024款 1.5L 先锋版", "0.0"));
        final WSCSCarPKActivity pk = start(WSCSCarPKActivity.class);
        assertTrue(screen(pk).contains("暂无报价"));
        row(pk.findViewById(R.id.recyclerview), 0).performClick();
        // Starting with only one model selected brings up a dialog and no next screen.
        pk.findViewById(R.id.tv_start_pk).performClick();
        assertEquals("至少选择2种车型进行对比", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(null, nextScreen(pk));
        // the same model again from the model list
        final CarTypeModelListActivity list = start(new Intent(app, CarTypeModelListActivity.class)
                .putExtra("BrandName", "速腾").putExtra("ModelId", "11"));
        final RecyclerView ml = list.findViewById(R.id.recyclerview);
        waitFor(() -> ml.getAdapter().getItemCount() == 2);
        // Row 0 is model 1101, already stored above, so the list refuses it and stays open.
        row(ml, 0).performClick();
        assertEquals("该车型已经添加，请选择其他车型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(list.isFinishing());
        // delete both: the empty state comes back
        for (int i = 0; i < 2; i++) {
            // Row 0 is used each time, since the delete moves the next model to the top. Each
            // delete takes effect only after its dialog is confirmed.
            row(pk.findViewById(R.id.recyclerview), 0).findViewById(R.id.item_car_pk_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(0, WSCSUtil.getAllModelCount(app));
        assertTrue(screen(pk).contains("车型库还空着呐！添加车型对比吧"));
    }

    @Test
    public void bookTestDrive() {
        login();
        final CarTypeModelActivity model = start(new Intent(app, CarTypeModelActivity.class).putExtra("ModelId", "11"));
        waitFor(() -> screen(model).contains("1.5T 自动豪华型"));
        // Row 0 is the 1.2T model, 1101, the one named in the form.
        row(model.findViewById(R.id.recyclerview), 0).findViewById(R.id.btn_car_model_try_drive).performClick();
        final WSCSPurchaseCommitActivity form = start(waitNext(model));
        assertTrue(screen(form).contains("我要试驾, 速腾 2024款 1.2T 自动舒适型"));
        ((TextView) form.findViewById(R.id.edt_purchase_name)).setText("张伟");
        ((TextView) form.findViewById(R.id.edt_purchase_mp)).setText("13800000002");
        form.findViewById(R.id.btn_commit).performClick();
        waitFor(() -> form.isFinishing());
        assertEquals("[预约试驾成功，稍后将有专人与您联系]", toast());
        // A test drive is stored with type "0" under the member's phone.
        assertEquals("0", server.store.find("traffic_drivebuy", "memberMp", PHONE).get("type").getAsString());
    }

    @Test
    public void groupBuySignUpChecksAndRefusals() {
        final CarTypeModelActivity model = start(new Intent(app, CarTypeModelActivity.class).putExtra("ModelId", "11"));
        waitFor(() -> screen(model).contains("1.5T 自动豪华型"));
        View groupBuy = row(model.findViewById(R.id.recyclerview), 0).findViewById(R.id.btn_car_model_tuan_gou);
        // a guest is asked to log in first
        groupBuy.performClick();
        assertEquals("您还没有登录，是否现在登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        login();
        // A stored type "1" sign-up for 1101 under the same phone produces the count of 1 shown
        // below. It also makes the final submit a repeat.
        server.store.insert("traffic_drivebuy", com.google.gson.JsonParser.parseString("{\"memberMp\":\"" + PHONE
                + "\",\"type\":\"1\",\"modelId\":\"1101\",\"title\":\"速腾 2024款 1.2T 自动舒适型\"}").getAsJsonObject());
        groupBuy.performClick();
        final WSCSPurchaseCommitActivity form = start(waitNext(model));
        // the count of sign-ups is shown as the notice
        assertTrue(screen(form).contains("团购报名, 已有1人报名团购该车型"));
        TextView name = form.findViewById(R.id.edt_purchase_name), mp = form.findViewById(R.id.edt_purchase_mp);
        // The phone is checked before the name, so the one-character name is only reached after
        // this fix.
        mp.setText("1380000");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("[请输入正确的手机号!]", toast());
        mp.setText("13800000001");
        name.setText("张");
        form.findViewById(R.id.btn_commit).performClick();
        assertEquals("[请输入正确的姓名!]", toast());
        name.setText("张伟");
        form.findViewById(R.id.btn_commit).performClick();
        // The server refuses the repeat, and the form stays open.
        waitForToast("您已报名，请勿重复提交");
        assertFalse(form.isFinishing());
    }

    @Test
    public void applyForCarLoan() {
        final WSCSActivity m = start(WSCSActivity.class);
        m.findViewById(R.id.ll_wscs_daikuan).performClick();
        Intent web = waitNext(m);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        // The loan page address carries cityId 315.
        assertEquals("http://m.carloan.example/loan/apply.html?channel=app&cityId=315", web.getStringExtra("web_url"));
        assertEquals("购车贷款", web.getStringExtra("title"));
    }

    /** The row view of a RecyclerView, laid out tall enough to hold every row. */
    public static View row(RecyclerView rv, int i) {
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out
        // holder. A fixed 480 by 4000 measure and layout makes every row of these short lists
        // exist before the lookup.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
