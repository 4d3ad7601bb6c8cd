/*
 * Loads the list of inspection pictures for the current city and shows it in a ListView, using a
 * LoadingLayout to display the loading, empty, error or success state. initData creates the list
 * and adapter, and initView binds the adapter and starts the OkGo request, so initData has to run
 * first. The network callback parses the JSON with Gson into the shared list. It then posts a
 * message to the handler, which switches the state and refreshes the adapter.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.JianCheListViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.JianCheInfoImgBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class JianCheActivity extends BaseActivity {
    private static final String TAG = JianCheActivity.class.getSimpleName();
    private View status_bar_content;
    private Context mContext;
    private Gson gson;
    private List<JianCheInfoImgBean> jianInfoImgBeans;
    private JianCheListViewAdapter adapter;
    private static final String GET_JIAN_CHE_IMGS_URL = "/rest/checkcar/checkcarpiclist/";
    private LoadingLayout loadingLayout;
    private ListView listview;

    /**
     * Message 0 means nothing was returned and switches to the empty view. Message 1 means the
     * list was refilled and shows it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    loadingLayout.setStatus(LoadingLayout.Empty);
                    break;
                case 1:
                    loadingLayout.setStatus(LoadingLayout.Success);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        mContext=this;
        gson=new Gson();
        jianInfoImgBeans = new ArrayList<>();
        // The adapter keeps this exact list instance, so later loads must change its contents
        // rather than assign a new list.
        adapter=new JianCheListViewAdapter(mContext,jianInfoImgBeans);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jian_che);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listview = (ListView) findViewById(R.id.jian_che_type_listview);
        listview.setAdapter(adapter);
        // This text is what the Empty state shows when the server returns no entries.
        loadingLayout.setEmptyText("暂无检车信息");
        loadingLayout.setStatus(LoadingLayout.Loading);
        getJianCheImgBean();
    }

    private void getJianCheImgBean() {
        // The URL is the data host, then the fixed path, then the city id. For example, city id 5
        // gives "<host>/rest/checkcar/checkcarpiclist/5".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_JIAN_CHE_IMGS_URL +
                CityUtil.getCityId(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JianCheInfoImgBean> jianCheInfoImgBeanList= gson.fromJson(response.body(),new TypeToken<List<JianCheInfoImgBean>>(){}.getType());
                // A null result (such as an empty body) or an empty array leads to the Empty
                // state, and the current list is left unchanged.
                if(jianCheInfoImgBeanList!=null&&jianCheInfoImgBeanList.size()>0){
                    // Clearing before addAll makes a repeated load replace the old entries instead
                    // of adding to them.
                    if(jianInfoImgBeans.size()>0){
                        jianInfoImgBeans.clear();
                    }
                    jianInfoImgBeans.addAll(jianCheInfoImgBeanList);
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Failures set the Error state directly rather than going through the handler.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is visible only on KitKat and hidden on newer versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView titleView = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        titleView.setText("预约检车");
        titleView.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hides the keyboard with the decor view's window token, so it closes no matter
                // which view has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same version check runs again each time the screen resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
}
