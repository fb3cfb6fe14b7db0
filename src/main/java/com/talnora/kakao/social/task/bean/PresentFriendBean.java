/*
 * Holds one leaderboard row with plain get and set members, and orders rows by score2 through
 * compareTo. The ordering parses score2 with toNumber, so only that field decides the sort; all
 * other fields, including score and score1, play no part in it.
 */
package com.talnora.kakao.social.task.bean;

/**
 * One row of the friend leaderboard. Rows order by score2, the score shown, as a number
 * (ascending; the leaderboard reverses it). A score that is not a number counts as 0.
 */
public class PresentFriendBean implements Comparable<PresentFriendBean> {

  private String serial;
  private String drawStatus;
  private String fbid;
  private String userid;
  private String gameCode;
  private String presenterStatus;
  private String rebateStatus;
  private String roleid;
  private String roleName;
  private String serverCode;
  private String serverName;
  private String score;
  private String score1;
  private String score2;
  private String score3;
  private String score4;

  public String getSerial() {
    return serial;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public String getDrawStatus() {
    return drawStatus;
  }

  public void setDrawStatus(String drawStatus) {
    this.drawStatus = drawStatus;
  }

  public String getFbid() {
    return fbid;
  }

  public void setFbid(String fbid) {
    this.fbid = fbid;
  }

  public String getUserid() {
    return userid;
  }

  public void setUserid(String userid) {
    this.userid = userid;
  }

  public String getGameCode() {
    return gameCode;
  }

  public void setGameCode(String gameCode) {
    this.gameCode = gameCode;
  }

  public String getPresenterStatus() {
    return presenterStatus;
  }

  public void setPresenterStatus(String presenterStatus) {
    this.presenterStatus = presenterStatus;
  }

  public String getRebateStatus() {
    return rebateStatus;
  }

  public void setRebateStatus(String rebateStatus) {
    this.rebateStatus = rebateStatus;
  }

  public String getRoleid() {
    return roleid;
  }

  public void setRoleid(String roleid) {
    this.roleid = roleid;
  }

  public String getRoleName() {
    return roleName;
  }

  public void setRoleName(String roleName) {
    this.roleName = roleName;
  }

  public String getServerCode() {
    return serverCode;
  }

  public void setServerCode(String serverCode) {
    this.serverCode = serverCode;
  }

  public String getServerName() {
    return serverName;
  }

  public void setServerName(String serverName) {
    this.serverName = serverName;
  }

  public String getScore() {
    return score;
  }

  public void setScore(String score) {
    this.score = score;
  }

  public String getScore1() {
    return score1;
  }

  public void setScore1(String score1) {
    this.score1 = score1;
  }

  public String getScore2() {
    return score2;
  }

  public void setScore2(String score2) {
    this.score2 = score2;
  }

  public String getScore3() {
    return score3;
  }

  public void setScore3(String score3) {
    this.score3 = score3;
  }

  public String getScore4() {
    return score4;
  }

  public void setScore4(String score4) {
    this.score4 = score4;
  }

  @Override
  public int compareTo(PresentFriendBean another) {
    // Long.compare gives -1, 0 or 1 without subtracting, so scores near the ends of the long range
    // cannot overflow; for example score2 "12" against "7" returns 1.
    return Long.compare(toNumber(score2), toNumber(another.score2));
  }

  /**
   * Trims before parsing, so " 42 " reads as 42; null (the trim throws), text such as "abc",
   * decimals such as "3.5" and numbers beyond the long range all hit the catch and read as 0.
   */
  private static long toNumber(String value) {
    try {
      return Long.parseLong(value.trim());
    } catch (Exception e) {
      // Because unreadable values become 0, such a row sorts together with rows whose score is
      // really 0, and a row with "-5" sorts below them.
      return 0;
    }
  }
}
