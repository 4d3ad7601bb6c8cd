/*
 * Lists the car models saved for comparison, lets the user toggle which are selected, and opens a
 * web comparison page once at least two are selected. The models are kept by WSCSUtil. onResume
 * reloads them into modelBeanList in the reverse of the order WSCSUtil returns, and each tap flips
 * one model's selected flag and writes the whole list back. Between onResume and onPause a
 * broadcast receiver handles delete events, removing the model from storage and rebuilding the
 * list. The add button opens a car type picker, and its additions show up when onResume runs
 * again.
 */
package com.gardatra.ui.activity.home.wscs;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.adapter.WSCSCarPkAdapter;
import com.gardatra.control.util.WSCSUtil;
import com.gardatra.model.WSCSCarModelBean;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeMainActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Car pk activity.
 */
public class WSCSCarPKActivity extends BaseActivity {
    private Context mContext;
    private LoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    /**
     * Shared with the adapter by reference, so it is only cleared and refilled in place, never
     * reassigned; positions from item clicks index it directly.
     */
    private List<WSCSCarModelBean> modelBeanList;
    private TextView tv_Add_Car_Model, tv_Start_Pk;
    private WSCSCarPkAdapter adapter;
    private static final String TAG = WSCSCarPKActivity.class.getSimpleName();

    @Override
    protected void initData() {
        this.mContext = this;
        this.modelBeanList = new ArrayList<>();
        this.adapter = new WSCSCarPkAdapter(this.mContext, this.modelBeanList);

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_pk);
        initTitleBar();
        this.loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);

        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.addItemDecoration(new DividerListItemDecoration(this.mContext, LinearLayoutManager.VERTICAL));
        this.adapter.setOnItemClickListener(new WSCSCarPkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WSCSCarModelBean carModel = modelBeanList.get(position);
                if (carModel.isSelected()) {
                    carModel.setSelected(false);
                } else {
                    carModel.setSelected(true);
                }
                // The whole list is stored after each tap because the start button reads the
                // selection count and comparison URL from WSCSUtil, not from this list.
                WSCSUtil.updateCarModelList(mContext, modelBeanList);
                adapter.notifyDataSetChanged();
            }
        });
        this.recyclerView.setAdapter(this.adapter);
        this.tv_Add_Car_Model = (TextView) findViewById(R.id.tv_add_car_model);
        this.tv_Add_Car_Model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CarTypeMainActivity.class);
                // Marks the picker request with CarTypeMainActivity.PK under the "from" key.
                intent.putExtra("from", CarTypeMainActivity.PK);
                startActivity(intent);
            }
        });
        this.tv_Start_Pk = (TextView) findViewById(R.id.tv_start_pk);
        this.tv_Start_Pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read from storage; with zero or one model selected, a dialog asks
                // for at least two instead of opening the page.
                if (WSCSUtil.getSelectedModelCount(mContext) >= 2) {
                    Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                    Log.i(TAG, "onClick: " + WSCSUtil.getPkUrl(mContext));
                    // The comparison URL comes from WSCSUtil and opens in the web screen under a
                    // fixed title.
                    intent.putExtra("web_url", WSCSUtil.getPkUrl(mContext));
                    intent.putExtra("title", "车型对比");
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage("至少选择2种车型进行对比").setPositiveButton("我知道了", null).show();
                }
            }
        });
        // The empty text is set up front for whenever no saved models are found; the loading view
        // shows until onResume sets a status.
        this.loadingLayout.setEmptyText("车型库还空着呐！添加车型对比吧");
        this.loadingLayout.setStatus(LoadingLayout.Loading);
    }

    /**
     * Reacts only to CUSTOM_ACTION with a Flag of DELETED; a missing Flag is mapped to an empty
     * string because a switch on a null String throws.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(CUSTOM_ACTION)) {
                String receiverFlag = intent.getStringExtra("Flag");
                switch (receiverFlag == null ? "" : receiverFlag) {
                    case DELETED:
                        // The deleted model arrives as a serializable extra and is removed from
                        // storage before the list is rebuilt from what remains.
                        WSCSUtil.deleteCarModel(context, (WSCSCarModelBean) intent.getSerializableExtra
                                ("CarModel"));
                        // If models remain, the list is rebuilt in reverse stored order as in
                        // onResume; otherwise the empty view is shown.
                        if (WSCSUtil.getAllModelCount(mContext) > 0) {
                            modelBeanList.clear();
                            List<WSCSCarModelBean> tempList = WSCSUtil.getAllModelList(mContext);
                            List<WSCSCarModelBean> carModels = new ArrayList<>();
                            // Walking from the last index down reverses the order: stored A, B, C
                            // is shown as C, B, A.
                            for (int i = tempList.size() - 1; i >= 0; i--) {
                                carModels.add(tempList.get(i));
                            }
                            modelBeanList.addAll(carModels);
                            adapter.notifyDataSetChanged();
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                        break;
                }
            }
        }
    };
    /**
     * Flag value that marks a delete broadcast; it is used as a switch case, so it must stay a
     * compile-time constant.
     */
    public static final String DELETED = "2";
    /**
     * Action the receiver filters on in onResume and checks again in onReceive.
     */
    public static final String CUSTOM_ACTION = "com.gardatra";

    /**
     * Init title bar.
     */
    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar_content);
        // Placeholder shown only on API 19, hidden on later versions, left as laid out on earlier
        // ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            statusBar.setVisibility(View.VISIBLE);
        }
        LinearLayout titleLeft = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        titleLeft.setVisibility(View.GONE);
        titleBack.setVisibility(View.VISIBLE);
        title.setText("车型对比");
        title.setTextSize(18);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow
                        (getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so models added in the picker while away appear on return.
        if (WSCSUtil.getAllModelCount(mContext) > 0) {
            List<WSCSCarModelBean> tempList = WSCSUtil.getAllModelList(mContext);
            List<WSCSCarModelBean> carModels = new ArrayList<>();
            for (int i = tempList.size() - 1; i >= 0; i--) {
                carModels.add(tempList.get(i));
            }
            // The list is emptied before refilling so no model appears twice.
            if (modelBeanList.size() > 0) {
                modelBeanList.clear();
            }
            modelBeanList.addAll(carModels);
            adapter.notifyDataSetChanged();
            loadingLayout.setStatus(LoadingLayout.Success);
        } else {
            loadingLayout.setStatus(LoadingLayout.Empty);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CUSTOM_ACTION);
        // From API 33 it is registered as not exported, so only broadcasts of this action from this
        // app reach it; older versions have no such flag. Each resume registers once, matched by
        // the unregister in onPause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registration made in onResume, so the receiver only listens between
        // onResume and onPause.
        unregisterReceiver(receiver);
    }
}
