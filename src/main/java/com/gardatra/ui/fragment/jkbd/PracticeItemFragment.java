/*
 * Shows one driving-test question per pager page and handles answering it. initView binds the
 * question, media and four option rows; initData unpacks the newInstance arguments and posts a
 * delayed render message, and the handler then draws the question and, when the topic already
 * holds an answer, marks the option icons. Single-answer questions are judged in onClick on the
 * first tap, while multi-answer questions collect toggles on the topic and are judged by doAnswer,
 * which re-renders through the handler. Answer, correctness and explanation state are written back
 * onto the shared TopicInfo so later renders reproduce them. A right answer may schedule a move to
 * the next page after one second, a wrong one posts the topic to an error list over HTTP, and on
 * an exam's last page the host, which must implement CommitPaperListener, is asked to submit.
 */
package com.gardatra.ui.fragment.jkbd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardatra.R;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UrlUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.HBDriverResult;
import com.gardatra.model.JKBDAllTopic;
import com.gardatra.ui.activity.home.jkbd.JKBDCommentsActivity;
import com.gardatra.ui.view.SerializableViewPager;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tsjsr.hbdriverlibs.ui.BaseFragment;
import com.tsjsr.hbdriverlibs.util.ToastUtil;

/**
 * One instance per question page. It needs a host activity that implements CommitPaperListener,
 * and it reads its state from the argument bundle built by newInstance.
 */
