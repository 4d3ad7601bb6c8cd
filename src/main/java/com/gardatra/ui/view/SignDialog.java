/*
 * Shows a sign-in result dialog sized to most of the screen, with buttons that lead to other
 * screens. The constructor stores a context and an HBDriverResult. onCreate inflates the layout,
 * and initView then fills in the score, title and streak text and highlights one day slot per
 * streak day, up to seven. Clicks on the shopping area, the draw area and the close icon all go to
 * one inner listener. That listener calls doCancel on the ClickListenerInterface from
 * setClicklistener before any navigation.
 */
package com.gardatra.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardatra.R;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.ui.activity.home.MainActivity;
import com.gardatra.ui.activity.web.primWeb.MyPrimWebActivity;
import com.tsjsr.hbdriverlibs.control.ActManager;

/**
 * 签到的对话框
 */
public class SignDialog extends AlertDialog {
    /**
     * Layout inflation, screen metrics, colors and every startActivity call go through this
     * context.
     */
    private Context context;
    /**
     * Read only inside initView, so its fields must be filled before the dialog is first shown.
     */
    private HBDriverResult result;
    private ClickListenerInterface clickListenerInterface;


    /**
     * Callback invoked by every clickable view in the layout; doCancel is its only method.
     */
    public interface ClickListenerInterface {
        public void doCancel();
    }

    public SignDialog(Context context, HBDriverResult result) {
        super(context);
        this.context = context;
        this.result = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the root's layout params are not applied. initView must run
        // after setContentView because findViewById searches the content just set.
        View mView = LayoutInflater.from(context).inflate(R.layout.mine_new_sign_dialog, null);
        setContentView(mView);
        initView();
    }

    private void initView() {
        // The window exists once onCreate runs, so resizing it here takes effect before the dialog
        // first appears.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Both sides use 90 percent of the display, truncated by the int cast; a 1080 by 2340
        // screen gives 972 by 2106.
        lp.height = (int) (d.heightPixels * 0.9); // 高度设置为屏幕的0.9

        lp.width = (int) (d.widthPixels * 0.9); // 宽度设置为屏幕的0.9
        dialogWindow.setAttributes(lp);
        // Replaces the dialog window's default background with this color resource, so the
        // inflated layout supplies what is seen.
        dialogWindow.setBackgroundDrawableResource(R.color.tou_ming);

        TextView tv_total_score = (TextView) findViewById(R.id.tv_total_score);
        tv_total_score.setText(result.getTotalScore());

        TextView tv_sign_title = (TextView) findViewById(R.id.tv_sign_title);
        // Code "1" gives the success title and any other value gives the already-signed title; a
        // null code throws, because equals is called on it.
        if (result.getCode().equals("1")) {
            tv_sign_title.setText("签到成功");
        } else {
            tv_sign_title.setText("今日已签");
        }
        TextView tv_sign_content = (TextView) findViewById(R.id.tv_sign_content);
        // The same next-day value appears here as the accumulated day count and also drives the
        // slot highlighting below.
        tv_sign_content.setText("您已累积签到" + result.getNextDay() + "天，获得" + result.getScore() + "积分");


        // Seven icon and label pairs, one per day slot, looked up so the switch below can mark
        // them.
        ImageView img_sign_1 = (ImageView) findViewById(R.id.img_sign_1);
        TextView tv_sign_1 = (TextView) findViewById(R.id.tv_sign_1);
        ImageView img_sign_2 = (ImageView) findViewById(R.id.img_sign_2);
        TextView tv_sign_2 = (TextView) findViewById(R.id.tv_sign_2);
        ImageView img_sign_3 = (ImageView) findViewById(R.id.img_sign_3);
        TextView tv_sign_3 = (TextView) findViewById(R.id.tv_sign_3);

        ImageView img_sign_4 = (ImageView) findViewById(R.id.img_sign_4);
        TextView tv_sign_4 = (TextView) findViewById(R.id.tv_sign_4);
        ImageView img_sign_5 = (ImageView) findViewById(R.id.img_sign_5);
        TextView tv_sign_5 = (TextView) findViewById(R.id.tv_sign_5);
        ImageView img_sign_6 = (ImageView) findViewById(R.id.img_sign_6);
        TextView tv_sign_6 = (TextView) findViewById(R.id.tv_sign_6);
        ImageView img_sign_7 = (ImageView) findViewById(R.id.img_sign_7);
        TextView tv_sign_7 = (TextView) findViewById(R.id.tv_sign_7);


        LinearLayout ll_shopping = (LinearLayout) findViewById(R.id.ll_shopping);
        LinearLayout ll_cj = (LinearLayout) findViewById(R.id.ll_cj);
        ImageView img_sign_close = (ImageView) findViewById(R.id.img_sign_close);


        // Each view gets its own listener instance, but all share one onClick, which tells them
        // apart by view id.
        ll_shopping.setOnClickListener(new clickListener());
        ll_cj.setOnClickListener(new clickListener());
        img_sign_close.setOnClickListener(new clickListener());
        // Cumulative: value n marks slots 1 through n with the selected icon and theme color. For
        // example, "3" changes slots 1, 2 and 3 and leaves 4 to 7 as laid out. A value outside "1"
        // to "7" matches no case, so no slot changes; a null value throws, because a string switch
        // calls hashCode.
        switch (result.getNextDay()) {
            case "1":

                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                break;
            case "2":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                break;
            case "3":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_3.setImageResource(R.drawable.sign_selected);
                tv_sign_3.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                break;
            case "4":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_3.setImageResource(R.drawable.sign_selected);
                tv_sign_3.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_4.setImageResource(R.drawable.sign_selected);
                tv_sign_4.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                break;
            case "5":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_3.setImageResource(R.drawable.sign_selected);
                tv_sign_3.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_4.setImageResource(R.drawable.sign_selected);
                tv_sign_4.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_5.setImageResource(R.drawable.sign_selected);
                tv_sign_5.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                break;
            case "6":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_3.setImageResource(R.drawable.sign_selected);
                tv_sign_3.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_4.setImageResource(R.drawable.sign_selected);
                tv_sign_4.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_5.setImageResource(R.drawable.sign_selected);
                tv_sign_5.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_6.setImageResource(R.drawable.sign_selected);
                tv_sign_6.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                break;
            case "7":
                img_sign_1.setImageResource(R.drawable.sign_selected);
                tv_sign_1.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_2.setImageResource(R.drawable.sign_selected);
                tv_sign_2.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_3.setImageResource(R.drawable.sign_selected);
                tv_sign_3.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_4.setImageResource(R.drawable.sign_selected);
                tv_sign_4.setTextColor(context.getResources().getColor(R.color.theme_yellow));

                img_sign_5.setImageResource(R.drawable.sign_selected);
                tv_sign_5.setTextColor(context.getResources().getColor(R.color.theme_yellow));
                img_sign_6.setImageResource(R.drawable.sign_selected);
                tv_sign_6.setTextColor(context.getResources().getColor(R.color.theme_yellow));


                // Day 7 differs from the other slots: its label is not recolored but gets the
                // score text and is made visible. This is the only case that changes that label's
                // text or visibility.
                img_sign_7.setImageResource(R.drawable.sign_selected);
                tv_sign_7.setText(result.getScore() + "积分");
                tv_sign_7.setVisibility(View.VISIBLE);

                break;
        }

    }

