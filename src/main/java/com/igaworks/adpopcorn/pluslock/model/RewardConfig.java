package com.igaworks.adpopcorn.pluslock.model;

/**
 * Reward caps: rewards per hour and reward per lock.
 */
public class RewardConfig {
	/**
	 * Only cph can be read back; rpl can only be set.
	 */
	private int cph;
	private long rpl;

	public int getCph() { return cph; }
	public void setCph(int cph) { this.cph = cph; }
	public void setRpl(long rpl) { this.rpl = rpl; }
}
