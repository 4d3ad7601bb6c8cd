/*
 * Tests the practice-coach flow: a logged-in user registers as a coach through a form fed by six
 * upload screens and two chooser screens, and a student finds and books a coach. Bookings are then
 * paid, cancelled and deleted, and a finished booking is reviewed. Choices made on the side
 * screens are saved through UserInfoUtil, and the registration form only shows them after it is
 * paused and resumed. Helpers wrap the repeated UI work: row waits for a list row, choose picks
 * from the latest list dialog, upload fakes an album pick, and book goes from a list through a
 * coach's page to its booking screen. Final state is checked in server.store collections.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/** C21 register as a practice coach, C22 find and book a coach, C23 pay/cancel/delete bookings, C24 review a coach. */
@RunWith(RobolectricTestRunner.class)
public class PracticeCoachJobsTest extends AppTest {

    /**
     * Clicks a view found in the activity's window.
     */
    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /**
     * Every list screen here uses the id recyclerview; the row is waited for because the layout
     * manager has no view for it until it is laid out.
     */
    private static View row(Activity a, int position) {
        final RecyclerView rv = a.findViewById(R.id.recyclerview);
        rv.scrollToPosition(position);
        waitFor(() -> rv.getLayoutManager().findViewByPosition(position) != null);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static void choose(int which) {
        // performItemClick with a null view still fires the dialog's item listener for that
        // position, and idle runs whatever the listener posts.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, which, which);
        idle();
    }

    /** Picks count pictures from the album on an upload screen and submits them; the screen closes when uploaded. */
    private void upload(Class<? extends Activity> cls, int image, int count) throws IOException {
        Activity a = start(cls);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Tapping the image opens a source dialog; picking position 1 starts the picker for a
        // result.
        click(a, image);
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView sources = find(dialog, ListView.class);
        sources.performItemClick(null, 1, 1);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker's select limit must equal count, for example 2 on the ID and vehicle licence
        // screens.
        assertEquals(count, ImagePicker.getInstance().getSelectLimit());
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageItem item = new ImageItem();
            // Each picked image needs a real file, named by screen and index so uploads do not
            // overwrite each other.
            item.path = new File(app.getCacheDir(), cls.getSimpleName() + i + ".jpg").getPath();
            try (FileOutputStream out = new FileOutputStream(item.path)) {
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xd9});
            }
            items.add(item);
        }
        // Returning the items with the picker's result code hands them to the screen as if the
        // user had picked them.
        shadowOf(a).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The vehicle upload also needs a transmission choice and a model name before it submits;
        // choose(0) and the typed model become the plcl and plcx fields asserted at the end of
        // registerAsPracticeCoach.
        if (cls == DriverSchoolUploadPLCLActivity.class) {
            click(a, R.id.reg_pl_car_type_chose);
            choose(0);
            type(a.getWindow().getDecorView(), R.id.reg_pl_car_type, "捷达");
        }
        click(a, R.id.commit);
        // The screen closes only after the upload succeeds, so finishing marks completion.
        waitFor(a::isFinishing);
        assertEquals("[上传成功]", toast());
    }

    @Test
    public void registerAsPracticeCoach() throws IOException {
        login();
        DriverSchoolChoseIdentityActivity id = start(DriverSchoolChoseIdentityActivity.class);
        click(id, R.id.ll_coach);
        DriverSchoolPLRegShouldKnowActivity know = start(nextScreen(id));
        // The agree button is clicked only once it is visible.
        waitFor(() -> know.findViewById(R.id.tv_bottom).getVisibility() == View.VISIBLE);
        click(know, R.id.tv_bottom);
        // An ActivityController keeps control of the form's lifecycle so it can be paused and
        // resumed later.
        ActivityController<DriverSchoolRegPLActivity> c = Robolectric.buildActivity(DriverSchoolRegPLActivity.class, nextScreen(know)).setup();
        DriverSchoolRegPLActivity reg = c.get();
        View v = reg.getWindow().getDecorView();
        // A 14-character ID is typed first, so the submit below is refused on it.
        type(v, R.id.reg_pl_sfz, "13020319850101");
        type(v, R.id.reg_pl_coach_year, "6");
        type(v, R.id.reg_pl_time, "2");
        type(v, R.id.reg_pl_price, "95");
        type(v, R.id.reg_pl_self_introduce, "十年驾龄，耐心陪练");
        // Each upload runs on its own activity while the form stays open behind it.
        upload(DriverSchoolUploadIconActivity.class, R.id.upload_pic, 1);
        upload(DriverSchoolUploadSFZActivity.class, R.id.upload_sfz_z, 2);
        upload(DriverSchoolUploadJSZActivity.class, R.id.upload_jsz, 1);
        upload(DriverSchoolUploadXSZActivity.class, R.id.upload_xsz_z, 2);
        upload(DriverSchoolUploadJLZActivity.class, R.id.upload_jlz, 1);
        upload(DriverSchoolUploadPLCLActivity.class, R.id.upload_plcl, 1);
        click(reg, R.id.reg_pl_coach_type_status);
        DriverSchoolChoseCoachTypeActivity kind = start(nextScreen(reg));
        // Checkbox 1 needs no extra text and becomes the categoryName asserted at the end.
        click(kind, R.id.chose_coach_type_checkbox1);
        click(kind, R.id.commit);
        click(reg, R.id.reg_pl_coach_project);
        DriverSchoolChoseCoachProjectActivity project = start(nextScreen(reg));
        // Rows 0 and 2 are picked, and the form later shows them joined by a slash.
        row(project, 0).performClick();
        row(project, 2).performClick();
        click(project, R.id.commit);
        assertTrue(kind.isFinishing() && project.isFinishing());
        // Pausing and resuming makes the form show the project choice saved by the chooser.
        c.pause().resume();
        assertEquals("科目二/拿本上路", text(reg, R.id.reg_pl_coach_project));
        // what is typed after the uploads, and the ID corrected after its refusal, are sent
        type(v, R.id.reg_pl_name, "陈刚");
        type(v, R.id.reg_pl_phone, "13900000021");
        click(reg, R.id.reg_pl_commit);
        // Name and phone pass, so the short ID is the first check to fail.
        assertEquals("[请输入身份证号]", toast());
        type(v, R.id.reg_pl_sfz, "130203198501011234");
        click(reg, R.id.reg_pl_commit);
        waitForToast("提交成功，请等待审核");
        // Success finishes the form together with the identity and notice screens.
        assertTrue(reg.isFinishing() && id.isFinishing() && know.isFinishing());
        JsonObject coach = server.store.find("merchant_coaches", "memberMp", PHONE);
        // The record combines the vehicle upload's choices, the project pair, the category from
        // checkbox 1 and the typed fee of 95.
        assertEquals("手动挡 捷达 科目二/拿本上路 个人 95", coach.get("plcl").getAsString() + " " + coach.get("plcx").getAsString() + " "
                + coach.get("type").getAsString() + " " + coach.get("categoryName").getAsString() + " " + coach.get("price").getAsString());
        assertEquals("陈刚 13900000021 130203198501011234", coach.get("name").getAsString() + " " + coach.get("mp").getAsString() + " " + coach.get("sfz").getAsString());
        DriverSchoolPLRegShouldKnowActivity again = start(DriverSchoolPLRegShouldKnowActivity.class);
        // A second visit to the notice page finds the registration pending and shows that in the
        // bottom button.
        waitFor(() -> text(again, R.id.tv_bottom).equals("注册信息审核中"));
    }

    @Test
    public void coachRegistrationChecks() {
        login();
        DriverSchoolRegPLActivity reg = start(DriverSchoolRegPLActivity.class);
        click(reg, R.id.reg_pl_commit);
        // The icon is the first check, and saving an icon URL directly lets the checks that follow
        // be reached without an upload.
        assertEquals("[请上传头像]", toast());
        UserInfoUtil.setRegPLIconUrl(app, "/upload/a.jpg");
        View v = reg.getWindow().getDecorView();
        type(v, R.id.reg_pl_name, "陈刚");
        type(v, R.id.reg_pl_phone, "1390000");
        click(reg, R.id.reg_pl_commit);
        // A seven-digit phone is refused.
        assertEquals("[请输入手机号]", toast());
        type(v, R.id.reg_pl_phone, "13900000021");
        type(v, R.id.reg_pl_sfz, "13020319850101");
        // the fee is whole yuan: a typed point is not taken, so the form still reads it
        ((EditText) v.findViewById(R.id.reg_pl_price)).getText().append("95.5");
        click(reg, R.id.reg_pl_commit);
        assertEquals("[请输入身份证号]", toast());
        // The fee is saved on submit even though the ID check fails, so 955 can be read
        // afterwards.
        assertEquals("955", UserInfoUtil.getRegPLPrice(app));
        // the type chooser: a school coach needs the school's name, and a saved choice confirms unchanged
        DriverSchoolChoseCoachTypeActivity kind = start(DriverSchoolChoseCoachTypeActivity.class);
        click(kind, R.id.commit);
        // Committing with no box checked is refused.
        assertEquals("[请选择符合本人的主体选项]", toast());
        click(kind, R.id.chose_coach_type_checkbox2);
        click(kind, R.id.commit);
        // Checkbox 2 requires the school or company name in the second tips field.
        assertEquals("[请输入对应的驾校名称或陪练公司名称]", toast());
        type(kind.getWindow().getDecorView(), R.id.chose_coach_type_tips2, "唐山通达驾校");
        click(kind, R.id.commit);
        assertTrue(kind.isFinishing());
        // A fresh chooser restores the saved choice and name, so commit succeeds without any
        // changes.
        DriverSchoolChoseCoachTypeActivity again = start(DriverSchoolChoseCoachTypeActivity.class);
        click(again, R.id.commit);
        assertTrue(again.isFinishing());
        assertEquals("唐山通达驾校", UserInfoUtil.getRegPLCoachTypeInfo(app));
        DriverSchoolChoseCoachProjectActivity project = start(DriverSchoolChoseCoachProjectActivity.class);
        // The project chooser refuses an empty selection.
        click(project, R.id.commit);
        assertEquals("[请至少选择一项陪练项目]", toast());
        // the review state of an earlier registration closes the way in
        String[][] states = {{"13700000106", "注册信息审核中"}, {"13700000105", "审核通过"}};
        for (String[] st : states) {
            UserInfoUtil.setUserPhoneNum(app, st[0]);
            DriverSchoolPLRegShouldKnowActivity know = start(DriverSchoolPLRegShouldKnowActivity.class);
            waitFor(() -> text(know, R.id.tv_bottom).equals(st[1]));
            // In either state the button is not clickable, so no new registration can start.
            assertTrue(!know.findViewById(R.id.tv_bottom).isClickable());
        }
    }

    /** Opens the booking screen of the first coach of a list screen, through the coach's page. */
    private DriverSchoolPLCommitActivity book(Activity list, String category) {
        row(list, 0).performClick();
        Intent page = nextScreen(list);
        // Checks the category passed to the coach page: 2 for the company's coaches, 3 on the
        // student path and 1 in bookingRules.
        assertEquals(category, page.getStringExtra("CategoryId"));
        DriverSchoolYYWebActivity web = start(page);
        click(web, R.id.tv_bottom);
        return start(nextScreen(web));
    }

    private static void pickDate(Activity a, Calendar day) {
        click(a, R.id.date);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH and the dialog both count months from zero, so the fields pass straight
        // through.
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void findAndBookPracticeCoach() {
        login();
        UserInfoUtil.setUserName(app, "张伟");
        // practice companies list their coaches
        DriverSchoolPLGSActivity companies = start(new Intent(app, DriverSchoolPLGSActivity.class).putExtra("CategoryId", "2"));
        row(companies, 0).performClick();
        DriverSchoolPLGSYYPLActivity company = start(nextScreen(companies));
        waitFor(() -> screen(company).contains("孙浩"));
        // book returns the booking screen, whose name field shows the company's first coach.
        assertEquals("孙浩", text(book(company, "2"), R.id.name));
        // a student books an individual practice coach
        DriverSchoolChoseIdentityActivity id = start(DriverSchoolChoseIdentityActivity.class);
        click(id, R.id.ll_student);
        DriverSchoolYYJLActivity coaches = start(nextScreen(id));
        // Calling row first waits for the list to load before its text is read.
        row(coaches, 0);
        assertTrue(screen(coaches), screen(coaches).contains("刘芳"));
        DriverSchoolPLCommitActivity a = book(coaches, "3");
        // The starting 2 hours at 90 per hour give 180.
        assertEquals("¥ 180", text(a, R.id.price));
        click(a, R.id.project);
        choose(1);
        click(a, R.id.add);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pickDate(a, tomorrow);
        // One add makes 3 hours, and 3 × 90 gives 270; choose(1) picked the second project.
        assertEquals("拿本上路 3 ¥ 270", text(a, R.id.project) + " " + text(a, R.id.count) + " " + text(a, R.id.price));
        click(a, R.id.commit);
        // Paying from the popup files the order, opens the booking list and closes the screens
        // that led here.
        click(popup(), R.id.pay_now);
        waitFor(a::isFinishing);
        assertEquals("DriverSchoolPLOrderActivity", name(nextScreen(a)));
        assertTrue(id.isFinishing() && coaches.isFinishing());
        // The order is found by coach 5, status 1 and 3 hours, and its price must match the
        // screen.
        JsonObject ord = server.store.find("merchant_porders", "coachId", "5", "status", "1", "hours", "3");
        assertEquals("270", ord.get("price").getAsString());
    }

    @Test
    public void bookingRules() {
        login();
        DriverSchoolYYJLActivity coaches = start(new Intent(app, DriverSchoolYYJLActivity.class).putExtra("CategoryId", "1"));
        DriverSchoolPLCommitActivity a = book(coaches, "1");
        // Minus at the 2-hour minimum is refused.
        click(a, R.id.minus);
        assertEquals("[起约时长为2小时]", toast());
        // Six adds, for i from 2 to 7, take the count from 2 hours to 8, and 640 at 8 hours means
        // 80 per hour for this coach.
        for (int i = 2; i < 8; i++) {
            click(a, R.id.add);
        }
        assertEquals("8 ¥ 640", text(a, R.id.count) + " " + text(a, R.id.price));
        click(a, R.id.add);
        // A ninth hour is refused.
        assertEquals("[预约时长至多8小时]", toast());
        click(a, R.id.commit);
        // Submit checks the project first, then the date.
        assertEquals("[请选择陪练项目]", toast());
        click(a, R.id.project);
        choose(0);
        click(a, R.id.commit);
        assertEquals("[请选择预约日期]", toast());
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pickDate(a, yesterday);
        click(a, R.id.commit);
        click(popup(), R.id.pay_now);
        // A past date passes the form but is refused after paying, and the screen stays open.
        waitForToast("请选择今天以后的预约日期");
        assertTrue(!a.isFinishing());
    }

    @Test
    public void payCancelAndDeleteBookings() {
        login();
        DriverSchoolPLOrderActivity a = start(DriverSchoolPLOrderActivity.class);
        // Row 2 is the unpaid booking, and fetching it also waits for the list to load.
        View unpaid = row(a, 2);
        assertTrue(screen(a), screen(a).contains("PL202612050001, 待付款, 刘芳, 13700000105, 2026-12-20 , 2小时, ¥ 180元"));
        unpaid.findViewById(R.id.item_yypl_pay).performClick();
        idle();
        // The pay popup offers Alipay, refused here, and the bank, which opens a web page carrying
        // the booking number.
        click(popup(), R.id.ll_alipay_pop_commit);
        assertEquals("[未安装支付宝]", toast());
        click(popup(), R.id.ll_jianhang_pop_commit);
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent ccb = nextScreen(a);
        assertEquals("中国建设银行支付", ccb.getStringExtra("title"));
        assertTrue(ccb.getStringExtra("web_url").contains("orderId=PL202612050001"));
        // On an unpaid row the delete button cancels the booking, and after that the same button
        // reads as delete.
        unpaid.findViewById(R.id.item_yypl_delete).performClick();
        assertEquals("确定取消订单？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> screen(a).contains("PL202612050001, 已取消"));
        View cancelled = row(a, 2);
        assertEquals("删除订单", ((TextView) cancelled.findViewById(R.id.item_yypl_delete)).getText().toString());
        cancelled.findViewById(R.id.item_yypl_delete).performClick();
        assertEquals("确定删除订单？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the cancelled booking leaves two rows, and row 1 can then be reviewed.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount() == 2);
        row(a, 1).findViewById(R.id.item_yypl_comment).performClick();
        Intent review = nextScreen(a);
        // The review screen receives order 2 and coach 4, the same pair that reviewPracticeCoach
        // submits.
        assertEquals("DriverSchoolPLCommentActivity 2 4", name(review) + " " + review.getStringExtra("orderId") + " " + review.getStringExtra("coachId"));
    }

    @Test
    public void reviewPracticeCoach() {
        login();
        DriverSchoolPLCommentActivity a = start(new Intent(app, DriverSchoolPLCommentActivity.class).putExtra("orderId", "2").putExtra("coachId", "4"));
        click(a, R.id.title_bar_tv_function);
        assertEquals("[评价内容还没有完成，不能提交]", toast());
        type(a.getWindow().getDecorView(), R.id.edt_content_comment, "上路很稳，讲解清楚");
        click(a, R.id.title_bar_tv_function);
        assertEquals("[星级还没评，不能提交]", toast());
        rate(a, 5);
        assertEquals("非常好", text(a, R.id.star_level_comment));
        click(a, R.id.title_bar_tv_function);
        waitForToast("评价成功，感谢您的反馈");
        assertTrue(a.isFinishing());
        // Reviewing moves order 2 to status 3 on the server.
        assertEquals("3", server.store.find("merchant_porders", "id", "2").get("status").getAsString());
        // an unfinished booking can't be reviewed: the server's refusal is shown and the screen stays
        DriverSchoolPLCommentActivity b = start(new Intent(app, DriverSchoolPLCommentActivity.class).putExtra("orderId", "1").putExtra("coachId", "5"));
        // Text and stars are both set, so only the server can refuse this review.
        type(b.getWindow().getDecorView(), R.id.edt_content_comment, "好");
        rate(b, 3);
        click(b, R.id.title_bar_tv_function);
        waitForToast("该订单不能评价");
        assertTrue(!b.isFinishing());
    }
}
