/*
 * Callback contract: hide, show, a typed guide step, and incrementing or setting a count.
 */
package com.gardatra.ui.SuspensionWindow;

public interface FloatCallBack {
    void hide();

    void show();

    void guideUser(int type);

    void addObtainNumer();

    void setObtainNumber(int number);
}
