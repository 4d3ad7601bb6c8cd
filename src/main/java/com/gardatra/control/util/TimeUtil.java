/*
 * Runs a 60-second countdown on a button and formats second counts as clock strings. The Timer
 * thread started by runTimer decrements the shared time field each second and posts a message to a
 * Handler. The Handler updates the button on its own thread, cancels the timer at zero and resets
 * time for the next run.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.gardatra.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeUtil {
    private Button btn_Start;
    private String btn_Text;
    private Timer timer;
    private int time=60;
    private Context context;
    public TimeUtil(Context context, Button btn_Start, String btn_Text){
        this.context=context;
        this.btn_Start=btn_Start;
        this.btn_Text=btn_Text;


    }
    public  void runTimer(){
        timer=new Timer();
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                time--;
                Message message=Message.obtain();
                message.what=1;
                handler.sendMessage(message);
            }
        };
        // The first tick comes after 100 ms and the rest every 1000 ms, so the button shows 59秒
        // almost at once.
        timer.schedule(timerTask, 100, 1000);
    }
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on a thread with a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==1){
                if(time>0){
                    btn_Start.setClickable(false);
                    btn_Start.setTextColor(context.getResources().getColor(R.color.white));
                    btn_Start.setText(time+"秒");
                    btn_Start.setBackgroundResource(R.drawable.button_sms_code);
                }else{
                    timer.cancel();
                    btn_Start.setClickable(true);
                    btn_Start.setTextColor(context.getResources().getColor(R.color.white));
                    btn_Start.setText(btn_Text);
                    btn_Start.setBackgroundResource(R.drawable.button_sms_code);
                    // Resetting to 60 lets a later runTimer start a full countdown again.
                    time=60;
                }

            }
        };
    };
    /**
     * 0,空余时间不足1分钟，显示格式"00:12"
     * 1,空余时间不足1小时，显示格式"03:34"
     * 2,空余时间不足1天，显示格式"02:03:34"
     * @param time
     * @return
     */
    public static String getTime(int time){
        //不足1分钟，显示格式"00:12"
        if (time<10){
            // Values under a minute pad to mm:ss with zero minutes: 7 gives 00:07.
            return "00:0"+time;
        }
        if (time<60){
            return "00:"+time;
        }
        //不足60分钟，显示格式"01:23"
        if (time<60*60){
            // Splits the value into minutes and seconds: 125 gives s 5 and f 2, so 02:05.
            int s=time%60;
            int f=(time-s)/60;
            if (f<10){
                if (s<10){
                    return "0"+f+":0"+s;
                }else {
                    return "0"+f+":"+s;
                }
            }else {
                if (s<10){
                    return f+":0"+s;
                }else {
                    return f+":"+s;
                }
            }
        }
        //不足24小时，显示格式"02:12:34"
        int h=time/3600;
        // An hour or more uses hh:mm:ss with no upper cap: 3725 gives h 1, m 2, s 5, so 01:02:05,
        // and 90000 gives 25:00:00.
        int m=(time-h*3600)/60;
        int s=(time-h*3600-m*60);
        if (h<10){
            if (m<10){
                if (s<10){
                    return "0"+h+":0"+m+":0"+s;
                }else {
                    return "0"+h+":0"+m+":"+s;
                }
            }else {
                if (s<10){
                    return "0"+h+":"+m+":0"+s;
                }else {
                    return "0"+h+":"+m+":"+s;
                }
            }

        }else {
            if (m<10){
                if (s<10){
                    return h+":0"+m+":0"+s;
                }else {
                    return h+":0"+m+":"+s;
                }
            }else {
                if (s<10){
                    return h+":"+m+":0"+s;
                }else {
                    return h+":"+m+":"+s;
                }
            }
        }
    }
}
