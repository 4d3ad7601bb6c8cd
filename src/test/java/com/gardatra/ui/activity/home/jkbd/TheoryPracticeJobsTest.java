/*
 * Robolectric tests for the theory practice module: ordered, random, chapter and topic practice,
 * the simulated exam, rank lists, wrong-question books, discussions, the expert course and the
 * subject two and three articles. Most tests enter through tap, which opens the theory home on a
 * subject tab, taps a menu row and returns the intent it starts; open also checks the intent's
 * Type extra, which picks the practice mode. Questions live as fragments in one of three
 * ViewPagers. page shows a page, topic reads its TopicInfo argument, and answer clicks right or
 * wrong options from that question's answerRight digits. pass moves the main looper clock forward
 * for the pages' timed moves. student sets the student login without the login screen.
 */
package com.gardatra.ui.activity.home.jkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardatra.AppTest;
import com.gardatra.R;
import com.gardatra.control.util.CityUtil;
import com.gardatra.control.util.JKBDPracticeUtil;
import com.gardatra.control.util.UserInfoUtil;
import com.gardatra.model.JKBDAllTopic;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import server.Store;

/** D1-D10: theory practice, the simulated exam, rank list, wrong-question book and the expert course. */
@RunWith(RobolectricTestRunner.class)
public class TheoryPracticeJobsTest extends AppTest {

    @Test
    public void orderPracticeJudgesAnswersAndCountsThemOnTheBoard() {
        student();
        Activity p = open(R.id.orderPractice_ly, 100);
        assertEquals("1/8", title(p));
        View q = page(p, 0); // judge question, right answer A
        // A wrong answer reveals the explanation at once, and the page stays put.
        q.findViewById(R.id.ll_practice_answer_b).performClick();
        assertEquals(View.VISIBLE, q.findViewById(R.id.ll_practice_explanation).getVisibility());
        // An answered question locks its options, so a second tap only shows a toast.
        q.findViewById(R.id.ll_practice_answer_a).performClick();
        assertEquals("[不能修改]", toast());
        // The wrong answer is sent to the server, which stores an error row for topic 1001.
        waitFor(() -> server.store.find("traffic_errors", "mp", PHONE, "topicId", "1001") != null);
        page(p, 1).findViewById(R.id.ll_practice_answer_c).performClick(); // right: moves on after 1 s
        // Waiting 1.5 s covers the 1 s delay, so the pager has moved from page 1 to page 2.
        pass(1500);
        assertEquals(2, ((ViewPager) p.findViewById(R.id.viewpager_order_practice)).getCurrentItem());
        p.findViewById(R.id.title_bar_ll_function).performClick();
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The answer board counts the one right and one wrong answer, with one grid cell for each
        // of the 8 questions.
        assertEquals("1", text(board, R.id.dialog_practice_right_count));
        assertEquals("1", text(board, R.id.dialog_practice_err_count));
        assertEquals(8, ((GridView) board.findViewById(R.id.dialog_practice_gridview)).getAdapter().getCount());
    }

    @Test
    public void answeredMultiChoicePagesShownAgainAreNotJudgedAgain() {
        student();
        Activity p = start(tap(3, R.id.orderPractice_ly));
        // Page 0 holds multi-choice topic 4001. The wrong answer raises its errorTimes on the
        // server to 1.
        answer(p, 0, false);
        waitFor(() -> "1".equals(Store.s(server.store.find("traffic_topics", "topicId", "4001"), "errorTimes")));
        answer(p, 6, true);
        // Showing the answered pages again must not judge them again. From page 6 no automatic
        // move follows, and errorTimes stays 1.
        page(p, 0);
        page(p, 6);
        pass(1500);
        assertEquals(6, pager(p).getCurrentItem());
        assertEquals("1", Store.s(server.store.find("traffic_topics", "topicId", "4001"), "errorTimes"));
    }

    @Test
    public void randomPracticeHoldsEveryQuestionOnce() {
        Activity p = open(R.id.randomPractice_ly, 102);
        // The shuffled list comes from the stored question bank. Eight ids in a set of eight items
        // means no question repeats or is missing, and the pager shows all eight.
        List<JKBDAllTopic.TopicInfo> shuffled = new JKBDPracticeUtil(app).getRandomAllSubjectOneInfo();
        Set<String> ids = new HashSet<String>();
        for (JKBDAllTopic.TopicInfo t : shuffled) {
            ids.add(t.getTopicId());
        }
        assertEquals(8, ids.size());
        assertEquals(8, shuffled.size());
        assertEquals(8, ((ViewPager) p.findViewById(R.id.viewpager_order_practice)).getAdapter().getCount());
    }

