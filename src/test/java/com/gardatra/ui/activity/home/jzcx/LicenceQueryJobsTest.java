/*
 * Covers the driving-licence query: adding an ID number and archive number with a captcha, reading
 * the detail the server returns, and the checks the add form makes before it queries. The add
 * screen finishes with a result that is handed back to the list screen by hand, and the list then
 * shows the licence and reopens its detail.
 */
package com.gardatra.ui.activity.home.jzcx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.gardatra.AppTest;
import com.gardatra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D25: query my driving-licence status (JZCXActivity is started directly: nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class LicenceQueryJobsTest extends AppTest {
    private static final String SFZH = "130203199001011234";

    @Test
    public void addLicenceAndSeeItsStatus() {
        login();
        JZCXActivity home = start(JZCXActivity.class);
        home.findViewById(R.id.jzcx_button_add).performClick();
        Intent add = nextScreen(home);
        JZCXAddCarActivity a = start(add);
        type(a, R.id.jzcxadd_edt_sfzh, SFZH);
        type(a, R.id.jzcxadd_edt_dabh, "130200123456");
        type(a, R.id.jzcxadd_edt_pic_code, captcha("2"));
        a.findViewById(R.id.jzcxadd_button_query).performClick();
        // On success the add screen finishes and starts the detail screen, so isFinishing signals
        // that the reply has arrived.
        waitFor(a::isFinishing);
        JZCXDetailActivity d = start(nextScreen(a));
        // The detail fields fill after their own request; waiting on the points field covers that.
        waitFor(() -> text(d, R.id.jzcx_detail_ljjf).equals("3分"));
        assertEquals("130200123456", text(d, R.id.jzcx_detail_dabh));
        assertEquals("C1", text(d, R.id.jzcx_detail_zjcx));
        assertEquals("正常", text(d, R.id.jzcx_detail_zt));
        assertEquals("2028-05-20", text(d, R.id.jzcx_detail_yxrq));
        // the licence stays on the list and its row opens the detail again
        shadowOf(home).receiveResult(add, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        ListView l = home.findViewById(R.id.jzcx_listview_record);
        assertEquals("[130200123456, 身份证 " + SFZH + "]", texts(l.getAdapter().getView(0, null, l)).toString());
        // Clicking row 0 starts the detail screen with the ID number as the sfzh extra.
        l.performItemClick(null, 0, 0);
        assertEquals(SFZH, nextScreen(home).getStringExtra("sfzh"));
    }

    @Test
    public void addChecksIdCaptchaAndArchiveNumber() {
        // Runs without login; the checks go in order: ID number (17 digits refused, 18 accepted),
        // captcha, then archive number (11 digits refused, 12 accepted).
        JZCXAddCarActivity a = start(JZCXAddCarActivity.class);
        type(a, R.id.jzcxadd_edt_sfzh, "13020319900101123");
        a.findViewById(R.id.jzcxadd_button_query).performClick();
        assertEquals("[请输入正确的身份证号！]", toast());
        type(a, R.id.jzcxadd_edt_sfzh, SFZH);
        a.findViewById(R.id.jzcxadd_button_query).performClick();
        assertEquals("[请输入验证码！]", toast());
        type(a, R.id.jzcxadd_edt_pic_code, captcha("2"));
        type(a, R.id.jzcxadd_edt_dabh, "13020012345");
        a.findViewById(R.id.jzcxadd_button_query).performClick();
        assertEquals("[请输入正确的档案编号！]", toast());
        // A well-formed archive number that matches no stored licence makes the server answer with
        // not found.
        type(a, R.id.jzcxadd_edt_dabh, "130200123450");
        a.findViewById(R.id.jzcxadd_button_query).performClick();
        waitForToast("未查询到驾驶证信息，请核对身份证号和档案编号");
    }
}
