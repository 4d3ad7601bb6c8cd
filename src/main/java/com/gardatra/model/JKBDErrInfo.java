/*
 * Holds two counts and a list for each of the "one" and "four" variants side by side, as plain
 * fields with getters and setters.
 */
package com.gardatra.model;

import java.util.List;

public class JKBDErrInfo {
    private int oneTimes ;
    private int fourTimes;
    private int oneErrorNum ;
    private int fourErrorNum ;

    /**
     * Declared as raw List. The setters take List<List<Integer>> but the getters return raw List,
     * so callers cast each element to List<Integer> themselves, and an unset list stays null.
     */
    private List oneList ;
    private List fourList ;

    public int getOneTimes() {
        return oneTimes;
    }

    public void setOneTimes(int oneTimes) {
        this.oneTimes = oneTimes;
    }

    public int getFourTimes() {
        return fourTimes;
    }

    public void setFourTimes(int fourTimes) {
        this.fourTimes = fourTimes;
    }

    public int getOneErrorNum() {
        return oneErrorNum;
    }

    public void setOneErrorNum(int oneErrorNum) {
        this.oneErrorNum = oneErrorNum;
    }

    public int getFourErrorNum() {
        return fourErrorNum;
    }

    public void setFourErrorNum(int fourErrorNum) {
        this.fourErrorNum = fourErrorNum;
    }

    public List getOneList() {
        return oneList;
    }

    public void setOneList(List<List<Integer>> oneList) {
        this.oneList = oneList;
    }

    public List getFourList() {
        return fourList;
    }

    public void setFourList(List<List<Integer>> fourList) {
        this.fourList = fourList;
    }
}
