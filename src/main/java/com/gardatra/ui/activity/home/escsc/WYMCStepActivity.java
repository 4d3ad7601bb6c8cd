/*
 * Runs a four-page form for publishing a used car. Each page is a fragment in a view pager, and
 * all of them feed one shared WYMCInfoBean, commitInfoBean, which is either passed in under
 * "InfoBean" to continue an earlier entry or created empty. The next button, or a forward swipe
 * past 0.6 of a page, asks the current fragment for its data, copies it into the bean and moves
 * on. Choice dialogs, a date picker and a broadcast from the car-type screen fill the remaining
 * fields as they are picked. On the last page the photos are compressed and uploaded, the returned
 * URL is stored, and the whole bean is posted as JSON. initData must run before initView, because
 * initView installs the pager adapter and listeners that initData builds.
 */
package com.gardatra.ui.activity.home.escsc;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.R;
import com.gardatra.control.adapter.WYMCDialogColorAdapter;
import com.gardatra.control.adapter.WYMCDialogTextAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UIUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.DialogTextSelectBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.StepForthInfoBean;
import com.gardatra.model.WYMCInfoBean;
import com.gardatra.model.WYMCStepFirstInfoBean;
import com.gardatra.model.WYMCStepSecondInfoBean;
import com.gardatra.ui.activity.home.wscs.wscx_chose_car_type.CarTypeMainActivity;
import com.gardatra.ui.fragment.escsc.WYMCStepFirstFragment;
import com.gardatra.ui.fragment.escsc.WYMCStepForthFragment;
import com.gardatra.ui.fragment.escsc.WYMCStepSecondFragment;
import com.gardatra.ui.fragment.escsc.WYMCStepThirdFragment;
import com.gardatra.ui.view.LoadingDialog;
import com.gardatra.ui.view.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Owns commitInfoBean and every selection list. The fragments report taps back through listeners
 * set in initData, and each chosen value is written twice: to the fragment for display and to the
 * bean for submission.
 */
public class WYMCStepActivity extends BaseActivity {

    //是否为新建发布，true,新建；false,继续发布；
    private boolean isCreate;
    /**
     * Holds the four step fragments as pages 0 to 3; the current item decides which check the next
     * button runs.
     */
    private NoScrollViewPager viewPager;

    /**
     * Step indicator icons, one per page; onPageSelected swaps their drawables to mark finished,
     * current and pending steps.
     */
    private ImageView img_Step_1, img_Step_2, img_Step_3, img_Step_4;
    /**
     * Connectors between the step icons; a line turns theme blue once the step after it has been
     * reached.
     */
    private View view_Line_1, view_Line_2, view_Line_3;
    private TextView tv_Step_1, tv_Step_2, tv_Step_3, tv_Step_4;
    /**
     * Shared next button; its text is 下一步 on pages 0 to 2 and 提交 on page 3.
     */
    private TextView tv_Next;

    /**
     * The order of this list is the page order the pager shows and the index the next-button
     * switch branches on.
     */
    private List<Fragment> fragmentList;
    private WYMCStepFirstFragment stepFirstFragment;
    private WYMCStepSecondFragment stepSecondFragment;
    private WYMCStepThirdFragment stepThirdFragment;
    private WYMCStepForthFragment stepForthFragment;
    private WYMCViewPagerAdapter adapter;

    //适配器
    private WYMCDialogTextAdapter gearAdapter;
    /**
     * Selection state lives in these item beans, and the same lists and adapters are reused each
     * time a dialog opens, so a previous choice is still marked when the dialog is shown again.
     */
    private List<DialogTextSelectBean> gearList;
    private WYMCDialogTextAdapter conditionAdapter;
    private List<DialogTextSelectBean> conditionList;
    private WYMCDialogColorAdapter colorAdapter;
    /**
     * Filled asynchronously by getColorList and empty until that request returns, so the colour
     * dialog has no items before then.
     */
    private List<WYMCInfoBean.ColorInfo> colorInfoList;
    private WYMCDialogTextAdapter fuelTypeAdapter;
    private List<DialogTextSelectBean> fuelTypeList;
    /**
     * Each entry pairs a city name with an id string; the id is parsed into licenseCity when the
     * city is picked.
     */
    private List<DialogTextSelectBean> carLocationList;
    private WYMCDialogTextAdapter carLocationAdapter;

    //信息提交的对象
    private WYMCInfoBean commitInfoBean;

    /**
     * Set to this activity in initData and used wherever a Context is needed, including inside
     * network and dialog callbacks.
     */
    private Context mContext;
    private Gson gson;
    /**
     * Whichever choice dialog was opened last. Every item listener closes the dialog through this
     * field, so it refers to the dialog currently on screen only while one choice dialog is open
     * at a time.
     */
    private Dialog alertDialog;

    private static final String TAG = WYMCStepActivity.class.getSimpleName();
    /**
     * Replaced by a fresh instance in the submit branch of the next button and again in doCommit,
     * so each dismiss call acts on the instance created most recently.
     */
    private LoadingDialog loadingDialog;

