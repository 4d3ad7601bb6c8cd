/*
 * Splash screen that shows either an intro pager or a timed advert, depending on a stored
 * first-run flag, and then moves to MainActivity. initData reads the flag and, for returning users
 * only, fetches advert data over HTTP. initView reads isFirst, so initData has to have run before
 * it. The start button, the skip link, the countdown's end and a failed or empty fetch all post
 * FINISH to the handler. FINISH clears the first-run flag and opens MainActivity unless an advert
 * click has already navigated away.
 */
package com.gardatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.AdBean;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.fragment.intro.FragmentIntro;
import com.flyco.pageindicator.indicator.FlycoPageIndicaor;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private static final String TAG = StartActivity.class.getSimpleName();
    /**
     * 请求权限的requestCode
     */
    private static final int REQUEST_ACCESS_FINE_LOCATION = 1;
    private AMapLocationClient aMapLocationClient;
    private Context mContext;
    private AMapLocationClientOption locationClientOption;
    private ViewPager viewPager;
    private IntroAdapter introAdapter;
    private FlycoPageIndicaor indicaor;
    /**
     * Path segment between the data host and the city id, giving e.g. head + "/rest/ad/" + cityId
     * + "/1" with the default ad_Id.
     */
    private static final String GET_AD_INFO_URL = "/rest/ad/";
    private boolean isFirst;
    private ImageView img_Ad;
    private LinearLayout ll_Skip;
    private TextView tv_Second;
    private Gson gson;
    /**
     * Fixed slot id appended as the last path segment of the advert request.
     */
    private int ad_Id = 1;
    private static final int SHOW_AD = 1;
    private static final int FINISH = 0;
    private AdBean adBean;
    private Button btn_Start;
    /**
     * Set once an advert click has started MainActivity itself, so a later FINISH from the
     * still-running countdown does not start it a second time.
     */
    private boolean isFinish = false;
    private CountDownTimer countDownTimer;

    /**
     * Created without an explicit looper, so it uses the looper of the thread constructing the
     * activity; all view updates and navigation are funnelled through it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH:
                    // Clearing the flag here means the next launch takes the advert path instead
                    // of the intro.
                    if (UserInfoUtil.isFirst(mContext)) {
                        UserInfoUtil.setIsFirst(mContext);
                    }
                    if (!isFinish) {
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        finish();
                    }
                    break;
                case SHOW_AD:
                    ll_Skip.setVisibility(View.VISIBLE);
                    // The image address is the image host prefix plus the relative path carried in
                    // AdBean.
                    Glide.with(mContext)
                            .load(UrlUtil.getImgUrlHead() + adBean.getImageUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(img_Ad);

                    // The image is made clickable only when the advert has a non-empty web
                    // address.
                    if (!adBean.getWebUrl().isEmpty()) {
                        img_Ad.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isFinish = true;
                                // MainActivity is started before the web page, so the page sits on
                                // top and going back from it lands in MainActivity.
                                startActivity(new Intent(StartActivity.this, MainActivity.class));
                                Intent intent = new Intent(mContext, MyPrimWebActivity.class);
                                intent.putExtra("web_url", adBean.getWebUrl());
                                startActivity(intent);
                                finish();
                            }
                        });
                    }
                    // Runs 5000 ms with 1000 ms ticks; integer division truncates, so 4987 ms left
                    // shows "4".
                    countDownTimer = new CountDownTimer(5000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            String left = String.valueOf(millisUntilFinished / 1000);
                            tv_Second.setText(left);
                        }

                        @Override
                        public void onFinish() {
                            tv_Second.setText("0");
                            // Timeout uses the same FINISH path as skip and the start button.
                            handler.sendEmptyMessage(FINISH);
                        }
                    };
                    countDownTimer.start();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_start);
        //获取开启广告或者引导页布局root_View
        RelativeLayout rl_Intro = (RelativeLayout) findViewById(R.id.rl_intro);
        RelativeLayout rl_Ad = (RelativeLayout) findViewById(R.id.rl_ad);
        ll_Skip = (LinearLayout) findViewById(R.id.ll_skip);
        img_Ad = (ImageView) findViewById(R.id.img_ad);
        tv_Second = (TextView) findViewById(R.id.tv_left_second);
        btn_Start = (Button) findViewById(R.id.btn_start);
        btn_Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(FINISH);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_intro);
        indicaor = (FlycoPageIndicaor) findViewById(R.id.indicator_round_rectangle);
        // Four intro fragments back the pager, and the indicator is given that same count.
        introAdapter = new IntroAdapter(getSupportFragmentManager());
        viewPager.setAdapter(introAdapter);
        viewPager.setOnPageChangeListener(this);
        indicaor.setViewPager(viewPager, introAdapter.getCount());

        // Exactly one of the two root layouts is made visible, chosen by the first-run flag.
        if (isFirst) {
            rl_Intro.setVisibility(View.VISIBLE);
        } else {
            rl_Ad.setVisibility(View.VISIBLE);
        }
        // Cancelling stops onFinish from posting a second FINISH after this one.
        ll_Skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(FINISH);
                countDownTimer.cancel();
            }
        });
    }

    @Override
    protected void initData() {
        // The handler and the request code read mContext, so it must be set before either runs.
        mContext = this;
        gson = new Gson();
        isFirst = UserInfoUtil.isFirst(mContext);
        UserInfoUtil.setHuoDongFirst(this, false);
        // Only returning users request an advert; first-run users only leave through the start
        // button on the last intro page.
        if (!isFirst) {
            getAdImage();
        }
    }

    private void getAdImage() {
        // Tagged with mContext so onDestroy can cancel the request with cancelTag.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_AD_INFO_URL + CityUtil.getCityId(mContext) + "/" + ad_Id)
                .tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A null parse result is treated like a failure and leads to FINISH.
                adBean = gson.fromJson(response.body(), AdBean.class);
                if (adBean != null) {
                    //不为空 获取广告图片
                    handler.sendEmptyMessageDelayed(SHOW_AD, 1000);
                } else {
                    handler.sendEmptyMessageDelayed(FINISH, 1000);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                handler.sendEmptyMessageDelayed(FINISH, 1000);
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i(TAG, "onPageScrolled: position:" + position + "positionOffset:" + positionOffset + "positionOffsetPixels:" + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the last of the four pages; selecting it fades the start button in, and any
        // other page fades it out.
        if (position == 3) {
            fadeIn(btn_Start);
        } else {
            fadeOut(btn_Start);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Builds all four intro fragments up front and keeps them in a list indexed by page position.
     */
    class IntroAdapter extends FragmentPagerAdapter {
        int[] intros = {R.drawable.intro1, R.drawable.intro2, R.drawable.intro3, R.drawable.intro4};
        List<Fragment> fragmentList = new ArrayList<>();

        public IntroAdapter(FragmentManager fm) {
            super(fm);
            // The bound 4 matches the length of intros; a larger bound would overrun the array.
            for (int i = 0; i < 4; i++) {
                fragmentList.add(FragmentIntro.newInstance(intros[i]));
            }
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
     * The early return means selecting the last page again while the view is already visible does
     * not replay the animation.
     */
    public static void fadeIn(View view, float startAlpha, float endAlpha, long duration) {
        //如果已经是显示状态就什么都不做
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }

        view.setVisibility(View.VISIBLE); //设置为显示状态

        AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(duration);

        view.startAnimation(alphaAnimation);
    }

    /**
     * Touch is re-enabled after the fade starts, undoing what fadeOut disabled.
     */
    public static void fadeIn(final View view) {
        fadeIn(view, 0.0f, 1.0f, 800);
        //设置touch事件生效
        view.setEnabled(true);
    }

    /**
     * Touch is disabled before the animation so the fading button cannot be pressed.
     */
    public static void fadeOut(final View view) {
        //如果已经是隐藏状态就什么都不做
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }

        //禁用触摸
        view.setEnabled(false);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(800);
        view.startAnimation(alphaAnimation);

        // Visibility is set to GONE right after the animation is started, not when it ends.
        view.setVisibility(View.GONE); //设置为影藏
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending advert request, drops queued delayed SHOW_AD or FINISH messages and
        // stops the countdown, so none of them navigate after the activity is gone.
        OkGo.getInstance().cancelTag(mContext);
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
