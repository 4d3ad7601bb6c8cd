/*
 * Shows one mall product's detail screen. initData reads a product id and an IsMiaoSha flag from
 * either a deep-link URI or intent extras, and getDetail fetches the product JSON with OkGo. The
 * callback parses it into detailBean and sends an empty message to mHandler, which binds the
 * banner, prices, express label, spec line and description WebView. specificBeansBeanList is state
 * shared by mHandler, the spec popup, upDateChose, the add-to-cart requests and the buy flow; each
 * reads whichever entry has its selected flag set, and buy_Count and stock_Num bound the quantity
 * picked in the popup. initView uses mContext and isMiaoSha, which initData sets, so initData has
 * to run before initView.
 */
package com.gardatra.ui.activity.mark;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.adapter.MarkDetailBannerAdapter;
import com.gardatra.control.adapter.MarkDetailPopGridRecyclerViewAdapter;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MallCartReqBean;
import com.gardatra.model.MarkDetailBean;
import com.gardatra.ui.activity.home.lmsj.LMSJDetailActivity;
import com.gardatra.ui.activity.mine.LoginActivity;
import com.gardatra.ui.activity.web.ShowImgActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.gardatra.ui.view.MyBanner;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Inherits the initData/initView hooks it overrides and the toastUtil helper every toast here
 * uses, since neither is declared in this class.
 */
public class MarkDetailActivity extends BaseActivity {
    private static final String TAG = MarkDetailActivity.class.getSimpleName();
    /**
     * Appended to UrlUtil.getDataUrlHead() and posted with a single formData parameter holding the
     * JSON of a MallCartReqBean.
     */
    private static final String ADD_TO_CART_URL = "/rest/mall/addtocart";
    /**
     * Set to the activity itself in initData; every dialog, request tag and intent below uses it,
     * so nothing may run before initData.
     */
    private Context mContext;
    private Gson gson;
    /**
     * Ends with a slash because productId is appended directly, e.g. the head plus
     * "/rest/mall/getinfobyid/" plus "12".
     */
    private static final String GET_DETAIL_URL = "/rest/mall/getinfobyid/";
    /**
     * getDetail uses this path instead of GET_DETAIL_URL when isMiaoSha is true; the product id is
     * appended the same way.
     */
    private static final String GET_MIAOSHA_URL = "/rest/mall/getmiaoshainfobyid/";        //秒杀商品详细信息接口
    private MyBanner detail_Banner;
    private TextView detail_Img_Page;
    private TextView detail_Img_Total_Page;
    private TextView detail_Title;
    private TextView detail_Dis_Price;
    private TextView detail_Org_Price;
    private TextView detail_Discount;
    private TextView detail_Rat;
    private TextView detail_ExpressfeeType;
    private TextView detail_Specific;
    /**
     * Stays null until a detail response has been parsed, which is why the cart, buy, share and
     * popup entry points check it before use.
     */
    private MarkDetailBean detailBean;
    /**
     * One entry per spec of the product, refilled from detailBean by mHandler; the selected flag
     * lives on the beans, and the code keeps exactly one of them selected.
     */
    private List<MarkDetailBean.SpecificBeansBean> specificBeansBeanList;
    /**
     * Filled from the deep-link query or the ProductId extra; a bare deep link without a query
     * leaves it null.
     */
    private String productId = null;
    /**
     * After mHandler runs, holds the full image URLs (head plus relative path); the share callback
     * uses the first entry as the thumbnail.
     */
    private String[] img_Urls;
    /**
     * Overlay shown while the spec popup is open and hidden again by the popup's dismiss listener.
     */
    private View bg_Pop;
    /**
     * Quantity sent as Count to the order screen and as the cart quantity; it starts at 1, never
     * drops below 1 via the minus button, and is reset to 1 when the popup closes.
     */
    private int buy_Count = 1;
    /**
     * Stock of the currently selected spec, set when the popup opens and when a spec is tapped;
     * the plus button will not raise buy_Count to more than this value.
     */
    private int stock_Num;
    private WebView mWebView;
    //秒杀商品
    private static final String ACCESS_URL = "/rest/app/access/";
    private static final int TYPE_SC = 8;           //精彩秒杀获取跳转地址类型
    /**
     * Also decides whether both cart buttons are hidden on the screen and in the popup.
     */
    private boolean isMiaoSha = false;        //是否秒杀商品
    /**
     * Raw text of the flag; only the exact string "true" turns isMiaoSha on.
     */
    private String strMiaoSha = null;

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // Created before any page loads because loadWebUrl registers this same instance with the
        // WebView.
        jsInterface = new MarkJsInterface(this);
        // Non-null when the activity was opened through a URI rather than with extras.
        String dataString = getIntent().getDataString();
        if (dataString != null) {
            // The bare URI with no query leaves productId and strMiaoSha null.
            if (dataString.equals("hbjsr://mall_detail")) {

            } else if (dataString.contains("hbjsr://mall_detail?")) {
                String[] strings = dataString.split("mall_detail\\?");
                productId = strings[1].split("&")[0].replace("ProductId=", "");
                // Reads the second &-part only if it exists, so "…?ProductId=12" alone leaves
                // strMiaoSha null; the parameters must come in this order, ProductId first.
                strMiaoSha = strings[1].split("&").length > 1 ? strings[1].split("&")[1].replace("IsMiaoSha=", "") : null;
            }
        } else {
            // Non-URI launch: both values come straight from string extras and may be null.
            productId = getIntent().getStringExtra("ProductId");
            strMiaoSha = getIntent().getStringExtra("IsMiaoSha");
        }
        // Any value other than exactly "true", including null or "True", leaves isMiaoSha false.
        if (strMiaoSha != null) {
            if (strMiaoSha.equals("true")) {
                isMiaoSha = true;
            } else {
                isMiaoSha = false;
            }
        } else {
            isMiaoSha = false;
        }

