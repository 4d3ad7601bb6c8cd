/*
 * Pages through a list of course questions and grades them. The questions come from
 * JKBDPracticeUtil, each is wrapped in a PracticeItemFragment, and they are shown in a ViewPager
 * whose scroll callback writes an "n/total" title. The intent extras give the stage, section,
 * type, subject and a test flag. The test flag sets the text of the title-bar button, and the
 * button's click handler branches on that text. Without the flag, the button restarts this
 * activity in test mode. With it, the button counts correct answers and either posts completion to
 * the server or offers to go back to ExpertCoursePracticeActivity. An ad banner is fetched on its
 * own request and can be closed.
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
 * 专家课程小节测试
 */
public class ExpertCourseTestPracticeActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,PracticeItemFragment.CommitPaperListener{

    // Log Tag
    private static final String TAG = ExpertCourseTestPracticeActivity.class.getSimpleName();

    // 测试完毕通知url
    private static final String POST_EXPERT_INFO_URL = "/rest/kaoshi/expert";

    // 广告网络接口
    private static final String GET_AD_INFO = "/rest/ad/";

    /**
     * Last path segment of the ad request, appended after the city id in getAdInfo.
     */
    private final String AD_NUM = "/19";

    // 上下文
    private Context mContext;
    // 题库
    private JKBDPracticeUtil practiceUtil;
    private StageUtil stageUtil;

    // 阶段、章节、练习模式、科目
    private String stage = null;
    private String section = null;
    /**
     * Practice type passed unchanged to every PracticeItemFragment; it defaults to 0 when the
     * extra is absent.
     */
    private int type;
    private int subject;
    /**
     * Chosen from the "Test" extra; it decides whether the title-bar button reads "完成" (grade) or
     * "小节测试" (start test).
     */
    private boolean isTest = false;

    // JSON解析工具
    private Gson gson;

    private View status_bar_content;
    private TextView tv_Title_Top, tv_Function;

    // 广告模块
    private RelativeLayout rl_Ad;
    private ImageView img_Ad;

    // 页面加载、跳转
    private LoadingLayout loadingLayout;
    private SerializableViewPager viewPager;
    private ExpertViewPagerAdapter adapter;
    /**
     * Questions in page order; index i here is page i in the pager and the fragment at
     * fragments.get(i).
     */
    private List<JKBDAllTopic.TopicInfo> expertCourseInfoList;
    /**
     * Shared by reference with ExpertViewPagerAdapter, so it must be fully filled before the
     * adapter is set.
     */
    private List<PracticeItemFragment> fragments;

