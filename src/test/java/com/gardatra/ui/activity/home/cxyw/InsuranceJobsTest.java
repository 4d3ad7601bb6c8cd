/*
 * Robolectric tests that drive the insurance screens through the helpers and in-process server
 * inherited from AppTest. The first test lists the logged-in member's policies, taps the single
 * row and checks which screen each tap would start. The second checks the plate, saves it and
 * opens a web page. The third opens the application screen for a phone that has no member record.
 * Each test reads results from started intents, toasts and rows in server.store rather than from
 * the screens that follow.
 */
package com.gardatra.ui.activity.home.cxyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.activity.home.kqyy.BaoxianActivity;
import com.gardatra.ui.activity.home.kqyy.BaoxianBaoDanActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import com.lzy.okgo.OkGo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** D26: my insurance policies, and applying for insurance (NewInsuranceActivity: nothing starts it). */
@RunWith(RobolectricTestRunner.class)
public class InsuranceJobsTest extends AppTest {

    @Test
    public void myPoliciesOpenAndApplyForService() {
        login();
        NewCheXianActivity a = start(NewCheXianActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_chexian);
        // The list fills from a network reply, so the test polls until exactly one row exists
        // before it reads the row's texts.
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("[张伟, 13800000001]", texts(rv.getChildAt(0)).toString());
        rv.getChildAt(0).performClick();
        Intent policy = nextScreen(a);
        assertEquals(BaoxianBaoDanActivity.class.getName(), policy.getComponent().getClassName());
        // The policy screen is given the tapped row's id as an int extra; 0 is the fallback, so a
        // missing extra fails here.
        assertEquals(1, policy.getIntExtra("id", 0));
        a.findViewById(R.id.btn_shenqingfuwu).performClick();
        assertEquals(BaoxianActivity.class.getName(), nextScreen(a).getComponent().getClassName());
    }

    @Test
    public void applicationChecksThePlateThenSavesItAndOpensTheInsurer() {
        login();
        NewInsuranceActivity a = start(NewInsuranceActivity.class);
        TextView plate = a.findViewById(R.id.edt_new_insurance_car_num);
        // The plate field is filled from the member record after a reply. The city prefix 冀 sits
        // in its own view, so the field holds only the part after it.
        waitFor(() -> plate.getText().toString().equals("B12345"));
        assertEquals("冀", ((TextView) a.findViewById(R.id.tv_cityshort)).getText().toString());
        // Five characters after the prefix is rejected with a toast and nothing is sent. The next
        // try uses six characters in lower case.
        plate.setText("B1234");
        a.findViewById(R.id.btn_new_insurance_next).performClick();
        assertEquals("[请输入正确的车牌号]", toast());
        plate.setText("b54321");
        a.findViewById(R.id.btn_new_insurance_next).performClick();
        // Saving runs in two requests: an application row keyed by the phone, then the member's
        // carNum. That value is upper-cased and prefixed with the city short, so b54321 becomes
        // 冀B54321.
        waitFor(() -> server.store.find("traffic_ins_apply", "mp", PHONE) != null);
        assertEquals("冀B54321", server.store.find("members", "mp", PHONE).get("carNum").getAsString());
        // The insurer page starts only after the replies arrive, so the test waits for a started
        // activity before it reads it with nextScreen.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent web = nextScreen(a);
        assertEquals(MyPrimWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").startsWith("http://www.epicc.com.cn/"));
    }

    @Test
    public void applicationOpensForAPhoneWithoutAMemberRecord() {
        UserInfoUtil.setUserPhoneNum(app, "13900000077");
        NewInsuranceActivity a = start(NewInsuranceActivity.class);
        // No field changes to wait for here, so the test waits until OkGo has no call running and
        // idles the looper so that the reply callbacks have run.
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        idle();
        assertEquals("", text(a, R.id.edt_new_insurance_car_num));
    }
}
