/*
 * Holds one answer object with the commission totals and the list of income entries. Each entry
 * names the member, the model, the amount, a photo and the time.
 */
package com.gardatra.ui.activity.mine.hongbao.model;

import java.util.List;

/**
 * Red packet income list with its totals.
 */
public class HongBaoListBean {

  private DataBean data;

  public DataBean getData() {
    return data;
  }

  public static class DataBean {

    /**
     * Totals for the whole account, separate from the per-entry amounts in list.
     */
    private CommissionEntityBean commissionEntity;
    /**
     * One record per income entry. YaoQingListBean reuses this record type for invited members.
     */
    private List<ListBean> list;

    public CommissionEntityBean getCommissionEntity() {
      return commissionEntity;
    }

    public List<ListBean> getList() {
      return list;
    }

    public static class CommissionEntityBean {

      /**
       * Both totals are text as received.
       */
      private String bounty;
      private String cash;

      public String getBounty() {
        return bounty;
      }

      public String getCash() {
        return cash;
      }
    }

    public static class ListBean {

      private String createTime;
      private String memberName;
      private String modelName;
      /**
       * The amount is text, not a number, so it must be parsed before adding entries up.
       */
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
}
