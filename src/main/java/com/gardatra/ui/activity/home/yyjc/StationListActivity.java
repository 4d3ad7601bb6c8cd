/*
 * Lets the user pick a vehicle inspection station: it loads the city's areas for the given vehicle
 * type from the server, shows them in a four-column grid, and lists the stations of the chosen
 * area below. initData builds both lists and their adapters, and initView attaches those adapters,
 * so initData must run first. getStations fills areaList and then calls showArea(0). Each later
 * area tap calls showArea again. Both lists are the same instances the adapters hold, so they are
 * cleared and refilled in place and never reassigned. Tapping a station puts its details into the
 * result and finishes.
 */
package com.gardatra.ui.activity.home.yyjc;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.GridViewAdapter;
import com.gardatra.control.adapter.StationAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.StationListBean;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择检测站。 Areas of the city in a grid on top, the chosen area's inspection stations for the
 * vehicle type (extra "car_typeId") below. Tapping a station returns result 1 with "station_id",
 * "station_name", "price" (whole yuan, as text) and "score".
 */
public class StationListActivity extends BaseActivity {
    /**
     * Data host + this + cityId/carTypeId → List<StationListBean>.
     */
    private static final String GET_STATION_URL = "/rest/newcheckcar/departlist/";
    /**
     * Passed to setResult as a custom code, not RESULT_OK (-1), so the caller must check for 1.
     */
    private static final int RESULT_CODE = 1;

    private Gson gson;
    private int car_typeId;
    /**
     * Filled from the server response. The grid adapter holds this exact instance, so it is only
     * cleared and refilled.
     */
    private List<StationListBean> areaList;
    /**
     * Holds a copy of the chosen area's stations. The list adapter holds this instance.
     */
    private List<StationListBean.DepaterListBean> stationList;
    private GridViewAdapter areaAdapter;
    private StationAdapter stationAdapter;
    private View status_bar_content;
    private LoadingLayout loadingLayout;

    @Override
    protected void initData() {
        gson = new Gson();
        // Defaults to 0 when the extra is missing, and becomes the last path segment of the
        // request URL.
        car_typeId = getIntent().getIntExtra("car_typeId", 0);
        areaList = new ArrayList<>();
        stationList = new ArrayList<>();
        // Both adapters are created here because initView attaches them and getStations refills
        // their lists.
        areaAdapter = new GridViewAdapter(mContext, areaList);
        stationAdapter = new StationAdapter(mContext, stationList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_station_list);
        initTitleBar();
        loadingLayout = findViewById(R.id.loading_layout);
        // Shown when the server returns no areas.
        loadingLayout.setEmptyText("暂无可选择的检测站");
        RecyclerView areaView = findViewById(R.id.recyclerview_top);
        areaView.setLayoutManager(new GridLayoutManager(mContext, 4));
        areaAdapter.setOnItemClickListener(new GridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Moves the chosen mark to the tapped area and swaps the station list to that
                // area's stations.
                showArea(position);
            }
        });
        areaView.setAdapter(areaAdapter);
        RecyclerView stationView = findViewById(R.id.recyclerview);
        stationView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        stationView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        stationAdapter.setOnItemClickListener(new StationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // pos indexes stationList, which is the list the adapter shows, so it matches the
                // tapped row.
                StationListBean.DepaterListBean station = stationList.get(pos);
                Intent data = new Intent();
                // The id and the price are sent as strings through String.valueOf, so a price of
                // 120 arrives as "120". The score is passed with whatever type getScore returns.
                data.putExtra("station_id", String.valueOf(station.getId()));
                data.putExtra("station_name", station.getName());
                data.putExtra("price", String.valueOf(station.getPrice()));
                data.putExtra("score", station.getScore());
                // Delivers result code 1 with the station data to the caller.
                setResult(RESULT_CODE, data);
                finish();
            }
        });
        stationView.setAdapter(stationAdapter);
        // Runs after both adapters are attached, so the response can refresh views that are
        // already bound.
        getStations();
    }

    private void getStations() {
        // Stays Loading until one of the callbacks below sets Success, Empty or Error.
        loadingLayout.setStatus(LoadingLayout.Loading);
        // The URL is the data host, then the path, then cityId/carTypeId; for example, city 5 and
        // type 2 give ".../departlist/5/2". The tag lets OkGo cancel requests by this context.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_STATION_URL + CityUtil.getCityId(mContext) + "/" + car_typeId)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Parses the body as a top-level JSON array of areas.
                        List<StationListBean> areas = gson.fromJson(response.body(), new TypeToken<List<StationListBean>>() {
                        }.getType());
                        areaList.clear();
                        areaList.addAll(areas);
                        // When there is at least one area, the first one is chosen automatically
                        // so stations show at once.
                        if (areaList.size() > 0) {
                            loadingLayout.setStatus(LoadingLayout.Success);
                            showArea(0);
                        } else {
                            // With no areas, the layout shows the empty text set in initView.
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // On failure only the status changes. Both lists keep their earlier
                        // contents.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    /**
     * Marks the area as chosen and lists its stations.
     */
    private void showArea(int position) {
        // Flags exactly the tapped area and clears the rest. For position 2 of four areas the
        // flags become false, false, true, false.
        for (int i = 0; i < areaList.size(); i++) {
            areaList.get(i).setChosed(i == position);
        }
        areaAdapter.notifyDataSetChanged();
        // Clear and addAll keep the instance the adapter holds, so notifyDataSetChanged shows the
        // new stations.
        stationList.clear();
        stationList.addAll(areaList.get(position).getDepaterList());
        stationAdapter.notifyDataSetChanged();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // On API levels above 19 the status-bar spacer is hidden, and on 19 it is shown. Below 19
        // it keeps its layout visibility.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        // The title bar shows only the back button and the title here.
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("选择检测站");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED.
                finish();
            }
        });
    }
}
