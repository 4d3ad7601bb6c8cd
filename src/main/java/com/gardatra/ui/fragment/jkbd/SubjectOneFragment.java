/*
 * Drives a practice menu screen: it inflates the layout, registers itself as click handler for
 * each menu row, and loads a clickable ad image with OkGo and Glide. On each resume it refreshes
 * an error-count badge and an online-count label. A click shows a blocking loading dialog, then
 * most branches fetch the full topic set, store it in a shared JKBDPracticeUtil, optionally chain
 * a second request, and start the matching activity with "Type" and "Subject" extras. The fields
 * set in initView are used by onResume, onClick and every callback, so initView must run first.
 */
package com.gardatra.ui.fragment.jkbd;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JKBDAllTopic;
import com.gardatra.model.JKBDErrCountBean;
import com.gardatra.model.JKBDHotAndColdQuestionBean;
import com.gardatra.model.JKBDMyErrBean;
import com.gardatra.ui.activity.home.jkbd.ChapterPracticeActivity;
import com.gardatra.ui.activity.home.jkbd.ExpertCourseActivity;
import com.gardatra.ui.activity.home.jkbd.JKBDLoginActivity;
import com.gardatra.ui.activity.home.jkbd.JKBDRankActivity;
import com.gardatra.ui.activity.home.jkbd.OrderPracticeActivity;
import com.gardatra.ui.activity.home.jkbd.SimulationExaminationPrepareActivity;
import com.gardatra.ui.activity.home.jkbd.SpecialPracticeActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;

import java.util.List;

/**
 * Handles clicks for all menu rows through one onClick switch on view id. The network callbacks
 * are anonymous inner classes, so they read and write this fragment's fields (gson, practiceUtil,
 * loadingDialog, the views) after the request completes.
 */
