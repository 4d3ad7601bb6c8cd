/*
 * Robolectric tests drive the mall screens end to end: search, flash-sale and regular product
 * pages, single-item checkout with points and bank payment, cart editing and checkout, order list
 * actions, shipment tracking, reviews and the merchant application form. Each test starts
 * activities, acts through their views, waits for asynchronous answers from the test server, and
 * then checks the visible text, the intent of the screen opened next, or records in the server's
 * store. Tests that touch member data call login first, and the expected prices and points follow
 * from the seeded store. The private row helper climbs from a text view to its list row so that
 * buttons inside that row can be clicked.
 */
package com.gardatra.ui.activity.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.web.NormalWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** B19–B27: mall search, flash sales, buying, cart, orders, shipment, reviews, merchant sign-up. */
@RunWith(RobolectricTestRunner.class)
public class MallJobsTest extends AppTest {

    @Test
    public void searchOpensResults() {
        // The query is typed into the title bar, and the title bar's function area acts as the
        // search button.
        final MarkSearchActivity a = start(MarkSearchActivity.class);
        ((EditText) a.findViewById(R.id.title_bar_edit_search)).setText("机油");
        a.findViewById(R.id.title_bar_ll_function).performClick();
        // The search screen does not list results itself; it hands off to the category screen with
        // IsSearch set.
        Intent i = waitNext(a);
        assertTrue(i.getBooleanExtra("IsSearch", false));
        final MarkCategoryActivity c = start(i);
        // Results arrive asynchronously, so the test waits until the matching product name
        // appears.
        waitFor(() -> screen(c).contains("嘉实多极护全合成机油"));
        // A fresh search screen is expected to show the earlier query again, so search terms
        // outlive the screen that took them.
        assertTrue(screen(start(MarkSearchActivity.class)).contains("机油"));
    }

    @Test
    public void searchRules() {
        MarkSearchActivity a = start(MarkSearchActivity.class);
        a.findViewById(R.id.title_bar_ll_function).performClick();
        // The empty-query toast is read at once without waiting, so it must be shown synchronously
        // by the click.
        assertTrue(toast().contains("请输入搜索内容"));
        ((EditText) a.findViewById(R.id.title_bar_edit_search)).setText("火箭");
        a.findViewById(R.id.title_bar_ll_function).performClick();
        // A query with no match is reported only after the server answers, hence the wait for the
        // toast.
        waitForToast("没找到您想搜索的商品");
    }

    @Test
    public void flashSaleOpensProduct() {
        final MarkMiaoShaActivity a = start(MarkMiaoShaActivity.class);
        // The product row appears only after the flash-sale list has loaded.
        waitFor(() -> find(a.getWindow().getDecorView(), "龟牌洗车液 2L") != null);
        click(a.getWindow().getDecorView(), "龟牌洗车液 2L");
        Intent i = nextScreen(a);
        // The sale flag travels as the string "true", not as a boolean extra.
        assertEquals("true", i.getStringExtra("IsMiaoSha"));
        final MarkDetailActivity d = start(i);
        waitFor(() -> screen(d).contains("龟牌洗车液 2L"));
        // A flash-sale product hides the add-to-cart control, so it can only be bought directly.
        assertEquals(View.GONE, d.findViewById(R.id.rl_mark_detail_shopping_car).getVisibility());
    }

    @Test
    public void linkWithoutTheSaleFlagOpensProduct() {
        // A deep link carries only ProductId in its query, with no sale flag.
        final MarkDetailActivity d = start(new Intent(app, MarkDetailActivity.class).setData(Uri.parse("hbjsr://mall_detail?ProductId=1")));
        waitFor(() -> screen(d).contains("嘉实多极护全合成机油"));
        // Without the sale flag the add-to-cart control stays visible.
        assertEquals(View.VISIBLE, d.findViewById(R.id.rl_mark_detail_shopping_car).getVisibility());
    }

