package com.gardatra.model;

/**
 * One stage of the expert course, kept as JSON in preferences. section is the current
 * section number, step the stage number.
 */
public class StageBean {

  private String stage;
  private String step;
  private String section;
  private String totalSections;
  private boolean selected;

  public StageBean() {}

  public StageBean(String stage, String step, String section, String totalSections) {
    this.stage = stage;
    this.step = step;
    this.section = section;
    this.totalSections = totalSections;
  }

  public String getStage() {
    return stage;
  }

  public String getSection() {
    return section;
  }

  public String getTotalSections() {
    return totalSections;
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  /**
   * A section of a stage; status "0" locked, "1" current, "2" done.
   */
  public static class Section {

    private String count;
    private String status;

    public Section() {}

    public Section(String count, String status) {
      this.count = count;
      this.status = status;
    }

    public String getCount() {
      return count;
    }

    public String getStatus() {
      return status;
    }
  }
}
