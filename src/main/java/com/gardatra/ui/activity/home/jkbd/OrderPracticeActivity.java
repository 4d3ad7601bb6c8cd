/*
 * Runs a driving-theory practice session: it reads a mode and a subject from the launching Intent,
 * loads the matching question list synchronously from JKBDPracticeUtil, and shows one
 * PracticeItemFragment per question in a ViewPager. The code needs initData to have run before
 * initView, because initView's call to getAllTopicInfo fills topicInfoList, which both the pager's
 * fragments and the answer-sheet grid adapter read. Page changes update the "current/total" title
 * and the grid's highlighted cell, and tapping a grid cell jumps the pager to that question. An ad
 * banner is fetched over HTTP alongside this. In the wrong-answer mode the title-bar button asks
 * the server to clear all wrong answers and closes the screen on success.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.BottomDialogGridViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JKBDAllTopic;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.fragment.jkbd.PracticeItemFragment;
import com.gardatra.ui.view.SerializableViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own pager so that the title counter and the grid highlight follow the visible
 * question.
 */
public class OrderPracticeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PracticeItemFragment.CommitPaperListener {

    private static final String TAG = OrderPracticeActivity.class.getSimpleName();
    private Context mContext;
    /**
     * type picks which question set getAllTopicInfo loads and which title-bar action appears.
     * subject picks the subject-one or subject-four bank for ORDER and RANDOM, and it is also
     * passed to every fragment and into the clear-errors URL.
     */
    private int type, subject;
    private JKBDPracticeUtil practiceUtil;
    private Gson gson;
    private TextView tv_Title_Top, tv_Right, tv_Err;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private List<JKBDAllTopic.TopicInfo> topicInfoList;//当前练习的所有题目
    /**
     * Filled in question order, so fragment i shows topicInfoList item i. The pager adapter holds
     * this same list instance.
     */
    private List<PracticeItemFragment> fragments;
    private SerializableViewPager viewPager;
    private PracticeViewPagerAdapter adapter;
    private BottomDialogGridViewAdapter gridViewAdapter;
    /**
     * Created once and reused: each showBottomDialog call replaces its content view with a freshly
     * inflated layout.
     */
    private Dialog bottom_Dialog;
    private GridView gridView;
    private RelativeLayout rl_Ad;
    private ImageView img_Ad;
    /**
     * Appended after the city id to form the ad path, giving "/rest/ad/" + cityId + "/19".
     */
    private final String AD_NUM = "/19";

