/*
 * Builds the special-practice menu for one of two exam subjects and turns a tap on a row into a
 * practice session. initData reads the subject from the launching Intent, and initView uses it to
 * pick one of two layouts, fill in fixed question counts and row numbers, and hide rows that
 * subject lacks. Most practice rows fetch a JSON question list with OkGo, parse it with Gson and
 * pass it to JKBDPracticeUtil, then open OrderPracticeActivity with a Type and Subject extra. The
 * easy and hard rows skip the network, and the image-tree rows open JKBDImgGridActivity directly.
 * A single non-cancelable LoadingDialog is shown before each fetch and must be dismissed by
 * whichever callback finishes it.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.JKBDHotAndColdQuestionBean;
import com.gardatra.model.JKBDSpecialBean;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.List;

/**
 * 专项练习
 */
public class SpecialPracticeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shares its path with the image constant; getTextQuestion appends the subject and then "0",
     * and getImgQuestion appends "1", so the final segment is what separates the two requests.
     */
    private static final String GET_TEXT_QUESTION_URL = "/rest/kaoshi/type/";//获取文字题咨询
    /**
     * Holds the same path as the text constant, so changing one without the other changes only
     * which request uses the new path.
     */
    private static final String GET_IMG_QUESTION_URL = "/rest/kaoshi/type/";//获取图片题资料
    /**
     * The hot and cold constants hold the same path; the two requests differ only in the trailing
     * "desc" or "asc" segment that each method appends after the subject.
     */
    private static final String GET_HOT_QUESTION_URL = "/rest/kaoshi/discusslist/";//获取热点题资料
    /**
     * Paired with the hot constant; both responses are parsed as JKBDHotAndColdQuestionBean lists
     * rather than JKBDSpecialBean lists.
     */
    private static final String GET_COLD_QUESTION_URL = "/rest/kaoshi/discusslist/";//获取冷点题资料
    /**
     * This and the next thirteen constants hold one shared category path; each fetch method
     * appends the subject and a fixed code from 1 to 14, so the code, not the constant, selects
     * the topic.
     */
    private static final String GET_TIME_QUESTION_URL = "/rest/kaoshi/category/";//获取时间考点题资料
    private static final String GET_SPEED_QUESTION_URL = "/rest/kaoshi/category/";//获取速度考点题资料
    private static final String GET_DISTANCE_QUESTION_URL = "/rest/kaoshi/category/";//获取距离考点题资料
    private static final String GET_FINE_QUESTION_URL = "/rest/kaoshi/category/";//获取罚款考点题资料
    private static final String GET_COUNT_QUESTION_URL = "/rest/kaoshi/category/";//获取记分考点题资料
    private static final String GET_FLAG_QUESTION_URL = "/rest/kaoshi/category/";//获取旗帜考点题资料
    private static final String GET_LINE_QUESTION_URL = "/rest/kaoshi/category/";//获取道路交通标线考点题资料
    private static final String GET_HAND_QUESTION_URL = "/rest/kaoshi/category/";//获取手势考点题资料
    private static final String GET_SIGNAL_QUESTION_URL = "/rest/kaoshi/category/";//获取交通信号考点题资料
    private static final String GET_LIGHT_QUESTION_URL = "/rest/kaoshi/category/";//获取交通信号灯考点题资料
    private static final String GET_METER_QUESTION_URL = "/rest/kaoshi/category/";//获取仪表考点题资料
    private static final String GET_DEVICE_QUESTION_URL = "/rest/kaoshi/category/";//获取车辆装置考点题资料
    private static final String GET_TRAFFIC_QUESTION_URL = "/rest/kaoshi/category/";//获取道路交通事故考点题资料
    private static final String GET_DRUNK_QUESTION_URL = "/rest/kaoshi/category/";//获取饮酒考点题资料
    /**
     * Set to this activity in initData and used as the Intent source, the dialog's context and the
     * OkGo request tag.
     */
    private Context mContext;
    /**
     * Built non-cancelable, so neither the back key nor a tap outside closes it; only an explicit
     * dismiss call in this class removes it.
     */
    private LoadingDialog loadingDialog;
    /**
     * One Gson instance, reused by every success callback to parse response bodies.
     */
    private Gson gson;
    /**
     * Receives each parsed list, or for easy and hard only the subject, before the practice screen
     * is opened.
     */
    private JKBDPracticeUtil practiceUtil;
    /**
     * Assigned in initTitleBar and read again in onResume, so onResume depends on the title bar
     * having been set up first.
     */
    private View status_bar_content;
    /**
     * Read from the "Subject" extra and compared only against JKBDPracticeUtil.SUBJECT_ONE; any
     * other value takes the second layout and the second set of counts.
     */
    private int subject;//内容主题

    /**
     * Creates the shared helpers and reads the subject; initView reads subject, so this must run
     * before it.
     */
    @Override
    protected void initData() {
        // Stored once so the anonymous callbacks below can reach the activity without qualifying
        // it.
        mContext = this;
        gson = new Gson();
        // Message text is turned off, so the dialog shows only as a blocking indicator while a
        // request is in flight.
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false).setCancelOutside(false).setShowMessage(false).create();
        // Built with the activity context; every click handler that starts a practice calls into
        // this one instance.
        practiceUtil = new JKBDPracticeUtil(mContext);
        // When the extra is missing the default makes the screen behave as subject one; the same
        // "Subject" key is written back into every Intent this class starts.
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
    }

    /**
     * Picks the layout for the subject, wires the title bar, registers this activity as the click
     * listener on every row and fills in the row labels.
     */
    @Override
    protected void initView() {
        // Both layouts must contain every id looked up below, because each found view is used at
        // once and a missing id would throw when its listener or text is set.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            setContentView(R.layout.activity_subject_one_special_practice);
        } else {
            setContentView(R.layout.activity_subject_four_special_practice);
        }
        // Runs after setContentView because it looks up title-bar views in the layout just chosen.
        initTitleBar();
        // Each row is registered with this activity as listener, so all taps arrive at the single
        // onClick switch keyed by view id.
        LinearLayout text_question_layout = (LinearLayout) findViewById(R.id.text_question_layout);
        text_question_layout.setOnClickListener(this);
        // The count views receive fixed strings further down; no count is computed from fetched
        // data.
        TextView text_question_count = (TextView) findViewById(R.id.text_question_count);
        LinearLayout img_question_layout = (LinearLayout) findViewById(R.id.img_question_layout);
        img_question_layout.setOnClickListener(this);
        TextView img_question_count = (TextView) findViewById(R.id.img_question_count);
        LinearLayout easy_question_layout = (LinearLayout) findViewById(R.id.easy_question_layout);
        easy_question_layout.setOnClickListener(this);
        TextView easy_question_count = (TextView) findViewById(R.id.easy_question_count);
        LinearLayout hard_question_layout = (LinearLayout) findViewById(R.id.hard_question_layout);
        hard_question_layout.setOnClickListener(this);
        TextView hard_question_count = (TextView) findViewById(R.id.hard_question_count);
        LinearLayout hot_question_layout = (LinearLayout) findViewById(R.id.hot_question_layout);
        hot_question_layout.setOnClickListener(this);
        TextView hot_question_count = (TextView) findViewById(R.id.hot_question_count);
        LinearLayout cold_question_layout = (LinearLayout) findViewById(R.id.cold_question_layout);
        cold_question_layout.setOnClickListener(this);
        TextView cold_question_count = (TextView) findViewById(R.id.cold_question_count);
        LinearLayout time_question_layout = (LinearLayout) findViewById(R.id.time_question_layout);
        time_question_layout.setOnClickListener(this);
        // Each topic row has an id view and a count view; the id view shows the row's position in
        // the list, which depends on the subject.
        TextView time_question_id = (TextView) findViewById(R.id.time_question_id);
        TextView time_question_count = (TextView) findViewById(R.id.time_question_count);
        LinearLayout speed_question_layout = (LinearLayout) findViewById(R.id.speed_question_layout);
        speed_question_layout.setOnClickListener(this);
        TextView speed_question_id = (TextView) findViewById(R.id.speed_question_id);
        TextView speed_question_count = (TextView) findViewById(R.id.speed_question_count);
        LinearLayout distance_question_layout = (LinearLayout) findViewById(R.id.distance_question_layout);
        distance_question_layout.setOnClickListener(this);
        TextView distance_question_id = (TextView) findViewById(R.id.distance_question_id);
        TextView distance_question_count = (TextView) findViewById(R.id.distance_question_count);
        LinearLayout fine_question_layout = (LinearLayout) findViewById(R.id.fine_question_layout);
        fine_question_layout.setOnClickListener(this);
        TextView fine_question_id = (TextView) findViewById(R.id.fine_question_id);
        TextView fine_question_count = (TextView) findViewById(R.id.fine_question_count);
        LinearLayout count_question_layout = (LinearLayout) findViewById(R.id.count_question_layout);
        count_question_layout.setOnClickListener(this);
        TextView count_question_id = (TextView) findViewById(R.id.count_question_id);
        TextView count_question_count = (TextView) findViewById(R.id.count_question_count);
        LinearLayout flag_question_layout = (LinearLayout) findViewById(R.id.flag_question_layout);
        flag_question_layout.setOnClickListener(this);
        TextView flag_question_id = (TextView) findViewById(R.id.flag_question_id);
        TextView flag_question_count = (TextView) findViewById(R.id.flag_question_count);
        LinearLayout line_question_layout = (LinearLayout) findViewById(R.id.line_question_layout);
        line_question_layout.setOnClickListener(this);
        TextView line_question_id = (TextView) findViewById(R.id.line_question_id);
        TextView line_question_count = (TextView) findViewById(R.id.line_question_count);
        LinearLayout hand_question_layout = (LinearLayout) findViewById(R.id.hand_question_layout);
        hand_question_layout.setOnClickListener(this);
        TextView hand_question_id = (TextView) findViewById(R.id.hand_question_id);
        TextView hand_question_count = (TextView) findViewById(R.id.hand_question_count);
        LinearLayout signal_question_layout = (LinearLayout) findViewById(R.id.signal_question_layout);
        signal_question_layout.setOnClickListener(this);
        TextView signal_question_id = (TextView) findViewById(R.id.signal_question_id);
        TextView signal_question_count = (TextView) findViewById(R.id.signal_question_count);
        LinearLayout light_question_layout = (LinearLayout) findViewById(R.id.light_question_layout);
        light_question_layout.setOnClickListener(this);
        TextView light_question_id = (TextView) findViewById(R.id.light_question_id);
        TextView light_question_count = (TextView) findViewById(R.id.light_question_count);
        LinearLayout meter_question_layout = (LinearLayout) findViewById(R.id.meter_question_layout);
        meter_question_layout.setOnClickListener(this);
        TextView meter_question_id = (TextView) findViewById(R.id.meter_question_id);
        TextView meter_question_count = (TextView) findViewById(R.id.meter_question_count);
        LinearLayout device_question_layout = (LinearLayout) findViewById(R.id.device_question_layout);
        device_question_layout.setOnClickListener(this);
        TextView device_question_id = (TextView) findViewById(R.id.device_question_id);
        TextView device_question_count = (TextView) findViewById(R.id.device_question_count);
        LinearLayout traffic_question_layout = (LinearLayout) findViewById(R.id.traffic_question_layout);
        traffic_question_layout.setOnClickListener(this);
        TextView traffic_question_id = (TextView) findViewById(R.id.traffic_question_id);
        TextView traffic_question_count = (TextView) findViewById(R.id.traffic_question_count);
        LinearLayout drunk_question_layout = (LinearLayout) findViewById(R.id.drunk_question_layout);
        drunk_question_layout.setOnClickListener(this);
        TextView drunk_question_id = (TextView) findViewById(R.id.drunk_question_id);
        TextView drunk_question_count = (TextView) findViewById(R.id.drunk_question_count);
        // Subject one shows all fourteen topic rows, numbered 1 to 14, which match the category
        // codes their fetch methods send.
        if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
            // These counts are literal strings; if the question bank changes, they must be edited
            // here by hand for each subject.
            text_question_count.setText("683");
            img_question_count.setText("742");
            easy_question_count.setText("940");
            hard_question_count.setText("485");
            hot_question_count.setText("200");
            cold_question_count.setText("200");
            // Visibility is set to VISIBLE on each row explicitly, so the result does not depend
            // on the visibility the layout file declares.
            time_question_layout.setVisibility(View.VISIBLE);
            time_question_id.setText("1");
            time_question_count.setText("43");
            speed_question_layout.setVisibility(View.VISIBLE);
            speed_question_id.setText("2");
            speed_question_count.setText("57");
            distance_question_layout.setVisibility(View.VISIBLE);
            distance_question_id.setText("3");
            distance_question_count.setText("33");
            fine_question_layout.setVisibility(View.VISIBLE);
            fine_question_id.setText("4");
            fine_question_count.setText("9");
            count_question_layout.setVisibility(View.VISIBLE);
            count_question_id.setText("5");
            count_question_count.setText("35");
            flag_question_layout.setVisibility(View.VISIBLE);
            flag_question_id.setText("6");
            flag_question_count.setText("288");
            line_question_layout.setVisibility(View.VISIBLE);
            line_question_id.setText("7");
            line_question_count.setText("71");
            hand_question_layout.setVisibility(View.VISIBLE);
            hand_question_id.setText("8");
            hand_question_count.setText("13");
            signal_question_layout.setVisibility(View.VISIBLE);
            signal_question_id.setText("9");
            signal_question_count.setText("59");
            light_question_layout.setVisibility(View.VISIBLE);
            light_question_id.setText("10");
            light_question_count.setText("81");
            meter_question_layout.setVisibility(View.VISIBLE);
            meter_question_id.setText("11");
            meter_question_count.setText("71");
            device_question_layout.setVisibility(View.VISIBLE);
            device_question_id.setText("12");
            device_question_count.setText("42");
            traffic_question_layout.setVisibility(View.VISIBLE);
            traffic_question_id.setText("13");
            traffic_question_count.setText("43");
            drunk_question_layout.setVisibility(View.VISIBLE);
            drunk_question_id.setText("14");
            drunk_question_count.setText("7");
        } else {
            // The second subject uses different fixed counts and hides three topic rows, so the
            // rows after them are renumbered.
            text_question_count.setText("662");
            img_question_count.setText("552");
            easy_question_count.setText("854");
            hard_question_count.setText("384");
            hot_question_count.setText("200");
            cold_question_count.setText("200");
            // Time, speed and distance keep numbers 1 to 3 here, matching their category codes.
            time_question_layout.setVisibility(View.VISIBLE);
            time_question_id.setText("1");
            time_question_count.setText("3");
            speed_question_layout.setVisibility(View.VISIBLE);
            speed_question_id.setText("2");
            speed_question_count.setText("28");
            distance_question_layout.setVisibility(View.VISIBLE);
            distance_question_id.setText("3");
            distance_question_count.setText("18");
            // Fine and count rows are hidden here, so their click cases cannot be reached for this
            // subject.
            fine_question_layout.setVisibility(View.GONE);
            count_question_layout.setVisibility(View.GONE);
            flag_question_layout.setVisibility(View.VISIBLE);
            // From this row on the shown number no longer equals the request code: the flag row
            // shows 4 but getFlagQuestion still sends category 6.
            flag_question_id.setText("4");
            flag_question_count.setText("188");
            line_question_layout.setVisibility(View.VISIBLE);
            line_question_id.setText("5");
            line_question_count.setText("124");
            hand_question_layout.setVisibility(View.VISIBLE);
            hand_question_id.setText("6");
            hand_question_count.setText("17");
            signal_question_layout.setVisibility(View.VISIBLE);
            signal_question_id.setText("7");
            signal_question_count.setText("35");
            light_question_layout.setVisibility(View.VISIBLE);
            light_question_id.setText("8");
            light_question_count.setText("58");
            // The device row is hidden here, so meter takes displayed number 9 while its request
            // code stays 11.
            device_question_layout.setVisibility(View.GONE);
            // Meter is set after device in this branch, though it comes before it in the first
            // branch; only the displayed numbers matter, not the order of these calls.
            meter_question_layout.setVisibility(View.VISIBLE);
            meter_question_id.setText("9");
            meter_question_count.setText("18");
            traffic_question_layout.setVisibility(View.VISIBLE);
            traffic_question_id.setText("10");
            traffic_question_count.setText("145");
            drunk_question_layout.setVisibility(View.VISIBLE);
            drunk_question_id.setText("11");
            drunk_question_count.setText("3");
        }
        // Image-tree rows are wired to the same listener; the taps handled in onClick open the
        // image grid screen without showing the loading dialog.
        LinearLayout img_tree1_1 = (LinearLayout) findViewById(R.id.img_tree1_1);
        img_tree1_1.setOnClickListener(this);
        LinearLayout img_tree1_2 = (LinearLayout) findViewById(R.id.img_tree1_2);
        img_tree1_2.setOnClickListener(this);
        LinearLayout img_tree1_3 = (LinearLayout) findViewById(R.id.img_tree1_3);
        img_tree1_3.setOnClickListener(this);
        LinearLayout img_tree1_4 = (LinearLayout) findViewById(R.id.img_tree1_4);
        img_tree1_4.setOnClickListener(this);
        LinearLayout img_tree1_5 = (LinearLayout) findViewById(R.id.img_tree1_5);
        img_tree1_5.setOnClickListener(this);
        LinearLayout img_tree1_6 = (LinearLayout) findViewById(R.id.img_tree1_6);
        img_tree1_6.setOnClickListener(this);
        LinearLayout img_tree1_7 = (LinearLayout) findViewById(R.id.img_tree1_7);
        img_tree1_7.setOnClickListener(this);
        LinearLayout img_tree2_1 = (LinearLayout) findViewById(R.id.img_tree2_1);
        img_tree2_1.setOnClickListener(this);
        LinearLayout img_tree2_2 = (LinearLayout) findViewById(R.id.img_tree2_2);
        img_tree2_2.setOnClickListener(this);
        LinearLayout img_tree2_3 = (LinearLayout) findViewById(R.id.img_tree2_3);
        img_tree2_3.setOnClickListener(this);
        LinearLayout img_tree2_4 = (LinearLayout) findViewById(R.id.img_tree2_4);
        img_tree2_4.setOnClickListener(this);
        LinearLayout img_tree3_1 = (LinearLayout) findViewById(R.id.img_tree3_1);
        img_tree3_1.setOnClickListener(this);
        LinearLayout img_tree3_2 = (LinearLayout) findViewById(R.id.img_tree3_2);
        img_tree3_2.setOnClickListener(this);
        LinearLayout img_tree3_3 = (LinearLayout) findViewById(R.id.img_tree3_3);
        img_tree3_3.setOnClickListener(this);
        LinearLayout img_tree3_4 = (LinearLayout) findViewById(R.id.img_tree3_4);
        img_tree3_4.setOnClickListener(this);
        LinearLayout img_tree3_5 = (LinearLayout) findViewById(R.id.img_tree3_5);
        img_tree3_5.setOnClickListener(this);
        LinearLayout img_tree3_6 = (LinearLayout) findViewById(R.id.img_tree3_6);
        img_tree3_6.setOnClickListener(this);
        LinearLayout img_tree3_7 = (LinearLayout) findViewById(R.id.img_tree3_7);
        img_tree3_7.setOnClickListener(this);
        LinearLayout img_tree3_8 = (LinearLayout) findViewById(R.id.img_tree3_8);
        img_tree3_8.setOnClickListener(this);
        // These four rows send View extras that are not in row order, so onClick holds the value
        // for each row individually.
        LinearLayout img_tree4_1 = (LinearLayout) findViewById(R.id.img_tree4_1);
        img_tree4_1.setOnClickListener(this);
        LinearLayout img_tree4_2 = (LinearLayout) findViewById(R.id.img_tree4_2);
        img_tree4_2.setOnClickListener(this);
        LinearLayout img_tree4_3 = (LinearLayout) findViewById(R.id.img_tree4_3);
        img_tree4_3.setOnClickListener(this);
        LinearLayout img_tree4_4 = (LinearLayout) findViewById(R.id.img_tree4_4);
        img_tree4_4.setOnClickListener(this);
    }

    //获取文字题
    private void getTextQuestion() {
        // Builds the request as head + path + subject + "/0"; for a subject value of 1 the path
        // ends in "/rest/kaoshi/type/1/0". Tagging with the activity lets OkGo cancel requests
        // grouped by that tag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_TEXT_QUESTION_URL + subject + "/" + "0")
                .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list;
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would drop, so Gson builds JKBDSpecialBean objects rather than generic maps.
                try {
                    list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                } catch (JsonSyntaxException e) {
                    // On a malformed body the dialog is closed and the method returns without
                    // opening a practice screen, so the user stays on this menu.
                    loadingDialog.dismiss();
                    return;
                }
                // Called before the Intent is built, so the practice data is handed over before
                // OrderPracticeActivity starts.
                practiceUtil.createSpecialTextPractice(list, subject);
                // The Type extra tells OrderPracticeActivity which practice to show; the Subject
                // extra carries the current subject forward under the same key this screen reads.
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.TEXT);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                // Dismissed after startActivity, so the dialog stays up until the next screen has
                // been requested.
                loadingDialog.dismiss();
            }

            // Inline error handler doing the same job as DismissOnErrorCallback; super is called
            // first so the library's own error handling still runs.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }
        });
    }

    // Closes the blocking dialog when a request fails, so the screen is not left locked.
    private abstract class DismissOnErrorCallback extends StringCallback {
        /**
         * Subclasses supply only onSuccess, so each success body must dismiss the dialog itself;
         * only the failure path is covered here.
         */
        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            loadingDialog.dismiss();
        }
    }

    //获取图片题
    private void getImgQuestion() {
        // Same path as the text request but with a final "1", which is the only difference in the
        // URL.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_IMG_QUESTION_URL + subject + "/" + "1")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Parsed directly with no catch around the fromJson call, unlike the text request.
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                // Image questions go through their own creator method even though the bean type
                // matches the text list.
                practiceUtil.createSpecialImgPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.IMG);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                // Dismissed after starting the practice screen; a failed request reaches the
                // inherited onError instead.
                loadingDialog.dismiss();
            }
        });
    }

    //获取容易题
    private void getEasyQuestion() {
        // No request is made: the creator is given only the subject, so this path completes
        // synchronously on the click.
        practiceUtil.createSpecialEasyPractice(subject);
        Intent intent = new Intent();
        intent.setClass(mContext, OrderPracticeActivity.class);
        intent.putExtra("Type", JKBDPracticeUtil.EASY);
        intent.putExtra("Subject", subject);
        startActivity(intent);
        // The dialog shown in onClick is closed within the same call, so it appears only briefly
        // if at all.
        loadingDialog.dismiss();
    }

    //获取困难题
    private void getHardQuestion() {
        // Mirrors the easy path, differing only in the creator method and the HARD type constant.
        practiceUtil.createSpecialHardPractice(subject);
        Intent intent = new Intent();
        intent.setClass(mContext, OrderPracticeActivity.class);
        intent.putExtra("Type", JKBDPracticeUtil.HARD);
        intent.putExtra("Subject", subject);
        startActivity(intent);
        loadingDialog.dismiss();
    }

    //获取热点题
    private void getHotQuestion() {
        // The "desc" suffix is what separates this request from the cold one, which uses the same
        // path.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_HOT_QUESTION_URL + subject + "/" + "desc")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Uses the hot-and-cold bean type; parsing this body as JKBDSpecialBean would not
                // match the creator's parameter type.
                List<JKBDHotAndColdQuestionBean> list = gson.fromJson(response.body(),
                        new TypeToken<List<JKBDHotAndColdQuestionBean>>(){}.getType());
                practiceUtil.createSpecialHotPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.HOT);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取冷点题
    private void getColdQuestion() {
        // Same endpoint as the hot request but with "asc" as the final segment.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COLD_QUESTION_URL + subject + "/" + "asc")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDHotAndColdQuestionBean> list = gson.fromJson(response.body(),
                        new TypeToken<List<JKBDHotAndColdQuestionBean>>(){}.getType());
                practiceUtil.createSpecialColdPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.COLD);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取时间考点题资料
    private void getTimeQuestion() {
        // Category code 1; every topic method follows the same steps and differs only in code,
        // creator method and Type constant.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_TIME_QUESTION_URL + subject + "/" + "1")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // The parsed list goes to createSpecialTimePractice before the practice screen
                // opens with Type TIME.
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialTimePractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.TIME);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取速度考点题资料
    private void getSpeedQuestion() {
        // Category code 2, paired with createSpecialSpeedPractice and Type SPEED.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SPEED_QUESTION_URL + subject + "/" + "2")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialSpeedPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.SPEED);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取距离考点题资料
    private void getDistanceQuestion() {
        // Category code 3, paired with createSpecialDistancePractice and Type DISTANCE.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DISTANCE_QUESTION_URL + subject + "/" + "3")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialDistancePractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.DISTANCE);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取罚款考点题资料
    private void getFineQuestion() {
        // Category code 4; its row is hidden for the second subject, so only subject one can
        // trigger this request.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_FINE_QUESTION_URL + subject + "/" + "4")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialFinePractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.FINE);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取记分考点题资料
    private void getCountQuestion() {
        // Category code 5; like the fine row, its row is hidden for the second subject.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COUNT_QUESTION_URL + subject + "/" + "5")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialCountPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.COUNT);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取旗帜考点题资料
    private void getFlagQuestion() {
        // Category code 6 for both subjects, although the second subject's layout shows this row
        // as number 4.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_FLAG_QUESTION_URL + subject + "/" + "6")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialFlagPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.FLAG);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取道路交通标线考点题资料
    private void getLineQuestion() {
        // Category code 7 regardless of the displayed row number, which is 5 for the second
        // subject.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_LINE_QUESTION_URL + subject + "/" + "7")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialLinePractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.LINE);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取手势考点题资料
    private void getHandQuestion() {
        // Category code 8, paired with createSpecialHandPractice and Type HAND.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_HAND_QUESTION_URL + subject + "/" + "8")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialHandPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.HAND);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取交通信号考点题资料
    private void getSignalQuestion() {
        // Category code 9, paired with createSpecialSignalPractice and Type SIGNAL.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_SIGNAL_QUESTION_URL + subject + "/" + "9")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialSignalPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.SIGNAL);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取交通信号灯考点题资料
    private void getLightQuestion() {
        // Category code 10, paired with createSpecialLightPractice and Type LIGHT.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_LIGHT_QUESTION_URL + subject + "/" + "10")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialLightPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.LIGHT);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取仪表考点题资料
    private void getMeterQuestion() {
        // Category code 11, while the second subject displays this row as 9.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_METER_QUESTION_URL + subject + "/" + "11")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialMeterPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.METER);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取车辆装置考点题资料
    private void getDeviceQuestion() {
        // Category code 12; its row is hidden for the second subject, so this request is only
        // reachable for subject one.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DEVICE_QUESTION_URL + subject + "/" + "12")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialDevicePractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.DEVICE);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取道路交通事故考点题资料
    private void getTrafficQuestion() {
        // Category code 13, paired with createSpecialTrafficPractice and Type TRAFFIC.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_TRAFFIC_QUESTION_URL + subject + "/" + "13")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialTrafficPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.TRAFFIC);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    //获取饮酒考点题资料
    private void getDrunkQuestion() {
        // Category code 14, the last code; a new topic would need a new constant, method, layout
        // row and onClick case.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DRUNK_QUESTION_URL + subject + "/" + "14")
                .tag(mContext).execute(new DismissOnErrorCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                List<JKBDSpecialBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDSpecialBean>>(){}.getType());
                practiceUtil.createSpecialDrunkPractice(list, subject);
                Intent intent = new Intent();
                intent.setClass(mContext, OrderPracticeActivity.class);
                intent.putExtra("Type", JKBDPracticeUtil.DRUNK);
                intent.putExtra("Subject", subject);
                startActivity(intent);
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Kept in a field so onResume can apply the same visibility again later.
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KITKAT the placeholder is hidden, at exactly KITKAT it is shown, and below KITKAT
        // its visibility is left as the layout declares.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        //顶部导航条
        LinearLayout cityChooseLayout = findViewById(R.id.title_bar_ll_location);
        // Both title-bar containers are looked up from the chosen layout, so each of the two
        // layouts must include the shared title bar ids.
        LinearLayout backLayout = findViewById(R.id.title_bar_ll_back);
        TextView topTitle = findViewById(R.id.title_bar_tv_title);
        // The location picker from the shared title bar is hidden, leaving only the back button
        // and the title visible.
        cityChooseLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        topTitle.setText("专项练习");
        topTitle.setTextSize(18);
        //为返回按钮设置点击监听器
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the decor view's window token before finish, so no
                // soft keyboard is left showing after the screen closes.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Closes this screen and returns to whatever activity started it.
                finish();
            }
        });
    }

    /**
     * Repeats the status-bar check from initTitleBar, so the placeholder is set again each time
     * the activity comes to the foreground.
     */
    @Override
    protected void onResume() {
        // Called before the visibility change, as Android requires super.onResume in overrides.
        super.onResume();
        //设置沉浸式状态栏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Uses the field set in initTitleBar; reaching this before initView has run would
            // leave the field unset.
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches every registered row by view id: practice rows show the dialog and start a fetch
     * or a local build, and image-tree rows open the grid screen.
     */
    @Override
    public void onClick(View v) {
        // Created for each click but used only by the image-tree cases; the practice cases build
        // their own Intents inside their fetch methods.
        Intent intent = new Intent();
        // Ids with no matching case fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.text_question_layout://获取文字题库
                // Shown before the request starts, so the blocking dialog is already up while the
                // response is awaited.
                loadingDialog.show();
                getTextQuestion();
                break;
            case R.id.img_question_layout://获取图片题库
                loadingDialog.show();
                getImgQuestion();
                break;
            // The dialog is shown here even though getEasyQuestion dismisses it in the same call.
            case R.id.easy_question_layout://获取容易题
                loadingDialog.show();
                getEasyQuestion();
                break;
            case R.id.hard_question_layout://获取困难题
                loadingDialog.show();
                getHardQuestion();
                break;
            case R.id.hot_question_layout://获取热点题
                loadingDialog.show();
                getHotQuestion();
                break;
            case R.id.cold_question_layout://获取冷点题
                loadingDialog.show();
                getColdQuestion();
                break;
            case R.id.time_question_layout://获取时间考点题资料
                loadingDialog.show();
                getTimeQuestion();
                break;
            case R.id.speed_question_layout://获取速度考点题资料
                loadingDialog.show();
                getSpeedQuestion();
                break;
            case R.id.distance_question_layout://获取距离考点题资料
                loadingDialog.show();
                getDistanceQuestion();
                break;
            case R.id.fine_question_layout://获取罚款考点题资料
                loadingDialog.show();
                getFineQuestion();
                break;
            case R.id.count_question_layout://获取记分考点题资料
                loadingDialog.show();
                getCountQuestion();
                break;
            case R.id.flag_question_layout://获取旗帜考点题资料
                loadingDialog.show();
                getFlagQuestion();
                break;
            case R.id.line_question_layout://获取道路交通标线考点题资料
                loadingDialog.show();
                getLineQuestion();
                break;
            case R.id.hand_question_layout://获取手势考点题资料
                loadingDialog.show();
                getHandQuestion();
                break;
            case R.id.signal_question_layout://获取交通信号考点题资料
                loadingDialog.show();
                getSignalQuestion();
                break;
            case R.id.light_question_layout://获取交通信号灯考点题资料
                loadingDialog.show();
                getLightQuestion();
                break;
            case R.id.meter_question_layout://获取仪表考点题资料
                loadingDialog.show();
                getMeterQuestion();
                break;
            case R.id.device_question_layout://获取车辆装置考点题资料
                loadingDialog.show();
                getDeviceQuestion();
                break;
            case R.id.traffic_question_layout://获取道路交通事故考点题资料
                loadingDialog.show();
                getTrafficQuestion();
                break;
            case R.id.drunk_question_layout://获取饮酒考点题资料
                loadingDialog.show();
                getDrunkQuestion();
                break;
            // Each image-tree case passes one integer View extra that JKBDImgGridActivity reads;
            // the row ids in this group map to values 7 to 17 in order.
            case R.id.img_tree1_1:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 7);
                startActivity(intent);
                break;
            case R.id.img_tree1_2:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 8);
                startActivity(intent);
                break;
            case R.id.img_tree1_3:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 9);
                startActivity(intent);
                break;
            case R.id.img_tree1_4:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 10);
                startActivity(intent);
                break;
            case R.id.img_tree1_5:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 11);
                startActivity(intent);
                break;
            case R.id.img_tree1_6:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 12);
                startActivity(intent);
                break;
            case R.id.img_tree1_7:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 13);
                startActivity(intent);
                break;
            case R.id.img_tree2_1:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 14);
                startActivity(intent);
                break;
            case R.id.img_tree2_2:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 15);
                startActivity(intent);
                break;
            case R.id.img_tree2_3:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 16);
                startActivity(intent);
                break;
            case R.id.img_tree2_4:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 17);
                startActivity(intent);
                break;
            // This group maps to 4, 2, 5 and 6 rather than a running sequence, so each row's value
            // must be kept as written here.
            case R.id.img_tree4_1:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 4);
                startActivity(intent);
                break;
            case R.id.img_tree4_2:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 2);
                startActivity(intent);
                break;
            case R.id.img_tree4_3:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 5);
                startActivity(intent);
                break;
            case R.id.img_tree4_4:
                intent.setClass(mContext, JKBDImgGridActivity.class);
                intent.putExtra("View", 6);
                startActivity(intent);
                break;
        }
    }
}
