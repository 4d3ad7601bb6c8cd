package com.gardatra.model;

/** A driving-test article: the same item as a news article. */
public class JKBDListBean extends InformationBean {
}
