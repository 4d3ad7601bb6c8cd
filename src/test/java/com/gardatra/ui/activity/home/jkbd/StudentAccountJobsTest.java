/*
 * Robolectric tests for the driving-test student account: registration, login and the personal
 * centre. The register test taps commit after each field, checks that the toast names the next
 * missing field in the form's order, then hands the register screen's result back to the login
 * screen to check that the fields are filled. The login test walks the account, password and
 * server checks, the exam records shown in the personal centre, and logout, which clears the
 * student login flag held by UserInfoUtil.
 */
package com.gardatra.ui.activity.home.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

/** D11-D12: register a driving-test student, log in, the personal centre with exam records, log out. */
@RunWith(RobolectricTestRunner.class)
public class StudentAccountJobsTest extends AppTest {

    @Test
    public void registeringAStudentChecksTheFormAndFillsInTheLogin() {
        final String phone = "13700000009";
        JKBDLoginActivity login = start(JKBDLoginActivity.class);
        login.findViewById(R.id.ly_reg).performClick();
        // The register screen is started for a result, so the same intent is kept to deliver its
        // result back to the login screen later.
        Intent i = waitNext(login);
        final JKBDRegActivity reg = start(i);
        // Each commit tap stops at the first missing field, so each step fills one field and
        // checks that the next toast names the field after it.
        commit(reg, "请填写真实姓名");
        type(reg, R.id.reg_edt_name, "刘洋");
        type(reg, R.id.reg_edt_phone_num, phone);
        type(reg, R.id.reg_edt_pwd, "654321");
        commit(reg, "选择所属驾校");
        // The school and car type rows open list dialogs; pick takes the last entry of each.
        pick(reg, R.id.reg_tv_schoolName);
        commit(reg, "选择准驾车型");
        pick(reg, R.id.reg_tv_carType);
        commit(reg, "输入短信验证码");
        reg.findViewById(R.id.reg_btn_getSmsCode).performClick();
        // The button shows a seconds countdown only after the code request succeeds, so its text
        // ending in 秒 shows that the code exists in the store.
        waitFor(() -> text(reg, R.id.reg_btn_getSmsCode).endsWith("秒")); // the code came and the countdown runs
        String code = Store.s(server.store.find("traffic_codes", "mp", phone), "code");
        // Appending a digit makes the code wrong, and the server's check rejects it before the
        // agreement box is checked.
        type(reg, R.id.reg_edt_smscode, code + "1");
        commit(reg, "短信验证码错误");
        type(reg, R.id.reg_edt_smscode, code);
        commit(reg, "请同意《用户注册及使用协议》");
        ((CheckBox) reg.findViewById(R.id.reg_check)).setChecked(true);
        reg.findViewById(R.id.reg_btn_commit).performClick();
        waitFor(() -> message().equals("注册成功，请登录"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(reg.isFinishing());
        // Robolectric does not pass results between activities, so the register screen's result
        // code and intent are handed to the login screen by hand.
        shadowOf(login).receiveResult(i, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals(phone, text(login, R.id.username_edit));
        assertEquals("654321", text(login, R.id.password_edit));
        // The stored learner's modelId is the last car type in the picker list, which here is 3.
        assertEquals("3", Store.s(server.store.find("traffic_learners", "mp", phone), "modelId"));
    }

    @Test
    public void studentLogsInSeesExamRecordsAndLogsOut() {
        JKBDLoginActivity login = start(JKBDLoginActivity.class);
        // A ten-digit account fails the local check with the account toast, and nothing is sent.
        type(login, R.id.username_edit, "1380000000");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("[请输入账号]", toast());
        type(login, R.id.username_edit, PHONE);
        // A five-character password fails locally; a six-character wrong one reaches the server,
        // which reports 密码错误.
        type(login, R.id.password_edit, "12345");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("[请输入密码]", toast());
        type(login, R.id.password_edit, "000000");
        login.findViewById(R.id.bt_login).performClick();
        waitForToast("密码错误");
        type(login, R.id.password_edit, "123456");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("登录成功", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(UserInfoUtil.isStudentLogin(app));
        final Activity me = start(waitNext(login));
        // The personal centre fills from replies, so the test waits for a record before it reads
        // the whole screen.
        waitFor(() -> screen(me).contains("做错2题"));
        assertTrue(screen(me).contains("张伟, 13800000001, 唐山安达驾校, C1, 初次申领, 做错2题, 做错1题"));
        // 92分 appears before 86分, so the subject one records are listed by higher score first.
        assertTrue(screen(me).indexOf("92分") < screen(me).indexOf("86分"));
        me.findViewById(R.id.tab_four).performClick();
        // The fourth tab replaces the subject one records with subject four ones, so 92分
        // disappears.
        waitFor(() -> screen(me).contains("94分, 22分40秒") && !screen(me).contains("92分"));
        me.findViewById(R.id.title_bar_ll_function).performClick();
        assertEquals("是否退出登录？", message());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(JKBDLoginActivity.class.getName(), waitNext(me).getComponent().getClassName());
        assertFalse(UserInfoUtil.isStudentLogin(app));
    }

    private static void commit(Activity reg, String expected) {
        reg.findViewById(R.id.reg_btn_commit).performClick();
        // The toast text is compared wrapped in brackets, the form in which toast() gives it.
        assertEquals("[" + expected + "]", toast());
    }

    /** Opens the choice list of a form row and picks its last entry. */
    private static void pick(final Activity reg, int row) {
        reg.findViewById(row).performClick();
        // The choices arrive from the server into the dialog's ListView, so the test waits until
        // it has entries.
        final ListView l = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_listview);
        waitFor(() -> l.getAdapter().getCount() > 0);
        int last = l.getAdapter().getCount() - 1;
        // getView builds the row for the last index, and its item_chose_date_layout carries the
        // click that picks it; a click on the ListView itself is not used.
        l.getAdapter().getView(last, null, l).findViewById(R.id.item_chose_date_layout).performClick();
    }
}
