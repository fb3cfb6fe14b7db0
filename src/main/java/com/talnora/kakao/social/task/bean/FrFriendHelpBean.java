package com.talnora.kakao.social.task.bean;

import java.util.ArrayList;

/**
 * Data holder extending BaseInviteBean with three strings and a list of PresentFriendBean entries,
 * all set and read through plain accessors.
 */
public class FrFriendHelpBean extends BaseInviteBean {
  private String friendHelp;
  /**
   * Starts as an empty list so the getter returns non-null, but the setter stores any list it is
   * given, including null, without copying it.
   */
  private ArrayList<PresentFriendBean> presentFriendBeen = new ArrayList<PresentFriendBean>();
  private String next;
  private String isDisplay;

  public String getFriendHelp() {
    return friendHelp;
  }

  public void setFriendHelp(String friendHelp) {
    this.friendHelp = friendHelp;
  }

  public ArrayList<PresentFriendBean> getPresentFriendBeen() {
    return presentFriendBeen;
  }

  public void setPresentFriendBeen(ArrayList<PresentFriendBean> presentFriendBeen) {
    this.presentFriendBeen = presentFriendBeen;
  }

  public String getNext() {
    return next;
  }

  public void setNext(String next) {
    this.next = next;
  }

  public String getIsDisplay() {
    return isDisplay;
  }

  public void setIsDisplay(String isDisplay) {
    this.isDisplay = isDisplay;
  }
}
