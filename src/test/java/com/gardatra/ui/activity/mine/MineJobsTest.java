/*
 * Tests the member area: the update check and its storage permission handling in settings, the
 * service item list, the profile screen with sex, ID number, owner and plate edits, the avatar
 * pick and upload, feedback and coupons. dialog waits for a showing alert, and profile logs in and
 * opens the profile once the member's name has loaded. After each change, the server's copy is
 * checked through server.store.
 */
package com.gardatra.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.mine.activity.OrderItemDetailsActivity;
import com.gardatra.control.update_apk.DownloadService;
import com.gardatra.control.util.UserInfoUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** B6 app update, B7 profile, B8 avatar, B13 feedback, B14 coupons. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends AppTest {

    private static AlertDialog dialog() {
        // Waits until the newest alert is showing, since some dialogs open only after a server
        // reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private MemberInfoActivity profile() {
        login();
        MemberInfoActivity a = start(MemberInfoActivity.class);
        // The name loads asynchronously, so callers get the screen only after it appears.
        waitFor(() -> "张伟".equals(text(a, R.id.tv_member_info_name)));
        return a;
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersion() {
        login();
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.linearlayoutcheck).performClick();
        // With the server version unchanged, the check reports that the app is already the latest
        // version.
        waitForToast("当前版本为最新版本！");
        server.store.all("version").get(0).addProperty("version", 2);
        a.findViewById(R.id.linearlayoutcheck).performClick();
        AlertDialog d = dialog();
        // The update dialog shows the release notes with their CRLF line breaks kept as stored.
        assertEquals("修复已知问题\r\n优化使用体验\r\n", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.btn_ok).performClick();
        assertEquals(DownloadService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void refusedStorageForAnUpdateIsNotAskedForAgainAndAgain() {
        login();
        // Storage permission is denied, so starting the update must ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.store.all("version").get(0).addProperty("version", 2);
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.linearlayoutcheck).performClick();
        dialog();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // "don't ask again": the system refuses every new request at once
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The denied answer must not lead to a new request: the last request is still the same
        // object.
        assertSame(asked, shadowOf(a).getLastRequestedPermission());
        // a request the system cancels answers with empty arrays
        a.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
    }

    @Test
    public void orderServiceDetailsListItsItems() {
        OrderItemDetailsActivity a = start(OrderItemDetailsActivity.class);
        ListView list = a.findViewById(R.id.tv_list_details);
        // The adapter holds two service items.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(screen(a).contains("服务详情, 机油给了不少, 机油给了不少"));
    }

    @Test
    public void profileFromSettingsShowsTheMemberAndSavesASexChange() {
        login();
        SettingActivity s = start(SettingActivity.class);
        s.findViewById(R.id.linearlayoutadvise).performClick();
        MemberInfoActivity a = start(nextScreen(s));
        // Opened from settings, the profile shows the member's sex and plate once loaded.
        waitFor(() -> "男".equals(text(a, R.id.tv_member_info_sex)));
        assertEquals("冀B12345", text(a, R.id.tv_member_info_car_num));
        a.findViewById(R.id.rl_member_info_sex).performClick();
        // Item 1 is the second choice in the sex list, and the store saves it as "2".
        shadowOf(dialog()).clickOnItem(1);
        waitFor(() -> "女".equals(text(a, R.id.tv_member_info_sex)));
        assertEquals("2", server.store.find("members", "mp", PHONE).get("sex").getAsString());
    }

    @Test
    public void profileChecksItsInputsAndVerifiesTheOwner() {
        MemberInfoActivity a = profile();
        a.findViewById(R.id.rl_member_info_id).performClick();
        // The account row cannot be edited; tapping it only shows a toast.
        assertEquals("[账号不能修改]", toast());
        a.findViewById(R.id.rl_member_info_card_num).performClick();
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.edt_pop_sfz)).setText("13020319900101");
        // Fourteen digits fail the ID number check.
        d.findViewById(R.id.btn_pop_confirm).performClick();
        assertEquals("[请输入正确的身份证号]", toast());
        // name and plate are checked against the vehicle registry; the frame number comes back masked
        a.findViewById(R.id.rl_member_info_name).performClick();
        d = dialog();
        // Confirming with an empty owner name is refused first.
        d.findViewById(R.id.btn_pop_confirm).performClick();
        assertEquals("[请输入车主姓名]", toast());
        ((EditText) d.findViewById(R.id.edt_pop_user_name)).setText("李娜");
        ((EditText) d.findViewById(R.id.edt_pop_car_num)).setText("b67890");
        d.findViewById(R.id.btn_pop_confirm).performClick();
        // The wait ends once the masked frame number appears.
        waitFor(() -> "******8765".equals(text(a, R.id.tv_meminfo_frame_num)));
        // the verified owner, plate and frame number are the member's when the profile opens again
        MemberInfoActivity again = start(MemberInfoActivity.class);
        waitFor(() -> "李娜".equals(text(again, R.id.tv_member_info_name)));
        // The plate typed in lower case is saved in upper case after the province prefix.
        assertEquals("冀B67890", text(again, R.id.tv_member_info_car_num));
        assertEquals("******8765", text(again, R.id.tv_meminfo_frame_num));
    }

    @Test
    public void updateScreenSavesAPlate() {
        login();
        UpDateMemberInfoActivity a = start(new Intent(app, UpDateMemberInfoActivity.class)
                .putExtra("title", "车牌号").putExtra("content", ""));
        EditText e = a.findViewById(R.id.edt_update_info_content);
        // An empty plate opens with the province prefix already filled in.
        assertEquals("冀", e.getText().toString());
        e.setText("冀B5");
        a.findViewById(R.id.btn_update_info_save).performClick();
        // A plate that is too short is refused.
        assertEquals("[请输入正确的车牌号]", toast());
        e.setText("冀B54321");
        a.findViewById(R.id.btn_update_info_save).performClick();
        waitFor(a::isFinishing);
        assertEquals("冀B54321", server.store.find("members", "mp", PHONE).get("carNum").getAsString());
    }

    @Test
    public void avatarIsPickedFromTheAlbumAndUploaded() throws Exception {
        MemberInfoActivity m = profile();
        m.findViewById(R.id.rl_member_info_icon).performClick();
        // The title button offers a choice list, and item 1 of it is the album.
        ChangeIconActivity a = start(nextScreen(m));
        a.findViewById(R.id.title_bar_ll_function).performClick();
        ListView rows = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        rows.performItemClick(null, 1, 1); // 相册
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyImageGridActivity.class.getName(), pick.getComponent().getClassName());
        // the album opens on the storage permission the user granted, with nothing more to ask
        assertNull(shadowOf((Activity) start(pick)).getLastRequestedPermission());
        // A small file is written so the upload has content to send.
        File f = new File(app.getCacheDir(), "me.jpg");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ImageItem item = new ImageItem();
        item.path = f.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Once a picture is picked, the title button becomes the upload action.
        assertEquals("上传", text(a, R.id.title_bar_tv_function));
        a.findViewById(R.id.title_bar_ll_function).performClick();
        waitFor(a::isFinishing);
        // The path returned is /upfile/ plus the file name, saved both locally and on the member
        // record.
        assertEquals("/upfile/me.jpg", UserInfoUtil.getUserIconUrl(app));
        assertEquals("/upfile/me.jpg", server.store.find("members", "mp", PHONE).get("photo").getAsString());
    }

    @Test
    public void avatarRemovedInThePreviewCanBePickedAgain() {
        MemberInfoActivity m = profile();
        m.findViewById(R.id.rl_member_info_icon).performClick();
        ChangeIconActivity a = start(nextScreen(m));
        a.findViewById(R.id.title_bar_ll_function).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        find(choice.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1); // 相册
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = new File(app.getCacheDir(), "me.jpg").getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(a).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Tapping the picture opens the picker's preview for a result.
        a.findViewById(R.id.img_change_icon).performClick();
        Intent preview = shadowOf(a).getNextStartedActivityForResult().intent;
        // the picture is deleted in the preview
        shadowOf(a).receiveResult(preview, ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, new ArrayList<ImageItem>()));
        // With the list emptied the button reverts to the change action, and tapping it opens a
        // new choice dialog, not the old one.
        assertEquals("更换", text(a, R.id.title_bar_tv_function));
        a.findViewById(R.id.title_bar_ll_function).performClick();
        assertNotSame(choice, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackIsSentAndThanked() {
        login();
        OpinionActivity a = start(OpinionActivity.class);
        a.findViewById(R.id.title_bar_ll_function).performClick();
        // Empty feedback is refused at once.
        assertEquals("[请填写您的意见]", toast());
        ((EditText) a.findViewById(R.id.edt_opinion)).setText("希望增加夜间保养预约");
        a.findViewById(R.id.title_bar_ll_function).performClick();
        AlertDialog d = dialog();
        assertEquals("感谢您的宝贵意见，我们会尽快处理", shadowOf(d).getMessage().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(a.isFinishing());
        // Exactly one feedback record with that text is stored.
        assertEquals(1, server.store.where("mine_opinions", "content", "希望增加夜间保养预约").size());
    }

    @Test
    public void couponsAreListed() {
        login();
        AllCouponActivity a = start(AllCouponActivity.class);
        ListView list = a.findViewById(R.id.all_coupon_listview);
        // The three coupons load asynchronously, and the screen text shows the spend threshold,
        // the value and the scope.
        waitFor(() -> list.getAdapter().getCount() == 3);
        idle();
        String s = screen(a);
        assertTrue(s, s.contains("满200元可用") && s.contains("50.0") && s.contains("使用范围：预约保养"));
    }
}
