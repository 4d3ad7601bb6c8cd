/*
 * Shows a list of maintenance projects loaded from the server, a label for the user's car model,
 * and links from each project to a shop picker or a web page. initData builds one list and hands
 * the same object to the adapter. initView binds that adapter to the ListView and starts the
 * project request, so initData has to run before it. Each onResume requests the member record,
 * which sets modelInfo and modelId and posts RESULT_CAR_TYPE to mHandler to refresh the label. The
 * per-row click listeners read modelId and brandInfo when they fire, so they use whatever values
 * those fields hold at click time.
 */
package com.gardatra.ui.activity.home.yyby;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.MainTainProjectBean;
import com.gardatra.model.MemberInfoBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.home.chose_car_type.ChoseCarTypeActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class NewMainTainActivity extends BaseActivity {
    private static final String TAG = NewMainTainActivity.class.getSimpleName();
    private static final String GET_MEMBER_INFO_URL = "/rest/member/getinfo/";
    /**
     * Serves three roles: the request code for the car type picker, the "RequestCode" extra sent
     * to it, and the Handler message code that refreshes the car type label.
     */
    private static final int RESULT_CAR_TYPE = 11;// 点击用户所选车型跳转标志

    /**
     * A path only; getProjectInfo appends it to UrlUtil.getMainTainUrlHead().
     */
    public static final String PROJECT_LIST_INFO_URL = "/rest/yyby/projectlist";
    private View status_bar_content;// 沉浸状态栏占位符
    private LoadingLayout loadingLayout;
    private Context mContext;
    private Gson gson;
    private TextView tv_CarType;
    private RelativeLayout rl_car_type;
    /**
     * modelInfo comes only from the member record and feeds the label. brandInfo is set only in
     * onActivityResult when no data Intent comes back, and is forwarded to ChoseShopActivity,
     * possibly still null.
     */
    private String brandInfo, modelInfo;
    /**
     * A null or empty value blocks the booking button in TextViewOnClickListener.
     */
    private String modelId;
    private static final int USER_CAR_TYPE = 111;//点击用户默认车型跳转标志
    /**
     * The adapter holds this same object, so refreshes must change it in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<MainTainProjectBean> project_info_lists;
    private MemberInfoBean memberInfoBean = null;
    private CarTypeUtil carTypeUtil;
    private NewMainTainListViewAdapter adapter;
    private SharedPreferences sp_user = null;
    private ListView listView;
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        sp_user = getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        carTypeUtil = new CarTypeUtil(mContext);
        project_info_lists = new ArrayList<>();
        // The adapter keeps the reference it is given, so later changes to project_info_lists
        // appear after notifyDataSetChanged.
        adapter = new NewMainTainListViewAdapter(mContext, project_info_lists);
    }

    /**
     * 车城网保养项目信息
     */
    private void getProjectInfo() {
        // The request is tagged with the activity context, which lets it be looked up or cancelled
        // by that tag.
        OkGo.<String>get(UrlUtil.getMainTainUrlHead() + PROJECT_LIST_INFO_URL)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Bodies of two characters or fewer, such as the empty JSON array "[]",
                        // count as no projects and switch the layout to the Empty state with the
                        // city text set in initView.
                        if (response.body().length() > 2) {
                            List<MainTainProjectBean> list = gson.fromJson(response.body(), new TypeToken<List<MainTainProjectBean>>() {
                            }.getType());

                            // Clearing first makes a repeated successful load replace the rows
                            // instead of adding to them.
                            if (project_info_lists.size() > 0) {
                                project_info_lists.clear();
                            }
                            project_info_lists.addAll(list);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }else{
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }

                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Any network or HTTP failure switches the layout to its error view; the
                        // list keeps whatever it held before.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    /**
     * 车城网用户登陆获取用户信息
     */
    private void getMemberInfo() {
        // With no network, no request is sent and the label keeps its current text.
        if (MainActivity.isNetworkAvailable(this)) {
            // The URL is the data host plus the path, then the city id, then "/", then the stored
            // phone number.
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MEMBER_INFO_URL + CityUtil.getCityId(mContext) + "/" + UserInfoUtil.getUserPhoneNum(mContext))
                    .tag(this)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body().length() > 2) {
                                List<MemberInfoBean> memberBeanList = gson.fromJson(response.body(), new TypeToken<List<MemberInfoBean>>() {
                                }.getType());
                                // Only the first record is used; a non-empty body that parses to
                                // an empty list would throw here.
                                memberInfoBean = memberBeanList.get(0);

                                SharedPreferences.Editor editor = sp_user.edit();
                                // The raw JSON body is cached under "MemberInfo" in the USER_INFO
                                // preferences. commit writes synchronously before the member id is
                                // stored.
                                editor.putString("MemberInfo", response.body());
                                editor.commit();

                                UserInfoUtil.setMemberId(mContext, memberInfoBean.getId());

                                modelInfo = memberInfoBean.getCarModelName();
                                modelId = memberInfoBean.getModelId();

                                // The label is not set directly here; mHandler re-reads modelInfo
                                // and updates the text.
                                mHandler.sendEmptyMessage(RESULT_CAR_TYPE);

                            }

                        }
                    });
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_new_main_tain);
        initTitleBar();
        loadingLayout = findViewById(R.id.loading_layout);
        // Shown when the project request returns a body of two characters or fewer.
        loadingLayout.setEmptyText("该城市暂未开通保养业务");
        loadingLayout.setStatus(LoadingLayout.Loading);
        tv_CarType = (TextView) findViewById(R.id.tv_cartype_main_tain);

        // Falls back to the pick-a-model prompt when modelInfo is null or empty, the same rule
        // mHandler applies.
        if (modelInfo != null && modelInfo.length() > 0) {
            tv_CarType.setText(modelInfo);
        } else {
            tv_CarType.setText("请点击选择车型");
        }
        //车型选择
        rl_car_type = (RelativeLayout) findViewById(R.id.rl_new_main_tain_cartype);
        rl_car_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewMainTainActivity.this, ChoseCarTypeActivity.class);
                // The picker gets the request code as an extra and USER_CAR_TYPE as "Flag"; its
                // result comes back through onActivityResult.
                intent.putExtra("RequestCode", RESULT_CAR_TYPE);
                intent.putExtra("Flag", USER_CAR_TYPE);
                startActivityForResult(intent, RESULT_CAR_TYPE);
            }
        });
        listView = findViewById(R.id.new_main_tain_listview);
        listView.setAdapter(adapter);
        getProjectInfo();
    }

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The placeholder is hidden above KitKat and shown only on KitKat itself; on older
        // versions the layout's own visibility stays.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = findViewById(R.id.title_bar_ll_back);
        TextView tv_title = findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("保养项目");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                // Hides the soft keyboard before finishing so it does not stay open over the
                // previous screen.
                manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both branches ignore requestCode and resultCode. With a data Intent, only the label is
        // refreshed from the current modelInfo. Without one, brandInfo and modelId are reloaded
        // from CarTypeUtil first. modelInfo changes in neither branch.
        if (data != null) {
            mHandler.sendEmptyMessage(RESULT_CAR_TYPE);
        } else {
            brandInfo = carTypeUtil.getUserCarBrandInfo();
            modelId = carTypeUtil.getUserCarModelId();
            mHandler.sendEmptyMessage(RESULT_CAR_TYPE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_CAR_TYPE:
                    if (modelInfo != null && modelInfo.length() > 0) {
                        tv_CarType.setText(modelInfo);
                    } else {
                        tv_CarType.setText("请点击选择车型");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onResume() {
        // Runs on every resume, including the one right after onActivityResult. A member response
        // that arrives later replaces modelId with the member's own model id.
        getMemberInfo();
        super.onResume();
        // Repeats the version check from initTitleBar so the placeholder's visibility is reapplied
        // whenever the screen returns.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // The page name must match the one passed to onPageEnd in onPause so the statistics
        // service can pair the start and end of a visit.
        StatService.onPageStart(this,"预约保养");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this,"预约保养");
    }
    /**
     * listview 适配器
     */
    class NewMainTainListViewAdapter extends BaseAdapter {
        private List<MainTainProjectBean> mainTainProjectBeanList;
        private Context context;
        private LayoutInflater inflater;

        public NewMainTainListViewAdapter(Context context, List<MainTainProjectBean> list) {
            this.context = context;
            this.mainTainProjectBeanList = list;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mainTainProjectBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            return mainTainProjectBeanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable id of their own, so the row position is used as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MainTainViewHolder holder;
            // Inflates a row and looks up its child views only when no recycled view is given;
            // recycled rows reuse the holder stored in the view tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_new_main_tain_listview, parent, false);
                holder = new MainTainViewHolder();
                holder.left_img = (ImageView) convertView.findViewById(R.id.img_left_item_new_main_tain);
                holder.title = (TextView) convertView.findViewById(R.id.title_item_new_main_tain);
                holder.maintain = (TextView) convertView.findViewById(R.id.tv_right_new_main_tain);
                holder.condition = convertView.findViewById(R.id.condition_item_new_main_tain);
                holder.short_details = convertView.findViewById(R.id.short_details_new_main_tain);
                holder.details = convertView.findViewById(R.id.details_new_main_tain);

                convertView.setTag(holder);
            } else {
                holder = (MainTainViewHolder) convertView.getTag();
            }

            // The same drawable is used while the icon loads and when it fails. All versions are
            // cached on disk, and the image is cropped to fill the ImageView with no fade
            // animation.
            Glide.with(context)
                    .load(mainTainProjectBeanList.get(position).getIcon())
                    .placeholder(R.drawable.watting_square)
                    .error(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.left_img);
            holder.title.setText(mainTainProjectBeanList.get(position).getName());
            holder.condition.setText(mainTainProjectBeanList.get(position).getConditions());
            holder.short_details.setText(mainTainProjectBeanList.get(position).getDescription());
            holder.details.setClickable(true);
            // A fresh listener is set on every bind because recycled rows must point at the bean
            // for the current position, not the one they last showed.
            holder.details.setOnClickListener(new TextViewOnClickListener(mainTainProjectBeanList.get(position)));
            holder.maintain.setOnClickListener(new TextViewOnClickListener(mainTainProjectBeanList.get(position)));
            return convertView;
        }

        class MainTainViewHolder {
            ImageView left_img, right_img;
            TextView title, condition, short_details, details, maintain;
        }
    }

    class TextViewOnClickListener implements View.OnClickListener {
        private MainTainProjectBean projectBean;

        public TextViewOnClickListener(MainTainProjectBean bean) {
            this.projectBean = bean;
        }

        @Override
        public void onClick(View v) {
            // The two clickable views share this listener and are told apart by view id. The
            // right-hand button leads to shop selection, and any other view opens the project's
            // web page.
            if (v.getId() == R.id.tv_right_new_main_tain) {
                // Without a model id a toast asks the user to pick a car model and nothing is
                // started. An empty string is treated the same as null.
                if (modelId == null || modelId.equals("")) {
                    toastUtil.setMessage(mContext, "请选择您的车型", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(NewMainTainActivity.this, ChoseShopActivity.class);
                    // The project id is sent as a String, so the receiving screen must read it
                    // with getStringExtra.
                    intent.putExtra("projectId", String.valueOf(projectBean.getId()));
                    intent.putExtra("projectName", projectBean.getName());
                    intent.putExtra("projectCondition", projectBean.getConditions());
                    intent.putExtra("modelId", modelId);
                    intent.putExtra("brandInfo", brandInfo);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(NewMainTainActivity.this, MyPrimWebActivity.class);
                // The project's url and name become the web page address and the title of the web
                // screen.
                intent.putExtra("web_url", projectBean.getUrl());
                intent.putExtra("title", projectBean.getName());
                startActivity(intent);
            }
        }
    }

}
