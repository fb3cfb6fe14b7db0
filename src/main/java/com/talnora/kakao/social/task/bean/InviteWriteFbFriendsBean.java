/*
 * Holds the invite_writeFbfriends answer fields beside the code and message it inherits through
 * BaseInviteBean; every field has a plain get and set.
 */
package com.talnora.kakao.social.task.bean;

/**
 * Answer of invite_writeFbfriends: the invite counts after the invite was recorded.
 */
public class InviteWriteFbFriendsBean extends BaseInviteBean {

  private String invitedCount;
  /**
   * The only numeric field; the other counts are kept as strings.
   */
  private int cycleTimes;
  private String todayCount;
  private String weekCount;
  private String repeatFbids;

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

  public String getTodayCount() {
    return todayCount;
  }

  public void setTodayCount(String todayCount) {
    this.todayCount = todayCount;
  }

  public String getWeekCount() {
    return weekCount;
  }

  public void setWeekCount(String weekCount) {
    this.weekCount = weekCount;
  }

  public String getRepeatFbids() {
    return repeatFbids;
  }

  public void setRepeatFbids(String repeatFbids) {
    this.repeatFbids = repeatFbids;
  }
}
