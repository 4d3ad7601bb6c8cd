/*
 * Collects the latest order of each kind in one object, with one field per kind. Six nested types
 * each reuse an existing order record by extending it and add only the orderNum count. The
 * inherited fields describe the latest order, and orderNum counts all orders of that kind.
 */
package com.gardatra.model;

/**
 * Latest order of each kind for the "my orders" page. Each part carries orderNum, the count of
 * orders of that kind, which stays null when the member has none.
 */
public class MyOrderBean {

  /**
   * checkCar is typed directly as YYJCOrderBean, not as one of the nested subclasses below.
   */
  private YYJCOrderBean checkCar;
  private CoachOrderBean coachOrder;
  private MallOrderBean mallOrder;
  private PayFineBean payFine;
  private ProjectOrderBean projectOrder;
  private SchoolOrderBean schoolOrder;
  private VoucherOrderBean voucherOrder;

  public YYJCOrderBean getCheckCar() {
    return checkCar;
  }

  public CoachOrderBean getCoachOrder() {
    return coachOrder;
  }

  public MallOrderBean getMallOrder() {
    return mallOrder;
  }

  public PayFineBean getPayFine() {
    return payFine;
  }

  public ProjectOrderBean getProjectOrder() {
    return projectOrder;
  }

  public SchoolOrderBean getSchoolOrder() {
    return schoolOrder;
  }

  public VoucherOrderBean getVoucherOrder() {
    return voucherOrder;
  }

  public static class CoachOrderBean extends PLOrderRecordBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }

  /**
   * Inherits the status and statusDetail setters from MarkOrderRecordBean, so its state can be
   * updated in place like any mall order row.
   */
  public static class MallOrderBean extends MarkOrderRecordBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }

  /**
   * PayBean is Serializable, so this subclass is too, and its extra String orderNum is written
   * along with the inherited fields.
   */
  public static class PayFineBean extends PayBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }

  public static class ProjectOrderBean extends MainTainOrderBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }

  public static class SchoolOrderBean extends DriverSchoolOrderBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }

  public static class VoucherOrderBean extends LMSJOrderRecordBean {

    private String orderNum;

    public String getOrderNum() {
      return orderNum;
    }
  }
}
