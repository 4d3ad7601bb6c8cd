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

  /** An invited member: the same record as in the red-pack invite list. */
  public static class DataBean extends HongBaoListBean.DataBean.ListBean {
  }
}