    @Test
    public void chapterPracticeOpensTheChapterQuestions() {
        Activity c = start(tap(R.id.chapterPractice_ly));
        assertTrue(screen(c).contains("道路交通信号"));
        // Only the chapters in the bank are shown, and the fifth chapter's row is hidden.
        assertEquals(View.GONE, c.findViewById(R.id.ll_chapter_5).getVisibility());
        c.findViewById(R.id.order_practice_2).performClick();
        Intent i = waitNext(c);
        // A chapter opens practice with Type 106, and the title counts that chapter's 3 questions.
        assertEquals(106, i.getIntExtra("Type", 0));
        Activity p = start(i);
        assertEquals("1/3", title(p));
        assertTrue(text(page(p, 0), R.id.tv_practice_question_content).endsWith("1、这个标志是何含义？"));
    }

    @Test
    public void chapterPracticeWithoutNetworkLetsTheUserGoOn() {
        Activity c = start(tap(R.id.chapterPractice_ly));
        // With the server stopped, the chapter request fails; the loading dialog must still close,
        // so the user can carry on.
        server.stop();
        c.findViewById(R.id.order_practice_2).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void topicPracticeByKnowledgePointAndByDifficulty() {
        Activity s = start(tap(R.id.classificationTree_ly));
        // The topic screen shows per-category question counts, read from the window's views.
        assertEquals("3", text(s.getWindow().getDecorView(), R.id.distance_question_id));
        assertEquals("4", text(s.getWindow().getDecorView(), R.id.fine_question_id));
        s.findViewById(R.id.drunk_question_layout).performClick();
        Intent i = waitNext(s);
        // The drunk-driving category opens practice with Type 139, holding one question.
        assertEquals(139, i.getIntExtra("Type", 0));
        assertEquals("1/1", title(start(i)));
        // hard questions are picked from the stored bank, without the server
        server.stop();
        s.findViewById(R.id.hard_question_layout).performClick();
        Activity hard = start(waitNext(s));
        assertEquals("1/2", title(hard));
        assertTrue(text(page(hard, 0), R.id.tv_practice_question_content).contains("100公里"));
    }

    @Test
    public void signGalleryShowsTilesAndOpensTheFullImage() {
        Activity s = start(tap(R.id.classificationTree_ly));
        // The gallery tile's text gives its name and image count; tapping it passes that count as
        // the View extra.
        assertEquals("[图库 7]", texts(s.findViewById(R.id.img_tree1_1)).toString());
        s.findViewById(R.id.img_tree1_1).performClick();
        Intent i = waitNext(s);
        assertEquals(7, i.getIntExtra("View", 0));
        final Activity g = start(i);
        waitFor(() -> screen(g).contains("注意行人"));
        RecyclerView grid = g.findViewById(R.id.recyclerView);
        grid.getChildAt(0).findViewById(R.id.item_recycler_layout).performClick();
        Intent show = waitNext(g);
        // A tapped sign opens the image viewer with the full list of image URLs and the tapped
        // position, 0 here.
        assertEquals("http://pic.carservice.example/upfile/kaoshi/sign/7_1.jpg", show.getStringArrayExtra("img_Urls")[0]);
        assertEquals(0, show.getIntExtra("position", -1));
    }

    @Test
    public void simulatedExamIsSubmittedAfterTheLastAnswerAndScored() {
        student();
        // subject four: 50 questions, each right answer counts twice
        Activity prep = start(tap(3, R.id.simulationExam_ly));
        assertTrue(screen(prep).contains("小车-C1/C2/C3, 开始考试, 50题, 30分钟"));
        prep.findViewById(R.id.begin_examination).performClick();
        // The exam is built with a controller so that the test can destroy it later and check that
        // no timer acts after that.
        ActivityController<SimulationExaminationActivity> c = Robolectric.buildActivity(SimulationExaminationActivity.class, waitNext(prep)).setup();
        c.get().findViewById(R.id.commit_paper).performClick();
        // Submitting before any answer shows how many remain, 50 here.
        assertEquals("还有50题未答，请继续答题", message());
        for (int n = 0; n < 50; n++) {
            // After the 50th answer the exam itself asks whether to submit.
            answer(c.get(), n, true);
        }
        assertEquals("已答完最后一题，是否交卷？", message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent r = waitNext(c.get());
        // Submitting finishes both the prep screen and the exam and starts the result screen.
        assertTrue(prep.isFinishing() && c.get().isFinishing());
        // RightCount counts 2 for each right answer in subject four, so 50 right answers give 100.
        assertEquals(100, r.getIntExtra("RightCount", 0));
        waitFor(() -> message().equals("恭喜您通过模拟考试，获得10积分"));
        c.destroy();
        // The clock is moved 30 minutes past the exam's destruction. The latest message is still
        // the pass reward, so nothing else showed a dialog after submission.
        pass(1800000);
        assertEquals("恭喜您通过模拟考试，获得10积分", message());
        assertEquals(4, server.store.where("traffic_exams", "mp", PHONE).size());
        // A passing exam adds a 10-point score row with the source 模拟考试奖励.
        assertEquals("10", Store.s(server.store.find("mine_score_details", "mp", PHONE, "source", "模拟考试奖励"), "score"));
        Activity result = start(r);
        assertEquals("100", text(result, R.id.score));
        // The whole exam took well under two minutes of looper time, so the minute field reads 01.
        assertEquals("01", text(result, R.id.minute));
        ImageView passed = result.findViewById(R.id.simulationresult_img);
        // A passing score shows the simulationresult_right image, checked through the drawable's
        // resource id.
        assertEquals(R.drawable.simulationresult_right, shadowOf(passed.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rankListShowsTodaysBestInTheCityAndInMySchool() {
        student();
        final Activity r = start(tap(0, R.id.rankList_ly));
        final RecyclerView list = r.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 3); // 赵敏 of another city is left out
        // Today's best rows are listed by higher score first, each with a name, time, score and
        // school.
        assertTrue(screen(r).contains("李娜, 35分0秒, 96, 唐山安达驾校, 张伟, 30分12秒, 92"));
        r.findViewById(R.id.my_school).performClick();
        // The my-school filter keeps only rows from the student's own school, 2 of the 3.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        final Activity four = start(new Intent(app, JKBDRankActivity.class).putExtra("Subject", 4));
        // Subject four has no ranking rows, so the empty text shows.
        waitFor(() -> screen(four).contains("暂无排行"));
    }

    @Test
    public void commonlyMissedQuestionsNeedAStudentAndComeMostMissedFirst() {
        // Without a student login, the commonly-missed row opens the student login screen instead
        // of practice.
        assertEquals(JKBDLoginActivity.class.getName(), tap(0, R.id.easyerro_ly).getComponent().getClassName());
        student();
        Activity p = open(R.id.easyerro_ly, 140);
        assertEquals("1/2", title(p));
        // Type 140 lists the most-missed questions first; the first page holds the 100公里 question.
        assertTrue(text(page(p, 0), R.id.tv_practice_question_content).contains("100公里"));
    }

    @Test
    public void redoingMyWrongQuestionsRightEmptiesTheBook() {
        student();
        CityUtil.setCityId(app, "311"); // a city without an ad for subject one's slot
        final JKBDActivity home = start(JKBDActivity.class);
        // The wrong-question count for subject one reads 2 once the home screen's reply is in.
        waitFor(() -> "2".equals(text(home.getWindow().getDecorView(), R.id.mscore)));
        // The advert view gets its click listener after the advert reply, so waiting for it lets
        // the home screen's requests finish before the row is tapped.
        waitFor(() -> home.findViewById(R.id.advert_img).hasOnClickListeners());
        home.findViewById(R.id.myerroquestion_ly).performClick();
        Intent i = waitNext(home);
        assertEquals(146, i.getIntExtra("Type", 0));
        Activity p = start(i);
        // Answering both wrong questions right removes them from the book, and then the dialog
        // says the book is done.
        answer(p, 0, true);
        answer(p, 1, true);
        waitFor(() -> dialog() != null && message().equals("错题已全部做完"));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(p.isFinishing());
        // The server now holds no subject one errors for this phone.
        assertTrue(server.store.where("traffic_errors", "mp", PHONE, "subject", "1").isEmpty());
    }

    @Test
    public void anExamOrWrongQuestionReplyWithoutAListClosesTheLoadingDialog() {
        student();
        // The interceptor passes every request through except the exam question list and this
        // phone's wrong-question list.
        OkGo.getInstance().setOkHttpClient(server.client().newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (!path.startsWith("/rest/kaoshi/true/") && !path.startsWith("/rest/kaoshi/errorlist/" + PHONE)) {
                return chain.proceed(chain.request());
            }
            // Those two get a 200 reply without a list: the literal null for the exam path and an
            // empty object for the error list.
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), path.contains("true") ? "null" : "{}")).build();
        }).build());
        // Each of subject one and four is tried with both rows, four cases in all, each on a fresh
        // home screen.
        for (int tab : new int[]{0, 3}) {
            for (int row : new int[]{R.id.simulationExam_ly, R.id.myerroquestion_ly}) {
                final JKBDActivity home = start(JKBDActivity.class);
                ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(tab, false);
                // The score field holding a positive number shows that the tab's own reply arrived
                // before the row is tapped.
                waitFor(() -> text(home, R.id.mscore).matches("[1-9][0-9]*"));
                home.findViewById(row).performClick();
                final Dialog loading = ShadowDialog.getLatestDialog();
                // The loading dialog must close, and without a list no screen may be started.
                waitFor(() -> !loading.isShowing());
                assertEquals(null, nextScreen(home));
            }
        }
    }

    @Test
    public void clearingMyWrongQuestionsFromThePersonalCentre() {
        student();
        final Activity me = start(JKBDPersonalActivity.class);
        // The personal centre shows subject four's single wrong question once its reply arrives.
        waitFor(() -> screen(me).contains("做错1题"));
        me.findViewById(R.id.myerro_four_btn).performClick();
        Intent i = waitNext(me);
        // The subject four button opens the wrong-question book with Subject 4, and its title bar
        // offers to clear it.
        assertEquals(4, i.getIntExtra("Subject", 0));
        Activity p = start(i);
        assertEquals("清空错题", text(p.getWindow().getDecorView(), R.id.title_bar_tv_function));
        p.findViewById(R.id.title_bar_ll_function).performClick();
        assertEquals("是否清除全部错题？", message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing deletes the phone's subject four errors on the server, and the book screen then
        // closes.
        waitForToast("错题已清空");
        assertTrue(p.isFinishing());
        assertTrue(server.store.where("traffic_errors", "mp", PHONE, "subject", "4").isEmpty());
    }

    @Test
    public void passingTheCurrentSectionTestUnlocksTheNextSection() {
        student();
        final Activity stages = start(tap(0, R.id.expertcourse_ly));
        // 3/20 shows that the stored progress reached section 3 of 20 in the first stage.
        waitFor(() -> screen(stages).contains("3/20"));
        ListView l = stages.findViewById(R.id.listview);
        // Stages must be taken in order, so the second stage is refused; the first is then chosen
        // and started.
        l.performItemClick(null, 1, 1);
        assertEquals("[请按顺序练习]", toast());
        l.performItemClick(null, 0, 0);
        stages.findViewById(R.id.begin_course).performClick();
        final Activity sections = start(waitNext(stages));
        final ListView s = sections.findViewById(R.id.listview);
        waitFor(() -> s.getAdapter().getCount() == 20);
        String states = "";
        // Rows 1 to 3 are sections 2 to 4: done, current and locked, since progress is at section
        // 3.
        for (int i = 1; i < 4; i++) {
            states += texts(s.getAdapter().getView(i, null, s));
        }
        assertEquals("[第2节, 已完成][第3节, 未完成][第4节, 未解锁]", states);
        // The locked section 4 is refused, and section 3, the current one, opens its practice.
        s.performItemClick(null, 3, 3);
        assertEquals("[请按顺序练习]", toast());
        s.performItemClick(null, 2, 2);
        Activity practice = start(waitNext(sections));
        practice.findViewById(R.id.title_bar_ll_function).performClick();
        // The title bar action asks to start the section test, and the positive button opens it
        // with Type 145.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent ti = waitNext(practice);
        assertEquals(145, ti.getIntExtra("Type", 0));
        final Activity test = start(ti);
        for (int n = 0; n < 20; n++) {
            answer(test, n, true);
        }
        test.findViewById(R.id.title_bar_ll_function).performClick();
        // Twenty right answers pass the section test. The server's stored section moves from 3 to
        // 4.
        assertEquals("恭喜您通过本节测试，请前往下一节", message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(test::isFinishing);
        assertEquals("4", Store.s(server.store.find("traffic_expert", "mp", PHONE, "subject", "1"), "section"));
    }

    @Test
    public void sectionTestCountsAMultiChoiceQuestionOnceAndRelearningKeepsTheSubject() {
        student();
        // Type 3 is multi-choice with right answer 124, already recorded as answered 1@2@4.
        String multi = "{topicId:'4001',type:'3',topic:'q',answerA:'a',answerB:'b',answerC:'c',answerD:'d',answerRight:'124',isImg:'0',answer:'1@2@4'}";
        // Six copies of the same multi-choice topic fill both the practice and the test banks.
        List<JKBDAllTopic.TopicInfo> six = new Gson().fromJson("[" + multi + "," + multi + "," + multi + "," + multi + "," + multi + "," + multi + "]",
                new TypeToken<List<JKBDAllTopic.TopicInfo>>() { }.getType());
        new JKBDPracticeUtil(app).setExpertCoursePractice(six);
        new JKBDPracticeUtil(app).setExpertCourseTestPractice(six);
        Activity test = start(new Intent(app, ExpertCourseTestPracticeActivity.class).putExtra("Stage", "1").putExtra("Section", "1")
                .putExtra("Type", 145).putExtra("Subject", 4).putExtra("Test", true));
        test.findViewById(R.id.title_bar_ll_function).performClick();
        // Submitting the test without answering here gives a rate below 80%, so the retry message
        // shows.
        assertEquals("正确率不到80%，请您继续努力。", message());
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent again = waitNext(test);
        assertEquals(ExpertCoursePracticeActivity.class.getName(), again.getComponent().getClassName());
        // The negative button reopens the course practice, and the Subject extra 4 is carried
        // over.
        assertEquals(4, again.getIntExtra("Subject", 0));
    }

    @Test
    public void discussingAQuestionOfTheSimulatedExam() {
        student();
        Activity prep = start(tap(0, R.id.simulationExam_ly));
        prep.findViewById(R.id.begin_examination).performClick();
        Activity exam = start(waitNext(prep));
        int n = 0;
        // The exam's order is not fixed, so the pages are scanned for topic 1007. The loop has no
        // bound and relies on the topic being in the exam.
        while (!"1007".equals(topic(exam, n).getTopicId())) {
            n++;
        }
        View link = page(exam, n).findViewById(R.id.scan_comment);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent i = waitNext(exam);
        // The discussion link passes the exam's subject, 1 here, to the discussion screen.
        assertEquals(1, i.getIntExtra("Subject", 0));
        final Activity c = start(i);
        waitFor(() -> screen(c).contains("记住：100公里以上保持100米以上。"));
        c.findViewById(R.id.title_bar_ll_function).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.commit).performClick();
        assertEquals("[请填写讨论内容]", toast());
        ((EditText) d.findViewById(R.id.edit_comment)).setText(" 雨天还要加倍 ");
        d.findViewById(R.id.commit).performClick();
        waitForToast("发表成功");
        assertEquals("雨天还要加倍", Store.s(server.store.find("traffic_discuss", "topicId", "1007", "mp", PHONE), "content"));
        // An empty student phone counts as logged out, so posting asks the user to log in.
        UserInfoUtil.setStudentPhoneNum(app, "");
        c.findViewById(R.id.title_bar_ll_function).performClick();
        assertEquals("本功能需登录才能使用，请先登录", message());
    }

    @Test
    public void subjectTwoAndThreeArticlesOpenAsSharablePages() {
        final JKBDActivity home = start(JKBDActivity.class);
        ViewPager tabs = home.findViewById(R.id.mViewPager);
        // Tab 1 is subject two; its articles come from the server, and two rows are expected.
        tabs.setCurrentItem(1, false);
        final RecyclerView two = home.findViewById(R.id.fragment_item_subject_two_recyclerview);
        waitFor(() -> two.getChildCount() == 2);
        assertTrue(screen(home).contains("科目二倒车入库技巧"));
        two.getChildAt(0).findViewById(R.id.item_discovery_layout).performClick();
        Intent web = waitNext(home);
        assertEquals("http://m.carservice.example/news/1301.html", web.getStringExtra("web_url"));
        // An article opens as a web page with its URL and ShareAble set.
        assertTrue(web.getBooleanExtra("ShareAble", false));
        // Tab 2 is subject three, which loads its own article list.
        tabs.setCurrentItem(2, false);
        waitFor(() -> screen(home).contains("科目三灯光模拟操作口诀"));
    }

    // ---- helpers ----

    private static final int[] OPTIONS = {R.id.ll_practice_answer_a, R.id.ll_practice_answer_b, R.id.ll_practice_answer_c, R.id.ll_practice_answer_d};

    /** Opens the theory home on a subject tab (0 subject one, 3 subject four), taps a menu row and gives the screen it opens. */
    private Intent tap(int tab, int row) {
        JKBDActivity home = start(JKBDActivity.class);
        ((ViewPager) home.findViewById(R.id.mViewPager)).setCurrentItem(tab, false);
        // Idling lets the tab's fragment finish before its row is tapped.
        idle();
        home.findViewById(row).performClick();
        // The row's tap may wait for a reply, so the started intent is polled for.
        return waitNext(home);
    }

    private Intent tap(int row) {
        // Without a tab, the subject one tab is used.
        return tap(0, row);
    }

    private Activity open(int row, int type) {
        Intent i = tap(row);
        // The Type extra is the practice mode; it is checked before the screen is started.
        assertEquals(type, i.getIntExtra("Type", 0));
        return start(i);
    }

    /** The view of question page n, shown. */
    private static View page(Activity a, int n) {
        ViewPager pager = pager(a);
        pager.setCurrentItem(n, false);
        // Moving the clock 200 ms lets the page change and its fragment settle before the view is
        // read.
        pass(200);
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(n);
        return f.getView();
    }

    private static ViewPager pager(Activity a) {
        // Each practice kind uses its own pager id; the first that exists on the screen is used,
        // and null means none.
        for (int id : new int[]{R.id.viewpager_order_practice, R.id.viewpager_simulation_examination, R.id.viewpager_course_practice}) {
            if (a.findViewById(id) != null) {
                return a.findViewById(id);
            }
        }
        return null;
    }

    /** Shows question page n and answers it rightly or wrongly, then lets the page's own delays pass. */
    private static void answer(Activity a, int n, boolean right) {
        View v = page(a, n);
        JKBDAllTopic.TopicInfo t = topic(a, n);
        // A wrong answer is one digit that cannot be all of the right answer: with answerRight
        // 124, right clicks A, B and D and wrong clicks only B. With 3, wrong clicks A.
        String digits = right ? t.getAnswerRight() : t.getAnswerRight().startsWith("1") ? "2" : "1";
        for (char d : digits.toCharArray()) {
            // Answer digits 1 to 4 map to the option views A to D by subtracting the character
            // '1'.
            v.findViewById(OPTIONS[d - '1']).performClick();
        }
        // Multi-choice questions are judged only after the confirm button is tapped; single and
        // judge questions are judged on the click.
        if ("3".equals(t.getType())) {
            v.findViewById(R.id.btn_practice_confirm_answer).performClick();
        }
        // 1.2 s covers the 1 s move that follows a right answer.
        pass(1200);
    }

    private static JKBDAllTopic.TopicInfo topic(Activity a, int n) {
        // Each page's question is read from the fragment's TopicInfo argument, so the test knows
        // the right answer without parsing the view.
        return (JKBDAllTopic.TopicInfo) ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(n).getArguments().getSerializable("TopicInfo");
    }

    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void pass(long ms) {
        // Advancing the main looper's clock runs the delayed tasks that fall within the given
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void student() {
        // Setting the phone and password marks a student as logged in, as the login flow's result
        // would.
        UserInfoUtil.setStudentPhoneNum(app, PHONE);
        UserInfoUtil.setStudentPassWord(app, "123456");
    }
}