        // Created before getDetail so mHandler can addAll into it when the response arrives.
        specificBeansBeanList = new ArrayList<>();
        // Fills the public platforms list; the share board itself shows the four media passed to
        // setDisplayList.
        initPlatforms();
        // Held in a field so every per-platform ShareAction built in the board callback reports to
        // the same listener.
        mShareListener = new CustomShareListener(this);

        /*分享面板*/
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The board can be opened before the detail response arrives; img_Urls is
                        // only set in mHandler, so both must exist before a share is built.
                        if (detailBean == null || img_Urls == null) {
                            return;
                        }
                        // The shared link is the product's share URL with "?mp=" plus the value
                        // from UserInfoUtil.getUserPhoneNum; the share button only opens the board
                        // when that value is non-null.
                        UMWeb web = new UMWeb(detailBean.getShareUrl() + "?mp=" + UserInfoUtil.getUserPhoneNum(mContext));
                        web.setTitle(detailBean.getTitle());//标题
                        web.setDescription(detailBean.getExpressDes());//描述
                        // img_Urls entries already carry the image URL head, added in mHandler.
                        UMImage umImage = new UMImage(mContext, img_Urls[0]);
                        web.setThumb(umImage);  //缩略图
                        // A fresh ShareAction per tap targets only the platform the user chose on
                        // the board.
                        new ShareAction(MarkDetailActivity.this).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });
        // Called last so productId, isMiaoSha and specificBeansBeanList are ready when the request
        // is built and answered.
        getDetail();
    }

    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    /**
     * Clears first so a repeated call rebuilds the same four entries instead of appending
     * duplicates.
     */
    private void initPlatforms() {
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so it can finish shares that round-trip through
        // another app and fire mShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dials the shop contact number with ACTION_CALL. From API 23 on, CALL_PHONE is checked at run
     * time; if it is missing, the permission is requested with code 1 and the method returns
     * without dialing, so the user must tap again after granting. It reads detailBean, which its
     * callers only reach after the detail has loaded.
     */
    private void CallEmpower() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                return;
            } else {
                Intent intent = new Intent(Intent.ACTION_CALL);
                // The number comes from geteMp of the loaded detail, prefixed with the tel:
                // scheme.
                Uri data = Uri.parse("tel:" + detailBean.geteMp());
                intent.setData(data);
                startActivity(intent);
            }
        } else {
            // Below API 23 the permission is granted at install time, so the call starts directly.
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + detailBean.geteMp());
            intent.setData(data);
            startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board when the configuration changes (for example on rotation); the
        // user reopens it from the share button.
        mShareAction.close();
    }

    /**
     * Bound to the thread that builds the activity; any message, whatever its what value, triggers
     * a full rebind of the screen from detailBean, so detailBean must be set before a message is
     * sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // imageUrl holds relative paths joined by '#', e.g. "a.jpg#b.jpg" gives two images.
            img_Urls = detailBean.getImageUrl().split("#");
            if (img_Urls.length > 0) {
                // stringList is built from the relative paths before the next loop prefixes
                // img_Urls in place; reversing the two loops would add the head twice to the
                // banner list.
                List<String> stringList = new ArrayList<>();
                for (String str : img_Urls) {
                    stringList.add(UrlUtil.getImgUrlHead() + str);
                }
                for (int i = 0; i < img_Urls.length; i++) {
                    img_Urls[i] = UrlUtil.getImgUrlHead() + img_Urls[i];
                }
                // The banner gets the URL list as data and an adapter over the same URLs that also
                // acts as its delegate; auto play is off and it starts on the first image.
                detail_Banner.setData(stringList, null);
                MarkDetailBannerAdapter adapter = new MarkDetailBannerAdapter(mContext, img_Urls);
                detail_Banner.setAdapter(adapter);
                detail_Banner.setDelegate(adapter);
                detail_Banner.setAutoPlayAble(false);
                detail_Banner.setCurrentItem(0);
                detail_Banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Page indices are zero-based, so selecting index 2 shows "3".
                        detail_Img_Page.setText(String.valueOf(i + 1));
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                detail_Img_Page.setText("1");
                // Total shown next to the page number, e.g. "2" for "a.jpg#b.jpg".
                detail_Img_Total_Page.setText(String.valueOf(img_Urls.length));
            }
            detail_Title.setText(detailBean.getTitle());
            // Cleared before addAll so a second message does not duplicate the specs.
            if (specificBeansBeanList.size() > 0) {
                specificBeansBeanList.clear();
            }
            specificBeansBeanList.addAll(detailBean.getSpecificBeans());
            // The first spec drives the initial price; the nested big tags enlarge only the number
            // after the currency sign.
            detail_Dis_Price.setText(Html.fromHtml("¥ <font ><big><big>" + specificBeansBeanList.get(0).getDicprice() + "</big></big></font>"));
            detail_Org_Price.setText("¥" + specificBeansBeanList.get(0).getOrgprice());
            // ORs in the strike-through flag so the paint's other flags are kept.
            detail_Org_Price.getPaint().setFlags(detail_Org_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            detail_Discount.setText(specificBeansBeanList.get(0).getDiscount() + "折");
            // A positive scoreRat shows a percentage label, e.g. 10 shows "…10%"; zero or less
            // hides it.
            if (detailBean.getScoreRat() > 0) {
                detail_Rat.setText("积分抵扣" + detailBean.getScoreRat() + "%");
                detail_Rat.setVisibility(View.VISIBLE);
            } else {
                detail_Rat.setVisibility(View.GONE);
            }
            // Express type codes "1" to "4" each map to a fixed label; null or any other code
            // leaves the view as the layout defines it.
            if (detailBean.getExpressfeeType() != null && detailBean.getExpressfeeType().equals("1")) {
                detail_ExpressfeeType.setText("包邮");
                detail_ExpressfeeType.setVisibility(View.VISIBLE);
            } else if (detailBean.getExpressfeeType() != null && detailBean.getExpressfeeType().equals("2")) {
                detail_ExpressfeeType.setText("邮费到付");
                detail_ExpressfeeType.setVisibility(View.VISIBLE);
            } else if (detailBean.getExpressfeeType() != null && detailBean.getExpressfeeType().equals("3")) {
                detail_ExpressfeeType.setText("门店自提");
                detail_ExpressfeeType.setVisibility(View.VISIBLE);
            } else if (detailBean.getExpressfeeType() != null && detailBean.getExpressfeeType().equals("4")) {
                detail_ExpressfeeType.setText("自动充值");
                detail_ExpressfeeType.setVisibility(View.VISIBLE);
            }
            // Spec and color of the first spec, separated by a space, matching the format
            // upDateChose and the buy extras use.
            detail_Specific.setText(specificBeansBeanList.get(0).getSpec() + " " + specificBeansBeanList.get(0).getColor());
            // Guarantees one selected spec before the user ever opens the popup, so the cart and
            // buy handlers find a selection.
            specificBeansBeanList.get(0).setSelected(true);
            Random random = new Random();
            // A number from 0 to 99 is appended as the query, e.g. "…/desc.html?42"; the page is
            // loaded with LOAD_CACHE_ELSE_NETWORK, so a different number is a different URL for
            // the cache.
            int code = random.nextInt(100);
            loadWebUrl(detailBean.getUrl() + "?" + code);
            // The shop and contact buttons get their listeners only here, after detailBean exists,
            // because both read fields of it.
            RelativeLayout rlMarkDetailShop = (RelativeLayout) findViewById(R.id.rl_mark_detail_shop);
            rlMarkDetailShop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LMSJDetailActivity.class);
                    intent.putExtra("Eid", String.valueOf(detailBean.getEid()));
                    startActivity(intent);
                }
            });
            RelativeLayout rlMarkDetailKefu = (RelativeLayout) findViewById(R.id.rl_mark_detail_kefu);
            rlMarkDetailKefu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CallEmpower();
                }
            });
            // Visible only when the first spec's discount is above zero; upDateChose does not
            // change this visibility later.
            LinearLayout mark_detail_discount_layout = (LinearLayout) findViewById(R.id.mark_detail_discount_layout);
            if (specificBeansBeanList.get(0).getDiscount() > 0) {
                mark_detail_discount_layout.setVisibility(View.VISIBLE);
            } else {
                mark_detail_discount_layout.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Requests the detail JSON from the endpoint matching isMiaoSha; both branches parse into
     * detailBean and post message 0 to mHandler. Only onSuccess is overridden, so on a failed
     * request no message is sent and the views keep their layout content. Requests are tagged with
     * mContext so OkGo can cancel them by that tag.
     */
    private void getDetail() {
        if (isMiaoSha) {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_MIAOSHA_URL + productId)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            detailBean = gson.fromJson(response.body(), MarkDetailBean.class);
                            mHandler.sendEmptyMessage(0);
                        }
                    });
        } else {
            OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_DETAIL_URL + productId)
                    .tag(mContext)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            detailBean = gson.fromJson(response.body(), MarkDetailBean.class);
                            mHandler.sendEmptyMessage(0);
                        }
                    });
        }
    }

    /**
     * Spacer under the title bar, shown only on API 19 by initTitleBar and onResume.
     */
    private View status_bar_content;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_mark_detail);
        initTitleBar();
        RelativeLayout rl_banner_layout = (RelativeLayout) findViewById(R.id.rl_banner_layout);
        //##########给RelativeLayout设置宽高相等的param
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Screen width in pixels, used for both sides of the banner area.
        int width = wm.getDefaultDisplay().getWidth();
        //获取rl_banner_layout的布局参数
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) rl_banner_layout.getLayoutParams();
        param.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        param.height = width;
        rl_banner_layout.setLayoutParams(param);
        detail_Banner = (MyBanner) findViewById(R.id.mark_detail_banner);
        detail_Img_Page = (TextView) findViewById(R.id.mark_detail_img_page);
        detail_Img_Total_Page = (TextView) findViewById(R.id.mark_detail_img_total_page);
        detail_Title = (TextView) findViewById(R.id.mark_detail_title);
        img_Share = (ImageView) findViewById(R.id.mark_detail_share);
        detail_Dis_Price = (TextView) findViewById(R.id.mark_detail_dic_price);
        detail_Org_Price = (TextView) findViewById(R.id.mark_detail_org_price);
        detail_Discount = (TextView) findViewById(R.id.mark_detail_discount);
        detail_Rat = (TextView) findViewById(R.id.mark_detail_rat);
        detail_ExpressfeeType = (TextView) findViewById(R.id.mark_detail_expressfeeType);
        detail_Specific = (TextView) findViewById(R.id.mark_detail_specific);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        // Opens the shopping-cart screen when UserInfoUtil.getUserPhoneNum is non-null; otherwise
        // asks whether to log in and opens LoginActivity on the positive button.
        RelativeLayout rlMarkDetailCart = (RelativeLayout) findViewById(R.id.rl_mark_detail_cart);
        rlMarkDetailCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    Intent intent = new Intent(mContext, MarkShoppingCarActivity.class);
                    mContext.startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("否", null).show();
                }
            }
        });
        RelativeLayout rlMarkDetailShoppingCar = (RelativeLayout) findViewById(R.id.rl_mark_detail_shopping_car);
        // Hides both cart buttons for the isMiaoSha mode; this reads the flag set in initData.
        if (isMiaoSha) {
            rlMarkDetailShoppingCar.setVisibility(View.GONE);
            rlMarkDetailCart.setVisibility(View.GONE);
        } else {
            rlMarkDetailShoppingCar.setVisibility(View.VISIBLE);
            rlMarkDetailCart.setVisibility(View.VISIBLE);
        }
        rlMarkDetailShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing can be added before the detail has loaded, since the request needs its
                // eid and product id.
                if (detailBean == null) {
                    return;
                }
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    MallCartReqBean bean = new MallCartReqBean();
                    bean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    bean.setEid(detailBean.getEid());
                    bean.setPid(detailBean.getProductId());
                    // Takes the sid of the selected spec; the item click handler keeps exactly one
                    // selected.
                    for (MarkDetailBean.SpecificBeansBean b : specificBeansBeanList) {
                        if (b.isSelected()) {
                            bean.setPsid(b.getSid());
                        }
                    }
                    // Outside the popup buy_Count is always 1, because the popup's dismiss resets
                    // it; e.g. choosing 3 and adding from the popup sends 3, but closing the popup
                    // first and adding here sends 1.
                    bean.setQuantity(buy_Count);
                    OkGo.<String>post(UrlUtil.getDataUrlHead() + ADD_TO_CART_URL)
                            .tag(mContext)
                            .params("formData", gson.toJson(bean))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                    // Both result codes show the server's desc text.
                                    if (result.getCode().equals("1")) {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    } else {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }
                            });
                } else {
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("否", null).show();
                }
            }
        });
        RelativeLayout rl_mark_detail_buy = (RelativeLayout) findViewById(R.id.rl_mark_detail_buy);
        // Buying first asks the access endpoint whether the user may proceed, and only on code "1"
        // opens MarkCommitActivity.
        rl_mark_detail_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailBean == null) {
                    return;
                }
                //验证是否这是会员
                OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_SC + "/" + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    // An isMember of "0" goes straight to the order screen; any
                                    // other value requires UserInfoUtil.isLogin to be true first.
                                    if (result.getIsMember().equals("0")) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, MarkCommitActivity.class);
                                        intent.putExtra("Title", detailBean.getTitle());
                                        // IconUrl is the raw '#'-joined image string, not the
                                        // prefixed img_Urls.
                                        intent.putExtra("IconUrl", detailBean.getImageUrl());
                                        intent.putExtra("Count", buy_Count);
                                        intent.putExtra("Rat", detailBean.getScoreRat());
                                        intent.putExtra("Eid", detailBean.getEid());
                                        intent.putExtra("ECityId", detailBean.getECityId());
                                        intent.putExtra("PId", detailBean.getProductId());
                                        intent.putExtra("ExpressType", detailBean.getExpressfeeType());
                                        intent.putExtra("ExpressTypeDes", detailBean.getExpressDes());
                                        // Adds the selected spec's id, label, price and stock.
                                        for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                                            if (bean.isSelected()) {
                                                intent.putExtra("SpecificId", bean.getSid());
                                                intent.putExtra("Type", bean.getSpec() + " " + bean.getColor());
                                                intent.putExtra("Price", bean.getDicprice());
                                                intent.putExtra("Stock", bean.getStocknum());
                                            }
                                        }
                                        // If no spec were selected there would be no Stock extra
                                        // and the default 1 lets the order screen open; a selected
                                        // spec with stocknum 0 shows the out-of-stock toast, and 5
                                        // proceeds.
                                        if (intent.getIntExtra("Stock", 1) != 0) {
                                            startActivity(intent);
                                        } else {
                                            toastUtil.setMessage(mContext, "该规格产品库存不足，请选择其他规格", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                        }
                                    } else {
                                        boolean isLogin = UserInfoUtil.isLogin(mContext);
                                        if (isLogin) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, MarkCommitActivity.class);
                                            intent.putExtra("Title", detailBean.getTitle());
                                            intent.putExtra("IconUrl", detailBean.getImageUrl());
                                            intent.putExtra("Count", buy_Count);
                                            intent.putExtra("Rat", detailBean.getScoreRat());
                                            intent.putExtra("Eid", detailBean.getEid());
                                            intent.putExtra("ECityId", detailBean.getECityId());
                                            intent.putExtra("PId", detailBean.getProductId());
                                            intent.putExtra("ExpressType", detailBean.getExpressfeeType());
                                            intent.putExtra("ExpressTypeDes", detailBean.getExpressDes());
                                            for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                                                if (bean.isSelected()) {
                                                    intent.putExtra("SpecificId", bean.getSid());
                                                    intent.putExtra("Type", bean.getSpec() + " " + bean.getColor());
                                                    intent.putExtra("Price", bean.getDicprice());
                                                    intent.putExtra("Stock", bean.getStocknum());
                                                }
                                            }
                                            if (intent.getIntExtra("Stock", 1) != 0) {
                                                startActivity(intent);
                                            } else {
                                                toastUtil.setMessage(mContext, "该规格产品库存不足，请选择其他规格", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                            }
                                        } else {
                                            // Not logged in: offers LoginActivity; the purchase is
                                            // not resumed after login.
                                            new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            }).setNegativeButton("否", null).show();
                                        }
                                    }
                                } else {
                                    // Any code other than "1" shows the server's desc text and
                                    // opens nothing.
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
            }
        });
        bg_Pop = findViewById(R.id.bg_pop);
        // Opens the spec popup, which does nothing until the detail has loaded.
        RelativeLayout rl_mark_detail_chose_specific = (RelativeLayout) findViewById(R.id.mark_detail_chose_specific);
        rl_mark_detail_chose_specific.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoseTypePopWindow();
            }
        });
        // Looked up here; loadWebUrl runs later from mHandler, after the network response.
        mWebView = (WebView) findViewById(R.id.mark_detail_webview);
        img_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share board opens only when UserInfoUtil.getUserPhoneNum is non-null,
                // because that value goes into the shared link.
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    ShareBoardConfig config = new ShareBoardConfig();
                    config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                    mShareAction.open(config);
                } else {
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("否", null).show();
                }
            }
        });
    }

    /**
     * Sets the fixed title, hides the location area, and makes back hide the keyboard and finish.
     * The status spacer is shown only on API 19 exactly and hidden above it; below 19 its layout
     * visibility is kept.
     */
    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_tittle = (TextView) findViewById(R.id.title_bar_tv_title);
        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_tittle.setText("商品详情");
        title_bar_tv_tittle.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard through the window token before finishing, so it is
                // closed when the screen goes away.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the spacer rule from initTitleBar, which assigns status_bar_content, so initView
        // must have run before the first onResume.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On the first popup opening, spec 0 is marked selected again; afterwards the user's last
     * choice is kept across reopenings.
     */
    private boolean isFirstShow = true;

    /**
     * Builds a new popup on every opening, shows the selected spec's price and stock, and lets the
     * user change spec and quantity. Its own bottom buttons repeat the screen's shop, contact,
     * cart, add-to-cart and buy actions using the popup's buy_Count.
     */
    private void showChoseTypePopWindow() {
        if (detailBean == null || specificBeansBeanList.isEmpty()) {
            return;
        }
        bg_Pop.setVisibility(View.VISIBLE);
        final View view = getLayoutInflater().inflate(R.layout.pop_mark_detail_chose_specific, null);
        // Full screen width, with the height wrapping its content.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With a background set and focusable true, the back key and touches outside dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
        popupWindow.setFocusable(true);
        RelativeLayout rl_mark_detail = (RelativeLayout) findViewById(R.id.rl_mark_detail);
        // On dismiss, hides the overlay, copies the selected spec to the main labels, and resets
        // buy_Count to 1, in that order.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bg_Pop.setVisibility(View.GONE);
                upDateChose();
                buy_Count = 1;
            }
        });
        ImageView pop_Icon = (ImageView) view.findViewById(R.id.pop_mark_detail_icon);
        TextView pop_Title = (TextView) view.findViewById(R.id.pop_mark_detail_title);
        TextView pop_Dis_Price = (TextView) view.findViewById(R.id.pop_mark_detail_dis_price);
        TextView pop_Stock_Num = (TextView) view.findViewById(R.id.pop_mark_detail_stock_num);
        ImageView pop_Close = (ImageView) view.findViewById(R.id.pop_mark_detail_round_close);
        RecyclerView pop_Recycler = (RecyclerView) view.findViewById(R.id.pop_mark_detail_recyclerview);
        ImageView pop_Plus = (ImageView) view.findViewById(R.id.pop_mark_detail_plus);
        final TextView pop_Buy_Count = (TextView) view.findViewById(R.id.pop_mark_detail_buy_count);
        ImageView pop_Minus = (ImageView) view.findViewById(R.id.pop_mark_detail_minus);
        if (isFirstShow) {
            specificBeansBeanList.get(0).setSelected(true);
            isFirstShow = false;
        }
        // Loads the icon from the image head plus detailBean's imageUrl, cached on disk by Glide.
        Glide.with(mContext).load(UrlUtil.getImgUrlHead() + detailBean.getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(pop_Icon);
        pop_Title.setText(detailBean.getTitle());
        pop_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
            if (bean.isSelected()) {
                pop_Dis_Price.setText(Html.fromHtml("¥ <font ><big><big>" + String.valueOf(bean.getDicprice()) + "</big></big></font>"));
                // A stock of 3 or fewer turns the stock text red, e.g. 2 shows red and 10 keeps
                // the layout color; the wording is the same either way.
                if (bean.getStocknum() <= 3) {
                    pop_Stock_Num.setText("库存仅剩" + String.valueOf(bean.getStocknum()) + "件");
                    pop_Stock_Num.setTextColor(mContext.getResources().getColor(R.color.theme_red));
                } else {
                    pop_Stock_Num.setText("库存仅剩" + String.valueOf(bean.getStocknum()) + "件");
                }
                // Seeds stock_Num so the plus button is bounded by the selected spec's stock.
                stock_Num = bean.getStocknum();
            }
        }
        // Two-column vertical grid of spec cells.
        pop_Recycler.setLayoutManager(new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false));
        final MarkDetailPopGridRecyclerViewAdapter adapter = new MarkDetailPopGridRecyclerViewAdapter(mContext, specificBeansBeanList);
        adapter.setOnItemClickListener(new MarkDetailPopGridRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                    bean.setSelected(false);
                }
                specificBeansBeanList.get(postion).setSelected(true);
                adapter.notifyDataSetChanged();
                for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                    if (bean.isSelected()) {
                        pop_Dis_Price.setText(Html.fromHtml("¥ <font ><big><big>" + String.valueOf(bean.getDicprice()) + "</big></big></font>"));
                        pop_Stock_Num.setText("库存仅剩" + String.valueOf(bean.getStocknum()) + "件");
                        stock_Num = bean.getStocknum();
                    }
                }
            }
        });
        pop_Recycler.setAdapter(adapter);
        pop_Minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never drops below 1; at 1 the minus button shows a toast instead.
                if (buy_Count != 1) {
                    buy_Count--;
                    pop_Buy_Count.setText(String.valueOf(buy_Count));
                } else {
                    toastUtil.setMessage(mContext, "至少购买1件", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
        pop_Plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the count only while it is below stock_Num, e.g. with stock 3 it goes 1,
                // 2, 3 and then shows the stock toast; with stock 0 it never rises.
                if (buy_Count < stock_Num) {
                    buy_Count++;
                    pop_Buy_Count.setText(String.valueOf(buy_Count));
                } else {
                    toastUtil.setMessage(mContext, "库存仅剩" + stock_Num + "件", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                }
            }
        });
        // The popup's own shop button opens the shop detail with the eid passed as a string extra.
        RelativeLayout pop_Shop = (RelativeLayout) view.findViewById(R.id.rl_mark_detail_shop);
        pop_Shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, LMSJDetailActivity.class);
                intent.putExtra("Eid", String.valueOf(detailBean.getEid()));
                startActivity(intent);
            }
        });
        RelativeLayout pop_KeFu = (RelativeLayout) view.findViewById(R.id.rl_mark_detail_kefu);
        RelativeLayout pop_Buy = (RelativeLayout) view.findViewById(R.id.rl_mark_detail_buy);
        // Uses the same permission check and dial path as the screen's contact button.
        pop_KeFu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallEmpower();
            }
        });
        RelativeLayout pop_Cart = (RelativeLayout) view.findViewById(R.id.rl_mark_detail_cart);
        // Same login check as the screen's cart button, then opens the cart screen.
        pop_Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    Intent intent = new Intent(mContext, MarkShoppingCarActivity.class);
                    mContext.startActivity(intent);
                } else {
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("否", null).show();
                }
            }
        });
        RelativeLayout pop_ShoppingCar = (RelativeLayout) view.findViewById(R.id.rl_mark_detail_shopping_car);
        // Hides both cart buttons in the popup for the isMiaoSha mode, matching the screen.
        if (isMiaoSha) {
            pop_ShoppingCar.setVisibility(View.GONE);
            pop_Cart.setVisibility(View.GONE);
        } else {
            pop_ShoppingCar.setVisibility(View.VISIBLE);
            pop_Cart.setVisibility(View.VISIBLE);
        }
        pop_ShoppingCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No null check on detailBean is needed here because the popup only opens once it
                // is loaded.
                if (UserInfoUtil.getUserPhoneNum(mContext) != null) {
                    MallCartReqBean bean = new MallCartReqBean();
                    bean.setMp(UserInfoUtil.getUserPhoneNum(mContext));
                    bean.setEid(detailBean.getEid());
                    bean.setPid(detailBean.getProductId());
                    for (MarkDetailBean.SpecificBeansBean b : specificBeansBeanList) {
                        if (b.isSelected()) {
                            bean.setPsid(b.getSid());
                        }
                    }
                    // Sends the quantity chosen in this popup, since buy_Count is only reset when
                    // it closes.
                    bean.setQuantity(buy_Count);
                    OkGo.<String>post(UrlUtil.getDataUrlHead() + ADD_TO_CART_URL)
                            .tag(mContext)
                            .params("formData", gson.toJson(bean))
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                    if (result.getCode().equals("1")) {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    } else {
                                        toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                    }
                                }
                            });
                } else {
                    new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).setNegativeButton("否", null).show();
                }
            }
        });
        pop_Buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //验证是否这是会员
                OkGo.<String>get(UrlUtil.getDataUrlHead() + ACCESS_URL + TYPE_SC + "/" + CityUtil.getCityId(mContext))
                        .tag(mContext)
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Response<String> response) {
                                HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                                if (result.getCode().equals("1")) {
                                    if (result.getIsMember().equals("0")) {
                                        Intent intent = new Intent();
                                        intent.setClass(mContext, MarkCommitActivity.class);
                                        intent.putExtra("Title", detailBean.getTitle());
                                        intent.putExtra("IconUrl", detailBean.getImageUrl());
                                        intent.putExtra("Count", buy_Count);
                                        intent.putExtra("Rat", detailBean.getScoreRat());
                                        intent.putExtra("Eid", detailBean.getEid());
                                        intent.putExtra("ECityId", detailBean.getECityId());
                                        intent.putExtra("PId", detailBean.getProductId());
                                        intent.putExtra("ExpressType", detailBean.getExpressfeeType());
                                        intent.putExtra("ExpressTypeDes", detailBean.getExpressDes());
                                        for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                                            if (bean.isSelected()) {
                                                intent.putExtra("SpecificId", bean.getSid());
                                                intent.putExtra("Type", bean.getSpec() + " " + bean.getColor());
                                                intent.putExtra("Price", bean.getDicprice());
                                                intent.putExtra("Stock", bean.getStocknum());
                                            }
                                        }
                                        // A selected spec with zero stock shows the out-of-stock
                                        // toast instead of opening the order screen.
                                        if (intent.getIntExtra("Stock", 1) != 0) {
                                            startActivity(intent);
                                        } else {
                                            toastUtil.setMessage(mContext, "该规格产品库存不足，请选择其他规格", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                        }
                                    } else {
                                        boolean isLogin = UserInfoUtil.isLogin(mContext);
                                        if (isLogin) {
                                            Intent intent = new Intent();
                                            intent.setClass(mContext, MarkCommitActivity.class);
                                            intent.putExtra("Title", detailBean.getTitle());
                                            intent.putExtra("IconUrl", detailBean.getImageUrl());
                                            intent.putExtra("Count", buy_Count);
                                            intent.putExtra("Rat", detailBean.getScoreRat());
                                            intent.putExtra("Eid", detailBean.getEid());
                                            intent.putExtra("ECityId", detailBean.getECityId());
                                            intent.putExtra("PId", detailBean.getProductId());
                                            intent.putExtra("ExpressType", detailBean.getExpressfeeType());
                                            intent.putExtra("ExpressTypeDes", detailBean.getExpressDes());
                                            for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
                                                if (bean.isSelected()) {
                                                    intent.putExtra("SpecificId", bean.getSid());
                                                    intent.putExtra("Type", bean.getSpec() + " " + bean.getColor());
                                                    intent.putExtra("Price", bean.getDicprice());
                                                    intent.putExtra("Stock", bean.getStocknum());
                                                }
                                            }
                                            if (intent.getIntExtra("Stock", 1) != 0) {
                                                startActivity(intent);
                                            } else {
                                                toastUtil.setMessage(mContext, "该规格产品库存不足，请选择其他规格", R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                            }
                                        } else {
                                            // A non-member who is not logged in is offered
                                            // LoginActivity instead of the order screen.
                                            new AlertDialog.Builder(mContext).setMessage("您还没有登录，是否现在登录？").setPositiveButton("是", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(mContext, LoginActivity.class);
                                                    mContext.startActivity(intent);
                                                }
                                            }).setNegativeButton("否", null).show();
                                        }
                                    }
                                } else {
                                    toastUtil.setMessage(mContext, result.getDesc(), R.layout.custom_toast_layout, R.drawable.toast_radius, 0).show();
                                }
                            }
                        });
            }
        });
        // Anchored to the bottom of the root layout, with zero x and y offset.
        popupWindow.showAtLocation(rl_mark_detail, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Copies the selected spec's prices, discount and spec label to the main screen; it runs each
     * time the popup is dismissed.
     */
    private void upDateChose() {
        for (MarkDetailBean.SpecificBeansBean bean : specificBeansBeanList) {
            if (bean.isSelected()) {
                detail_Dis_Price.setText(Html.fromHtml("¥ <font ><big><big>" + String.valueOf(bean.getDicprice()) + "</big></big></font>"));
                detail_Org_Price.setText("¥" + String.valueOf(bean.getOrgprice()));
                detail_Org_Price.getPaint().setFlags(detail_Org_Price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                detail_Discount.setText(String.valueOf(bean.getDiscount()) + "折");
                detail_Specific.setText(bean.getSpec() + " " + bean.getColor());
            }
        }
    }

    /**
     * Created in initData and registered with the WebView by loadWebUrl.
     */
    private MarkJsInterface jsInterface;

    /**
     * Configures the description WebView, registers jsInterface, loads the URL and installs a
     * client that sends tel: links to the dialer.
     */
    private void loadWebUrl(String Url) {
        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        // Uses a cached copy whenever one exists, even if it is expired, and goes to the network
        // only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        // Page scripts reach jsInterface under the global name "jsInterface".
        mWebView.addJavascriptInterface(jsInterface, "jsInterface");
        mWebView.loadUrl(Url);
        //设置电话拨打拦截
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "tel:" opens the dialer with the text after its last colon,
                // e.g. "tel:12345" dials 12345; ACTION_DIAL only fills in the number, so it needs
                // no CALL_PHONE permission.
                if (url.contains("tel:")) {
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                }
                // Every other URL gets the default handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // A default chrome client, so page dialogs and progress get the platform's standard
        // handling.
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Public so other objects can open the full comments page; it opens MyPrimWebActivity with the
     * given URL and a fixed title.
     */
    public void lookMoreComment(String url) {
        Intent intent = new Intent();
        intent.setClass(mContext, MyPrimWebActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("title","全部评价");
        startActivity(intent);
    }

    /**
     * 根据图片url查看图片
     *
     * @param imgUrls
     * @param currentIndex
     */
    public void showImgActivity(String[] imgUrls, int currentIndex) {
        // Passes the URL array and the start index to ShowImgActivity as the extras img_Urls and
        // position.
        Intent intent = new Intent();
        intent.setClass(mContext, ShowImgActivity.class);
        intent.putExtra("img_Urls", imgUrls);
        intent.putExtra("position", currentIndex);
        startActivity(intent);
    }

    /**
     * 友盟分享
     */
    private ImageView img_Share;
    /**
     * Built once in initData; the share button opens it and onConfigurationChanged closes it.
     */
    private ShareAction mShareAction;

    private UMShareListener mShareListener;

    /**
     * Static and holding the activity only through a WeakReference, so the share SDK keeping this
     * listener does not keep the activity in memory.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<MarkDetailActivity> mActivity;

        private CustomShareListener(MarkDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

            if (platform.name().equals("WEIXIN_FAVORITE")) {

            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {

                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failures on platforms other than the listed ones are logged with the throwable's
            // message; failures on the listed ones are ignored.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }
    }

    /**
     * Replaced each time the popup opens; the close button and dismiss listener act on the current
     * instance.
     */
    private PopupWindow popupWindow;
    private LinearLayout ll_bottom;
}
