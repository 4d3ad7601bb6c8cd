/*
 * Robolectric tests for the used-car market: browsing listings by price tab, the listing page's
 * call, shop and share actions, the four-step sell form and the member's own listings. The sell
 * form is one WYMCStepActivity with a ViewPager that moves a page only when next() passes that
 * page's checks; failed checks are read back as toasts. The car type comes from two list screens
 * that close themselves after the pick. Results are checked against rows written to server.store.
 * The pick, next, page and addPhotos helpers at the end wrap the repeated taps.
 */
package com.gardatra.ui.activity.home.escsc;

import static com.gardatra.ui.activity.home.wscs.CarMarketJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeChildActivity;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeMainActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** D20-D22: browse used cars and call or share a listing, sell my car in 4 steps, manage my listings. */
@RunWith(RobolectricTestRunner.class)
public class UsedCarJobsTest extends AppTest {

    @Test
    public void browseUsedCarsThenCallAndShareListing() {
        login();
        final ESCSCActivity a = start(ESCSCActivity.class);
        // Each tab is a fragment inside the ViewPager; page() takes the fragment's own view, so
        // this list belongs to tab 0.
        final RecyclerView good = page(a, 0).findViewById(R.id.recyclerview);
        waitFor(() -> good.getAdapter().getItemCount() == 1);
        assertEquals("[大众速腾 2019款 1.4T 自动舒适型, 速腾, 2019年上牌, ￥8.8万, 个人车源]", texts(row(good, 0)).toString());
        // the 15-20万 tab
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(4).select();
        // Selecting a tab switches the pager page; idle lets the fragment load before its list is
        // read.
        idle();
        final RecyclerView band = page(a, 4).findViewById(R.id.recyclerview);
        waitFor(() -> band.getAdapter().getItemCount() == 1);
        row(band, 0).performClick();
        // The listing row opens a sharable web page screen, which is started here so that its
        // buttons can be used.
        S4NewsShareWebActivity web = start(nextScreen(a));
        assertTrue(screen(web).contains("二手车详情"));
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        // Robolectric does not finish loading pages, so the test calls the WebViewClient's
        // onPageFinished itself; that is what hides the page_loading view.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.page_loading).getVisibility());
        web.findViewById(R.id.mp).performClick();
        // The call button starts ACTION_CALL straight to the seller's number from the listing, not
        // the dial screen.
        Intent call = nextStarted(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
        web.findViewById(R.id.enterprise).performClick();
        assertEquals("[亲,个人车源欢迎您！进店有好礼！]", toast());
        web.findViewById(R.id.title_bar_ll_function).performClick();
        // The share board is an AlertDialog list. Item 0 is clicked through its ListView, and no
        // share platform runs under the test, so sharing reports failure.
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        board.performItemClick(board.getChildAt(0), 0, 0);
        assertEquals("[分享失败]", toast());
    }

    @Test
    public void sellMyCarInFourSteps() throws Exception {
        login();
        final WYMCActivity mine = start(WYMCActivity.class);
        // The sell flow starts from the member's listings screen, and the step screen is started
        // from the intent it produces.
        mine.findViewById(R.id.tv_broadcast_car).performClick();
        final WYMCStepActivity s = start(nextScreen(mine));
        type(s, R.id.edt_wymc_contact, "李强");
        type(s, R.id.edt_wymc_phone_num, "13900000003");
        type(s, R.id.edt_wymc_car_name, "哈弗H6 2021款 1.5T 两驱Max");
        type(s, R.id.edt_wymc_car_address, "唐山市新华道1号");
        next(s);
        // step 2: the car type from the brand and series lists, then the pickers
        s.findViewById(R.id.ll_wymc_car_model).performClick();
        CarTypeMainActivity brands = start(nextScreen(s));
        final RecyclerView bl = brands.findViewById(R.id.recyclerview);
        // The brand list fills from the server; index 3 is the brand the later asserts expect, 哈弗
        // with brandId 41.
        waitFor(() -> bl.getAdapter().getItemCount() == 4);
        row(bl, 3).performClick();
        CarTypeChildActivity series = start(nextScreen(brands));
        final RecyclerView sl = series.findViewById(R.id.recyclerview);
        waitFor(() -> sl.getAdapter().getItemCount() == 1);
        row(sl, 0).performClick();
        idle();
        // Picking a series returns a result through both list screens, and both finish, so control
        // goes back to step 2.
        assertTrue(series.isFinishing() && brands.isFinishing());
        pick(s, R.id.ll_wymc_car_gear, 1);
        pick(s, R.id.ll_wymc_car_condition, 1);
        // The colour list fills from a reply. pick returns false and closes the dialog while item
        // 1 is missing, so waitFor retries until it exists.
        waitFor(() -> pick(s, R.id.ll_wymc_car_color, 1));
        pick(s, R.id.ll_wymc_car_fuel_type, 0);
        type(s, R.id.edt_wymc_car_displacement, "1.5");
        // A lone "." counts as no mileage, so step 2 stops with the mileage toast and the pager
        // stays on the same page.
        type(s, R.id.edt_wymc_car_mileage, ".");
        next(s);
        assertEquals("[请选择行驶里程]", toast());
        type(s, R.id.edt_wymc_car_mileage, "3.5");
        type(s, R.id.edt_wymc_car_price, "8.6");
        // The yes and no images act as toggles: transfer yes and maintenance no are the choices
        // the saved record reflects.
        s.findViewById(R.id.img_wymc_is_transfer_yes).performClick();
        s.findViewById(R.id.img_wymc_is_maintain_no).performClick();
        next(s);
        // step 3: plate city and dates
        pick(s, R.id.ll_wymc_location, 1);
        int[] dates = {R.id.ll_wymc_first_reg_date, R.id.ll_wymc_check_end_date, R.id.ll_wymc_force_end_date, R.id.ll_wymc_business_end_date};
        for (int d : dates) {
            s.findViewById(d).performClick();
            DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePickerDialog months start at 0, so 7 is August. The first registration date
            // keeps only its year (firstDate "2021"), while checkDate is stored as "2025-8 " with
            // the trailing space the assert expects.
            dp.updateDate(d == dates[0] ? 2021 : 2025, 7, 1);
            dp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        next(s);
        // step 4: description and photos (3 are too few)
        type(s, R.id.edt_wymc_description, "一手车，无事故。");
        // Three photos fail the at-least-four rule on step 4, and the photos already added stay;
        // one more makes four and the form is sent.
        addPhotos(s, "car1.png", "car2.png", "car3.png");
        next(s);
        assertEquals("[请上传4张以上车辆图片]", toast());
        addPhotos(s, "car4.png");
        next(s);
        waitFor(() -> s.isFinishing());
        assertEquals("[发布成功，请等待审核]", toast());
        JsonObject car = server.store.find("traffic_usedcars", "linkman", "李强");
        assertEquals("哈弗H6", car.get("brandName").getAsString());
        assertEquals("41", car.get("brandId").getAsString());
        assertEquals("2021", car.get("firstDate").getAsString());
        assertEquals("2025-8 ", car.get("checkDate").getAsString());
        assertEquals("1", car.get("isAccident").getAsString());
        // The stored imageUrl joins the uploaded paths with '#', so four photos split into four
        // parts.
        assertEquals(4, car.get("imageUrl").getAsString().split("#").length);
        assertEquals(PHONE, car.get("memberMp").getAsString());
    }

    @Test
    public void listingStepsCheckTheirFields() {
        login();
        final WYMCStepActivity s = start(WYMCStepActivity.class);
        next(s);
        assertEquals("[请填写联系人]", toast());
        type(s, R.id.edt_wymc_contact, "李强");
        type(s, R.id.edt_wymc_phone_num, "1390000");
        next(s);
        assertEquals("[请填写手机号]", toast());
        type(s, R.id.edt_wymc_phone_num, "13900000003");
        type(s, R.id.edt_wymc_car_name, "哈弗H6");
        next(s);
        assertEquals("[请填写看车地址]", toast());
        type(s, R.id.edt_wymc_car_address, "唐山市新华道1号");
        next(s);
        assertEquals(1, ((ViewPager) s.findViewById(R.id.viewpager)).getCurrentItem());
        next(s);
        assertEquals("[请选择车型]", toast());
    }

    @Test
    public void manageMyListings() {
        login();
        final WYMCActivity mine = start(WYMCActivity.class);
        final RecyclerView l = mine.findViewById(R.id.recyclerview);
        // The list for this member holds two rows from the server's seed, with the newest first.
        waitFor(() -> l.getAdapter().getItemCount() == 2);
        // newest first: under review (cancel, edit), then on sale (take off only)
        assertEquals("[丰田卡罗拉 2020款 1.2T 自动先锋版, 审核中, 9.6万, 取消发布, 修改]", texts(row(l, 0)).toString());
        assertEquals("[大众速腾 2019款 1.4T 自动舒适型, 已上架, 8.8万, 下架]", texts(row(l, 1)).toString());
        // On an on-sale listing, wymc_action takes it off sale after a confirm dialog. The row
        // then shows delete and put-back actions, and the same button puts it back on sale.
        row(l, 1).findViewById(R.id.wymc_action).performClick();
        confirm();
        waitForToast("下架成功");
        waitFor(() -> texts(row(l, 1)).toString().equals("[大众速腾 2019款 1.4T 自动舒适型, 已下架, 8.8万, 删除发布, 上架]"));
        row(l, 1).findViewById(R.id.wymc_action).performClick();
        confirm();
        waitForToast("上架成功");
        waitFor(() -> texts(row(l, 1)).contains("已上架"));
        // edit the one under review: every step comes prefilled, the stored photos are kept
        row(l, 0).findViewById(R.id.wymc_action).performClick();
        // The edit screen is started only after the stored listing has been fetched, so the test
        // waits for the intent before it starts it.
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        final WYMCStepActivity s = start(nextScreen(mine));
        assertEquals("丰田卡罗拉 2020款 1.2T 自动先锋版", ((TextView) s.findViewById(R.id.edt_wymc_car_name)).getText().toString());
        type(s, R.id.edt_wymc_car_name, "丰田卡罗拉 2020款 先锋版 准新车");
        // Every page passes its checks because the fields come prefilled from the stored listing,
        // so four next taps submit the edit.
        for (int i = 0; i < 4; i++) {
            next(s);
        }
        waitFor(() -> s.isFinishing());
        assertEquals("[修改成功，请等待审核]", toast());
        JsonObject car = server.store.find("traffic_usedcars", "id", "2");
        assertEquals("丰田卡罗拉 2020款 先锋版 准新车", car.get("title").getAsString());
        // The stored photo paths stay at the head of imageUrl even though no photo was added in
        // the edit.
        assertTrue(car.get("imageUrl").getAsString().startsWith("/upfile/usedcar/2_1.jpg#/upfile/usedcar/2_2.jpg"));
        // cancel it
        row(l, 0).findViewById(R.id.wymc_delete).performClick();
        confirm();
        waitForToast("操作成功");
        waitFor(() -> l.getAdapter().getItemCount() == 1);
    }

    private static View page(ESCSCActivity a, int i) {
        // The adapter's getItem(i) gives the fragment for tab i; its view is null until the
        // fragment has been shown.
        ViewPager vp = a.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    private static void next(Activity a) {
        // Every step page shares the one tv_next button; idle lets its checks, page change or
        // request run before the test asserts.
        a.findViewById(R.id.tv_next).performClick();
        idle();
    }

    /** Opens the picker dialog of a row and picks item i; false while the dialog has no such item yet. */
    private static boolean pick(Activity a, int rowId, int i) {
        // Tapping a row opens its picker dialog, which is taken as the latest dialog shown.
        a.findViewById(rowId).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView rv = d.findViewById(R.id.recyclerview);
        // With the list still loading, an index at or past the item count cannot be clicked, so
        // the dialog is dismissed and false lets a caller retry.
        if (rv.getAdapter().getItemCount() <= i) {
            d.dismiss();
            return false;
        }
        row(rv, i).performClick();
        return true;
    }

    /** The add tile, the album, and the named pictures from the picker. */
    private void addPhotos(WYMCStepActivity s, String... names) throws Exception {
        // The grid's last cell is the add tile, so its index is itemCount - 1 whatever number of
        // photos are already in.
        RecyclerView grid = s.findViewById(R.id.recyclerview_edit);
        // pickPhotos from AppTest taps the add tile, goes to the album and picks the named files.
        pickPhotos(s, row(grid, grid.getAdapter().getItemCount() - 1), names);
        idle();
    }
}
