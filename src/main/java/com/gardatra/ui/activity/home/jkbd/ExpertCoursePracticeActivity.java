/*
 * Runs an expert-course practice session: it shows each stored practice question as a page in a
 * swipeable pager, and a title-bar button that either starts a section test or grades one.
 * initData must run before initView, because the title bar and pager read the intent extras and
 * helpers it sets up. The questions are loaded into one shared list. That list feeds both the page
 * fragments and the grading count, so its order must match the fragment positions. An advertising
 * banner is fetched in parallel over the network and only fills the image and its click target.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.StageUtil;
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
 * Listens to its own pager so it can keep the title counter current. The commit-paper callback
 * from the page fragments is accepted but does nothing here.
 */
public class ExpertCoursePracticeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PracticeItemFragment.CommitPaperListener {

    private static final String TAG = ExpertCoursePracticeActivity.class.getSimpleName();

    private Context mContext;
    private Gson gson;
    private JKBDPracticeUtil practiceUtil;
    private StageUtil stageUtil;
    //广告
    private ImageView img_Ad;
    private RelativeLayout rl_Ad;
    /**
     * Ad path segment; the full request path is built from this, the city id and AD_NUM.
     */
    private static final String GET_AD_INFO = "/rest/ad/";
    private final String AD_NUM = "/19";

    //标题栏
    private View status_bar_content;
    private TextView tv_Title_Top;
    private TextView tv_Function;
    private LoadingLayout loadingLayout;

    private SerializableViewPager viewPager;

    private List<PracticeItemFragment> fragments;
    private ExpertViewPagerAdapter adapter;
    /**
     * Questions in page order; index i here belongs to the fragment at pager position i.
     */
    private List<JKBDAllTopic.TopicInfo> expertCourseInfoList;
    /**
     * Passed through to the next screen and to the server post, where it is sent in the field
     * named step.
     */
    private String stage = null;
    private String section = null;
    private int type;
    private int subject;

    /**
     * Chooses which label the function button gets, and so which branch its click handler takes.
     */
    private boolean isTest = false;

    /**
     * Path of the POST made after a passed test to report the section as completed.
     */
    private static final String POST_EXPERT_INFO_URL = "/rest/kaoshi/expert";


    @Override
    protected void initData() {
        // Reads all launch extras. Type defaults to 0, Subject to SUBJECT_ONE and Test to false
        // when the launching intent leaves them out.
        mContext = this;
        gson = new Gson();
        stage = getIntent().getStringExtra("Stage");
        section = getIntent().getStringExtra("Section");
        type = getIntent().getIntExtra("Type", 0);
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        isTest = getIntent().getBooleanExtra("Test", false);
        practiceUtil = new JKBDPracticeUtil(mContext);
        stageUtil = new StageUtil(mContext);

        expertCourseInfoList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_practice);
        setStatusBar(R.color.theme_blue);
        initTitleBar();

        //广告
        img_Ad = (ImageView) findViewById(R.id.img_ad);
        rl_Ad = (RelativeLayout) findViewById(R.id.rl_ad);
        ImageView img_close = (ImageView) findViewById(R.id.img_close_ad);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_Ad.setVisibility(View.GONE);
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        viewPager = findViewById(R.id.viewpager_course_practice);
        viewPager.setOnPageChangeListener(this);

        // Shows the loading state until getAllExpertInfo swaps it to success, which happens in
        // this same call because the question load is synchronous.
        loadingLayout.setStatus(LoadingLayout.Loading);

