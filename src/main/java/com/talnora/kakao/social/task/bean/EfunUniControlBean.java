package com.talnora.kakao.social.task.bean;

/**
 * Data holder that adds activityNoticeType and explainUrl strings to EfunResponseEntityBase;
 * values are stored as given, without checks.
 */
public class EfunUniControlBean extends EfunResponseEntityBase {

  String activityNoticeType;
  String explainUrl;

  public String getExplainUrl() {
    return explainUrl;
  }

  public void setExplainUrl(String explainUrl) {
    this.explainUrl = explainUrl;
  }

  public String getActivityNoticeType() {
    return activityNoticeType;
  }

  public void setActivityNoticeType(String activityNoticeType) {
    this.activityNoticeType = activityNoticeType;
  }
}
