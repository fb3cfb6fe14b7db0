package com.talnora.kakao.social.task.bean;

/**
 * Plain holder for one gift entry: eight strings and an int lotteryType, with no validation or
 * derived values.
 */
public class InviteGiftBean {
  private String rewardName;
  /**
   * isDefault and received are kept as strings rather than booleans and are null until set.
   */
  private String isDefault;
  /**
   * serial and rewardCode are stored as given; nothing here enforces uniqueness across entries.
   */
  private String serial;
  private String rewardCode;
  private String rewardContent;
  private String received;
  private String rewardCondition;
  /**
   * rewardConCount is stored as text; the bean does no number parsing.
   */
  private String rewardConCount;
  /**
   * The only primitive field, so an unset lotteryType reads as 0 rather than null.
   */
  private int lotteryType;

  public String getRewardName() {
    return rewardName;
  }

  public void setRewardName(String rewardName) {
    this.rewardName = rewardName;
  }

  public String getIsDefault() {
    return isDefault;
  }

  public void setIsDefault(String isDefault) {
    this.isDefault = isDefault;
  }

  public String getSerial() {
    return serial;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public String getRewardCode() {
    return rewardCode;
  }

  public void setRewardCode(String rewardCode) {
    this.rewardCode = rewardCode;
  }

  public String getRewardContent() {
    return rewardContent;
  }

  public void setRewardContent(String rewardContent) {
    this.rewardContent = rewardContent;
  }

  public String getReceived() {
    return received;
  }

  public void setReceived(String received) {
    this.received = received;
  }

  public String getRewardCondition() {
    return rewardCondition;
  }

  public void setRewardCondition(String rewardCondition) {
    this.rewardCondition = rewardCondition;
  }

  public String getRewardConCount() {
    return rewardConCount;
  }

  public void setRewardConCount(String rewardConCount) {
    this.rewardConCount = rewardConCount;
  }

  public int getLotteryType() {
    return lotteryType;
  }

  public void setLotteryType(int lotteryType) {
    this.lotteryType = lotteryType;
  }
}
