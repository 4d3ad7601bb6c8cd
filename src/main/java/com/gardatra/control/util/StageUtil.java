/*
 * Builds and persists progress as three stages and three per-stage section lists, serialised with
 * Gson into the private preferences file "Stage" under the keys StageBean and SectionList1 to
 * SectionList3. Callers pass an ExpertCourseInfo whose step selects the stage in progress and
 * whose section selects the section in it. createStageBeanList writes the stage summary, and
 * createSubjectOneSectionList or createSubjectFourSectionList writes the section lists. Stages one
 * and two have 20 sections; stage three has 25 for subject one and 15 otherwise. Each getter
 * returns what was last committed, or null before the first write.
 */
package com.gardatra.control.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.gardatra.model.ExpertCourseInfo;
import com.gardatra.model.StageBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算进度
 *
 */
public class StageUtil {

    private static final String TAG = StageUtil.class.getSimpleName();
    /**
     * Backs every getter and setter; each write commits synchronously under one of four keys.
     */
    private SharedPreferences sp;
    /**
     * Only SUBJECT_ONE is tested by createStageBeanList; any other value, SUBJECT_FOUR included,
     * takes the 15-section third stage.
     */
    public static final int SUBJECT_ONE=1;//科目一
    public static final int SUBJECT_FOUR=4;//科目四
    private Gson gson;
    private Context context;
    public StageUtil(Context context){
        this.context=context;
        sp=context.getSharedPreferences("Stage",Context.MODE_PRIVATE);
        gson=new Gson();
    }

    /**
     * 修改阶段
     * @param list
     */
    public void setStageBeanList(List<StageBean> list) {
        SharedPreferences.Editor edit=sp.edit();
        // Stores the whole list as one JSON string, replacing any earlier one.
        edit.putString("StageBean",gson.toJson(list));
        edit.commit();
    }

    public List<StageBean> getStageBeanList() {
        List<StageBean> sBeanList=new ArrayList<>();
        // Before any write the stored string is empty and Gson returns null for it, so this
        // returns null; the initial ArrayList is always replaced.
        sBeanList=gson.fromJson(sp.getString("StageBean",""), new TypeToken<List<StageBean>>() {
        }.getType());
        if (sBeanList!=null){
            return  sBeanList;
        }else {
            return null;
        }
    }

    /**
     * Builds three StageBean entries in order. A stage before step gets its own number and "20" as
     * third argument; the stage equal to step takes step and section from expertCourseInfo; a
     * later stage gets "0". The last argument is 20, 20, then 25 or 15, the section counts the
     * section-list methods use.
     */
    public void createStageBeanList(ExpertCourseInfo expertCourseInfo,int subjectType){
        List<StageBean> sBeanList=new ArrayList<>();
        // step is parsed anew in each test. A non-numeric step throws NumberFormatException, and a
        // step outside 1 to 3 matches no test, so an empty list is saved.
        if (Integer.parseInt(expertCourseInfo.getStep())==1){
            StageBean s1=new StageBean("第一阶段",expertCourseInfo.getStep(),expertCourseInfo.getSection(),"20");
            StageBean s2=new StageBean("第二阶段","2","0","20");
            StageBean s3;
            // subjectType only changes the third stage's last argument.
            if (subjectType==SUBJECT_ONE){
                 s3=new StageBean("第三阶段","3","0","25");
            }else {
                s3=new StageBean("第三阶段","3","0","15");
            }
            sBeanList.add(s1);
            sBeanList.add(s2);
            sBeanList.add(s3);
        }
        if (Integer.parseInt(expertCourseInfo.getStep())==2){
            StageBean s1=new StageBean("第一阶段","1","20","20");
            // Step 2 example: section 7 gives stage one "1" and "20", stage two "2" and "7", and
            // stage three "3" and "0".
            StageBean s2=new StageBean("第二阶段",expertCourseInfo.getStep(),expertCourseInfo.getSection(),"20");
            StageBean s3;
            if (subjectType==SUBJECT_ONE){
                s3=new StageBean("第三阶段","3","0","25");
            }else {
                s3=new StageBean("第三阶段","3","0","15");
            }
            sBeanList.add(s1);
            sBeanList.add(s2);
            sBeanList.add(s3);
        }
        // At step 3 both earlier stages get "20"; the two subject branches differ only in the
        // third stage's last argument.
        if (Integer.parseInt(expertCourseInfo.getStep())==3){
            StageBean s1,s2,s3;
            if (subjectType==SUBJECT_ONE){
                 s1=new StageBean("第一阶段","1","20","20");
                 s2=new StageBean("第二阶段","2","20","20");
                 s3=new StageBean("第三阶段",expertCourseInfo.getStep(),expertCourseInfo.getSection(),"25");
            }else {
                 s1=new StageBean("第一阶段","1","20","20");
                 s2=new StageBean("第二阶段","2","20","20");
                 s3=new StageBean("第三阶段",expertCourseInfo.getStep(),expertCourseInfo.getSection(),"15");
            }
            sBeanList.add(s1);
            sBeanList.add(s2);
            sBeanList.add(s3);
        }
        // Overwrites the stored list even when it is empty.
        this.setStageBeanList(sBeanList);
    }

