/*
 * Keeps each question set of the practice screens as Gson JSON text in one private
 * SharedPreferences file named "Practice", with one key per set. A full question bank saved under
 * "All" holds a subject-one list and a subject-four list. Each create method picks topics from one
 * of those lists, by ids the caller passes or by the difficulty flag, and saves the picks under
 * its own key. The get methods parse a key back into a fresh list. The TopicInfo setters load that
 * list, copy answer, explained and right onto one position, and save the whole list again. So the
 * bank must be saved before any create method runs, and a set must be created before its getter
 * and TopicInfo setter are used.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardatra.model.JKBDAllTopic;
import com.gardatra.model.JKBDChapterBean;
import com.gardatra.model.JKBDHotAndColdQuestionBean;
import com.gardatra.model.JKBDMyErrBean;
import com.gardatra.model.JKBDSpecialBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances cache no lists. Every read goes back to SharedPreferences and every write replaces a
 * whole key, so separate instances see the same data through the "Practice" file.
 */
public class JKBDPracticeUtil {
    /**
     * Integer codes for practice and exam modes, each labelled by its own comment. All of them are
     * distinct, from 100 up to 206, but they do not form one contiguous range.
     */
    public static final int ORDER = 100;//章节顺序练习考试题
    public static final int RANDOM = 102;//章节随机练习考试题
    public static final int SPECIAL = 103;//专项练习考试题
    /**
     * Chapter codes come in consecutive pairs: RANDOMn is always ORDERn + 1. For example ORDER3 is
     * 108 and RANDOM3 is 109. The first four pairs use 104 to 111 and the last three use 201 to
     * 206.
     */
    public static final int ORDER1 = 104;//章节顺序练习1
    public static final int ORDER2 = 106;//章节顺序练习2
    public static final int ORDER3 = 108;//章节顺序练习3
    public static final int ORDER4 = 110;//章节顺序练习4
    public static final int ORDER5 = 201;//章节顺序练习5
    public static final int ORDER6 = 203;//章节顺序练习6
    public static final int ORDER7 = 205;//章节顺序练习7
    public static final int RANDOM1 = 105;//章节随机练习1
    public static final int RANDOM2 = 107;//章节随机练习2
    public static final int RANDOM3 = 109;//章节随机练习3
    public static final int RANDOM4 = 111;//章节随机练习4
    public static final int RANDOM5 = 202;//章节随机练习5
    public static final int RANDOM6 = 204;//章节随机练习6
    public static final int RANDOM7 = 206;//章节随机练习7
    /**
     * Special-topic codes climb by one from TEXT at 120 to DRUNK at 139. The remaining codes
     * continue without gaps up to MY_ERR at 146.
     */
    public static final int TEXT = 120;//专项-文本题
    public static final int IMG = 121;//专项-图片题
    public static final int EASY = 122;//专项-易做题
    public static final int HARD = 123;//专项-难做题
    public static final int HOT = 124;//专项-热门题
    public static final int COLD = 125;//专项-冷门题
    public static final int TIME = 126;//专项-时间
    public static final int SPEED = 127;//专项-车速
    public static final int DISTANCE = 128;//专项-距离
    public static final int FINE = 129;//专项-罚款
    public static final int COUNT = 130;//专项-计数
    public static final int FLAG = 131;//专项-标志
    public static final int LINE = 132;//专项-标线
    public static final int HAND = 133;//专项-手势
    public static final int SIGNAL = 134;//专项-信号
    public static final int LIGHT = 135;//专项-灯光
    public static final int METER = 136;//专项-仪表
    public static final int DEVICE = 137;//专项-设备
    public static final int TRAFFIC = 138;//专项-交通
    public static final int DRUNK = 139;//专项-酒驾
    public static final int EASY_ERR = 140;//易错题练习考试题
    public static final int CAR_EXAMINATION = 141;//模拟考试（小车）
    public static final int TRUCK_EXAMINATION = 142;//模拟考试（货车）
    public static final int BUS_EXAMINATION = 143;//模拟考试(客车)
    public static final int EXPERT_COURSE = 144;//专家讲堂练习题
    public static final int EXPERT_COURSE_TEST = 145;//专家讲堂测试题
    public static final int MY_ERR = 146;//我的错题

    /**
     * The create methods test their type argument only against SUBJECT_ONE. Any other value,
     * SUBJECT_FOUR or not, takes the subject-four list of the bank.
     */
    public static final int SUBJECT_ONE = 1;//科目一
    public static final int SUBJECT_FOUR = 4;//科目四

    /**
     * Kept from the constructor. The methods below work through the preferences handle, not
     * through this field.
     */
    private Context context;//上下文
    /**
     * A single file holds every key this class writes, from "All" to "MyErr", all as JSON strings.
     * A missing key reads back as the empty string, which the getters treat as "nothing saved".
     */
    private SharedPreferences sp;//练习信息存入SharedPreferences
    /**
     * One Gson instance serves every read and write. Lists go out as JSON arrays and come back
     * through a TypeToken, so the TopicInfo element type is not lost to erasure.
     */
    private Gson gson;//转换为json字符串

