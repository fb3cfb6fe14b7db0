package com.talnora.ads.bean;

import java.io.Serializable;

/**
 * One event-log entry, uploaded as JSON and kept in the backlog file until the upload succeeds.
 */
public class EfunEventEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps entries written to the backlog earlier readable while the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String sign;
	private String event;
	private String roleLevel;

	public EfunEventEntity(String uid, String sign, String event, String roleLevel) {
		this.uid = uid;
		this.sign = sign;
		this.event = event;
		this.roleLevel = roleLevel;
	}
}
