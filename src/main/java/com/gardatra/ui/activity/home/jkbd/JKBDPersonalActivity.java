/*
 * Shows a learner's personal centre: profile details, wrong-answer counts for two subjects, and a
 * list of past records. On every resume, doLogin posts the stored phone number and password, fills
 * the profile views, then chains into getErrInfo. getErrInfo stores the parsed record in errInfo,
 * which the tabs and re-answer buttons read later. The tabs swap the contents of contentList,
 * which the adapter holds by reference. Each re-answer button makes two requests in turn (the
 * topic catalogue, then the subject's error list), hands both to JKBDPracticeUtil and opens
 * OrderPracticeActivity.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.JKBDAllTopic;
import com.gardatra.model.JKBDErrInfo;
import com.gardatra.model.JKBDLoginResult;
import com.gardatra.model.JKBDMyErrBean;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class JKBDPersonalActivity extends BaseActivity {

    /**
     * Each path is appended to UrlUtil.getDataUrlHead(). The record and error-list paths end in
     * "/" because the stored phone number is appended directly after them.
     */
    private static final String GET_ERR_INFO_URL = "/rest/kaoshi/record/";
    private static final String GET_ALL_TOPIC_INFO = "/rest/kaoshi/alltopic";
    private static final String GET_ERR_LIST = "/rest/kaoshi/errorlist/";
    private static final String POST_LOGIN_URL = "/rest/learner/jkbd/login";

    private LoadingDialog loadingDialog;
    private TextView tv_Name;
    private TextView tv_Phone;
    private TextView tv_School;
    private TextView tv_CarType;
    private TextView tv_Status;
    private TextView tv_SubjectOne_ErrCount;
    private TextView tv_SubjectFour_ErrCount;
    private Button btn_SubjectOne_ReAnswer;
    private Button btn_SubjectFour_ReAnswer;
    private TextView tv_Tab_One;
    private TextView tv_Tab_Four;
    private ListView container;

    private Context mContext;
    private Gson gson;
    /**
     * Stays null until getErrInfo first gets a response. The buttons and tabs null-check it, so
     * taps made before then show the toast or an empty list.
     */
    private JKBDErrInfo errInfo = null;
    /**
     * Assigned in initTitleBar and dereferenced again in onResume, so initView must have run
     * before the first resume.
     */
    private View status_bar_content;

    private ContainerAdapter adapter;
    /**
     * Raw list whose elements are themselves lists read by index in ContainerAdapter.getView. The
     * adapter keeps this same instance, so the activity clears and refills it in place and then
     * calls notifyDataSetChanged instead of replacing it.
     */
    private List contentList;

    private LoadingLayout loadingLayout;
    private JKBDPracticeUtil practiceUtil;

    /**
     * Creates the shared Gson, the practice helper, a non-cancelable dialog and the adapter.
     * initView attaches this adapter to the ListView, so this must run before initView.
     */
    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        practiceUtil = new JKBDPracticeUtil(mContext);
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setShowMessage(false)
                .create();

        contentList = new ArrayList();
        adapter = new ContainerAdapter(mContext, contentList);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so coming back from a practice screen logs in
        // again and reloads the counts and records.
        doLogin();

        // Repeats the status-bar rule from initTitleBar. Below KitKat neither branch runs, and the
        // view keeps its layout visibility.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        super.onResume();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkbd_personal);

        initTitleBar();

        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        tv_Name = (TextView) findViewById(R.id.name_txt);
        tv_Phone = (TextView) findViewById(R.id.mobilnum_txt);
        tv_School = (TextView) findViewById(R.id.school_txt);
        tv_CarType = (TextView) findViewById(R.id.carType_txt);
        tv_Status = (TextView) findViewById(R.id.address_txt);
        tv_SubjectOne_ErrCount = (TextView) findViewById(R.id.myerroone_txt);
        tv_SubjectFour_ErrCount = (TextView) findViewById(R.id.myerrofour_txt);
        btn_SubjectOne_ReAnswer = (Button) findViewById(R.id.myerro_one_btn);
        btn_SubjectFour_ReAnswer = (Button) findViewById(R.id.myerro_four_btn);
        tv_Tab_One = (TextView) findViewById(R.id.tab_one);
        tv_Tab_Four = (TextView) findViewById(R.id.tab_four);
        container = (ListView) findViewById(R.id.container);

        // Binds the adapter whose list the tab handlers and getErrInfo later change in place.
        container.setAdapter(adapter);

        btn_SubjectOne_ReAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is made when the record hasn't loaded yet or the subject has zero
                // wrong answers. For example, getOneErrorNum() of 0 goes straight to the toast.
                if (errInfo!=null&&errInfo.getOneErrorNum()>0) {
                    // The dialog can't be cancelled by the user, so each completion path of the
                    // nested requests below calls dismiss. The outer success path leaves it open,
                    // and the inner request closes it.
                    loadingDialog.show();
                    // The catalogue is fetched and stored first, and the error list is requested
                    // only from its success callback. This way setAllTopicInfo always runs before
                    // createMyErrPractice.
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                            practiceUtil.setAllTopicInfo(allTopic);

                            // The trailing "/1" selects the subject and matches SUBJECT_ONE passed
                            // below, giving a path like "/rest/kaoshi/errorlist/<phone>/1".
                            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ERR_LIST + UserInfoUtil.getStudentPhoneNum(mContext) + "/1").tag(mContext).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDMyErrBean myErr = gson.fromJson(response.body(), JKBDMyErrBean.class);
                                    // With a null list no practice is built and no screen opens,
                                    // but the dialog is still dismissed below.
                                    if (myErr.getList()!=null) {
                                        practiceUtil.createMyErrPractice(myErr.getList(),JKBDPracticeUtil.SUBJECT_ONE);

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, OrderPracticeActivity.class);
                                        // OrderPracticeActivity receives the practice type and
                                        // subject as extras named "Type" and "Subject".
                                        intent.putExtra("Type", JKBDPracticeUtil.MY_ERR);
                                        intent.putExtra("Subject",JKBDPracticeUtil.SUBJECT_ONE);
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

                        @Override
                        public void onError(Response<String> response) {
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    toastUtil.setMessage(mContext,"暂无错题",R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });

        // Mirrors the subject-one button, with getFourErrorNum, the "/4" path suffix and
        // SUBJECT_FOUR.
        btn_SubjectFour_ReAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (errInfo!=null&&errInfo.getFourErrorNum()>0) {
                    loadingDialog.show();
                    OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ALL_TOPIC_INFO).tag(mContext).execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JKBDAllTopic allTopic = gson.fromJson(response.body(), JKBDAllTopic.class);
                            practiceUtil.setAllTopicInfo(allTopic);

                            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_ERR_LIST + UserInfoUtil.getStudentPhoneNum(mContext) + "/4").tag(mContext).execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    JKBDMyErrBean myErr = gson.fromJson(response.body(), JKBDMyErrBean.class);
                                    if (myErr.getList()!=null) {
                                        practiceUtil.createMyErrPractice(myErr.getList(),JKBDPracticeUtil.SUBJECT_FOUR);

                                        Intent intent = new Intent();
                                        intent.setClass(mContext, OrderPracticeActivity.class);
                                        intent.putExtra("Type", JKBDPracticeUtil.MY_ERR);
                                        intent.putExtra("Subject",JKBDPracticeUtil.SUBJECT_FOUR);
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

                        @Override
                        public void onError(Response<String> response) {
                            loadingDialog.dismiss();
                        }
                    });
                } else {
                    toastUtil.setMessage(mContext,"暂无错题",R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });

        // Highlights this tab, greys the other, and shows this subject's records in the shared
        // list.
        tv_Tab_One.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Tab_One.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                tv_Tab_Four.setTextColor(mContext.getResources().getColor(R.color.text_color));

                if (errInfo!=null&&errInfo.getOneList()!=null) {
                    // clear() on an empty list would also be harmless, so the size check does not
                    // change the result.
                    if (contentList.size() > 0) {
                        contentList.clear();
                    }
                    contentList.addAll(errInfo.getOneList());
                    adapter.notifyDataSetChanged();
                    // Called after notifyDataSetChanged so it sees the new row set.
                    setListViewHeightBasedOnChildren(container);
                } else {
                    // Without a list for this subject the rows are cleared, so the other subject's
                    // records don't stay on screen under this tab.
                    contentList.clear();
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(container);
                }
            }
        });

        // Same as tab one, but highlights this tab and reads getFourList.
        tv_Tab_Four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_Tab_One.setTextColor(mContext.getResources().getColor(R.color.text_color));
                tv_Tab_Four.setTextColor(mContext.getResources().getColor(R.color.theme_blue));

                if (errInfo!=null&&errInfo.getFourList()!=null) {
                    if (contentList.size() > 0) {
                        contentList.clear();
                    }
                    contentList.addAll(errInfo.getFourList());
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(container);
                } else {
                    contentList.clear();
                    adapter.notifyDataSetChanged();
                    setListViewHeightBasedOnChildren(container);
                }
            }
        });
    }

    /**
     * Renders one record per element of the list it was given. Rows are recycled through
     * convertView, and their TextViews are cached in a ContentViewHolder stored as the view's tag.
     */
    class ContainerAdapter extends BaseAdapter {
        private Context context;
        private List list;
        private LayoutInflater inflater;

        public ContainerAdapter(Context context, List list) {
            this.context = context;
            this.list = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new holder is built only when a row is inflated; recycled rows reuse the holder
            // stored in their tag.
            ContentViewHolder viewHolder = null;
            if (convertView==null){
                convertView = inflater.inflate(R.layout.item_jkbd_record_list,parent,false);
                viewHolder = new ContentViewHolder();
                viewHolder.createTime = (TextView) convertView.findViewById(R.id.createtime_txt);
                viewHolder.score = (TextView) convertView.findViewById(R.id.score_txt);
                viewHolder.usedTime = (TextView) convertView.findViewById(R.id.time_txt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ContentViewHolder) convertView.getTag();
            }

            // Each record is a positional list: index 3 fills the creation-time view, index 0 the
            // score, and indices 1 and 2 the used time.
            List info = (List) this.list.get(position);

            viewHolder.createTime.setText(String.valueOf(info.get(3)));
            // Gson parses numbers in an untyped list as Double, so a score of 95 arrives as "95.0"
            // and is shown as "95分". In the same way, 12.0 and 30.0 in the next line become
            // "12分30秒".
            viewHolder.score.setText(String.valueOf(info.get(0)).replace(".0","")+"分");
            viewHolder.usedTime.setText(String.valueOf(info.get(1)).replace(".0","")+"分"+String.valueOf(info.get(2)).replace(".0","")+"秒");

            return convertView;
        }

        class ContentViewHolder{
            TextView createTime;
            TextView score;
            TextView usedTime;
        }
    }

    /**
     * Sets up the shared title bar for this screen: it hides the location area and shows the back
     * button, the title and a right-side logout action.
     */
    private void initTitleBar(){
        status_bar_content = findViewById(R.id.status_bar_content);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        LinearLayout ll_function = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        TextView tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);
        TextView tv_right = (TextView) findViewById(R.id.title_bar_tv_function);

        ll_location.setVisibility(View.GONE);
        ll_back.setVisibility(View.VISIBLE);
        ll_function.setVisibility(View.VISIBLE);

        tv_Title.setText("个人中心");
        tv_Title.setTextSize(18);

        tv_right.setText("退出登录");
        tv_right.setVisibility(View.VISIBLE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭键盘
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Closes the keyboard against the decor view's window token before the activity
                // finishes.
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

        ll_function.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first; the negative button has no listener and only closes
                // the dialog.
                new AlertDialog.Builder(mContext).setMessage("是否退出登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the stored credentials that doLogin and the error requests read,
                        // then finishes this screen and opens the login activity.
                        UserInfoUtil.setStudentPhoneNum(mContext,"");
                        UserInfoUtil.setStudentPassWord(mContext,"");

                        finish();
                        startActivity(new Intent(mContext,JKBDLoginActivity.class));
                    }
                }).setNegativeButton("否",null).show();
            }
        });
    }

    //登录
    private void doLogin(){
        // The layout stays in Loading until getErrInfo sets Success, or until a failure in either
        // request sets Error.
        loadingLayout.setStatus(LoadingLayout.Loading);

        // Sends the stored credentials again on every resume, instead of reusing data from an
        // earlier login.
        JKBDLoginActivity.LoginBean loginBean = new JKBDLoginActivity.LoginBean(UserInfoUtil.getStudentPhoneNum(mContext),UserInfoUtil.getStudentPassWord(mContext));
        // The credentials go as a single form parameter, "formData", whose value is the JSON form
        // of LoginBean.
        OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_LOGIN_URL).tag(mContext).params("formData", gson.toJson(loginBean)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JKBDLoginResult loginResult = gson.fromJson(response.body(), JKBDLoginResult.class);
                // Only code "1" fills the profile fields and goes on to load the error record. On
                // any other code the loading layout shows its Error status.
                if (loginResult.getCode().equals("1")) {
                    // Profile views come from the learner object in the login response.
                    tv_Name.setText(loginResult.getLearner().getName());
                    tv_Phone.setText(loginResult.getLearner().getMp());
                    tv_School.setText(loginResult.getLearner().getJxmc());
                    tv_CarType.setText(loginResult.getLearner().getZjcx());
                    tv_Status.setText(loginResult.getLearner().getYwlx());

                    // The error record is requested only after a successful login, so the two
                    // requests always run in this order.
                    getErrInfo();
                } else {
                    loadingLayout.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onError(Response<String> response) {
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }

    //获取错题信息
    private void getErrInfo(){
        // The record path is the base path plus the stored phone number, e.g.
        // "/rest/kaoshi/record/<phone>".
        OkGo.<String>get(UrlUtil.getDataUrlHead() +GET_ERR_INFO_URL+ UserInfoUtil.getStudentPhoneNum(mContext)).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Replaces the record that the buttons and tabs read, so their next taps use the
                // fresh counts and lists.
                errInfo = gson.fromJson(response.body(),JKBDErrInfo.class);
                if (errInfo!=null) {
                    // The counts read "做错N题", for example 3 wrong answers gives "做错3题".
                    tv_SubjectOne_ErrCount.setText("做错" + errInfo.getOneErrorNum() + "题");
                    tv_SubjectFour_ErrCount.setText("做错" + errInfo.getFourErrorNum() + "题");

                    // Each reload selects tab one again, even if tab four was highlighted before
                    // the resume.
                    tv_Tab_One.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                    tv_Tab_Four.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    if (errInfo.getOneList()!=null){
                        if (contentList.size()>0){
                            contentList.clear();
                        }
                        contentList.addAll(errInfo.getOneList());
                        adapter.notifyDataSetChanged();
                        setListViewHeightBasedOnChildren(container);
                    }
                    // Success is set only here, after the record has been parsed and shown.
                    loadingLayout.setStatus(LoadingLayout.Success);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A failed record request shows Error, even though the profile fields have already
                // been filled in.
                loadingLayout.setStatus(LoadingLayout.Error);
            }
        });
    }
}
