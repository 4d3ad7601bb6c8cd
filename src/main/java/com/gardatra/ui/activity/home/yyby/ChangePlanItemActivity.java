/*
 * Shows the parts that can replace one item of a service plan and hands the chosen part back to
 * the calling screen. initData reads the caller's ids and builds the partItems list and its
 * adapter, which initView then needs, since it uses mContext and adapter right away. initView lays
 * out the screen, opens a blocking loading dialog, wires row taps and starts getChangePlan. The
 * request callback refills partItems in place, so the adapter sees the new rows through the same
 * list, and posts HAVE_PLAN or NO_PLAN to mHandler to switch the loading layout. A tap puts the
 * caller's position and the tapped part into a result intent with code CHANGE_ITEM and finishes.
 */
package com.gardatra.ui.activity.home.yyby;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.model.SerializablePartBean;
import com.gardatra.ui.divider.DividerDrawableListItemDecoration;
import com.gardatra.ui.view.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 更换方案组件选择
 */
public class ChangePlanItemActivity extends BaseActivity {

    /**
     * Path segment that getChangePlan follows with four ids separated by slashes.
     */
    private static final String GET_CHANGE_PLAN = "/rest/yyby/changepart/";
    /**
     * Message codes for mHandler; only their match against msg.what matters.
     */
    private static final int HAVE_PLAN = 110;
    private static final int NO_PLAN = 111;
    /**
     * Passed to setResult as the result code, so the caller must test for 333 rather than
     * RESULT_OK.
     */
    private static final int CHANGE_ITEM = 333;
    private LoadingLayout loadingLayout;
    private RecyclerView listView;
    private LoadingDialog loadingDialog;
    private Context mContext;
    private Gson gson;
    /**
     * Same list instance the adapter holds, so it is refilled with clear and addAll and never
     * reassigned; a new list would leave the adapter showing the old rows.
     */
    private List<SerializablePartBean> partItems;
    private ListViewAdapter adapter;

    private String factoryId;
    private String modelId;
    private String projectId;
    private int itemId;
    /**
     * The caller's own index, echoed back unchanged in the result; it is not the tapped row.
     */
    private int position;

