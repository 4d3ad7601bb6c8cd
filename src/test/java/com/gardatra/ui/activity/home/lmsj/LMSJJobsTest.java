/*
 * Covers the alliance-merchant screens: nearby and category lists that depend on a location fix,
 * search with saved history, merchant detail, reviews, products, buying vouchers and handling
 * voucher orders. Location is supplied by calling the activity's AMapLocationListener callback
 * with a built AMapLocation, and permissions are granted on the application shadow before the
 * activity starts. Touch-driven views such as the rating bar and the pull-to-load container get
 * synthetic MotionEvent sequences from drag. Results of other screens are fed back with
 * receiveResult, and the checks read screen text, toasts, started intents and server.store.
 */
package com.gardatra.ui.activity.home.lmsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** C1-C10: alliance merchants, their detail, reviews, products, vouchers and voucher orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class LMSJJobsTest extends AppTest {

    /** What the device hands the listener: a fix in Tangshan (city code 0315) by merchant 3. */
    private void locate(AMapLocationListener l) {
        AMapLocation loc = new AMapLocation("gps");
        loc.setLatitude(39.6405);
        loc.setLongitude(118.1850);
        loc.setCityCode("0315");
        // Error code 0 marks the fix as successful; the failed-fix test uses 12 instead.
        loc.setErrorCode(0);
        l.onLocationChanged(loc);
    }

    /**
     * Fine location is granted before start so the activity starts with the permission held, then
     * the fix is fed; the cast throws ClassCastException if the started activity does not
     * implement AMapLocationListener.
     */
    private <T extends Activity> T startLocated(Intent i) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        T a = start(i);
        locate((AMapLocationListener) a);
        return a;
    }

    @Test
    public void nearbyMerchantsShowAfterTheFixAndOpenByCategory() {
        LMSJActivity a = startLocated(new Intent(app, LMSJActivity.class));
        waitText(a, "车之美汽车美容");
        String s = screen(a);
        // The fix sits on merchant 3 at 万达广场, so its row shows 0m.
        assertTrue(s, s.contains("4S店") && s.contains("万达广场  0m") && s.contains("唐山冀东一汽大众4S店"));
        // the nearest merchant comes first and opens its detail
        child((ViewGroup) a.findViewById(R.id.league_of_business_recyclerview), 0).performClick();
        Intent detail = waitNext(a);
        assertEquals("LMSJDetailActivity", name(detail));
        assertEquals("3", detail.getStringExtra("Eid"));
        // a category of the grid opens its merchant list
        GridView grid = a.findViewById(R.id.fragment_item_lmsj_gridview);
        // Grid position 1 is the 汽车美容 category, whose name travels as the title extra.
        grid.performItemClick(child(grid, 1), 1, 1);
        Intent cat = waitNext(a);
        assertEquals("LMSJMembersActivity", name(cat));
        assertEquals("汽车美容", cat.getStringExtra("title"));
    }

    @Test
    public void categoryListFiltersBySubcategoryDistanceAndArea() {
        Intent i = new Intent(app, LMSJMembersActivity.class).putExtra("id", "2").putExtra("title", "汽车美容");
        LMSJMembersActivity a = startLocated(i);
        waitText(a, "新华道精洗店");
        assertTrue(screen(a).contains("车之美汽车美容"));
        ListView main = a.findViewById(R.id.listview_main), sub = a.findViewById(R.id.listview_child);
        // distance: within 500 m only the merchant at hand is left
        a.findViewById(R.id.ll_classify_bar_range).performClick();
        sub.performItemClick(null, 0, 0);
        // The list reloads after the choice, so the test waits until the farther merchant is gone.
        waitFor(() -> screen(a).contains("车之美汽车美容") && !screen(a).contains("新华道精洗店"));
        // the drop-down closes and leaves the filter bar to open it again
        assertFalse(main.isShown());
        assertTrue(a.findViewById(R.id.ll_classify_bar_range).isShown());
        // hot area 新华道 holds only the other one
        a.findViewById(R.id.ll_classify_bar_range).performClick();
        assertTrue(main.isShown());
        // Main row 1 picks the area tab and sub row 2 the 新华道 area.
        main.performItemClick(null, 1, 1);
        sub.performItemClick(null, 2, 2);
        waitText(a, "新华道精洗店");
        assertFalse(screen(a).contains("车之美汽车美容"));
        // subcategory 洗车
        a.findViewById(R.id.ll_classify_bar_type).performClick();
        // The type bar reuses the same sub list; its row 0 is 洗车.
        sub.performItemClick(null, 0, 0);
        waitText(a, "车之美汽车美容");
        assertFalse(screen(a).contains("新华道精洗店"));
    }

    @Test
    public void searchKeepsHistoryAndOpensTheResult() {
        LMSJSearchActivity a = start(LMSJSearchActivity.class);
        ((EditText) a.findViewById(R.id.title_bar_lmsj_search)).setText("火锅");
        a.findViewById(R.id.title_bar_lmsj_ll_function).performClick();
        LMSJSearchResultActivity r = start(waitNext(a));
        waitText(r, "老唐山火锅");
        child((ViewGroup) r.findViewById(R.id.recyclerview_lmsj_search_result), 0).performClick();
        // The result row carries merchant id 6 as its Eid extra.
        assertEquals("6", nextScreen(r).getStringExtra("Eid"));
        // the next visit offers the keyword again
        LMSJSearchActivity again = start(LMSJSearchActivity.class);
        // A new search screen shows the saved keyword; its tag reruns the search.
        child((ViewGroup) again.findViewById(R.id.lmsj_search_tagcontainer_history), 0).performClick();
        assertEquals("LMSJSearchResultActivity", name(waitNext(again)));
    }

    @Test
    public void merchantWithoutABusLineOpens() {
        // The stored merchant is changed before the detail screen starts, so the reply's busStops
        // is just 万达广场 and the screen must still show it.
        server.store.find("merchant_merchants", "id", "3").addProperty("busStops", "万达广场");
        LMSJDetailActivity a = start(new Intent(app, LMSJDetailActivity.class).putExtra("Eid", "3"));
        waitText(a, "公交站点：万达广场");
    }

    @Test
    public void merchantDetailShowsOffersCallsAndLeadsToTheVoucher() {
        login();
        LMSJDetailActivity a = start(new Intent(app, LMSJDetailActivity.class).putExtra("Eid", "3"));
        waitText(a, "公交站点：万达广场");
        String s = screen(a);
        assertTrue(s, s.contains("车之美汽车美容") && s.contains("会员洗车8折") && s.contains("全车打蜡券") && s.contains("镀晶养护套装"));
        a.findViewById(R.id.lmsj_detail_tel).performClick();
        // The tel row starts an intent whose data is the merchant's number as a tel: URI.
        assertEquals("tel:0315-5100003", nextStarted(a).getDataString());
        a.findViewById(R.id.ll_address_layout).performClick();
        // With no map app installed, the address row only toasts.
        assertTrue(toast().contains("没有安装高德/百度地图客户端"));
        ViewGroup offers = a.findViewById(R.id.lmsj_detail_recyclerview);
        // Tapping offer row 1 opens its web page, while its get-voucher button opens the buy
        // screen for voucher 1.
        child(offers, 1).performClick();
        Intent web = nextScreen(a);
        assertEquals("http://m.voucher.example/voucher/voucher.html?id=1", web.getStringExtra("url"));
        child(offers, 1).findViewById(R.id.item_lmsj_discount_get_voucher).performClick();
        Intent buy = nextScreen(a);
        assertEquals("LMSJCommitActivity", name(buy));
        assertEquals("1", buy.getStringExtra("Id"));
    }

    @Test
    public void allReviewsLoadPageByPage() {
        LMSJAllCommentActivity a = start(new Intent(app, LMSJAllCommentActivity.class).putExtra("Eid", "3"));
        waitText(a, "价格实惠，下次还来");
        // a recycled row that showed the reply to 性价比高 drops it for 还可以, which has none
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // A holder is created and bound by hand to mimic recycling: bound to row 1 it shows the
        // reply, and rebound to row 0 the reply text must be gone.
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 1);
        assertTrue(texts(row.itemView).toString().contains("感谢您的支持！"));
        rv.getAdapter().bindViewHolder(row, 0);
        assertFalse(texts(row.itemView).toString().contains("感谢您的支持！"));
        // Only the first page of reviews is loaded at start; the first pull loads the next one.
        assertFalse(screen(a).contains("洗得很干净，服务热情"));
        pullUp(a.findViewById(R.id.springview));
        waitText(a, "洗得很干净，服务热情");
        // The second pull finds no further page and ends with a toast.
        pullUp(a.findViewById(R.id.springview));
        waitForToast("已加载全部评论");
    }

    @Test
    public void productsOfTheMerchantOpenTheirPage() {
        LMSJAllProductsActivity a = start(new Intent(app, LMSJAllProductsActivity.class).putExtra("Eid", "3"));
        waitText(a, "车载香薰");
        child((ViewGroup) a.findViewById(R.id.recyclerview), 0).performClick();
        assertEquals("9101", nextScreen(a).getStringExtra("ProductId"));
    }

    @Test
    public void buyingTwoVouchersPlacesTheOrderAndStartsTheBankPage() {
        login();
        Intent i = new Intent(app, LMSJCommitActivity.class).putExtra("Id", "1").putExtra("Eid", "3").putExtra("ShopName", "车之美汽车美容");
        LMSJCommitActivity a = start(i);
        waitText(a, "精致洗车券");
        // One tap on add makes the count two, and the total is read after idle() as ¥50.0.
        a.findViewById(R.id.lmsj_commit_count_layout_imgbtn_add).performClick();
        idle();
        assertTrue(screen(a).contains("¥50.0"));
        a.findViewById(R.id.rl_lmsj_detail_buy).performClick();
        // Buying asks for confirmation first, and the payment choices then appear in a popup.
        confirm();
        waitFor(() -> popup() != null);
        popup().findViewById(R.id.ll_alipay_pop_commit).performClick();
        // Without the Alipay app that choice only toasts; the CCB choice below starts the bank
        // page.
        assertTrue(toast().contains("未安装支付宝"));
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        // the bank page opens over the order list
        Intent bank = waitNext(a);
        // Both the bank page and the order list are started; the order list is the second intent
        // read.
        assertEquals("LMSJOrderRecordActivity", name(nextScreen(a)));
        assertEquals("中国建设银行支付", bank.getStringExtra("title"));
        assertTrue(bank.getStringExtra("web_url").contains("amount=50"));
    }

    @Test
    public void voucherOrdersPayLaterCancelAndDelete() {
        login();
        LMSJOrderRecordActivity a = start(LMSJOrderRecordActivity.class);
        waitText(a, "等待买家付款");
        ViewGroup list = a.findViewById(R.id.recyclerview);
        String s = screen(a);
        // The rows are, by index, the reviewed order, a completed one, an unused one and the
        // unpaid one at 3; these tests reach them by position.
        assertTrue(s, s.contains("已评价") && s.contains("交易成功") && s.contains("待使用"));
        // pay later: the bank page of the unpaid order
        child(list, 3).findViewById(R.id.btn_lmsj_record_pay_order).performClick();
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        assertTrue(waitNext(a).getStringExtra("web_url").contains("orderId=LM202612010001"));
        // The same cancel button cancels the unpaid row and, on the reviewed row 0, deletes the
        // order.
        child(list, 3).findViewById(R.id.btn_lmsj_record_cancel_order).performClick();
        confirm();
        waitForToast("订单已取消");
        assertFalse(screen(a).contains("等待买家付款"));
        child(list, 0).findViewById(R.id.btn_lmsj_record_cancel_order).performClick();
        confirm();
        waitForToast("订单已删除");
        waitFor(() -> !screen(a).contains("已评价"));
    }

    @Test
    public void unusedOrderShowsItsConsumptionCodes() {
        login();
        LMSJOrderRecordActivity list = start(LMSJOrderRecordActivity.class);
        waitText(list, "待使用");
        // Row 2 is the unused order; its scan button opens the code screen.
        child((ViewGroup) list.findViewById(R.id.recyclerview), 2).findViewById(R.id.btn_lmsj_record_scan).performClick();
        LMSJScanVoucherActivity a = start(nextScreen(list));
        waitText(a, "3819  2047  5612");
        assertTrue(screen(a).contains("券码 1") && screen(a).contains("小保养代金券"));
    }

    @Test
    public void reviewWithAPhotoEarnsPoints() throws Exception {
        login();
        LMSJOrderRecordActivity list = start(LMSJOrderRecordActivity.class);
        waitText(list, "交易成功");
        child((ViewGroup) list.findViewById(R.id.recyclerview), 1).findViewById(R.id.btn_lmsj_record_comment).performClick();
        // Camera permission is granted before the review screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LMSJCommentActivity a = start(nextScreen(list));
        // the add tile, then 相册; the picker hands back one photo
        child((ViewGroup) a.findViewById(R.id.gridview_comment), 0).performClick();
        // The chooser dialog's list is the first child of the first child of its content view; row
        // 1 is 相册.
        ListView choices = (ListView) ((ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A three-byte file is written so the picked path points at an existing file.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        choices.performItemClick(null, 1, 1);
        Intent pick = nextScreen(a);
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // The picker's answer is delivered by hand with its own result code and a list holding one
        // ImageItem.
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        ((EditText) a.findViewById(R.id.edt_content_comment)).setText("洗车很认真");
        tapStar(a.findViewById(R.id.ratingbar_comment), 4);
        // Four stars read as 好.
        assertEquals("好", ((TextView) a.findViewById(R.id.star_level_comment)).getText().toString());
        a.findViewById(R.id.title_bar_tv_function).performClick();
        Intent done = waitNext(a);
        assertEquals("MarkCommentSuccessActivity", name(done));
        assertEquals("10", done.getStringExtra("Content"));
    }

    @Test
    public void withoutAFixOnlyHotAreasAreOfferedAndTheSchoolGridNeedsLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LMSJMembersActivity m = start(new Intent(app, LMSJMembersActivity.class).putExtra("id", "2").putExtra("title", "汽车美容"));
        AMapLocation failed = new AMapLocation("gps");
        failed.setErrorCode(12);
        // Error code 12 marks the fix as failed, so rows show no distance and only the 热门商圈 tab is
        // offered.
        m.onLocationChanged(failed);
        waitText(m, "车之美汽车美容");
        assertFalse(screen(m).contains("0m"));
        m.findViewById(R.id.ll_classify_bar_range).performClick();
        ListView tabs = m.findViewById(R.id.listview_main);
        waitFor(() -> tabs.getAdapter().getCount() == 1);
        assertEquals("[热门商圈]", texts(child(tabs, 0)).toString());
        // 驾校 asks a logged-out user to register first
        LMSJActivity a = startLocated(new Intent(app, LMSJActivity.class));
        waitText(a, "驾校");
        GridView grid = a.findViewById(R.id.fragment_item_lmsj_gridview);
        // Grid position 9 is 驾校; with no login it leads to the registration screen.
        grid.performItemClick(child(grid, 9), 9, 9);
        assertEquals("DiverSchoolRegActivity", name(nextScreen(a)));
    }

    @Test
    public void searchNeedsAKeywordAndSaysWhenNothingIsFound() {
        // History is seeded before the screen starts so there is a tag to delete.
        UserInfoUtil.setLMSJSearchHistory(app, "洗车");
        LMSJSearchActivity a = start(LMSJSearchActivity.class);
        a.findViewById(R.id.title_bar_lmsj_ll_function).performClick();
        // An empty keyword is refused before any search is made.
        assertTrue(toast().contains("请输入搜索内容"));
        ((EditText) a.findViewById(R.id.title_bar_lmsj_search)).setText("火星");
        a.findViewById(R.id.title_bar_lmsj_ll_function).performClick();
        waitForToast("没找到您想搜索的商家");
        a.findViewById(R.id.lmsj_search_delete_history).performClick();
        confirm();
        // Confirming the delete clears both the stored history and the tags shown.
        assertNull(UserInfoUtil.getLMSJSearchHistory(app));
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.lmsj_search_tagcontainer_history)).getChildCount());
    }

    @Test
    public void reviewNeedsTextAndAStarAndShowsTheServerRefusal() {
        login();
        LMSJCommentActivity a = start(new Intent(app, LMSJCommentActivity.class).putExtra("OrderId", "4").putExtra("eId", 6));
        // The checks run in order: text first, then a star; only with both does the request reach
        // the server.
        a.findViewById(R.id.title_bar_tv_function).performClick();
        assertTrue(toast().contains("评价内容还没有完成，不能提交"));
        ((EditText) a.findViewById(R.id.edt_content_comment)).setText("味道不错");
        a.findViewById(R.id.title_bar_tv_function).performClick();
        assertTrue(toast().contains("星级还没评，不能提交"));
        tapStar(a.findViewById(R.id.ratingbar_comment), 5);
        a.findViewById(R.id.title_bar_tv_function).performClick();
        // this order was reviewed already
        waitForToast("该订单不能评价");
        // On the server's refusal the screen stays open.
        assertFalse(a.isFinishing());
    }

    /** A finger's path over the view: down at the first point, up at the last. */
    private static void drag(View v, float... xy) {
        // xy holds x,y pairs: the first pair sends ACTION_DOWN, the last ACTION_UP and the rest
        // ACTION_MOVE, with event times 20 ms per array index (0, 40, 80, 120 for four pairs); a
        // single pair sends only DOWN, and an odd length throws ArrayIndexOutOfBoundsException on
        // xy[i + 1].
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, action, xy[i], xy[i + 1], 0));
        }
        // idle() runs after the gesture so the view has reacted before the caller reads it.
        idle();
    }

    private static void tapStar(View bar, int star) {
        // Stars count from 1, so star 4 is child 3; the tap lands one pixel right of that child's
        // left edge at y 5, which needs the bar to be a ViewGroup with one child per star.
        float x = ((ViewGroup) bar).getChildAt(star - 1).getLeft() + 1;
        drag(bar, x, 5, x, 5);
    }

    /** The user's pull up at the end of the list. */
    private static void pullUp(View v) {
        // Down at y 400, moving through 300 to 100 and lifting at 100: a 300-pixel upward drag.
        drag(v, 50, 400, 50, 300, 50, 100, 50, 100);
    }
}
