package com.talnora.kakao.social.task.bean;

import java.util.ArrayList;

/**
 * Holds a gift list, the invited fbids and count as strings, and an int cycleTimes, on top of
 * BaseInviteBean.
 */
public class InviteFindAllGiftsAndfriendsBean extends BaseInviteBean {
  /**
   * No setter exists, so the list is filled by adding to the reference the getter returns.
   */
  private ArrayList<InviteGiftBean> giftBeans = new ArrayList<InviteGiftBean>();
  private String invitedFbids;
  private String invitedCount;
  /**
   * Defaults to 0 until set.
   */
  private int cycleTimes;

  public ArrayList<InviteGiftBean> getGiftBeans() {
    return giftBeans;
  }

  public String getInvitedFbids() {
    return invitedFbids;
  }

  public void setInvitedFbids(String invitedFbids) {
    this.invitedFbids = invitedFbids;
  }

  public String getInvitedCount() {
    return invitedCount;
  }

  public void setInvitedCount(String invitedCount) {
    this.invitedCount = invitedCount;
  }

  public int getCycleTimes() {
    return cycleTimes;
  }

  public void setCycleTimes(int cycleTimes) {
    this.cycleTimes = cycleTimes;
  }
}
