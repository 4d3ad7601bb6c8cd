/*
 * Read-only version record. With no setters or constructor, its fields are filled only through
 * reflection, such as JSON parsing. An unset version reads 0 and the strings read null.
 */
package com.gardatra.model;

/**
 * Latest app version offered by the server.
 */
public class VersionInfo {

  private String verContent;
  private int version;
  private String versionName;
  private String url;

  public String getVerContent() {
    return verContent;
  }

  public int getVersion() {
    return version;
  }

  public String getVersionName() {
    return versionName;
  }

  public String getUrl() {
    return url;
  }
}
