/*
 * Drives a practice home screen. It wires the layout's tappable sections, loads an advert image,
 * and on each resume re-fetches a wrong-answer count badge and an online-user number from the
 * server. A tap shows a blocking loading dialog and, for most sections, fetches the full question
 * bank with OkGo and stores it in a JKBDPracticeUtil; some sections chain a second list request.
 * It then starts the matching activity and closes the dialog, while sections that need a logged-in
 * student open the login activity instead. Gson turns every JSON body into the model beans, and
 * DismissOnErrorCallback closes the dialog when a request fails.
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
 * The fragment is its own OnClickListener, so the single onClick below serves every section
 * registered in initView, and the view id picks the branch.
 */
public class SubjectFourFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = SubjectFourFragment.class.getSimpleName();
    /**
     * Endpoint paths are appended to UrlUtil.getDataUrlHead(); those ending in a slash get a path
     * parameter appended, here the student's phone number, a slash and 4.
     */
    private static final String CHECK_ERR_COUNT = "/rest/kaoshi/errortotal/"; //查询错题的数量
    /**
     * Every practice branch requests this path first and passes the parsed JKBDAllTopic to
     * setAllTopicInfo before starting its activity.
     */
    private static final String GET_ALL_TOPIC_INFO = "/rest/kaoshi/alltopic"; //顺序练习、章节练习、分类专练、随机模拟考试获取题库信息
    /**
     * Used with 4 appended, and only after the question bank has been stored.
     */
    private static final String GET_EXAMINATION_INFO = "/rest/kaoshi/true/"; //获取考试信息
    /**
     * Followed by the phone number, a slash and 4, the same shape as CHECK_ERR_COUNT.
     */
    private static final String GET_ERR_LIST = "/rest/kaoshi/errorlist/"; //获取错题列表
    /**
     * Holds the same path string as GET_ERR_LIST, but the easy-error branch appends only 4 to it,
     * with no phone number.
     */
    private static final String GET_EASY_ERR_URL = "/rest/kaoshi/errorlist/"; //获取热门试题列表
    private static final String GET_CURRENT_NUM = "/rest/kaoshi/onlinenum"; //获取现在的在线人数
    private static final String GET_AD_INFO = "/rest/ad/";
    /**
     * Appended after the city id, so a city id X gives a request path ending in /rest/ad/X/19.
     */
    private final String AD_NUM = "/19";
    private Context mContext;
    private Gson gson;
    /**
     * Created in initView; the order, chapter and random branches replace it with a fresh instance
     * before storing the bank, and the other branches reuse the current one.
     */
    private JKBDPracticeUtil practiceUtil;
    /**
     * Built as non-cancelable and not closable by an outside touch, so only code can close it, and
     * every path through onClick has to reach dismiss.
     */
    private LoadingDialog loadingDialog;
    private TextView current_Student_Count;

    private ImageView img_Ad;
    /**
     * The my-error branch parses this text as an int, so it must hold the numeric count that
     * doCheckErrCount writes.
     */
    private TextView tv_Err_Count;
    private RelativeLayout rl_Err_Circle;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The context is kept for the fragment's lifetime: every request is tagged with it, and
        // callbacks use it for Glide, intents and toasts.
        mContext = getContext();
        gson = new Gson();
        practiceUtil = new JKBDPracticeUtil(mContext);
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();
        // attachToRoot is false because the fragment returns the view itself rather than adding it
        // to the container.
        View view =inflater.inflate(R.layout.fragment_subject_four, container, false);
        LinearLayout orderPractice_ly = (LinearLayout) view.findViewById(R.id.orderPractice_ly);
        LinearLayout chapterPractice_ly = (LinearLayout) view.findViewById(R.id.chapterPractice_ly);
        LinearLayout randomPractice_ly = (LinearLayout) view.findViewById(R.id.randomPractice_ly);
        LinearLayout classification_ly = (LinearLayout) view.findViewById(R.id.classificationTree_ly);
        LinearLayout simulationExam_ly = (LinearLayout) view.findViewById(R.id.simulationExam_ly);
        LinearLayout easyErro_ly = (LinearLayout) view.findViewById(R.id.easyerro_ly);
        RelativeLayout myErroQuestion_ly = (RelativeLayout) view.findViewById(R.id.myerroquestion_ly);
        img_Ad = (ImageView) view.findViewById(R.id.advert_img);

        // Shown or hidden, and made clickable or not, by doCheckErrCount according to the server's
        // count.
        rl_Err_Circle = (RelativeLayout) view.findViewById(R.id.rlcount2);
        tv_Err_Count = (TextView) view.findViewById(R.id.mscore);
        LinearLayout expertCourse=(LinearLayout) view.findViewById(R.id.expertcourse_ly);   //专家辅导
        LinearLayout rankList=(LinearLayout) view.findViewById(R.id.rankList_ly);   //试题排行榜

        current_Student_Count = (TextView) view.findViewById(R.id.kaoshi_online); //在线考试人数

        orderPractice_ly.setOnClickListener(this);
        chapterPractice_ly.setOnClickListener(this);
        randomPractice_ly.setOnClickListener(this);
        classification_ly.setOnClickListener(this);
        simulationExam_ly.setOnClickListener(this);
        easyErro_ly.setOnClickListener(this);
        myErroQuestion_ly.setOnClickListener(this);
        expertCourse.setOnClickListener(this);//专家辅导
        rankList.setOnClickListener(this);//试题排行榜

        // The advert is fetched once per view creation, unlike the counts, which onResume
        // re-fetches.
        getAdInfo();

        return view;
    }

    /**
     * Nothing is loaded here; the advert loads in initView and the counts load in onResume.
     */
    @Override
    public void initData() {

    }

    /**
     * Builds the URL from the data head, the ad path, the city id and AD_NUM, then parses an
     * AdBean and shows its image. The click listener is set only inside onSuccess, so when the
     * request fails the advert image has no click handler.
     */
    private void getAdInfo(){
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO +
                CityUtil.getCityId(mContext) + AD_NUM).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                AdBean adBean = gson.fromJson(response.body(), AdBean.class);
                // The image URL is the image head plus the bean's relative path; the waiting
                // drawable is shown both while loading and on a load error, and every version is
                // cached on disk.
                Glide.with(mContext).load(UrlUtil.getImgUrlHead() + adBean.getImageUrl()).
                        placeholder(R.drawable.waitting).error(R.drawable.waitting).dontAnimate().
                        diskCacheStrategy(DiskCacheStrategy.ALL).into(img_Ad);

                // 点击广告跳转页面
                img_Ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // adBean comes from this response, so the web URL opened under the extra
                        // key web_url is the one from the latest successful load.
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
     * Runs each time the fragment comes back to the foreground, for example after a practice
     * activity it started is closed, so the badge and the online number are refreshed then.
     */
    @Override
    public void onResume() {
        super.onResume();

        //检查错题数量
        doCheckErrCount();

        //获取当前在线考试人数
        getCurrentStudentCount();
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before the switch, so every case below must dismiss it: network
        // cases do so in onSuccess or through DismissOnErrorCallback.onError, and the others do so
        // right away.
        loadingDialog.show();
        switch (v.getId())  // 顺序练习、章节练习、分类专练、随机模拟考试获取题库信息
        {
            case R.id.orderPractice_ly:   // 顺序练习
                // Order practice: fetches the bank, stores it, then opens OrderPracticeActivity
                // with Type ORDER and Subject SUBJECT_FOUR.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);

                        // A fresh util is created before the bank is stored, so this branch does
                        // not reuse the instance from initView.
                        practiceUtil = new JKBDPracticeUtil(mContext);
                        practiceUtil.setAllTopicInfo(allTopicBean);

                        Intent intent = new Intent();
                        intent.setClass(mContext, OrderPracticeActivity.class);
                        intent.putExtra("Type", JKBDPracticeUtil.ORDER);
                        intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                        startActivity(intent);
                        loadingDialog.dismiss();
                    }
                });

                break;
            case R.id.chapterPractice_ly:   //章节练习
                // Chapter practice: same fetch and store as order practice, but opens
                // ChapterPracticeActivity, and only the Subject extra is passed.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);

                        practiceUtil = new JKBDPracticeUtil(mContext);
                        practiceUtil.setAllTopicInfo(allTopicBean);

                        Intent intent = new Intent();
                        intent.setClass(mContext, ChapterPracticeActivity.class);
                        intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                        startActivity(intent);
                        loadingDialog.dismiss();
                    }
                });

                break;
            case R.id.randomPractice_ly:  //随机智能练习
                // Random practice opens the same activity as order practice, told apart only by
                // Type RANDOM.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);

                                practiceUtil = new JKBDPracticeUtil(mContext);
                                practiceUtil.setAllTopicInfo(allTopicBean);
                                // Called on the same instance right after setAllTopicInfo, so the
                                // bank has already been stored when the random setup runs.
                                practiceUtil.setRandomAllSubjectFourInfo();

                                Intent intent = new Intent();
                                intent.setClass(mContext, OrderPracticeActivity.class);
                                intent.putExtra("Type", JKBDPracticeUtil.RANDOM);
                                intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                                startActivity(intent);
                                loadingDialog.dismiss();
                            }
                        });

                break;
            case R.id.classificationTree_ly: //分类专练
                // Category practice stores the bank on the existing util instance and opens
                // SpecialPracticeActivity.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                        .execute(new DismissOnErrorCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);
                        practiceUtil.setAllTopicInfo(allTopicBean);

                        Intent intent = new Intent();
                        intent.setClass(mContext, SpecialPracticeActivity.class);
                        intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                        startActivity(intent);
                        loadingDialog.dismiss();
                    }
                });

                break;

            case R.id.simulationExam_ly: //模拟考试
                // The exam, expert course, rank list, easy-error and my-error branches all check
                // login first; a student who is not logged in goes to JKBDLoginActivity.
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopicBean);

                                    // The exam request is chained inside the bank callback, so it
                                    // starts only after the bank is stored; a failure at either
                                    // stage closes the dialog through DismissOnErrorCallback.
                                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_EXAMINATION_INFO + 4).tag(mContext).
                                            execute(new DismissOnErrorCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response1) {
                                            // A body of two characters or fewer, such as "[]" with
                                            // length 2, counts as empty: nothing is started and
                                            // only the dialog is closed.
                                            if (response1.body().length() > 2) {
                                                // The anonymous TypeToken subclass keeps the generic
                                                // List type, so Gson builds TopicInfo objects rather
                                                // than maps.
                                                List<JKBDAllTopic.TopicInfo> topicInfoList = gson.fromJson(response1.body(), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
                                                }.getType());
                                                // Gson can still yield null here, for example for a
                                                // body of "null". In that case nothing is started
                                                // and the dialog is dismissed.
                                                if (topicInfoList != null) {
                                                    practiceUtil.setSimulationExamination(topicInfoList);

                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext, SimulationExaminationPrepareActivity.class);
                                                    intent.putExtra("Type", JKBDPracticeUtil.CAR_EXAMINATION);
                                                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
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
                    // No request is made on this path, so the dialog is dismissed straight after
                    // the login screen is started.
                    Intent intent1 = new Intent(mContext, JKBDLoginActivity.class);
                    startActivity(intent1);
                    loadingDialog.dismiss();
                }

                break;
            //加入专家辅导
            case R.id.expertcourse_ly://专家辅导
                if(UserInfoUtil.isStudentLogin(mContext)){
                    // Expert course: stores the bank, then opens ExpertCourseActivity with Type
                    // EXPERT_COURSE.
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopicBean);

                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ExpertCourseActivity.class);
                                    intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE);
                                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                                    startActivity(intent);
                                    loadingDialog.dismiss();
                                }
                            });
                } else {
                    Intent intent1 = new Intent(mContext, JKBDLoginActivity.class);
                    startActivity(intent1);
                    loadingDialog.dismiss();
                }
                break;
            //试题排行榜
            case R.id.rankList_ly:
                // The rank list needs no data from this fragment, so it opens directly and
                // dismisses the dialog at once.
                if(UserInfoUtil.isStudentLogin(mContext)){
                    Intent intent = new Intent(mContext, JKBDRankActivity.class);
                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                    startActivity(intent);
                    loadingDialog.dismiss();
                } else {
                    Intent intent1 = new Intent(mContext, JKBDLoginActivity.class);
                    startActivity(intent1);
                    loadingDialog.dismiss();
                }
                break;
            case R.id.easyerro_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    // Easy-error practice: the bank request and then the list request, chained so
                    // that the list is turned into a practice set only after the bank is stored.
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                            .execute(new DismissOnErrorCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);
                                    practiceUtil.setAllTopicInfo(allTopicBean);

                                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_EASY_ERR_URL + 4).
                                            tag(mContext).execute(new DismissOnErrorCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            List<JKBDHotAndColdQuestionBean> list = gson.fromJson(
                                                    response.body(), new TypeToken<List<JKBDHotAndColdQuestionBean>>() {
                                                    }.getType());
                                            // The parsed list goes to createEasyErrPractice as it
                                            // is, and OrderPracticeActivity then opens with Type
                                            // EASY_ERR.
                                            practiceUtil.createEasyErrPractice(list, JKBDPracticeUtil.SUBJECT_FOUR);
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, OrderPracticeActivity.class);
                                            intent.putExtra("Type", JKBDPracticeUtil.EASY_ERR);
                                            intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                                            startActivity(intent);
                                            loadingDialog.dismiss();
                                        }
                                    });
                                }
                            });
                } else {
                    Intent intent1 = new Intent(mContext, JKBDLoginActivity.class);
                    startActivity(intent1);
                    loadingDialog.dismiss();
                }
                break;
            case R.id.myerroquestion_ly:
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    // The badge text gates the request: for example, the text "0" set by
                    // doCheckErrCount skips both requests, closes the dialog and shows a toast
                    // instead.
                    if (Integer.parseInt(tv_Err_Count.getText().toString().trim()) > 0) {
                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext)
                                .execute(new DismissOnErrorCallback() {
                                    @Override
                                    public void onSuccess(Response<String> response) {
                                        JKBDAllTopic allTopicBean = gson.fromJson(response.body(), JKBDAllTopic.class);
                                        practiceUtil.setAllTopicInfo(allTopicBean);

                                        // Same URL shape as doCheckErrCount: error-list path,
                                        // phone number, a slash, then 4.
                                        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ERR_LIST +
                                                UserInfoUtil.getStudentPhoneNum(mContext) + "/" + 4)
                                                .tag(mContext).execute(new DismissOnErrorCallback() {
                                            @Override
                                            public void onSuccess(Response<String> response) {
                                                JKBDMyErrBean bean = gson.fromJson(response.body(), JKBDMyErrBean.class);
                                                // A response without a list opens nothing and only
                                                // dismisses the dialog.
                                                if (bean.getList() != null) {
                                                    // Builds the practice set from the server's
                                                    // wrong-answer list; OrderPracticeActivity then
                                                    // opens with Type MY_ERR.
                                                    practiceUtil.createMyErrPractice(bean.getList(), JKBDPracticeUtil.SUBJECT_FOUR);
                                                    Intent intent = new Intent();
                                                    intent.setClass(mContext, OrderPracticeActivity.class);
                                                    intent.putExtra("Type", JKBDPracticeUtil.MY_ERR);
                                                    intent.putExtra("Subject", JKBDPracticeUtil.SUBJECT_FOUR);
                                                    startActivity(intent);
                                                }
                                                loadingDialog.dismiss();
                                            }
                                        });
                                    }
                                });
                    } else {
                        // The dialog is dismissed before the toast is shown, since no request is
                        // made on this path.
                        loadingDialog.dismiss();
                        toastUtil.setMessage(mContext, "暂无错题", R.layout.custom_toast_layout, R.drawable.toast_radius,0).show();
                    }
                } else {
                    Intent intent1 = new Intent(mContext, JKBDLoginActivity.class);
                    startActivity(intent1);
                    loadingDialog.dismiss();
                }
                break;

        }
    }

    /**
     *检查错题数量
     */
    private void doCheckErrCount() {
        // Runs only for a logged-in student; otherwise no request is made and the badge keeps
        // whatever state it already had.
        if (UserInfoUtil.isStudentLogin(mContext)) {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + CHECK_ERR_COUNT +
                    UserInfoUtil.getStudentPhoneNum(mContext) + "/" + 4).tag(mContext)
                    .execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    // Body null check; a body that is present is parsed and its code and total are
                    // read.
                    if (response.body() != null) {
                        JKBDErrCountBean bean = gson.fromJson(response.body(), JKBDErrCountBean.class);
                        // Success means code "0" and a total above zero. For example, total "3"
                        // shows the circle with 3; total "0" still writes "0" to the text but
                        // hides the circle, which later makes the my-error tap show the toast.
                        if (bean.getCode().equals("0") && Integer.parseInt(bean.getErrorTotal()) > 0) {
                            tv_Err_Count.setText(bean.getErrorTotal());
                            rl_Err_Circle.setVisibility(View.VISIBLE);
                            rl_Err_Circle.setClickable(true);
                        } else {
                            // The count text is written in both branches, so the my-error branch's
                            // parse always reads the latest value the server returned.
                            tv_Err_Count.setText(bean.getErrorTotal());
                            rl_Err_Circle.setVisibility(View.GONE);
                            rl_Err_Circle.setClickable(false);
                        }
                    }
                }

                // On failure no count is written, so tv_Err_Count keeps its previous text; the
                // circle is shown only when a phone number is stored.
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
     * Unlike the badge, this runs without a login check; it parses the body into HBDriverResult on
     * success.
     */
    private void getCurrentStudentCount(){
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CURRENT_NUM).tag(mContext)
                .execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                HBDriverResult result = gson.fromJson(response.body(),HBDriverResult.class);
                // This endpoint signals success with code "1", not the "0" checked in
                // doCheckErrCount; on success the online number is set as text, otherwise the
                // server's desc is shown in a toast.
                if(result.getCode().equals("1")){
                    current_Student_Count.setText(result.getOnlineNum());
                }else {
                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout,
                            R.drawable.toast_radius,0).show();
                }
            }
        });
    }

    // Closes the blocking dialog when a request fails, so the screen is not left locked.
    private abstract class DismissOnErrorCallback extends StringCallback {
        /**
         * Subclasses supply only onSuccess. This override does not call super and only dismisses,
         * so a failure at either stage of a chained request ends the same way.
         */
        @Override
        public void onError(Response<String> response) {
            loadingDialog.dismiss();
        }
    }
}
