/*
 * Shows a driving school's detail screen. On every resume it fetches the school's detail JSON for
 * the enterprise id taken from the launching intent, refills four shared lists in place and posts
 * to a handler. That handler fills the banner, header, bus info and the tab indicator. The three
 * tabs (class types, coaches, notices) move a ViewPager of fragments and also toggle three
 * RecyclerViews in the activity layout, whose item taps open web or booking screens. The public
 * showHelpPop collects a name and phone in a popup, isRight validates them and builds the commit
 * payload, and doCommit posts it, opening DriverSchoolPayActivity with the returned order id after
 * a successful school signup.
 */
package com.gardatra.ui.activity.home.lmsj.school_driver;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.AutoLayoutManager;
import com.gardatra.control.adapter.ClassAdapter;
import com.gardatra.control.adapter.DriverSchoolCommitBean;
import com.gardatra.control.adapter.NoticeAdapter;
import com.gardatra.control.adapter.TeacherAdapter;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.GlideCircleTransform;
import com.gardatra.control.util.GuideMapUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.DriverSchoolDetailBean;
import com.gardatra.model.DriverSchoolPLBean;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.lmsj.school_driver.pl.DriverSchoolYYWebActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.divider.DividerListItemDecoration;
import com.gardatra.ui.fragment.lmsj.driver_school.DriverSchoolClassFragment;
import com.gardatra.ui.fragment.lmsj.driver_school.DriverSchoolNoticeFragment;
import com.gardatra.ui.fragment.lmsj.driver_school.DriverSchoolTeacherFragment;
import com.gardatra.ui.view.MyBanner;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.weavey.loading.lib.LoadingLayout;
import com.willy.ratingbar.BaseRatingBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * initView uses the adapters and fragment list that initData creates, so initData has to run
 * before initView; getData then fills the lists that those adapters already hold.
 */
public class DriverSchoolDetailActivity extends BaseActivity {
    private Context mContext;
    /**
     * One Gson instance parses the detail and commit responses and serializes commitBean for the
     * submit request.
     */
    private Gson gson;

    /**
     * Set to Loading at the end of initView and switched to Success only by mHandler after a
     * detail response has been applied.
     */
    private LoadingLayout loadingLayout;

    /**
     * Each path is appended to UrlUtil.getDataUrlHead(); the detail path gets the enterprise id
     * appended and the comment check gets the user's phone number appended.
     */
    private static final String GET_DETAIL_URL = "/rest/school/schooldetails/";                             //驾校详情
    private static final String SCHOOL_COMMIT_URL = "/rest/school/saveorder";                               //驾校报名提交
    private static final String COACH_COMMIT_URL = "/rest/school/savecoachorder";                           //预约教练提交
    private static final String ADD_COMMENT_URL = "/rest/school/iscomment/";                                //是否可以评论

    /**
     * Flags passed to showHelpPop and doCommit; only an exact match with SCHOOL takes the signup
     * branch, and every other value, COACH included, takes the coach booking branch. SCHOOL is
     * also sent as the "Flag" extra to the comment screen.
     */
    private static final int SCHOOL = 111;
    private static final int COACH = 110;
    /**
     * Created once in initData and handed to the adapters by reference; getData clears and refills
     * these same instances, so assigning new list objects here would leave the adapters showing
     * stale data.
     */
    private List<DriverSchoolDetailBean.GradeListBean> gradeListBeanList;
    private List<DriverSchoolDetailBean.CoachListBean> coachListBeanList;
    private List<DriverSchoolDetailBean.NewsListBean> newsListBeanList;
    private List<DriverSchoolDetailBean.CommentListBean> commentListBeanList;

    /**
     * Rebuilt on every handler run from the latest image list.
     */
    private TopBannerAdapter bannerAdapter;
    private BottomAdapter bottomAdapter;
    private ClassAdapter classAdapter;
    private TeacherAdapter teacherAdapter;
    private NoticeAdapter noticeAdapter;
    private CommentAdapter commentAdapter;

    private TextView schoolName;
    private BaseRatingBar schoolStar;
    private TextView schoolAddress;
    private ImageView schoolTel;
    private MyBanner topBanner;
    private ViewPager bottomViewPager;
    private RecyclerView classRecycler;
    private RecyclerView teacherRecycler;
    private RecyclerView noticeRecycler;
    private TextView no_Notice;
    private RecyclerView commentRecycler;
    private TextView tv_comments;


