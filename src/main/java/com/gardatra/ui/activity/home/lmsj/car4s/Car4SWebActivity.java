/*
 * Shows one web page in a WebView, either a car-model detail page or a promotion detail page,
 * chosen by the boolean "isCarDetial" intent extra. initData reads the model name and id and
 * builds the JsInterface bridge. initView then picks the URL, the title and whether the bottom
 * action bar shows, and calls addUI, which loads the page only when the network is available and
 * otherwise shows an offline image with a retry button. Page script can call back through the
 * bridge to open the price-inquiry screen, tel: links open the dialer, and the back key walks the
 * WebView history before closing.
 */
package com.gardatra.ui.activity.home.lmsj.car4s;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

public class Car4SWebActivity extends BaseActivity implements View.OnClickListener {

    private WebView wv;
    private String url;
    private LinearLayout ll_bottom;
    private TextView tv_phone;
    private TextView tv_Title_Top;
    private TextView tv_consult;
    /**
     * Model name from the "title" extra; it is forwarded with type_id to AskPriceActivity when the
     * consult button is tapped.
     */
    private String carType;
    /**
     * True when opened for a model detail; it decides which URL extra is read, the title text, and
     * therefore whether the phone and consult bar is visible.
     */
    private boolean isCarDetial;
    /**
     * Created in initData and registered under the name "jsInterface" in loadUrl, so initData has
     * to run before the page loads.
     */
    private JsInterface jsInterface;
    private ImageView outLine_img;
    private Button reUpdata_btn;
    private View status_bar_content;
    private String type_id;

    @Override
    protected void initData() {
        // Built here, before initView runs, because loadUrl hands this same instance to the
        // WebView.
        jsInterface = new JsInterface(this);
        carType = getIntent().getStringExtra("title");
        type_id = getIntent().getStringExtra("type_id");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car4s_web);

        ll_bottom = (LinearLayout) findViewById(R.id.car_4s_web_bottom);
        outLine_img = (ImageView) findViewById(R.id.outLine_img);
        reUpdata_btn = (Button) findViewById(R.id.reUpdata_btn);

        wv = (WebView) findViewById(R.id.car_4s_web_wv);
        tv_phone = (TextView) findViewById(R.id.car_4s_call_tv);
        tv_consult = (TextView) findViewById(R.id.car_4s_consult_tv);
        tv_consult.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        reUpdata_btn.setOnClickListener(this);

        // Detail mode reads "car_detial_url" and shows the "telephone" extra on the call button;
        // the other mode reads "promotion_detial_url" and leaves the phone text unset.
        isCarDetial = getIntent().getBooleanExtra("isCarDetial", false);
        if (isCarDetial) {
            url = getIntent().getStringExtra("car_detial_url");
            tv_phone.setText(getIntent().getStringExtra("telephone"));
            initTitleBar("车型详情");
        } else {
            url = getIntent().getStringExtra("promotion_detial_url");
            initTitleBar("促销详情");
        }
        // tv_Title_Top is assigned only inside initTitleBar, so this check must follow it; the
        // bottom bar is hidden for the title set in the promotion branch and shown for the detail
        // title.
        if (tv_Title_Top.getText().equals("促销详情")) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }

        addUI();
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar(String title) {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is shown only on KitKat exactly and hidden above it; below
        // KitKat neither branch runs, so the layout default stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title_Top.setText(title);
        tv_Title_Top.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finishing so it does not linger over the
                // previous screen.
                InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                localInputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void addUI() {
        // isNetworkAvailable comes from BaseActivity; when offline the page is never requested,
        // and the retry button calls addUI again so it loads once the network returns.
        if (!isNetworkAvailable(this)) {
            outLine_img.setVisibility(View.VISIBLE);
            reUpdata_btn.setVisibility(View.VISIBLE);
            wv.setVisibility(View.GONE);
        } else {
            wv.setVisibility(View.VISIBLE);
            outLine_img.setVisibility(View.GONE);
            reUpdata_btn.setVisibility(View.GONE);
            loadUrl(url, wv);
        }
    }

    private void loadUrl(String url, WebView wv) {
        wv.getSettings().setSaveFormData(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setDomStorageEnabled(true);
        // JavaScript and DOM storage are enabled so page scripts run and can reach the bridge
        // registered on the next line.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.addJavascriptInterface(jsInterface, "jsInterface");
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv.loadUrl(url);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if ("tel".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                    // The number is everything after the last colon, e.g. "tel:4001234" gives
                    // "4001234", which is rebuilt into a tel: URI; ACTION_DIAL only opens the
                    // dialer and places no call.
                    String number = url.substring(url.lastIndexOf(":") + 1);
                    Uri uri = Uri.parse("tel:" + number);
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else {
                    // Any scheme other than tel falls through to the default WebViewClient
                    // handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
    }

    /**
     * Passes the image URL array and the index to start from to ShowImgActivity.
     */
    public void showImgActivity(String[] imgUrls, int position) {
        Intent intent = new Intent();
        intent.setClass(this, ShowImgActivity.class);
        intent.putExtra("img_Urls", imgUrls);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.car_4s_consult_tv:
                Intent intent = new Intent();
                intent.setClass(Car4SWebActivity.this, AskPriceActivity.class);
                intent.putExtra("title", carType);
                intent.putExtra("type_id", type_id);
                startActivity(intent);
                break;
            case R.id.car_4s_call_tv:
                // With CALL_PHONE granted the number is called directly through ACTION_CALL;
                // without it the dialer opens prefilled, using the trimmed text of the call
                // button.
                Intent intent2 = new Intent(checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                        Uri.parse("tel:" + tv_phone.getText().toString().trim()));
                startActivity(intent2);
                break;
            case R.id.reUpdata_btn:
                addUI();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is none does the activity
        // finish, and the event is still passed on to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
            wv.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) finish();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Invoked from page script through JsInterface.referPrice; unlike the consult button it uses
     * the id and title supplied by the page, not the intent extras.
     */
    public void referPrice(String typeId, String title) {
        Intent intent = new Intent();
        intent.setClass(Car4SWebActivity.this, AskPriceActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type_id", typeId);
        startActivity(intent);
    }

    /**
     * Invoked from page script through JsInterface.test and only logs the message it receives.
     */
    public void test(String message) {
        Log.e("TAG", "点击成功" + message);
    }
}
