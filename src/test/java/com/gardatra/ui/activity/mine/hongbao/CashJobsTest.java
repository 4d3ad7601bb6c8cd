/*
 * Exercises withdrawing red-packet cash and binding or unbinding the bank card against the server
 * store, where member 1001 starts, as these tests expect, with balance 110 and an approved card
 * ending 5678. cash() logs in and waits until both the balance and the last amount option are
 * shown, since either can load first. Deleting the member's card rows from the store sets up the
 * cases with no card.
 */
package com.gardatra.ui.activity.mine.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** B39 withdraw red-pack cash, B40 bind or unbind the bank card. */
@RunWith(RobolectricTestRunner.class)
public class CashJobsTest extends AppTest {

    private RedPackTiXianActivity cash() {
        login();
        final RedPackTiXianActivity a = start(RedPackTiXianActivity.class);
        // Both conditions are needed: the balance and the amount options come from separate loads.
        waitFor(() -> "110".equals(text(a.findViewById(R.id.myredback_tixian_yue))) && "100元".equals(text(a.findViewById(R.id.price_4))));
        return a;
    }

    @Test
    public void withdrawToTheBoundCardThenTooMuchOrWithoutACard() {
        final RedPackTiXianActivity a = cash();
        waitFor(() -> text(a.findViewById(R.id.zhaoshang_tv)).equals("招行联名卡:**** **** **** 5678 "));
        // price_2 withdraws 20, so after the success dialog the balance reads 110 - 20 = 90.
        a.findViewById(R.id.price_2).performClick();
        a.findViewById(R.id.myredback_home_btn_tixian).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tixian_success_sure) != null);
        waitFor(() -> "90".equals(text(a.findViewById(R.id.myredback_tixian_yue))));
        // 100 is more than the 90 left; without an approved card nothing is sent
        a.findViewById(R.id.price_4).performClick();
        a.findViewById(R.id.myredback_home_btn_tixian).performClick();
        waitForToast("红包余额不足");
        // With the card rows gone a new screen shows the card logo instead of the card text, and
        // submitting stops in the app with a toast.
        server.store.delete("mine_bankcards", "memberId", "1001");
        final RedPackTiXianActivity b = start(RedPackTiXianActivity.class);
        waitFor(() -> b.findViewById(R.id.zhaoshang_img_logo).getVisibility() == View.VISIBLE);
        b.findViewById(R.id.myredback_home_btn_tixian).performClick();
        assertEquals("[点击上方办理招行联名会员卡]", toast());
    }

    @Test
    public void unbindThenBindAnotherCard() {
        RedPackTiXianActivity t = cash();
        t.findViewById(R.id.zhaoshang_tv).performClick();
        final BindYinHangKaActvity a = start(nextScreen(t));
        final TextView sure = a.findViewById(R.id.bind_bank_sure);
        waitFor(() -> "解绑".equals(text(sure)));
        assertEquals("**** **** **** 5678", text(a.findViewById(R.id.card_num)));
        sure.performClick();
        waitFor(() -> "提交".equals(text(sure)));
        assertEquals("[解绑成功]", toast());
        ((EditText) a.findViewById(R.id.card_num)).setText("6214830398765432");
        // The 16 digits typed are shown with a space after every fourth digit.
        assertEquals("6214 8303 9876 5432", text(a.findViewById(R.id.card_num)));
        ((EditText) a.findViewById(R.id.bank_phone)).setText(PHONE);
        ((EditText) a.findViewById(R.id.card_people)).setText("张伟");
        sure.performClick();
        waitFor(() -> "待审核".equals(text(sure)));
        assertFalse(a.findViewById(R.id.card_num).isEnabled());
        assertEquals("0", server.store.find("mine_bankcards", "cardNum", "6214830398765432").get("status").getAsString());
    }

    @Test
    public void bindFormChecksPhoneCardNameThenWaitsForReview() {
        login();
        server.store.delete("mine_bankcards", "memberId", "1001");
        BindYinHangKaActvity a = start(BindYinHangKaActvity.class);
        View sure = a.findViewById(R.id.bind_bank_sure);
        sure.performClick();
        assertEquals("[手机号码不完整或有误，请再次填写]", toast());
        ((EditText) a.findViewById(R.id.bank_phone)).setText(PHONE);
        sure.performClick();
        assertEquals("[请填写银行卡信息]", toast());
        ((EditText) a.findViewById(R.id.card_num)).setText("6214830398765432");
        sure.performClick();
        assertEquals("[请填写用户名]", toast());
        ((EditText) a.findViewById(R.id.card_people)).setText("张伟");
        sure.performClick();
        waitForToast("提交成功");
        // Resets toasts so the final assertion reads the toast from the second tap rather than the
        // submit success.
        ShadowToast.reset();
        waitFor(() -> !a.findViewById(R.id.card_num).isEnabled());
        sure.performClick();
        assertEquals("[审核中]", toast());
    }
}
