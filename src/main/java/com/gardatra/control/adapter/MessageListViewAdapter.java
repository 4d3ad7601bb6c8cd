/*
 * Backs a ListView of messages, where each row shows a type icon, title, month-day date, the
 * type's name and an unread marker. Rows reuse their views through a holder stored in the view
 * tag. Tapping a row first reports the message as read with a GET request carrying the user's
 * phone number and the message id. If the message has a URL, it is then opened: read type 1 starts
 * the in-app web page with sharing enabled, and other read types branch on the URL string itself.
 * The unread marker is not changed by the tap; only the list data decides it.
 */
package com.gardatra.control.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.DateUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.MessageBean;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class MessageListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<MessageBean> messageBeanList;
    private LayoutInflater inflater;

    /**
     * Type code compared against a message's URL string in goTo when the read type is not 1.
     */
    private static final String YYJC = "1";
    private static final String SAVE_READ_URL = "/rest/msg/saveread/";//设置读取状态
    private static final String TAG = MessageListViewAdapter.class.getSimpleName();

    public MessageListViewAdapter(Context context, List<MessageBean> messageBeanList) {
        this.mContext = context;
        this.messageBeanList = messageBeanList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messageBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    class MessageViewHolder {
        RelativeLayout mLayout;
        ImageView mImg;//类型图片
        TextView mTitle;//标题
        TextView mDate;//日期
        TextView mContent;//服务描述
        ImageView mStatus;//未读标志
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MessageViewHolder holder;
        // A null convertView means there is no row to recycle, so the view is inflated and its
        // lookups cached in a holder. Otherwise the holder from the tag is reused, which avoids
        // findViewById while scrolling.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_listview, parent, false);
            holder = new MessageViewHolder();
            holder.mLayout = convertView.findViewById(R.id.item_message);
            holder.mImg = convertView.findViewById(R.id.item_message_img);
            holder.mTitle = convertView.findViewById(R.id.item_message_title);
            holder.mDate = convertView.findViewById(R.id.item_message_date);
            holder.mContent = convertView.findViewById(R.id.item_message_content);
            holder.mStatus = convertView.findViewById(R.id.item_message_status);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        final MessageBean bean = messageBeanList.get(position);
        // A new listener replaces the old one on each getView, so a recycled row acts on the
        // message now at this position.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //通知服务器改变状态
                setStatus(bean.getId());
                //待定 跳转 动作
                final String url = bean.getUrl();
                // The read status is sent even when there is no URL; navigation happens only for a
                // non-null URL.
                if (url != null) {
                    goTo(bean);
                }
            }
        });
        //img
        Glide.with(mContext).load(bean.getMsgType().getImgUrl())
                .placeholder(R.drawable.watting_square)
                .error(R.drawable.watting_square)
                .diskCacheStrategy (DiskCacheStrategy.ALL)//图片全部缓存
                .dontAnimate()
                .into(holder.mImg);

        //title
        holder.mTitle.setText(bean.getTitle());
        //date
        holder.mDate.setText(DateUtil.getDate_MD(bean.getCreateTime()));
        //content
        holder.mContent.setText(bean.getMsgType().getName());
        //status
        if (bean.getIsRead().equals("1")) {
            // An isRead of "1" hides the unread dot and any other value shows it. Both branches
            // set visibility because a recycled row keeps the previous row's state.
            holder.mStatus.setVisibility(View.GONE);
        } else {
            holder.mStatus.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

//    设置服务器状态 读取
    private void setStatus(int id) {
        // The path ends with the phone number, a slash and the id, e.g. ".../saveread/<phone>/42"
        // for message 42.
        OkGo.<String>get(UrlUtil.getDataUrlHead() + SAVE_READ_URL + UserInfoUtil.getUserPhoneNum(mContext) + "/" + id)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {

                        Gson gson = new Gson();
                        HBDriverResult result = gson.fromJson(response.body(), HBDriverResult.class);
                        // A code of "1" means success, but both branches only log the server's
                        // description, so the outcome never touches the UI.
                        if (result.getCode().equals("1")) {
                            //成功
                            Log.i(TAG, "onSuccess: " + result.getDesc());
                        } else {
                            Log.i(TAG, "onSuccess: " + result.getDesc());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Errors are only logged; the request is not retried.
                        Log.i(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * A read type of "1" is a web link: opens MyPrimWebActivity with the URL, with the title as
     * share title and the message type's name as share content.
     */
    private void goTo(MessageBean messageBean) {
        //是否跳转到webact
        if (messageBean.getReadType().equals("1")) {
            //webact
            Intent intent = new Intent();
            intent.setClass(mContext, MyPrimWebActivity.class);
            intent.putExtra("web_url", messageBean.getUrl());
            intent.putExtra("ShareAble", true);
            intent.putExtra("share_title", messageBean.getTitle());
            intent.putExtra("share_content", messageBean.getMsgType().getName());
            mContext.startActivity(intent);
        } else {
            //判断type
            String type = messageBean.getUrl();
            // The URL is non-null here because goTo is only called after the null check, so the
            // switch on the string cannot throw.
            switch (type) {
                case YYJC://预约检车

                    break;
            }
        }
    }
}