public class SubjectOneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag for the error branch of the error-count request.
     */
    private static final String TAG = SubjectOneFragment.class.getSimpleName();

    /**
     * 检查错题数量
     */
    private static final String CHECK_ERR_COUNT = "/rest/kaoshi/errortotal/";

    /**
     * 获取所有科目一题库
     */
    private static final String GET_ALL_TOPIC_INFO = "/rest/kaoshi/alltopic";

    /**
     * 获取模拟考试题库
     */
    private static final String GET_EXAMINATION_INFO = "/rest/kaoshi/true/";

    /**
     * 获取易错题url地址
     */
    private static final String GET_EASY_ERR_URL = "/rest/kaoshi/errorlist/";

    /**
     * 获取错题列表
     */
    private static final String GET_ERR_LIST = "/rest/kaoshi/errorlist/";

    /**
     * 刷新考驾照学生人数
     */
    private static final String GET_CURRENT_NUM = "/rest/kaoshi/onlinenum";

    /**
     * 获取广告
     */
    private static final String GET_AD_INFO = "/rest/ad/";
    /**
     * Appended after the city id to finish the ad path, so the request goes to data head +
     * "/rest/ad/" + cityId + "/19".
     */
    private final String AD_NUM = "/19";

    /**
     * Set from getContext() in initView. Used for URLs, request tags, Glide, intents and toasts.
     */
    private Context mContext;

    /**
     * One Gson instance is reused to parse every response body in this fragment.
     */
    private Gson gson;
    /**
     * Shared holder that each click branch fills with topic data before starting a practice
     * activity. The order, chapter and random branches replace it with a new instance first. The
     * other branches reuse whatever instance the field holds at that moment.
     */
    private JKBDPracticeUtil practiceUtil;

    /**
     * Its text is both the displayed error count and the value the my-error branch parses to
     * decide whether to fetch the error list. It is only written by doCheckErrCount.
     */
    private TextView tv_Err_Count;
    private TextView current_Student_Count;
    /**
     * Badge around the error count. It is made visible and clickable only when the count check
     * succeeds with a positive total.
     */
    private RelativeLayout rl_Err_Circle;
    private ImageView img_Ad;

    /**
     * Built non-cancelable, with outside touches ignored and no message. The user cannot dismiss
     * it, so it stays up until code calls dismiss().
     */
    private LoadingDialog loadingDialog;

    /**
     * Creates the helpers before the views because the click and network callbacks use them. It
     * looks up the menu rows, routes all nine to this.onClick, keeps references to the ad image,
     * badge, count text and online label, and starts the ad request.
     */
    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        mContext = getContext();
        gson = new Gson();
        practiceUtil = new JKBDPracticeUtil(mContext);
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        // attachToRoot is false, so the view is returned without being added to container.
        View view = inflater.inflate(R.layout.fragment_subject_one, container, false);

        LinearLayout orderPracticeLY = view.findViewById(R.id.orderPractice_ly);
        LinearLayout chapterPracticeLY = view.findViewById(R.id.chapterPractice_ly);
        LinearLayout randomPracticeLY = view.findViewById(R.id.randomPractice_ly);
        LinearLayout classificationTreeLY = view.findViewById(R.id.classificationTree_ly);
        LinearLayout simulationExamLY = view.findViewById(R.id.simulationExam_ly);
        LinearLayout easyErroLY = view.findViewById(R.id.easyerro_ly);
        RelativeLayout myErrQuestionLY = view.findViewById(R.id.myerroquestion_ly);
        img_Ad = view.findViewById(R.id.advert_img);
        rl_Err_Circle = view.findViewById(R.id.rlcount2);
        tv_Err_Count = view.findViewById(R.id.mscore);
        LinearLayout experCourseLY = view.findViewById(R.id.expertcourse_ly);
        LinearLayout rankListLY = view.findViewById(R.id.rankList_ly);
        current_Student_Count = view.findViewById(R.id.kaoshi_online);

        orderPracticeLY.setOnClickListener(this);
        chapterPracticeLY.setOnClickListener(this);
        randomPracticeLY.setOnClickListener(this);
        classificationTreeLY.setOnClickListener(this);
        simulationExamLY.setOnClickListener(this);
        easyErroLY.setOnClickListener(this);
        myErrQuestionLY.setOnClickListener(this);
        experCourseLY.setOnClickListener(this);
        rankListLY.setOnClickListener(this);

        // The ad is requested once per view creation, not on each resume.
        getAdInfo();
        return view;

    }

    /**
     * Requests the ad for the current city, parses it into AdBean, and loads the image by
     * prefixing its path with the image URL head. Glide shows the same waiting drawable while
     * loading and on failure, caches both source and result on disk, and skips the fade animation.
     * The click listener that opens the ad's web URL is only attached after a successful response,
     * so before that the image has no handler from this code.
     */
    private void getAdInfo() {
        // Tagging the request with the context groups it with the fragment's other requests, so
        // OkGo can cancel them together by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO + CityUtil.getCityId(mContext) + AD_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Declared final so the click listener below can capture it and read the
                        // web URL when tapped.
                        final AdBean bean = gson.fromJson(response.body(), AdBean.class);
                        Glide.with(mContext)
                                .load(UrlUtil.getImgUrlHead() + bean.getImageUrl())
                                .placeholder(R.drawable.waitting)
                                .error(R.drawable.waitting)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(img_Ad);
                        img_Ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MyPrimWebActivity.class);
                                // MyPrimWebActivity receives the target page under the "web_url"
                                // extra.
                                intent.putExtra("web_url", bean.getWebUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Nothing to do here, because setup happens in initView and refreshing happens in onResume.
     */
    @Override
    public void initData() {

    }

    /**
     * Runs on every resume, including the return from any activity started here, so the badge and
     * online count are fetched again each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        doCheckErrCount();
        getCurrentStudentCount();
    }

    /**
     * Shows the dialog before the switch, so each branch that handles a row must dismiss it.
     * Network branches dismiss in onSuccess after starting the activity, and their
     * DismissOnErrorCallback dismisses on failure. Login-gated branches open JKBDLoginActivity and
     * dismiss at once when no student is logged in.
     */
    @Override
    public void onClick(View view) {
        loadingDialog.show();
        switch (view.getId()) {
            // Order practice: fetches all topics, loads them into a new JKBDPracticeUtil and opens
            // OrderPracticeActivity with Type ORDER.
            case R.id.orderPractice_ly:
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                        .tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                // Replaces the shared field, so branches that reuse practiceUtil
                                // later work on this newer instance.
                                practiceUtil = new JKBDPracticeUtil(mContext);
                                practiceUtil.setAllTopicInfo(allTopic);
                                Intent intent = new Intent();
                                intent.setClass(mContext, OrderPracticeActivity.class);
                                intent.putExtra("Type", JKBDPracticeUtil.ORDER);
                                intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        });
                break;

            // Chapter practice: same topic load as the order branch, but ChapterPracticeActivity
            // gets only the "Subject" extra and no "Type".
            case R.id.chapterPractice_ly:
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                        .tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                practiceUtil = new JKBDPracticeUtil(mContext);
                                practiceUtil.setAllTopicInfo(allTopic);
                                Intent intent = new Intent();
                                intent.setClass(mContext, ChapterPracticeActivity.class);
                                intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        });

                break;

            // Random practice: opens the same OrderPracticeActivity as the order branch, but calls
            // setRandomAllSubjectOneInfo after loading the topics and passes Type RANDOM.
            case R.id.randomPractice_ly:
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                        .tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                practiceUtil = new JKBDPracticeUtil(mContext);
                                practiceUtil.setAllTopicInfo(allTopic);
                                practiceUtil.setRandomAllSubjectOneInfo();
                                Intent intent = new Intent();
                                intent.setClass(mContext, OrderPracticeActivity.class);
                                intent.putExtra("Type", JKBDPracticeUtil.RANDOM);
                                intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        });
                break;

            // Special practice: loads the topics into the existing practiceUtil without replacing
            // it, then opens SpecialPracticeActivity.
            case R.id.classificationTree_ly:
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                        .tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                practiceUtil.setAllTopicInfo(allTopic);
                                Intent intent = new Intent();
                                intent.setClass(mContext, SpecialPracticeActivity.class);
                                intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        });
                break;

            // Simulation exam for logged-in students. The exam request is only sent from inside
            // the topic request's onSuccess, so the topics are always stored before the exam list
            // is read. Either request failing dismisses the dialog through DismissOnErrorCallback.
            case R.id.simulationExam_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                            .tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopic);
                                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_EXAMINATION_INFO + "1")
                                            .tag(mContext)
                                            .execute(new DismissOnErrorCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    // Skips parsing for very short bodies. For example,
                                                    // "[]" has length 2 and goes to the else branch,
                                                    // which only dismisses, while "[{...}]" is parsed.
                                                    if (response.body().length() > 2) {
                                                        // The anonymous TypeToken subclass keeps the generic
                                                        // element type that erasure would drop, so Gson
                                                        // builds a List of TopicInfo instead of plain maps.
                                                        TypeToken<List<JKBDAllTopic.TopicInfo>> typeToken = new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
                                                        };
                                                        List<JKBDAllTopic.TopicInfo> examination = gson.fromJson(response.body(), typeToken.getType());
                                                        // Gson returns null for a body of "null", which
                                                        // passes the length check above. In that case
                                                        // nothing starts and the dialog is dismissed.
                                                        if (examination != null) {
                                                            practiceUtil.setSimulationExamination(examination);
                                                            Intent intent = new Intent();
                                                            intent.setClass(mContext, SimulationExaminationPrepareActivity.class);
                                                            intent.putExtra("Type", JKBDPracticeUtil.CAR_EXAMINATION);
                                                            intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                                            startActivity(intent);
                                                        }
                                                        loadingDialog.dismiss();
                                                    } else {
                                                        loadingDialog.dismiss();
                                                    }
                                                }
                                            });
                                }
                            });
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                    loadingDialog.dismiss();
                }
                break;

            // Easy-error practice for logged-in students: loads all topics, then fetches
            // GET_EASY_ERR_URL + "1". The hot-and-cold question list is turned into a practice set
            // by createEasyErrPractice, and OrderPracticeActivity opens with Type EASY_ERR.
            case R.id.easyerro_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                            .tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopic);
                                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_EASY_ERR_URL + "1")
                                            .tag(mContext)
                                            .execute(new DismissOnErrorCallback() {
                                                @Override
                                                public void onSuccess(Response<String> response) {
                                                    TypeToken<List<JKBDHotAndColdQuestionBean>> typeToken = new TypeToken<List<JKBDHotAndColdQuestionBean>>() {
                                                    };
                                                    List<JKBDHotAndColdQuestionBean> list = gson.fromJson(response.body(), typeToken.getType());
                                                    practiceUtil.createEasyErrPractice(list, JKBDPracticeUtil.SUBJECT_ONE);
                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext, OrderPracticeActivity.class);
                                                    intent.putExtra("Type", JKBDPracticeUtil.EASY_ERR);
                                                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                                    startActivity(intent);
                                                    loadingDialog.dismiss();
                                                }
                                            });
                                }
                            });
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                    loadingDialog.dismiss();
                }
                break;

            // My-error practice for logged-in students. It relies on the badge text written by
            // doCheckErrCount. For example, "3" leads to the two chained requests, while "0"
            // dismisses the dialog and shows a toast instead.
            case R.id.myerroquestion_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    // trim() removes surrounding whitespace from the label before parsing, so the
                    // text must hold a plain integer.
                    if (Integer.parseInt(tv_Err_Count.getText().toString().trim()) > 0) {
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                                .tag(mContext)
                                .execute(new DismissOnErrorCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                        practiceUtil.setAllTopicInfo(allTopic);
                                        // Uses the same path prefix as the easy-error request but
                                        // inserts the student's phone number, giving head +
                                        // "/rest/kaoshi/errorlist/" + phone + "/1".
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ERR_LIST + UserInfoUtil.getStudentPhoneNum(mContext) + "/1")
                                                .tag(mContext)
                                                .execute(new DismissOnErrorCallback() {
                                                    @Override
                                                    public void onSuccess(Response<String> response) {
                                                        JKBDMyErrBean myErrBean = gson.fromJson(response.body(), JKBDMyErrBean.class);
                                                        // The practice screen opens only when the list is
                                                        // present. Either way the dialog is dismissed.
                                                        if (myErrBean.getList() != null) {
                                                            practiceUtil.createMyErrPractice(myErrBean.getList(), JKBDPracticeUtil.SUBJECT_ONE);
                                                            Intent intent = new Intent();
                                                            intent.setClass(mContext, OrderPracticeActivity.class);
                                                            intent.putExtra("Type", JKBDPracticeUtil.MY_ERR);
                                                            intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                                            startActivity(intent);
                                                        }
                                                        loadingDialog.dismiss();
                                                    }
                                                });
                                    }
                                });
                    } else {
                        // The dialog is dismissed before the toast so the message is not shown
                        // behind a blocking dialog.
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, "暂无错题", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                    }
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                    loadingDialog.dismiss();
                }
                break;

            // Expert course for logged-in students: loads the topics into the existing
            // practiceUtil and opens ExpertCourseActivity with Type EXPERT_COURSE.
            case R.id.expertcourse_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO)
                            .tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopic);
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ExpertCourseActivity.class);
                                    intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE);
                                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                                    startActivity(intent);
                                    loadingDialog.dismiss();
                                }
                            });
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                    loadingDialog.dismiss();
                }
                break;

            // Rank list needs no request: it opens JKBDRankActivity, or the login screen, and
            // dismisses the dialog right after.
            case R.id.rankList_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    Intent intent = new Intent(mContext, JKBDRankActivity.class);
                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
                    startActivity(intent);
                    loadingDialog.dismiss();
                } else {
                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                    loadingDialog.dismiss();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Refreshes the error badge only when a student is logged in; otherwise the badge keeps its
     * previous state. The URL is head + "/rest/kaoshi/errortotal/" + phone + "/1".
     */
    private void doCheckErrCount() {
        if (UserInfoUtil.isStudentLogin(mContext)) {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + CHECK_ERR_COUNT + UserInfoUtil.getStudentPhoneNum(mContext) + "/1")
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response.body() != null) {
                                JKBDErrCountBean errCountBean = gson.fromJson(response.body(), JKBDErrCountBean.class);

                                // && stops early, so the total is only parsed when the code is
                                // "0". For example, code "0" with total "5" shows the badge. Total
                                // "0", or any other code, hides it, but the text is still set in
                                // both cases so the my-error branch sees the latest value.
                                if (errCountBean.getCode().equals("0") && Integer.parseInt(errCountBean.getErrorTotal()) > 0) {
                                    tv_Err_Count.setText(errCountBean.getErrorTotal());
                                    rl_Err_Circle.setVisibility(View.VISIBLE);
                                    rl_Err_Circle.setClickable(true);
                                } else {
                                    tv_Err_Count.setText(errCountBean.getErrorTotal());
                                    rl_Err_Circle.setVisibility(View.GONE);
                                    rl_Err_Circle.setClickable(false);
                                }
                            }
                        }

                        // On a failed request the badge text is left unchanged. Visibility depends
                        // only on whether a phone number is stored: present means visible and
                        // clickable, absent means gone.
                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            Log.e(TAG, "onError: " + response.body());
                            if (UserInfoUtil.getStudentPhoneNum(mContext) != null) {
                                rl_Err_Circle.setVisibility(View.VISIBLE);
                                rl_Err_Circle.setClickable(true);
                            } else {
                                rl_Err_Circle.setVisibility(View.GONE);
                                rl_Err_Circle.setClickable(false);
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前学车人数
     */
    private void getCurrentStudentCount() {
        // Fetches the online count and shows it when the result code is "1". Any other code shows
        // the response's desc in a custom toast. The success code here is "1", unlike "0" in the
        // error-count check.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CURRENT_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        if (result.getCode().equals("1")) {
                            current_Student_Count.setText(result.getOnlineNum());
                        } else {
                            toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    }
                });
    }

    // Closes the blocking dialog when a request fails, so the screen is not left locked.
    private abstract class DismissOnErrorCallback extends StringCallback {
        /**
         * Subclasses only supply onSuccess, and each one dismisses the dialog at its end. Together
         * with this override, the dialog closes whether the request succeeds or fails.
         */
        @Override
        public void onError(Response<String> response) {
            loadingDialog.dismiss();
        }
    }
}
