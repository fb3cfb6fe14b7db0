package com.talnora.kakao.social.task.bean;

/**
 * Common code and message of the invite and rank answers.
 */
public class BaseInviteBean extends EfunResponseEntityBase {
}