    //选择车型的标识
    public static final  String WYMC_CAR_TYPE="3";
    //自定义的Action
    public static final String CUSTOM_ACTION = "com.gardatra";

    //以下为网络请求地址
    private static final String GET_COLOR_LIST_URL = "/rest/usedcar/colorlist";
    /**
     * Absolute address, unlike the colour and commit paths, which are appended to
     * UrlUtil.getDataUrlHead().
     */
    private static final String POST_UPLOAD_IMG_URL = "http://upload.example/uploadclientpic";
    private static final String COMMIT_URL ="/rest/usedcar/addcar";

    /**
     * Start as today's date and are overwritten by every pick, so the next date picker opens on
     * the last chosen date.
     */
    private int mYear, mMonth, mDay;
    private Calendar calendar;
    /**
     * Which field the open date picker fills; set from the third fragment's callback before the
     * picker is shown and read by display.
     */
    private int choseDateType=0;
    /**
     * Scratch buffer rebuilt on every pick; only its string value is stored.
     */
    private StringBuffer time;

    /**
     * Builds all state before any view exists: the bean, the choice lists with their initial
     * marks, the four fragments with their tap listeners, and the pager adapter. The colour
     * request also starts here and completes later.
     */
    @Override
    protected void initData() {
        calendar = Calendar.getInstance();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH);
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        mContext = this;
        gson=new Gson();
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("提交中")
                .setShowMessage(true)
                .create();

        // A bean in the intent means continuing an earlier entry; its fields then preselect the
        // dialog items below, and the fragments are built from it.
        if (getIntent().getSerializableExtra("InfoBean")!=null){
            commitInfoBean=(WYMCInfoBean)getIntent().getSerializableExtra("InfoBean");
            isCreate=false;
        }else {
            commitInfoBean=new WYMCInfoBean();
            isCreate=true;
        }

        fragmentList = new ArrayList<>();

        //档位选择框
        gearList = new ArrayList<>();
        gearList.add(new DialogTextSelectBean("手动挡"));
        gearList.add(new DialogTextSelectBean("自动挡"));

        // When continuing, getGears() must not be null; any stored value other than 手动挡 marks the
        // second item.
        if (!isCreate){
            if (commitInfoBean.getGears().equals("手动挡")){
                gearList.get(0).setSelected(true);
            }else {
                gearList.get(1).setSelected(true);
            }
        }

        if (commitInfoBean.getIsTransferPrice()!=null&&!commitInfoBean.getIsTransferPrice().isEmpty()){
            for (DialogTextSelectBean dialogTextSelectBean : gearList) {
                if (dialogTextSelectBean.getContent().equals(commitInfoBean.getIsTransferPrice())){
                    dialogTextSelectBean.setSelected(true);
                }
            }
        }

        gearAdapter = new WYMCDialogTextAdapter(mContext, gearList);

        //事故描述框
        conditionList = new ArrayList<>();
        conditionList.add(new DialogTextSelectBean("车况好，没有任何事故"));
        conditionList.add(new DialogTextSelectBean("有过少量剐蹭或钣金"));
        conditionList.add(new DialogTextSelectBean("有发生过伤及汽车主体框架的碰撞事故"));
        conditionList.add(new DialogTextSelectBean("有水泡或者火烧历史"));

        // isAccident holds the item index as a string, as written by showChoseConditionDialog, so
        // it must parse to 0 through 3; for example "2" marks the third description.
        if (commitInfoBean.getIsAccident()!=null&&!commitInfoBean.getIsAccident().isEmpty()){
            for (DialogTextSelectBean dialogTextSelectBean : conditionList) {
                dialogTextSelectBean.setSelected(false);
            }
            conditionList.get(Integer.parseInt(commitInfoBean.getIsAccident())).setSelected(true);
        }

        conditionAdapter = new WYMCDialogTextAdapter(mContext, conditionList);

        //颜色选择框
        colorInfoList = new ArrayList<>();
        colorAdapter = new WYMCDialogColorAdapter(mContext, colorInfoList);

        // Asynchronous; the colours arrive in colorInfoList later and the adapter is refreshed
        // then.
        getColorList();

        //燃油类型选择框
        fuelTypeList = new ArrayList<>();
        fuelTypeList.add(new DialogTextSelectBean("汽油"));
        fuelTypeList.add(new DialogTextSelectBean("柴油"));
        fuelTypeList.add(new DialogTextSelectBean("电动"));
        fuelTypeList.add(new DialogTextSelectBean("混合动力"));
        fuelTypeList.add(new DialogTextSelectBean("燃气"));

        // Matches by stored text; a null or unknown fuel type matches no item and leaves nothing
        // marked.
        if (!isCreate){
            for (DialogTextSelectBean dialogTextSelectBean : fuelTypeList) {
                if (dialogTextSelectBean.getContent().equals(commitInfoBean.getFuelOilType())){
                    dialogTextSelectBean.setSelected(true);
                }
            }
        }

        fuelTypeAdapter = new WYMCDialogTextAdapter(mContext, fuelTypeList);

