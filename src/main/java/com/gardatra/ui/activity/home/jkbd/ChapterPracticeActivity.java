/*
 * Shows the chapter-practice screen for one driving-test subject. When a practice button is
 * tapped, it fetches that chapter's questions from the server and opens the practice screen.
 * initData reads the subject from the launching intent, and initView then uses it to pick four or
 * seven chapter rows with fixed titles and question counts. Each of the fourteen buttons goes
 * through onClick to one request method. That method builds a URL from subject, chapter and mode,
 * parses the JSON list, hands it to the practice utility and starts OrderPracticeActivity with
 * Type and Subject extras. All requests share one loading dialog, shown in onClick and dismissed
 * by whichever callback finishes.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.JKBDChapterBean;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.List;

/**
 * 学驾宝典内容界面
 */
public class ChapterPracticeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both constants hold the same path. Order and random requests differ only in the final mode
     * segment that each request method appends.
     */
    private static final String GET_CHAPTER_ORDER_URL = "/rest/kaoshi/section/";//获取章节顺序练习题目,后跟type,chapter
    private static final String GET_CHAPTER_RANDOM_URL = "/rest/kaoshi/section/";//获取章节随机练习题目,后跟type,chapter

    /**
     * Always this activity. It builds the dialog and utility, is the source of every intent, and
     * is the tag on every request.
     */
    private Context mContext;
    /**
     * One Gson instance, reused by all fourteen success callbacks to parse the question list.
     */
    private Gson gson;
    /**
     * Created in initData as non-cancellable with no message. Shown in onClick and dismissed in
     * every success and error callback, so each request must end in one of them.
     */
    private LoadingDialog loadingDialog;

    /**
     * Kept as a field because onResume sets its visibility again after initTitleBar first looks it
     * up.
     */
    private View status_bar_content;

    /**
     * Only assigned fixed count text in initView; nothing else in this class reads them
     * afterwards.
     */
    private TextView tv_count_1, tv_count_2, tv_count_3, tv_count_4, tv_count_5, tv_count_6, tv_count_7;

    /**
     * Comes from the "Subject" extra. It picks the chapter layout, becomes the first URL segment
     * after the path, and is passed on unchanged to the practice screen.
     */
    private int subject;//科目

    /**
     * Receives each parsed question list through its per-chapter create methods before the
     * practice screen is started.
     */
    private JKBDPracticeUtil practiceUtil;//练习题目工具类

    @Override
    protected void initData() {
        // initView and every request method read the fields set here, so this method must run
        // before initView reads subject.
        mContext = this;
        gson = new Gson();
        loadingDialog = new LoadingDialog.Builder(mContext).setCancelable(false).setCancelOutside(false).setShowMessage(false).create();
        practiceUtil = new JKBDPracticeUtil(mContext);
        // Falls back to SUBJECT_ONE when the extra is absent, so a launch without it shows the
        // four-chapter layout.
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
    }

    @Override
    protected void initView() {
        // The layout must be set before any findViewById below, or those lookups find no views.
        setContentView(R.layout.activity_chapter_practice);

        // Also assigns status_bar_content, which onResume later depends on.
        initTitleBar();

        tv_count_1 = (TextView) findViewById(R.id.chapter_practice_count_1);
        tv_count_2 = (TextView) findViewById(R.id.chapter_practice_count_2);
        tv_count_3 = (TextView) findViewById(R.id.chapter_practice_count_3);
        tv_count_4 = (TextView) findViewById(R.id.chapter_practice_count_4);
        tv_count_5 = (TextView) findViewById(R.id.chapter_practice_count_5);
        tv_count_6 = (TextView) findViewById(R.id.chapter_practice_count_6);
        tv_count_7 = (TextView) findViewById(R.id.chapter_practice_count_7);

        // Row containers whose visibility is switched per subject; each row holds a title, a count
        // and its two buttons.
        LinearLayout llChapter1 = (LinearLayout) findViewById(R.id.ll_chapter_1);
        LinearLayout llChapter2 = (LinearLayout) findViewById(R.id.ll_chapter_2);
        LinearLayout llChapter3 = (LinearLayout) findViewById(R.id.ll_chapter_3);
        LinearLayout llChapter4 = (LinearLayout) findViewById(R.id.ll_chapter_4);
        LinearLayout llChapter5 = (LinearLayout) findViewById(R.id.ll_chapter_5);
        LinearLayout llChapter6 = (LinearLayout) findViewById(R.id.ll_chapter_6);
        LinearLayout llChapter7 = (LinearLayout) findViewById(R.id.ll_chapter_7);

        TextView chapterTitle1 = (TextView) findViewById(R.id.chapter_title_1);
        TextView chapterTitle2 = (TextView) findViewById(R.id.chapter_title_2);
        TextView chapterTitle3 = (TextView) findViewById(R.id.chapter_title_3);
        TextView chapterTitle4 = (TextView) findViewById(R.id.chapter_title_4);
        TextView chapterTitle5 = (TextView) findViewById(R.id.chapter_title_5);
        TextView chapterTitle6 = (TextView) findViewById(R.id.chapter_title_6);
        TextView chapterTitle7 = (TextView) findViewById(R.id.chapter_title_7);

        // Only SUBJECT_ONE gets the four-row layout. Any other subject value, not just one
        // specific second subject, falls into the else branch and shows all seven rows.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            llChapter1.setVisibility(View.VISIBLE);
            llChapter2.setVisibility(View.VISIBLE);
            llChapter3.setVisibility(View.VISIBLE);
            llChapter4.setVisibility(View.VISIBLE);
            // GONE rows take no space and cannot be tapped, so buttons 5 to 7 still get the
            // listener below but cannot be reached under SUBJECT_ONE.
            llChapter5.setVisibility(View.GONE);
            llChapter6.setVisibility(View.GONE);
            llChapter7.setVisibility(View.GONE);

            // The same four title views serve both subjects, so each branch overwrites their text
            // rather than relying on layout defaults.
            chapterTitle1.setText("道路交通安全法律、法规、规章");
            chapterTitle2.setText("道路交通信号");
            chapterTitle3.setText("安全行车、文明驾驶基础知识");
            chapterTitle4.setText("机动车驾驶操作基础知识");

            // Counts are fixed strings and are not taken from any server response, so a changed
            // question bank means editing these values by hand.
            tv_count_1.setText("601");
            tv_count_2.setText("379");
            tv_count_3.setText("308");
            tv_count_4.setText("137");
        } else {
            // Rows 1 to 4 are set visible again here too, so both branches give every row an
            // explicit state.
            llChapter1.setVisibility(View.VISIBLE);
            llChapter2.setVisibility(View.VISIBLE);
            llChapter3.setVisibility(View.VISIBLE);
            llChapter4.setVisibility(View.VISIBLE);
            llChapter5.setVisibility(View.VISIBLE);
            llChapter6.setVisibility(View.VISIBLE);
            llChapter7.setVisibility(View.VISIBLE);

            chapterTitle1.setText("违法行为综合判断与案例分析");
            chapterTitle2.setText("安全行车常识");
            chapterTitle3.setText("常见交通标志、标线和交通手势辨别");
            chapterTitle4.setText("驾驶职业道德和文明驾驶常识");

            chapterTitle5.setText("恶劣气候和复杂道路条件下驾驶常识");
            chapterTitle6.setText("紧急情况下避险常识");
            chapterTitle7.setText("交通事故救护及常见危化品处置常识");

            // Seven fixed counts, one per row. They are not summed or checked against the lists
            // the requests return.
            tv_count_1.setText("40");
            tv_count_2.setText("437");
            tv_count_3.setText("217");
            tv_count_4.setText("168");
            tv_count_5.setText("223");
            tv_count_6.setText("109");
            tv_count_7.setText("44");
        }

        // Button ids are numbered by chapter row, and the order_ or random_ prefix picks the mode
        // requested in onClick.
        Button order_practice_1 = (Button) findViewById(R.id.order_practice_1);
        Button random_practice_1 = (Button) findViewById(R.id.random_practice_1);
        Button order_practice_2 = (Button) findViewById(R.id.order_practice_2);
        Button random_practice_2 = (Button) findViewById(R.id.random_practice_2);
        Button order_practice_3 = (Button) findViewById(R.id.order_practice_3);
        Button random_practice_3 = (Button) findViewById(R.id.random_practice_3);
        Button order_practice_4 = (Button) findViewById(R.id.order_practice_4);
        Button random_practice_4 = (Button) findViewById(R.id.random_practice_4);
        Button order_practice_5 = (Button) findViewById(R.id.order_practice_5);
        Button random_practice_5 = (Button) findViewById(R.id.random_practice_5);
        Button order_practice_6 = (Button) findViewById(R.id.order_practice_6);
        Button random_practice_6 = (Button) findViewById(R.id.random_practice_6);
        Button order_practice_7 = (Button) findViewById(R.id.order_practice_7);
        Button random_practice_7 = (Button) findViewById(R.id.random_practice_7);

        // All fourteen buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        order_practice_1.setOnClickListener(this);
        order_practice_2.setOnClickListener(this);
        order_practice_3.setOnClickListener(this);
        order_practice_4.setOnClickListener(this);
        order_practice_5.setOnClickListener(this);
        order_practice_6.setOnClickListener(this);
        order_practice_7.setOnClickListener(this);
        random_practice_1.setOnClickListener(this);
        random_practice_2.setOnClickListener(this);
        random_practice_3.setOnClickListener(this);
        random_practice_4.setOnClickListener(this);
        random_practice_5.setOnClickListener(this);
        random_practice_6.setOnClickListener(this);
        random_practice_7.setOnClickListener(this);
    }


    /**
     * Sets up the shared title bar: status-bar placeholder, hidden location area, visible back
     * area and the screen title.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);//android 虚拟布局-透明状态栏布局
        // Above KITKAT the placeholder is hidden, and on KITKAT exactly it is shown. Below KITKAT
        // neither branch runs, so the view keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout llLocation = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tvTitle = (TextView) findViewById(R.id.title_bar_tv_title);

        // This screen has no location area; only the back area is visible and clickable.
        llLocation.setVisibility(View.GONE);
        llBack.setVisibility(View.VISIBLE);

        tvTitle.setText("章节练习");
        // TextView.setTextSize(float) treats the value as scaled pixels, so the title follows the
        // user's font-size setting.
        tvTitle.setTextSize(18);
        llBack.setOnClickListener(new View.OnClickListener() {
            // Hides the soft keyboard through the decor view's window token before finishing, so a
            // keyboard open on this window closes as the screen leaves.
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Reapplies the same SDK rule as initTitleBar on every resume. It relies on status_bar_content
     * already being assigned by initView before the first resume.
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
     * 获取第一章节项目详情顺序练习列表
     */
    private void getChapterOrder1() {//chapter整型:1-7
        // The URL is head + path + subject + "/" + chapter + "/" + mode, with mode 1 for order.
        // For a subject value of 4 this gives ".../rest/kaoshi/section/4/1/1". The context tag
        // groups the request under this activity in OkGo.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 1 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of "[]" has length 2, so an empty JSON array, or anything
                        // shorter, skips parsing and navigation; the user stays here and the
                        // dialog still closes below.
                        if (response.body().length() > 2) {
                            // The anonymous TypeToken subclass keeps the List element type at
                            // runtime, so Gson builds JKBDChapterBean objects rather than generic
                            // maps.
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // The utility call comes before startActivity, so the list is handed
                            // over before the practice screen is launched.
                            practiceUtil.createChapterOrderPractice1(beanList, subject);

                            Intent intent = new Intent();
                            // Order and random practice both open OrderPracticeActivity. Only the
                            // Type extra tells that screen which chapter and mode it is showing.
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER1);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        // Sits outside the if, so the dialog closes whether the list was used or
                        // skipped as empty.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the dialog closes with no message and no navigation, and the
                        // user can tap the button again.
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第一章节项目详情随机练习列表
     */
    private void getChapterRandom1() {//chapter整型:1-7
        // Same as the order request except the final segment is 2 for random. For a subject value
        // of 4 and chapter 1: ".../section/4/1/2".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 1 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // The random create method for chapter 1, paired with RANDOM1 in the
                            // intent below.
                            practiceUtil.createChapterRandomPractice1(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            // Keep this Type constant matched to the utility method above; both
                            // name chapter 1 in random mode.
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM1);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        // Dismissed on both the used and the empty-body paths.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第二章节项目详情顺序练习列表
     */
    private void getChapterOrder2() {//chapter整型:1-7
        // Chapter segment 2, mode 1. For a subject value of 4: ".../section/4/2/1".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 2 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER2 in the intent below.
                            practiceUtil.createChapterOrderPractice2(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER2);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第二章节项目详情随机练习列表
     */
    private void getChapterRandom2() {//chapter整型:1-7
        // Chapter segment 2, mode 2 for random.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 2 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM2 in the intent below.
                            practiceUtil.createChapterRandomPractice2(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM2);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第三章节项目详情顺序练习列表
     */
    private void getChapterOrder3() {//chapter整型:1-7
        // Chapter segment 3, mode 1. For a subject value of 4: ".../section/4/3/1".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 3 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER3 in the intent below.
                            practiceUtil.createChapterOrderPractice3(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER3);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第三章节项目详情随机练习列表
     */
    private void getChapterRandom3() {//chapter整型:1-7
        // Chapter segment 3, mode 2 for random.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 3 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM3 in the intent below.
                            practiceUtil.createChapterRandomPractice3(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM3);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第四章节项目详情顺序练习列表
     */
    private void getChapterOrder4() {//chapter整型:1-7
        // Chapter segment 4, mode 1. This is the last chapter reachable under SUBJECT_ONE, since
        // rows 5 to 7 are hidden there.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 4 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER4 in the intent below.
                            practiceUtil.createChapterOrderPractice4(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER4);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第四章节项目详情随机练习列表
     */
    private void getChapterRandom4() {//chapter整型:1-7
        // Chapter segment 4, mode 2 for random.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 4 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM4 in the intent below.
                            practiceUtil.createChapterRandomPractice4(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM4);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第五章节项目详情顺序练习列表
     */
    private void getChapterOrder5() {//chapter整型:1-7
        // Chapter segment 5, mode 1. It is only reachable when the subject is not SUBJECT_ONE,
        // because row 5 is GONE otherwise.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 5 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER5 in the intent below.
                            practiceUtil.createChapterOrderPractice5(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER5);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第五章节项目详情随机练习列表
     */
    private void getChapterRandom5() {//chapter整型:1-7
        // Chapter segment 5, mode 2 for random; reachable only outside SUBJECT_ONE.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 5 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM5 in the intent below.
                            practiceUtil.createChapterRandomPractice5(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM5);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第六章节项目详情顺序练习列表
     */
    private void getChapterOrder6() {//chapter整型:1-7
        // Chapter segment 6, mode 1; reachable only outside SUBJECT_ONE.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 6 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER6 in the intent below.
                            practiceUtil.createChapterOrderPractice6(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER6);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第六章节项目详情随机练习列表
     */
    private void getChapterRandom6() {//chapter整型:1-7
        // Chapter segment 6, mode 2 for random.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 6 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM6 in the intent below.
                            practiceUtil.createChapterRandomPractice6(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM6);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第七章节项目详情顺序练习列表
     */
    private void getChapterOrder7() {//chapter整型:1-7
        // Chapter segment 7, mode 1. For a subject value of 4: ".../section/4/7/1".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_ORDER_URL + subject + "/" + 7 + "/" + 1)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with ORDER7 in the intent below.
                            practiceUtil.createChapterOrderPractice7(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.ORDER7);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 获取第七章节项目详情随机练习列表
     */
    private void getChapterRandom7() {//chapter整型:1-7
        // Chapter segment 7, mode 2 for random. For a subject value of 4: ".../section/4/7/2".
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_CHAPTER_RANDOM_URL + subject + "/" + 7 + "/" + 2)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.body().length() > 2) {
                            List<JKBDChapterBean> beanList = gson.fromJson(response.body(), new TypeToken<List<JKBDChapterBean>>() {
                            }.getType());
                            // Paired with RANDOM7 in the intent below.
                            practiceUtil.createChapterRandomPractice7(beanList, subject);

                            Intent intent = new Intent();
                            intent.setClass(mContext, OrderPracticeActivity.class);
                            intent.putExtra("Type", JKBDPracticeUtil.RANDOM7);
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                        // As in every request method, the dialog shown in onClick is closed here
                        // whether or not a practice screen was started.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        loadingDialog.dismiss();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before the request starts and cannot be cancelled, so the screen
        // stays blocked until onSuccess or onError dismisses it. Only the fourteen practice buttons are
        // registered with this listener, so every click reaches one of the cases below.
        loadingDialog.show();
        // Each case maps one button id to exactly one request. order_practice_N calls
        // getChapterOrderN and random_practice_N calls getChapterRandomN, so a new chapter needs a
        // button, a request method and a case here.
        switch (v.getId()) {
            case R.id.order_practice_1:
                getChapterOrder1();
                break;
            case R.id.random_practice_1:
                getChapterRandom1();
                break;
            case R.id.order_practice_2:
                getChapterOrder2();
                break;
            case R.id.random_practice_2:
                getChapterRandom2();
                break;
            case R.id.order_practice_3:
                getChapterOrder3();
                break;
            case R.id.random_practice_3:
                getChapterRandom3();
                break;
            case R.id.order_practice_4:
                getChapterOrder4();
                break;
            case R.id.random_practice_4:
                getChapterRandom4();
                break;
            case R.id.order_practice_5:
                getChapterOrder5();
                break;
            case R.id.random_practice_5:
                getChapterRandom5();
                break;
            case R.id.order_practice_6:
                getChapterOrder6();
                break;
            case R.id.random_practice_6:
                getChapterRandom6();
                break;
            case R.id.order_practice_7:
                getChapterOrder7();
                break;
            case R.id.random_practice_7:
                getChapterRandom7();
                break;
        }
    }
}
