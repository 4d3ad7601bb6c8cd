/*
 * Lists the user's fine payment orders for the current city. initData creates the list and the
 * adapter built on it, and initView binds the adapter and shows the loading state. onResume
 * refetches the list on every resume, so returning to the screen reloads the data. The request
 * callback replaces the list contents and moves the LoadingLayout to success, empty or error.
 */
package com.gardatra.ui.activity.home.jnfk;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.PayBeanListAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.PayBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class PayRecordActivity extends BaseActivity {

    private static final String GET_ORDER_lIST_URL = "/rest/payfine/orderlist/";

    private Context mContext;

    /**
     * Handed to the adapter in initData and afterwards only cleared and refilled, never
     * reassigned.
     */
    private List<PayBean> payBeanList;
    private Gson gson;
    private PayBeanListAdapter adapter;
    private LoadingLayout loadingLayout;
    private ListView mListView;
    private View status_bar_content;
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        payBeanList = new ArrayList<>();
        adapter = new PayBeanListAdapter(mContext, payBeanList);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // The fetch runs on each resume, and its callback uses loadingLayout, which initView
        // assigns.
        getOrderList();
    }

    private void getOrderList() {
        // The list is keyed by city id and the stored user phone, so city 5 gives a path of
        // /rest/payfine/orderlist/5/ followed by the phone.
        String url = UrlUtil.getDataUrlHead() + GET_ORDER_lIST_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext);
        OkGo.<String>get(url).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Bodies of two characters or fewer, such as an empty JSON array "[]", count as no
                // records and show the empty state; in that case the list keeps whatever an
                // earlier load put in it.
                if (response.body().length() > 2) {
                    // Parsed through a TypeToken so that Gson builds a List of PayBean rather than
                    // generic maps.
                    List<PayBean> payBeans = gson.fromJson(response.body(), new TypeToken<List<PayBean>>() {
                    }.getType());
                    // Clearing before addAll keeps repeated resumes from stacking the same orders
                    // twice.
                    if (payBeanList.size() > 0) {
                        payBeanList.clear();
                    }
                    payBeanList.addAll(payBeans);
                    adapter.notifyDataSetChanged();
                    loadingLayout.setStatus(LoadingLayout.Success);
                } else {
                    loadingLayout.setStatus(LoadingLayout.Empty);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failed requests switch to the error view without changing the list.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_pay_record);

        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        mListView = (ListView) findViewById(R.id.listview_pay_record);
        mListView.setAdapter(adapter);

        // The empty text is set before the first fetch, so the empty state already shows the
        // no-records message.
        loadingLayout.setEmptyText("暂无缴费记录");
        // Starts in the loading state until the first callback sets success, empty or error.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Hides the status bar spacer above KITKAT and shows it on KITKAT; older versions keep the
        // layout's setting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);

        title_bar_tv_title.setText("我的罚单");
        title_bar_tv_title.setTextSize(18);

        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(PayRecordActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }
}
