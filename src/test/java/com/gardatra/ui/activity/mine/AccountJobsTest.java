/*
 * Tests the account flows through real screens against the test server: login, registration with
 * an SMS code, password reset and change, logout, and the forced update that follows a higher
 * server version. logIn drives LoginActivity and returns the next screen's intent, or null when
 * the login is refused; smsCode reads the code the server issued from its store, and dialogShown
 * is a wait condition for a showing alert. The update test runs DownloadService through runToEnd
 * twice, first against a missing file and then against the real one.
 */
package com.gardatra.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.update_apk.DownloadService;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** A2 forced update, B1 log in, B2 register, B3 reset a forgotten password, B4 change password, B5 log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /** Logs in through LoginActivity; returns the screen it opened next, or null. */
    private Intent logIn(String phone, String pwd) {
        // Toasts are cleared first, so the wait below reacts only to this attempt's toast.
        ShadowToast.reset();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.login_phone_edt, phone);
        type(a, R.id.login_pwd_edt, pwd);
        a.findViewById(R.id.reg_tips_img).performClick();
        a.findViewById(R.id.login_bt).performClick();
        final LoginActivity la = a;
        // The wait ends when the screen finishes on success or any toast appears on refusal;
        // nextScreen then reports what, if anything, was started.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return la.isFinishing() || toast() != null;
            }
        });
        return nextScreen(a);
    }

    private String smsCode(String phone, String kind) {
        // Codes are kept per phone and kind, "reg" or "forget", in the smscodes collection.
        JsonObject c = server.store.find("smscodes", "mp", phone, "kind", kind);
        return c.get("code").getAsString();
    }

    private static Callable<Boolean> dialogShown() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
            }
        };
    }

    @Test
    public void logInOpensHomeAndKeepsTheMember() {
        Intent next = logIn(PHONE, "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The member's phone and id 1001 are saved locally by the login.
        assertEquals(PHONE, UserInfoUtil.getUserPhoneNum(app));
        assertEquals(1001, UserInfoUtil.getMemberId(app));
    }

    @Test
    public void logInMistakesAreReported() {
        LoginActivity a = start(LoginActivity.class);
        // With both fields empty the phone check fails first, and its toast is read at once.
        a.findViewById(R.id.login_bt).performClick();
        assertEquals("[手机号码不完整或有误，请再次填写]", toast());
        // A wrong password is refused by the server: logIn returns null and the toast carries the
        // refusal.
        assertEquals(null, logIn(PHONE, "654321"));
        assertEquals("[密码错误]", toast());
        assertFalse(UserInfoUtil.isLogin(app));
    }

    @Test
    public void registeredAccountCanLogIn() {
        RegActivity a = start(RegActivity.class);
        String phone = "13900000002";
        type(a, R.id.reg_edt_name, "张三");
        type(a, R.id.reg_car_num_edt, "b12345");
        type(a, R.id.reg_edt_phone, phone);
        type(a, R.id.reg_edt_pwd, "abc123");
        a.findViewById(R.id.reg_tips_img).performClick();
        a.findViewById(R.id.reg_btn_sms_code).performClick();
        waitFor(() -> server.store.find("smscodes", "mp", phone, "kind", "reg") != null);
        // Enters a code sure to differ from the issued one: 1111 when the issued code is 0000, and
        // 0000 otherwise.
        type(a, R.id.reg_edt_sms_code, "0000".equals(smsCode(phone, "reg")) ? "1111" : "0000");
        a.findViewById(R.id.reg_btn_confirm).performClick();
        waitForToast("验证码错误");
        type(a, R.id.reg_edt_sms_code, smsCode(phone, "reg"));
        a.findViewById(R.id.reg_btn_confirm).performClick();
        waitFor(dialogShown());
        // Registration ends in a dialog; its positive button leaves the new phone saved as the
        // member's.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(phone, UserInfoUtil.getUserPhoneNum(app));
        // The saved phone is cleared before logging in again with the new account's password.
        UserInfoUtil.setUserPhoneNum(app, "");
        assertEquals(MainActivity.class.getName(), logIn(phone, "abc123").getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReset() {
        ForgetPwdActivity a = start(ForgetPwdActivity.class);
        type(a, R.id.forget_pwd_edt_phone, PHONE);
        a.findViewById(R.id.forget_pwd_btn_code).performClick();
        // the code has reached the app once its button counts down
        waitFor(() -> !"获取验证码".equals(text(a, R.id.forget_pwd_btn_code)));
        // A two-digit code is refused at once, with no wait.
        type(a, R.id.forget_pwd_edt_code, "12");
        a.findViewById(R.id.forget_pwd_btn_commit).performClick();
        assertEquals("[验证码有误]", toast());
        type(a, R.id.forget_pwd_edt_code, smsCode(PHONE, "forget"));
        type(a, R.id.forget_pwd_edt_pwd, "newpw1");
        a.findViewById(R.id.forget_pwd_btn_commit).performClick();
        // The wait ends once the member record in the store holds the new password.
        waitFor(() -> "newpw1".equals(server.store.find("members", "mp", PHONE).get("pwd").getAsString()));
        assertNotNull(logIn(PHONE, "newpw1"));
    }

    @Test
    public void changedPasswordIsTheOneThatWorks() {
        login();
        ChangePwdActivity a = start(ChangePwdActivity.class);
        type(a, R.id.et_oldpwd, "123456");
        type(a, R.id.et_newpwd, "pass99");
        type(a, R.id.et_confirmpwd, "pass98");
        a.findViewById(R.id.btn_change_pwd).performClick();
        // Mismatched new and confirm fields are refused before any request is made.
        assertEquals("[两次密码输入不同，请重新输入！]", toast());
        type(a, R.id.et_confirmpwd, "pass99");
        a.findViewById(R.id.btn_change_pwd).performClick();
        waitFor(dialogShown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the change the member is logged out and sent to login; the old password then fails
        // and the new one works.
        assertEquals(LoginActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        assertFalse(UserInfoUtil.isLogin(app));
        assertEquals(null, logIn(PHONE, "123456"));
        assertNotNull(logIn(PHONE, "pass99"));
    }

    @Test
    public void logOutClearsTheUserAndOpensLogin() {
        login();
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.btn_loginout).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(UserInfoUtil.isLogin(app));
        assertEquals(LoginActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void newerVersionForcesUpdateOrExit() {
        login();
        // Raising the server's version to 2 makes the app treat itself as out of date.
        server.store.all("version").get(0).addProperty("version", 2);
        final MainActivity m = start(MainActivity.class);
        waitFor(dialogShown());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(d).getMessage().toString().contains("最新版本"));
        // The update dialog cannot be dismissed, and its negative button closes the main screen.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(m.isFinishing());
    }

    @Test
    public void updateDownloadsShowsProgressAndOpensTheInstaller() {
        login();
        JsonObject version = server.store.all("version").get(0);
        version.addProperty("version", 2);
        MainActivity m = start(MainActivity.class);
        waitFor(dialogShown());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts the download service; that intent is replayed by runToEnd
        // below.
        Intent service = shadowOf(m).getNextStartedService();
        // The package is saved as HBDriver.apk in an apk folder under the package-named folder of
        // external storage.
        File apk = new File(Environment.getExternalStorageDirectory() + "/" + app.getPackageName() + "/apk", "HBDriver.apk");
        // a failed reply (no file at that url) is not kept as the package
        String url = version.get("url").getAsString();
        version.addProperty("url", "http://app.carservice.example/HBDriver.apk");
        runToEnd(service);
        assertFalse(apk.exists());
        version.addProperty("url", url);
        // With the url restored, the second run downloads the real file.
        runToEnd(service);
        waitFor(() -> "正在下载".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        idle();
        // The progress dialog reads 100% once the download has completed.
        assertEquals("100%", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.download_percent)).getText().toString());
        // The server serves target/resources.ap_, so a complete download has that file's length.
        assertEquals(new File("target/resources.ap_").length(), apk.length());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The finished download opens the installer with a VIEW intent of the Android package
        // archive type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    private static void runToEnd(Intent intent) {
        // Builds the service with the given intent and delivers one start command with flags 0 and
        // start id 1; the wait ends when the service stops itself, which it does after both the
        // failed and the successful run.
        ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
    }
}