        // Each fragment is built from commitInfoBean, so a continued entry starts with its saved
        // values.
        stepFirstFragment = WYMCStepFirstFragment.newInstance(commitInfoBean);
        stepSecondFragment = WYMCStepSecondFragment.newInstance(commitInfoBean);
        stepThirdFragment = WYMCStepThirdFragment.newInstance(commitInfoBean);
        stepForthFragment = WYMCStepForthFragment.newInstance(commitInfoBean);

        fragmentList.add(stepFirstFragment);
        fragmentList.add(stepSecondFragment);
        fragmentList.add(stepThirdFragment);
        fragmentList.add(stepForthFragment);

        // Opens the car-type screen; its result comes back as a CUSTOM_ACTION broadcast handled by
        // receiver, not as an activity result.
        stepSecondFragment.setOnCarTypeClickListener(new WYMCStepSecondFragment.OnCarTypeClickListener() {
            @Override
            public void onCarTypeClick(View view) {
                Intent intent=new Intent(mContext,CarTypeMainActivity.class);
                intent.putExtra("from",CarTypeMainActivity.WYMC);
                startActivity(intent);
            }
        });

        // Gear, condition, colour and fuel-type taps on the second page each open a choice dialog,
        // which writes the pick back to the fragment and into the bean.
        stepSecondFragment.setOnGearClickListener(new WYMCStepSecondFragment.OnGearClickListener() {
            @Override
            public void onGearClick(View view) {
                showChoseGearDialog();
            }
        });

        stepSecondFragment.setOnConditionClickListener(new WYMCStepSecondFragment.OnConditionClickListener() {
            @Override
            public void onConditionClick(View view) {
                showChoseConditionDialog();
            }
        });

        stepSecondFragment.setOnColorClickListener(new WYMCStepSecondFragment.OnColorClickListener() {
            @Override
            public void onColorClick(View view) {
                showChoseColorDialog();
            }
        });

        stepSecondFragment.setOnFueTypeClickListener(new WYMCStepSecondFragment.OnFueTypeClickListener() {
            @Override
            public void onFuelTypeClick(View view) {
                showChoseFuelTypeDialog();
            }
        });

        carLocationList = new ArrayList<>();
        carLocationList.add(new DialogTextSelectBean("石家庄市", "311"));
        carLocationList.add(new DialogTextSelectBean("唐山市", "315"));
        carLocationList.add(new DialogTextSelectBean("秦皇岛市", "335"));
        carLocationList.add(new DialogTextSelectBean("邯郸市", "310"));
        carLocationList.add(new DialogTextSelectBean("邢台市", "319"));
        carLocationList.add(new DialogTextSelectBean("保定市", "312"));
        carLocationList.add(new DialogTextSelectBean("张家口市", "313"));
        carLocationList.add(new DialogTextSelectBean("承德市", "314"));
        carLocationList.add(new DialogTextSelectBean("沧州市", "317"));
        carLocationList.add(new DialogTextSelectBean("廊坊市", "316"));
        carLocationList.add(new DialogTextSelectBean("衡水市", "318"));

        // Compares the stored integer as a string with each cityId; for example a licenseCity of
        // 312 marks 保定市.
        if (!isCreate){
            for (DialogTextSelectBean dialogTextSelectBean : carLocationList) {
                if (String.valueOf(commitInfoBean.getLicenseCity()).equals(dialogTextSelectBean.getCityId())){
                    dialogTextSelectBean.setSelected(true);
                }
            }
        }

        carLocationAdapter = new WYMCDialogTextAdapter(mContext, carLocationList);

        // Third-page taps for the plate city and the four dates are served here, so that page's
        // values reach the bean as soon as they are chosen.
        stepThirdFragment.setOnRegLocationClickListener(new WYMCStepThirdFragment.OnRegLocationClickListener() {
            @Override
            public void onRegLocationClick() {
                showChoseLocationDialog();
            }
        });
        // The fragment passes one of its date-type constants; it is kept so display knows which
        // field the picked date belongs to.
        stepThirdFragment.setOnChoseDateClickListener(new WYMCStepThirdFragment.OnChoseDateClickListener() {
            @Override
            public void onChoseDateClick(int dateType) {
                choseDateType=dateType;
                DatePickerDialog mdDialog = new DatePickerDialog(mContext, mdateListener,
                        mYear, mMonth, mDay);

                mdDialog.show();
            }
        });

