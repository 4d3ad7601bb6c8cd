/*
 * Drives the maintenance booking screens end to end under Robolectric, each test logging in and
 * then reading or seeding the server's store. One flow goes from the project list through the
 * shop, plan and commit screens to the order record. Another manages the order list and an order's
 * details, and a third meets the review screen's refusals before a photo review is accepted. The
 * last feeds the commit screen directly to check its price sums. Each screen is reached by
 * starting the intent the previous one launched, so every step relies on the click before it.
 */
package com.gardatra.ui.activity.home.yyby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.model.SerializablePartBean;
import com.google.gson.Gson;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A7-A9: book a maintenance service and pay, manage the orders, review one with photos. */
@RunWith(RobolectricTestRunner.class)
public class MaintenanceJobsTest extends AppTest {

    @Test
    public void bookMaintenanceAndPay() {
        login();
        // The member's car model is set in the store before the project screen opens, because the
        // screen shows that name and the wait below checks it together with the three projects.
        server.store.find("members", "mp", PHONE).addProperty("modelId", "1101");
        server.store.find("members", "mp", PHONE).addProperty("carModelName", "2024款 1.2T 自动舒适型");
        final NewMainTainActivity projects = start(NewMainTainActivity.class);
        final ListView pl = projects.findViewById(R.id.new_main_tain_listview);
        waitFor(() -> pl.getAdapter().getCount() == 3
                && "2024款 1.2T 自动舒适型".equals(text(projects, R.id.tv_cartype_main_tain)));
        row(pl, 0).findViewById(R.id.tv_right_new_main_tain).performClick();
        final ChoseShopActivity shops = start(nextScreen(projects));
        final ListView sl = shops.findViewById(R.id.chose_shop_listview);
        waitFor(() -> sl.getAdapter().getCount() > 0);
        row(sl, 0).findViewById(R.id.btn_item_chose_shop).performClick();
        final ChosePlanActivity plan = start(nextScreen(shops));
        // 373 is this shop's parts total for the plan, the sum the commit screen later discounts.
        waitFor(() -> text(plan, R.id.tv_chose_plan_total_price).contains("373"));
        // a part is swapped within its own item: the oil filter's
        ((RecyclerView) plan.findViewById(R.id.chose_plan_listview)).getChildAt(1).performClick();
        // The swap screen is only launched, not driven; the check is that it is asked for item 2.
        assertEquals(2, nextScreen(plan).getIntExtra("itemId", 0));
        plan.findViewById(R.id.btn_chose_plan_commit).performClick();
        final CommitActivity commit = start(nextScreen(plan));
        waitFor(() -> text(commit, R.id.yyby_commit_integral_can_use).contains("500"));
        // 9.0折 here matches the 90% taken off both parts and labour, unlike the parts-only shop in
        // commitPricesAndFreeOrder.
        assertEquals("9.0折", text(commit, R.id.tv_show_discount_commit));
        assertEquals("384.7", text(commit, R.id.total_price_commit));
        commit.findViewById(R.id.btn_commit_commit).performClick();
        waitFor(() -> popup() != null);
        // Choosing the weixin entry ends the commit screen, and the screen it starts next is the
        // order record.
        popup().findViewById(R.id.ll_weixin_pop_commit).performClick();
        waitFor(() -> commit.isFinishing());
        final MainTainRecordActivity record = start(nextScreen(commit));
        final ListView rl = record.findViewById(R.id.mine_order_record_listview);
        waitFor(() -> rl.getAdapter().getCount() > 0);
        // (373 parts + 60 labour) x 90% - 500 points (5 yuan), unpaid
        assertTrue(texts(row(rl, 0)).toString().endsWith("合计:￥ 384.7, 取消订单, 付款]"));
    }

    @Test
    public void manageMaintenanceOrders() {
        login();
        final MainTainRecordActivity record = start(MainTainRecordActivity.class);
        final ListView rl = record.findViewById(R.id.mine_order_record_listview);
        // The row order asserted below depends on the list putting the newest of the member's
        // three orders first.
        waitFor(() -> rl.getAdapter().getCount() == 3);
        // newest first: unpaid (0), reviewed (3), to review (2)
        assertTrue(texts(row(rl, 1)).contains("已评价"));
        // pay the unpaid order through the CCB page
        row(rl, 0).findViewById(R.id.pay_item_mine_order_record).performClick();
        popup().findViewById(R.id.ll_jianhang_pop_commit).performClick();
        // Peeking waits without consuming the started intent, so nextScreen can still read it
        // afterwards.
        waitFor(() -> shadowOf(record).peekNextStartedActivity() != null);
        assertTrue(nextScreen(record).getStringExtra("web_url").contains("orderId=BY202405200815003"));
        // delete the reviewed order
        row(rl, 1).findViewById(R.id.delete_item_mine_order_record).performClick();
        confirm();
        waitForToast("订单已删除");
        // The count is read right after the toast, so the list must already have dropped the row
        // by then.
        assertEquals(2, rl.getAdapter().getCount());
        // details of the unpaid order, then cancel it there
        row(rl, 0).findViewById(R.id.rl_img_item_mine_order_record).performClick();
        // Only the reviewed row was removed, so row 0 is still the unpaid order, and its image
        // area opens the details.
        final OrderDetailsActivity details = start(nextScreen(record));
        waitFor(() -> text(details, R.id.btn_pay_order_detials).equals("付款"));
        assertEquals("车主:张伟", text(details, R.id.name_order_detials_info));
        assertEquals("订单编号:  BY202405200815003", text(details, R.id.tv_num_order_detials));
        // On an unpaid order the details screen's delete button cancels, as the toast shows, and
        // the screen then closes.
        details.findViewById(R.id.btn_delete_order_detials).performClick();
        confirm();
        waitForToast("订单已取消");
        assertTrue(details.isFinishing());
    }

