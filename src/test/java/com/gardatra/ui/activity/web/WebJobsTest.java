/*
 * Drives the in-app web screens through the WebView shadow, which loads no pages, so page
 * behaviour is reached by calling the registered JS bridge objects and WebView clients directly.
 * web() builds each screen's intent with the shared page address plus key and value extras. The
 * activation test walks the code dialog to the package list, the bridge tests check that each call
 * opens the right screen, and onBridgeThread runs bridge calls off the main thread as a page
 * would, expecting a login question for a guest. The last test covers the picture pager and saving
 * to external storage.
 */
package com.gardatra.ui.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.huodong.JiHuoTaoCanListActivity;
import com.gardatra.ui.activity.home.wscs.WSCSPurchaseCommitActivity;
import com.gardatra.ui.activity.mark.MarkDetailActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** B35 activation code, B36 in-app web pages (share, JS bridge), B37 full-screen picture. Pages load nothing here. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends AppTest {
    /**
     * Page address given to every screen; the loaded-URL checks expect it followed by a query
     * string that the screens append.
     */
    private static final String PAGE = "http://m.carapp.example/app/news/index.html";

    /**
     * Pairs extras[0] with extras[1], and so on, as string extras; callers add extras of other
     * types to the returned intent.
     */
    private static Intent web(Class<?> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("web_url", PAGE);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    @Test
    public void activationCodeIsCheckedThenItsPackageOpens() {
        login();
        // huodongbiaoshi 1 makes the screen show its activity bar.
        MyPrimWebActivity a = start(web(MyPrimWebActivity.class).putExtra("huodongbiaoshi", 1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.canjia_layout).getVisibility());
        a.findViewById(R.id.jihuo).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText code = d.findViewById(R.id.et_jihuoma);
        code.setText("HD2024");
        d.findViewById(R.id.sure).performClick();
        assertEquals("[请输入正确激活码]", toast());
        code.setText("HD20249999");
        d.findViewById(R.id.sure).performClick();
        waitForToast("该卡券不存在");
        code.setText("HD20240001");
        d.findViewById(R.id.sure).performClick();
        // The dialog closing marks the server's acceptance, after which the next screen has been
        // requested.
        waitFor(() -> !d.isShowing());
        Intent next = nextScreen(a);
        assertEquals(JiHuoTaoCanListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mealId", 0));
        assertEquals("HD20240001", next.getStringExtra("psw"));
    }

    @Test
    public void primWebPageSharesAndAnswersItsJsBridge() {
        login();
        MyPrimWebActivity a = start(web(MyPrimWebActivity.class, "share_url", "http://m.carapp.example/share/1.html").putExtra("ShareAble", true));
        assertFalse(a.findViewById(R.id.jihuo).isShown()); // the 参加/激活/使用 bar is the activity page's alone
        WebView page = find(a.getWindow().getDecorView(), WebView.class);
        // idle lets the queued load run before the last loaded URL is read.
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(PAGE + "?"));
        // No page loads here, so the title callback is invoked by hand.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "资讯"); // no title extra: the page's own title
        assertEquals("资讯", title(a));
        a.findViewById(R.id.title_bar_ll_function).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 微信
        waitForToast("分享失败");

        // The bridge object is fetched from the shadow by its registered name and called directly,
        // as a page's script would call it.
        MyPrimWebActivity.NormalPrimWebJsInterface js = (MyPrimWebActivity.NormalPrimWebJsInterface) shadowOf(page).getJavascriptInterface("jsInterface");
        // The position arrives as the string "1" and is forwarded as the int extra 1.
        js.showImgView(new String[]{"u1", "u2"}, "1");
        Intent img = nextScreen(a);
        assertEquals(ShowImgActivity.class.getName(), img.getComponent().getClassName());
        assertEquals(1, img.getIntExtra("position", 0));
        js.toMarkDetail("7", "true");
        Intent mark = nextScreen(a);
        assertEquals(MarkDetailActivity.class.getName(), mark.getComponent().getClassName());
        assertEquals("7", mark.getStringExtra("ProductId"));
        js.tryDrive("轩逸 2024款", "3");
        // This start is waited for, unlike the two before it, because it does not happen within
        // the call.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent drive = nextScreen(a);
        assertEquals(WSCSPurchaseCommitActivity.class.getName(), drive.getComponent().getClassName());
        assertEquals("3", drive.getStringExtra("ModelId"));
        js.closeHtml();
        assertTrue(a.isFinishing());
    }

    @Test
    public void plainWebPagesShowTheirTitleDialLinksAndGoShopping() {
        NormalWebActivity n = start(web(NormalWebActivity.class, "title", "法律咨询"));
        assertEquals("法律咨询", title(n));
        assertTrue(n.findViewById(R.id.title_bar_tv_title).isShown());
        WebView page = find(n.getWindow().getDecorView(), WebView.class);
        // true means the app handled the tel: link itself, opening the dialer with the same URI.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0315-1234567"));
        Intent call = shadowOf(n).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction()); // the page's link opens the dialer; the user places the call
        assertEquals("tel:0315-1234567", call.getDataString());
        ((NormalJsInterface) shadowOf(page).getJavascriptInterface("jsInterface")).goShopping();
        Intent main = nextScreen(n);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // IsFrom is passed as the string "true", not a boolean.
        assertEquals("true", main.getStringExtra("IsFrom"));
        assertTrue(n.isFinishing());

        IntegralWebActivity g = start(web(IntegralWebActivity.class, "title", "商品详情"));
        assertEquals("商品详情", title(g));
        assertTrue(shadowOf(find(g.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().startsWith(PAGE + "?"));

        // Empty share title and content still let the share proceed to its failure toast.
        ShareWebActivity s = start(web(ShareWebActivity.class, "title", "活动", "share_title", "", "share_content", ""));
        assertEquals("活动", title(s));
        s.findViewById(R.id.title_bar_ll_function).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForToast("分享失败");
        ((SharedJsInterface) shadowOf(find(s.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("jsInterface")).toMallDetail("9", "false");
        assertEquals("9", nextScreen(s).getStringExtra("ProductId"));
    }

    @Test
    public void testDriveFromThePageBridgeAsksAGuestToLogIn() throws Exception {
        NormalWebActivity n = start(web(NormalWebActivity.class, "title", "法律咨询"));
        final NormalJsInterface normal = (NormalJsInterface) shadowOf(find(n.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("jsInterface");
        onBridgeThread(() -> normal.tryDrive("轩逸 2024款", "3"));
        MyPrimWebActivity p = start(web(MyPrimWebActivity.class));
        final MyPrimWebActivity.NormalPrimWebJsInterface prim = (MyPrimWebActivity.NormalPrimWebJsInterface) shadowOf(find(p.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("jsInterface");
        onBridgeThread(() -> prim.tryDrive("轩逸 2024款", "3"));
        ShareWebActivity s = start(web(ShareWebActivity.class, "title", "活动"));
        final SharedJsInterface shared = (SharedJsInterface) shadowOf(find(s.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("jsInterface");
        onBridgeThread(() -> shared.tryDrive("轩逸 2024款", "3"));
    }

    /** Calls the bridge as a page does, on a thread of its own, and checks that the login question is shown. */
    private static void onBridgeThread(Runnable call) throws Exception {
        // A one-element array lets the lambda record the exception; the handler runs on the bridge
        // thread.
        final Throwable[] failed = new Throwable[1];
        Thread bridge = new Thread(call);
        bridge.setUncaughtExceptionHandler((t, e) -> failed[0] = e);
        bridge.start();
        // join waits for the thread to end, so the handler's write is seen by this thread before
        // the check.
        bridge.join();
        assertNull(failed[0]);
        // idle runs what the bridge posted to the main looper, which is where the dialog is shown.
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("您还没有登录，是否现在登录？", message());
        // Without the dismiss a dialog left showing would still be the latest and could pass the
        // next call's check even if that call showed none.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    @Test
    public void pictureShowsFullScreenAndIsSavedToStorage() {
        String[] urls = {"http://pic.carservice.example/upload/mall/p1.jpg", "http://pic.carservice.example/upload/mall/p2.jpg"};
        ShowImgActivity a = start(new Intent(app, ShowImgActivity.class).putExtra("img_Urls", urls).putExtra("position", 1));
        // Position 1 opens the second picture, shown as 2 of 2: the counter is one-based.
        assertEquals("2", ((TextView) a.findViewById(R.id.child_num)).getText().toString());
        assertEquals("/2", ((TextView) a.findViewById(R.id.parent_num)).getText().toString());
        // With storage removed saving is refused with a toast; once storage is mounted again the
        // first picture is chosen and saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        a.findViewById(R.id.img_download).performClick();
        waitForToast("SD卡不存在或者不可读写");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ((ViewPager) a.findViewById(R.id.id_viewpager)).setCurrentItem(0);
        assertEquals("1", ((TextView) a.findViewById(R.id.child_num)).getText().toString());
        a.findViewById(R.id.img_download).performClick();
        waitForToast("图片已成功保存到");
        // The expected path puts a folder named after the picture's file name, holding the file
        // itself, inside a folder named after the package on external storage; a non-zero length
        // shows bytes were written.
        File saved = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/pic/p1.jpg/p1.jpg");
        assertTrue(saved.length() > 0);
    }
}
