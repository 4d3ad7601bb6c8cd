/*
 * Drives the move-car screen through one full request and then through its input checks, reading
 * the SMS code the test server issued from its store. The first test fills in the name and phone
 * and asks for a code. It waits for the countdown so the code exists, copies the code from the
 * store, submits, and confirms the dialog. The second test walks through each refusal in the order
 * the screen checks them.
 */
package com.gardatra.ui.activity.home.ncfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.Store;

/** A19 (nothing starts it): ask the owner of a blocking car to move it, confirmed by an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MoveCarJobsTest extends AppTest {

    @Test
    public void requestCarMove() {
        final MoveCarActivity a = start(MoveCarActivity.class);
        type(a, R.id.move_car_name, "李明");
        type(a, R.id.move_car_phone, "13700000003");
        a.findViewById(R.id.move_car_sms_code).performClick();
        final TextView resend = a.findViewById(R.id.move_car_sms_code);
        // The button's text ends in "秒" once the countdown is running, which follows the code
        // request. Only after that does the store lookup below find a record for this phone.
        waitFor(() -> resend.getText().toString().endsWith("秒"));
        // The code is looked up in the "home_smscodes" records by the "mp" field, which holds the
        // phone number typed above.
        type(a, R.id.move_car_code, Store.s(server.store.find("home_smscodes", "mp", "13700000003"), "code"));
        type(a, R.id.move_car_car_num, "b67890");
        type(a, R.id.move_car_message, "建设路小区北门，堵住出口");
        a.findViewById(R.id.move_car).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The lowercase plate "b67890" comes back upper-cased, after the "冀" prefix, in the
        // confirmation message.
        assertEquals("已通知车主冀B67890尽快挪车，请耐心等待", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog closes the screen.
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moveCarInputChecks() {
        MoveCarActivity a = start(MoveCarActivity.class);
        type(a, R.id.move_car_phone, "1370000");
        a.findViewById(R.id.move_car_sms_code).performClick();
        waitForToast("手机号码不完整或有误，请再次填写");
        // With the phone still too short, submitting checks the name first, and the single
        // character "李" is refused.
        type(a, R.id.move_car_name, "李");
        a.findViewById(R.id.move_car).performClick();
        waitForToast("请输入姓名");
        type(a, R.id.move_car_name, "李明");
        type(a, R.id.move_car_phone, "13700000003");
        // A two-character code is reported as no code at all.
        type(a, R.id.move_car_code, "12");
        a.findViewById(R.id.move_car).performClick();
        waitForToast("请输入验证码");
        // the code is compared with the one the server sent, and none was asked for
        type(a, R.id.move_car_code, "1234");
        a.findViewById(R.id.move_car).performClick();
        waitForToast("验证码错误");
    }
}
