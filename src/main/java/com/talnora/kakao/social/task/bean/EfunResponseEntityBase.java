package com.talnora.kakao.social.task.bean;

/**
 * Base answer of the platform servers: the result code ("1000" is success) and its message.
 */
public class EfunResponseEntityBase {

  /**
   * Null until set, so test it as "1000".equals(getCode()).
   */
  private String code;
  private String message;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
