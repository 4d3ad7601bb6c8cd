/*
 * Shows one exposure report passed in the launching Intent, together with its comments, and lets
 * the signed-in user post a new comment. initData reads the report from the "Bean" extra, creates
 * the shared comment list and adapter, and starts loading the first page. initView reads `bean`
 * and `adapter`, so it relies on initData having run first. getData fills the shared list, resizes
 * the ListView and refreshes the adapter; commitComment posts a JSON payload and, on a success
 * code, reloads page 1. Tapping a photo opens ShowImgActivity at that photo's index.
 */
package com.gardatra.ui.activity.home.ssp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.SSPBean;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SSPDetailActivity extends BaseActivity implements View.OnClickListener {


    /**
     * getData clears the list before adding only when its type equals REFRESH_COMPLETE; any other
     * value, such as LOAD_COMPLETE, appends the fetched rows.
     */
    private static final int REFRESH_COMPLETE = 0;
    private static final int LOAD_COMPLETE = 1;
    private TextView commit_time; // 提交时间
    private TextView user_mp; // 用户账号
    private TextView theme; // 主题
    private ImageView photo1, photo2, photo3; // 照片
    /**
     * Counter shown in mTv_Text_Num. It starts at 50 and the text watcher adjusts it by each
     * edit's size difference rather than recomputing it from the text length.
     */
    private int remainingChars = 50;
    private SSPBean bean; // SSP对象
    /**
     * Appended to UrlUtil.getDataUrlHead(); the comment JSON is sent in the form field "formData".
     */
    private static final String COMMIT_COMMENT = "/rest/snap/comment";
    /**
     * Followed by snap id, page number and page size 10 as path segments.
     */
    private static final String GET_COMMENTS_URL = "/rest/snap/getcomment/";

    private TextView comment_count; // 评论
    private ListView listView; // 评论 list
    private EditText editText_Comment; //评论内容
    private TextView mTv_Text_Num; // 剩余字数
    private Button button_Commit; // 提交评论
    private RelativeLayout re_comment_missed;
    private ReListViewAdapter adapter;
    /**
     * The same list instance is handed to ReListViewAdapter, so changes made in getData appear
     * once notifyDataSetChanged runs.
     */
    private List<CommentBean.ListBean> commentBeanList;
    private Gson gson;
    private int page = 1;
    private Context mContext;
    private View status_bar_content;


    @Override
    protected void initData() {
        // Must be set before the adapter is built, because the ReListViewAdapter constructor takes
        // its LayoutInflater from mContext.
        mContext = this;
        gson = new Gson();
        // Every later step (image URLs, phone mask, comment requests) reads this report, so a
        // missing "Bean" extra fails at the log call below.
        bean = (SSPBean) getIntent().getSerializableExtra("Bean");
        commentBeanList = new ArrayList<>();
        adapter = new ReListViewAdapter(commentBeanList);
        Log.e("TAG", bean.toString());
        // The first load uses REFRESH_COMPLETE, so it starts from an empty list.
        getData(1, REFRESH_COMPLETE);
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status-bar placeholder is visible only on API 19 exactly and hidden above it; below
        // 19 it keeps the layout's visibility.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout mLl_location = findViewById(R.id.title_bar_ll_location);
        LinearLayout mLl_back = findViewById(R.id.title_bar_ll_back);
        TextView mTv_title = findViewById(R.id.title_bar_tv_title);
        mLl_location.setVisibility(View.GONE);
        mLl_back.setVisibility(View.VISIBLE);
        mTv_title.setText("曝光台");
        mTv_title.setTextSize(18f);
        mLl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the API-level rule on every resume; status_bar_content must already be set by
        // initTitleBar, which initView calls.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_ssp_detail);
        // Runs after setContentView, because initTitleBar looks up views in this layout.
        initTitleBar();
        user_mp = (TextView) findViewById(R.id.item_tv_readily_user_mp);
        commit_time = (TextView) findViewById(R.id.item_tv_readily_commit_time);
        theme = (TextView) findViewById(R.id.item_tv_readily_theme);
        photo1 = (ImageView) findViewById(R.id.item_readily_photo1);
        photo2 = (ImageView) findViewById(R.id.item_readily_photo2);
        photo3 = (ImageView) findViewById(R.id.item_readily_photo3);
        comment_count = findViewById(R.id.tv_re_detial_comment_count);
        listView = findViewById(R.id.re_detial_comment_listview);
        editText_Comment = findViewById(R.id.edt_re_detial_comment);
        mTv_Text_Num = findViewById(R.id.tv_re_text_num);
        button_Commit = findViewById(R.id.btn_re_edtial_commit);
        re_comment_missed = findViewById(R.id.item_rl_readily_function);
        listView.setAdapter(adapter);
        // imageUrl holds relative paths joined by '#', and the number of pieces decides how many
        // photo views are shown. For example, "a.jpg#b.jpg" gives length 2, so photo1 and photo2
        // load and photo3 is hidden. With more than three pieces no branch runs and the views keep
        // their layout visibility. String.split drops trailing empty pieces, so "a.jpg#" counts as
        // 1.
        String[] split = bean.getImageUrl().split("#");
        if (split.length == 1) {
            photo1.setVisibility(View.VISIBLE);
            // Each image URL is UrlUtil.getImgUrlHead() plus the relative path. Glide shows the
            // placeholder until the image loads and caches all variants on disk.
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[0])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo1);
            photo2.setVisibility(View.GONE);
            photo3.setVisibility(View.GONE);

        }
        if (split.length == 2) {
            photo1.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[0])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo1);
            photo2.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[1])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo2);
            photo3.setVisibility(View.GONE);
        }
        if (split.length == 3) {
            photo1.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[0])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo1);
            photo2.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[1])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo2);
            photo3.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + split[2])
                    .placeholder(R.drawable.watting_square) // 占位图
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photo3);
        }
        // All three photos share onClick, which maps the view id to an index.
        photo1.setOnClickListener(this);
        photo2.setOnClickListener(this);
        photo3.setOnClickListener(this);

        // Masks the phone number as the first three characters, "****", then characters 7–10. For
        // example, "13812345678" becomes "138****5678". A value shorter than 11 characters makes
        // substring throw StringIndexOutOfBoundsException.
        user_mp.setText(bean.getMp().substring(0, 3) + "****" + bean.getMp().substring(7, 11));
        commit_time.setText(DateUtil.getDate_YMDHMS(bean.getCreatetime()));
        theme.setText(bean.getTheme());
        editText_Comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int st, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence string, int st, int before, int count) {
                Log.e("TAG", string.toString());
                // `before` characters were replaced by `count` new ones, so the counter moves by
                // before − count. Typing one character gives 50 + 0 − 1 = 49. Deleting one gives
                // count 0, so the counter rises by 1. Pasting 3 characters over 2 selected ones
                // gives 49 + 2 − 3 = 48.
                if (count != 0) {
                    mTv_Text_Num.setText(String.valueOf(remainingChars += before - count));
                } else {
                    mTv_Text_Num.setText(String.valueOf(remainingChars += before));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The report list's function row is part of this layout and is hidden on the detail
        // screen.
        re_comment_missed.setVisibility(View.GONE);
        button_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitComment();
            }
        });
    }

    /**
     * 提交评论
     */
    private void commitComment() {
        // The payload combines the report id, the phone number stored for the current user and the
        // trimmed comment text.
        CommitBean commitBean = new CommitBean();
        commitBean.setSnapId(bean.getId());
        commitBean.setMemMp(UserInfoUtil.getUserPhoneNum(mContext));
        commitBean.setComment(editText_Comment.getText().toString().trim());
        // Text that is empty or only whitespace trims to length 0, so a toast is shown and no
        // request is sent.
        if (commitBean.getComment().length() == 0) {
            toastUtil.setMessage(mContext, "说点什么吧", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
        } else {
            // Tagging the request with the activity files it under that tag in OkGo, which lets
            // requests be cancelled by tag.
            OkGo.<String>post(UrlUtil.getDataUrlHead() + COMMIT_COMMENT)
                    .tag(mContext)
                    .params("formData", gson.toJson(commitBean))
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            HBDriverResult hbDriverResult = gson.fromJson(response.body(), HBDriverResult.class);
                            Log.e("TAG", hbDriverResult.toString());
                            // Only code "1" clears the input, hides the keyboard and reloads page
                            // 1 with clearing, so the new comment appears. The server's desc is
                            // shown as a toast whatever the code is.
                            if (hbDriverResult.getCode().equals("1")) {
                                editText_Comment.setText("");
                                hideInputWindow(SSPDetailActivity.this);
                                getData(1, REFRESH_COMPLETE);
                            }
                            toastUtil.setMessage(mContext, hbDriverResult.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                        }
                    });
        }
    }

    /**
     * 获取评论数据
     *
     * @param page 页码
     * @param type 为 REFRESH_COMPLETE 时先清空已有评论
     */
    private void getData(final int page, final int type) {
        // For snap id 12 and page 1, the path ends "/rest/snap/getcomment/12/1/10", which asks for
        // 10 comments per page.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_COMMENTS_URL + bean.getId() + "/" + page + "/" + 10)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        CommentBean commentBean = gson.fromJson(response.body(), CommentBean.class);
                        List<CommentBean.ListBean> list = commentBean.getList();
                        // A refresh empties the shared list so that reloaded rows are not
                        // duplicated.
                        if (type == REFRESH_COMPLETE) {
                            commentBeanList.clear();
                        }
                        commentBeanList.addAll(list);
                        // Measuring here already counts the new rows, because the adapter's
                        // getView reads the list that was just updated, even before
                        // notifyDataSetChanged.
                        setListViewHeightBasedOnChildren(listView);
                        // commentCount is the server's total for the report, not the size of this
                        // page.
                        comment_count.setText("评论\t\t" + commentBean.getCommentCount());
                        adapter.notifyDataSetChanged();
                        for (CommentBean.ListBean listBean : list) {
                            Log.e("Bean", listBean.toString());
                        }
                        // Makes the comment box focusable again after each load.
                        editText_Comment.setFocusable(true);
                    }
                });
    }

    /**
     * Sets the ListView's height to the sum of all its rows, so it lays out every comment at full
     * height instead of scrolling inside its own bounds.
     */
    @Override
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n − 1 dividers between them. For example, 3 rows of 120px with a 2px divider
        // give 360 + 2·2 = 364.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);

    }


    @Override
    public void onClick(View view) {
        // Rebuilds full image URLs on each tap by prefixing every path with a fixed image host,
        // rather than UrlUtil.getImgUrlHead(), and passes all of them so the viewer can page
        // between photos.
        String[] split = bean.getImageUrl().split("#");
        for (int i = 0; i < split.length; i++) {
            split[i] = "http://pic.snapshot.example" + split[i];
        }
        Intent intent = new Intent(mContext, ShowImgActivity.class);
        intent.putExtra("img_Urls", split);
        // The index matches the photo's place in the split array. An unmatched id leaves
        // "position" unset.
        switch (view.getId()) {
            case R.id.item_readily_photo1:
                intent.putExtra("position", 0);
                break;
            case R.id.item_readily_photo2:
                intent.putExtra("position", 1);
                break;
            case R.id.item_readily_photo3:
                intent.putExtra("position", 2);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /****
     * 隐藏输入法
     *
     * @param activity
     */
    public void hideInputWindow(Activity activity) {
        // A null activity is ignored. peekDecorView returns null when no decor view exists yet,
        // and the token check skips windows not attached, so nothing is forced into existence.
        if (activity == null)
            return;
        // peekDecorView, unlike getDecorView, does not create the decor view.
        View view = activity.getWindow().peekDecorView();
        if (view != null && view.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * Gson target for the comment-list response: the report's total comment count plus the rows of
     * the requested page.
     */
    class CommentBean {

        private int commentCount;
        /**
         * Filled from the response's "list" array and passed straight to addAll in getData.
         */
        private List<ListBean> list;


        public int getCommentCount() {
            return commentCount;
        }

        public void setCommentCount(int commentCount) {
            this.commentCount = commentCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "CommentBean{" +
                    "commentCount=" + commentCount +
                    ", list=" + list +
                    '}';
        }

        /**
         * One comment row. memMp is masked and createtime is formatted by DateUtil when the
         * adapter binds it.
         */
        class ListBean {

            private int id;
            private int snapId;
            private String memMp;
            private String comment;
            private String createtime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSnapId() {
                return snapId;
            }

            public void setSnapId(int snapId) {
                this.snapId = snapId;
            }

            public String getMemMp() {
                return memMp;
            }

            public void setMemMp(String memMp) {
                this.memMp = memMp;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            @Override
            public String toString() {
                return "ListBean{" +
                        "id=" + id +
                        ", snapId=" + snapId +
                        ", memMp='" + memMp + '\'' +
                        ", comment='" + comment + '\'' +
                        ", createtime='" + createtime + '\'' +
                        '}';
            }
        }
    }

    /**
     * Binds comment rows to the same list object as commentBeanList, so it holds no copy of its
     * own and always reflects the activity's current data.
     */
    class ReListViewAdapter extends BaseAdapter {
        private List<CommentBean.ListBean> lists;
        private LayoutInflater inflater;

        public ReListViewAdapter(List<CommentBean.ListBean> lists) {
            this.lists = lists;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates and looks up child views only for a new row; recycled rows reuse the
            // ViewHolder stored in their tag. The report-list item layout is reused, with its
            // theme field showing the comment text.
            if (view == null) {
                view = inflater.inflate(R.layout.item_fragment_discovery_ssp, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.user_mp = view.findViewById(R.id.item_tv_readily_user_mp);
                viewHolder.commit_time = view.findViewById(R.id.item_tv_readily_commit_time);
                viewHolder.theme = view.findViewById(R.id.item_tv_readily_theme);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            CommentBean.ListBean listBean = lists.get(i);
            // Applies the same 11-character phone mask as the report header, with the same
            // substring limits.
            viewHolder.user_mp.setText(listBean.getMemMp().substring(0, 3) + "****" + listBean.getMemMp().substring(7, 11));
            viewHolder.commit_time.setText(DateUtil.getDate_YMDHMS(listBean.getCreatetime()));
            viewHolder.theme.setText(listBean.getComment());
            return view;
        }

        /**
         * Caches the three TextViews so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView user_mp;
            TextView commit_time;
            TextView theme;
        }
    }

    /**
     * 提交评论的数据的Bean
     */
    class CommitBean {

        /**
         * snapId : 0
         * memMp : string
         * comment : string
         */

        private int snapId;
        /**
         * Gson names the JSON keys after these fields, so renaming snapId, memMp or comment
         * changes the formData payload the comment endpoint receives.
         */
        private String memMp;
        private String comment;

        public int getSnapId() {
            return snapId;
        }

        public void setSnapId(int snapId) {
            this.snapId = snapId;
        }

        public String getMemMp() {
            return memMp;
        }

        public void setMemMp(String memMp) {
            this.memMp = memMp;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        @Override
        public String toString() {
            return "CommitBean{" +
                    "snapId=" + snapId +
                    ", memMp='" + memMp + '\'' +
                    ", comment='" + comment + '\'' +
                    '}';
        }
    }
}
