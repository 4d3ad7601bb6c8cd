/*
 * Plain holder for two integer scores, the total points available and the points a single product
 * costs, each read and written only through its getter and setter.
 */
package com.gardatra.model;

public class CanUseIntegral {
    //当前可用的市场总积分
    private int TotalScore;
    //单类产品价格
   private   int  singleProductScore;

    public int getSingleProductScore() {
        return singleProductScore;
    }

    public void setSingleProductScore(int singleProductScore) {
        this.singleProductScore = singleProductScore;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        TotalScore = totalScore;
    }
}