    /**
     * Runs before initView, so the extras and lists must be ready here because initTitleBar and
     * getAllExpertInfo read them.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        // Stage and section may be null if the caller omits them; they are forwarded as-is into
        // new intents and the completion post.
        stage = getIntent().getStringExtra("Stage");
        section = getIntent().getStringExtra("Section");
        type = getIntent().getIntExtra("Type", 0);
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        isTest = getIntent().getBooleanExtra("Test",false);

        // Question-bank helper used both to load this screen's questions and to call the init
        // methods before switching screens.
        practiceUtil = new JKBDPracticeUtil(mContext);
        stageUtil = new StageUtil(mContext);

        expertCourseInfoList = new ArrayList<>();
        fragments = new ArrayList<>();
    }

    /**
     * The title bar is set up before the pager, so tv_Title_Top exists by the time page callbacks
     * update it.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_course_practice);
        setStatusBar(R.color.theme_blue);

        initTitleBar();

        img_Ad = (ImageView) findViewById(R.id.img_ad);
        rl_Ad = (RelativeLayout) findViewById(R.id.rl_ad);
        final ImageView img_Close = (ImageView) findViewById(R.id.img_close_ad);
        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_Ad.setVisibility(View.GONE);
            }
        });

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        viewPager = (SerializableViewPager) findViewById(R.id.viewpager_course_practice);
        // This activity listens for page changes itself so that onPageScrolled can keep the
        // position title current.
        viewPager.setOnPageChangeListener(this);

        // The loading state is shown first and switched to Success at the end of getAllExpertInfo,
        // which loads synchronously.
        loadingLayout.setStatus(LoadingLayout.Loading);

        // 获取广告信息
        getAdInfo();

        // The ad request runs asynchronously, while the question list is loaded and bound here on
        // the calling thread.
        getAllExpertInfo();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        // Above API 19 the spacer view is hidden; on API 19 it is shown; below 19 its layout
        // default is kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_Back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_Location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Fun = (LinearLayout) findViewById(R.id.title_bar_ll_function);

        tv_Title_Top = (TextView) findViewById(R.id.title_bar_tv_title);
        tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);


        ll_Fun.setVisibility(View.VISIBLE);

        // The label set here is also the mode flag: the click handler below compares against the
        // "小节测试" text instead of isTest.
        if (isTest){
            tv_Function.setText("完成");
        }else{
            tv_Function.setText("小节测试");
        }

        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        tv_Title_Top.setText("加载中");
        tv_Title_Top.setTextSize(18f);

        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before finishing, so it does not stay open over the
                // previous screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        ll_Fun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-test mode: after confirmation, relaunch this activity as a test with Type
                // EXPERT_COURSE_TEST and Test true.
                if (tv_Function.getText().equals("小节测试")) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setMessage("是否进行小节测试？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both init methods run before the new activity starts, so its
                                    // getAllExpertInfo reads the bank after these calls.
                                    practiceUtil.initExpertCoursePractice();
                                    practiceUtil.initExpertCourseTestPractice();

                                    Intent intent = new Intent(mContext, ExpertCourseTestPracticeActivity.class);
                                    intent.putExtra("Stage", stage);
                                    intent.putExtra("Section", section);
                                    intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE_TEST);
                                    intent.putExtra("Subject", subject);
                                    intent.putExtra("Test",true);
                                    startActivity(intent);

                                    // Finishing replaces the current screen with the test instance
                                    // rather than stacking it underneath.
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                    // Counted at click time, so answers given up to the moment the button is
                    // pressed are included.
                    int rightCount = getRightCount();

                    // The pass mark is a fixed count of 16 correct answers, not a ratio of the
                    // list size; for example, 15 correct goes to the retry dialog.
                    if (rightCount >= 16){
                        builder.setMessage("恭喜您通过本节测试，请前往下一节")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sends the form as a single "formData" parameter holding
                                        // ExpertPostBean as JSON; the student phone number fills
                                        // both learnerId and mp.
                                        OkGo.<String>post(UrlUtil.getDataUrlHead()+POST_EXPERT_INFO_URL)
                                                .tag(mContext)
                                                .params("formData",
                                                        gson.toJson(new ExpertPostBean(
                                                                UserInfoUtil.getStudentPhoneNum(mContext),
                                                                UserInfoUtil.getStudentPhoneNum(mContext),
                                                                String.valueOf(subject),
                                                                stage,
                                                                section
                                                        )))
                                                .execute(new StringCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        // The response body is parsed as HBDriverResult;
                                                        // only a code of "1" is treated as success.
                                                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);

                                                        // On success the activity just finishes; on any
                                                        // other code it stays open and shows the server's
                                                        // description in the inherited toast helper.
                                                        if (result.getCode().equals("1")) {
                                                            finish();
                                                        } else {
                                                            toastUtil.setMessage(
                                                                    mContext,
                                                                    result.getDesc(),
                                                                    R.layout.custom_toast_layout,
                                                                    R.drawable.toast_radius,
                                                                    Toast.LENGTH_SHORT
                                                            ).show();
                                                        }
                                                    }
                                                });
                                    }
                                })
                                .show();
                    }else{
                        // On a failing score, "检查答案" has no listener, so it only dismisses the
                        // dialog and leaves the user on the pages to review; "重新学习" goes back to
                        // the study screen.
                        builder.setMessage("正确率不到80%，请您继续努力。")
                                .setPositiveButton("检查答案", null)
                                .setNegativeButton("重新学习", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Same init calls as when entering the test, then a return
                                        // to ExpertCoursePracticeActivity with Type EXPERT_COURSE
                                        // and no Test extra.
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

    /**
     * Repeats the status-bar spacer toggle from initTitleBar each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts questions whose stored answer matches the right answer. Questions with a null answer
     * are skipped, so unanswered ones never count.
     */
    private int getRightCount() {
        int rightNum = 0;
        for (JKBDAllTopic.TopicInfo info : expertCourseInfoList) {
            if (info.getAnswer() != null) {
                // For every type except "3", only an exact string match with getAnswerRight
                // counts.
                if (!info.getType().equals("3")) {
                    if (info.getAnswer().equals(info.getAnswerRight())) {
                        rightNum++;
                    }
                } else {
                    // Type "3" answers are stored joined by "@"; the question counts once when
                    // the pieces match getAnswerRight in number and each is contained in it.
                    String[] strings = info.getAnswer().split("@");
                    // Example: answer "A@C" against right answer "AC" gives 2 pieces, length 2,
                    // and both pieces are contained, so it counts. Answer "A" gives 1 piece
                    // against length 2, so it does not.
                    boolean right = info.getAnswerRight().length() == strings.length;
                    for (String string : strings) {
                        right = right && info.getAnswerRight().contains(string);
                    }
                    if (right) {
                        rightNum++;
                    }
                }
            }
        }
        return rightNum;
    }

