/*
 * Shows the user's points-exchange orders and lets them confirm that an order has been received.
 * getData fetches the order list for the current city and phone number as JSON, copies it into
 * totalList and installs a new IntegralRecordAdapter, or shows the no-record image when the list
 * is empty. The adapter reports row taps through click, which asks for confirmation in a dialog
 * before calling confirmMall with the order id at that position. A confirmation answered with code
 * "1" calls getData again, so totalList and the shown rows are replaced together.
 */
package com.gardatra.ui.activity.integral;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.IntegralRecordAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.IntegralOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class IntegralRecordActivity extends BaseActivity implements IntegralRecordAdapter.Callback {
    /**
     * Both paths are appended to the data URL head: the order list adds city id and phone number,
     * and the confirm call adds order id and phone number, each separated by slashes.
     */
    private static final String GET_INTEGRAL_RECORD_URL = "/rest/mallchange/orderlist/";
    private static final String CONFIRM_URL = "/rest/mallchange/receive/";
    private static final String TAG = IntegralRecordActivity.class.getSimpleName();
    private Context mContext;
    private ListView lvJfRecord;
    private Gson gson;
    private IntegralRecordAdapter integralRecordAdapter;
    /**
     * Holds the same rows, in the same order, as the current adapter, so click can look up an
     * order id by row position; it is refilled only in getData.
     */
    private List<IntegralOrder> totalList;
    private RelativeLayout root_Layout;
    private ImageView imgNoRecode;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        getData();//获取兑换记录数据
    }

    /**
     * The URL is head + path + cityId + "/" + phone, and the request is tagged with the activity
     * context. Only onSuccess is overridden, so a failed request leaves the current list or empty
     * view as it is.
     */
    private void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INTEGRAL_RECORD_URL +
                CityUtil.getCityId(mContext) + "/" +
                UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Type type = new TypeToken<List<IntegralOrder>>(){}.getType();
                        List<IntegralOrder> list = gson.fromJson(response.body(), type);
                        // A body of [] gives size 0 and takes the else branch: the list is hidden,
                        // the no-record image is shown and the background switches to the layout
                        // colour.
                        if(list.size() > 0){
                            integralRecordAdapter = new IntegralRecordAdapter(list,mContext, IntegralRecordActivity.this);
                            // Clearing before addAll makes totalList equal the new list, so
                            // positions passed to click match the new adapter's rows and not an
                            // earlier load's.
                            if(totalList.size() > 0)
                                totalList.clear();
                            totalList.addAll(list);
                            Log.i(TAG, "onSuccess: "+totalList.size()+"-----"+integralRecordAdapter.getCount());
                            lvJfRecord.setAdapter(integralRecordAdapter);
                            root_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                            imgNoRecode.setVisibility(View.GONE);
                            lvJfRecord.setVisibility(View.VISIBLE);
                        }else {
                            root_Layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg_layout));
                            imgNoRecode.setVisibility(View.VISIBLE);
                            lvJfRecord.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_integral_record);
        initTitleBar();
        root_Layout = findViewById(R.id.activity_integral_record);
        imgNoRecode = findViewById(R.id.jf_no_record_img);
        lvJfRecord = findViewById(R.id.lv_jf_record);
        // The response handler in getData writes into totalList, so it must exist before any
        // response arrives.
        totalList = new ArrayList<>();
        lvJfRecord.setDividerHeight(0);
        lvJfRecord.setAdapter(integralRecordAdapter);
    }

    /**
     * The status bar placeholder is hidden above KitKat, shown on exactly KitKat and left at its
     * layout default below it; onResume repeats the same check.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        //判断设备版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tvTitle.setText("兑换记录");
        tvTitle.setTextSize(18);
        // Back hides the soft keyboard for this window, then finishes the activity.
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(IntegralRecordActivity.this.getWindow().getDecorView().getWindowToken(), 0);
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

    @Override
    public void click(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setMessage("请收到货后在点击“确定”否则后果自负");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmMall(totalList.get(position).getOrderId());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Sends the receipt confirmation as a GET with order id and phone number, then parses the body
     * as an HBDriverResult.
     */
    private void confirmMall(String orderId) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + CONFIRM_URL + orderId + "/" +
                UserInfoUtil.getUserPhoneNum(mContext))
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // A code of "1" reloads the rows from the server; getData replaces
                        // totalList, so until then it still matches the rows shown. The toast
                        // shows the server's desc whatever the code is.
                        if(result.getCode().equals("1")){
                            getData();
                        }
                        toastUtil.setMessage(mContext,result.getDesc(),
                                R.layout.custom_toast_layout, R.drawable.toast_radius,0)
                                .show();
                    }
                });
    }
}
