package com.talnora.kakao.social.task.bean;

/**
 * One stored gift of the promotion survey; nothing reads its fields.
 */
public class StoredGiftBean {
}
