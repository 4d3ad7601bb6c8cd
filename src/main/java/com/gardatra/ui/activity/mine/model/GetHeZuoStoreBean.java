/*
 * Holds one page of partner stores plus a total count. Each row pairs distance and coordinates
 * with a list of sign titles and a nested store record holding the address, area, id, image, name
 * and phone.
 */
package com.gardatra.ui.activity.mine.model;

import java.util.List;

/**
 * Partner stores, one page of them with the total.
 */
public class GetHeZuoStoreBean {

  /**
   * The answer carries both a numeric code and a success flag, and callers may check either.
   */
  private int code;
  private DataBean data;
  private boolean success;

  public int getCode() {
    return code;
  }

  public DataBean getData() {
    return data;
  }

  public boolean isSuccess() {
    return success;
  }

  public static class DataBean {

    private List<ListBean> list;
    /**
     * The total across all pages, as text, so it must be parsed to compare with list size.
     */
    private String total;

    public List<ListBean> getList() {
      return list;
    }

    public String getTotal() {
      return total;
    }

    public static class ListBean {

      /**
       * The distance and the coordinates are strings and must be parsed before any map or numeric
       * use.
       */
      private String distance;
      private String lat;
      private String lon;
      /**
       * Sign titles shown for the store. The list may be absent, in which case this is null.
       */
      private List<SignEntityBean> signEntity;
      /**
       * The store's own details, nested apart from the location fields.
       */
      private StoreEntityBean storeEntity;

      public String getDistance() {
        return distance;
      }

      public String getLat() {
        return lat;
      }

      public String getLon() {
        return lon;
      }

      public List<SignEntityBean> getSignEntity() {
        return signEntity;
      }

      public StoreEntityBean getStoreEntity() {
        return storeEntity;
      }

      public static class SignEntityBean {

        private String title;

        public String getTitle() {
          return title;
        }
      }

      public static class StoreEntityBean {

        private String address;
        private String area;
        /**
         * The store id is a string here, unlike the int ids in other beans.
         */
        private String id;
        private String img;
        private String name;
        private String phone;

        public String getAddress() {
          return address;
        }

        public String getArea() {
          return area;
        }

        public String getId() {
          return id;
        }

        public String getImg() {
          return img;
        }

        public String getName() {
          return name;
        }

        public String getPhone() {
          return phone;
        }
      }
    }
  }
}
