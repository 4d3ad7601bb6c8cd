/*
 * Shows the models of one brand and hands the picked model back to the screen that opened it.
 * initData reads BrandId, BrandName and Flag from the intent, builds the adapter over
 * modelInfoList and requests the model list for that brand. initView then attaches that adapter,
 * so initData has to run first. Each row shows year and name. A tap with flag 111 returns result
 * 11 carrying the model text and ids, while flags 112 and 113 only log.
 */
package com.gardatra.ui.activity.home.chose_car_type;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.adapter.ListViewBaseAdapter;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.ModelInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ChoseModelActivity extends BaseActivity {
    private static final String TAG = ChoseModelActivity.class.getSimpleName();
    private static final int USER_CAR_TYPE = 111;
    private static final int YYJC_CAR_TYPE = 112;
    private static final int RBCX_CAR_TYPE = 113;
    private static final String GET_MODEL_LIST = UrlUtil.getDataUrlHead() + "/rest/auto/modellist/";
    /**
     * Result code the caller checks for in its onActivityResult.
     */
    private static final int CAR_TYPE_RESULT = 11;
    private String brandId;
    private String brandName;
    private View status_bar_content;
    /**
     * Backing list of the adapter; the request callback appends to it in place, so the adapter
     * sees the new rows.
     */
    private List<ModelInfo> modelInfoList;
    private Context mContext;
    private Gson gson;
    private CarTypeUtil carTypeUtil;
    private int flag;
    private ListViewBaseAdapter<ModelInfo> adapter;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Intent intent = getIntent();
        brandId = intent.getStringExtra("BrandId");
        brandName = intent.getStringExtra("BrandName");
        // Decides what a tap does in the item click; it is 0 when missing, which matches no case,
        // so taps then do nothing.
        flag = intent.getIntExtra("Flag", 0);
        Log.i(TAG, "initData: " + flag);
        carTypeUtil = new CarTypeUtil(mContext);
        modelInfoList = new ArrayList<>();
        adapter = new ListViewBaseAdapter<ModelInfo>(modelInfoList, mContext) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                ModelInfoViewHolder holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_chose_model_listview, parent, false);
                    holder = new ModelInfoViewHolder();
                    holder.title = (TextView) convertView.findViewById(R.id.item_chose_model_title);
                    convertView.setTag(holder);
                } else {
                    holder = (ModelInfoViewHolder) convertView.getTag();
                }
                ModelInfo info = modelInfoList.get(position);
                // Two spaces separate the year and the name in the row text.
                holder.title.setText(info.getYear() + "  " + info.getName());
                return convertView;
            }

            class ModelInfoViewHolder {
                TextView title;
            }
        };
        // Models are fetched by the brand id passed in; only success is handled, so on failure the
        // list stays empty.
        OkGo.<String>get(GET_MODEL_LIST + brandId).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<ModelInfo> models = gson.fromJson(response.body(), new TypeToken<List<ModelInfo>>() {
                }.getType());
                // Appending rather than replacing keeps the adapter bound to the same list
                // instance.
                modelInfoList.addAll(models);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_model);
        setStatusBar(R.color.theme_blue);
        initTitleBar();
        ListView listView = (ListView) findViewById(R.id.listview_chose_model);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ModelInfo info = modelInfoList.get(position);
                Log.i(TAG, "onItemClick: " + info.toString());
                switch (flag) {
                    case USER_CAR_TYPE:
                        Log.i(TAG, "onItemClick: success1" + info.getName() + " " + info.getYear());
                        Intent intent = new Intent();
                        // The display text is brand name, year and model name separated by single
                        // spaces, e.g. brand "X", year "Y" and name "Z" give "X Y Z".
                        intent.putExtra("ModelInfo", brandName + " " + info.getYear() + " " + info.getName());
                        intent.putExtra("ModelId", info.getId());
                        // The caller reads ModelId and BrandId back with getIntExtra, defaulting
                        // to 0.
                        intent.putExtra("BrandId", info.getBrandId());
                        setResult(CAR_TYPE_RESULT, intent);
                        finish();
                        break;
                    // These flags set no result and do not finish; the tap is only logged.
                    case YYJC_CAR_TYPE:
                        Log.i(TAG, "onItemClick: success2");
                        break;
                    case RBCX_CAR_TYPE:
                        Log.i(TAG, "onItemClick: success3");
                        break;
                }
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The extra status bar view is visible only on API 19 and hidden on later versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_title_bar_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_title_bar_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView carType_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_title_bar_location.setVisibility(View.GONE);
        ll_title_bar_back.setVisibility(View.VISIBLE);
        carType_title.setText("选择车型");
        carType_title.setTextSize(18);
        ll_title_bar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before closing.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                ChoseModelActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the status bar view rule from initTitleBar each time the screen resumes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

}
