/*
 * Holds fixed base addresses for image, data, maintenance and activity requests plus payment
 * endpoint prefixes, with no state or logic.
 */
package com.gardatra.control.util;

public class UrlUtil {
    /**
     *我的资料页面，我的余额，充值页面，会员等级，会员特权
     *主要都是对外的页面
     */
    public static String getImgUrlHead(){
        // The four host heads have no trailing slash, while the payment prefixes below end in one.
        return "http://pic.carservice.example";
    }
    /**
     *主要是一些数据的请求
     */
    public static String getDataUrlHead(){
        return "http://app.carservice.example";
    }
    /**
     *保养，维修
     */
    public static String getMainTainUrlHead(){
        return "http://msb.carservice.example";
    }

    /**
     *活动，学车有礼，邀请有礼
     */
    public static String getHuoDongUrlHead(){
        // Unlike the other heads, this one carries an explicit port.
        return "http://revision.carservice.example:8080";
    }
   /*
        商城的付款链接
        */
    public static final String TO_JFSC_ALIPAY="http://pay.carservice.example/rest/mall/alipay/";
    /**
     * Each payment group shares one path and differs only in its last segment, one per payment
     * method.
     */
    public static final String TO_JFSC_WEIXIN="http://pay.carservice.example/rest/mall/wxpay/";
    public static final String TO_JFSC_JHPAY="http://pay.carservice.example/rest/mall/jhpay/";
   /*
        企业服务的付款链接
         */
    public static final String TO_LMSJ_ALIPAY="http://pay.carservice.example/rest/enterprise/alipay/";
    public static final String TO_LMSJ_WEIXIN="http://pay.carservice.example/rest/enterprise/wxpay/";
    public static final String TO_LMSJ_JHPAY="http://pay.carservice.example/rest/enterprise/jhpay/";
/*
    申请贵宾（开始学车）的付款链接
*/
    public static final String TO_YYBY_ALIPAY="http://pay.carservice.example/rest/partorder/alipay/";
    /**
     * TO_YYBY_WEIXIN ends in a different segment from the WEIXIN prefixes of the TO_JFSC, TO_LMSJ
     * and TO_YYJC groups.
     */
    public static final String TO_YYBY_WEIXIN="http://pay.carservice.example/rest/partorder/payinfo/";
    public static final String TO_YYBY_JHPAY="http://pay.carservice.example/rest/partorder/jhpay/";
/*
    申请学车检查的付款链接
*/
    public static final String TO_YYJC_ALIPAY="http://pay.carservice.example/rest/checkcar/alipay/";
    public static final String TO_YYJC_WEIXIN="http://pay.carservice.example/rest/checkcar/wxpay/";
    public static final String TO_YYJC_JHPAY="http://pay.carservice.example/rest/checkcar/jhpay/";
  /*
	一站式陪练预约的付款链接
    */
    public static final String TO_YYPL_ALIPAY="http://pay.carservice.example/rest/coach/alipay/";
    /**
     * Uses the same last segment as TO_YYBY_WEIXIN rather than the one TO_YYJC_WEIXIN uses.
     */
    public static final String TO_YYPL_WEIXIN="http://pay.carservice.example/rest/coach/payinfo/";
    public static final String TO_YYPL_JHPAY="http://pay.carservice.example/rest/coach/jhpay/";
}
