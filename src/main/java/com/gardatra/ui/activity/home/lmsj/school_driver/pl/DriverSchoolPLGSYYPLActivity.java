/*
 * Shows the list of practice-session entries for one id taken from the launching intent, and opens
 * a detail web screen when an entry is tapped. initData builds the shared list and the adapter
 * that wraps it, and initView then attaches that adapter to the RecyclerView, so initData has to
 * run first. initView starts the single fetch, and getData fills the same list object in place
 * before it notifies the adapter. The loading layout starts in Loading and getData moves it to
 * Success or Empty.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.DriverSchoolYYJLAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolPLGSYYPLActivity extends BaseActivity {

    /**
     * The id from the intent is appended directly, so the request path has the form data head +
     * "/rest/school/plgs/" + plgsId.
     */
    private static final String GET_PL_URL = "/rest/school/plgs/";
    private Context mContext;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private Gson gson;
    /**
     * This is the adapter's backing list, so it is only cleared and refilled, never reassigned, or
     * the adapter would keep showing the old object.
     */
    private List<DriverSchoolPLBean> plBeanList;
    private DriverSchoolYYJLAdapter adapter;
    private String plgsId;
    private View status_bar_content;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        plgsId = getIntent().getStringExtra("PLGSId");
        plBeanList = new ArrayList<>();
        // The same "2" is sent as CategoryId when an item is opened, so the list and the detail
        // screen get one value.
        adapter = new DriverSchoolYYJLAdapter(mContext, R.layout.item_driver_school_yyjl_recyclerview, plBeanList, "2");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_yypl);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The tapped bean is read back from the adapter by position and passed whole as an extra,
        // so DriverSchoolPLBean must be Serializable or Parcelable for putExtra to accept it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DriverSchoolPLBean bean = (DriverSchoolPLBean) adapter.getItem(position);
                Intent intent = new Intent(mContext, DriverSchoolYYWebActivity.class);
                intent.putExtra("Bean", bean);
                intent.putExtra("CategoryId", "2");
                startActivity(intent);
            }
        });
        // This text appears only when getData sets the Empty status.
        loadingLayout.setEmptyText("暂无陪练");
        // Set before the request starts, so the spinner shows until onSuccess picks Success or
        // Empty.
        loadingLayout.setStatus(LoadingLayout.Loading);

        getData();
    }

    private void getData() {
        // Tagging with the activity context groups the request under that tag, so OkGo can cancel
        // it by tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_PL_URL + plgsId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 返回内容比空数组 "[]" 长时才有数据
                        if (response.body().length() > 2) {
                            // The JSON array is parsed into a typed list through a TypeToken,
                            // because a plain List.class would lose the element type.
                            List<DriverSchoolPLBean> beanList = gson.fromJson(response.body(), new TypeToken<List<DriverSchoolPLBean>>() {
                            }.getType());
                            // Emptying first means a repeated call replaces the entries instead of
                            // adding them after the old ones.
                            if (plBeanList.size() > 0) {
                                plBeanList.clear();
                            }
                            plBeanList.addAll(beanList);
                            // The adapter has to be notified after the in-place change, or the
                            // RecyclerView keeps its old rows.
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }


                });
    }

    /**
     * Sets up the shared title bar: the back row is shown, the location row is hidden, and the
     * title is set.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is hidden above API 19, shown on exactly API 19, and left as
        // the layout declares it below 19. For example, SDK_INT 21 hides it and SDK_INT 19 shows
        // it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("预约陪练");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // The soft keyboard is hidden on the next line, before finish, so it does not stay
                // on screen after the activity closes.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same version check runs again on each resume. It relies on initTitleBar having
        // already assigned status_bar_content in initView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

}
