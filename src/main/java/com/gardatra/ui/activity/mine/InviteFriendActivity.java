/*
 * Builds an invite screen that shows the user's invite code, loads share reasons from the server
 * into a single-choice ListView, and shares a registration page through the Umeng share board.
 * initData prepares the share URL, the share board, the reason list and its adapter, and starts
 * the load; initView then binds that adapter and reads mContext, so initData must run first.
 * Tapping the invite button copies the selected reason's title and content into share_title and
 * share_content, and the board's click callback reads them when it builds the shared web page.
 * Share results go to CustomShareListener, and activity results are passed on to UMShareAPI.
 */
package com.gardatra.ui.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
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

import com.gardatra.R;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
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
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class InviteFriendActivity extends BaseActivity {

    private static final String GET_INVITE_REASON = "/rest/app/sharelist";

    private View status_bar_content;
    private ListView mListView;
    private Button btn_Invite_Friend;

    /**
     * Shared with the adapter by reference; item clicks keep at most one entry selected.
     */
    private List<InviteReason> inviteReasonList;
    private InviteListViewAdapter adapter;

    private Gson gson;

    private Context mContext;

    private ShareAction mShareAction;
    /**
     * Filled by initPlatforms with the same four platforms passed to setDisplayList.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<SnsPlatform>();
    private UMShareListener mShareListener;

    /**
     * These stay empty until the invite button copies a selected reason into them; if nothing is
     * selected they keep the values from the last share.
     */
    private String share_title = "";
    private String share_content = "";
    private String share_url = "";

    @Override
    protected void initData() {
        mContext = this;
        gson = new Gson();
        // The registration page path carries the user's phone number as the icode parameter, the
        // same value shown as the invite code.
        share_url = UrlUtil.getDataUrlHead() + "/reg/reg.html?icode=" + UserInfoUtil.getUserPhoneNum(mContext);
        share_title = "";
        share_content = "";

        initPlatforms();

        //分享回调
        mShareListener = new CustomShareListener(this);

        //设置分享菜单栏选项和分享内容、点击回调
        mShareAction = new ShareAction(InviteFriendActivity.this).setDisplayList(
                SHARE_MEDIA.WEIXIN
                , SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.QQ
                , SHARE_MEDIA.QZONE
        )
                .setShareboardclickCallback(new ShareBoardlistener() {
                    // Runs when a platform on the board is tapped and reads share_title and
                    // share_content at that moment, so it uses the values the invite button set
                    // just before opening the board. It then starts a separate ShareAction for the
                    // chosen platform that reports to mShareListener.
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        //封装分享内容
                        UMWeb umWeb = new UMWeb(share_url);
                        umWeb.setTitle(share_title);
                        umWeb.setDescription(share_content);
                        umWeb.setThumb(new UMImage(mContext, R.drawable.icon));
                        new ShareAction(InviteFriendActivity.this).withMedia(umWeb)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();
                    }
                });

        // The list and adapter are created here, before getListInfo fills them and before initView
        // attaches the adapter to the ListView.
        inviteReasonList = new ArrayList<InviteReason>();
        adapter = new InviteListViewAdapter(mContext, inviteReasonList);
        getListInfo();
    }

    /**
     * Fetches the share reasons and, when the body parses to a non-empty list, replaces the
     * current entries and selects the first one.
     */
    private void getListInfo() {
        OkGo.<String>get(UrlUtil.getDataUrlHead() + GET_INVITE_REASON).tag(mContext).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String body = response.body();
                // Bodies of two characters or fewer, such as "[]" or "{}", are skipped without
                // parsing.
                if (body.length() > 2) {
                    List<InviteReason> inviteReason;
                    try {
                        // The body is read as a JSON array of reasons; malformed JSON ends the
                        // callback and leaves the current list as it was.
                        inviteReason = gson.fromJson(response.body(), new TypeToken<List<InviteReason>>() {
                        }.getType());
                    } catch (JsonSyntaxException e) {
                        return;
                    }
                    if (inviteReason == null || inviteReason.isEmpty()) {
                        return;
                    }
                    if (inviteReasonList.size() > 0) {
                        inviteReasonList.clear();
                    }
                    inviteReasonList.addAll(inviteReason);
                    // The first reason is selected by default, so pressing invite with no tap
                    // still shares the first reason.
                    inviteReasonList.get(0).setSelected(true);

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invite_friend);

        initTitleBar();

        TextView textView = (TextView) findViewById(R.id.tv_invite_ma);

        // The invite code shown is the user's phone number, the same value used as icode in
        // share_url.
        String ma = "您的专属邀请码：" + UserInfoUtil.getUserPhoneNum(mContext);

        textView.setText(ma);

        mListView = (ListView) findViewById(R.id.lv_invite_reason);

        // Needs the adapter already built in initData; the ListView is empty until getListInfo
        // notifies it.
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the selected row clears it and leaves none selected; tapping any other
                // row clears every row and selects that one, so with row 0 selected, tapping row 2
                // leaves only row 2 selected.
                if (inviteReasonList.get(position).isSelected()) {
                    inviteReasonList.get(position).setSelected(false);
                } else {
                    for (InviteReason reason : inviteReasonList) {
                        reason.setSelected(false);
                    }
                    inviteReasonList.get(position).setSelected(true);
                }

                adapter.notifyDataSetChanged();
            }
        });

        btn_Invite_Friend = (Button) findViewById(R.id.btn_invitefriend);

        btn_Invite_Friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the last selected reason; with none selected the share fields keep their
                // earlier values.
                for (InviteReason reason : inviteReasonList) {
                    if (reason.isSelected()) {
                        share_title = reason.getTitle();
                        share_content = reason.getContent();
                    }
                }

                // Opens the board without a background shape behind the platform icons; the
                // content is built later in the board callback.
                ShareBoardConfig config = new ShareBoardConfig();
                config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
                mShareAction.open(config);
            }
        });
    }

    private void initTitleBar() {
        status_bar_content = findViewById(R.id.status_bar_content);
        // The status bar placeholder is shown only on API level 19 and hidden above it; on lower
        // levels the layout's own visibility is left as it is.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
        LinearLayout title_bar_ll_location = (LinearLayout) findViewById(R.id.title_bar_ll_location);
        LinearLayout title_bar_ll_back = (LinearLayout) findViewById(R.id.title_bar_ll_back);
        TextView title_bar_tv_title = (TextView) findViewById(R.id.title_bar_tv_title);

        title_bar_ll_location.setVisibility(View.GONE);
        title_bar_ll_back.setVisibility(View.VISIBLE);
        title_bar_tv_title.setText("邀请好友");
        title_bar_tv_title.setTextSize(18);
        title_bar_ll_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager systemService = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                systemService.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the visibility rule from initTitleBar each time the screen resumes, so it relies
        // on initView having already set status_bar_content.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            status_bar_content.setVisibility(View.VISIBLE);
        }
    }
