package com.talnora.kakao.social.task.bean;

/**
 * Adds a single fbid string to BaseInviteBean, with a plain getter and setter.
 */
public class InviteBandingBean extends BaseInviteBean {
  private String fbid;

  public String getFbid() {
    return fbid;
  }

  public void setFbid(String fbid) {
    this.fbid = fbid;
  }
}
