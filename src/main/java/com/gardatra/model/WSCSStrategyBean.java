package com.gardatra.model;

/**
 * A car-buying guide article: the same fields as a review article.
 */
public class WSCSStrategyBean extends WSCSCarModelDetailBean.PingceListBean {
}