//===============================友盟分享所需方法 开始========================================

    /**
     * 设置分享平台数组
     */
    private void initPlatforms() {
        // Cleared first so that calling this again does not add the four platforms twice.
        platforms.clear();
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QZONE.toSnsPlatform());
    }

    /**
     * 有返回数据时回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the share SDK so it can finish a share that went through another app
        // and deliver the outcome to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board on a configuration change, so it is not left open after the
        // change.
        mShareAction.close();
    }

    /**
     * Holds the activity through a WeakReference, so the listener given to the share SDK does not
     * keep the activity alive.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<InviteFriendActivity> mActivity;

        private CustomShareListener(InviteFriendActivity activity) {
            mActivity = new WeakReference<>(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA platform) {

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
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // For platforms outside the listed set, the error message is logged under the tag
            // "throw" when a throwable is given; errors from the listed platforms are not logged.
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

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }
    //===============================友盟分享所需方法 结束========================================


    class InviteListViewAdapter extends BaseAdapter {

        private Context context;
        private List<InviteReason> inviteReasonList;
        private LayoutInflater inflater;

        public InviteListViewAdapter(Context context, List<InviteReason> inviteReasonList) {
            this.context = context;
            // Keeps the very list the activity passes in, so getCount and getView read the entries
            // that getListInfo and the click listener change; those callers call
            // notifyDataSetChanged afterwards.
            this.inviteReasonList = inviteReasonList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return inviteReasonList.size();
        }

        @Override
        public Object getItem(int position) {
            return inviteReasonList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, because reasons carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InviteViewHolder holder = null;

            // A new row is inflated only when there is no recycled view; the holder kept in the
            // row's tag saves the findViewById lookups when a row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_invite_listview, parent, false);
                holder = new InviteViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.item_invite_title);

                holder.round = (ImageView) convertView.findViewById(R.id.item_invite_round);

                convertView.setTag(holder);
            } else {
                holder = (InviteViewHolder) convertView.getTag();
            }

            InviteReason reason = inviteReasonList.get(position);

            holder.title.setText(reason.getTitle());

            // Every row sets its icon in both cases, because a recycled view may still show the
            // previous row's state.
            if (reason.isSelected()) {
                holder.round.setImageResource(R.drawable.round_selected);
            } else {
                holder.round.setImageResource(R.drawable.round_normal);
            }

            return convertView;
        }

        class InviteViewHolder {
            TextView title;
            ImageView round;
        }
    }

    class InviteReason {

        /**
         * Gson fills title and content from JSON keys of the same names.
         */
        private String title;
        private String content;
        /**
         * Selection state used by the list and share button; false unless the JSON sets it or a
         * click or load changes it.
         */
        private boolean isSelected = false;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        @Override
        public String toString() {
            // Includes all three fields, which is useful when logging a parsed reason.
            return "InviteReason [title=" + title + ", content=" + content + ", isSelected=" + isSelected
                    + "]";
        }

    }

}
