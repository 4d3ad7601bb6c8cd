package com.gardatra.ui.activity.mine.model;

/**
 * Answer to giving a package away.
 */
public class ZengSongBean {

  private String msg;
  private boolean success;

  public String getMsg() {
    return msg;
  }

  public boolean getSuccess() {
    return success;
  }
}