    private View status_bar_content;
    /**
     * Built without a Looper, so it binds to the thread that creates the activity. Codes other
     * than HAVE_PLAN and NO_PLAN fall through the switch and are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HAVE_PLAN:
                    loadingLayout.setStatus(LoadingLayout.Success);
                    break;
                case NO_PLAN:
                    loadingLayout.setStatus(LoadingLayout.Empty);
                    break;
            }
        }
    };

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        partItems = new ArrayList<>();
        adapter = new ListViewAdapter(mContext, partItems);

        // Defaults to 0 when the caller sends no position.
        position = getIntent().getIntExtra("position", 0);
        factoryId = getIntent().getStringExtra("factoryId");
        modelId = getIntent().getStringExtra("modelId");
        projectId = getIntent().getStringExtra("projectId");
        // Defaults to 1 when absent, and that value is then sent in the request path.
        itemId = getIntent().getIntExtra("itemId", 1);
    }

    private void getChangePlan() {
        // For factoryId "F1", modelId "M2", projectId "P3" and itemId 4 this yields head +
        // "/rest/yyby/changepart/F1/M2/P3/4"; a missing string extra is concatenated as "null".
        String url = UrlUtil.getMainTainUrlHead() + GET_CHANGE_PLAN + factoryId + "/" + modelId + "/" + projectId + "/" + itemId;
        OkGo.<String>get(url).tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A body of two characters or fewer, such as "[]", counts as no parts;
                        // anything longer is parsed as a JSON array of parts.
                        if (response.body().length() > 2) {
                            List<SerializablePartBean> items = gson.fromJson(response.body(), new TypeToken<List<SerializablePartBean>>() {
                            }.getType());
                            // Replaces the rows in place before notifying, so the adapter and the
                            // click handler read the same fresh list.
                            partItems.clear();
                            partItems.addAll(items);
                            adapter.notifyDataSetChanged();
                            mHandler.sendEmptyMessage(HAVE_PLAN);
                        } else {
                            mHandler.sendEmptyMessage(NO_PLAN);
                        }
                        // Runs after both branches, so the dialog opened in initView closes
                        // whether or not parts came back.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        loadingDialog.dismiss();
                        // Sets the error state directly rather than through mHandler; the dialog
                        // is dismissed first in this path too.
                        loadingLayout.setStatus(LoadingLayout.Error);
                    }
                });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_change_plan_item);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        loadingDialog = new LoadingDialog.Builder(mContext)
                .setCancelable(false)
                .setCancelOutside(false)
                .setMessage("加载中")
                .setShowMessage(true)
                .create();
        // Shown before the request starts and not cancellable, so the user waits until one of the
        // callbacks dismisses it.
        loadingDialog.show();
        initTitleBar();
        listView = (RecyclerView) findViewById(R.id.change_plan_item_listview);
        listView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        listView.addItemDecoration(new DividerDrawableListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter.setOnItemClickListener(new ListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("position", ChangePlanItemActivity.this.position);
                // The cast needs the part bean to be Serializable so that putExtra can carry it
                // back to the caller.
                intent.putExtra("item", (Serializable) partItems.get(position));
                setResult(CHANGE_ITEM, intent);
                finish();
            }
        });
        listView.setAdapter(adapter);
        loadingLayout.setEmptyText("暂无可更换产品");
        loadingLayout.setStatus(LoadingLayout.Loading);
        getChangePlan();
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KITKAT the status bar placeholder is hidden and on KITKAT it is shown; below
        // KITKAT it keeps whatever the layout set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title.setText("可更换产品");
        title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is closed before finishing so it does not stay up over the previous
                // screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView()
                        .getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the initTitleBar check on each resume, so the placeholder's visibility is set
        // again whenever the screen returns.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One adapter instance is the click listener for every row: onBindViewHolder stores the row
     * index as the view tag and onClick reads it back.
     */
    static class ListViewAdapter extends RecyclerView.Adapter<ListViewAdapter.ViewHolder> implements View.OnClickListener {

        private Context context;
        private List<SerializablePartBean> lists;
        private LayoutInflater inflater;
        private OnItemClickListener onItemClickListener = null;

        public interface OnItemClickListener {
            void onItemClickListener(View view, int position);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The tag holds the position from the last bind and is unboxed from Integer; a row
                // clicked before any bind would have no tag to cast.
                onItemClickListener.onItemClickListener(v, (int) v.getTag());
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView title, old_price, new_price, count;

            public ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img_item_chose_plan);
                title = (TextView) itemView.findViewById(R.id.title_item_chose_plan);
                old_price = (TextView) itemView.findViewById(R.id.old_price_item_chose_plan);
                new_price = (TextView) itemView.findViewById(R.id.new_price_item_chose_plan);
                count = (TextView) itemView.findViewById(R.id.num_item_chose_plan);
            }
        }

        public ListViewAdapter(Context context, List<SerializablePartBean> lists) {
            this.context = context;
            this.lists = lists;
            this.inflater = LayoutInflater.from(context);
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_chose_plan_listview, parent, false);
            ViewHolder holder = new ViewHolder(view);
            // The same listener object is shared by every inflated row.
            view.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The image address is the image host head plus the part's relative path; the waiting
            // image is shown while loading and if the load fails.
            Glide.with(context).load(UrlUtil.getImgUrlHead() + lists.get(position).getImageUrl())
                    .placeholder(R.drawable.watting_square)
                    .error(R.drawable.watting_square)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .into(holder.img);
            holder.title.setText(lists.get(position).getName());
            holder.old_price.setText("￥" + lists.get(position).getOriginalPrice());
            holder.new_price.setText("￥" + lists.get(position).getMemberPrice());
            // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on
            // the original price.
            holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.count.setText("x" + lists.get(position).getNum());
            // Rewritten on every bind, so a recycled row reports the position it currently shows.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return lists.size();
        }

        @Override
        public long getItemId(int position) {
            // Item ids simply equal positions, so they change whenever rows shift.
            return position;
        }


    }
}
