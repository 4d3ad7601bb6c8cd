/*
 * Lets a registering coach pick one or more practice items from a fixed list of three and stores
 * them as one slash-joined string. initData builds the item list, marks the items already named in
 * the stored string and creates the adapter. initView must run after it, because it hands that
 * adapter to the RecyclerView. A tap on a row flips that item's flag in the shared list and
 * redraws all rows. The commit button writes the selected names back and closes the screen, or
 * shows a toast when nothing is selected.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver.pl;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DriverSchoolChoseCoachProjectActivity extends BaseActivity {
    private static final String TAG = DriverSchoolChoseCoachProjectActivity.class.getSimpleName();
    private Context mContext;
    private RecyclerView recyclerView;
    private CoachProjectAdapter adapter;
    /**
     * Shared by the activity and the adapter: the adapter draws from this same list, so toggling a
     * bean here changes what the next bind shows.
     */
    private List<CoachProjectBean> projectBeanList;
    private View status_bar_content;
    private Button btn_Commit;


    @Override
    protected void initData() {
        mContext = this;
        projectBeanList = new ArrayList<>();
        projectBeanList.add(new CoachProjectBean("科目二"));
        projectBeanList.add(new CoachProjectBean("科目三"));
        projectBeanList.add(new CoachProjectBean("拿本上路"));
        // Restores earlier choices by substring match on the stored string; for example "科目二/拿本上路"
        // selects the first and third items and leaves 科目三 unselected. Nothing is preselected when
        // the stored value is null.
        if (UserInfoUtil.getRegPLCoachProject(mContext) != null) {
            if (UserInfoUtil.getRegPLCoachProject(mContext).contains("科目二")) {
                projectBeanList.get(0).setSelected(true);
            }
            if (UserInfoUtil.getRegPLCoachProject(mContext).contains("科目三")) {
                projectBeanList.get(1).setSelected(true);
            }
            if (UserInfoUtil.getRegPLCoachProject(mContext).contains("拿本上路")) {
                projectBeanList.get(2).setSelected(true);
            }
        }
        adapter = new CoachProjectAdapter(mContext, projectBeanList);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_school_chose_car_type);
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        btn_Commit = (Button) findViewById(R.id.commit);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 1 = vertical divider orientation
        recyclerView.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new CoachProjectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position comes from the tag set in onBindViewHolder, so it indexes
                // projectBeanList directly.
                CoachProjectBean projectBean = projectBeanList.get(position);
                if (projectBean.isSelected()) {
                    projectBean.setSelected(false);
                } else {
                    projectBean.setSelected(true);
                }
                // Rebinds every row so that the checkbox image follows the flipped flag.
                adapter.notifyDataSetChanged();
            }
        });

        btn_Commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRight()) {
                    // Each selected name is appended with a leading slash in list order, then the
                    // first character is cut off. With 科目二 and 拿本上路 chosen the buffer holds
                    // "/科目二/拿本上路" and the saved value is "科目二/拿本上路".
                    StringBuffer projectBuffer = new StringBuffer();
                    for (CoachProjectBean projectBean : projectBeanList) {
                        if (projectBean.isSelected()) {
                            projectBuffer.append("/" + projectBean.getName());
                        }
                    }
                    // The stored value is overwritten only when at least one name was appended.
                    if (projectBuffer.length() > 0) {
                        UserInfoUtil.setRegPLCoachProject(mContext, projectBuffer.substring(1));
                    }
                    finish();
                } else {
                    toastUtil.setMessage(mContext, "请至少选择一项陪练项目", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns true as soon as one item is selected; an empty selection gives false, and then the
     * stored value is left untouched.
     */
    private boolean isRight() {
        for (CoachProjectBean projectBean : projectBeanList) {
            if (projectBean.isSelected()) {
                return true;
            }
        }
        return false;
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // Above KitKat the placeholder view is hidden and on KitKat it is shown; below KitKat its
        // layout visibility stays as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title = (TextView) findViewById(R.id.title_bar_tv_title);
        location.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        title.setText("陪练项目");
        title.setTextSize(18);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the soft keyboard before leaving; unlike the commit button, back saves
                // nothing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar rule from initTitleBar each time the screen comes back;
        // status_bar_content must already have been set by initView.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static nested adapter that reads the activity's list by reference and forwards row clicks
     * through a single OnItemClickListener.
     */
    static class CoachProjectAdapter extends RecyclerView.Adapter<CoachProjectAdapter.CoachProjectViewHolder> implements View.OnClickListener {
        private Context context;
        private LayoutInflater inflater;
        private List<CoachProjectBean> projectBeanList;
        private OnItemClickListener onItemClickListener;

        public CoachProjectAdapter(Context context, List<CoachProjectBean> projectBeanList) {
            this.context = context;
            this.projectBeanList = projectBeanList;
            this.inflater = LayoutInflater.from(context);
        }


        @Override
        public CoachProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The adapter itself is the click listener for every row view, so one onClick serves
            // all rows.
            View view = inflater.inflate(R.layout.item_chose_car_type_recyclerview, parent, false);
            view.setOnClickListener(this);
            CoachProjectViewHolder viewHolder = new CoachProjectViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CoachProjectViewHolder holder, int position) {
            CoachProjectBean projectBean = projectBeanList.get(position);
            if (projectBean.isSelected()) {
                holder.checkbox.setImageResource(R.drawable.circel_selected);
            } else {
                holder.checkbox.setImageResource(R.drawable.circel_normal);
            }
            holder.title.setText(projectBean.getName());
            // Stores the current position on the row view so that onClick can report which bean
            // was tapped; rebinding a reused view replaces the tag.
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return projectBeanList.size();
        }

        @Override
        public void onClick(View v) {
            // Clicks that arrive before setOnItemClickListener has been called are dropped.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, (Integer) v.getTag());
            }

        }

        class CoachProjectViewHolder extends RecyclerView.ViewHolder {

            ImageView checkbox;
            TextView title;

            public CoachProjectViewHolder(View itemView) {
                super(itemView);
                checkbox = (ImageView) itemView.findViewById(R.id.chose_car_type_checkbox);
                title = (TextView) itemView.findViewById(R.id.chose_car_type_title);
            }
        }

        interface OnItemClickListener {
            void onItemClick(View view, int position);
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

    }

    /**
     * Holds an item's display name and whether it is selected; every item starts unselected.
     */
    class CoachProjectBean {
        private String name;
        private boolean isSelected = false;

        public CoachProjectBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
