package com.gardatra.model;

/**
 * A car type choice.
 */
public class TypeBean {

  private int id;
  private String name;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }
}
