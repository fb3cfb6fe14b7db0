package com.talnora.kakao.social.task.bean;

import java.util.ArrayList;

/**
 * Data holder extending BaseInviteBean with seven string fields and a list of StoredGiftBean
 * entries. Every value, including times and counts, is kept as text and never parsed or checked
 * here.
 */
public class FrQueryPromotionSurveyBean extends BaseInviteBean {

  /**
   * startTime and endTime are not compared, so an end before the start is stored as is.
   */
  private String startTime;
  private String endTime;
  private String countDownDay;
  private String countDown;
  private String isPreviousCycle;
  private String promotionSurvey;
  /**
   * awardsSize is a separate string and is not kept in step with the size of storedGiftBeens.
   */
  private String awardsSize;
  /**
   * Empty at construction; the getter returns this same list, so adding to it changes the bean
   * directly.
   */
  private ArrayList<StoredGiftBean> storedGiftBeens = new ArrayList<StoredGiftBean>();

  public String getStartTime() {
    return startTime;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public String getCountDownDay() {
    return countDownDay;
  }

  public void setCountDownDay(String countDownDay) {
    this.countDownDay = countDownDay;
  }

  public String getCountDown() {
    return countDown;
  }

  public void setCountDown(String countDown) {
    this.countDown = countDown;
  }

  public String getIsPreviousCycle() {
    return isPreviousCycle;
  }

  public void setIsPreviousCycle(String isPreviousCycle) {
    this.isPreviousCycle = isPreviousCycle;
  }

  public String getPromotionSurvey() {
    return promotionSurvey;
  }

  public void setPromotionSurvey(String promotionSurvey) {
    this.promotionSurvey = promotionSurvey;
  }

  public ArrayList<StoredGiftBean> getStoredGiftBeens() {
    return storedGiftBeens;
  }

  public void setStoredGiftBeens(ArrayList<StoredGiftBean> storedGiftBeens) {
    this.storedGiftBeens = storedGiftBeens;
  }

  public String getAwardsSize() {
    return awardsSize;
  }

  public void setAwardsSize(String awardsSize) {
    this.awardsSize = awardsSize;
  }
}
