/*
 * Shows the sections of one stage of the expert course for one subject and lets the user open an
 * unlocked section for practice. Stage, section and subject arrive as intent extras. On every
 * resume the screen fetches the student's progress, has StageUtil turn it into section lists, and
 * copies the list for the chosen stage into sectionList, which the nested SectionAdapter draws.
 * Tapping an unlocked row fetches that section's questions, hands them to JKBDPracticeUtil to
 * build local practice and test banks, and starts ExpertCoursePracticeActivity with the same
 * extras. initData must run before initView, because initView attaches the adapter that initData
 * builds.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.StageUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.ExpertCourseInfo;
import com.gardatra.model.JKBDHotAndColdQuestionBean;
import com.gardatra.model.StageBean;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家教程
 */
public class ExpertCourseChoseActivity extends BaseActivity {

    private final static String TAG = ExpertCourseChoseActivity.class.getSimpleName();

    private Context mContext;
    private Gson gson;

    private View status_bar_content;
    private ListView listView;
    private SectionAdapter adapter;

    private LoadingLayout loadingLayout;

    /**
     * Rows for the current stage. The adapter keeps this same list object, so clearing or filling
     * it here changes what the ListView shows once notifyDataSetChanged is called.
     */
    private List<StageBean.Section> sectionList;

    /* 用于表示第几阶段 */
    private String stage;

    /**
     * 用于表示第几节
     */
    private String section;

    /* 请求专家教程信息地址 */
    private static final String GET_EXPERT_INFO_URL = "/rest/kaoshi/expert/";
    /* 请求专家教程进度地址 */
    private static final String GET_STAGE_INFO_URL = "/rest/kaoshi/expertstep/";

    /* 用于记录科目 */
    private int subject;

