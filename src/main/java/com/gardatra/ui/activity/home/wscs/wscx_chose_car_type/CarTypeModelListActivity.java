/*
 * Lists the car models of one brand, fetched from the server, and saves the model the user picks.
 * initData reads the "BrandName" and "ModelId" extras and creates the model list and the adapter,
 * which share that one list. initView needs that adapter already built: it wires up the
 * RecyclerView and the row-click handler, shows the loading state and calls getData. getData fills
 * the shared list in place from the JSON response and refreshes the adapter. A tap on a row that
 * is not yet saved stores the model through WSCSUtil and closes this screen together with the two
 * earlier picker screens.
 */
package com.gardatra.ui.activity.home.wscs.wscx_chose_car_type;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.CarTypeModelListAdapter;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.WSCSCarModelBean;
import com.gardatra.model.WSCSCarModelListBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表
 */
public class CarTypeModelListActivity extends BaseActivity {

    private Context mContext;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so getData edits it in place rather than assigning
     * a new list; a new list would leave the adapter showing stale rows.
     */
    private List<WSCSCarModelListBean> carModelListBeanList;
    private CarTypeModelListAdapter adapter;
    private Gson gson;
    private String brandId;
    private String brandName;
    private static final String GET_MODEL_LIST_URL = "/rest/auto/pkmodelList/";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        brandName = getIntent().getStringExtra("BrandName");
        // The id arrives under the "ModelId" key and becomes the last path segment of the request
        // URL in getData.
        brandId = getIntent().getStringExtra("ModelId");
        carModelListBeanList = new ArrayList<>();
        adapter = new CarTypeModelListAdapter(mContext, carModelListBeanList);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_type_model_list);
        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new CarTypeModelListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position comes from the adapter, which shows this same list, so the index
                // matches the row that was tapped.
                WSCSCarModelListBean wscsCarModelListBean = carModelListBeanList.get(position);
                // The bean's name joins brand, year and model name with single spaces; for
                // example, brand "A", year 2018 and name "B" give "A 2018 B". The id and price are
                // turned into strings with String.valueOf, so an id of 12 becomes "12".
                boolean added = WSCSUtil.isAdded(mContext, new WSCSCarModelBean(String.valueOf(wscsCarModelListBean.getId()), brandName + " " + wscsCarModelListBean.getYear() + " " + wscsCarModelListBean.getName(), String.valueOf(wscsCarModelListBean.getPrice())
                ));
                if (!added) {
                    // A second bean with the same fields is built for storage, so the value saved
                    // is the one that was checked.
                    WSCSUtil.addCarModel(mContext, new WSCSCarModelBean(String.valueOf(wscsCarModelListBean.getId()), brandName + " " + wscsCarModelListBean.getYear() + " " + wscsCarModelListBean.getName(), String.valueOf(wscsCarModelListBean.getPrice())
                    ));
                    // Closing the brand and child screens as well as this one takes the user back
                    // past the whole selection flow in one step.
                    ActManager.getAppManager().finishActivity(CarTypeMainActivity.class);
                    ActManager.getAppManager().finishActivity(CarTypeChildActivity.class);
                    ActManager.getAppManager().finishActivity(CarTypeModelListActivity.class);
                } else {
                    // The button has no listener, so the dialog only closes and the user stays on
                    // the list to choose again.
                    new AlertDialog.Builder(mContext).setMessage("该车型已经添加，请选择其他车型").setPositiveButton("是", null).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // This status is set before the request so it stays visible until onSuccess or onError
        // changes it.
        loadingLayout.setStatus(LoadingLayout.Loading);
        loadingLayout.setEmptyText("暂无车型");
        getData();
    }

    private void getData() {
        // The URL is the data host head, then "/rest/auto/pkmodelList/", then brandId; for
        // example, a brandId of "7" ends the URL with "/rest/auto/pkmodelList/7".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MODEL_LIST_URL + brandId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer counts as no data; for example, "[]"
                        // has length 2 and leads to the Empty state without being parsed.
                        if (response.body().length() > 2) {
                            List<WSCSCarModelListBean> modelList = gson.fromJson(response.body(), new TypeToken<List<WSCSCarModelListBean>>() {
                            }.getType());
                            // Clearing first means a repeated load replaces the rows instead of
                            // appending duplicates.
                            if (carModelListBeanList.size() > 0) {
                                carModelListBeanList.clear();
                            }
                            carModelListBeanList.addAll(modelList);
                            // The adapter has to be told after the in-place change, because its
                            // list reference did not change.
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any request failure switches the layout to its error view; the list
                        // keeps whatever it already held.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });

    }

    private void initTitleBar() {
        View statusBarContent = findViewById(R.id.status_bar_content);
        // The status-bar spacer is shown only on exactly API 19 (KitKat) and hidden above it; on
        // lower versions its visibility is left as the layout defines it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBarContent.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBarContent.setVisibility(View.VISIBLE);
        }
        LinearLayout llTitleBarLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llTitleBarBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitleBarTitle = (TextView) findViewById(R.id.title_bar_tv_title);
        llTitleBarLocation.setVisibility(View.GONE);
        llTitleBarBack.setVisibility(View.VISIBLE);
        tvTitleBarTitle.setText(brandName);
        tvTitleBarTitle.setTextSize(18);

        llTitleBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before finish so that it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }
}