    /**
     * 设置dialog监听
     * @param listenerInterface
     */
    public void setClicklistener(ClickListenerInterface listenerInterface) {
        // Set this before the user can tap any of the three views, because every click branch
        // calls doCancel on this field directly.
        this.clickListenerInterface = listenerInterface;
    }

    /**
     * Shared handler for the three views wired in initView; any other id matches no case and does
     * nothing.
     */
    private class clickListener implements View.OnClickListener {
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.ll_shopping:
                    // doCancel runs first in every branch, before any activity is finished or
                    // started.
                    clickListenerInterface.doCancel();
                    // The existing MainActivity is finished through ActManager before a new one
                    // starts. The new one gets IsFrom as the string "true", not a boolean, so the
                    // receiver must read it as a string extra.
                    ActManager.getAppManager().finishActivity(MainActivity.class);
                    Intent intent1 = new Intent();
                    intent1.setClass(context, MainActivity.class);
                    intent1.putExtra("IsFrom", "true");
                    context.startActivity(intent1);

                    break;
                case R.id.ll_cj:
                    clickListenerInterface.doCancel();
                    Intent intent2 = new Intent();
                    intent2.setClass(context, MyPrimWebActivity.class);
                    // The page address gets the value from UserInfoUtil.getUserPhoneNum appended
                    // as the mp query parameter, and the heading text goes in the title extra.
                    intent2.putExtra("web_url", "http://m.lottery.example/games/dzp/index.html?mp=" + UserInfoUtil.getUserPhoneNum(context));
                    intent2.putExtra("title", "天天抽奖");
                    context.startActivity(intent2);

                    break;
                case R.id.img_sign_close:
                    // The close icon only calls doCancel; the dialog does not dismiss itself, so
                    // closing depends on what the host does in doCancel.
                    clickListenerInterface.doCancel();

                    break;
            }
        }

    } 

}