    /**
     * parts holds the tab titles in the same order as fragments (class, coach, notice); the
     * indicator's fixed count of 3 and the switch in onSelected both depend on that order.
     */
    private List<Fragment> fragments;
    private List<String> parts;

    /**
     * Replaced on every detail response. The handler, the phone and map listeners, the comment
     * callback and isRight all read it, so they depend on at least one response having arrived.
     */
    private DriverSchoolDetailBean.EnterpriseInfoBean infoBean;
    private String eid;                                 //企业ID

    private View status_bar_content;

    /**
     * Replaced by each showHelpPop call; the commit callback dismisses whichever popup was created
     * last.
     */
    private PopupWindow popupWindow;
    /**
     * Made visible when the popup opens and hidden again by the popup's dismiss listener, whatever
     * closes it.
     */
    private View bg_Pop;

    private DriverSchoolDetailBean driverSchoolDetailBean;

    /**
     * Written only by isRight when validation passes and read by doCommit, which serializes
     * whatever this field holds at that moment.
     */
    private DriverSchoolCommitBean commitBean;

    /**
     * The message content is ignored: any message rebuilds the whole upper screen from infoBean
     * and the four refilled lists, so it must only be sent after getData has assigned them.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The image field is a '#'-separated list of paths, and each piece becomes one banner
            // page. For example "a.jpg#b.jpg" gives two pages, and a value without '#' gives a
            // single page; fillBannerItem later prefixes each path with the image host.
            String returnUrl = infoBean.getImageUrl();
            String[] imageUrl = returnUrl.split("#");
            List<String> infoUrl = new ArrayList<>();
            for (String str : imageUrl) {
                infoUrl.add(str);

                Log.i("TAG", "handleMessage: " + str);
            }

            // The same list goes to setData and to the adapter, which also serves as the click
            // delegate; autoplay is off and the banner starts on the first page.
            bannerAdapter = new TopBannerAdapter(mContext, infoUrl);
            topBanner.setData(infoUrl, null);
            topBanner.setAdapter(bannerAdapter);
            topBanner.setDelegate(bannerAdapter);
            topBanner.setAutoPlayAble(false);
            topBanner.setCurrentItem(0);

            schoolName.setText(infoBean.getName());
            schoolStar.setRating(infoBean.getStar());
            schoolAddress.setText(infoBean.getAddress());
            // The listener reads infoBean when tapped rather than when created, so it always dials
            // the number from the latest response.
            schoolTel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + infoBean.getMp()));
                    startActivity(phoneIntent);
                }
            });
            // All four lists were refilled in place, so notifying is enough; no adapter needs to
            // be recreated.
            classAdapter.notifyDataSetChanged();
            teacherAdapter.notifyDataSetChanged();
            noticeAdapter.notifyDataSetChanged();
            commentAdapter.notifyDataSetChanged();

            // The comments heading is shown only when at least one comment came back.
            if(commentAdapter.getItemCount() > 0){
                tv_comments.setVisibility(View.VISIBLE);
            }else{
                tv_comments.setVisibility(View.GONE);
            }

            TextView busStation = (TextView) findViewById(R.id.driver_school_detail_bus_station);
            TextView busDetail = (TextView) findViewById(R.id.driver_school_detail_bus);
            String busContent = infoBean.getBusStops();
            // 站点与线路以 "@" 分隔
            String[] bus = busContent.split("@");
            busStation.setText("公交站点：" + bus[0]);
            busDetail.setText("公交线路：" + (bus.length > 1 ? bus[1] : ""));

            // Built only after data has arrived, and made visible inside initMagicIndicator, so
            // the per-tab emptiness checks see the current lists.
            initMagicIndicator();
            loadingLayout.setStatus(LoadingLayout.Success);
        }
    };

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();

        // The enterprise id comes from the "Eid" extra and is appended unchanged to the detail URL
        // in getData.
        eid = getIntent().getStringExtra("Eid");
        // Tab titles, read by index in getTitleView; the order must match the fragments added
        // below.
        parts = new ArrayList<>();
        parts.add("班型");
        parts.add("教练");
        parts.add("公告");

        gradeListBeanList = new ArrayList<>();
        commentListBeanList = new ArrayList<>();
        coachListBeanList = new ArrayList<>();
        newsListBeanList = new ArrayList<>();
        fragments = new ArrayList<>();

        // Each adapter keeps a reference to the list it is given here, which is what lets getData
        // refresh them in place.
        classAdapter = new ClassAdapter(DriverSchoolDetailActivity.this, gradeListBeanList);
        teacherAdapter = new TeacherAdapter(DriverSchoolDetailActivity.this, coachListBeanList);
        noticeAdapter = new NoticeAdapter(mContext, newsListBeanList);
        commentAdapter = new CommentAdapter(mContext, commentListBeanList);

        // The fragment order must match parts, because BottomAdapter returns fragments by pager
        // position.
        fragments.add(DriverSchoolClassFragment.newInstance());
        fragments.add(DriverSchoolTeacherFragment.newInstance());
        fragments.add(DriverSchoolNoticeFragment.newInstance());
        bottomAdapter = new BottomAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_driver_school_detail);

        initTitleBar();

        bg_Pop = findViewById(R.id.bg_pop);
        loadingLayout = (LoadingLayout) findViewById(R.id.loading_layout);
        topBanner = (MyBanner) findViewById(R.id.driver_school_detail_banner);
        schoolName = (TextView) findViewById(R.id.driver_school_detail_school_name);
        schoolStar = (BaseRatingBar) findViewById(R.id.driver_school_detail_ratingbar);
        schoolAddress = (TextView) findViewById(R.id.driver_school_detail_school_address);
        schoolTel = (ImageView) findViewById(R.id.driver_school_detail_tel);
        bottomViewPager = (ViewPager) findViewById(R.id.driver_school_detail_viewpager);
        classRecycler = (RecyclerView) findViewById(R.id.recyclerview_class);
        teacherRecycler = (RecyclerView) findViewById(R.id.recyclerview_teacher);
        noticeRecycler = (RecyclerView) findViewById(R.id.recyclerview_notice);
        no_Notice = (TextView) findViewById(R.id.no_notice);
        tv_comments = (TextView) findViewById(R.id.tv_comments);
        commentRecycler = (RecyclerView) findViewById(R.id.driver_school_detail_comments);

        // The pager is given its fragments now, but the tab indicator is bound to it only later,
        // in initMagicIndicator.
        bottomViewPager.setAdapter(bottomAdapter);

        classRecycler.setLayoutManager(new AutoLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        classRecycler.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));

        // Opening a class type starts DriverSchoolWebActivity with a grade page URL built from the
        // grade id, isTeacher set to false, and the grade's eid and id as extras.
        classAdapter.setOnItemClickListener(new ClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                DriverSchoolDetailBean.GradeListBean bean = gradeListBeanList.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DriverSchoolWebActivity.class);
                intent.putExtra("web_url", "http://m.app-host.example/news/school/grade.html?id=" + bean.getId());
                intent.putExtra("isTeacher", false);
                intent.putExtra("EId", bean.getEid());
                intent.putExtra("Id", bean.getId());
                startActivity(intent);
            }
        });

        classRecycler.setAdapter(classAdapter);

        teacherRecycler.setLayoutManager(new AutoLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        teacherRecycler.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        teacherAdapter.setOnItemClickListener(new TeacherAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Copies the coach entry field by field into a DriverSchoolPLBean for the booking
                // screen; a field added to the coach model reaches that screen only if it is also
                // copied here.
                DriverSchoolDetailBean.CoachListBean bean = coachListBeanList.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DriverSchoolYYWebActivity.class);
                DriverSchoolPLBean plBean = new DriverSchoolPLBean();
                plBean.setId(bean.getId());
                plBean.setEid(bean.getEid());
                plBean.setName(bean.getName());
                plBean.setTeachAge(bean.getTeachAge());
                plBean.setImageUrl(bean.getImageUrl());
                plBean.setContent(bean.getContent());
                plBean.setStar(bean.getStar());
                plBean.setIsDelete(bean.getIsDelete());
                plBean.setCreateTime(bean.getCreateTime());
                plBean.setCityId(bean.getCityId());
                plBean.setMp(bean.getMp());
                plBean.setMemberMp(bean.getMemberMp());
                plBean.setCategory(bean.getCategory());
                plBean.setCategoryName(bean.getCategoryName());
                plBean.setType(bean.getType());
                plBean.setSfz(bean.getSfz());
                plBean.setSfzImage(bean.getSfzImage());
                plBean.setJsz(bean.getJsz());
                plBean.setXsz(bean.getXsz());
                plBean.setPlz(bean.getPlz());
                plBean.setPlcx(bean.getPlcx());
                plBean.setPlcl(bean.getPlcl());
                plBean.setClImage(bean.getClImage());
                plBean.setStatus(bean.getStatus());
                plBean.setScore(bean.getScore());
                plBean.setPrice(bean.getPrice());
                plBean.setHours(bean.getHours());

                intent.putExtra("Bean", plBean);
                // The category is passed as the string "2", not as an int.
                intent.putExtra("CategoryId", "2");
                startActivity(intent);
            }
        });
        teacherRecycler.setAdapter(teacherAdapter);

        noticeRecycler.setLayoutManager(new AutoLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        noticeRecycler.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        noticeAdapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {
                // Opening a notice starts the generic web activity on a news page URL built from
                // the notice id, with a fixed title.
                DriverSchoolDetailBean.NewsListBean bean = newsListBeanList.get(position);
                Intent intent = new Intent();
                intent.setClass(mContext, MyPrimWebActivity.class);
                intent.putExtra("web_url", "http://m.app-host.example/news/school/news.html?id=" + bean.getId());
                intent.putExtra("title", "公告详情");
                startActivity(intent);
            }
        });
        noticeRecycler.setAdapter(noticeAdapter);

        commentRecycler.setLayoutManager(new AutoLayoutManager(mContext,LinearLayoutManager.VERTICAL, false));
        commentRecycler.addItemDecoration(new DividerListItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        // Comment rows get no click listener, only the layout manager, divider and adapter.
        commentRecycler.setAdapter(commentAdapter);

        LinearLayout ll_address_layout = (LinearLayout) findViewById(R.id.ll_address_layout);
        ll_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Longitude is passed before latitude. Both come from strings, and
                // Float.parseFloat throws on null or non-numeric text.
                GuideMapUtil guideMapUtil = new GuideMapUtil(mContext,
                        Float.parseFloat(infoBean.getLng()),
                        Float.parseFloat(infoBean.getLat()));
                guideMapUtil.startGuide();
            }
        });

        RelativeLayout comment = (RelativeLayout) findViewById(R.id.driver_school_detail_comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server whether the current user, identified by stored phone number, may
                // comment. A result code of "1" opens the comment screen for this school; any
                // other code shows the server's description as a toast.
                OkGo.<String>get(UrlUtil.getDataUrlHead() + ADD_COMMENT_URL + UserInfoUtil.getUserPhoneNum(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = new Gson().fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, DriverSchoolCommentActivity.class);
                                    intent.putExtra("Flag", SCHOOL);
                                    intent.putExtra("eId", infoBean.getId());
                                    startActivity(intent);
                                } else {
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
            }
        });

        // The loading view stays up until mHandler sets Success after the first detail response.
        loadingLayout.setStatus(LoadingLayout.Loading);
    }

    /**
     * The status bar spacer is shown only on API 19 exactly and hidden on any later level; below
     * 19 the layout's own visibility is left unchanged.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }

        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("驾校详情");
        title_bar_tv_title.setTextSize(18);

        // The keyboard is hidden before finish() so it doesn't remain on screen over the screen
        // underneath.
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    /**
     * The detail is refetched on every resume, so returning from the comment or booking screens
     * shows fresh data. The request is started before super.onResume().
     */
    @Override
    protected void onResume() {
        getData();

        super.onResume();

        // Repeats the spacer rule from initTitleBar on every resume.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    private void getData() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DETAIL_URL + eid)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The whole response maps to DriverSchoolDetailBean, and infoBean is taken
                        // from its enterprise info section.
                        driverSchoolDetailBean = gson.fromJson(response.body(), DriverSchoolDetailBean.class);
                        infoBean = driverSchoolDetailBean.getEnterpriseInfo();

                        // Each list is cleared and then filled from the response, so afterwards it
                        // mirrors that response exactly. The size check only skips clearing a list
                        // that is already empty.
                        if (gradeListBeanList.size() > 0) {
                            gradeListBeanList.clear();
                        }
                        gradeListBeanList.addAll(driverSchoolDetailBean.getGradeList());

                        if (commentListBeanList.size() > 0) {
                            commentListBeanList.clear();
                        }
                        commentListBeanList.addAll(driverSchoolDetailBean.getCommentList());

                        if (coachListBeanList.size() > 0) {
                            coachListBeanList.clear();
                        }
                        coachListBeanList.addAll(driverSchoolDetailBean.getCoachList());

                        if (newsListBeanList.size() > 0) {
                            newsListBeanList.clear();
                        }
                        newsListBeanList.addAll(driverSchoolDetailBean.getNewsList());

                        // Hands off to mHandler, which applies infoBean and the refilled lists to
                        // the views.
                        mHandler.sendEmptyMessage(0);
                    }
                });
    }

    /**
     * Opens a new centered popup on each call. flag picks the title and the submit endpoint, and
     * id is the grade or coach id that isRight writes into the payload.
     */
    public void showHelpPop(final int flag, final int id) {
        bg_Pop.setVisibility(View.VISIBLE);
        View pop = getLayoutInflater().inflate(R.layout.pop_driver_school, null);
        popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_center);
        popupWindow.setFocusable(true);

        RelativeLayout rootPop = (RelativeLayout) findViewById(R.id.rl_mark_detail);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
            }
        });
        TextView title = (TextView) pop.findViewById(R.id.pop_driver_school_title);
        // The red asterisk is HTML markup, so Html.fromHtml turns it into styled text; the wording
        // differs for signup and coach booking.
        if (flag == SCHOOL) {
            title.setText(Html.fromHtml("<font color='#f1594b'><big>*</big></font>" + " 请确认报名信息"));
        } else {
            title.setText(Html.fromHtml("<font color='#f1594b'><big>*</big></font>" + " 请确认预约信息"));
        }
        final EditText edt_Name = (EditText) pop.findViewById(R.id.pop_driver_school_name);
        final EditText edt_Phone = (EditText) pop.findViewById(R.id.pop_driver_school_phone);
        // The fields are prefilled from the stored user name and phone so the user only has to
        // confirm them.
        edt_Name.setText(UserInfoUtil.getUserName(mContext));
        edt_Phone.setText(UserInfoUtil.getUserPhoneNum(mContext));
        Button btn_Confirm = (Button) pop.findViewById(R.id.pop_driver_school_confirm);

        btn_Confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed before validation. The popup is dismissed after the
                // click whether or not validation passed, so a rejected entry has to be entered
                // again in a new popup.
                String name = edt_Name.getText().toString().trim();
                String phone = edt_Phone.getText().toString().trim();
                if (isRight(name, phone, id)) {
                    doCommit(name, phone, flag);
                }
                popupWindow.dismiss();
            }
        });

        ImageView img_Close = (ImageView) pop.findViewById(R.id.pop_driver_school_close);

        img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // The popup is anchored to the activity's root view and centered with no offset.
        popupWindow.showAtLocation((View) findViewById(R.id.activity_driver_school_detail), Gravity.CENTER, 0, 0);
    }

    /**
     * The trimmed name must be at least two characters: "Ab" passes and "A" fails. The phone must
     * pass UserInfoUtil.isMobilesPhoneNum. On either failure a toast explains why, false is
     * returned and commitBean is left as it was.
     */
    public boolean isRight(String userName, String userPhone, int id) {
        if (userName.length() < 2) {
            toastUtil.setMessage(mContext, "请输入姓名", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }
        if (!UserInfoUtil.isMobilesPhoneNum(userPhone)) {
            toastUtil.setMessage(mContext, "请输入手机号", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
            return false;
        }

        // The same id goes into both the grade and the coach field. memberMp is the logged-in
        // account's phone, while mp is the phone typed in the popup.
        commitBean = new DriverSchoolCommitBean();
        commitBean.setEid(String.valueOf(infoBean.getId()));
        commitBean.setGradeId(String.valueOf(id));
        commitBean.setCoachId(String.valueOf(id));
        commitBean.setMemberMp(UserInfoUtil.getUserPhoneNum(mContext));
        commitBean.setMp(userPhone);
        commitBean.setName(userName);

        return true;
    }

    /**
     * The body is commitBean as JSON in a single "formData" parameter, so isRight must have
     * returned true just before this call. The name and phone arguments themselves are not read.
     */
    public void doCommit(String name, String phone, final int flag) {
        String url = "";
        if (flag == SCHOOL) {
            url = SCHOOL_COMMIT_URL;
        } else {
            url = COACH_COMMIT_URL;
        }
        OkGo.<String>post(UrlUtil.getDataUrlHead() + url)
                .tag(mContext)
                .params("formData", gson.toJson(commitBean))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The server's description is shown as a toast whatever the outcome, and
                        // the popup is closed.
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);

                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();

                        popupWindow.dismiss();
                        // Only a school signup with code "0" continues to payment, which differs
                        // from the comment check above where "1" means allowed; a coach booking
                        // stops after the toast.
                        if (flag == SCHOOL && result.getCode().equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, DriverSchoolPayActivity.class);
                            intent.putExtra("OrderId", result.getOrderId());
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Builds the three-tab indicator and binds it to the bottom pager, so the pager and the tabs
     * keep each other in sync. The indicator is white-backed, and a selected title turns theme
     * blue while a deselected one returns to the normal text color.
     */
    private void initMagicIndicator() {
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.driver_school_detail_indicator);
        magicIndicator.setVisibility(View.VISIBLE);

        magicIndicator.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Fixed at 3 to match parts and fragments; getTitleView indexes parts with this
                // range.
                return 3;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int i) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                // Each tab title is an inflated layout whose text comes from parts at that index;
                // the image view in it is not set here.
                View titleLayout = LayoutInflater.from(context).inflate(R.layout.item_mark_category_indicator_layout, null);
                final ImageView title_img = (ImageView) titleLayout.findViewById(R.id.title_img);
                final TextView title_text = (TextView) titleLayout.findViewById(R.id.title_text);
                title_text.setText(parts.get(i));

                commonPagerTitleView.setContentView(titleLayout);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(final int index, int totalCount) {
                        title_text.setTextColor(mContext.getResources().getColor(R.color.theme_blue));
                        // Selecting a tab also moves the pager to the same index.
                        bottomViewPager.setCurrentItem(index);

                        // The tab also toggles the activity's three lists and the shared
                        // empty-state text. For example, with zero coaches, selecting tab 1 hides
                        // all three lists and shows the coach-empty message in no_Notice.
                        switch (index) {
                            case 0:
                                if (classAdapter.getItemCount() > 0) {
                                    classRecycler.setVisibility(View.VISIBLE);
                                    teacherRecycler.setVisibility(View.GONE);
                                    noticeRecycler.setVisibility(View.GONE);
                                    no_Notice.setVisibility(View.GONE);
                                } else {
                                    classRecycler.setVisibility(View.GONE);
                                    teacherRecycler.setVisibility(View.GONE);
                                    noticeRecycler.setVisibility(View.GONE);
                                    no_Notice.setText("暂无班型信息");
                                    no_Notice.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 1:
                                if (teacherAdapter.getItemCount() > 0) {
                                    classRecycler.setVisibility(View.GONE);
                                    teacherRecycler.setVisibility(View.VISIBLE);
                                    noticeRecycler.setVisibility(View.GONE);
                                    no_Notice.setVisibility(View.GONE);
                                } else {
                                    classRecycler.setVisibility(View.GONE);
                                    teacherRecycler.setVisibility(View.GONE);
                                    noticeRecycler.setVisibility(View.GONE);
                                    no_Notice.setText("暂无教练信息");
                                    no_Notice.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 2:
                                classRecycler.setVisibility(View.GONE);
                                teacherRecycler.setVisibility(View.GONE);

                                // The notice tab checks the list size directly, while the other
                                // two tabs ask their adapters for a count.
                                if (newsListBeanList.size() > 0) {
                                    noticeRecycler.setVisibility(View.VISIBLE);
                                    no_Notice.setVisibility(View.GONE);
                                } else {
                                    noticeRecycler.setVisibility(View.GONE);
                                    no_Notice.setText("暂无公告信息");
                                    no_Notice.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselection only restores the title color; list visibility is left to
                        // the next onSelected.
                        title_text.setTextColor(mContext.getResources().getColor(R.color.text_color));
                    }

                    @Override
                    public void onLeave(int arg0, int arg1, float arg2, boolean arg3) {
                    }

                    @Override
                    public void onEnter(int arg0, int arg1, float arg2, boolean arg3) {
                    }
                });

                // A tap moves the pager, and the binding from ViewPagerHelper then reports the
                // change back to the indicator, which fires onSelected.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomViewPager.setCurrentItem(i);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line under the selected tab is as wide as its title content and drawn in the
                // theme blue.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(mContext.getResources().getColor(R.color.theme_blue));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, bottomViewPager);

    }

    /**
     * Binds comment rows from the activity's comment list, held by reference so it shows refills
     * after notifyDataSetChanged. Every row uses the same bundled logo, circle-cropped, as its
     * avatar.
     */
    class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
        private LayoutInflater inflater;
        private List<DriverSchoolDetailBean.CommentListBean> commentListBeanList;
        private Context mContext;

        public CommentAdapter(Context mContext, List<DriverSchoolDetailBean.CommentListBean> commentListBeanList) {
            this.mContext = mContext;
            this.commentListBeanList = commentListBeanList;
            inflater = LayoutInflater.from(mContext);
        }

        @Override
        public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_driver_school_comment_recycler, parent, false);
            CommentViewHolder viewHolder = new CommentViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(CommentViewHolder holder, int position) {
            DriverSchoolDetailBean.CommentListBean bean = commentListBeanList.get(position);
            Glide.with(mContext)
                    .load(R.drawable.ssp_logo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .transform(new GlideCircleTransform(mContext))
                    .into(holder.icon);
            holder.name.setText(bean.getName());
            // The star string must be an integer, because parseInt throws on text like "4.5". For
            // "4" the bar shows 4 stars, all of them filled.
            holder.star.setNumStars(Integer.parseInt(bean.getStar()));
            holder.star.setRating(Integer.parseInt(bean.getStar()));
            // createTime is formatted by DateUtil.getDate_YMD before display.
            holder.date.setText(DateUtil.getDate_YMD(bean.getCreateTime()));
            holder.content.setText(bean.getContent());
        }

        @Override
        public int getItemCount() {
            return commentListBeanList.size();
        }

        /**
         * Looks up each row's views once so that rebinding doesn't search the layout again.
         */
        class CommentViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView name;
            TextView date;
            BaseRatingBar star;
            TextView content;

            public CommentViewHolder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.item_driver_school_comment_icon);
                name = (TextView) itemView.findViewById(R.id.item_driver_school_comment_name);
                date = (TextView) itemView.findViewById(R.id.item_driver_school_comment_date);
                star = (BaseRatingBar) itemView.findViewById(R.id.item_driver_school_comment_star);
                content = (TextView) itemView.findViewById(R.id.item_driver_school_comment_content);
            }
        }
    }

    /**
     * Serves the pre-built fragment instances by pager position, so the page count is always the
     * size of the list given to it (three from initData).
     */
    class BottomAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragmentList;

        public BottomAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * Loads each banner page by prefixing the path from the image list with
     * UrlUtil.getImgUrlHead(), center-cropped and disk-cached by Glide.
     */
    class TopBannerAdapter implements MyBanner.Adapter<ImageView, String>, MyBanner.Delegate<ImageView, String> {
        private List<String> bannerUrls;
        private Context mContext;

        public TopBannerAdapter(Context context, List<String> bannerUrls) {
            mContext = context;
            this.bannerUrls = bannerUrls;
        }

        @Override
        public void fillBannerItem(MyBanner banner, ImageView itemView, String model, int position) {

            Glide.with(mContext)
                    .load(UrlUtil.getImgUrlHead() + model)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .centerCrop()
                    .into(itemView);
        }

        /**
         * Taps on banner pages have no effect.
         */
        @Override
        public void onBannerItemClick(MyBanner banner, ImageView itemView, String model, int position) {

        }
    }
}