    /**
     * Built in initData with cancel options off, and dismissed only from the question request
     * callbacks.
     */
    private LoadingDialog loadingDialog;
    private JKBDPracticeUtil practiceUtil;
    private StageUtil stageUtil;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false).create();

        practiceUtil = new JKBDPracticeUtil(mContext);
        stageUtil = new StageUtil(mContext);

        //获取传递过来的参数
        stage = getIntent().getStringExtra("Stage");
        section = getIntent().getStringExtra("Section");
        // If the caller passes no subject, subject one is used. Any other value is later treated
        // as subject four when the progress is turned into sections.
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        Log.i(TAG, "initData: " + stage + "/" + section);

        // The list starts empty, so the ListView shows no rows until the progress request in
        // onResume fills it.
        sectionList = new ArrayList<>();
        adapter = new SectionAdapter(mContext, sectionList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_expert_course_chose);
        // This also looks up status_bar_content, which onResume uses, so initView has to run
        // before the first onResume.
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter was created in initData; if initData has not run yet, null would be set
        // here.
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Status "0" marks a locked section, so it only shows a toast asking the user to
                // practise in order. Any other status triggers the question request.
                if (!sectionList.get(i).getStatus().equals("0")) {
                    loadingDialog.show();
                    // The section number comes from the row position, not from the row's own
                    // count, so the rows must stay in section order. For example, tapping position
                    // 2 requests .../expert/{subject}/{stage}/3. This local variable hides the
                    // field of the same name.
                    final String section = String.valueOf(i + 1);     //专家教程以节作为题库的拆分
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_EXPERT_INFO_URL + subject + "/" + stage + "/" + section)
                            .tag(mContext)
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    // A body of two characters or fewer, such as an empty JSON
                                    // array "[]" (length 2), is treated as a server failure and
                                    // gets the error toast instead of opening practice.
                                    if (response.body().length() > 2) {
                                        List<JKBDHotAndColdQuestionBean> list = gson.fromJson(response.body(), new TypeToken<List<JKBDHotAndColdQuestionBean>>() {
                                        }.getType());
                                        // Both banks are built from the same question list before
                                        // the practice screen starts, so that screen can read them
                                        // locally.
                                        practiceUtil.createExpertCoursePractice(list, subject);    //生成本地练习题库以方便本地做题
                                        practiceUtil.createExpertCourseTestPractice(list, subject);
                                        // Stage, section and subject are passed on unchanged, and
                                        // the type marks the practice as expert course.
                                        Intent intent = new Intent(mContext, ExpertCoursePracticeActivity.class);
                                        intent.putExtra("Stage", stage);
                                        intent.putExtra("Section", section);
                                        intent.putExtra("Type", JKBDPracticeUtil.EXPERT_COURSE);
                                        intent.putExtra("Subject", subject);
                                        startActivity(intent);
                                    } else {
                                        toastUtil.setMessage(mContext, "服务器异常,请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                    // This runs after both the success branch and the too-short
                                    // branch, so the dialog never stays open after a reply.
                                    loadingDialog.dismiss();
                                }

                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    // Network or server failures get the same toast as an empty
                                    // reply, and the dialog is closed too.
                                    toastUtil.setMessage(mContext, "服务器异常,请稍后再试", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    loadingDialog.dismiss();
                                }
                            });
                } else {
                    toastUtil.setMessage(mContext, "请按顺序练习", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        // This repeats the status-bar rule from initTitleBar on every resume. On versions below
        // KitKat the view is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        // The layout is set to status 4 before the request; the callback replaces it with 0 when
        // progress is parsed, 1 when the body parses to null, or the error status when the
        // request fails.
        loadingLayout.setStatus(LoadingLayout.Loading);

        //获取进度信息
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_STAGE_INFO_URL + UserInfoUtil.getStudentPhoneNum(mContext) + "/" + subject)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body that Gson parses to null leads to the empty state below.
                        // Otherwise the progress is turned into section lists.
                        ExpertCourseInfo info = gson.fromJson(response.body(), ExpertCourseInfo.class);

                        if (null != info) {
                            // StageUtil keeps the unlocked sections it builds here, and the
                            // getSectionList calls below read them back.
                            if (subject == JKBDPracticeUtil.SUBJECT_ONE) {         //生成有哪些是解锁状态的
                                stageUtil.createSubjectOneSectionList(info);
                            } else {
                                stageUtil.createSubjectFourSectionList(info);
                            }
                            // The list is cleared before refilling, so a second resume replaces
                            // the rows instead of adding to them.
                            if (sectionList.size() > 0) {
                                sectionList.clear();
                            }

                            // Only stages "1", "2" and "3" are matched. Any other stage value
                            // leaves the list empty while the layout still reports success.
                            if (stage.equals("1")) {
                                sectionList.addAll(stageUtil.getSectionList1());
                            }
                            if (stage.equals("2")) {
                                sectionList.addAll(stageUtil.getSectionList2());
                            }
                            if (stage.equals("3")) {
                                sectionList.addAll(stageUtil.getSectionList3());
                            }

                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Empty);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });

        // This runs right after the request is queued, before any reply arrives. The rows shown
        // come from the last fill until the callback refreshes them.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // KitKat exactly shows the spacer view under the status bar, and later versions hide it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        tv_title.setText("专家课程");
        tv_title.setTextSize(18);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The soft keyboard is hidden before the activity finishes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * Draws one row per section, with a look that depends on its status string. It holds the
     * activity's sectionList by reference rather than a copy.
     */
    class SectionAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private List<StageBean.Section> sectionList;

        public SectionAdapter(Context context, List<StageBean.Section> sectionList) {
            this.context = context;
            this.sectionList = sectionList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return sectionList.size();
        }

        @Override
        public Object getItem(int i) {
            return sectionList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id, matching the position-based section number in
            // the click handler.
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            SectionViewHolder holder;
            // Rows are recycled. A new row caches its four views in a holder stored as the view
            // tag, and a reused row reads that holder back.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_course_chose, viewGroup, false);
                holder = new SectionViewHolder();
                holder.count = (TextView) convertView.findViewById(R.id.courseid_txt);
                holder.ll_Completed = (LinearLayout) convertView.findViewById(R.id.course_complete_ly);
                holder.onTime = (TextView) convertView.findViewById(R.id.course_ontime_txt);
                holder.noTxt = (TextView) convertView.findViewById(R.id.course_no_txt);
                convertView.setTag(holder);
            } else {
                holder = (SectionViewHolder) convertView.getTag();
            }
            StageBean.Section section = sectionList.get(i);

            holder.count.setText("第" + section.getCount() + "节");

            // Every branch sets all three status views, so a recycled row never keeps the state of
            // the section it showed before. "0" is locked, "1" is unlocked but not done, and any
            // other value counts as completed.
            if (section.getStatus().equals("0")) {
                //未解锁
                holder.count.setBackground(context.getResources().getDrawable(R.drawable.course_no_bg));
                holder.count.setTextColor(context.getResources().getColor(R.color.hint_color));
                holder.ll_Completed.setVisibility(View.GONE);
                holder.onTime.setVisibility(View.GONE);
                holder.noTxt.setVisibility(View.VISIBLE);
            } else {
                holder.count.setBackground(context.getResources().getDrawable(R.drawable.course_complete_bg));
                holder.count.setTextColor(context.getResources().getColor(R.color.theme_green));
                // Unlocked rows share the green style; only the visible status view differs
                // between in progress and completed.
                if (section.getStatus().equals("1")) {
                    //解锁未完成
                    holder.ll_Completed.setVisibility(View.GONE);
                    holder.onTime.setVisibility(View.VISIBLE);
                    holder.noTxt.setVisibility(View.GONE);
                } else {
                    //解锁已完成
                    holder.ll_Completed.setVisibility(View.VISIBLE);
                    holder.onTime.setVisibility(View.GONE);
                    holder.noTxt.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * Caches the row's views so that getView does not look them up again each time a row is
         * reused.
         */
        class SectionViewHolder {
            TextView count;
            LinearLayout ll_Completed;
            TextView onTime;
            TextView noTxt;
        }
    }
}