    private static final String GET_AD_INFO = "/rest/ad/";
    /**
     * The student's phone number and the subject are appended after this path, separated by "/".
     */
    private static final String REMOVE_ALL_ERR="/rest/kaoshi/clearerror/";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // A missing "Type" extra falls back to 0.
        type = getIntent().getIntExtra("Type", 0);
        // A missing "Subject" extra falls back to subject one.
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        practiceUtil = new JKBDPracticeUtil(mContext);
        bottom_Dialog = new Dialog(mContext, R.style.BottomDialog);
        topicInfoList = new ArrayList<>();
        // Shares topicInfoList by reference; grid cell positions match ViewPager page
        // indexes.
        gridViewAdapter = new BottomDialogGridViewAdapter(mContext, topicInfoList);
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_order_practice);
        setStatusBar(R.color.theme_blue);
        initTitleBar();
        loadingLayout = findViewById(R.id.loading_layout);
        img_Ad = findViewById(R.id.img_ad);
        rl_Ad = findViewById(R.id.rl_ad);
        ImageView img_Close_Ad = findViewById(R.id.img_close_ad);
        img_Close_Ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_Ad.setVisibility(View.GONE);
            }
        });
        viewPager = findViewById(R.id.viewpager_order_practice);
        // The listener is registered before any adapter exists, so the first title update comes
        // from getAllTopicInfo rather than from a page event.
        viewPager.setOnPageChangeListener(this);
        // Shows the loading state until getAllTopicInfo switches it to Success. Because that load
        // runs synchronously within this same call, the loading state lasts only while the list is
        // built.
        loadingLayout.setStatus(LoadingLayout.Loading);
        // Asynchronous. The banner image and its click target are filled in later, when the
        // response arrives.
        getAdInfo();
        getAllTopicInfo();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // On KITKAT exactly, the placeholder view under the status bar is shown, and on newer
        // versions it is hidden. Below KITKAT its visibility is left as set in the layout.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_Bar_LL_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout title_Bar_LL_Back = findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = findViewById(R.id.title_bar_tv_title);
        LinearLayout title_Bar_LL_Function = findViewById(R.id.title_bar_ll_function);
        TextView title_Bar_TV_Function = findViewById(R.id.title_bar_tv_function);
        title_Bar_LL_Location.setVisibility(View.GONE);
        title_Bar_LL_Back.setVisibility(View.VISIBLE);
        title_Bar_LL_Function.setVisibility(View.VISIBLE);
        // The same right-hand button either clears wrong answers (MY_ERR) or opens the answer
        // sheet, and the click handler below branches on the same test.
        if(type==JKBDPracticeUtil.MY_ERR){
            title_Bar_TV_Function.setText("清空错题");
        }else{
            title_Bar_TV_Function.setText("答题板");
        }
        // Placeholder text until getAllTopicInfo writes "1/N".
        tv_Title_Top.setText("加载中");
        tv_Title_Top.setTextSize(18);
        title_Bar_LL_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing, so it does not stay open after the
                // window closes.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
        title_Bar_LL_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type==JKBDPracticeUtil.MY_ERR){
                    // Asks for confirmation first. The negative button has no listener, so
                    // choosing it only dismisses the dialog.
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否清除全部错题？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    removeAllMyErr();
                                }
                            })
                            .setNegativeButton("否",null).show();
                }else{
                    // Refreshes the pager before the sheet opens. adapter is always set by this
                    // point, because getAllTopicInfo runs synchronously in initView.
                    adapter.notifyDataSetChanged();
                    showBottomDialog();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar placeholder rule from initTitleBar each time the screen returns
        // to the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the answer sheet each time it is opened: it inflates a new layout, recounts right and
     * wrong answers over the whole list, and binds the shared grid adapter, whose cells map
     * one-to-one to pager pages.
     */
    private void showBottomDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_practice_bottom, null);
        tv_Right = contentView.findViewById(R.id.dialog_practice_right_count);
        tv_Err = contentView.findViewById(R.id.dialog_practice_err_count);
        setRightAndErrCount();
        gridView = contentView.findViewById(R.id.dialog_practice_gridview);
        gridViewAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is set here as well as in onPageSelected. Tapping the page already
                // shown causes no selection change in the pager, so without this line the grid
                // could keep a stale highlight.
                gridViewAdapter.setCurrent_viewpager_position(position);
                viewPager.setCurrentItem(position);
                gridViewAdapter.notifyDataSetChanged();
                // Closes the sheet after the jump so the chosen question is visible.
                bottom_Dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        bottom_Dialog.setCanceledOnTouchOutside(true);
        bottom_Dialog.setContentView(contentView);
        Window dialogWindow = bottom_Dialog.getWindow();
        // Removes the decor padding so that the MATCH_PARENT width below really spans the screen
        // edge to edge.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.windowAnimations = R.style.BottomDialogAnimation;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Together with the animation style and WRAP_CONTENT height, this makes the dialog slide
        // up as a sheet anchored to the bottom of the screen.
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        bottom_Dialog.show();
    }

    private void setRightAndErrCount() {
        // Both counts are recomputed by practiceUtil from the current state of the full question
        // list, not tracked incrementally.
        tv_Right.setText(String.valueOf(practiceUtil.getRightCount(topicInfoList)));
        tv_Err.setText(String.valueOf(practiceUtil.getErrCount(topicInfoList)));
    }

    private void getAdInfo() {
        // The request is tagged with this activity, which groups it by this screen.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO + CityUtil.getCityId(mContext) + AD_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The response can arrive after the screen has closed. isDestroyed exists
                        // only from API 17, hence the version check. On older versions only
                        // isFinishing is tested.
                        if (OrderPracticeActivity.this.isFinishing()
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && OrderPracticeActivity.this.isDestroyed())) {
                            return;
                        }
                        // The parsed bean supplies both the image path, prefixed with the image
                        // host, and the web page opened on tap.
                        final AdBean bean = gson.fromJson(response.body(), AdBean.class);
                        // The same drawable is used while loading and on failure, and
                        // DiskCacheStrategy.ALL keeps the image on disk for later visits.
                        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                                .placeholder(R.drawable.waitting)
                                .error(R.drawable.waitting)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_Ad);
                        // Tapping the banner opens the ad's page in MyPrimWebActivity through the
                        // "web_url" extra.
                        img_Ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MyPrimWebActivity.class);
                                intent.putExtra("web_url", bean.getWebUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Fills the question list for the current mode, builds one fragment per question, and attaches
     * the pager adapter. Each if compares type against one constant and appends that constant's
     * question set.
     */
    private void getAllTopicInfo() {
        // Cleared rather than replaced, because gridViewAdapter holds a reference to this exact
        // list instance. A new list would leave the grid showing stale data.
        if (topicInfoList.size() > 0) {
            topicInfoList.clear();
        }
        // For ORDER and RANDOM, any subject value other than SUBJECT_ONE loads the subject-four
        // bank.
        if (type == JKBDPracticeUtil.ORDER) {
            if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
                topicInfoList.addAll(practiceUtil.getAllSubjectOneTopicInfo());
            } else {
                topicInfoList.addAll(practiceUtil.getAllSubjectFourTopicInfo());
            }
        }
        if (type == JKBDPracticeUtil.RANDOM) {
            if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
                topicInfoList.addAll(practiceUtil.getRandomAllSubjectOneInfo());
            } else {
                topicInfoList.addAll(practiceUtil.getRandomAllSubjectFourInfo());
            }
        }
        // Chapter modes 1 to 7, each with an ordered and a random variant, do not use subject when
        // choosing the bank.
        if (type == JKBDPracticeUtil.ORDER1) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice1());
        }
        if (type == JKBDPracticeUtil.RANDOM1) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice1());
        }
        if (type == JKBDPracticeUtil.ORDER2) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice2());
        }
        if (type == JKBDPracticeUtil.RANDOM2) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice2());
        }
        if (type == JKBDPracticeUtil.ORDER3) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice3());
        }
        if (type == JKBDPracticeUtil.RANDOM3) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice3());
        }
        if (type == JKBDPracticeUtil.ORDER4) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice4());
        }
        if (type == JKBDPracticeUtil.RANDOM4) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice4());
        }
        if (type == JKBDPracticeUtil.ORDER5) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice5());
        }
        if (type == JKBDPracticeUtil.RANDOM5) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice5());
        }
        if (type == JKBDPracticeUtil.ORDER6) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice6());
        }
        if (type == JKBDPracticeUtil.RANDOM6) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice6());
        }
        if (type == JKBDPracticeUtil.ORDER7) {
            topicInfoList.addAll(practiceUtil.getChapterOrderPractice7());
        }
        if (type == JKBDPracticeUtil.RANDOM7) {
            topicInfoList.addAll(practiceUtil.getChapterRandomPractice7());
        }
        // Topic-specific modes, which also load without reference to subject.
        if (type == JKBDPracticeUtil.TEXT) {
            topicInfoList.addAll(practiceUtil.getSpecialTextPractice());
        }
        if (type == JKBDPracticeUtil.IMG) {
            topicInfoList.addAll(practiceUtil.getSpecialImgPractice());
        }
        if (type == JKBDPracticeUtil.EASY) {
            topicInfoList.addAll(practiceUtil.getSpecialEasyPractice());
        }
        if (type == JKBDPracticeUtil.HARD) {
            topicInfoList.addAll(practiceUtil.getSpecialHardPractice());
        }
        if (type == JKBDPracticeUtil.HOT) {
            topicInfoList.addAll(practiceUtil.getSpecialHotPractice());
        }
        if (type == JKBDPracticeUtil.COLD) {
            topicInfoList.addAll(practiceUtil.getSpecialColdPractice());
        }
        if (type == JKBDPracticeUtil.TIME) {
            topicInfoList.addAll(practiceUtil.getSpecialTimePractice());
        }
        if (type == JKBDPracticeUtil.SPEED) {
            topicInfoList.addAll(practiceUtil.getSpecialSpeedPractice());
        }
        if (type == JKBDPracticeUtil.DISTANCE) {
            topicInfoList.addAll(practiceUtil.getSpecialDistancePractice());
        }
        if (type == JKBDPracticeUtil.FINE) {
            topicInfoList.addAll(practiceUtil.getSpecialFinePractice());
        }
        if (type == JKBDPracticeUtil.COUNT) {
            topicInfoList.addAll(practiceUtil.getSpecialCountPractice());
        }
        if (type == JKBDPracticeUtil.FLAG) {
            topicInfoList.addAll(practiceUtil.getSpecialFlagPractice());
        }
        if (type == JKBDPracticeUtil.LINE) {
            topicInfoList.addAll(practiceUtil.getSpecialLinePractice());
        }
        if (type == JKBDPracticeUtil.HAND) {
            topicInfoList.addAll(practiceUtil.getSpecialHandPractice());
        }
        if (type == JKBDPracticeUtil.SIGNAL) {
            topicInfoList.addAll(practiceUtil.getSpecialSignalPractice());
        }
        if (type == JKBDPracticeUtil.LIGHT) {
            topicInfoList.addAll(practiceUtil.getSpecialLightPractice());
        }
        if (type == JKBDPracticeUtil.METER) {
            topicInfoList.addAll(practiceUtil.getSpecialMeterPractice());
        }
        if (type == JKBDPracticeUtil.DEVICE) {
            topicInfoList.addAll(practiceUtil.getSpecialDevicePractice());
        }
        if (type == JKBDPracticeUtil.TRAFFIC) {
            topicInfoList.addAll(practiceUtil.getSpecialTrafficPractice());
        }
        if (type == JKBDPracticeUtil.DRUNK) {
            topicInfoList.addAll(practiceUtil.getSpecialDrunkPractice());
        }
        if (type == JKBDPracticeUtil.EASY_ERR) {
            topicInfoList.addAll(practiceUtil.getEasyErrPractice());
        }
        // The user's own wrong answers, the set that the clear-errors action removes on the
        // server.
        if(type==JKBDPracticeUtil.MY_ERR){
            topicInfoList.addAll(practiceUtil.getMyErrPractice());
        }
        // Fragments for MY_ERR receive two extra arguments, the list size and false. All other
        // modes use the shorter factory call.
        if (type != JKBDPracticeUtil.MY_ERR) {
            for (int i = 0; i < topicInfoList.size(); i++) {
                // Each fragment gets the pager, its own index and its question, which keeps page
                // index, grid cell and list position in step.
                fragments.add(PracticeItemFragment.newInstance(viewPager, i, topicInfoList.get(i), type, subject));
            }
        } else {
            for (int i = 0; i < topicInfoList.size(); i++) {
                fragments.add(PracticeItemFragment.newInstance(viewPager, i, topicInfoList.get(i), type, subject,topicInfoList.size(),false));
            }
        }

        // The adapter is created only after all fragments exist, so getCount is final when the
        // pager first asks for it.
        adapter = new PracticeViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        loadingLayout.setStatus(LoadingLayout.Success);
        // For example, 100 loaded questions give "1/100". An empty list gives "1/0" and a pager
        // with no pages.
        tv_Title_Top.setText("1/" + topicInfoList.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates only when the page is nearly settled. For example, while dragging from index 4
        // to 5 with an offset of 0.05, the title reads "5/N", and once position 5 is reached with
        // offset 0 it reads "6/N".
        if (positionOffset < 0.1) {
            tv_Title_Top.setText((position + 1) + "/" + topicInfoList.size());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the answer-sheet highlight on the page just selected, whether it was reached by
        // swiping or by a grid tap.
        gridViewAdapter.setCurrent_viewpager_position(position);
        gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCommitPaperListener() {

    }

    /**
     * Serves the prebuilt fragments by index, and its count is the size of the shared fragments
     * list. FragmentPagerAdapter keeps created fragments in the FragmentManager, so getItem is
     * asked for each index only when that page is first needed.
     */
    class PracticeViewPagerAdapter extends FragmentPagerAdapter {
        private List<PracticeItemFragment> fragments;

        public PracticeViewPagerAdapter(FragmentManager fm, List<PracticeItemFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Asks the server to clear the wrong answers for this phone number and subject. On code "1" it
     * shows the server's message and closes the screen, and otherwise it shows the message and
     * stays open.
     */
    private void removeAllMyErr(){
        OkGo.<String>get(UrlUtil.getDataUrlHead() + REMOVE_ALL_ERR + UserInfoUtil.getStudentPhoneNum(mContext)+"/"+subject)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // Success is judged only by the code string "1". The description text is
                        // shown in both branches.
                        if (result.getCode().equals("1")) {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
   }

}
