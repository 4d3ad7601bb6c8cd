/*
 * Lets the user pick a car by brand, then by sub-brand, then by model, and saves a confirmed model
 * to the member profile. initView loads the top-level brands for the current city into
 * allBrandList, sorts them and copies them into filteredBrandList. The recycler adapter and the
 * title decoration both draw from filteredBrandList, while the search box filters it and the side
 * letter bar scrolls it. Tapping a brand fetches its child brands and shows them in a right-side
 * popup. Tapping a child brand starts ChoseModelActivity with the Flag as request code, and
 * onActivityResult posts the returned model to the server before storing it locally and finishing.
 */
package com.gardatra.ui.activity.home.chose_car_type;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.ContactRecyclerAdapter;
import com.gardatra.control.adapter.ListViewBaseAdapter;
import com.gardatra.control.listener.OnRecyclerViewListener;
import com.gardatra.control.util.CarTypeUtil;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DESUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AllBrandInfo;
import com.gardatra.model.BrandInfo;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.InfoBean;
import com.gardatra.model.NetUrlHeads;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.divider.TitleItemDecoration;
import com.gardatra.ui.view.ClearEditText;
import com.gardatra.ui.view.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChoseCarTypeActivity extends BaseActivity {
    private static final String TAG = ChoseCarTypeActivity.class.getSimpleName();
    /**
     * Flag value that doubles as the request code for ChoseModelActivity; onActivityResult acts
     * only on results for this code.
     */
    private static final int USER_CAR_TYPE = 111;
    private static final int YYBY_CAR_TYPE = 112;
    private static final int RBCX_CAR_TYPE = 113;
    private static final String GET_ALL_BRAND_INFO = UrlUtil.getDataUrlHead() + "/rest/auto/alllist/";
    private static final String GET_BRAND_INFO_LIST = UrlUtil.getDataUrlHead() + "/rest/auto/childlist/";
    private static final String UPDATE_MEMBER_INFO_URL = UrlUtil.getDataUrlHead() + "/rest/member/update";
    /**
     * Result code ChoseModelActivity returns when a model is picked, and also the one this
     * activity sets for its own caller after the profile update succeeds.
     */
    private static final int CAR_TYPE_RESULT = 11;
    private Context mContext;
    private View status_bar_content;
    private List<InfoBean> allBrandList;
    /**
     * The same list instance is handed to the adapter and to TitleItemDecoration, so it is only
     * ever cleared and refilled in place; assigning a new list here would leave both drawing stale
     * data.
     */
    private List<InfoBean> filteredBrandList;
    private ClearEditText mClearEditText;
    private ContactRecyclerAdapter recyclerAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private SideBar sideBar;
    private TextView anno;
    private TextView tvNoResult;
    private TextView popup_BackGround;
    private List<AllBrandInfo.TopListBean> topListBeanList;
    private PopupWindow mPopupWindow;
    private Gson gson;
    /**
     * Child brands of the most recently tapped brand; onActivityResult looks the chosen brand's
     * name up in this list.
     */
    private List<BrandInfo> brandLists;
    private CarTypeUtil carTypeUtil;
    /**
     * Read from the "Flag" extra, defaulting to 0, and passed on to ChoseModelActivity both as an
     * extra and as the request code.
     */
    private int flag;
    private BrandInfo brandBean;
    private LoadingLayout loadingLayout;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        Intent intent = getIntent();
        flag = intent.getIntExtra("Flag", 0);
        Log.i(TAG, "initData: " + flag);
        carTypeUtil = new CarTypeUtil(mContext);
        allBrandList = new ArrayList<>();
        filteredBrandList = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_chose_car_type);
        initTitleBar();
        popup_BackGround = findViewById(R.id.pop_bg);
        tvNoResult = findViewById(R.id.noResult);
        tvNoResult.setVisibility(View.GONE);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.setStatus(LoadingLayout.Loading);
        // The adapter and layout manager must exist before the side bar, the search box and the
        // network callback below use them.
        initRecyclerView();
        initSideBar();
        initSearchEdtit();
        // Requests the brand list for the city id from CityUtil; the callback fills allBrandList
        // and switches the loading layout to Success, or to Error on failure.
        OkGo.<String>get(GET_ALL_BRAND_INFO + CityUtil.getCityId(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                topListBeanList = new ArrayList<>();
                AllBrandInfo allBrandInfo = gson.fromJson(response.body(), AllBrandInfo.class);
                topListBeanList = allBrandInfo.getTopList();
                for (AllBrandInfo.TopListBean bean : topListBeanList) {
                    // The pinyin field is the initial plus the name with a space between each
                    // character, e.g. initial "B" and a three-character name "xyz" give "B x y z",
                    // which filterData splits back into searchable tokens.
                    InfoBean infoBean = new InfoBean(bean.getPic(), bean.getName(), bean.getInitial(), bean.getInitial()
                            + " " + splitString(bean.getName()), String.valueOf(bean.getId()));
                    allBrandList.add(infoBean);
                }
                sortList();
                // The filtered list starts as the full sorted list, so every brand shows before
                // any search text is typed.
                filteredBrandList.addAll(allBrandList);
                recyclerAdapter.notifyDataSetChanged();
                loadingLayout.setStatus(LoadingLayout.Success);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra status bar view is shown only on API 19 and hidden on later versions; below 19
        // it keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // Keeps the search box from holding focus when the screen comes back.
        mClearEditText.clearFocus();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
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
                // Hides the soft keyboard, which the search box may have opened, before closing.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                ChoseCarTypeActivity.this.finish();
            }
        });
    }

    // Puts a space between the characters of the name so each one can be matched by the filter
    private String splitString(String str) {
        // With a limit equal to the length, splitting on the empty pattern yields one element per
        // character, e.g. "abc" gives ["a","b","c"], and the loop joins them as "a b c" with no
        // trailing space.
        String[] splits = str.split("", str.length());
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            if (i == str.length() - 1) {
                sb.append(splits[i]);
            } else {
                sb.append(splits[i] + " ");
            }
        }
        return sb.toString();
    }

    private void initSearchEdtit() {
        mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String filterString = s.toString();
                // Filtering runs on every keystroke, against the full text as it now stands.
                filterData(filterString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filterData(String filterString) {
        // Empty text restores the whole list. Otherwise a brand is kept when any space-separated
        // token of its pinyin starts with the typed text, and the break stops it being added twice
        // when several tokens match.
        filteredBrandList.clear();
        if (TextUtils.isEmpty(filterString)) {
            filteredBrandList.addAll(allBrandList);
        } else {
            int size = allBrandList.size();
            for (int i = 0; i < size; i++) {
                InfoBean infoBean = allBrandList.get(i);
                String[] splits = infoBean.getPinyin().split(" ");
                for (String str : splits) {
                    if (str.startsWith(filterString)) {
                        filteredBrandList.add(infoBean);
                        break;
                    }
                }
            }
        }
        // The no-result label shows only when nothing matched.
        if (filteredBrandList.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
        } else {
            tvNoResult.setVisibility(View.GONE);
        }
        recyclerAdapter.notifyDataSetChanged();
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        anno.setVisibility(View.GONE);
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter is looked up. A result of -1
                // means no section starts with it, so the list stays where it is; offset 0 brings
                // the first match to the top rather than just into view.
                int pos = recyclerAdapter.getPositionForSection(s.charAt(0));
                if (pos != -1) {
                    ((LinearLayoutManager) mLayoutManager).scrollToPositionWithOffset(pos, 0);
                }
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        // The adapter reads filteredBrandList directly, so positions passed to the click listener
        // index that list, not allBrandList.
        recyclerAdapter = new ContactRecyclerAdapter(mContext, filteredBrandList);
        recyclerAdapter.setOnRecyclerViewListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(int position) {
                // The dialog covers the screen until the child brand request finishes, whether it
                // succeeds or fails.
                final ProgressDialog progressDialog = new ProgressDialog(mContext);
                progressDialog.setMessage("加载中...");
                progressDialog.show();
                final InfoBean bean = filteredBrandList.get(position);
                // Child brands are fetched by the tapped brand's top id and kept in the brandLists
                // field for the later lookup in onActivityResult.
                OkGo.<String>get(GET_BRAND_INFO_LIST + bean.getTopId()).tag(mContext).execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "onSuccess: " + response.body());
                        progressDialog.dismiss();
                        brandLists = new ArrayList<>();
                        brandLists = gson.fromJson(response.body(), new TypeToken<List<BrandInfo>>() {
                        }.getType());
                        showCarTypePopWindow(bean.getName(), brandLists);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        // The title decoration gets the same filtered list so its section headers stay in step
        // with the adapter's rows.
        recyclerView.addItemDecoration(new TitleItemDecoration(mContext, filteredBrandList));
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL, R
                .color.bg_layout));
        recyclerView.setAdapter(recyclerAdapter);
    }

    private void sortList() {
        Collections.sort(allBrandList);
    }

    private void showCarTypePopWindow(String title, final List<BrandInfo> brandLists) {
        // The background overlay is shown together with the popup and hidden again by the dismiss
        // listener set below.
        popup_BackGround.setVisibility(View.VISIBLE);
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_chose_car_type_child, null);
        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_pop_drawable));
        mPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside the popup close it, which fires the
        // dismiss listener.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.anim_pop_right);
        TextView tv_pop_title = (TextView) view.findViewById(R.id.tv_child_title);
        ListView listView = (ListView) view.findViewById(R.id.listview_child);
        ListViewBaseAdapter<BrandInfo> adapter = new ListViewBaseAdapter<BrandInfo>(brandLists, mContext) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                InfoBeanViewHolder holder = null;
                // A new row is inflated and its views cached in the tag only when no recycled view
                // is given; otherwise the cached holder is reused.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_chose_car_type_child, parent, false);
                    holder = new InfoBeanViewHolder();
                    holder.img_Car_Icon = (ImageView) convertView.findViewById(R.id.img_item_car_icon);
                    holder.tv_Car_Name = (TextView) convertView.findViewById(R.id.tv_item_child_car_name);
                    convertView.setTag(holder);
                } else {
                    holder = (InfoBeanViewHolder) convertView.getTag();
                }
                BrandInfo brand = brandLists.get(position);
                // The image URL is the picture host head joined with the brand's pic path; the
                // placeholder shows while loading, and the result is cached on disk.
                Glide.with(mContext).load(NetUrlHeads.getPicNetUrlHead() + brand.getPic()).placeholder(R.drawable
                        .watting_square).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(holder
                        .img_Car_Icon);
                holder.tv_Car_Name.setText(brand.getName());
                this.notifyDataSetChanged();
                return convertView;
            }

            class InfoBeanViewHolder {
                ImageView img_Car_Icon;
                TextView tv_Car_Name;
            }
        };
        tv_pop_title.setText(title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // brandLists here is the parameter for this popup, the same list the child brand
                // request stored in the field.
                brandBean = brandLists.get(position);
                Log.i(TAG, "onItemClick: " + brandBean.getName());
                Intent intent = new Intent();
                intent.setClass(mContext, ChoseModelActivity.class);
                intent.putExtra("BrandId", String.valueOf(brandBean.getId()));
                intent.putExtra("BrandName", brandBean.getName());
                intent.putExtra("Flag", flag);
                // The request code is flag, so the result reaches the USER_CAR_TYPE case only when
                // this screen was opened with that flag.
                startActivityForResult(intent, flag);
            }
        });
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_chose_car_type, null);
        // Shown against the right edge of the screen, matching the right-side animation style.
        mPopupWindow.showAtLocation(rootView, Gravity.RIGHT, 0, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popup_BackGround.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Logs each touch the activity itself receives, then leaves handling to the default.
        Log.i(TAG, "onTouchEvent: " + event.toString());
        return super.onTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case USER_CAR_TYPE:
                if (resultCode == CAR_TYPE_RESULT) {
                    // The popup stays open while a model is chosen and is closed only once a model
                    // comes back.
                    mPopupWindow.dismiss();
                    final String modelInfo = data.getStringExtra("ModelInfo");
                    // Missing id extras fall back to 0.
                    final String modelId = String.valueOf(data.getIntExtra("ModelId", 0));
                    final String brandId = String.valueOf(data.getIntExtra("BrandId", 0));
                    try {
                        // The form parameters are the phone number, type 2 and the model id, sent
                        // DES-encoded as a single formData field.
                        String params = "mp=" + UserInfoUtil.getUserPhoneNum(this) + "&type=2&info=" + modelId;
                        OkGo.<String>post(UPDATE_MEMBER_INFO_URL).tag(this).params("formData", DESUtil.encode(params)).execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                try {
                                    // The reply is DES-decoded before parsing. Code "1" means
                                    // success; anything else leaves the screen open with nothing
                                    // saved, and any decode or parse exception is only printed.
                                    String json = DESUtil.decode(response.body());
                                    HBDriverResult result = gson.fromJson(json, HBDriverResult.class);
                                    if (result.getCode().equals("1")) {
                                        String brandInfo = null;
                                        // The brand name comes from the last popup's list; the
                                        // last matching id wins, and the name stays null if none
                                        // matches.
                                        for (BrandInfo brand : brandLists) {
                                            if (brand.getId() == Integer.parseInt(brandId)) {
                                                brandInfo = brand.getName();
                                            }
                                        }
                                        // Local copies of brand and model are written only after
                                        // the server has accepted the change; then the caller gets
                                        // CAR_TYPE_RESULT with no data.
                                        carTypeUtil.setUserCarBrandId(brandId);
                                        carTypeUtil.setUserCarBrandInfo(brandInfo);
                                        carTypeUtil.setUserCarModelId(modelId);
                                        carTypeUtil.setUserCarModelInfo(modelInfo);
                                        setResult(CAR_TYPE_RESULT, null);
                                        ChoseCarTypeActivity.this.finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

}
