package com.gardatra;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StandInServer;

/** Runs the app against the stand-in back end: every request of OkGo goes to the local server. */
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected StandInServer server;
    protected Context app;

    @Before
    public void startServer() {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        OkGo.getInstance().setOkHttpClient(server.client());
        // the user answered the app's permission requests with yes
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserInfoUtil.setIsFirst(app);
        CityUtil.setCityId(app, "315");
        CityUtil.setCityName(app, "唐山");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** What LoginActivity stores after a successful login of the seeded member. */
    protected void login() {
        UserInfoUtil.setUserPhoneNum(app, PHONE);
        UserInfoUtil.setMemberId(app, 1001);
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(new Intent(app, cls));
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        return (T) Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> activityClass(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive from OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                // the app's own delays (splash, countdowns) pass while we wait
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The text of the latest toast, whether made with setText or with ToastUtil's own layout. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        if (t.getView() != null) {
            return texts(t.getView()).toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String t = toast();
                return t != null && t.contains(text);
            }
        });
    }

    /** The texts of the visible TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static String screen(Activity a) {
        return texts(a.getWindow().getDecorView()).toString();
    }

    protected static Intent nextStarted(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** The next screen of the app that a started (permission requests and other apps' screens pass by). */
    protected static Intent nextScreen(Activity a) {
        Intent i;
        while ((i = nextStarted(a)) != null) {
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(a.getPackageName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits for the next screen of the app that a starts. */
    protected static Intent waitNext(final Activity a) {
        final Intent[] i = new Intent[1];
        waitFor(() -> (i[0] = nextScreen(a)) != null);
        return i[0];
    }

    /** The simple class name of the screen an intent opens. */
    protected static String name(Intent i) {
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    protected static void waitText(Activity a, String text) {
        waitFor(() -> screen(a).contains(text));
    }

    /** Child i of a list, once the list has it. */
    protected static View child(ViewGroup list, int i) {
        waitFor(() -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    protected static String title(Activity a) {
        return text(a, R.id.title_bar_tv_title);
    }

    protected static void type(View root, int id, String s) {
        ((TextView) root.findViewById(id)).setText(s);
    }

    protected static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** The first view of type under v (v itself included), or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return (T) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The visible TextView under v showing text, or null. */
    protected static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            TextView t = find(((ViewGroup) v).getChildAt(k), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Clicks the view showing text, or its nearest clickable parent (a list row, a list item). */
    protected static void click(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AbsListView && !v.hasOnClickListeners()) {
            AbsListView l = (AbsListView) v.getParent();
            l.performItemClick(v, l.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
        idle();
    }

    /** The rows a RecyclerView shows once laid out tall enough to hold them. */
    protected static int rows(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        return rv.getChildCount();
    }

    /** The content of the popup window shown last, while it shows. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null || !p.isShowing() ? null : p.getContentView();
    }

    /** Answers yes in the dialog shown last. */
    protected static void confirm() {
        idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        idle();
    }

    /** The message of the alert dialog shown last. */
    protected static String message() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Touches the rating bar on its n-th star. */
    protected static void rate(Activity a, int n) {
        ViewGroup bar = a.findViewById(R.id.ratingbar_comment);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getChildAt(n - 1).getLeft() + 1, 1, 0));
        idle();
    }

    /** The location service answers without a fix (AMap calls back only in the first test of a run). */
    protected static void noFix(AMapLocationListener l) {
        AMapLocation none = new AMapLocation("");
        none.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
        l.onLocationChanged(none);
    }

    /** The code in the captcha picture of the given type that the query service sent. */
    protected String captcha(String type) {
        String uid = String.valueOf(UserInfoUtil.getPhoneIMEI(app));
        waitFor(() -> server.store.find("traffic_captcha", "uid", uid, "type", type) != null);
        return server.store.find("traffic_captcha", "uid", uid, "type", type).get("code").getAsString();
    }

    /** Taps a photo slot, chooses the album and answers as the picker would with small images of these names. */
    protected void pickPhotos(Activity a, View slot, String... names) throws IOException {
        slot.performClick();
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).performItemClick(null, 1, 1);
        Intent picker = nextScreen(a);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String name : names) {
            File photo = new File(app.getCacheDir(), name);
            FileOutputStream out = new FileOutputStream(photo);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            ImageItem item = new ImageItem();
            item.path = photo.getPath();
            items.add(item);
        }
        shadowOf(a).receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", items));
    }
}
