/*
 * Shows a paged ranking of practice-exam results for one subject, loaded from a REST service and
 * listed in a RecyclerView. Two groups of tabs set shared fields: city or my school sets where,
 * and today, month or year sets range. Each tab click restyles its group and reloads from page 1.
 * getRankInfo builds the endpoint path from where, range, city id, subject and rankDate, then
 * requests one page of 10 rows. The response replaces or extends rankBeanList, which is the same
 * list object RankAdapter reads, and SpringView's pull-to-refresh and load-more move the page
 * counter.
 */
package com.gardatra.ui.activity.home.jkbd;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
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

/**
 * Handles its own tab clicks through onClick, while the back button uses a separate listener.
 */
public class JKBDRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to getRankInfo as flag. REFRESH replaces the list and can show the empty or error
     * state; any other value appends rows and rolls page back if the request fails.
     */
    private static final int REFRESH = 100;
    private static final int LOAD_MORE = 0x65;
    /**
     * Values for range. ALL and SCHOOL below reuse the same numbers for where; that is harmless
     * because each group is only compared against its own field.
     */
    private static final int TODAY = 0x00;
    private static final int MONTH = 0x01;
    private static final int YEAR = 0x02;
    private static final int ALL = 0x00;
    private static final int SCHOOL = 0x01;
    private static final String TAG = JKBDRankActivity.class.getSimpleName();
    /**
     * Each path ends with a slash so the city id and later segments can be appended directly after
     * UrlUtil.getDataUrlHead().
     */
    private static final String SCHOOL_TODAY_RANK_URL = "/rest/rank/schoolrankbytoday/";
    private static final String SCHOOL_MONTH_RANK_URL = "/rest/rank/schoolrankbymonth/";
    private static final String SCHOOL_YEAR_RANK_URL = "/rest/rank/schoolrankbyyear/";
    private static final String ALL_TODAY_RANK_URL = "/rest/rank/allrankbytoday/";
    private static final String ALL_MONTH_RANK_URL = "/rest/rank/allrankbymonth/";
    private static final String ALL_YEAR_RANK_URL = "/rest/rank/allrankbyyear/";
    private TextView title_City, today_Rank, month_Rank, year_Rank, title_School;
    private SpringView springView;
    private LoadingLayout loadingLayout;
    private RankAdapter adapter;
    /**
     * The same list instance is handed to RankAdapter, so it must be mutated in place
     * (clear/addAll) and never reassigned, or the adapter would keep showing the old list.
     */
    private List<RankBean> rankBeanList;
    private Gson gson;
    private Context mContext;
    private View status_bar_content;
    //学校id
    private String schoolId = "6";
    /**
     * Read from the "Subject" intent extra, defaulting to JKBDPracticeUtil.SUBJECT_ONE, and
     * written into the path as a plain integer.
     */
    private int subject;//科目
    private int where = ALL;
    private int range = TODAY;
    /**
     * One-based number of the last page requested; load-more adds to it and a failed load-more
     * takes it back.
     */
    private int page = 1;
    /**
     * Its format has to follow range: getDate_YMD for TODAY, getDate_YM for MONTH, getDate_Y for
     * YEAR.
     */
    private String rankDate = null;
    /**
     * Rebuilt on every getRankInfo call before the request is sent.
     */
    private String rankPath = null;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        rankBeanList = new ArrayList<>();
        // initView attaches this adapter to the RecyclerView, so it must already exist when
        // initView runs.
        adapter = new RankAdapter(mContext, rankBeanList);

        subject = getIntent().getIntExtra("Subject", JKBDPracticeUtil.SUBJECT_ONE);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_jkbd_rank);

        status_bar_content = findViewById(R.id.status_bar_content);
        // On KitKat the placeholder view under the status bar stays visible; on later versions it
        // is hidden. Below KitKat the layout's own visibility is left unchanged.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JKBDRankActivity.this.finish();
            }
        });


        title_City = (TextView) findViewById(R.id.city);
        title_School = (TextView) findViewById(R.id.my_school);
        // Starting styles mark the city tab as selected (16sp, blue, selected background) and the
        // school tab as unselected (12sp, white). These match the where = ALL state set at the end
        // of initView.
        title_City.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_city_selected));
        title_City.setTextSize(16);
        title_City.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
        title_City.setText(CityUtil.getCityName(mContext));
        title_School.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_school_normal));
        title_School.setTextSize(12);
        title_School.setTextColor(mContext.getResources().getColor(R.color.white));
        title_City.setOnClickListener(this);
        title_School.setOnClickListener(this);

        today_Rank = (TextView) findViewById(R.id.today_rank);
        month_Rank = (TextView) findViewById(R.id.month_rank);
        year_Rank = (TextView) findViewById(R.id.year_rank);
        // Today is styled as the active range tab, matching range = TODAY for the first request.
        today_Rank.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
        today_Rank.setTextSize(16);
        month_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
        month_Rank.setTextSize(12);
        year_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
        year_Rank.setTextSize(12);
        today_Rank.setOnClickListener(this);
        month_Rank.setOnClickListener(this);
        year_Rank.setOnClickListener(this);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        // The text shown when a refresh returns an empty JSON array.
        loadingLayout.setEmptyText("暂无排行");
        springView = (SpringView) findViewById(R.id.springview);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always goes back to the first page, whatever range or scope is
                // active.
                page = 1;
                getRankInfo(page, REFRESH);
            }

            @Override
            public void onLoadmore() {
                // The page is advanced before the request. If the request fails, onError sets it
                // back, so the next pull retries the same page. For example, if page 3 fails, page
                // returns to 2 and the next load-more asks for 3 again.
                page += 1;
                getRankInfo(page, LOAD_MORE);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        //初始查全市的今日排行数据
        rankDate = DateUtil.getDate_YMD();
        where = ALL;
        range = TODAY;
        // First load is the city-wide ranking for today on page 1, as a REFRESH so the empty and
        // error states can appear.
        getRankInfo(1, REFRESH);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the status-bar check from initView each time the activity returns to the
        // foreground.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city://全市
                title_City.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_city_selected));
                title_City.setTextSize(16);
                title_City.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                // The city name is read again from CityUtil on every switch, so a city changed
                // elsewhere shows up here.
                title_City.setText(CityUtil.getCityName(mContext));
                title_School.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_school_normal));
                title_School.setTextSize(12);
                title_School.setTextColor(mContext.getResources().getColor(R.color.white));
                where = ALL;
                // Switching scope keeps the current range and rankDate and restarts from page 1.
                getRankInfo(1, REFRESH);
                break;
            case R.id.my_school://我的学校
                title_City.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_city_normal));
                title_City.setTextSize(12);
                title_City.setTextColor(mContext.getResources().getColor(R.color.white));
                title_City.setText(CityUtil.getCityName(mContext));
                title_School.setBackground(mContext.getResources().getDrawable(R.drawable.bg_jkbd_rank_title_school_selected));
                title_School.setTextSize(16);
                title_School.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                where = SCHOOL;
                // Like the city tab, this keeps the current range and rankDate and only changes
                // the scope.
                getRankInfo(1, REFRESH);
                break;
            case R.id.today_rank://今日
                today_Rank.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                today_Rank.setTextSize(16);
                month_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                month_Rank.setTextSize(12);
                year_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                year_Rank.setTextSize(12);

                // rankDate must be set before the request, because its granularity (day, month or
                // year) has to match the endpoint chosen by range. The same applies to the month
                // and year cases.
                rankDate = DateUtil.getDate_YMD();
                range = TODAY;
                getRankInfo(1, REFRESH);
                break;
            case R.id.month_rank://月排行
                today_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                today_Rank.setTextSize(12);
                month_Rank.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                month_Rank.setTextSize(16);
                year_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                year_Rank.setTextSize(12);

                // A month-level date goes with the MONTH endpoint.
                rankDate = DateUtil.getDate_YM();
                range = MONTH;
                getRankInfo(1, REFRESH);
                break;
            case R.id.year_rank://年排行
                today_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                today_Rank.setTextSize(12);
                month_Rank.setTextColor(mContext.getResources().getColor(R.color.text_color));
                month_Rank.setTextSize(12);
                year_Rank.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                year_Rank.setTextSize(16);

                // A year-level date goes with the YEAR endpoint.
                rankDate = DateUtil.getDate_Y();
                range = YEAR;
                getRankInfo(1, REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Stores page in the field, builds rankPath from the current where, range, subject and
     * rankDate, then requests that page asynchronously. The callbacks update rankBeanList, the
     * loading state and the SpringView according to flag. Callers must set where, range and
     * rankDate before calling.
     */
    private void getRankInfo(int page, final int flag) {
        //记住当前页，切换排行后从第一页继续加载
        this.page = page;

        // Scope (where) and range together pick one of six endpoints. The school endpoints add
        // schoolId after the city id. If range matched none of the branches, rankPath would keep its
        // previous value.
        if (where == ALL) {
            if (range == TODAY) {//全市当日排行
                // For example, the city-wide today path becomes ALL_TODAY_RANK_URL + cityId + "/"
                // + subject + "/" + rankDate + "/".
                rankPath = ALL_TODAY_RANK_URL + CityUtil.getCityId(mContext) + "/" + subject + "/" + rankDate + "/";
            }
            if (range == MONTH) {//全市当月排行
                rankPath = ALL_MONTH_RANK_URL + CityUtil.getCityId(mContext) + "/" + subject + "/" + rankDate + "/";
            }
            if (range == YEAR) {//全市当年排行
                rankPath = ALL_YEAR_RANK_URL + CityUtil.getCityId(mContext) + "/" + subject + "/" + rankDate + "/";
            }
        } else {
            if (range == TODAY) {//我的学校当日排行
                rankPath = SCHOOL_TODAY_RANK_URL + CityUtil.getCityId(mContext) + "/" + schoolId + "/" + subject + "/" + rankDate + "/";
            }
            if (range == MONTH) {//我的学校当月排行
                rankPath = SCHOOL_MONTH_RANK_URL + CityUtil.getCityId(mContext) + "/" + schoolId + "/" + subject + "/" + rankDate + "/";
            }
            if (range == YEAR) {//我的学校当年排行
                rankPath = SCHOOL_YEAR_RANK_URL + CityUtil.getCityId(mContext) + "/" + schoolId + "/" + subject + "/" + rankDate + "/";
            }
        }


        // The page number and a fixed page size of 10 are appended. For example, the city's today
        // ranking for subject 1 requests .../allrankbytoday/<cityId>/1/<rankDate>/1/10.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + rankPath + page + "/" + 10).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A body of "[]" has length 2 and falls into the no-data branch; any longer body
                // is parsed as a JSON array of RankBean.
                if (response.body().length() > 2) {//有数据服务器返回的json数组不为空 []
                    // Gson fills RankBean's private fields by matching JSON keys to field names,
                    // so renaming a field breaks the mapping.
                    List<RankBean> bean = gson.fromJson(response.body(), new TypeToken<List<RankBean>>() {
                    }.getType());
                    // REFRESH replaces the rows with the new page; load-more keeps them and
                    // appends.
                    if (flag == REFRESH && rankBeanList.size() > 0) {
                        rankBeanList.clear();
                    }
                    rankBeanList.addAll(bean);
                    // Switches the LoadingLayout back to showing content, even if an earlier
                    // refresh left it in the empty or error state.
                    loadingLayout.setStatus(loadingLayout.Success);
                } else {//没数据
                    // An empty refresh clears old rows so a different tab's results don't linger
                    // under the empty view.
                    if (flag == REFRESH) {//下拉刷新 没数据
                        if (rankBeanList.size() > 0) {
                            rankBeanList.clear();
                        }
                        loadingLayout.setStatus(loadingLayout.Empty);
                    } else {//上拉加载 没数据
                        // An empty load-more leaves page at the number it just requested, so
                        // another pull asks for the next page again.
                        toastUtil.setMessage(mContext, "已加载全部数据", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                    }
                }
                // Stops both the header and footer animations, whichever one started the request.
                springView.onFinishFreshAndLoad();
                // Redraws after the list was changed in place above.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only load-more rolls the page back. A refresh stays at page 1.
                if (flag != REFRESH) {
                    JKBDRankActivity.this.page = page - 1;
                }
                // The full error view appears only when a refresh fails with nothing on screen.
                // Otherwise the existing rows stay and a toast reports the failure.
                if (flag == REFRESH && rankBeanList.isEmpty()) {
                    loadingLayout.setStatus(loadingLayout.Error);
                } else {
                    toastUtil.setMessage(mContext, "加载失败", R.layout.custom_toast_layout, R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
                }
                springView.onFinishFreshAndLoad();
            }
        });
    }

    /**
     * Inner class that reads the activity's list directly through the reference passed in. It has
     * no copy of its own, so changes to the list only show after notifyDataSetChanged.
     */
    class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

        private Context context;
        private List<RankBean> rankBeanList;
        private LayoutInflater inflater;

        public RankAdapter(Context context, List<RankBean> rankBeanList) {
            this.context = context;
            this.rankBeanList = rankBeanList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_jkbd_rank, parent, false);
            RankViewHolder holder = new RankViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(RankViewHolder holder, int position) {

            RankBean bean = rankBeanList.get(position);
            // Positions 0 to 2 show medal images; later rows show position + 1 as text, so
            // position 3 displays "4". Every branch sets both views' visibility because recycled
            // holders may carry the other state.
            if (position == 0) {
                holder.rank.setVisibility(View.GONE);
                holder.rank_img.setVisibility(View.VISIBLE);
                holder.rank_img.setImageResource(R.drawable.rank1);
            } else if (position == 1) {
                holder.rank.setVisibility(View.GONE);
                holder.rank_img.setVisibility(View.VISIBLE);
                holder.rank_img.setImageResource(R.drawable.rank2);
            } else if (position == 2) {
                holder.rank.setVisibility(View.GONE);
                holder.rank_img.setVisibility(View.VISIBLE);
                holder.rank_img.setImageResource(R.drawable.rank3);
            } else {
                holder.rank_img.setVisibility(View.GONE);
                holder.rank.setVisibility(View.VISIBLE);
                holder.rank.setText(String.valueOf(position + 1));
            }
            holder.schoolName.setText(bean.getSchoolName());
            holder.name.setText(bean.getName());
            holder.time.setText(bean.getTime());
            // The int score is converted to a String first, because TextView.setText(int) would
            // treat it as a string resource id.
            holder.score.setText(String.valueOf(bean.getScore()));

        }

        @Override
        public int getItemCount() {
            return rankBeanList.size();
        }

        /**
         * Looks up the row views once per inflated item so binding doesn't repeat findViewById.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {

            TextView rank, time, score, schoolName, name;
            ImageView rank_img;

            public RankViewHolder(View itemView) {
                super(itemView);
                rank = (TextView) itemView.findViewById(R.id.rank_num);
                rank_img = (ImageView) itemView.findViewById(R.id.rank_img);
                schoolName = (TextView) itemView.findViewById(R.id.school_name);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                score = (TextView) itemView.findViewById(R.id.score);
            }
        }


    }

    /**
     * One ranking row as parsed by Gson from the server's JSON array.
     */
    class RankBean {
        private String schoolName;
        private String name;
        private int score;
        private String time;
        private String dateStr;

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }
    }


}