    @Test
    public void reviewOrderWithPhoto() throws Exception {
        login();
        // Order id 1 is the order whose review row, keyed by BY202404180935001, is checked at the
        // end.
        final CommentActivity comment = start(new Intent(app, CommentActivity.class).putExtra("id", 1));
        // no text, then no star: the screen's own refusals
        comment.findViewById(R.id.title_bar_tv_function).performClick();
        assertEquals("[评价内容还没有完成，不能提交]", toast());
        ((TextView) comment.findViewById(R.id.edt_content_comment)).setText("换油很快，师傅专业");
        comment.findViewById(R.id.title_bar_tv_function).performClick();
        assertEquals("[星级还没评，不能提交]", toast());
        // An ACTION_UP at x 5000 lies past the bar's right end, so the bar takes its highest
        // rating; idle lets the star label update.
        comment.findViewById(R.id.ratingbar_comment).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5000, 1, 0));
        idle();
        assertEquals("非常好", text(comment, R.id.star_level_comment));
        // add a photo: the add tile, the album, and the picker's answer
        RecyclerView grid = comment.findViewById(R.id.gridview_comment);
        // pickPhotos gets the grid's first child, the add tile, and a file name whose extension
        // the stored image url must keep.
        pickPhotos(comment, grid.getChildAt(0), "photo.png");
        comment.findViewById(R.id.title_bar_tv_function).performClick();
        waitFor(() -> comment.isFinishing());
        Intent success = nextScreen(comment);
        assertEquals("com.gardatra.ui.activity.mark.MarkCommentSuccessActivity", success.getComponent().getClassName());
        // The success screen receives the awarded points as the string 10, the same amount the
        // points history stores.
        assertEquals("10", success.getStringExtra("Content"));
        // the points come with their row in the points history
        assertEquals("10", server.store.find("mine_score_details", "mp", PHONE, "source", "保养评价奖励").get("score").getAsString());
        assertTrue(server.store.find("home_yyby_comments", "orderId", "BY202404180935001").get("imageUrl").getAsString().endsWith(".png"));
    }

    @Test
    public void commitPricesAndFreeOrder() {
        login();
        // a shop that discounts the parts only (type 0, 85%): 373 x 85% + 60 labour - 500 points (5 yuan)
        final CommitActivity commit = start(commitIntent("3", "373", 85, 60));
        waitFor(() -> text(commit, R.id.yyby_commit_integral_can_use).contains("500"));
        // 373 x 0.85 = 317.05, plus 60 labour gives 377.05, less 5 gives 372.05.
        assertEquals("372.05", text(commit, R.id.total_price_commit));
        // Unticking the points box drops the 5-yuan deduction, so the total goes back to 377.05.
        commit.findViewById(R.id.yyby_commit_integral_check).performClick();
        assertEquals("377.05", text(commit, R.id.total_price_commit));
        // the points cover the whole total: booked without a payment
        final CommitActivity free = start(commitIntent("2", "3", 100, 1));
        // Here 3 + 1 = 4 yuan is less than the 5 yuan the points are worth, and the total shows
        // 0.00 rather than a negative sum.
        waitFor(() -> text(free, R.id.total_price_commit).equals("0.00"));
        free.findViewById(R.id.btn_commit_commit).performClick();
        waitFor(() -> shadowOf(free).peekNextStartedActivity() != null);
        // With nothing to pay, no payment popup is used; committing goes straight to the order
        // record.
        assertEquals(MainTainRecordActivity.class.getName(), nextScreen(free).getComponent().getClassName());
        // The stored order for shop 2 carries money 0.0 and status 1.
        assertEquals("1", server.store.find("home_yyby_orders", "factoryId", "2", "money", "0.0").get("status").getAsString());
    }

    /** What ChosePlanActivity hands on: one part at the given member price. */
    private Intent commitIntent(String factoryId, String parts, int discount, double labour) {
        ArrayList<SerializablePartBean> list = new ArrayList<>();
        // Gson's fromJson reads leniently, so the single quotes and bare keys parse; the part's
        // member price equals totalMemberPrice, so this one part makes up the whole parts sum.
        list.add(new Gson().fromJson("{name:'机油滤清器',memberPrice:'" + parts + "',num:'1'}", SerializablePartBean.class));
        return new Intent(app, CommitActivity.class).putExtra("modelId", "1101").putExtra("factoryId", factoryId)
                .putExtra("projectId", "1").putExtra("totalMemberPrice", parts).putExtra("partBeans", list)
                .putExtra("discount", discount).putExtra("discountType", "0").putExtra("work_price", labour);
    }

    /** The row view of a list, as the list builds it. */
    private static View row(ListView l, int position) {
        // A null convertView makes the adapter build a new row on each call, with its listeners
        // bound and the adapter's current data; a row kept across a data change would be stale.
        return l.getAdapter().getView(position, null, l);
    }
}