    @Test
    public void viewShareBuyAndPayByBank() {
        // Buying needs a logged-in member; the stored order is looked up below by PHONE.
        login();
        final MarkDetailActivity d = start(new Intent(app, MarkDetailActivity.class).putExtra("ProductId", "1"));
        waitFor(() -> screen(d).contains("嘉实多极护全合成机油"));
        d.findViewById(R.id.mark_detail_share).performClick();
        idle();
        android.app.AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Tapping the first item of the share list runs the share path; nothing about the share
        // itself is asserted.
        board.getListView().performItemClick(null, 0, 0);
        d.findViewById(R.id.rl_mark_detail_buy).performClick();
        final MarkCommitActivity c = start(waitNext(d));
        // The checkout screen loads the default address and the price asynchronously; 313.00 is
        // the amount paid, and the stored order shows 1500 points used on top of it.
        waitFor(() -> screen(c).contains("收货人：张伟") && screen(c).contains("¥ 313.00"));
        c.findViewById(R.id.rl_mark_detail_buy).performClick();
        // Pay now replaces the first popup with the bank choices, so the test waits for popup() to
        // hold the new layout.
        popup().findViewById(R.id.pay_now).performClick();
        waitFor(() -> popup() != null && popup().findViewById(R.id.ll_zhaoshang_pop_commit) != null);
        // CMB: the order goes to the bank app, which does not answer here
        popup().findViewById(R.id.ll_zhaoshang_pop_commit).performClick();
        // The first bank hands the order to its own app, so the test can only wait for the order
        // id to be saved locally before trying the second bank.
        waitFor(() -> !UserInfoUtil.getZhaoShangOrderId(app).isEmpty());
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        Intent bank = waitNext(c);
        // The second bank opens both the order record list and a web page for the bank; one intent
        // is taken with waitNext and the other with nextScreen.
        assertEquals(MarkOrderRecordActivity.class.getName(), nextScreen(c).getComponent().getClassName());
        assertEquals(MyPrimWebActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("中国建设银行支付", bank.getStringExtra("title"));
        // The order is found by member phone, status "1" and paid price; its costScore of 1500 is
        // the points deducted.
        JsonObject ord = server.store.find("mine_mall_orders", "mp", PHONE, "status", "1", "payPrice", "313.00");
        assertEquals(1500, ord.get("costScore").getAsInt());
        // Both bank taps use one order: the locally saved id equals the stored order's id.
        assertEquals(ord.get("orderId").getAsString(), UserInfoUtil.getZhaoShangOrderId(app));
    }

    @Test
    public void merchantProductOpensInMall() {
        // Product 9101 belongs to a merchant, and its page shows the store pickup option.
        final MarkDetailActivity d = start(new Intent(app, MarkDetailActivity.class).putExtra("ProductId", "9101"));
        waitFor(() -> screen(d).contains("镀晶养护套装") && screen(d).contains("门店自提"));
    }

    @Test
    public void buyRules() {
        login();
        // The commit screen can be opened straight from extras: unit price 98.0, Rat 10, stock 2
        // and express type "1".
        final MarkCommitActivity c = start(new Intent(app, MarkCommitActivity.class).putExtra("PId", 1).putExtra("SpecificId", 102)
                .putExtra("Price", 98.0).putExtra("Rat", 10).putExtra("Stock", 2).putExtra("ExpressType", "1"));
        // 980 points are offered per unit, that is 98.0 × Rat 10.
        waitFor(() -> screen(c).contains("可使用980积分"));
        // After both taps the totals below are for two units, 2 × 98.00 = 196.00.
        c.findViewById(R.id.mark_commit_count_layout_imgbtn_add).performClick();
        c.findViewById(R.id.mark_commit_count_layout_imgbtn_add).performClick();
        // two of the last two: min(980 × 2, 1500 held) points off 196.00
        assertTrue(screen(c).contains("¥ 181.00"));
        // Unchecking points drops the 15.00 discount; 196.00 − 181.00 = 15.00 for 1500 points
        // implies 100 points per yuan.
        c.findViewById(R.id.mark_commit_integral_check).performClick();
        assertTrue(screen(c).contains("¥ 196.00"));
        // Deleting member 1001's addresses makes the next commit screen start in its no-address
        // state.
        server.store.delete("mine_addresses", "memberId", "1001");
        // This screen gets only an express type and no product extras.
        final MarkCommitActivity none = start(new Intent(app, MarkCommitActivity.class).putExtra("ExpressType", "2"));
        waitFor(() -> none.findViewById(R.id.mark_commit_no_address).getVisibility() == View.VISIBLE);
        none.findViewById(R.id.rl_mark_detail_buy).performClick();
        // Buying without an address is refused with a toast that is read at once, with no wait.
        assertTrue(toast().contains("请添加收货地址"));
    }

    @Test
    public void addToCartAndManageCart() {
        login();
        final MarkDetailActivity d = start(new Intent(app, MarkDetailActivity.class).putExtra("ProductId", "4"));
        waitFor(() -> screen(d).contains("高清夜视行车记录仪"));
        // Product 4 goes into the server-side cart, and success is reported by a toast.
        d.findViewById(R.id.rl_mark_detail_shopping_car).performClick();
        waitForToast("已加入购物车");
        d.findViewById(R.id.rl_mark_detail_cart).performClick();
        final MarkShoppingCarActivity c = start(nextScreen(d));
        waitFor(() -> screen(c).contains("高清夜视行车记录仪"));
        // The cart total is 288.0 before the extra wiper pair; one more pair adds 89.0, giving
        // 377.0.
        assertTrue(screen(c).contains("¥ 288.0"));
        row(c, "博世无骨雨刷一对装").findViewById(R.id.item_mark_product_count_layout_imgbtn_add).performClick();
        waitFor(() -> screen(c).contains("¥ 377.0"));
        ((RecyclerView) c.findViewById(R.id.recyclerview_mark_shopping_car)).scrollToPosition(1);
        idle();
        row(c, "龟牌洗车液 2L").findViewById(R.id.item_mark_product_detail_layout_delete).performClick();
        // confirm() answers the delete confirmation dialog.
        confirm();
        waitForToast("删除成功");
        assertFalse(screen(c).contains("龟牌洗车液 2L"));
        // Select-all toggles: this first tap clears every check, so the count reads 0 and checkout
        // is refused.
        c.findViewById(R.id.ll_mark_shopping_car_select_all).performClick();
        waitFor(() -> screen(c).contains("结算（0)"));
        c.findViewById(R.id.tv_mark_shopping_car_pay).performClick();
        assertTrue(toast().contains("请核对购买数量"));
        // The second tap checks everything again; the count of 3 is the units across the remaining
        // rows.
        c.findViewById(R.id.ll_mark_shopping_car_select_all).performClick();
        waitFor(() -> screen(c).contains("结算（3)"));
        c.findViewById(R.id.tv_mark_shopping_car_pay).performClick();
        // The total passed on to checkout is 377.0, the same as before the row was deleted.
        assertEquals(377.0, nextScreen(c).getDoubleExtra("TotalPrice", 0), 0.001);
    }

    @Test
    public void checkOutCartAndPayByWeChat() {
        login();
        // TotalPrice 89.0 is handed in as the cart would hand it.
        final MarkShoppingCarCommitActivity a = start(new Intent(app, MarkShoppingCarCommitActivity.class).putExtra("TotalPrice", 89.0));
        waitFor(() -> screen(a).contains("收货人：张伟") && screen(a).contains("博世无骨雨刷一对装") && screen(a).contains("¥ 89.0"));
        // Using points takes 4.45 off 89.0, leaving 84.55, which the stored order records as 445
        // points.
        a.findViewById(R.id.mark_shopping_car_commit_integral_check).performClick();
        waitFor(() -> screen(a).contains("¥ 84.55"));
        a.findViewById(R.id.rl_shopping_car_mark_detail_buy).performClick();
        popup().findViewById(R.id.pay_now).performClick();
        waitFor(() -> popup() != null && popup().findViewById(R.id.ll_weixin_pop_commit) != null);
        popup().findViewById(R.id.ll_weixin_pop_commit).performClick();
        assertEquals(MarkOrderRecordActivity.class.getName(), waitNext(a).getComponent().getClassName());
        assertEquals(445, server.store.find("mine_mall_orders", "payPrice", "84.55").get("costScore").getAsInt());
        // After the order is placed, none of the member's cart rows remain checked.
        assertTrue(server.store.where("mine_cart", "mp", PHONE, "checked", "1").isEmpty());
    }

    @Test
    public void mallOrdersPayCancelDetailConfirmDelete() {
        login();
        final MarkOrderRecordActivity a = start(MarkOrderRecordActivity.class);
        // The seeded list holds an unpaid order and one awaiting receipt; both are addressed by
        // their order numbers.
        waitFor(() -> screen(a).contains("订单编号：SC202405200003"));
        View unpaid = row(a, "订单编号：SC202405200003");
        // Paying from the list offers the banks directly, and here the second bank opens a plain
        // web page, not the prim web screen used at checkout.
        click(unpaid, "付款");
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        Intent bank = waitNext(a);
        assertEquals(NormalWebActivity.class.getName(), bank.getComponent().getClassName());
        // The same row is then cancelled; it leaves the list once the toast appears.
        click(unpaid, "取消订单");
        confirm();
        waitForToast("订单已取消");
        assertFalse(screen(a).contains("SC202405200003"));
        // Tapping the product name in the other order opens that order's detail screen.
        click(row(a, "订单编号：SC202405060002"), "龟牌洗车液 2L");
        final MarkRecordDetailActivity d = start(nextScreen(a));
        waitFor(() -> screen(d).contains("待收货"));
        assertTrue(screen(d).contains("2024-05-06 09:12:00"));
        // Confirming receipt moves the order to completed, and a review entry appears.
        click(d.getWindow().getDecorView(), "确认收货");
        confirm();
        waitFor(() -> screen(d).contains("评价") && screen(d).contains("交易完成"));
        click(d.getWindow().getDecorView(), "删除订单");
        confirm();
        waitForToast("订单已删除");
        // Deleting the order closes the detail screen.
        assertTrue(d.isFinishing());
    }

    @Test
    public void cancelTappedTwiceBeforeTheAnswer() {
        login();
        final MarkOrderRecordActivity a = start(MarkOrderRecordActivity.class);
        waitFor(() -> screen(a).contains("订单编号：SC202405200003"));
        View unpaid = row(a, "订单编号：SC202405200003");
        // The toast count is taken as a baseline because each of the two taps must produce exactly
        // one toast.
        final int shown = ShadowToast.shownToastCount();
        for (int tap = 0; tap < 2; tap++) { // the second answer finds the row already gone
            unpaid.findViewById(R.id.item_mark_record_cancel_order).performClick();
            // button1 is the dialog's positive button; both taps happen before any server answer
            // arrives.
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        }
        // Exactly two toasts are expected, and the other order must still be listed, so the late
        // answer removes nothing else.
        waitFor(() -> ShadowToast.shownToastCount() == shown + 2);
        assertFalse(screen(a).contains("SC202405200003"));
        assertTrue(screen(a).contains("SC202405060002"));
    }

    @Test
    public void trackShipment() {
        // No login is needed here: the order id alone brings back the carrier, the waybill number
        // and the trace.
        final MarkExpressActivity a = start(new Intent(app, MarkExpressActivity.class).putExtra("OrderId", "SC202405060002"));
        waitFor(() -> screen(a).contains("中通快递:ZT7788990011"));
        assertTrue(screen(a).contains("快件已从石家庄转运中心发出"));
    }

    @Test
    public void reviewPurchasedProduct() {
        login();
        final MarkOrderCouldCommentActivity a = start(new Intent(app, MarkOrderCouldCommentActivity.class).putExtra("OrderId", "SC202404120001"));
        // The review entry appears only once the order's products have loaded.
        waitFor(() -> find(a.getWindow().getDecorView(), "评价") != null);
        click(a.getWindow().getDecorView(), "评价");
        Intent i = nextScreen(a);
        // The review screen receives the product id as an int extra.
        assertEquals(1, i.getIntExtra("ProductId", 0));
        final MarkCommentActivity c = start(i);
        // The submit button is the title bar's function text; it checks the content first and the
        // stars second.
        c.findViewById(R.id.title_bar_tv_function).performClick();
        assertTrue(toast().contains("评价内容还没有完成，不能提交"));
        ((EditText) c.findViewById(R.id.edt_content_comment)).setText("机油很好，发货快");
        c.findViewById(R.id.title_bar_tv_function).performClick();
        assertTrue(toast().contains("星级还没评，不能提交"));
        View bar = c.findViewById(R.id.ratingbar_comment);
        // A touch far past the bar's right edge sets the highest rating, and the screen then shows
        // that rating's label.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 5, 0));
        idle();
        assertTrue(screen(c).contains("非常好"));
        c.findViewById(R.id.title_bar_tv_function).performClick();
        final Intent done = waitNext(c);
        // The screen opened after submitting shows the points reward for the review.
        assertTrue(screen(start(done)).contains("奉上10积分福利"));
    }

    @Test
    public void applyAsMerchant() throws Exception {
        // Camera permission is granted up front, so the photo chooser opens without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        MarkRuzhuActivity a = start(MarkRuzhuActivity.class);
        // Each submit shows only the first failing check: user name, then 11-digit phone, then
        // main type, then licence photo.
        a.findViewById(R.id.mark_tijiaobaodan).performClick();
        assertEquals("请填写用户名", toast());
        type(a, R.id.et_user, "王强");
        // A ten-digit number fails the phone check.
        type(a, R.id.et_pass, "1390000111");
        a.findViewById(R.id.mark_tijiaobaodan).performClick();
        assertEquals("请填写11位手机号", toast());
        type(a, R.id.et_pass, "13900001111");
        type(a, R.id.et_mark_name, "强哥汽修");
        type(a, R.id.et_mark_adress, "唐山市路南区新华道8号");
        a.findViewById(R.id.mark_tijiaobaodan).performClick();
        assertEquals("请填写主营类型", toast());
        type(a, R.id.et_mark_type, "汽车维修");
        a.findViewById(R.id.mark_tijiaobaodan).performClick();
        assertEquals("请填写营业执照照片", toast());
        a.findViewById(R.id.img_mark_yingyeimg).performClick();
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
        // Choosing the album starts the image picker for a result; the test answers that request
        // itself instead of running the picker.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ImageItem img = new ImageItem();
        // The picked image is an empty temporary file; only its path travels back in the result.
        img.path = File.createTempFile("licence", ".jpg").getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(img);
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        a.findViewById(R.id.mark_tijiaobaodan).performClick();
        waitForToast("提交成功，我们会尽快与您联系");
        assertTrue(a.isFinishing());
        // The application is stored under the phone with the store name, and with the main
        // business type in its sign field.
        JsonObject m = server.store.find("mine_merchant_apps", "phone", "13900001111");
        assertEquals("强哥汽修", m.get("storeName").getAsString());
        assertEquals("汽车维修", m.get("sign").getAsString());
    }

    /** The list row (a child of a RecyclerView or ListView) showing text. */
    private static View row(Activity a, String text) {
        // Climbs from the view showing the text until its parent is a RecyclerView or AbsListView,
        // so the returned view is the whole row; the text must sit inside such a list, or the
        // climb passes the root and the cast fails.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView || v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        return v;
    }
}
