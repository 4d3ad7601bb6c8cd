/*
 * Shows the stages of an expert course for one subject, fetched from the server, and opens
 * ExpertCourseChoseActivity for the stage the user picks. initData must run before initView,
 * because the ListView is given the adapter made in initData. Each onResume calls getStage, which
 * requests the student's progress and has StageUtil build the stage list. It then refills the one
 * list shared with StageAdapter and marks the server's current step as selected. Row taps move the
 * selection and set the clickable flag. The begin button checks that flag before starting the next
 * screen with the stage number, its section and the subject.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.StageUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.ExpertCourseInfo;
import com.gardatra.model.StageBean;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ExpertCourseActivity extends BaseActivity {
    private static final String TAG = ExpertCourseActivity.class.getSimpleName();
    /**
     * The request URL is the data URL head, then this path, then the student's phone number, then
     * "/" and the subject.
     */
    private static final String GET_STAGE_INFO_URL = "/rest/kaoshi/expertstep/";
    private Context mContext;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private ListView listView;
    private List<StageBean> stageBeanList;
    private StageUtil stageUtil;
    private Gson gson;
    private StageAdapter adapter;
    /**
     * Read from the "Subject" extra, defaulting to subject one. It picks which section list
     * StageUtil builds and is passed on to the next screen.
     */
    private int subject;
    /**
     * Gates the begin button. It is set true after a successful load and on any row tap, then set
     * false again when the tapped stage has a section below 1.
     */
    private boolean clickable = false;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Made once and shared by reference with StageAdapter, so it is always refilled in place
        // and never reassigned.
        stageBeanList = new ArrayList<>();
        stageUtil = new StageUtil(mContext);
        adapter = new StageAdapter(mContext, stageBeanList);
        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
    }

    private void getStage() {
        // The loading view stays in Loading until one of the callbacks sets Success.
        loadingLayout.setStatus(LoadingLayout.Loading);
        //获取阶段信息
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_STAGE_INFO_URL + UserInfoUtil.getStudentPhoneNum(mContext) + "/" + subject)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ExpertCourseInfo expertCourseInfo = gson.fromJson(response.body(), ExpertCourseInfo.class);
                        // If parsing yields null, the list is left as it was and a load error is
                        // shown.
                        if (expertCourseInfo != null) {
                            //将从服务器获取的阶段数据并在前台显示
                            stageUtil.createStageBeanList(expertCourseInfo, subject);
                            // Any subject other than subject one gets the subject four sections.
                            if (subject == JKBDPracticeUtil.SUBJECT_ONE) {
                                //构建科目一的阶段对象
                                stageUtil.createSubjectOneSectionList(expertCourseInfo);
                            } else {
                                //构建科目四的阶段对象
                                stageUtil.createSubjectFourSectionList(expertCourseInfo);
                            }

                            // Cleared and refilled rather than replaced, because the adapter holds
                            // this same list.
                            if (stageBeanList.size() > 0) {
                                stageBeanList.clear();
                            }
                            stageBeanList.addAll(stageUtil.getStageBeanList());
                            // Step is a 1-based number held in a string, so a step of "2" marks
                            // index 1. A step of 0, a step past the list size or a non-numeric
                            // value throws here, before the list is redrawn.
                            int curStep = Integer.parseInt(expertCourseInfo.getStep());
                            stageBeanList.get(curStep - 1).setSelected(true);

                            // Enables the begin button, because a stage is now selected.
                            clickable = true;
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(listView);
                            loadingLayout.setStatus(LoadingLayout.Success);
                            for (StageBean stageBean : stageBeanList) {
                                Log.i(TAG, "onSuccess: " + stageBean.toString());
                            }
                        } else {
                            // Success here only takes the loading view down; the failure itself is
                            // reported by the toast.
                            loadingLayout.setStatus(LoadingLayout.Success);
                            toastUtil.setMessage(mContext, "获取数据失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // As in onSuccess, the loading view is taken down and a toast reports the
                        // failure, while the previous list stays shown.
                        loadingLayout.setStatus(LoadingLayout.Success);
                        toastUtil.setMessage(mContext, "获取数据失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    @Override
    protected void initView() {
        // The layout must be set before initTitleBar and the findViewById calls below.
        setContentView(R.layout.activity_expert_course);
        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                clickable = true;
                StageBean stageBean = stageBeanList.get(i);
                for (StageBean stage : stageBeanList) {
                    stage.setSelected(false);
                }

                stageBeanList.get(i).setSelected(true);
                adapter.notifyDataSetChanged();

                if (Integer.parseInt(stageBean.getSection()) < 1) {
                    clickable = false;
                    toastUtil.setMessage(mContext, "请按顺序练习", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        Button btn_begin_course = findViewById(R.id.begin_course);
        btn_begin_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stage is sent as the 1-based row index, so row 0 sends "1". The row's
                // section and the subject go with it, and the tap handler leaves exactly one row
                // selected.
                if (clickable) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ExpertCourseChoseActivity.class);
                    for (int i = 0; i < stageBeanList.size(); i++) {
                        if (stageBeanList.get(i).isSelected()) {
                            intent.putExtra("Stage", String.valueOf(i + 1));
                            intent.putExtra("Section", stageBeanList.get(i).getSection());
                            intent.putExtra("Subject", subject);
                            startActivity(intent);
                        }
                    }
                } else {
                    toastUtil.setMessage(mContext, "请按顺序练习", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Fetching on each resume refreshes progress when the user comes back from the chosen
        // stage. The fetch runs before super.onResume, and the status bar spacer is then set again
        // as in initTitleBar.
        getStage();
        super.onResume();
        // Above KitKat the spacer is hidden and on KitKat itself it is shown. On older versions
        // its visibility is left unchanged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            //隐藏status_bar_content视图等于隐藏了状态栏
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout mLocationLayout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout mBackLayout = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView mTitleTextView = (TextView) findViewById(R.id.title_bar_tv_title);
        mLocationLayout.setVisibility(View.GONE);
        mBackLayout.setVisibility(View.VISIBLE);
        mTitleTextView.setText("专家课程");
        mTitleTextView.setTextSize(18);
        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        getWindow().getDecorView().getWindowToken(),
                        0);
                finish();
            }
        });
    }

    /**
     * Inner adapter over the activity's stage list. It reads the list on every call, so changes
     * appear after notifyDataSetChanged.
     */
    class StageAdapter extends BaseAdapter {
        private Context mContext;
        private List<StageBean> stageBeanList;
        private LayoutInflater inflater;

        public StageAdapter(Context mContext, List<StageBean> stageBeanList) {
            this.mContext = mContext;
            this.stageBeanList = stageBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return stageBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return stageBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final StageViewHolder holder;
            // A new row view is inflated only when none is offered for reuse. Its views are cached
            // in a StageViewHolder stored as the view's tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_expert_stage, viewGroup, false);
                holder = new StageViewHolder();
                holder.ll_Layout = (LinearLayout) view.findViewById(R.id.expertchose_ly);
                holder.img = (ImageView) view.findViewById(R.id.expertchose_img);
                holder.title = (TextView) view.findViewById(R.id.expertchose_title);
                holder.no_Txt = (TextView) view.findViewById(R.id.expertchose_no_txt);
                holder.ll_No_Layout = (LinearLayout) view.findViewById(R.id.expertchose_no_ly);
                holder.phase_Txt = (TextView) view.findViewById(R.id.expertchose_phase_txt);
                holder.explain_Txt = (TextView) view.findViewById(R.id.expertchose_explain_txt);
                view.setTag(holder);
            } else {
                holder = (StageViewHolder) view.getTag();
            }

            StageBean stageBean = stageBeanList.get(i);
            // Both branches set a colour, so a reused row never keeps the highlight of the stage
            // it showed before.
            if (stageBean.isSelected()) {
                holder.ll_Layout.setBackgroundColor(mContext.getResources().getColor((R.color.bg_layout)));
            } else {
                holder.ll_Layout.setBackgroundColor(mContext.getResources().getColor((R.color.white)));
            }

            holder.title.setText(stageBean.getStage());
            // Rows are matched by their exact stage title. The first stage always shows its
            // progress. The second and third stages show progress and their finished image only
            // when their section is 1 or more; otherwise they hide the progress, show no_Txt and
            // use the plain image. For example, section "3" of 10 shows "3/10" and "共10个章节".
            if (stageBean.getStage().equals("第一阶段")) {
                holder.img.setImageResource(R.drawable.expert_chose1);
                holder.phase_Txt.setText(stageBean.getSection() + "/" + stageBean.getTotalSections());
                holder.explain_Txt.setText("共" + stageBean.getTotalSections() + "个章节");
                holder.ll_No_Layout.setVisibility(View.VISIBLE);
            }

            if (stageBean.getStage().equals("第二阶段")) {
                // parseInt throws for a section that is not a whole number.
                if (Integer.parseInt(stageBean.getSection()) >= 1) {
                    holder.img.setImageResource(R.drawable.expert_chose2ed);
                    holder.phase_Txt.setText(stageBean.getSection() + "/" + stageBean.getTotalSections());
                    holder.explain_Txt.setText("共" + stageBean.getTotalSections() + "个章节");
                    holder.ll_No_Layout.setVisibility(View.VISIBLE);
                    holder.no_Txt.setVisibility(View.GONE);
                } else {
                    holder.ll_No_Layout.setVisibility(View.GONE);
                    holder.no_Txt.setVisibility(View.VISIBLE);
                    holder.img.setImageResource(R.drawable.expert_chose2);
                }
            }

            if (stageBean.getStage().equals("第三阶段")) {
                if (Integer.parseInt(stageBean.getSection()) >= 1) {
                    holder.img.setImageResource(R.drawable.expert_chose3ed);
                    holder.phase_Txt.setText(stageBean.getSection() + "/" + stageBean.getTotalSections());
                    holder.explain_Txt.setText("共" + stageBean.getTotalSections() + "个章节");
                    holder.ll_No_Layout.setVisibility(View.VISIBLE);
                    holder.no_Txt.setVisibility(View.GONE);
                } else {
                    holder.ll_No_Layout.setVisibility(View.GONE);
                    holder.no_Txt.setVisibility(View.VISIBLE);
                    holder.img.setImageResource(R.drawable.expert_chose3);
                }
            }
            return view;
        }

        /**
         * Caches a row's views so getView does not look them up again when the row is reused.
         */
        class StageViewHolder {
            LinearLayout ll_Layout;
            ImageView img;
            TextView title;
            TextView no_Txt;
            LinearLayout ll_No_Layout;
            TextView phase_Txt;
            TextView explain_Txt;
        }
    }
}
