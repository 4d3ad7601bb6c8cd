/*
 * Runs a timed mock driving-theory exam. initData reads the "Type" and "Subject" extras and sets
 * the time budget: 2700 seconds for subject one, 1800 otherwise. initView then builds the title
 * bar, ad banner and pager, and getAllExaminationInfo fills the pager with one
 * PracticeItemFragment per question before starting a one-second countdown. The same TopicInfo
 * list is shared by the fragments, the answer-sheet grid dialog and the scoring calls. Every
 * submission path (the commit button, the time-up dialog and the fragment callback) goes through
 * doCommitPaper. That method opens the result screen, finishes this and the prepare screen, and
 * posts the score.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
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
import com.gardatra.control.util.TimeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JKBDAllTopic;
import com.gardatra.model.ScoreReq;
import com.gardatra.ui.activity.integral.IntegralActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.fragment.jkbd.PracticeItemFragment;
import com.gardatra.ui.view.SerializableViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.control.ActManager;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class SimulationExaminationActivity extends BaseActivity implements ViewPager.OnPageChangeListener, PracticeItemFragment.CommitPaperListener {
    private static final String TAG = SimulationExaminationActivity.class.getSimpleName();

    private Gson gson;
    private Context mContext;
    private LoadingLayout loadingLayout;
    //ToolBar
    private View status_bar_content;
    //AD
    private ImageView img_Ad;
    private RelativeLayout rl_Ad;
    //ViewPager
    private List<PracticeItemFragment> fragments;
    private ExaminationViewPagerAdapter adapter;
    private SerializableViewPager viewPager;
    private List<JKBDAllTopic.TopicInfo> examinationInfoList;
    //BottomDialog
    private Dialog bottom_Dialog;
    private GridView gridView;
    private BottomDialogGridViewAdapter gridViewAdapter;
    //BottomDialogData
    private TextView tv_Right;
    private TextView tv_Err;
    private int type;
    private int subject;
    /**
     * Supplies the question set and computes right and wrong counts over examinationInfoList for
     * the dialog, the result screen and the server post.
     */
    private JKBDPracticeUtil practiceUtil;
    //time
    private final String AD_NUM = "/19";
    /**
     * Seconds remaining. initData overwrites this starting value per subject, the runnable
     * decrements it, and doCommitPaper derives elapsed time from it.
     */
    private int int_LeftTime = 2700;
    private TextView tv_Left_Time;
    private Handler timeHandler = new Handler();
    /**
     * Ticks once a second. It decrements before testing, so a 2700-second budget reaches 0 on the
     * 2700th tick, 45 minutes after the first post.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            int_LeftTime--;
            // At zero the runnable is not re-posted, so the countdown stops. The non-cancelable
            // dialog then leaves submission as the only way out.
            if (int_LeftTime != 0) {
                tv_Left_Time.setText(TimeUtil.getTime(int_LeftTime));
                timeHandler.postDelayed(this, 1000);
            } else {
                new AlertDialog.Builder(mContext)
                        .setMessage("考试时间到，点击 “确认” 进行交卷，结束考试")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doCommitPaper();
                            }
                        }).setCancelable(false).show();
            }
        }
    };
    private TextView tv_Current_Page;
    private TextView tv_Commit_Paper;
    //net
    private static final String GET_AD_INFO = "/rest/ad/";
    private static final String POST_COMMIT_PAPER_URL = "/rest/kaoshi/subscore";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Defaults to 0 when absent. The value is passed unchanged to every fragment and to the
        // result screen.
        type = getIntent().getIntExtra("Type", 0);
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        practiceUtil = new JKBDPracticeUtil(mContext);
        bottom_Dialog = new Dialog(mContext, R.style.BottomDialog);
        examinationInfoList = new ArrayList<>();
        gridViewAdapter = new BottomDialogGridViewAdapter(mContext, examinationInfoList);
        fragments = new ArrayList<>();
        // These budgets must match the constants subtracted in doCommitPaper, or the reported
        // elapsed time will be wrong.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            int_LeftTime = 2700;
        } else {
            int_LeftTime = 1800;
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_simulation_examination);
        setStatusBar(R.color.theme_blue);
        initTitleBar();
        tv_Left_Time = findViewById(R.id.left_time);
        // Shows the full budget before the first tick, which only arrives a second after the pager
        // is filled.
        tv_Left_Time.setText(TimeUtil.getTime(int_LeftTime));
        tv_Current_Page = findViewById(R.id.current_page);
        TextView tv_Total_Page = findViewById(R.id.total_page);
        // The total label is fixed text per subject. The actual page count comes from however many
        // questions getSimulationExamination returns.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            tv_Total_Page.setText("/100");
        } else {
            tv_Total_Page.setText("/50");
        }
        tv_Commit_Paper = findViewById(R.id.commit_paper);
        tv_Commit_Paper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual submission is only offered when every question has an answer; otherwise
                // the dialog just reports how many remain.
                if (countUnanswered() == 0) {
                    new AlertDialog.Builder(mContext)
                            .setMessage("确定交卷？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doCommitPaper();
                                }
                            }).setNegativeButton("取消", null).show();
                } else {
                    // The count is recomputed here rather than reused from the check above.
                    new AlertDialog.Builder(mContext)
                            .setMessage("还有" + countUnanswered() + "题未答，请继续答题")
                            .setPositiveButton("确定", null).show();
                }
            }
        });
        img_Ad = findViewById(R.id.img_ad);
        rl_Ad = findViewById(R.id.rl_ad);
        // Closing only hides the banner for this screen; the ad request is not cancelled.
        findViewById(R.id.img_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_Ad.setVisibility(View.GONE);
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        viewPager = findViewById(R.id.viewpager_simulation_examination);
        // The listener is registered before the adapter is set, so the page label tracks the pager
        // from its first layout.
        viewPager.setOnPageChangeListener(this);
        // getAllExaminationInfo runs synchronously, so this Loading state is replaced by Success
        // within the same initView call.
        loadingLayout.setStatus(LoadingLayout.Loading);
        // The ad request is asynchronous and independent of the exam; the exam starts whether or
        // not it succeeds.
        getAdInfo();
        getAllExaminationInfo();
    }

    /**
     * Loads the questions synchronously and gives each fragment the pager, its index, its
     * question, type, subject, total count and the flag true. The timer is only posted once the
     * pager has its adapter. A second call would append duplicate questions and fragments, because
     * the list is added to, not replaced.
     */
    private void getAllExaminationInfo() {
        examinationInfoList.addAll(practiceUtil.getSimulationExamination());
        for (int i = 0; i < examinationInfoList.size(); i++) {
            fragments.add(PracticeItemFragment.newInstance(viewPager, i, examinationInfoList.get(i), type, subject, examinationInfoList.size(), true));
        }
        adapter = new ExaminationViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        loadingLayout.setStatus(LoadingLayout.Success);
        // The first tick runs one second from now; onDestroy removes it.
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Serves the prebuilt fragment list by index. The count equals the list size, so an empty
     * question list gives an empty pager.
     */
    class ExaminationViewPagerAdapter extends FragmentPagerAdapter {
        private List<PracticeItemFragment> fragments;

        public ExaminationViewPagerAdapter(FragmentManager fm, List<PracticeItemFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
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
     * The label updates only when the pager is nearly settled on a page (offset below 0.1).
     * Position is zero-based, so position 3 shows "4".
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionOffset < 0.1) {
            tv_Current_Page.setText(String.valueOf(position + 1));
        }
    }

    /**
     * Keeps the answer-sheet highlight on the current question even when the dialog is not
     * showing.
     */
    @Override
    public void onPageSelected(int position) {
        gridViewAdapter.setCurrent_viewpager_position(position);
        gridViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Elapsed time is budget minus time left. For example, subject one with 2100 seconds left
     * reports 2700 - 2100 = 600.
     */
    private void doCommitPaper() {
        Intent intent = new Intent(mContext, SimulationExaminationResultActivity.class);
        intent.putExtra("Type", type);
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            intent.putExtra("Time", 2700 - int_LeftTime);
        } else {
            intent.putExtra("Time", 1800 - int_LeftTime);
        }
        intent.putExtra("Subject", subject);
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            intent.putExtra("RightCount", practiceUtil.getRightCount(examinationInfoList));
        } else {
            // Other subjects have their correct count doubled for the result screen, so 45 right
            // shows as 90. The server post below still sends the undoubled count.
            intent.putExtra("RightCount", practiceUtil.getRightCount(examinationInfoList) * 2);
        }
        startActivity(intent);
        // Both exam screens are finished through ActManager, so the result screen is not stacked
        // on top of them.
        ActManager.getAppManager().finishActivity(SimulationExaminationActivity.class);
        ActManager.getAppManager().finishActivity(SimulationExaminationPrepareActivity.class);
        //post data
        String[] time;
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            // The first two colon-separated fields of TimeUtil.getTime's text are parsed as
            // integers for ScoreReq. The code relies on that text having at least two numeric
            // fields.
            time = TimeUtil.getTime(2700 - int_LeftTime).split(":");
        } else {
            time = TimeUtil.getTime(1800 - int_LeftTime).split(":");
        }
        ScoreReq scoreReq = new ScoreReq(UserInfoUtil.getStudentPhoneNum(mContext), String.valueOf(subject), practiceUtil.getRightCount(examinationInfoList), Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        Log.i(TAG, "doCommitPaper: " + scoreReq.toString());
        // The request is tagged with the activity context. The score object is sent as JSON in the
        // "formData" form field.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMIT_PAPER_URL)
                .tag(mContext)
                .params("formData", gson.toJson(scoreReq))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // The dialog appears only when the returned score is not "0" and the
                        // activity is not destroyed. isDestroyed exists only from API 17, so older
                        // devices skip that part of the check.
                        if (!result.getScore().equals("0")
                                && !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SimulationExaminationActivity.this.isDestroyed())) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage(result.getDesc())
                                    .setPositiveButton("查看积分", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(new Intent(mContext, IntegralActivity.class));
                                        }
                                    })
                                    .setNegativeButton("我知道了", null)
                                    .show();
                        }
                    }
                });
    }

    /**
     * Shows the status-bar placeholder only on KitKat exactly and hides it on newer versions;
     * older versions keep the layout's setting. It also sets up back navigation and the
     * answer-sheet button.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_Location = findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_Back = findViewById(R.id.title_bar_ll_back);
        TextView tv_Title = findViewById(R.id.title_bar_tv_title);
        LinearLayout ll_Function = findViewById(R.id.title_bar_ll_function);
        TextView tv_Function = findViewById(R.id.title_bar_tv_function);
        ll_Location.setVisibility(View.GONE);
        ll_Back.setVisibility(View.VISIBLE);
        ll_Function.setVisibility(View.VISIBLE);
        tv_Function.setText("答题板");
        tv_Title.setText("仿真考试");
        tv_Title.setTextSize(18);
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides any soft keyboard before finishing, so it does not linger over the
                // previous screen.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().getDecorView();
                im.hideSoftInputFromWindow(view.getWindowToken(), 0);
                finish();
            }
        });
        ll_Function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the pager adapter before the answer sheet opens.
                adapter.notifyDataSetChanged();
                showBottomDialog();
            }
        });
    }

    /**
     * Inflates a fresh view each time and reassigns tv_Right, tv_Err and gridView. The Dialog
     * instance and grid adapter are created once in initData and reused.
     */
    private void showBottomDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_practice_bottom, null);
        tv_Right = view.findViewById(R.id.dialog_practice_right_count);
        tv_Err = view.findViewById(R.id.dialog_practice_err_count);
        setRightAndErrCount();
        gridView = view.findViewById(R.id.dialog_practice_gridview);
        gridViewAdapter.notifyDataSetChanged();
        gridView.setAdapter(gridViewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the highlight directly rather than waiting for onPageSelected, then closes
                // the sheet after the jump.
                gridViewAdapter.setCurrent_viewpager_position(position);
                viewPager.setCurrentItem(position);
                gridViewAdapter.notifyDataSetChanged();
                bottom_Dialog.dismiss();
            }
        });
        bottom_Dialog.setCanceledOnTouchOutside(true);
        bottom_Dialog.setContentView(view);
        // Turns the dialog into a full-width sheet anchored at the bottom, with no padding and its
        // slide animation.
        Window window = bottom_Dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.BottomDialogAnimation;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        bottom_Dialog.show();
    }

    /**
     * The counts are only refreshed when the sheet opens, not while questions are being answered.
     */
    private void setRightAndErrCount() {
        tv_Right.setText(String.valueOf(practiceUtil.getRightCount(examinationInfoList)));
        tv_Err.setText(String.valueOf(practiceUtil.getErrCount(examinationInfoList)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the KitKat-only status-bar placeholder each time the screen returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the ad at data head + "/rest/ad/" + city id + AD_NUM. The response is dropped if
     * the activity is finishing or destroyed, since Glide cannot load into a destroyed activity.
     * Both loading and failure show the waiting drawable.
     */
    private void getAdInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO + CityUtil.getCityId(mContext) + AD_NUM)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (SimulationExaminationActivity.this.isFinishing()
                                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && SimulationExaminationActivity.this.isDestroyed())) {
                            return;
                        }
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
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, MyPrimWebActivity.class);
                                // The ad's web address is passed to the in-app web screen under
                                // "web_url".
                                intent.putExtra("web_url", bean.getWebUrl());
                                mContext.startActivity(intent);
                            }
                        });
                    }
                });
    }

    /**
     * Lets a question fragment trigger the same submission path as the commit button.
     */
    @Override
    public void onCommitPaperListener() {
        doCommitPaper();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown, so a closed exam never shows the time-up dialog or submits again.
        timeHandler.removeCallbacks(runnable);
        super.onDestroy();
    }

    // Returns the number of questions not yet answered
    private int countUnanswered() {
        int count = 0;
        for (JKBDAllTopic.TopicInfo info : examinationInfoList) {
            if (info.getAnswer() == null) {
                count++;
            }
        }
        return count;
    }
}