        // Backed by the same fragmentList, so page indices and fragment fields refer to the same
        // instances.
        adapter = new WYMCViewPagerAdapter(getSupportFragmentManager(), fragmentList);
    }

    /**
     * Inflates the layout, binds the step indicator views and wires the pager and next button. It
     * relies on adapter and the fragments already built by initData.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_wymc_step);
        initTitleBar();
        // Cast to NoScrollViewPager because setNoScroll is called on it below.
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);

        img_Step_1 = (ImageView) findViewById(R.id.img_wymc_step_1);
        img_Step_2 = (ImageView) findViewById(R.id.img_wymc_step_2);
        img_Step_3 = (ImageView) findViewById(R.id.img_wymc_step_3);
        img_Step_4 = (ImageView) findViewById(R.id.img_wymc_step_4);

        view_Line_1 = findViewById(R.id.view_wymc_line_1);
        view_Line_2 = findViewById(R.id.view_wymc_line_2);
        view_Line_3 = findViewById(R.id.view_wymc_line_3);

        tv_Step_1 = (TextView) findViewById(R.id.tv_wymc_step_1);
        tv_Step_2 = (TextView) findViewById(R.id.tv_wymc_step_2);
        tv_Step_3 = (TextView) findViewById(R.id.tv_wymc_step_3);
        tv_Step_4 = (TextView) findViewById(R.id.tv_wymc_step_4);

        tv_Next = (TextView) findViewById(R.id.tv_next);

        viewPager.setAdapter(adapter);
        //根据是否是创建，决定跳转是否可左右滑动
        viewPager.setNoScroll(isCreate);
        // Two jobs: onPageScrolled applies the next-button checks to forward swipes, and
        // onPageSelected repaints the step indicator for the page that became current.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Last position plus offset seen, used to tell forward from backward scrolling;
            // backward movement is never checked.
            private float lastScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Example: while leaving page 1, position 1 with offset 0.3 gives 1.3; if the
                // previous call saw 1.2 the move is forward and the case for page 1 runs,
                // otherwise the method returns early.
                boolean forward = position + positionOffset > lastScroll;
                lastScroll = position + positionOffset;
                if (!forward) {
                    return;
                }
                switch (position) {
                    case 0:
                        // Swiping forward more than 0.6 of the way off a page is handled like the next
                        // button. The step is checked, then either snapped back to its own page or
                        // copied into commitInfoBean before jumping ahead. Swipes from the last
                        // page are not checked.
                        if (positionOffset > 0.6F) {
                            if (stepFirstFragment.getStepFirstInfo()==null){
                                viewPager.setCurrentItem(position);
                            }else {
                                WYMCStepFirstInfoBean wymcStepFirstInfoBean=stepFirstFragment.getStepFirstInfo();
                                commitInfoBean.setLinkman(wymcStepFirstInfoBean.getContact());
                                commitInfoBean.setMp(wymcStepFirstInfoBean.getPhoneNum());
                                commitInfoBean.setTitle(wymcStepFirstInfoBean.getCarName());
                                commitInfoBean.setAddress(wymcStepFirstInfoBean.getCarAddress());
                                viewPager.setCurrentItem(1);
                            }
                        }
                        break;
                    // Same rule as the next button on page 1: a null result keeps the page;
                    // otherwise displacement, mileage, price, transfer and maintenance values are
                    // copied before moving to page 2.
                    case 1:
                        if (positionOffset > 0.6F) {
                            if (stepSecondFragment.getStepSecondInfo()==null){
                                viewPager.setCurrentItem(position);
                            }else {
                                WYMCStepSecondInfoBean wymcStepSecondInfoBean=stepSecondFragment.getStepSecondInfo();
                                commitInfoBean.setOutputVolume(wymcStepSecondInfoBean.getDisplacement());
                                commitInfoBean.setDrivingKilometers(wymcStepSecondInfoBean.getMileage());
                                commitInfoBean.setPrice(wymcStepSecondInfoBean.getPrice());
                                commitInfoBean.setIsTransferPrice(wymcStepSecondInfoBean.getIsTransfer());
                                commitInfoBean.setIsFourCare(wymcStepSecondInfoBean.getIsMaintain());
                                viewPager.setCurrentItem(2);
                            }
                        }
                        break;
                    // The third page's values already reach the bean through its dialogs and date
                    // picker, so only a completeness check is needed before page 3.
                    case 2:
                        if (positionOffset > 0.6F) {
                            if (stepThirdFragment.isStepThirdFilled()){
                                viewPager.setCurrentItem(3);
                            }else {
                                viewPager.setCurrentItem(position);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Each case sets every indicator view, so the result does not depend on which page
                // was left.
                switch (position) {
                    case 0:
                        img_Step_1.setImageResource(R.drawable.wymc_step_1_1);
                        view_Line_1.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_1.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_2.setImageResource(R.drawable.wymc_step_2_3);
                        view_Line_2.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_2.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        img_Step_3.setImageResource(R.drawable.wymc_step_3_3);
                        view_Line_3.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_3.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        img_Step_4.setImageResource(R.drawable.wymc_step_4_2);
                        tv_Step_4.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        tv_Next.setText("下一步");

                        break;
                    case 1:
                        img_Step_1.setImageResource(R.drawable.wymc_step_1_1);
                        view_Line_1.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_1.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_2.setImageResource(R.drawable.wymc_step_2_1);
                        view_Line_2.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_2.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_3.setImageResource(R.drawable.wymc_step_3_3);
                        view_Line_3.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_3.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        img_Step_4.setImageResource(R.drawable.wymc_step_4_2);
                        tv_Step_4.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        tv_Next.setText("下一步");

                        break;
                    case 2:
                        img_Step_1.setImageResource(R.drawable.wymc_step_1_1);
                        view_Line_1.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_1.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_2.setImageResource(R.drawable.wymc_step_2_1);
                        view_Line_2.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_2.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_3.setImageResource(R.drawable.wymc_step_3_1);
                        view_Line_3.setBackgroundColor(mContext.getResources().getColor(R.color.hint_color));
                        tv_Step_3.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_4.setImageResource(R.drawable.wymc_step_4_2);
                        tv_Step_4.setTextColor(mContext.getResources().getColor(R.color.hint_color));

                        tv_Next.setText("下一步");
                        break;
                    // Only the last page shows the submit text; the next-button handler branches
                    // on the same index.
                    case 3:
                        img_Step_1.setImageResource(R.drawable.wymc_step_1_1);
                        view_Line_1.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_1.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_2.setImageResource(R.drawable.wymc_step_2_1);
                        view_Line_2.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_2.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_3.setImageResource(R.drawable.wymc_step_3_1);
                        view_Line_3.setBackgroundColor(mContext.getResources().getColor(R.color.theme_blue));
                        tv_Step_3.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        img_Step_4.setImageResource(R.drawable.wymc_step_4_1);
                        tv_Step_4.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                        tv_Next.setText("提交");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Advances only when the current fragment returns data or reports itself filled; a null
        // result or an unfilled page leaves the pager where it is and nothing is copied.
        tv_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (viewPager.getCurrentItem()){
                    case 0:
                        // getStepFirstInfo is called twice here; the second result is the one
                        // copied into the bean.
                        if (stepFirstFragment.getStepFirstInfo()!=null){
                            WYMCStepFirstInfoBean wymcStepFirstInfoBean=stepFirstFragment.getStepFirstInfo();
                            Log.i(TAG, "onClick: "+wymcStepFirstInfoBean.toString());
                            commitInfoBean.setLinkman(wymcStepFirstInfoBean.getContact());
                            commitInfoBean.setMp(wymcStepFirstInfoBean.getPhoneNum());
                            commitInfoBean.setTitle(wymcStepFirstInfoBean.getCarName());
                            commitInfoBean.setAddress(wymcStepFirstInfoBean.getCarAddress());
                            viewPager.setCurrentItem(1);
                        }

                        break;
                    case 1:
                        if (stepSecondFragment.getStepSecondInfo()!=null){
                            WYMCStepSecondInfoBean wymcStepSecondInfoBean=stepSecondFragment.getStepSecondInfo();
                            Log.i(TAG, "onClick: "+wymcStepSecondInfoBean.toString());
                            commitInfoBean.setOutputVolume(wymcStepSecondInfoBean.getDisplacement());
                            commitInfoBean.setDrivingKilometers(wymcStepSecondInfoBean.getMileage());
                            commitInfoBean.setPrice(wymcStepSecondInfoBean.getPrice());
                            commitInfoBean.setIsTransferPrice(wymcStepSecondInfoBean.getIsTransfer());
                            commitInfoBean.setIsFourCare(wymcStepSecondInfoBean.getIsMaintain());
                            viewPager.setCurrentItem(2);
                        }

                        break;
                    case 2:
                        if (stepThirdFragment.isStepThirdFilled()){
                            viewPager.setCurrentItem(3);
                        }
                        break;
                    case 3:
                        // A null result from the fourth fragment means nothing is uploaded or
                        // submitted and no dialog is shown.
                        if (stepForthFragment.getStepForthInfo()!=null) {
                            loadingDialog = new LoadingDialog.Builder(mContext)
                                    .setCancelable(false)
                                    .setCancelOutside(false)
                                    .setMessage("上传图片")
                                    .setShowMessage(true)
                                    .create();
                            // Shown before compression starts. It is closed when the upload
                            // replies or fails, when compression fails, or directly when the
                            // images need no upload.
                            loadingDialog.show();
                            StepForthInfoBean stepForthInfoBean=stepForthFragment.getStepForthInfo();
                            Log.i(TAG, "onClick: "+stepForthInfoBean.toString());
                            commitInfoBean.setDescription(stepForthInfoBean.getDescription());
                            // A non-null imageUrl means the bean came from an earlier entry with
                            // stored images. If the current string contains "#/upfile" it is sent
                            // as the stored value without uploading; otherwise every path is
                            // uploaded again.
                            if (commitInfoBean.getImageUrl()!=null){
                                if (!stepForthInfoBean.getImgUrls().contains("#/upfile")){
                                    List<File> fileList=new ArrayList<>();
                                    // Paths are joined by '#'; for example "a.jpg#b.jpg" becomes
                                    // two files, in that order.
                                    String[] pic=stepForthInfoBean.getImgUrls().split("#");
                                    for (int i=0;i<pic.length;i++){
                                        fileList.add(new File(pic[i]));
                                    }
                                    doUpLoadAndCommit(fileList);
                                }else {
                                    commitInfoBean.setImageUrl(stepForthInfoBean.getImgUrls());
                                    loadingDialog.dismiss();
                                    doCommit();
                                }
                            }else {
                                // A new entry always uploads its images before the bean is
                                // committed.
                                List<File> fileList=new ArrayList<>();
                                String[] pic=stepForthInfoBean.getImgUrls().split("#");
                                for (int i=0;i<pic.length;i++){
                                    fileList.add(new File(pic[i]));
                                }
                                doUpLoadAndCommit(fileList);
                            }

                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * 上传图片服务器并提供Url
     * 上传完成后执行信息上传至服务器
     * @param fileList
     */
    private void doUpLoadAndCommit(List<File> fileList){
        // Compresses every image with Luban, uploads them in one multipart request, stores the
        // returned URL in the bean and then calls doCommit. Compressed results are collected here,
        // and the upload fires only when their count equals the input count, so an image that
        // fails compression means no upload happens.
        final List<File> files=new ArrayList<>();
        // ignoreBy(100) leaves images under 100 KB uncompressed, and the filter keeps empty paths
        // and .gif files out of compression.
        Luban.with(mContext)
                .load(fileList)                                     // 传人要压缩的图片列表
                .ignoreBy(100)                                 // 忽略不压缩图片的大小
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Lower-casing first makes ".GIF" and ".Gif" match as well.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用
                    }

                    @Override
                    public void onSuccess(File file) {
                        // 压缩成功后调用，全部压缩完成后上传
                        files.add(file);
                        // Example: with three input images, the third onSuccess brings the size to
                        // 3 and starts the single upload.
                        if (files.size()==fileList.size()){
                            // The files go under the "usedcar" part, with a plain "file" parameter
                            // carrying the same value; the request is tagged with this activity's
                            // context.
                            OkGo.<String>post(POST_UPLOAD_IMG_URL)
                                    .tag(mContext)
                                    .params("file","usedcar")
                                    .addFileParams("usedcar",files)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            HBDriverResult result=gson.fromJson(response.body(),HBDriverResult.class);
                                            // The upload reply counts as success only with code
                                            // "1", and the stored URL comes back in iconUrl. Any
                                            // other code closes the dialog and shows the reply's
                                            // message, so the form is not submitted.
                                            if (result.getCode().equals("1")){
                                                commitInfoBean.setImageUrl(result.getIconUrl());
                                                loadingDialog.dismiss();
                                                doCommit();
                                            }else {
                                                loadingDialog.dismiss();
                                                toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // Network or HTTP failure: the bean is not submitted,
                                            // and the user stays on the last page with the submit
                                            // button.
                                            loadingDialog.dismiss();
                                            toastUtil.setMessage(mContext, "图片上传失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                                    .show();
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, "图片处理失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                .show();
                    }
                }).launch();
    }

    /**
     * 提交二手车发布信息
     */
    private void doCommit(){
        // Shows a new submitting dialog, fills the fields the pages do not set, and posts the
        // whole bean serialised as JSON in the formData field.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("提交中")
                .setShowMessage(true)
                .create();
        loadingDialog.show();
        // CityUtil.getCityId must return a numeric string, otherwise parseInt throws before any
        // request is sent.
        commitInfoBean.setCityId(Integer.parseInt(CityUtil.getCityId(mContext)));
        commitInfoBean.setMemberMp(UserInfoUtil.getUserPhoneNum(mContext));
        // dateTime is cleared so Gson, which skips null fields by default, leaves it out of the
        // JSON.
        commitInfoBean.setDateTime(null);
        Log.i(TAG, "doCommit: "+commitInfoBean.toString());
        OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_URL)
                .tag(mContext)
                .params("formData", gson.toJson(commitInfoBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The reply is parsed as a JSON object with a code; on "1" the activity
                        // finishes, and in every case the dialog is closed and the reply's desc is
                        // shown.
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        //提交成功
                        if (result.getCode().equals("1")) {
                            loadingDialog.dismiss();
                            WYMCStepActivity.this.finish();
                        }
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, "提交失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // The placeholder is hidden above KitKat and shown on KitKat; below KitKat its layout
        // visibility is left unchanged.
        View statusBarContent = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // 高于4.4的系统隐藏状态栏占位
            statusBarContent.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            // 4.4系统显示状态栏占位
            statusBarContent.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我要卖车");
        tvTitle.setTextSize(18);

        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first so it does not stay open after the activity closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(WYMCStepActivity.this.getWindow().getDecorView().getWindowToken(), 0) ;
                WYMCStepActivity.this.finish();
            }
        });
    }

    /**
     * ViewPager的adapter
     */
    class WYMCViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Serves pages from the list it is given, which holds the fragment instances the activity
         * also keeps in fields. FragmentPagerAdapter calls getItem only when no fragment is stored
         * yet for that position.
         */
        private List<Fragment> fragments;

        public WYMCViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * 显示档位选择Dialog
     */
    private void showChoseGearDialog(){
        // Inflates the shared choice layout on each opening but reuses gearAdapter, so the item
        // marked last time is still marked.
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("档位");
        RecyclerView recyclerView=(RecyclerView)dialogView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(gearAdapter);
        // The listener is set again on every opening; it clears all marks, marks the picked item,
        // updates the fragment label and the bean, then closes the dialog.
        gearAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View v, int position) {
                DialogTextSelectBean dialogTextSelectBean=gearList.get(position);
                for (DialogTextSelectBean textSelectBean : gearList) {
                    textSelectBean.setSelected(false);
                }
                dialogTextSelectBean.setSelected(true);
                stepSecondFragment.setGear(dialogTextSelectBean.getContent());
                commitInfoBean.setGears(dialogTextSelectBean.getContent());
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true);

        // Kept in alertDialog so the item listener can close it.
        alertDialog=  builder.create();
        alertDialog.show();
    }

    /**
     * 显示事故选择Dialog
     */
    private void showChoseConditionDialog(){
        // Same flow as the gear dialog, but the bean receives both the index and the text of the
        // pick.
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("事故描述");
        RecyclerView recyclerView=(RecyclerView)dialogView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(conditionAdapter);
        conditionAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override

            public void onItemClickListener(View v, int position) {
                DialogTextSelectBean dialogTextSelectBean=conditionList.get(position);
                for (DialogTextSelectBean textSelectBean : conditionList) {
                    textSelectBean.setSelected(false);
                }
                dialogTextSelectBean.setSelected(true);
                stepSecondFragment.setCondition(dialogTextSelectBean.getContent());
                // The index is stored as the accident code, matching how initData reads it back;
                // for example picking the second item stores "1" together with its text.
                commitInfoBean.setIsAccident(String.valueOf(position));
                commitInfoBean.setAccidentDescription(dialogTextSelectBean.getContent());
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true);

        alertDialog=  builder.create();
        alertDialog.show();
    }

    /**
     * 获取车辆颜色列表
     */
    private void getColorList(){
        // Fetches the colour list into colorInfoList and refreshes colorAdapter. Only the success
        // callback is handled here, so a failed request leaves the list empty.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COLOR_LIST_URL)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as an empty JSON array "[]", is
                        // skipped.
                        if (response.body().length()>2){
                            List<WYMCInfoBean.ColorInfo> colorList=gson.fromJson(response.body(),new TypeToken<List<WYMCInfoBean.ColorInfo>>(){}.getType());
                            colorInfoList.addAll(colorList);
                            if (!isCreate){
                                for (WYMCInfoBean.ColorInfo colorInfo : colorInfoList) {
                                    Log.i(TAG, "onSuccess: "+colorInfo.toString());
                                    // When continuing, the bean's colour must not be null, since
                                    // its name is compared with each entry to mark the stored
                                    // colour.
                                    if (colorInfo.getName().equals(commitInfoBean.getColor().getName())){
                                        colorInfo.setSelected(true);
                                        Log.i(TAG, "onSuccess: ?");
                                    }
                                }
                            }
                            colorAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 显示颜色选择Dialog
     */
    private void showChoseColorDialog(){
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("车辆颜色");
        // The header shows the name of the marked colour; when none is marked it keeps its layout
        // visibility.
        TextView selectColor=(TextView)dialogView.findViewById(R.id.dialog_wymc_chose_item);
        for (WYMCInfoBean.ColorInfo colorInfo : colorInfoList) {
            Log.i(TAG, "showChoseColorDialog: "+colorInfo.toString());
            if (colorInfo.isSelected()){
                selectColor.setVisibility(View.VISIBLE);
                selectColor.setText(colorInfo.getName());
            }
        }
        RecyclerView recyclerView=(RecyclerView)dialogView.findViewById(R.id.recyclerview);
        // Colours are laid out six per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext,6,GridLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(colorAdapter);
        colorAdapter.setOnItemClickListener(new WYMCDialogColorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WYMCInfoBean.ColorInfo selectedColor=colorInfoList.get(position);
                for (WYMCInfoBean.ColorInfo colorInfo : colorInfoList) {
                    colorInfo.setSelected(false);
                }
                selectedColor.setSelected(true);
                // The colour items are refreshed explicitly here before the dialog closes.
                colorAdapter.notifyDataSetChanged();
                stepSecondFragment.setColor(selectedColor.getName());
                // Both the colour id and the whole colour object are stored in the bean.
                commitInfoBean.setCarColorId(selectedColor.getId());
                commitInfoBean.setColor(selectedColor);
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true);

        alertDialog=  builder.create();
        alertDialog.show();
    }

    /**
     * Same flow as the gear dialog, storing the picked text as fuelOilType.
     */
    private void showChoseFuelTypeDialog(){
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("燃油类型");
        RecyclerView recyclerView=(RecyclerView)dialogView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(fuelTypeAdapter);
        fuelTypeAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override

            public void onItemClickListener(View v, int position) {
                DialogTextSelectBean dialogTextSelectBean=fuelTypeList.get(position);
                for (DialogTextSelectBean textSelectBean : fuelTypeList) {
                    textSelectBean.setSelected(false);
                }
                dialogTextSelectBean.setSelected(true);
                stepSecondFragment.setFuelType(dialogTextSelectBean.getContent());
                commitInfoBean.setFuelOilType(dialogTextSelectBean.getContent());
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true);

        alertDialog=  builder.create();
        alertDialog.show();
    }

    /**
     * Registration is attempted on every resume, but the flag makes it happen once. Since
     * unregistering only happens in onDestroy, broadcasts are still received while this activity
     * is paused, for example while the car-type screen is on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CUSTOM_ACTION);
        // From API 33 it is registered as not exported, so broadcasts of this action from other
        // apps do not reach the receiver. It is removed in onDestroy.
        if (!receiverRegistered) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(receiver, intentFilter);
            }
            receiverRegistered = true;
        }
    }

    /**
     * Set after the first registration and never reset.
     */
    private boolean receiverRegistered;

    /**
     * Handles results sent as CUSTOM_ACTION broadcasts; only the Flag value WYMC_CAR_TYPE is acted
     * on, and other flags do nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CUSTOM_ACTION.equals(intent.getAction())) {
                String FLAG=intent.getStringExtra("Flag");
                if (FLAG == null) {
                    return;
                }
                switch (FLAG){
                    case WYMC_CAR_TYPE:
                    {
                        // BrandId is parsed into the root id and ModelId into the brand id.
                        String carBrandName=intent.getStringExtra("BrandName");
                        String carRootId=intent.getStringExtra("BrandId");
                        String carBrandId=intent.getStringExtra("ModelId");
                        int rootId;
                        int brandId;
                        // parseInt throws NumberFormatException for a missing extra as well as for
                        // non-numeric text, so either case leaves the fragment and bean unchanged.
                        try {
                            rootId = Integer.parseInt(carRootId);
                            brandId = Integer.parseInt(carBrandId);
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "onReceive: invalid car type id", e);
                            return;
                        }
                        // Updated only after both ids parse, so the name and ids in the bean come
                        // from the same broadcast.
                        stepSecondFragment.setCarModel(carBrandName);
                        commitInfoBean.setBrandName(carBrandName);
                        commitInfoBean.setBrandRootId(rootId);
                        commitInfoBean.setBrandId(brandId);

                    }
                        break;
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the single registration made in onResume.
        mContext.unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Saves the picked date into mYear, mMonth and mDay, then display writes it to the field
     * chosen by choseDateType.
     */
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month,
                              int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
            display();
        }
    };
    /**
     * Formats the saved date for the pending field. The first registration date keeps only the
     * year; the other three keep year and month as year-month followed by a space. DatePicker
     * months start at 0, hence the +1: a day in March 2021 gives month 2 and the text "2021-3 ",
     * while November gives "2021-11 " with no padding.
     */
    public void display(){
        // A type matching none of the four constants changes nothing.
        switch (choseDateType){
            case WYMCStepThirdFragment.FIRST_REG_DATE:
                time=new StringBuffer().append(mYear);
                stepThirdFragment.setFirstRegDate(time.toString());
                commitInfoBean.setFirstDate(time.toString());
                break;
            case WYMCStepThirdFragment.CHECK_END_DATE:
                time=new StringBuffer().append(mYear).append("-").append(mMonth+1).append(" ");
                stepThirdFragment.setCheckEndDate(time.toString());
                commitInfoBean.setCheckDate(time.toString());
                break;
            case WYMCStepThirdFragment.FORCE_END_DATE:
                time=new StringBuffer().append(mYear).append("-").append(mMonth+1).append(" ");
                stepThirdFragment.setForceEndDate(time.toString());
                commitInfoBean.setInsuranceDate(time.toString());
                break;
            case WYMCStepThirdFragment.BUSINESS_END_DATE:
                time=new StringBuffer().append(mYear).append("-").append(mMonth+1).append(" ");
                stepThirdFragment.setBusinessEndDate(time.toString());
                commitInfoBean.setCommercialInsuranceDate(time.toString());
                break;
        }

    }

    /**
     * Same flow as the other choice dialogs, with the list fixed at 300 dp tall, converted to
     * pixels by UIUtil.dip2px, to hold the eleven cities.
     */
    private void showChoseLocationDialog(){
        View dialogView= LayoutInflater.from(mContext).inflate(R.layout.dialog_wymc_chose,null);
        TextView textView=(TextView)dialogView.findViewById(R.id.dialog_wymc_title);
        textView.setText("车牌地");
        RecyclerView recyclerView=(RecyclerView)dialogView.findViewById(R.id.recyclerview);
        ViewGroup.LayoutParams layoutParams=recyclerView.getLayoutParams();
        layoutParams.height=UIUtil.dip2px(mContext,300);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(carLocationAdapter);
        carLocationAdapter.setOnItemClickListener(new WYMCDialogTextAdapter.OnItemClickListener() {
            @Override

            public void onItemClickListener(View v, int position) {
                DialogTextSelectBean dialogTextSelectBean=carLocationList.get(position);
                for (DialogTextSelectBean textSelectBean : carLocationList) {
                    textSelectBean.setSelected(false);
                }
                dialogTextSelectBean.setSelected(true);
                stepThirdFragment.setRegLocation(dialogTextSelectBean.getContent());
                // The cityId string is parsed into licenseCity and the name is saved alongside,
                // matching the comparison initData uses when continuing.
                commitInfoBean.setLicenseCity(Integer.parseInt(dialogTextSelectBean.getCityId()));
                commitInfoBean.setLicenseCityName(dialogTextSelectBean.getContent());
                alertDialog.dismiss();
            }
        });
        AlertDialog.Builder builder=new AlertDialog.Builder(mContext).setView(dialogView).setCancelable(true);

        alertDialog=  builder.create();
        alertDialog.show();
    }
}
