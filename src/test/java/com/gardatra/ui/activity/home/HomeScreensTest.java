/*
 * Covers the home-area screens against the test server's store: choosing a city or district in
 * ChangeCityActivity, the message list, ETC registration and the member-information form. Location
 * is never real. Tests call noFix, after which the picker's city label reads the failure text, or
 * they feed hand-built AMapLocation fixes through onLocationChanged. Outcomes are read from screen
 * text and widgets, from preferences through CityUtil and UserInfoUtil, and from rows in
 * server.store. Because of the store reads, a change to request fields shows up in those asserts.
 */
package com.gardatra.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.fragment.HomeFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** A4 change city or district, A5 messages, A20 ETC registration, A21 member and vehicle info. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest extends AppTest {

    /** A4: Home's location bar opens the city picker; the picked city's feed loads on return. */
    @Test
    public void changeCityFromHome() {
        login();
        final MainActivity m = start(MainActivity.class);
        // The home fragment is the first fragment and is given noFix before the test waits for the
        // stored city's news item.
        noFix((HomeFragment) m.getSupportFragmentManager().getFragments().get(0));
        waitFor(() -> screen(m).contains("唐山市机动车检测站延长周末服务时间"));
        m.findViewById(R.id.title_bar_ll_location).performClick();
        Intent pick = nextScreen(m);
        final ChangeCityActivity c = start(pick);
        noFix(c);
        final ListView cities = c.findViewById(R.id.listview_open_cities);
        // Three open cities are expected, and row 1 is the one stored as id 311.
        waitFor(() -> cities.getAdapter().getCount() == 3);
        // getView(1, null, cities) builds a fresh row through the adapter, so its click listener
        // runs without the ListView laying the row out.
        cities.getAdapter().getView(1, null, cities).findViewById(R.id.item_open_city_name).performClick();
        waitFor(c::isFinishing);
        // Picking a city stores its id and name before the picker finishes, before any result is
        // returned.
        assertEquals("311", CityUtil.getCityId(app));
        assertEquals("石家庄", CityUtil.getCityAreaName(app));
        // The result is delivered by hand as RESULT_CANCELED with no data. The feed still switches
        // city, so Home reloads on return whatever the result code is.
        shadowOf(m).receiveResult(pick, Activity.RESULT_CANCELED, null);
        waitFor(() -> screen(m).contains("石家庄车管所周六照常办理业务"));
    }

    @Test
    public void openCitiesListWhenLocationIsRefused() {
        // The permission is denied in the shadow application, and the refusal is then replayed by
        // calling onRequestPermissionsResult directly with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ChangeCityActivity c = start(ChangeCityActivity.class);
        c.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ListView cities = c.findViewById(R.id.listview_open_cities);
        waitFor(() -> cities.getAdapter().getCount() == 3);
        // After the refusal, the city list still loads and no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void districtNeedsALocatedCity() {
        final ChangeCityActivity c = start(ChangeCityActivity.class);
        final TextView city = c.findViewById(R.id.tv_current_city);
        // Before any fix arrives, the label shows its locating text. After noFix it shows the
        // failure text.
        assertEquals("定位中", city.getText().toString());
        noFix(c);
        assertEquals("定位失败", city.getText().toString());
        c.findViewById(R.id.tv_change_area).performClick();
        // Without a located city, the district button only shows a toast.
        waitForToast("未获取城市信息，稍后重试");
        // A fix in a city that is not open moves the stored city to id 315.
        c.onLocationChanged(fix("北京市", "010", "朝阳区"));
        waitForToast("您当前所在城市并未开通，为您切换到已开通城市");
        assertEquals("315", CityUtil.getCityId(app));
        // For the fix city 唐山市, the label shows 唐山.
        c.onLocationChanged(fix("唐山市", "0315", "路北区"));
        assertEquals("唐山", city.getText().toString());
        View change = c.findViewById(R.id.tv_change_area);
        change.performClick();
        final RecyclerView areas = c.findViewById(R.id.recyclerview);
        // Nine districts are expected, and laid-out children must exist so that getChildAt below
        // has rows to click.
        waitFor(() -> areas.getAdapter().getItemCount() == 9 && areas.getChildCount() > 0);
        // a second tap hides the areas, not the button that shows them again
        change.performClick();
        assertFalse(areas.isShown());
        assertTrue(change.isShown());
        change.performClick();
        waitFor(() -> areas.isShown() && areas.getChildCount() > 0);
        // getChildAt counts laid-out rows, not adapter positions, and the list sits at its top
        // here, so child 4 is the fifth district. Picking it stores its name and closes the
        // picker.
        areas.getChildAt(4).performClick();
        assertEquals("丰南区", CityUtil.getCityAreaName(app));
        assertTrue(c.isFinishing());
    }

    /** A5: Home's message icon opens the messages; a web message opens its page and is marked read. */
    @Test
    public void readMessages() {
        login();
        MainActivity m = start(MainActivity.class);
        // title_bar_ll_function is the message entry in Home's title bar.
        m.findViewById(R.id.title_bar_ll_function).performClick();
        final MessageActivity a = start(nextScreen(m));
        final ListView list = a.findViewById(R.id.listview_message);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("积分规则调整说明", ((TextView) row.findViewById(R.id.item_message_title)).getText().toString());
        // The visible status mark on row 0 is the unread state that opening the message clears.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_message_status).getVisibility());
        row.findViewById(R.id.item_message).performClick();
        Intent web = nextScreen(a);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        // The page address travels in the web_url extra.
        assertEquals("http://m.carservice.example/app/msg/3.html", web.getStringExtra("web_url"));
        // The read flag is written through a request, so the store is polled until message 3 has
        // isRead set to 1.
        waitFor(() -> "1".equals(Store.s(server.store.find("home_messages", "id", "3"), "isRead")));
    }

    @Test
    public void noMessagesShowsEmptyPage() {
        login();
        // City 311 has no messages in the store, so the empty view is expected.
        CityUtil.setCityId(app, "311");
        final MessageActivity a = start(MessageActivity.class);
        waitFor(() -> a.findViewById(R.id.rl_no_info).getVisibility() == View.VISIBLE);
    }

    /** A20 (nothing starts it): register with a code and an ETC choice, then the app logs in and opens Home. */
    @Test
    public void registerWithEtcChoice() {
        final ETCRegActivity a = start(ETCRegActivity.class);
        // texts collects the radio labels in layout order: three ETC choices.
        assertEquals("[建行ETC, 农行ETC, 其他]", texts(a.findViewById(R.id.rg_perfect_info_etc_type)).toString());
        type(a, R.id.reg_edt_name, "王强");
        type(a, R.id.reg_edt_phone, "13900000009");
        // The plate is typed in lower case with no province. The stored value checked below is
        // upper case, with the province prefix added.
        type(a, R.id.reg_car_num_edt, "b54321");
        type(a, R.id.reg_edt_pwd, "abc123");
        a.findViewById(R.id.reg_btn_sms_code).performClick();
        // The server issues the code. The test waits for its smscodes row and types the code read
        // from it, so no fixed code is assumed.
        waitFor(() -> server.store.find("smscodes", "mp", "13900000009") != null);
        type(a, R.id.reg_edt_sms_code, Store.s(server.store.find("smscodes", "mp", "13900000009"), "code"));
        // rb_perfect_info_etc_nh is the choice that ends up stored as isetc 2 on the member.
        a.findViewById(R.id.rb_perfect_info_etc_nh).performClick();
        a.findViewById(R.id.reg_tips_img).performClick();
        a.findViewById(R.id.reg_btn_confirm).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("注册成功", shadowOf(d).getMessage().toString());
        // Confirming the success dialog leads to the saved phone number and the two launches
        // checked below.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("13900000009", UserInfoUtil.getUserPhoneNum(app));
        JsonObject member = server.store.find("members", "mp", "13900000009");
        assertEquals("冀B54321", Store.s(member, "carNum"));
        assertEquals("2", Store.s(member, "isetc"));
        // The two nextScreen calls return different Intents: first a page with a title extra, then
        // MainActivity. The order of the two launches is therefore pinned.
        assertEquals("幸运大转盘", nextScreen(a).getStringExtra("title"));
        assertEquals(MainActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void registrationInputChecks() {
        ETCRegActivity a = start(ETCRegActivity.class);
        // With every field empty, the phone check is the first to fail on the code button.
        a.findViewById(R.id.reg_btn_sms_code).performClick();
        waitForToast("手机号码不完整或有误，请再次填写");
        type(a, R.id.reg_edt_name, "王强");
        type(a, R.id.reg_edt_phone, "13900000009");
        type(a, R.id.reg_edt_sms_code, "1234");
        // Five characters after the letter are too few for a plate; the six in b54321 pass.
        type(a, R.id.reg_car_num_edt, "b5432");
        a.findViewById(R.id.reg_btn_confirm).performClick();
        waitForToast("请输入正确的车牌号");
        type(a, R.id.reg_car_num_edt, "b54321");
        // Three characters fall outside the 6 to 12 range. The field is also emptied, as the
        // assert below shows.
        type(a, R.id.reg_edt_pwd, "abc");
        a.findViewById(R.id.reg_btn_confirm).performClick();
        waitForToast("请输入6-12位数字或字母密码");
        assertEquals("", ((EditText) a.findViewById(R.id.reg_edt_pwd)).getText().toString());
        type(a, R.id.reg_edt_pwd, "abc123");
        a.findViewById(R.id.reg_btn_confirm).performClick();
        // Every field is valid now except the unticked terms.
        waitForToast("请确认并同意服务条款");
        a.findViewById(R.id.reg_tips_img).performClick();
        a.findViewById(R.id.reg_btn_confirm).performClick();
        // Code 1234 was typed without one being sent, so it fails last, only after every local
        // check has passed.
        waitForToast("验证码错误");
    }

    /** A21 (nothing starts it): confirm owner and plate, the frame number comes back masked, then save. */
    @Test
    public void completeMemberAndVehicleInfo() {
        login();
        final PerfectMemberInfoActivity a = start(new Intent(app, PerfectMemberInfoActivity.class)
                .putExtra("Phone", PHONE).putExtra("ModelId", "12").putExtra("CarModel", "大众 朗逸 2015款 1.6L 自动舒适版 国V"));
        // The model name is shortened to fit the label: its first 20 characters are followed by an
        // ellipsis.
        assertEquals("大众 朗逸 2015款 1.6L 自动舒...", ((TextView) a.findViewById(R.id.tv_perfect_info_car_model)).getText().toString());
        a.findViewById(R.id.edt_perfect_info_car_num).performClick();
        // Tapping the plate field opens a popup for the owner name and plate instead of allowing
        // typing in place.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edt_pop_user_name)).setText("李娜");
        ((EditText) pop.findViewById(R.id.edt_pop_car_num)).setText("B67890");
        pop.findViewById(R.id.btn_pop_confirm).performClick();
        final TextView frame = a.findViewById(R.id.edt_perfect_info_frame_num);
        // Once the owner check passes, the frame number is filled in masked, with only its last
        // four digits shown. The full number is what gets saved.
        waitFor(() -> "******8765".contentEquals(frame.getText()));
        type(a, R.id.edt_perfect_info_sfz, "130203199001011234");
        a.findViewById(R.id.btn_perfect_info_commit).performClick();
        waitForToast("信息完善成功");
        assertTrue(a.isFinishing());
        assertEquals("LFV2A21K3D4008765", Store.s(server.store.find("members", "mp", PHONE), "carFrameNum"));
        // the plate is kept whole, with its province, as the owner check keeps it
        assertEquals("冀B67890", Store.s(server.store.find("members", "mp", PHONE), "carNum"));
    }

    @Test
    public void memberInfoChecksAndFrameNumberFallback() {
        login();
        PerfectMemberInfoActivity a = start(new Intent(app, PerfectMemberInfoActivity.class).putExtra("Phone", PHONE).putExtra("CarNum", "B12345"));
        // Seventeen digits fail the ID check; a valid 18-digit number follows.
        type(a, R.id.edt_perfect_info_sfz, "99020319900101123");
        a.findViewById(R.id.btn_perfect_info_commit).performClick();
        waitForToast("请输入正确的身份证号码");
        type(a, R.id.edt_perfect_info_sfz, "130203199001011234");
        a.findViewById(R.id.btn_perfect_info_commit).performClick();
        // With a valid ID, the car model is checked next, because no ModelId extra was passed.
        waitForToast("请选择车型");
        // two wrong owner names: the app asks for the last 4 of the frame number instead
        a.findViewById(R.id.rl_perfect_info_name).performClick();
        // The same popup is kept and used for both wrong attempts.
        final PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (int i = 0; i < 2; i++) {
            ((EditText) first.getContentView().findViewById(R.id.edt_pop_user_name)).setText("李四");
            ((EditText) first.getContentView().findViewById(R.id.edt_pop_car_num)).setText("B12345");
            first.getContentView().findViewById(R.id.btn_pop_confirm).performClick();
            waitForToast("车辆信息不匹配，请核对后重试");
            // Resetting the toasts makes the second waitForToast wait for a new toast instead of
            // matching the first one.
            ShadowToast.reset();
        }
        // The latest popup now holds the frame-number field.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) pop.findViewById(R.id.edt_pop_car_frame_num)).setText("4321");
        pop.findViewById(R.id.btn_pop_confirm).performClick();
        final TextView frame = a.findViewById(R.id.edt_perfect_info_frame_num);
        // The four digits typed get the same six-star mask as a frame number returned by the owner
        // check.
        waitFor(() -> "******4321".contentEquals(frame.getText()));
    }

    /**
     * Builds a successful location fix: error code 0, with only the city, city code and district
     * set, which are the fields these tests feed to ChangeCityActivity.
     */
    private static AMapLocation fix(String city, String cityCode, String district) {
        AMapLocation l = new AMapLocation("gps");
        l.setErrorCode(0);
        l.setCity(city);
        l.setCityCode(cityCode);
        l.setDistrict(district);
        return l;
    }
}
