/*
 * Pairs a list of S4GroupBean with a list of S4ModeBean behind plain accessors; both lists stay
 * null until their setters store a reference.
 */
package com.gardatra.model;

import java.util.List;

public class Car4sShopModel {

	private List<S4GroupBean> s4GroupList;
	private List<S4ModeBean> s4ModelList;
	
	public List<S4GroupBean> getS4GroupList() {
		return s4GroupList;
	}
	public void setS4GroupList(List<S4GroupBean> s4GroupList) {
		this.s4GroupList = s4GroupList;
	}
	public List<S4ModeBean> getS4ModelList() {
		return s4ModelList;
	}
	public void setS4ModelList(List<S4ModeBean> s4ModelList) {
		this.s4ModelList = s4ModelList;
	}
	
}
