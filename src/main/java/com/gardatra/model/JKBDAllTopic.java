/*
 * Groups question records into four separately named lists, list1, list4, listBus1 and listTruck1,
 * each holding TopicInfo items. TopicInfo mixes two kinds of fields. Those from topicId through
 * errorTimes carry the question data that is read in. The fields after them, which the in-class
 * comment marks as not fetched from the network, hold local answering state: the chosen answer,
 * whether the explanation is shown, correctness, and one flag per option. Both classes are
 * Serializable, so a whole set or a single question can go through Java serialization.
 */
package com.gardatra.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every list is null until its setter runs. Setters store the given reference and getters hand the
 * same one back, so changes to a returned list show in this object. No serialVersionUID is
 * declared here or in TopicInfo.
 */
public class JKBDAllTopic implements Serializable{


        private List<TopicInfo> list1;
        private List<TopicInfo> list4;
        private List<TopicInfo> listBus1;
        private List<TopicInfo> listTruck1;

        public List<TopicInfo> getList1() {
                return list1;
        }

        public void setList1(List<TopicInfo> list1) {
                this.list1 = list1;
        }

        public List<TopicInfo> getList4() {
                return list4;
        }

        public void setList4(List<TopicInfo> list4) {
                this.list4 = list4;
        }

        public List<TopicInfo> getListBus1() {
                return listBus1;
        }

        public void setListBus1(List<TopicInfo> listBus1) {
                this.listBus1 = listBus1;
        }

        public List<TopicInfo> getListTruck1() {
                return listTruck1;
        }

        public void setListTruck1(List<TopicInfo> listTruck1) {
                this.listTruck1 = listTruck1;
        }

        /**
         * Static nested, so a TopicInfo holds no reference to an enclosing JKBDAllTopic and is
         * serialized on its own.
         */
        public static class TopicInfo implements Serializable{
                private String topicId;
                private String topic;
                private String answerA;
                private String answerB;
                private String answerC;
                private String answerD;
                /**
                 * answerRight is a String that nothing in this class compares against answer;
                 * judging an attempt and storing the outcome in isRight is left to the caller.
                 */
                private String answerRight;
                /**
                 * isDifficult, isEasyError and isImg are Strings, not booleans, so tests on them
                 * compare string values.
                 */
                private String isDifficult;
                private String sectionCategory;
                private String isEasyError;
                private String isImg;
                private String categoryId;
                private String type;
                private String topicExplain;
                /**
                 * errorTimes is also a String, so counting it up requires parsing and writing it
                 * back.
                 */
                private String errorTimes;

                private String answer=null; //答案
                private boolean isExplained=false;//是否已经有解析
                /**
                 * Has no initializer and so starts false, the same value as a wrong answer; read
                 * it together with answer to tell an unanswered question from a wrong one.
                 */
                private boolean isRight;

                /**
                 * The four option flags are independent: setting one does not clear the others, so
                 * keeping a single choice is up to the caller.
                 */
                private boolean isSelected_A=false;
                private boolean isSelected_B=false;
                private boolean isSelected_C=false;
                private boolean isSelected_D=false;

                public String getTopicId() {
                        return topicId;
                }

                public void setTopicId(String topicId) {
                        this.topicId = topicId;
                }

                public String getTopic() {
                        return topic;
                }

                public void setTopic(String topic) {
                        this.topic = topic;
                }

                public String getAnswerA() {
                        return answerA;
                }

                public void setAnswerA(String answerA) {
                        this.answerA = answerA;
                }

                public String getAnswerB() {
                        return answerB;
                }

                public void setAnswerB(String answerB) {
                        this.answerB = answerB;
                }

                public String getAnswerC() {
                        return answerC;
                }

                public void setAnswerC(String answerC) {
                        this.answerC = answerC;
                }

                public String getAnswerD() {
                        return answerD;
                }

                public void setAnswerD(String answerD) {
                        this.answerD = answerD;
                }

                public String getAnswerRight() {
                        return answerRight;
                }

                public void setAnswerRight(String answerRight) {
                        this.answerRight = answerRight;
                }

                public String getIsDifficult() {
                        return isDifficult;
                }

                public void setIsDifficult(String isDifficult) {
                        this.isDifficult = isDifficult;
                }

                public String getSectionCategory() {
                        return sectionCategory;
                }

                public void setSectionCategory(String sectionCategory) {
                        this.sectionCategory = sectionCategory;
                }

                public String getIsEasyError() {
                        return isEasyError;
                }

                public void setIsEasyError(String isEasyError) {
                        this.isEasyError = isEasyError;
                }

                public String getIsImg() {
                        return isImg;
                }

                public void setIsImg(String isImg) {
                        this.isImg = isImg;
                }

                public String getCategoryId() {
                        return categoryId;
                }

                public void setCategoryId(String categoryId) {
                        this.categoryId = categoryId;
                }

                public String getType() {
                        return type;
                }

                public void setType(String type) {
                        this.type = type;
                }

                public String getTopicExplain() {
                        return topicExplain;
                }

                public void setTopicExplain(String topicExplain) {
                        this.topicExplain = topicExplain;
                }

                public String getErrorTimes() {
                        return errorTimes;
                }

                public void setErrorTimes(String errorTimes) {
                        this.errorTimes = errorTimes;
                }


                //以下是非网络获取数据信息
                public String getAnswer() {
                        return answer;
                }

                /**
                 * Only stores the value; isRight, isExplained and the option flags keep their own
                 * values and change only through their own setters.
                 */
                public void setAnswer(String answer) {
                        this.answer = answer;
                }

                public boolean isExplained() {
                        return isExplained;
                }

                public void setExplained(boolean explained) {
                        isExplained = explained;
                }

                public boolean isRight() {
                        return isRight;
                }

                public void setRight(boolean right) {
                        isRight = right;
                }

                public boolean isSelected_A() {
                        return isSelected_A;
                }

                public void setSelected_A(boolean selected_A) {
                        isSelected_A = selected_A;
                }

                public boolean isSelected_B() {
                        return isSelected_B;
                }

                public void setSelected_B(boolean selected_B) {
                        isSelected_B = selected_B;
                }

                public boolean isSelected_C() {
                        return isSelected_C;
                }

                public void setSelected_C(boolean selected_C) {
                        isSelected_C = selected_C;
                }

                public boolean isSelected_D() {
                        return isSelected_D;
                }

                public void setSelected_D(boolean selected_D) {
                        isSelected_D = selected_D;
                }

                /**
                 * Prints every field except the four option flags, so selection state never
                 * appears in this text.
                 */
                @Override
                public String toString() {
                        return "TopicInfo{" +
                                "topicId='" + topicId + '\'' +
                                ", topic='" + topic + '\'' +
                                ", answerA='" + answerA + '\'' +
                                ", answerB='" + answerB + '\'' +
                                ", answerC='" + answerC + '\'' +
                                ", answerD='" + answerD + '\'' +
                                ", answerRight='" + answerRight + '\'' +
                                ", isDifficult='" + isDifficult + '\'' +
                                ", sectionCategory='" + sectionCategory + '\'' +
                                ", isEasyError='" + isEasyError + '\'' +
                                ", isImg='" + isImg + '\'' +
                                ", categoryId='" + categoryId + '\'' +
                                ", type='" + type + '\'' +
                                ", topicExplain='" + topicExplain + '\'' +
                                ", errorTimes='" + errorTimes + '\'' +
                                ", answer='" + answer + '\'' +
                                ", isExplained=" + isExplained +
                                ", isRight=" + isRight +
                                '}';
                }

        }




}
