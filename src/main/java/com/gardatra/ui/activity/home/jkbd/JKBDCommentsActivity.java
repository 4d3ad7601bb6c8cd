/*
 * Shows the discussion comments for one exam question and lets a logged-in student post a new one.
 * initData reads the subject and question id from the launching Intent and builds the shared list
 * and adapter. initView wires the list and the pull-to-refresh control, whose refresh and
 * load-more callbacks call getData with a page number. onResume reloads page 1, and getData either
 * replaces or appends to commentBeanList, which the adapter holds by reference. Posting goes
 * through a centered dialog built by showEditDialog and sent by doCommitComment.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JKBDCommentBean;
import com.gardatra.model.JKBDCommitCommentBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

//试题评论
public class JKBDCommentsActivity extends BaseActivity {

    /**
     * Path prefix; getData appends the subject, the question id, the page number and a fixed "50"
     * segment to it.
     */
    private static final String GET_JKBD_COMMENTS_URL = "/rest/ksdiscuss/list/";
    private static final String POST_COMMENT_URL = "/rest/ksdiscuss/submit";
    /**
     * Two distinct flags that tell getData's callbacks whether to replace the list (REFRESH) or
     * append to it (LOAD_MORE).
     */
    private static final int REFRESH = 10;
    private static final int LOAD_MORE = 11;

    private Context mContext;
    private View status_bar_content;
    private LoadingLayout loadingLayout;
    private SpringView springView;
    private RecyclerView recyclerView;
    /**
     * Created once in initData and reused; showEditDialog sets fresh content on it each time it
     * opens.
     */
    private Dialog center_Dialog;

    private Gson gson;
    /**
     * The adapter renders this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the screen.
     */
    private List<JKBDCommentBean> commentBeanList;
    private int subject;
    private String topicId;
    /**
     * Last page requested, 1-based. The refresh listener and onResume reset it to 1, load-more
     * increments it, and a failed load-more decrements it back.
     */
    private int page = 1;

    private CommentAdapter adapter;

    /**
     * Reassigned on every showEditDialog call, so doCommitComment always reads the views of the
     * most recently shown dialog content.
     */
    private TextView tv_Commit;
    private EditText edt_Comment;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        commentBeanList = new ArrayList<>();
        center_Dialog = new Dialog(mContext, R.style.CenterDialog);
        // A missing "Subject" extra falls back to JKBDPracticeUtil.SUBJECT_ONE. A missing
        // "TopicId" leaves topicId null, and string concatenation in getData then puts "null" into
        // the URL.
        subject = this.getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
        topicId = this.getIntent().getStringExtra("TopicId");
        adapter = new CommentAdapter(mContext, commentBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkbd_comments);

        initTitleBar();
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        springView = (SpringView) findViewById(R.id.springview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new AutoLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        loadingLayout.setEmptyText("暂无讨论");
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        // For example, a pull-down sets page to 1 and replaces the list; a following pull-up
        // requests page 2 and appends it.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(page, REFRESH);
            }

            @Override
            public void onLoadmore() {
                page++;
                getData(page, LOAD_MORE);
            }
        });
        // initView makes no request itself; getData is called from onResume and from the pull
        // listener.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is hidden above API 19 (KitKat) and shown on exactly API 19;
        // below that it keeps whatever the layout sets. onResume repeats this check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout location_Layout, back_Layout, function_Layout;
        TextView tv_Function, tv_Title;
        location_Layout = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        back_Layout = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        function_Layout = (LinearLayout) findViewById(R.id.title_bar_ll_function);
        tv_Function = (TextView) findViewById(R.id.title_bar_tv_function);
        tv_Title = (TextView) findViewById(R.id.title_bar_tv_title);

        tv_Function.setText("发表");

        location_Layout.setVisibility(View.GONE);
        back_Layout.setVisibility(View.VISIBLE);
        function_Layout.setVisibility(View.VISIBLE);
        tv_Function.setVisibility(View.VISIBLE);
        tv_Title.setText("试题讨论");
        tv_Title.setTextSize(18);

        back_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides any open soft keyboard before the screen closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
        function_Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a student login, offers to open JKBDLoginActivity instead of the editor;
                // coming back from it runs onResume, which reloads the list.
                if (UserInfoUtil.isStudentLogin(mContext)) {
                    showEditDialog();
                } else {
                    new AlertDialog.Builder(mContext)
                            .setMessage("本功能需登录才能使用，请先登录")
                            .setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    startActivity(new Intent(mContext, JKBDLoginActivity.class));
                                }
                            })
                            .setNegativeButton("不了", null)
                            .show();
                }
            }
        });
    }

    /**
     * Inflates new dialog content on every call, so text typed during an earlier opening is not
     * carried over.
     */
    private void showEditDialog() {
        View view_Dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_jkbd_edit_comment_center, null);
        tv_Commit = view_Dialog.findViewById(R.id.commit);
        edt_Comment = view_Dialog.findViewById(R.id.edit_comment);
        tv_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doCommitComment();
            }
        });
        center_Dialog.setCanceledOnTouchOutside(true);//点外面，是否消失
        center_Dialog.setContentView(view_Dialog);
        Window window = center_Dialog.getWindow();
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
        // screen width, centered vertically.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.BottomDialogAnimation;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        center_Dialog.show();
    }

    private void doCommitComment() {
        // Blank or whitespace-only input shows a toast and sends nothing; otherwise the trimmed
        // text is posted.
        if (!edt_Comment.getText().toString().trim().isEmpty()) {
            JKBDCommitCommentBean commitCommentBean = new JKBDCommitCommentBean();
            commitCommentBean.setCityId(CityUtil.getCityId(mContext));//城市ID
            // learnerId is filled with the student's phone number as returned by UserInfoUtil.
            commitCommentBean.setLearnerId(UserInfoUtil.getStudentPhoneNum(mContext));//学员ID
            commitCommentBean.setSubject(String.valueOf(subject));
            commitCommentBean.setTopicId(topicId);
            commitCommentBean.setContent(edt_Comment.getText().toString().trim());//评论内容
            Log.i("TAG", "doCommitComment: " + commitCommentBean.toString());
            // Gson serializes the whole bean to JSON, which is sent as a single form field named
            // "formData".
            OkGo.<String>post(UrlUtil.getDataUrlHead() + POST_COMMENT_URL)
                    .tag(mContext)
                    .params("formData", gson.toJson(commitCommentBean))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // A result code of "1" counts as success and closes the dialog. Any
                            // other code leaves the dialog open with its typed text. Both cases
                            // toast the server's desc message, and this method does not reload the
                            // list.
                            HBDriverResult resultBean = gson.fromJson(response.body(), HBDriverResult.class);
                            if (resultBean.getCode().equals("1")) {
                                center_Dialog.dismiss();
                                toastUtil.setMessage(mContext, resultBean.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            } else {
                                toastUtil.setMessage(mContext, resultBean.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        }
                    });
        } else {
            toastUtil.setMessage(mContext, "请填写讨论内容", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        }
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including after login. It resets to the first
        // page with REFRESH, so the list is cleared and refilled from page 1.
        page = 1;
        getData(page, REFRESH);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    /**
     * Requests one page and merges it into commentBeanList according to flag. For example, subject
     * 1 and page 2 give the path ".../list/1/<topicId>/2/50".
     */
    private void getData(int PageNo, final int flag) {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_JKBD_COMMENTS_URL + subject + "/" + topicId + "/" + PageNo + "/50")
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as the empty JSON array "[]",
                        // counts as no results.
                        if (response.body().length() > 2) {
                            List<JKBDCommentBean> tem_CommentBeanList = gson.fromJson(response.body(), new TypeToken<List<JKBDCommentBean>>() {
                            }.getType());
                            // A refresh replaces the list; a load-more appends after the items
                            // already there.
                            if (flag == REFRESH) {
                                commentBeanList.clear();
                            }
                            commentBeanList.addAll(tem_CommentBeanList);
                            adapter.notifyDataSetChanged();
                            loadingLayout.setStatus(LoadingLayout.Success);
                        } else {
                            // With no results, a refresh shows the empty text "暂无讨论". A load-more
                            // keeps the loaded items and toasts that everything is loaded, while
                            // page keeps its incremented value.
                            if (flag == REFRESH) {
                                loadingLayout.setStatus(LoadingLayout.Empty);
                            } else {
                                loadingLayout.setStatus(LoadingLayout.Success);
                                toastUtil.setMessage(mContext, "已加载全部讨论", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                            }
                        }
                        // Ends the header or footer animation in both branches so the pull control
                        // can be used again.
                        springView.onFinishFreshAndLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Undoes the increment from onLoadmore so the next pull-up asks for the
                        // same page again. For example, a failed request for page 3 sets page back
                        // to 2, and the next pull-up requests 3 again.
                        if (flag == LOAD_MORE) {
                            page--;
                        }
                        // The error view replaces the list only when nothing is loaded; otherwise
                        // the comments already shown stay visible.
                        if (commentBeanList.isEmpty()) {
                            loadingLayout.setStatus(LoadingLayout.Error);
                        } else {
                            loadingLayout.setStatus(LoadingLayout.Success);
                        }
                        springView.onFinishFreshAndLoad();
                    }
                });
    }

    /**
     * Renders each comment as a row showing its mp, create_time and content values. It keeps the
     * list reference the activity passes in rather than a copy.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

        private Context context;
        private LayoutInflater inflater;
        private List<JKBDCommentBean> commentBeanList;

        public CommentAdapter(Context context, List<JKBDCommentBean> commentBeanList) {
            this.context = context;
            this.commentBeanList = commentBeanList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_jkbd_comments_listview, parent, false);
            CommentViewHolder commentViewHolder = new CommentViewHolder(view);
            return commentViewHolder;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            final JKBDCommentBean commentBean = commentBeanList.get(position);
            holder.phone.setText(commentBean.getMp());
            holder.createTime.setText(commentBean.getCreate_time());
            holder.content.setText(commentBean.getContent());
        }

        @Override
        public int getItemCount() {
            return commentBeanList.size();
        }

        @Override
        public long getItemId(int i) {
            // Uses the adapter position as the item id.
            return i;
        }

        class CommentViewHolder extends RecyclerView.ViewHolder {

            TextView phone, createTime, content;

            public CommentViewHolder(View itemView) {
                super(itemView);
                phone = itemView.findViewById(R.id.item_jkbd_phone);
                createTime = itemView.findViewById(R.id.item_jkbd_create_time);
                content = itemView.findViewById(R.id.item_jkbd_content);
            }
        }
    }
}