        // The ad request runs asynchronously and does not block the question load that follows.
        getAdInfo();
        getAllExpertInfo();
    }

    private void initTitleBar() {

        status_bar_content = findViewById(R.id.status_bar_content);
        // Hides the filler view above API 19 and shows it exactly on API 19. Below that its layout
        // visibility is left as is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);

        LinearLayout ll_Function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);
        ll_Function.setVisibility(View.VISIBLE);
        // The label set here is later compared as text in the click handler, so changing either
        // string alone would send every click to the grading branch.
        if (isTest) {
            tv_Function.setText("完成");
        } else {
            tv_Function.setText("小节测试");
        }

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);

        tv_Title_Top.setText("加载中");
        tv_Title_Top.setTextSize(18);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any open soft keyboard before finishing, so it does not stay on screen
                // over the previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        ll_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The branch is chosen from the current label text rather than from isTest
                // directly.
                if (tv_Function.getText().equals("小节测试")) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("是否进行小节测试？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both stored practice states are reset before the test screen
                                    // starts. The test activity is launched with Test set to true,
                                    // so it will show the grading label, and this screen is
                                    // finished.
                                    practiceUtil.initExpertCoursePractice();
                                    practiceUtil.initExpertCourseTestPractice();
                                    Intent intent = new Intent(mContext, ExpertCourseTestPracticeActivity.class);
                                    intent.putExtra("Stage", stage);
                                    intent.putExtra("Section", section);
                                    intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE_TEST);
                                    intent.putExtra("Subject", subject);
                                    intent.putExtra("Test", true);
                                    startActivity(intent);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    //当正确率80%时
                    if (practiceUtil.getRightCount(expertCourseInfoList) > 16) {
                        builder.setMessage("恭喜您通过本节测试，请前往下一节")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // Reports completion and finishes only on server code "1";
                                        // any other code leaves the screen open and shows the
                                        // server's description in a toast.
                                        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_EXPERT_INFO_URL)
                                                .tag(mContext)
                                                .params("formData", gson.toJson(new ExpertPostBean(UserInfoUtil.getStudentPhoneNum(mContext), UserInfoUtil.getStudentPhoneNum(mContext),
                                                        String.valueOf(subject), stage, section)))
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                                                        if (hbDriverResult.getCode().equals("1")) {
                                                            finish();
                                                        } else {
                                                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                                                        }

                                                    }
                                                });

                                    }
                                })
                                .show();
                    } else {
                        builder.setMessage("正确率不到80%，请您继续努力。")
                                .setPositiveButton("检查答案", null)
                                .setNegativeButton("重新学习", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both practice states are reset before restarting this
                                        // screen with Type 144 and the current Subject.
                                        practiceUtil.initExpertCoursePractice();
                                        practiceUtil.initExpertCourseTestPractice();
                                        Intent intent = new Intent(mContext, ExpertCoursePracticeActivity.class);
                                        intent.putExtra("Stage", stage);
                                        intent.putExtra("Section", section);
                                        intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE);
                                        intent.putExtra("Subject", subject);
                                        startActivity(intent);
                                        finish();
                                    }
                                })
                                .show();
                    }

                }


            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the status-bar filler check from initTitleBar each time the screen comes back to
        // the foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

    }


    private void getAdInfo() {
        // Request path is data host + ad path + city id + AD_NUM. The request is tagged with this
        // activity.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO + CityUtil.getCityId(mContext) + AD_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Skips the result when the activity is finishing or already destroyed,
                        // since Glide refuses to load into a destroyed activity. isDestroyed only
                        // exists from API 17, hence the version check before calling it.
                        if (ExpertCoursePracticeActivity.this.isFinishing()
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ExpertCoursePracticeActivity.this.isDestroyed())) {
                            return;
                        }
                        // The ad image and its link both come from this one parsed bean, so the
                        // click opens the page that belongs to the shown image.
                        final AdBean adBean = gson.fromJson(response.body(), AdBean.class);
                        Glide.with(mContext)
                                .load(UrlUtil.getImgUrlHead() + adBean.getImageUrl())
                                .placeholder(R.drawable.waitting)
                                .error(R.drawable.waitting)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_Ad);
                        img_Ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MyPrimWebActivity.class);
                                intent.putExtra("web_url", adBean.getWebUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Copies the stored practice questions into the shared list and builds one fragment per
     * question, giving each its index, the pager, the screen type and the subject. The adapter is
     * then given the same fragments list object that this loop filled.
     */
    private void getAllExpertInfo() {

        // addAll appends, so calling this method a second time would put every question into the
        // list twice.
        expertCourseInfoList.addAll(practiceUtil.getExpertCoursePractice());
        for (int i = 0; i < expertCourseInfoList.size(); i++) {
            Log.i(TAG, "getAllExpertInfo: " + expertCourseInfoList.get(i).toString());
            fragments.add(PracticeItemFragment.newInstance(viewPager, i, expertCourseInfoList.get(i), type, subject));
        }

        adapter = new ExpertViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        loadingLayout.setStatus(LoadingLayout.Success);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Updates the counter only while the pager sits within 10% of a page boundary. For
        // example, on index 2 of 20 it shows "3/20", and partway into a swipe the old text stays
        // until the next page settles near offset 0.
        if (positionOffset < 0.1) {
            tv_Title_Top.setText((position + 1) + "/" + expertCourseInfoList.size());
        }

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Called by a page fragment when the paper is committed. It does nothing here, so grading
     * happens only through the function button.
     */
    @Override
    public void onCommitPaperListener() {

    }

    //传递后台数据
    class ExpertPostBean {
        private String learnerId;
        private String mp;
        private String subject;
        private String step;
        private String section;

        public ExpertPostBean(String learnerId, String mp, String subject, String step, String section) {
            this.learnerId = learnerId;
            this.mp = mp;
            this.subject = subject;
            this.step = step;
            this.section = section;
        }
    }


    /**
     * Holds every fragment in memory and hands back the prebuilt instance for each position,
     * instead of creating a new one on request.
     */
    class ExpertViewPagerAdapter extends FragmentPagerAdapter {

        private List<PracticeItemFragment> fragments;

        public ExpertViewPagerAdapter(FragmentManager fm, List<PracticeItemFragment> fragments) {
            super(fm);
            // Keeps a reference to the activity's list, not a copy, so the page count follows that
            // list's current size.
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


}