    /**
     * 科目一创建三个阶段的小节列表
     * @param expertCourseInfo
     */
    public void createSubjectOneSectionList(ExpertCourseInfo expertCourseInfo){
        // Produces one Section per position in each stage, numbered from "1". Each gets the string
        // "2", "1" or "0" by its place relative to the current step and section.
        List<StageBean.Section> sectionList1=new ArrayList<>();
        List<StageBean.Section> sectionList2=new ArrayList<>();
        List<StageBean.Section> sectionList3=new ArrayList<>();
        //第一章
        if (Integer.parseInt(expertCourseInfo.getStep())==1){
            for (int i=0;i<20;i++){
               // Three exclusive tests against section-1 give every index exactly one entry:
               // section 5 makes 1 to 4 "2", 5 "1" and 6 to 20 "0".
               if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                   StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                   sectionList1.add(section);
               }
               if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                   StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                   sectionList1.add(section);
               }
               // A section of 0 or less makes all twenty "0", and one above 20 makes all twenty
               // "2" with no "1".
               if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                   StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                   sectionList1.add(section);
               }
            }
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList2.add(section);
            }
            // Stage three has 25 sections for subject one.
            for (int i=0;i<25;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList3.add(section);
            }
        }
        //第二章
        if (Integer.parseInt(expertCourseInfo.getStep())==2){
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList1.add(section);
            }
            for (int i=0;i<20;i++){
                if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                    sectionList2.add(section);
                }
                if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                    sectionList2.add(section);
                }
                if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                    sectionList2.add(section);
                }
            }
            for (int i=0;i<25;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList3.add(section);
            }
        }
        // Stage three in progress: stages one and two are all "2", and stage three's 25 sections
        // are marked against section.
        if (Integer.parseInt(expertCourseInfo.getStep())==3){
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList1.add(section);
                // A separate Section object goes into each list, so the two lists share no
                // instance.
                StageBean.Section section1=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList2.add(section1);
            }
            for (int i=0;i<25;i++){
                if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                    sectionList3.add(section);
                }
                if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                    sectionList3.add(section);
                }
                if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                    sectionList3.add(section);
                }
            }
        }
        // The three lists are committed in three separate writes; for a step outside 1 to 3 all
        // three are stored empty.
        this.setSectionList1(sectionList1);
        this.setSectionList2(sectionList2);
        this.setSectionList3(sectionList3);
    }

    /**
     * Uses the same marking as createSubjectOneSectionList, but stage three has 15 sections
     * instead of 25; a section above 15 at step 3 marks all of them "2".
     */
    public void createSubjectFourSectionList(ExpertCourseInfo expertCourseInfo){
        List<StageBean.Section> sectionList1=new ArrayList<>();
        List<StageBean.Section> sectionList2=new ArrayList<>();
        List<StageBean.Section> sectionList3=new ArrayList<>();
        //第一章
        if (Integer.parseInt(expertCourseInfo.getStep())==1){
            for (int i=0;i<20;i++){
                if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                    sectionList1.add(section);
                }
                if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                    sectionList1.add(section);
                }
                if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                    sectionList1.add(section);
                }
            }
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList2.add(section);
            }
            for (int i=0;i<15;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList3.add(section);
            }
        }
        //第二章
        if (Integer.parseInt(expertCourseInfo.getStep())==2){
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList1.add(section);
            }
            for (int i=0;i<20;i++){
                if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                    sectionList2.add(section);
                }
                if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                    sectionList2.add(section);
                }
                if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                    sectionList2.add(section);
                }
            }
            for (int i=0;i<15;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                sectionList3.add(section);
            }
        }
        if (Integer.parseInt(expertCourseInfo.getStep())==3){
            for (int i=0;i<20;i++){
                StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList1.add(section);
                StageBean.Section section1=new StageBean.Section(String.valueOf(i+1),"2");
                sectionList2.add(section1);
            }
            // The bound 15 must match the "15" that createStageBeanList gives stage three when
            // subjectType is not SUBJECT_ONE.
            for (int i=0;i<15;i++){
                if (i<Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"2");
                    sectionList3.add(section);
                }
                if (i==Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"1");
                    sectionList3.add(section);
                }
                if (i>Integer.parseInt(expertCourseInfo.getSection())-1){
                    StageBean.Section section=new StageBean.Section(String.valueOf(i+1),"0");
                    sectionList3.add(section);
                }
            }
        }
        this.setSectionList1(sectionList1);
        this.setSectionList2(sectionList2);
        this.setSectionList3(sectionList3);
    }

    /**
     * The setters and getters for the three lists share one pattern: setN stores a JSON array
     * under SectionListN, and getN parses it back.
     */
    public void setSectionList1(List<StageBean.Section> list){
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("SectionList1",gson.toJson(list));
        edit.commit();
    }
    public List<StageBean.Section> getSectionList1(){
        List<StageBean.Section> sectionList=new ArrayList<>();
        // Parsing builds new Section objects, so changes to the returned list persist only through
        // a matching setter.
        sectionList=gson.fromJson(sp.getString("SectionList1",""), new TypeToken<List<StageBean.Section>>() {
        }.getType());
        // Returns null until the matching setter has run, since an empty stored string parses to
        // null.
        if (sectionList!=null){
            return sectionList;
        }else {
            return null;
        }
    }
    /**
     * Stage two's sections, which every create method builds 20 long.
     */
    public void setSectionList2(List<StageBean.Section> list){
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("SectionList2",gson.toJson(list));
        edit.commit();
    }
    public List<StageBean.Section> getSectionList2(){
        List<StageBean.Section> sectionList=new ArrayList<>();
        sectionList=gson.fromJson(sp.getString("SectionList2",""), new TypeToken<List<StageBean.Section>>() {
        }.getType());
        if (sectionList!=null){
            return sectionList;
        }else {
            return null;
        }
    }
    /**
     * Stage three's sections, 25 or 15 long depending on which create method wrote them.
     */
    public void setSectionList3(List<StageBean.Section> Sections){
        SharedPreferences.Editor edit=sp.edit();
        edit.putString("SectionList3",gson.toJson(Sections));
        edit.commit();
    }
    public List<StageBean.Section> getSectionList3(){
        List<StageBean.Section> sectionList=new ArrayList<>();
        // Same read path as getSectionList1, under SectionList3.
        sectionList=gson.fromJson(sp.getString("SectionList3",""), new TypeToken<List<StageBean.Section>>() {
        }.getType());
        if (sectionList!=null){
            return sectionList;
        }else {
            return null;
        }
    }
}