    /**
     * Opens the "Practice" file in private mode, so only this app reads it. Changing the name
     * would stop earlier saved progress from being found.
     */
    public JKBDPracticeUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("Practice", Context.MODE_PRIVATE);
        gson = new Gson();
    }


    /**
     * 本地全部题目信息
     */
    public void setAllTopicInfo(JKBDAllTopic allTopicBean) {
        // Serialises the whole bank, both subject lists together with their per-topic answer
        // state, into one string under "All", replacing any earlier bank. commit writes
        // synchronously on the calling thread, and its boolean result is not checked.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("All", gson.toJson(allTopicBean));
        editor.commit();
    }

    /**
     * Returns null when "All" is missing or empty. Otherwise it returns a newly parsed
     * JKBDAllTopic. Each call parses again, so edits to the returned object stay in memory unless
     * passed back through a setter.
     */
    public JKBDAllTopic getAllTopicInfo() {
        if (!sp.getString("All", "").equals("")) {
            JKBDAllTopic allTopic = gson.fromJson(sp.getString("All", ""), JKBDAllTopic.class);
            return allTopic;
        }
        return null;
    }


    /**
     * 科目一全部题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getAllSubjectOneTopicInfo() {
        // Calls getAllTopicInfo twice and so parses the stored JSON twice. A null result means no
        // bank has been saved yet.
        if (getAllTopicInfo() == null)
            return null;
        return getAllTopicInfo().getList1();
    }

    /**
     * Loads the saved bank, puts the given list in as list1 and writes the bank back under "All";
     * list4 is carried over as stored. A bank must already be saved, because the loaded value is
     * dereferenced directly.
     */
    public void setAllSubjectOneTopicInfo(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        JKBDAllTopic allTopicBean = getAllTopicInfo();
        allTopicBean.setList1(list);
        editor.putString("All", gson.toJson(allTopicBean));
        editor.commit();
    }

    /**
     * Updates one subject-one topic. The list is loaded fresh, the answer, explained and right
     * values of info are copied onto the entry at position, and the list is saved through
     * setAllSubjectOneTopicInfo. No other field of info is read, so position alone picks the entry
     * and must lie in 0..size-1.
     */
    public void setSubjectOneTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> orderList = new ArrayList<>();
        // addAll copies references into a new list, but the entries are freshly parsed objects.
        // Editing them changes nothing stored until the save at the end of the method.
        orderList.addAll(getAllSubjectOneTopicInfo());
        orderList.get(position).setAnswer(info.getAnswer());
        orderList.get(position).setExplained(info.isExplained());
        orderList.get(position).setRight(info.isRight());
        setAllSubjectOneTopicInfo(orderList);
    }

    /**
     * 科目四全部题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getAllSubjectFourTopicInfo() {
        // Mirror of the subject-one getter, returning list4. It is null when no bank has been
        // saved.
        if (getAllTopicInfo() == null)
            return null;
        return getAllTopicInfo().getList4();
    }

    /**
     * Replaces only list4 inside the stored bank; list1 is written back as loaded. Needs a saved
     * bank, as the loaded value is used directly.
     */
    public void setAllSubjectFourTopicInfo(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        JKBDAllTopic allTopicBean = getAllTopicInfo();
        allTopicBean.setList4(list);
        editor.putString("All", gson.toJson(allTopicBean));
        editor.commit();
    }

    /**
     * Copies the answer state of info onto the subject-four entry at position, then rewrites the
     * bank. position counts within list4, starting at 0.
     */
    public void setSubjectFourTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> orderList = new ArrayList<>();
        orderList.addAll(getAllSubjectFourTopicInfo());
        orderList.get(position).setAnswer(info.getAnswer());
        orderList.get(position).setExplained(info.isExplained());
        orderList.get(position).setRight(info.isRight());
        setAllSubjectFourTopicInfo(orderList);
    }

    /**
     * 查找list中答对题目数
     *
     * @return 返回答对题目数
     */
    public int getRightCount(List<JKBDAllTopic.TopicInfo> topicInfoList) {
        // Counts entries whose right flag is true; null or empty input gives 0. For right flags
        // [true, false, true] the result is 2.
        int rightCount = 0;
        if (topicInfoList != null && topicInfoList.size() > 0) {
            for (JKBDAllTopic.TopicInfo topicInfo : topicInfoList) {
                if (topicInfo.isRight())
                    rightCount++;
            }
        }
        return rightCount;
    }

    /**
     * Counts entries whose explained flag is true, whatever their right flag is; null or empty
     * input gives 0. For explained flags [true, true, false] the result is 2.
     */
    public int getErrCount(List<JKBDAllTopic.TopicInfo> topicInfoList) {
        int errCount = 0;
        if (topicInfoList != null && topicInfoList.size() > 0) {
            for (JKBDAllTopic.TopicInfo topicInfo : topicInfoList) {
                if (topicInfo.isExplained())
                    errCount++;
            }
        }
        return errCount;
    }


    /**
     * 创建本地全部科目一考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> createRandomAllSubjectOneInfo() {
        // Builds a reordered copy of the subject-one list without saving it. NoRepeatRandom is
        // asked for size indices in 0..size-1, and each returned index picks the next entry of
        // newList. With three topics and indices [2, 0, 1] the result is topic 2, topic 0, topic
        // 1.
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getAllSubjectOneTopicInfo());
        // The upper bound is size - 1 so that every position of oldList can be picked. The count
        // equals size, so newList gets one entry per returned index.
        int[] numbers = new NoRepeatRandom().getRandoms(0, oldList.size() - 1, oldList.size());
        List<JKBDAllTopic.TopicInfo> newList = new ArrayList<>();
        for (int i : numbers) {
            newList.add(oldList.get(i));
        }
        return newList;
    }

    /**
     * 写入本地全部科目一随机考试信息
     */
    public void setRandomAllSubjectOneInfo() {
        // Draws a fresh order on every call and stores it under "RandomSubjectOne". Answers
        // recorded only in the previous random list are replaced by whatever state the bank holds.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("RandomSubjectOne", gson.toJson(createRandomAllSubjectOneInfo()));
        editor.commit();
    }

    /**
     * Stores a caller-supplied list as given. setRandomSubjectOneTopicInfo uses it to write back
     * after one entry changes.
     */
    public void setRandomAllSubjectOneInfo(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("RandomSubjectOne", gson.toJson(list));
        editor.commit();
    }

    /**
     * position indexes the shuffled list saved under "RandomSubjectOne", not list1. Answers
     * recorded here change only that key and leave the bank as it is.
     */
    public void setRandomSubjectOneTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> orderList = new ArrayList<>();
        orderList.addAll(getRandomAllSubjectOneInfo());
        orderList.get(position).setAnswer(info.getAnswer());
        orderList.get(position).setExplained(info.isExplained());
        orderList.get(position).setRight(info.isRight());
        setRandomAllSubjectOneInfo(orderList);
    }

    /**
     * 获取本地全部科目一随机考试信息
     */
    public List<JKBDAllTopic.TopicInfo> getRandomAllSubjectOneInfo() {
        // Has no empty check, unlike the chapter getters. Gson yields null for an empty string, so
        // setRandomAllSubjectOneInfo must have run before this result is used or passed to addAll.
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("RandomSubjectOne", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * 创建本地全部科目四考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> createRandomAllSubjectFourInfo() {
        // Subject-four version of the shuffle: it reads list4, and the returned indices set the
        // order of the new list. Nothing is saved here.
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getAllSubjectFourTopicInfo());
        // Asks for exactly list4.size() indices over 0..size-1, so newList has as many entries as
        // indices returned.
        int[] numbers = new NoRepeatRandom().getRandoms(0, oldList.size() - 1, oldList.size());
        List<JKBDAllTopic.TopicInfo> newList = new ArrayList<>();
        for (int i : numbers) {
            newList.add(oldList.get(i));
        }
        return newList;
    }

    /**
     * 写入本地全部科目四随机考试信息
     */
    public void setRandomAllSubjectFourInfo() {
        // Stores a freshly drawn subject-four order under "RandomSubjectFour", replacing the
        // previous one and any answers kept only there.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("RandomSubjectFour", gson.toJson(createRandomAllSubjectFourInfo()));
        editor.commit();
    }

    /**
     * Writes the given list under "RandomSubjectFour" unchanged.
     */
    public void setRandomAllSubjectFourInfo(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("RandomSubjectFour", gson.toJson(list));
        editor.commit();
    }

    /**
     * Copies answer, explained and right onto the entry at position in the stored subject-four
     * random list, then writes that list back.
     */
    public void setRandomSubjectFourTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> orderList = new ArrayList<>();
        orderList.addAll(getRandomAllSubjectFourInfo());
        orderList.get(position).setAnswer(info.getAnswer());
        orderList.get(position).setExplained(info.isExplained());
        orderList.get(position).setRight(info.isRight());
        setRandomAllSubjectFourInfo(orderList);
    }

    /**
     * 获取本地全部科目四随机考试信息
     */
    public List<JKBDAllTopic.TopicInfo> getRandomAllSubjectFourInfo() {
        // Reads "RandomSubjectFour" with no empty check. Gson returns null when nothing is stored,
        // so the list must be created first.
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("RandomSubjectFour", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice1(List<JKBDChapterBean> list, int type) {
        // Working copy of the chosen bank list. A bank must be saved, since addAll receives the
        // getter's result directly.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        // type 1 reads list1; any other value reads list4.
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // The outer loop walks the caller's chapter entries and the inner loop the whole bank. So
        // the result follows the caller's order, an id listed twice adds its topic twice, and ids
        // with no matching topic are dropped. For example ids [9, 4] against bank ids 4, 6, 9 give
        // [9, 4].
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Matches by equals between the chapter entry's id and the topic's id, with no
                // conversion. The special-topic methods instead turn their ids into text first.
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Picked topics keep the answer state the bank holds for them, so a new set starts from
        // the bank's recorded answers, not from blank. It overwrites anything stored under
        // "Order1".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order1", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes a complete list under "Order1", used after one entry changes. The whole key is
     * replaced each time.
     */
    public void setChapterOrderPractice1(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order1", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice1() {
        // A missing or empty "Order1" gives null, so callers can tell "never created" from a
        // created set. A set with no matches is stored as "[]" and reads back as an empty list.
        if (sp.getString("Order1", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order1", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Requires a created "Order1" set, because the getter's result goes straight into addAll. It
     * copies answer, explained and right from info onto the entry at position (0-based), then
     * saves the full list.
     */
    public void setChapterOrderPractice1TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        // The copy holds freshly parsed entries, so editing them in place is local until
        // setChapterOrderPractice1 saves them.
        oldList.addAll(getChapterOrderPractice1());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice1(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice1(List<JKBDChapterBean> list, int type) {
        // Fills "Random1" with topics picked by the same id lookup as the ordered variant. Nothing
        // in this method shuffles them; they follow the caller's id order.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Nested scan: for each chapter id, every bank topic with an equal id is appended in turn.
        // A bank of m topics and n ids costs n × m comparisons.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces any earlier "Random1" set together with the answers stored in it.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random1", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Saves the given list under "Random1" as given.
     */
    public void setChapterRandomPractice1(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random1", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice1() {
        // Returns null when "Random1" has never been written or holds an empty string.
        if (sp.getString("Random1", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random1", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates one entry of the "Random1" set by position and saves the whole list. The set must
     * already exist.
     */
    public void setChapterRandomPractice1TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice1());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice1(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice2(List<JKBDChapterBean> list, int type) {
        // Same lookup as chapter set 1, saved under "Order2". type 1 reads list1; other values
        // read list4.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Output order is the order of the caller's chapter list. Duplicate ids repeat topics, and
        // unmatched ids add nothing.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order2". Each picked topic carries its answer state from the bank.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order2", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes a whole list under "Order2"; used to save an edited copy.
     */
    public void setChapterOrderPractice2(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order2", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice2() {
        // Gives null for an absent "Order2", otherwise a newly parsed list.
        if (sp.getString("Order2", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order2", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Loads "Order2", copies the three answer fields of info onto index position, and writes the
     * list back. An out-of-range position throws before anything is saved.
     */
    public void setChapterOrderPractice2TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice2());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice2(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice2(List<JKBDChapterBean> list, int type) {
        // Builds the "Random2" set from chapter ids exactly as the ordered variant does; no
        // reordering happens here.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // For each id, the whole bank is scanned, so the result keeps the order of the caller's
        // ids.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces the previous "Random2" value.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random2", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Random2".
     */
    public void setChapterRandomPractice2(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random2", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice2() {
        // Null for an absent or empty "Random2", otherwise a parsed list.
        if (sp.getString("Random2", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random2", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Position-based update of the "Random2" set. Other fields of info are ignored.
     */
    public void setChapterRandomPractice2TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice2());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice2(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice3(List<JKBDChapterBean> list, int type) {
        // Picks chapter set 3 topics from the bank chosen by type and saves them under "Order3".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Matches each chapter id against every bank topic, appending matches in the caller's
        // order.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order3" with the picked topics and their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order3", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Saves a complete list under "Order3".
     */
    public void setChapterOrderPractice3(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order3", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice3() {
        // Null when "Order3" is missing or empty.
        if (sp.getString("Order3", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order3", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Order3" entry at position, then saves. Needs an
     * existing set.
     */
    public void setChapterOrderPractice3TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice3());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice3(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice3(List<JKBDChapterBean> list, int type) {
        // "Random3" gets the same id-ordered selection as "Order3" would for the same input; this
        // method does not reorder it.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Output follows the caller's id order. An id present twice yields its topic twice.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Random3" and any answers recorded in it.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random3", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Random3" unchanged.
     */
    public void setChapterRandomPractice3(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random3", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice3() {
        // Returns null until "Random3" has been written.
        if (sp.getString("Random3", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random3", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Random3" entry at position and writes the list back. position must be below the
     * list size.
     */
    public void setChapterRandomPractice3TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice3());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice3(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice4(List<JKBDChapterBean> list, int type) {
        // Chapter set 4 lookup from list1 when type is 1, from list4 otherwise, saved under
        // "Order4".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Dropped silently: chapter ids that match no bank topic. The remaining matches stay in
        // the caller's order.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order4"; entries start with whatever answers the bank records.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order4", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes a whole list under "Order4".
     */
    public void setChapterOrderPractice4(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order4", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice4() {
        // Null for a missing "Order4", otherwise a fresh parse.
        if (sp.getString("Order4", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order4", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the answer fields of info onto the "Order4" entry at position and saves. Requires the
     * set to exist.
     */
    public void setChapterOrderPractice4TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice4());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice4(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice4(List<JKBDChapterBean> list, int type) {
        // Builds "Random4" with the same id lookup; the stored order follows the caller's ids, not
        // a shuffle.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // n chapter ids against m bank topics cost n × m equals calls.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces the stored "Random4" set.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random4", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Saves the given list under "Random4".
     */
    public void setChapterRandomPractice4(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random4", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice4() {
        // Null when nothing is stored under "Random4".
        if (sp.getString("Random4", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random4", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates one "Random4" entry by index and rewrites the list.
     */
    public void setChapterRandomPractice4TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice4());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice4(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice5(List<JKBDChapterBean> list, int type) {
        // Chapter set 5 lookup saved under "Order5". The bank list is chosen by type as in the
        // other create methods.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Result order is the order of the chapter list passed in. Duplicate ids duplicate topics.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order5" with the picked topics, keeping their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order5", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores a full list under "Order5".
     */
    public void setChapterOrderPractice5(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order5", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice5() {
        // Null for an absent or empty "Order5".
        if (sp.getString("Order5", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order5", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of the "Order5" set, followed by a full save.
     */
    public void setChapterOrderPractice5TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice5());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice5(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice5(List<JKBDChapterBean> list, int type) {
        // Fills "Random5" from chapter ids in their given order; no shuffle happens here.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Each chapter id triggers a full scan of the bank list, appending every topic whose id
        // equals it.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces any earlier "Random5" value.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random5", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Random5".
     */
    public void setChapterRandomPractice5(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random5", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice5() {
        // Null until "Random5" has been written.
        if (sp.getString("Random5", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random5", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Random5" entry at position and saves the list.
     */
    public void setChapterRandomPractice5TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice5());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice5(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice6(List<JKBDChapterBean> list, int type) {
        // Chapter set 6 lookup, saved under "Order6".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Keeps the caller's id order. Ids with no bank topic contribute nothing.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order6".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order6", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Saves a complete list under "Order6".
     */
    public void setChapterOrderPractice6(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order6", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice6() {
        // Null when "Order6" is missing or empty.
        if (sp.getString("Order6", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order6", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Order6" entry at position. An index outside 0..size-1 throws before the save.
     */
    public void setChapterOrderPractice6TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice6());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice6(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice6(List<JKBDChapterBean> list, int type) {
        // Builds "Random6" by the same id lookup, in the caller's order.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Outer loop over the chapter ids, inner loop over the bank, as in every chapter create
        // method.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces the stored "Random6" set and its recorded answers.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random6", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Random6".
     */
    public void setChapterRandomPractice6(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random6", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice6() {
        // Null for an absent "Random6".
        if (sp.getString("Random6", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random6", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of "Random6", then a full rewrite.
     */
    public void setChapterRandomPractice6TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice6());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice6(oldList);
    }


    /**
     * 创建章节顺序练习考试题目信息
     */
    public void createChapterOrderPractice7(List<JKBDChapterBean> list, int type) {
        // Chapter set 7 lookup, saved under "Order7". type picks list1 only when it equals
        // SUBJECT_ONE.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Matches keep the caller's order. A duplicated id yields the topic twice.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Order7".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order7", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores a full list under "Order7".
     */
    public void setChapterOrderPractice7(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Order7", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节顺序练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterOrderPractice7() {
        // Null when nothing is stored under "Order7".
        if (sp.getString("Order7", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Order7", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the three answer fields onto the "Order7" entry at position and saves.
     */
    public void setChapterOrderPractice7TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterOrderPractice7());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterOrderPractice7(oldList);
    }

    /**
     * 创建章节随机练习考试题目信息
     */
    public void createChapterRandomPractice7(List<JKBDChapterBean> list, int type) {
        // Fills "Random7" with topics in the caller's id order, using the same lookup as the
        // ordered set.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Scans the whole bank once per chapter id.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                if (list.get(i).getId().equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces the stored "Random7" value.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random7", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Random7".
     */
    public void setChapterRandomPractice7(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Random7", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取章节随机练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getChapterRandomPractice7() {
        // Null until "Random7" exists.
        if (sp.getString("Random7", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Random7", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Random7" entry at position and writes the list back.
     */
    public void setChapterRandomPractice7TopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getChapterRandomPractice7());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setChapterRandomPractice7(oldList);
    }


    /**
     * 创建专项文本题练习考试题目信息
     */
    public void createSpecialTextPractice(List<JKBDSpecialBean> list, int type) {
        // Picks topics for the text special set from the bank selected by type and saves them
        // under "Text".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Walks the caller's special entries in order and scans the bank for each one, so the
        // saved order follows the caller's list.
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // The entry id goes through String.valueOf so it is compared as text with the
                // topic id. For example an id of 12 becomes "12" and matches a topic whose id
                // reads "12".
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Text"; topics carry their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Text", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Text".
     */
    public void setSpecialTextPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Text", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项文本题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialTextPractice() {
        // Null when "Text" is missing or empty; an empty selection reads back as an empty list.
        if (sp.getString("Text", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Text", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Text" entry at position and saves. The set must
     * already exist.
     */
    public void setSpecialTextPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialTextPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialTextPractice(oldList);
    }

    /**
     * 创建专项图片题练习考试题目信息
     */
    public void createSpecialImgPractice(List<JKBDSpecialBean> list, int type) {
        // Builds the image special set from the caller's ids and saves it under "Img".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Converts the id to a string before comparing, as the other special-entry lookups
                // do.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces any earlier "Img" set.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Img", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Img".
     */
    public void setSpecialImgPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Img", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项图片题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialImgPractice() {
        // Null until "Img" has been written.
        if (sp.getString("Img", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Img", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of the "Img" set with a full save afterwards.
     */
    public void setSpecialImgPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialImgPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialImgPractice(oldList);
    }

    /**
     * 创建专项易做题练习考试题目信息
     */
    public void createSpecialEasyPractice(int type) {
        // Selects from the chosen bank every topic whose difficulty flag equals "0", keeping the
        // bank's order, and stores them under "Easy". No id list is involved.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // getIsDifficult() is called on every topic, so each bank entry needs a non-null flag. A
        // flag that is neither "0" nor "1" puts the topic in neither the easy set nor the hard
        // set.
        for (JKBDAllTopic.TopicInfo info : allList) {
            if (info.getIsDifficult().equals("0"))//0表示易做题，1表示难做题
                practiceList.add(info);
        }
        // Overwrites "Easy" with the filtered topics and their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Easy", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Easy".
     */
    public void setSpecialEasyPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Easy", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项易做题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialEasyPractice() {
        // Null for an absent or empty "Easy".
        if (sp.getString("Easy", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Easy", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the answer fields onto the "Easy" entry at position, then saves the list.
     */
    public void setSpecialEasyPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialEasyPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialEasyPractice(oldList);
    }


    /**
     * 创建专项难做题练习考试题目信息
     */
    public void createSpecialHardPractice(int type) {
        // Same filter as the easy set but keeps the topics flagged "1", stored under "Hard". For
        // flags "0", "1", "1" the set holds the second and third topics.
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        // Walks the bank once in its stored order, so the hard set keeps that order.
        for (JKBDAllTopic.TopicInfo info : allList) {
            if (info.getIsDifficult().equals("1"))//0表示易做题，1表示难做题
                practiceList.add(info);
        }
        // Replaces "Hard".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hard", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Hard".
     */
    public void setSpecialHardPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hard", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项难做题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialHardPractice() {
        // Null until "Hard" has been written.
        if (sp.getString("Hard", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Hard", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Hard" entry at position and writes the list back.
     */
    public void setSpecialHardPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialHardPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialHardPractice(oldList);
    }


    /**
     * 创建专项热门题练习考试题目信息
     */
    public void createSpecialHotPractice(List<JKBDHotAndColdQuestionBean> list, int type) {
        // Builds the hot set from JKBDHotAndColdQuestionBean entries, matching on their topic id,
        // and stores it under "Hot".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Uses getTopicId of the question bean, turned into text, to match the topic id.
                // The result keeps the caller's order.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Hot".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hot", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Hot".
     */
    public void setSpecialHotPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hot", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项热门题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialHotPractice() {
        // Null for an absent "Hot".
        if (sp.getString("Hot", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Hot", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Hot" entry at position and saves.
     */
    public void setSpecialHotPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialHotPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialHotPractice(oldList);
    }


    /**
     * 创建专项冷门题练习考试题目信息
     */
    public void createSpecialColdPractice(List<JKBDHotAndColdQuestionBean> list, int type) {
        // Builds the cold set the same way as the hot set and stores it under "Cold".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Text comparison of topic ids. A bean listed twice adds its topic twice.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Cold".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Cold", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Cold".
     */
    public void setSpecialColdPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Cold", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项冷门题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialColdPractice() {
        // Null when "Cold" is missing or empty.
        if (sp.getString("Cold", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Cold", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of the "Cold" set.
     */
    public void setSpecialColdPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialColdPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialColdPractice(oldList);
    }


    /**
     * 创建专项时间练习考试题目信息
     */
    public void createSpecialTimePractice(List<JKBDSpecialBean> list, int type) {
        // Picks the time special set from the caller's ids and stores it under "Time".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Id converted with String.valueOf, then compared to each bank topic id.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Time" with the picks and their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Time", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Time".
     */
    public void setSpecialTimePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Time", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项时间练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialTimePractice() {
        // Null until "Time" has been written.
        if (sp.getString("Time", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Time", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the three answer fields onto the "Time" entry at position and saves.
     */
    public void setSpecialTimePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialTimePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialTimePractice(oldList);
    }


    /**
     * 创建专项车速练习考试题目信息
     */
    public void createSpecialSpeedPractice(List<JKBDSpecialBean> list, int type) {
        // Speed special set, picked by id and stored under "Speed".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Keeps the caller's order. Ids with no bank topic are skipped.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Speed".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Speed", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Speed".
     */
    public void setSpecialSpeedPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Speed", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项车速练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialSpeedPractice() {
        // Null for an absent or empty "Speed".
        if (sp.getString("Speed", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Speed", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Speed" entry at position and saves the whole list.
     */
    public void setSpecialSpeedPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialSpeedPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialSpeedPractice(oldList);
    }


    /**
     * 创建专项距离练习考试题目信息
     */
    public void createSpecialDistancePractice(List<JKBDSpecialBean> list, int type) {
        // Distance special set, stored under "Distance".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Text comparison of each caller id with every bank topic id.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Distance".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Distance", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Distance".
     */
    public void setSpecialDistancePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Distance", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项距离练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialDistancePractice() {
        // Null until "Distance" exists.
        if (sp.getString("Distance", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Distance", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of "Distance", then a full save.
     */
    public void setSpecialDistancePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialDistancePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialDistancePractice(oldList);
    }


    /**
     * 创建专项罚款练习考试题目信息
     */
    public void createSpecialFinePractice(List<JKBDSpecialBean> list, int type) {
        // Fine special set, stored under "Fine".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // One bank scan per caller id; matches are appended in the caller's order.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Fine".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Fine", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Fine".
     */
    public void setSpecialFinePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Fine", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项罚款练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialFinePractice() {
        // Null when "Fine" is missing or empty.
        if (sp.getString("Fine", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Fine", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Fine" entry at position and saves.
     */
    public void setSpecialFinePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialFinePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialFinePractice(oldList);
    }


    /**
     * 创建专项计数练习考试题目信息
     */
    public void createSpecialCountPractice(List<JKBDSpecialBean> list, int type) {
        // Count special set, stored under "Count".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Id compared as text. Duplicated caller ids repeat topics.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Count".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Count", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Count".
     */
    public void setSpecialCountPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Count", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项计数练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialCountPractice() {
        // Null for an absent "Count".
        if (sp.getString("Count", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Count", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Count" entry at position.
     */
    public void setSpecialCountPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialCountPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialCountPractice(oldList);
    }


    /**
     * 创建专项标志练习考试题目信息
     */
    public void createSpecialFlagPractice(List<JKBDSpecialBean> list, int type) {
        // Sign special set, stored under "Flag".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Keeps the caller's order and drops unmatched ids.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Flag".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Flag", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Flag".
     */
    public void setSpecialFlagPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Flag", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项标志练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialFlagPractice() {
        // Null until "Flag" has been written.
        if (sp.getString("Flag", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Flag", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of "Flag" with a full save.
     */
    public void setSpecialFlagPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialFlagPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialFlagPractice(oldList);
    }


    /**
     * 创建专项标线练习考试题目信息
     */
    public void createSpecialLinePractice(List<JKBDSpecialBean> list, int type) {
        // Marking special set, stored under "Line".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // One text comparison per caller id and bank topic pair.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Line".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Line", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Line".
     */
    public void setSpecialLinePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Line", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项标线练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialLinePractice() {
        // Null for an absent or empty "Line".
        if (sp.getString("Line", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Line", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the answer fields onto the "Line" entry at position and saves.
     */
    public void setSpecialLinePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialLinePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialLinePractice(oldList);
    }


    /**
     * 创建专项手势练习考试题目信息
     */
    public void createSpecialHandPractice(List<JKBDSpecialBean> list, int type) {
        // Gesture special set, stored under "Hand".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Matches appended in the caller's order.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Hand".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hand", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Hand".
     */
    public void setSpecialHandPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Hand", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项手势练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialHandPractice() {
        // Null until "Hand" exists.
        if (sp.getString("Hand", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Hand", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Hand" entry at position and rewrites the list.
     */
    public void setSpecialHandPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialHandPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialHandPractice(oldList);
    }


    /**
     * 创建专项信号练习考试题目信息
     */
    public void createSpecialSignalPractice(List<JKBDSpecialBean> list, int type) {
        // Signal special set, stored under "Signal".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Id converted to text before comparing with each bank topic id.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Signal".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Signal", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Signal".
     */
    public void setSpecialSignalPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Signal", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项信号练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialSignalPractice() {
        // Null when "Signal" is missing or empty.
        if (sp.getString("Signal", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Signal", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of "Signal".
     */
    public void setSpecialSignalPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialSignalPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialSignalPractice(oldList);
    }


    /**
     * 创建专项灯光练习考试题目信息
     */
    public void createSpecialLightPractice(List<JKBDSpecialBean> list, int type) {
        // Lights special set, stored under "Light".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Keeps the caller's order. Duplicated ids repeat topics.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Light".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Light", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Light".
     */
    public void setSpecialLightPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Light", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项灯光练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialLightPractice() {
        // Null for an absent "Light".
        if (sp.getString("Light", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Light", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "Light" entry at position and saves.
     */
    public void setSpecialLightPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialLightPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialLightPractice(oldList);
    }


    /**
     * 创建专项仪表练习考试题目信息
     */
    public void createSpecialMeterPractice(List<JKBDSpecialBean> list, int type) {
        // Gauges special set, stored under "Meter".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // One bank scan per caller id, with a text comparison of ids.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Meter".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Meter", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Meter".
     */
    public void setSpecialMeterPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Meter", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项仪表练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialMeterPractice() {
        // Null until "Meter" has been written.
        if (sp.getString("Meter", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Meter", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Meter" entry at position.
     */
    public void setSpecialMeterPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialMeterPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialMeterPractice(oldList);
    }


    /**
     * 创建专项设备练习考试题目信息
     */
    public void createSpecialDevicePractice(List<JKBDSpecialBean> list, int type) {
        // Equipment special set, stored under "Device".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Matches follow the caller's order; unmatched ids add nothing.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Device".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Device", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Device".
     */
    public void setSpecialDevicePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Device", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项设备练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialDevicePractice() {
        // Null for an absent or empty "Device".
        if (sp.getString("Device", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Device", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of "Device" with a full save.
     */
    public void setSpecialDevicePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialDevicePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialDevicePractice(oldList);
    }


    /**
     * 创建专项交通练习考试题目信息
     */
    public void createSpecialTrafficPractice(List<JKBDSpecialBean> list, int type) {
        // Traffic special set, stored under "Traffic".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Id compared as text against every bank topic.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "Traffic".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Traffic", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "Traffic".
     */
    public void setSpecialTrafficPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Traffic", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项交通练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialTrafficPractice() {
        // Null until "Traffic" exists.
        if (sp.getString("Traffic", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Traffic", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the answer fields onto the "Traffic" entry at position and saves.
     */
    public void setSpecialTrafficPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialTrafficPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialTrafficPractice(oldList);
    }


    /**
     * 创建专项酒驾练习考试题目信息
     */
    public void createSpecialDrunkPractice(List<JKBDSpecialBean> list, int type) {
        // Drink-driving special set, stored under "Drunk".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Keeps the caller's order. Each duplicate id adds its topic again.
                if (String.valueOf(list.get(i).getId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Replaces "Drunk".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Drunk", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Writes the given list under "Drunk".
     */
    public void setSpecialDrunkPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Drunk", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取专项酒驾练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getSpecialDrunkPractice() {
        // Null for an absent "Drunk".
        if (sp.getString("Drunk", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Drunk", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Updates the "Drunk" entry at position and rewrites the list.
     */
    public void setSpecialDrunkPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSpecialDrunkPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSpecialDrunkPractice(oldList);
    }


    /**
     * 创建易错题练习考试题目信息
     */
    public void createEasyErrPractice(List<JKBDHotAndColdQuestionBean> list, int type) {
        // Builds the error-prone set from question beans by topic id and stores it under
        // "EasyErr".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // The bean's topic id goes through String.valueOf before the comparison. The
                // result follows the bean list's order.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "EasyErr"; topics carry their bank answer state.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("EasyErr", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "EasyErr".
     */
    public void setEasyErrPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("EasyErr", gson.toJson(list));
        editor.commit();
    }

    /**
     * 获取易错题练习考试题目信息
     */
    public List<JKBDAllTopic.TopicInfo> getEasyErrPractice() {
        // Null when "EasyErr" is missing or empty.
        if (sp.getString("EasyErr", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("EasyErr", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "EasyErr" entry at position and saves.
     */
    public void setEasyErrPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getEasyErrPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setEasyErrPractice(oldList);
    }


    /**
     * 模拟考试
     */
    public void setSimulationExamination(List<JKBDAllTopic.TopicInfo> list) {
        // The exam set has no create method here. The caller supplies the whole list, and it
        // replaces "Examination".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("Examination", gson.toJson(list));
        editor.commit();
    }

    /**
     * Null until an exam list has been stored, otherwise a newly parsed list.
     */
    public List<JKBDAllTopic.TopicInfo> getSimulationExamination() {
        if (sp.getString("Examination", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("Examination", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Records one exam answer by position and rewrites the whole "Examination" list. A list must
     * already be stored.
     */
    public void setSimulationExaminationTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getSimulationExamination());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setSimulationExamination(oldList);
    }


    /**
     * 专家讲堂练习题目
     */
    public void createExpertCoursePractice(List<JKBDHotAndColdQuestionBean> list, int type) {
        // Builds the lecture practice set from question beans and stores it under "ExpertCourse".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Text comparison of bean and topic ids, in the bean list's order.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "ExpertCourse".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ExpertCourse", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "ExpertCourse".
     */
    public void setExpertCoursePractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ExpertCourse", gson.toJson(list));
        editor.commit();
    }

    /**
     * Null for an absent or empty "ExpertCourse".
     */
    public List<JKBDAllTopic.TopicInfo> getExpertCoursePractice() {
        if (sp.getString("ExpertCourse", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("ExpertCourse", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies the three answer fields onto the "ExpertCourse" entry at position and saves.
     */
    public void setExpertCoursePracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getExpertCoursePractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setExpertCoursePractice(oldList);
    }

    /**
     * Keeps the stored topics and their order but resets each one's answer state, so the set can
     * be taken again. "ExpertCourse" must already hold a list.
     */
    public void initExpertCoursePractice() {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getExpertCoursePractice());
        // Editing the parsed entries in place is enough, because the loop works on the same
        // objects that are saved right after.
        for (JKBDAllTopic.TopicInfo info : oldList) {
            info.setAnswer(null);
            info.setExplained(false);
            info.setRight(false);
        }
        setExpertCoursePractice(oldList);//答案清空、是否解析为取消解析、是否正确清空
    }


    /**
     * 专家讲堂测试题目
     */
    public void createExpertCourseTestPractice(List<JKBDHotAndColdQuestionBean> list, int type) {
        // Builds the lecture test set from question beans and stores it under "ExpertCourseTest".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Matching by topic id as text, keeping the bean list's order.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "ExpertCourseTest".
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ExpertCourseTest", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "ExpertCourseTest".
     */
    public void setExpertCourseTestPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("ExpertCourseTest", gson.toJson(list));
        editor.commit();
    }

    /**
     * Null until "ExpertCourseTest" has been written.
     */
    public List<JKBDAllTopic.TopicInfo> getExpertCourseTestPractice() {
        if (sp.getString("ExpertCourseTest", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("ExpertCourseTest", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Index-based update of the test set, followed by a full save.
     */
    public void setExpertCourseTestPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getExpertCourseTestPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setExpertCourseTestPractice(oldList);
    }

    /**
     * Resets answer to null and both flags to false on every stored test topic. It leaves the
     * list's size and order as they are and requires a stored list.
     */
    public void initExpertCourseTestPractice() {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getExpertCourseTestPractice());
        for (JKBDAllTopic.TopicInfo info : oldList) {
            info.setAnswer(null);
            info.setExplained(false);
            info.setRight(false);
        }
        setExpertCourseTestPractice(oldList);//答案清空、是否解析为取消解析、是否正确清空
    }


    /**
     * 我的错题题目
     */
    public void createMyErrPractice(List<JKBDMyErrBean.ListBean> list, int type) {
        // Builds the personal error set from JKBDMyErrBean.ListBean entries by topic id and stores
        // it under "MyErr".
        List<JKBDAllTopic.TopicInfo> allList = new ArrayList<>();
        List<JKBDAllTopic.TopicInfo> practiceList = new ArrayList<>();
        if (type == SUBJECT_ONE) {
            allList.addAll(getAllSubjectOneTopicInfo());
        } else {
            allList.addAll(getAllSubjectFourTopicInfo());
        }
        for (int i = 0; i < list.size(); i++) {
            for (JKBDAllTopic.TopicInfo info : allList) {
                // Ids compared as text. The set follows the order of the given error list.
                if (String.valueOf(list.get(i).getTopicId()).equals(info.getTopicId())) {
                    practiceList.add(info);
                }
            }
        }
        // Overwrites "MyErr", so topics start with the bank's recorded answers.
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MyErr", gson.toJson(practiceList));
        editor.commit();
    }

    /**
     * Stores the given list under "MyErr".
     */
    public void setMyErrPractice(List<JKBDAllTopic.TopicInfo> list) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("MyErr", gson.toJson(list));
        editor.commit();
    }

    /**
     * Null for an absent or empty "MyErr".
     */
    public List<JKBDAllTopic.TopicInfo> getMyErrPractice() {
        if (sp.getString("MyErr", "").equals(""))
            return null;
        List<JKBDAllTopic.TopicInfo> list = gson.fromJson(sp.getString("MyErr", ""), new TypeToken<List<JKBDAllTopic.TopicInfo>>() {
        }.getType());
        return list;
    }

    /**
     * Copies answer, explained and right onto the "MyErr" entry at position and writes the list
     * back. The set must already exist.
     */
    public void setMyErrPracticeTopicInfo(JKBDAllTopic.TopicInfo info, int position) {
        List<JKBDAllTopic.TopicInfo> oldList = new ArrayList<>();
        oldList.addAll(getMyErrPractice());
        oldList.get(position).setAnswer(info.getAnswer());
        oldList.get(position).setExplained(info.isExplained());
        oldList.get(position).setRight(info.isRight());
        setMyErrPractice(oldList);
    }

}
