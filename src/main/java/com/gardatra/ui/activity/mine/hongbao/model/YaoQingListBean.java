package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * Members invited by the member.
 */
public class YaoQingListBean {

  private List<DataBean> data;

  public List<DataBean> getData() {
    return data;
  }

  public static class DataBean {

    private String createTime;
    private String memberName;
    private String modelName;
    private String money;
    private String photo;

    public String getCreateTime() {
      return createTime;
    }

    public String getMemberName() {
      return memberName;
    }

    public String getModelName() {
      return modelName;
    }

    public String getMoney() {
      return money;
    }

    public String getPhoto() {
      return photo;
    }
  }
}
