package com.talnora.kakao.social.task.bean;

import java.util.ArrayList;

/**
 * Data holder extending BaseInviteBean with eight strings and a list of PresentFriendBean entries.
 * Its accessors store and return values unchanged, with no parsing or checks.
 */
public class RankBillboardBean extends BaseInviteBean {
  private String jointMessAge;
  /**
   * limit is kept as a string, so no numeric range is enforced here.
   */
  private String limit;
  private String remark;
  private String context;
  /**
   * Starts empty; setPresentFriendBeens replaces the reference, and a null argument makes the
   * getter return null.
   */
  private ArrayList<PresentFriendBean> presentFriendBeens = new ArrayList<PresentFriendBean>();
  /**
   * Held separately from presentFriendBeens, so it can differ from that list's size.
   */
  private String awardsSize;
  private String reward;
  /**
   * imagerUrl and notClickImgUrl are stored unchecked; nothing here validates them as URLs.
   */
  private String imagerUrl;
  private String notClickImgUrl;

  public String getReward() {
    return reward;
  }

  public void setReward(String reward) {
    this.reward = reward;
  }

  public String getJointMessAge() {
    return jointMessAge;
  }

  public void setJointMessAge(String jointMessAge) {
    this.jointMessAge = jointMessAge;
  }

  public String getLimit() {
    return limit;
  }

  public void setLimit(String limit) {
    this.limit = limit;
  }

  public String getContext() {
    return context;
  }

  public void setContext(String context) {
    this.context = context;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public ArrayList<PresentFriendBean> getPresentFriendBeens() {
    return presentFriendBeens;
  }

  public void setPresentFriendBeens(ArrayList<PresentFriendBean> presentFriendBeens) {
    this.presentFriendBeens = presentFriendBeens;
  }

  public String getAwardsSize() {
    return awardsSize;
  }

  public void setAwardsSize(String awardsSize) {
    this.awardsSize = awardsSize;
  }

  public String getImagerUrl() {
    return imagerUrl;
  }

  public void setImagerUrl(String imagerUrl) {
    this.imagerUrl = imagerUrl;
  }

  public String getNotClickImgUrl() {
    return notClickImgUrl;
  }

  public void setNotClickImgUrl(String notClickImgUrl) {
    this.notClickImgUrl = notClickImgUrl;
  }
}
