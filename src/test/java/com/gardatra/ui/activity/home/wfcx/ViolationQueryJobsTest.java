/*
 * Queries a car's traffic violations: adding a plate behind a picture captcha, reading the
 * returned detail, and seeing the plate kept on the list screen. The Before step stores the plate
 * prefixes and logs in, so every test starts with both. The second test steps through the add
 * screen's checks in order: plate length, empty captcha, wrong captcha, short frame number, and a
 * frame number the service refuses. It ends by showing that no plate was recorded.
 */
package com.gardatra.ui.activity.home.wfcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.WFCXUtil;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D24: query a car's traffic violations (WFCXActivity is started directly: nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class ViolationQueryJobsTest extends AppTest {

    @Before
    public void seedPlates() {
        // the plate city letters MainActivity stores at every start
        app.getSharedPreferences("CITY_SHORT_NAME", Context.MODE_PRIVATE).edit()
                .putString("CITY_INFO", "[{\"cityId\":\"311\",\"cityShortName\":\"冀A\"},{\"cityId\":\"315\",\"cityShortName\":\"冀B\"}]").commit();
        login();
    }

    @Test
    public void addCarAndSeeItsViolations() {
        WFCXActivity home = start(WFCXActivity.class);
        home.findViewById(R.id.wfcx_button_add).performClick();
        Intent add = nextScreen(home);
        WFCXAddCarActivity a = start(add);
        // The prefix picker starts on 冀B, one of the two seeded entries.
        assertEquals("冀B", text(a, R.id.wfcxadd_tv_car_num_type));
        type(a, R.id.wfcxadd_edt_car_num, "12345");
        // captcha("1") gives the answer to the current picture captcha, so the query gets past
        // that check.
        type(a, R.id.wfcxadd_edt_pic_code, captcha("1"));
        a.findViewById(R.id.wfcx_button_query).performClick();
        waitFor(a::isFinishing);
        // The add screen returns result code 100, the same code handed to the list screen below to
        // make it reload.
        assertEquals(100, shadowOf(a).getResultCode());
        WFCXDetailActivity d = start(nextScreen(a));
        assertEquals("冀B12345", text(d, R.id.wfcx_detail_car_num));
        // The two violations are summed: fines of 400 in all and 9 points.
        assertEquals("违章 2", text(d, R.id.wfcx_detail_times));
        assertEquals("罚款 400", text(d, R.id.wfcx_detail_fine));
        assertEquals("扣分 9", text(d, R.id.wfcx_detail_score));
        ListView l = d.findViewById(R.id.wfcx_detail_listview);
        assertEquals(2, l.getAdapter().getCount());
        assertTrue(texts(l.getAdapter().getView(0, null, l)).contains("机动车不按交通信号灯指示通行"));
        // back on the list the car is kept, and its row opens the same detail
        shadowOf(home).receiveResult(add, 100, null);
        ListView rec = home.findViewById(R.id.wfcx_listview_record);
        // The days left to inspection depend on the current date, so the pattern matches them with
        // \d+.
        assertTrue(texts(rec.getAdapter().getView(0, null, rec)).toString().matches("\\[冀B12345, 距检车: \\d+, 违章 2, 罚款 400, 扣分 9]"));
        rec.performItemClick(null, 0, 0);
        Intent again = nextScreen(home);
        // The extras split the plate: cityShortName holds only the letter "B", and carNum holds
        // "12345".
        assertEquals("B12345", again.getStringExtra("cityShortName") + again.getStringExtra("carNum"));
    }

    @Test
    public void queryChecksPlateCaptchaAndFrameNumber() {
        WFCXAddCarActivity a = start(WFCXAddCarActivity.class);
        type(a, R.id.wfcxadd_edt_car_num, "1234");
        a.findViewById(R.id.wfcx_button_query).performClick();
        assertEquals("[请输入正确的车牌号]", toast());
        type(a, R.id.wfcxadd_edt_car_num, "12345");
        a.findViewById(R.id.wfcx_button_query).performClick();
        assertEquals("[请输入验证码]", toast());
        // Picks whichever of "0000" and "1111" is not the real answer, so the server is sure to
        // reject it.
        type(a, R.id.wfcxadd_edt_pic_code, "0000".equals(captcha("1")) ? "1111" : "0000");
        a.findViewById(R.id.wfcx_button_query).performClick();
        waitForToast("验证码错误");
        // Three digits are refused at once, as a plain toast, while the captcha is still wrong.
        type(a, R.id.wfcxadd_edt_car_last4_num, "678");
        a.findViewById(R.id.wfcx_button_query).performClick();
        assertEquals("[请输入车架号后四位]", toast());
        // the wrong frame number is refused by the traffic service
        type(a, R.id.wfcxadd_edt_pic_code, captcha("1"));
        type(a, R.id.wfcxadd_edt_car_last4_num, "6788");
        a.findViewById(R.id.wfcx_button_query).performClick();
        waitForToast("车架号后四位不正确");
        // A refused query leaves no plate in the local record.
        assertTrue(new WFCXUtil(app, new Gson()).getRecordCarNums().isEmpty());
    }
}