    /**
     * Fetches one ad for the current city and binds its image and click target; nothing is shown
     * from it until the request succeeds.
     */
    private void getAdInfo() {
        // URL is the data host, then "/rest/ad/", then the city id, then AD_NUM.
        OkGo.<String>get(UrlUtil.getDataUrlHead()+GET_AD_INFO+ CityUtil.getCityId(mContext)+AD_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Skips binding once the activity is finishing or destroyed, because
                        // Glide.with refuses a destroyed activity. isDestroyed is only checked
                        // from API 17, where it exists.
                        if (ExpertCourseTestPracticeActivity.this.isFinishing()
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ExpertCourseTestPracticeActivity.this.isDestroyed())) {
                            return;
                        }
                        // The bean is final so the click listener below can read its web URL
                        // later.
                        final AdBean bean = gson.fromJson(response.body(), AdBean.class);
                        Glide.with(mContext)
                                .load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                                .placeholder(R.drawable.waitting)
                                .error(R.drawable.waitting)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_Ad);
                        // Tapping the ad opens MyPrimWebActivity with the ad's web URL in the
                        // "web_url" extra.
                        img_Ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext,MyPrimWebActivity.class);
                                intent.putExtra("web_url",bean.getWebUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Builds one fragment per question, then binds the adapter and ends the loading state. An
     * empty question list gives an empty pager but still reports Success.
     */
    private void getAllExpertInfo() {
        // addAll appends, so calling this twice would duplicate every question and fragment.
        expertCourseInfoList.addAll(practiceUtil.getExpertCourseTestPractice());
        for (int i = 0; i < expertCourseInfoList.size(); i++) {
            Log.i(TAG, "getAllExpertInfo: "+expertCourseInfoList.get(i).toString());
            // Each fragment receives the pager, its own index, its question, and this screen's
            // type and subject.
            fragments.add(PracticeItemFragment.newInstance(viewPager, i, expertCourseInfoList.get(i), type, subject));
        }

        // The adapter holds the same fragments list, so getCount reflects the list as filled
        // above.
        adapter = new ExpertViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        loadingLayout.setStatus(LoadingLayout.Success);
    }

    /**
     * The commit callback required by PracticeItemFragment does nothing here; grading happens only
     * from the title-bar button.
     */
    @Override
    public void onCommitPaperListener() {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Updates only while the page is almost settled (offset below 0.1), showing 1-based
        // position over total. For example, position 2 of 10 questions shows "3/10".
        if (positionOffset < 0.1) {
            tv_Title_Top.setText(position + 1 + "/" + expertCourseInfoList.size());
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages through the prebuilt fragment list; each position returns the fragment created for
     * that question index.
     */
    class ExpertViewPagerAdapter extends FragmentPagerAdapter {

        private List<PracticeItemFragment> expertFragmentList;

        public ExpertViewPagerAdapter(FragmentManager fm, List<PracticeItemFragment> fragments) {
            super(fm);
            expertFragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return expertFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return expertFragmentList.size();
        }
    }

    /**
     * Gson serializes this object by its field names, so those names are what the server receives
     * in formData.
     */
    class ExpertPostBean {
        private String learnerId;
        private String mp;
        private String subject;
        private String step;
        private String section;

        /**
         * Arguments are stored in order; subject arrives as a string because the caller converts
         * it with String.valueOf.
         */
        public ExpertPostBean(String learnerId, String mp, String subject, String step, String section) {
            this.learnerId = learnerId;
            this.mp = mp;
            this.subject = subject;
            this.step = step;
            this.section = section;
        }
    }

}