public class PracticeItemFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = PracticeItemFragment.class.getSimpleName();
    /**
     * Path segment for the GET request that deletes a topic from the student's error list. It is
     * appended to UrlUtil.getDataUrlHead() and followed by phone, subject and topic id.
     */
    private static final String REMOVE_ERR_URL = "/rest/kaoshi/delerror/";
    /**
     * Path segment for the matching add request, built the same way as the delete request.
     */
    private static final String ADD_ERR_URL = "/rest/kaoshi/adderror/";
    /**
     * Media folder appended to UrlUtil.getImgUrlHead(). The subject folder and the file named by
     * topic id with .jpg or .mp4 follow it.
     */
    private static final String GET_PRACTICE_IMG = "/upfile/kaoshi/";
    private Context mContext;
    private Gson gson;

    /**
     * Zero-based page index. It is shown as position + 1 in the question text and used to pick the
     * next page, so the last page is the one where position + 1 equals totalCount.
     */
    private int position;
    private int subject;
    /**
     * Practice mode, compared against the JKBDPracticeUtil constants EXPERT_COURSE_TEST, MY_ERR
     * and CAR_EXAMINATION to choose how answers are judged and what follows them.
     */
    private int type;
    /**
     * Number of pages, used only for the last-page checks. The short newInstance overload leaves
     * it at 0, so for any non-negative position neither the submit prompt nor the error-list
     * finished dialog can appear.
     */
    private int totalCount;
    /**
     * Gate for changing the answer. Outside EXPERT_COURSE_TEST it is cleared after the first
     * answer, and while it is false further taps only show a toast refusing the change.
     */
    private boolean clickable = true;
    private boolean isSimulation = false;
    /**
     * The question being shown. It is read and written by rendering, clicking and doAnswer alike,
     * and it holds the picked answer, the correctness flag, the explanation flag and the
     * multi-choice selection flags.
     */
    private JKBDAllTopic.TopicInfo topicInfo;
    /**
     * Pager that holds this page. It is passed through the bundle as a Serializable and used only
     * to advance to arg1 + 1.
     */
    private SerializableViewPager viewPager;
    private JKBDPracticeUtil practiceUtil;

    /* 监听器 */
    private CommitPaperListener commitPaperListener;

    /* 组件 */
    private ImageView img_Question_Type;
    private TextView tv_Question_Content;
    private ImageView img_Question_Img;
    private VideoView videoView_Question_MP4;
    private LinearLayout ll_Option_A;
    private ImageView img_Option_A;
    private TextView tv_Option_A;
    private LinearLayout ll_Option_B;
    private ImageView img_Option_B;
    private TextView tv_Option_B;
    private LinearLayout ll_Option_C;
    private ImageView img_Option_C;
    private TextView tv_Option_C;
    private LinearLayout ll_Option_D;
    private ImageView img_Option_D;
    private TextView tv_Option_D;
    private Button btn_Confirm_Answer;
    private LinearLayout ll_Explanation;
    private TextView tv_Explanation;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, because the exam submit dialog calls it with no
        // null check; any other host fails fast here.
        if (context instanceof CommitPaperListener) {
            commitPaperListener = (CommitPaperListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CommitPaperListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the detached activity is not held.
        this.commitPaperListener = null;
    }

    /**
     * Short form for non-exam use. TotalCount and IsSimulation are left out, so initData reads 0
     * and false for them.
     */
    public static PracticeItemFragment newInstance(SerializableViewPager viewPager, int position,
                                                   JKBDAllTopic.TopicInfo topicInfo, int type,
                                                   int subject) {
        PracticeItemFragment fragment = new PracticeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ViewPager", viewPager);
        bundle.putInt("Position", position);
        bundle.putSerializable("TopicInfo", topicInfo);
        bundle.putInt("Type", type);
        bundle.putInt("Subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Full form used when the last-page checks or the comments link are needed. isSimulation is
     * what makes the comments link visible.
     */
    public static PracticeItemFragment newInstance(SerializableViewPager viewPager, int position,
                                                   JKBDAllTopic.TopicInfo topicInfo, int type, int subject, int totalCount, boolean isSimulation) {
        PracticeItemFragment fragment = new PracticeItemFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ViewPager", viewPager);
        bundle.putInt("Position", position);
        bundle.putSerializable("TopicInfo", topicInfo);
        bundle.putInt("Type", type);
        bundle.putInt("Subject", subject);
        bundle.putInt("TotalCount", totalCount);
        bundle.putBoolean("IsSimulation", isSimulation);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        // The context is kept for Glide, dialogs, toasts and the URL helpers that run later in
        // callbacks.
        mContext = getContext();
        practiceUtil = new JKBDPracticeUtil(mContext);
        View view = inflater.inflate(R.layout.fragment_item_practice, container, false);
        img_Question_Type = view.findViewById(R.id.img_practice_question_type);
        tv_Question_Content = view.findViewById(R.id.tv_practice_question_content);
        img_Question_Img = view.findViewById(R.id.img_practice_question_img);
        videoView_Question_MP4 = view.findViewById(R.id.video_practice_question_mp4);

        ll_Option_A = view.findViewById(R.id.ll_practice_answer_a);
        img_Option_A = view.findViewById(R.id.img_practice_answer_a);
        tv_Option_A = view.findViewById(R.id.tv_practice_answer_a);
        ll_Option_B = view.findViewById(R.id.ll_practice_answer_b);
        img_Option_B = view.findViewById(R.id.img_practice_answer_b);
        tv_Option_B = view.findViewById(R.id.tv_practice_answer_b);
        ll_Option_C = view.findViewById(R.id.ll_practice_answer_c);
        img_Option_C = view.findViewById(R.id.img_practice_answer_c);
        tv_Option_C = view.findViewById(R.id.tv_practice_answer_c);
        ll_Option_D = view.findViewById(R.id.ll_practice_answer_d);
        img_Option_D = view.findViewById(R.id.img_practice_answer_d);
        tv_Option_D = view.findViewById(R.id.tv_practice_answer_d);
        btn_Confirm_Answer = view.findViewById(R.id.btn_practice_confirm_answer);
        ll_Explanation = view.findViewById(R.id.ll_practice_explanation);
        tv_Explanation = view.findViewById(R.id.tv_practice_explanation);

        // All four option rows and the confirm button route to this fragment's onClick, which
        // tells them apart by view id.
        ll_Option_A.setOnClickListener(this);
        ll_Option_B.setOnClickListener(this);
        ll_Option_C.setOnClickListener(this);
        ll_Option_D.setOnClickListener(this);
        btn_Confirm_Answer.setOnClickListener(this);

        TextView tv_scan_comments = (TextView) view.findViewById(R.id.scan_comment);
        // The view is built before initData reads the arguments, so the flag is read here.
        isSimulation = getArguments().getBoolean("IsSimulation");
        if (isSimulation) {
            tv_scan_comments.setVisibility(View.VISIBLE);
        } else {
            tv_scan_comments.setVisibility(View.GONE);
        }
        // The click reads topicInfo and subject when it fires. These are only set in initData, so
        // the link relies on data having been loaded before the user taps it.
        tv_scan_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, JKBDCommentsActivity.class);
                intent.putExtra("TopicId", topicInfo.getTopicId());
                intent.putExtra("Subject", subject);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        gson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            viewPager = (SerializableViewPager) bundle.getSerializable("ViewPager");
            position = bundle.getInt("Position");
            topicInfo = (JKBDAllTopic.TopicInfo) bundle.getSerializable("TopicInfo");
            // Logs the whole TopicInfo through its toString, not only the id.
            Log.i(TAG, "getAllTopicInfo-Id: " + topicInfo);
            // Missing Type defaults to 0, which matches none of the mode constants unless one of
            // them is 0.
            type = bundle.getInt("Type", 0);
            subject = bundle.getInt("Subject");
            totalCount = bundle.getInt("TotalCount", 0);
            isSimulation = bundle.getBoolean("IsSimulation");
            // A page starts locked when the topic already has an answer, unless the mode is
            // EXPERT_COURSE_TEST, where answers can always be changed. For example, returning to
            // an answered page in MY_ERR mode gives clickable false, so taps only show the toast.
            clickable = type == JKBDPracticeUtil.EXPERT_COURSE_TEST || topicInfo.getAnswer() == null;

            // The first render goes through the handler after 100 ms with arg2 left at 0. That
            // redraws any stored answer without triggering the advance or error-list follow-up.
            Message message = Message.obtain();
            message.what = 1;
            message.arg1 = position;
            handler.sendMessageDelayed(message, 100);
        }
    }

    /**
     * Message codes: what 1 renders the page for the position in arg1, with arg2 1 meaning it came
     * from doAnswer; what 0 does nothing; any other code, in practice 2, moves the pager to arg1 +
     * 1. The Handler is built on the thread that creates the fragment, so messages run there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    // 显示题目
                    // 显示题目类型
                    if (topicInfo.getType().equals("1")) {  // 单选
                        img_Question_Type.setImageResource(R.drawable.dan);
                    } else if (topicInfo.getType().equals("2")) {  // 判断
                        img_Question_Type.setImageResource(R.drawable.pan);
                    } else {  // 多选
                        img_Question_Type.setImageResource(R.drawable.duo);
                    }
                    img_Question_Type.setVisibility(View.VISIBLE);
                    // 显示题目内容
                    tv_Question_Content.setText("        " + (position + 1) + "\u3001" + topicInfo.getTopic());
                    // 显示题目配图
                    if (topicInfo.getIsImg().equals("1")) {  // 图片类型
                        // 显示图片
                        Glide.with(mContext).load(
                                UrlUtil.getImgUrlHead() + GET_PRACTICE_IMG
                                        + subject + "/" + topicInfo.getTopicId() + ".jpg")
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(img_Question_Img);
                        img_Question_Img.setVisibility(View.VISIBLE);
                        videoView_Question_MP4.setVisibility(View.GONE);
                    } else if (topicInfo.getIsImg().equals("2")) {  // 视频类型
                        img_Question_Img.setVisibility(View.GONE);
                        videoView_Question_MP4.setVisibility(View.VISIBLE);
                        // A null controller hides the playback controls. The completion listener
                        // restarts the player, so the clip loops for as long as the page is shown.
                        videoView_Question_MP4.setMediaController(null);
                        videoView_Question_MP4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // 循环
                                mp.start();
                            }
                        });
                        videoView_Question_MP4.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                // Returning false tells VideoView this listener did not handle the
                                // error.
                                return false;
                            }
                        });
                        videoView_Question_MP4.setVideoPath(
                                UrlUtil.getImgUrlHead() + GET_PRACTICE_IMG
                                        + subject + "/" + topicInfo.getTopicId() + ".mp4");
                        videoView_Question_MP4.start();
                    } else { // 无图片或视频
                        img_Question_Img.setVisibility(View.GONE);
                        videoView_Question_MP4.setVisibility(View.GONE);
                    }
                    // 显示选项
                    if (topicInfo.getAnswer() == null) {
                        if(!topicInfo.getAnswerA().equals("")){
                            tv_Option_A.setText(topicInfo.getAnswerA());
                            ll_Option_A.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_A.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerB().equals("")){
                            tv_Option_B.setText(topicInfo.getAnswerB());
                            ll_Option_B.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_B.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerC().equals("")){
                            tv_Option_C.setText(topicInfo.getAnswerC());
                            ll_Option_C.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_C.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerD().equals("")){
                            tv_Option_D.setText(topicInfo.getAnswerD());
                            ll_Option_D.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_D.setVisibility(View.GONE);
                        }
                    } else {
                        if(!topicInfo.getAnswerA().equals("")){
                            tv_Option_A.setText(topicInfo.getAnswerA());
                            ll_Option_A.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_A.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerB().equals("")){
                            tv_Option_B.setText(topicInfo.getAnswerB());
                            ll_Option_B.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_B.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerC().equals("")){
                            tv_Option_C.setText(topicInfo.getAnswerC());
                            ll_Option_C.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_C.setVisibility(View.GONE);
                        }
                        if(!topicInfo.getAnswerD().equals("")){
                            tv_Option_D.setText(topicInfo.getAnswerD());
                            ll_Option_D.setVisibility(View.VISIBLE);
                        } else {
                            ll_Option_D.setVisibility(View.GONE);
                        }
                        // Answered multi-choice questions outside EXPERT_COURSE_TEST are judged
                        // per option. A right answer shows the correct options ticked and resets
                        // the rest to their letters. A wrong answer ticks correct picked options,
                        // shows correct unpicked ones as missed, and marks every incorrect option
                        // false whether it was picked or not. Containment on the digit string
                        // matches options 1 to 4 to A to D.
                        if (topicInfo.getType().equals("3")) {  // 多选题
                            if (type != JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                                if (topicInfo.isRight()) {
                                    if (topicInfo.getAnswerRight().contains("1")) {
                                        img_Option_A.setImageResource(R.drawable.answer_true);
                                    } else {
                                        img_Option_A.setImageResource(R.drawable.answer_a);
                                    }

                                    if (topicInfo.getAnswerRight().contains("2")) {
                                        img_Option_B.setImageResource(R.drawable.answer_true);
                                    } else {
                                        img_Option_B.setImageResource(R.drawable.answer_b);
                                    }

                                    if (topicInfo.getAnswerRight().contains("3")) {
                                        img_Option_C.setImageResource(R.drawable.answer_true);
                                    } else {
                                        img_Option_C.setImageResource(R.drawable.answer_c);
                                    }

                                    if (topicInfo.getAnswerRight().contains("4")) {
                                        img_Option_D.setImageResource(R.drawable.answer_true);
                                    } else {
                                        img_Option_D.setImageResource(R.drawable.answer_d);
                                    }
                                } else {
                                    // 根据答案正确与否
                                    if (topicInfo.getAnswerRight().contains("1")) {
                                        if (topicInfo.getAnswer().contains("1")) {
                                            img_Option_A.setImageResource(R.drawable.answer_true);
                                        } else {
                                            img_Option_A.setImageResource(R.drawable.answer_true_unselected);
                                        }
                                    } else {
                                        img_Option_A.setImageResource(R.drawable.answer_false);
                                    }

                                    if (topicInfo.getAnswerRight().contains("2")) {
                                        if (topicInfo.getAnswer().contains("2")) {
                                            img_Option_B.setImageResource(R.drawable.answer_true);
                                        } else {
                                            img_Option_B.setImageResource(R.drawable.answer_true_unselected);
                                        }
                                    } else {
                                        img_Option_B.setImageResource(R.drawable.answer_false);
                                    }

                                    if (topicInfo.getAnswerRight().contains("3")) {
                                        if (topicInfo.getAnswer().contains("3")) {
                                            img_Option_C.setImageResource(R.drawable.answer_true);
                                        } else {
                                            img_Option_C.setImageResource(R.drawable.answer_true_unselected);
                                        }
                                    } else {
                                        img_Option_C.setImageResource(R.drawable.answer_false);
                                    }

                                    if (topicInfo.getAnswerRight().contains("4")) {
                                        if (topicInfo.getAnswer().contains("4")) {
                                            img_Option_D.setImageResource(R.drawable.answer_true);
                                        } else {
                                            img_Option_D.setImageResource(R.drawable.answer_true_unselected);
                                        }
                                    } else {
                                        img_Option_D.setImageResource(R.drawable.answer_false);
                                    }
                                }

                                // Only the render doAnswer asks for (arg2 1) does the follow-up,
                                // scheduling the advance or posting to the error list; showing
                                // the page again only redraws it.
                                if (msg.arg2 == 1 && topicInfo.isRight()) {
                                    Message advanceMsg = Message.obtain();
                                    advanceMsg.what = 2;
                                    advanceMsg.arg1 = position;
                                    handler.sendMessageDelayed(advanceMsg, 1000);
                                } else if (msg.arg2 == 1) {
                                    addToMyErrList(topicInfo.getTopicId());
                                }

                            } else {  // 仅标识所选选项
                                // With type 145, only the picked options are marked, nothing is
                                // judged, and the answered page advances after one second. Unpicked
                                // icons are left as they are.
                                if (topicInfo.getAnswer().contains("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().contains("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().contains("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().contains("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                                if (msg.arg2 == 1) {
                                    Message advanceMsg = Message.obtain();
                                    advanceMsg.what = 2;
                                    advanceMsg.arg1 = position;
                                    handler.sendMessageDelayed(advanceMsg, 1000);
                                }
                            }

                        } else {  // 其他题型
                            // Single-answer marking: the correct option is ticked, and if the
                            // stored answer is wrong the picked option is marked false. The two
                            // never coincide, because a matching pick would have made the answer
                            // right.
                            if (type != JKBDPracticeUtil.EXPERT_COURSE_TEST) {

                                if (topicInfo.getAnswerRight().equals("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                                // 根据答案正确与否
                                if (!topicInfo.isRight()) {
                                    if (topicInfo.getAnswer().equals("1")) {
                                        img_Option_A.setImageResource(R.drawable.answer_false);
                                    }
                                    if (topicInfo.getAnswer().equals("2")) {
                                        img_Option_B.setImageResource(R.drawable.answer_false);
                                    }
                                    if (topicInfo.getAnswer().equals("3")) {
                                        img_Option_C.setImageResource(R.drawable.answer_false);
                                    }
                                    if (topicInfo.getAnswer().equals("4")) {
                                        img_Option_D.setImageResource(R.drawable.answer_false);
                                    }
                                }
                            } else {  // 仅标识所选选项
                                if (topicInfo.getAnswer().equals("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().equals("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().equals("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswer().equals("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                            }
                        }
                    }

                    // 显示解析
                    tv_Explanation.setText(topicInfo.getTopicExplain());
                    if (type != JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                        if (topicInfo.isExplained()) {
                            ll_Explanation.setVisibility(View.VISIBLE);
                        } else {
                            ll_Explanation.setVisibility(View.GONE);
                        }
                    }
                    // 确认按钮
                    if (topicInfo.getType().equals("3")) {  // 多选
                        btn_Confirm_Answer.setVisibility(View.VISIBLE);
                    } else {  // 其他类型
                        btn_Confirm_Answer.setVisibility(View.GONE);
                    }
                    break;
                default:
                    // Reached by the what 2 messages posted one second after an answer. Advancing
                    // to arg1 + 1 rather than the pager's current item keeps the move tied to the
                    // page that was answered.
                    viewPager.setCurrentItem(msg.arg1 + 1, true);
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Single-answer path. Each option case either just records the pick, in
        // EXPERT_COURSE_TEST, or judges it against getAnswerRight, sets isRight and stores the
        // digit "1" to "4" as the answer.
        if (!topicInfo.getType().equals("3")) {  // 非多选
            // Captured before clickable may be cleared below, so the submit prompt further down
            // fires only for the tap that actually answered, not for later refused taps.
            boolean firstAnswer = clickable;
            if (clickable) {
                if (type != JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                    clickable = false;
                }
                switch (v.getId()) {
                    case R.id.ll_practice_answer_a:  // 选项A
                        // In EXPERT_COURSE_TEST the tapped option is ticked and the other three
                        // are reset to their letter icons, so repeated taps move the single tick
                        // around.
                        if (type == JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                            img_Option_A.setImageResource(R.drawable.answer_true);
                            img_Option_B.setImageResource(R.drawable.answer_b);
                            img_Option_C.setImageResource(R.drawable.answer_c);
                            img_Option_D.setImageResource(R.drawable.answer_d);
                            if (topicInfo.getAnswer() != null) {
                                topicInfo.setAnswer("");
                            }
                            topicInfo.setAnswer("1");
                        } else {
                            // On a wrong pick the explanation is shown and flagged as explained,
                            // so a later render keeps it open. The option that is actually correct
                            // is ticked next to the false mark.
                            if (topicInfo.getAnswerRight().equals("1")) {
                                img_Option_A.setImageResource(R.drawable.answer_true);
                                topicInfo.setRight(true);
                            } else {
                                topicInfo.setRight(false);
                                ll_Explanation.setVisibility(View.VISIBLE);
                                topicInfo.setExplained(true);
                                img_Option_A.setImageResource(R.drawable.answer_false);
                                if (topicInfo.getAnswerRight().equals("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                            }
                            topicInfo.setAnswer("1");
                        }
                        break;
                    case R.id.ll_practice_answer_b:  // 选项B
                        if (type == JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                            img_Option_A.setImageResource(R.drawable.answer_a);
                            img_Option_B.setImageResource(R.drawable.answer_true);
                            img_Option_C.setImageResource(R.drawable.answer_c);
                            img_Option_D.setImageResource(R.drawable.answer_d);
                            if (topicInfo.getAnswer() != null) {
                                topicInfo.setAnswer("");
                            }
                            topicInfo.setAnswer("2");
                        } else {
                            if (topicInfo.getAnswerRight().equals("2")) {
                                img_Option_B.setImageResource(R.drawable.answer_true);
                                topicInfo.setRight(true);
                            } else {
                                topicInfo.setRight(false);
                                ll_Explanation.setVisibility(View.VISIBLE);
                                topicInfo.setExplained(true);
                                img_Option_B.setImageResource(R.drawable.answer_false);
                                if (topicInfo.getAnswerRight().equals("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                            }
                            topicInfo.setAnswer("2");
                        }
                        break;
                    case R.id.ll_practice_answer_c:  // 选项C
                        if (type == JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                            img_Option_A.setImageResource(R.drawable.answer_a);
                            img_Option_B.setImageResource(R.drawable.answer_b);
                            img_Option_C.setImageResource(R.drawable.answer_true);
                            img_Option_D.setImageResource(R.drawable.answer_d);
                            if (topicInfo.getAnswer() != null) {
                                topicInfo.setAnswer("");
                            }
                            topicInfo.setAnswer("3");
                        } else {
                            if (topicInfo.getAnswerRight().equals("3")) {
                                img_Option_C.setImageResource(R.drawable.answer_true);
                                topicInfo.setRight(true);
                            } else {
                                topicInfo.setRight(false);
                                ll_Explanation.setVisibility(View.VISIBLE);
                                topicInfo.setExplained(true);
                                img_Option_C.setImageResource(R.drawable.answer_false);
                                if (topicInfo.getAnswerRight().equals("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("4")) {
                                    img_Option_D.setImageResource(R.drawable.answer_true);
                                }
                            }
                            topicInfo.setAnswer("3");
                        }
                        break;
                    case R.id.ll_practice_answer_d:  // 选项D
                        if (type == JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                            img_Option_A.setImageResource(R.drawable.answer_a);
                            img_Option_B.setImageResource(R.drawable.answer_b);
                            img_Option_C.setImageResource(R.drawable.answer_c);
                            img_Option_D.setImageResource(R.drawable.answer_true);
                            if (topicInfo.getAnswer() != null) {
                                topicInfo.setAnswer("");
                            }
                            topicInfo.setAnswer("4");
                        } else {
                            if (topicInfo.getAnswerRight().equals("4")) {
                                img_Option_D.setImageResource(R.drawable.answer_true);
                                topicInfo.setRight(true);
                            } else {
                                topicInfo.setRight(false);
                                ll_Explanation.setVisibility(View.VISIBLE);
                                topicInfo.setExplained(true);
                                img_Option_D.setImageResource(R.drawable.answer_false);
                                if (topicInfo.getAnswerRight().equals("2")) {
                                    img_Option_B.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("3")) {
                                    img_Option_C.setImageResource(R.drawable.answer_true);
                                }
                                if (topicInfo.getAnswerRight().equals("1")) {
                                    img_Option_A.setImageResource(R.drawable.answer_true);
                                }
                            }
                            topicInfo.setAnswer("4");
                        }
                        break;
                }
                // In the error-list mode a right answer deletes the topic from the list, and the
                // delete callback closes the screen after the last question. A wrong answer in
                // this mode still goes through addToMyErrList below.
                if (type == JKBDPracticeUtil.MY_ERR && topicInfo.isRight()) {
                    removeFromMyErrList(topicInfo.getTopicId());
                }
                // EXPERT_COURSE_TEST always advances after one second, even after a re-pick. Other
                // modes advance only on a right answer and otherwise report the topic to the error
                // list and stay on the page.
                if (type == JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                    Message advanceMsg = Message.obtain();
                    advanceMsg.what = 2;
                    advanceMsg.arg1 = position;
                    handler.sendMessageDelayed(advanceMsg, 1000);
                } else {
                    if (topicInfo.isRight()) {
                        Message advanceMsg = Message.obtain();
                        advanceMsg.what = 2;
                        advanceMsg.arg1 = position;
                        handler.sendMessageDelayed(advanceMsg, 1000);
                    } else {
                        addToMyErrList(topicInfo.getTopicId());
                    }
                }
            } else {
                ToastUtil toastUtil = new ToastUtil();
                toastUtil.setMessage(mContext, "不能修改", R.layout.custom_toast_layout,
                        R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
            // 交卷判断
            if (type == JKBDPracticeUtil.CAR_EXAMINATION && firstAnswer) {
                if (position + 1 == totalCount) {
                    // 最后一题做完判断是否交卷
                    new AlertDialog.Builder(mContext).setMessage("已答完最后一题，是否交卷？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commitPaperListener.onCommitPaperListener();
                                }
                            }).setNegativeButton("否", null)
                            .show();
                }
            }
        } else {  // 多选
            // Multi-choice path. Option taps only toggle the selection flags stored on topicInfo
            // and swap each icon between the tick and its letter; judging waits for the confirm
            // button.
            if (clickable) {
                switch (v.getId()) {
                    case R.id.ll_practice_answer_a:
                        if (topicInfo.isSelected_A()) {
                            topicInfo.setSelected_A(false);
                            img_Option_A.setImageResource(R.drawable.answer_a);
                        } else {
                            topicInfo.setSelected_A(true);
                            img_Option_A.setImageResource(R.drawable.answer_true);
                        }
                        break;
                    case R.id.ll_practice_answer_b:
                        if (topicInfo.isSelected_B()) {
                            topicInfo.setSelected_B(false);
                            img_Option_B.setImageResource(R.drawable.answer_b);
                        } else {
                            topicInfo.setSelected_B(true);
                            img_Option_B.setImageResource(R.drawable.answer_true);
                        }
                        break;
                    case R.id.ll_practice_answer_c:
                        if (topicInfo.isSelected_C()) {
                            topicInfo.setSelected_C(false);
                            img_Option_C.setImageResource(R.drawable.answer_c);
                        } else {
                            topicInfo.setSelected_C(true);
                            img_Option_C.setImageResource(R.drawable.answer_true);
                        }
                        break;
                    case R.id.ll_practice_answer_d:
                        if (topicInfo.isSelected_D()) {
                            topicInfo.setSelected_D(false);
                            img_Option_D.setImageResource(R.drawable.answer_d);
                        } else {
                            topicInfo.setSelected_D(true);
                            img_Option_D.setImageResource(R.drawable.answer_true);
                        }
                        break;
                    // In EXPERT_COURSE_TEST clickable is never cleared, so the user can change the
                    // selection and confirm again, and each confirm re-renders and schedules
                    // another advance.
                    case R.id.btn_practice_confirm_answer:  // 作答
                        doAnswer();
                        break;
                }
            } else {
                ToastUtil toastUtil = new ToastUtil();
                toastUtil.setMessage(mContext, "不能修改", R.layout.custom_toast_layout,
                        R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void doAnswer() {
        // With nothing selected, a toast asks for at least one option and nothing is stored or
        // judged.
        if (!topicInfo.isSelected_A() && !topicInfo.isSelected_B() && !topicInfo.isSelected_C() && !topicInfo.isSelected_D()) {
            toastUtil.setMessage(mContext, "请至少选择一个选项进行作答", R.layout.custom_toast_layout,
                    R.drawable.toast_radius, Toast.LENGTH_SHORT).show();
        } else {
            if (type != JKBDPracticeUtil.EXPERT_COURSE_TEST) {
                clickable = false;
            }
            if (topicInfo.getAnswer() != null) {
                topicInfo.setAnswer("");
            }
            // Builds "@"-prefixed digits in A to D order, and substring(1) drops the first "@".
            // For example, picking A and C gives "@1@3", which becomes "1@3".
            StringBuffer answerBuffer = new StringBuffer();
            if (topicInfo.isSelected_A()) {
                answerBuffer.append("@1");
            }
            if (topicInfo.isSelected_B()) {
                answerBuffer.append("@2");
            }
            if (topicInfo.isSelected_C()) {
                answerBuffer.append("@3");
            }
            if (topicInfo.isSelected_D()) {
                answerBuffer.append("@4");
            }

            String answer = answerBuffer.toString().substring(1);
            topicInfo.setAnswer(answer); // 添加答案

            // 判断答对与否
            String[] answers = topicInfo.getAnswer().split("@");
            if (topicInfo.getAnswerRight().length() == answers.length) {
                // The flag is set per part and the loop breaks on the first miss, so the final
                // value is false as soon as any picked option is not in the right answer.
                for (String str : answers) {
                    if (topicInfo.getAnswerRight().contains(str)) {
                        topicInfo.setRight(true);
                        continue;
                    } else {
                        topicInfo.setRight(false);
                        break;
                    }
                }
            } else {  // 选错
                topicInfo.setRight(false);
            }

            // As on the single-answer path, a right answer in the error-list mode removes the
            // topic from the list.
            if (type == JKBDPracticeUtil.MY_ERR && topicInfo.isRight()) {
                removeFromMyErrList(topicInfo.getTopicId());
            }

            // A wrong answer flags the explanation, so the render pass below opens it outside
            // EXPERT_COURSE_TEST.
            if (!topicInfo.isRight()) {  // 选错
                topicInfo.setExplained(true);
            }
            Log.i(TAG, "doAnswer: " + topicInfo.isRight());
            // Rather than drawing icons here, the page is re-rendered through the handler. arg2 1
            // asks the render to run the advance or error-list follow-up, as the handler's own
            // comment describes.
            Message renderMsg = Message.obtain();
            renderMsg.what = 1;
            renderMsg.arg1 = position;
            renderMsg.arg2 = 1;
            handler.sendMessageDelayed(renderMsg, 100);

            // 交卷判断
            if (type == JKBDPracticeUtil.CAR_EXAMINATION) {
                if (position + 1 == totalCount) {
                    // 最后一题做完判断是否交卷
                    new AlertDialog.Builder(mContext).setMessage("已答完最后一题，是否交卷？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    commitPaperListener.onCommitPaperListener();
                                }
                            }).setNegativeButton("否", null)
                            .show();
                }
            }
        }
    }

    // 从我的错题列表中移除
    private void removeFromMyErrList(String topicId) {
        // GET URL built from the data host, the student's phone number, the subject and the topic.
        // The request is tagged with the context, so OkGo can cancel it by that tag.
        String url = UrlUtil.getDataUrlHead() + REMOVE_ERR_URL
                + UserInfoUtil.getStudentPhoneNum(mContext) + "/" + subject + "/" + topicId;
        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The parsed result is only logged; the finished dialog depends on the
                        // page position, not on the response content.
                        HBDriverResult hbDriverResult = gson.fromJson(response.body(),
                                HBDriverResult.class);
                        // After the last page of the list is answered right, a dialog reports that
                        // all wrong questions are done, and dismissing it in any way finishes the
                        // host activity.
                        if (position + 1 == totalCount) {
                            new AlertDialog.Builder(mContext)
                                    .setMessage("错题已全部做完")
                                    .setPositiveButton("确认", null)
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            getActivity().finish();
                                        }
                                    })
                                    .show();
                        }
                        Log.i(TAG, "onSuccess: " + hbDriverResult.getDesc());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failures are only logged, so the topic stays on the error list and the
                        // user is not told.
                        Log.e(TAG, "onError: " + response.body());
                        super.onError(response);
                    }
                });
    }

    /**
     * Implemented by the host activity, which onAttach enforces. It is called when the user
     * confirms submission after the last exam question.
     */
    public interface CommitPaperListener {
        void onCommitPaperListener();
    }

    // 添加到我的错题列表
    private void addToMyErrList(String topicId) {
        // Same URL shape as the delete request but with the add path. Only the response body is
        // logged, and a failure is only logged too, so the page never waits on this request.
        String url = UrlUtil.getDataUrlHead() + ADD_ERR_URL
                + UserInfoUtil.getStudentPhoneNum(mContext) + "/" + subject + "/" + topicId;
        OkGo.<String>get(url)
                .tag(mContext)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.i(TAG, "onSuccess: " + response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.e(TAG, "onError: " + response.body());
                        super.onError(response);
                    }
                });
    }
}
