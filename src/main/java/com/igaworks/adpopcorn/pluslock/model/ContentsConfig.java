/*
 * Data holder for lock-screen content settings; every field has a setter that stores the value
 * unchecked, but only defaultImg and gauge can be read back through this class.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * Lock-screen contents configuration.
 */
public class ContentsConfig {
	private String contents;
	private String contentsRollingOrder;
	private String maxGaugeReward;
	private String rewardUnit;
	private String defaultImg;
	private String commonAuth;
	/**
	 * No range check, so any value passed to setGauge, negative included, comes back unchanged
	 * from getGauge.
	 */
	private int gauge;
	private boolean hasGauge;
	/**
	 * Both long fields default to 0 until their setters run.
	 */
	private long validDateTimeTicks;
	private long rpl;

	public void setContents(String contents) { this.contents = contents; }
	public void setContentsRollingOrder(String contentsRollingOrder) { this.contentsRollingOrder = contentsRollingOrder; }
	public void setMaxGaugeReward(String maxGaugeReward) { this.maxGaugeReward = maxGaugeReward; }
	public void setRewardUnit(String rewardUnit) { this.rewardUnit = rewardUnit; }
	public String getDefaultImg() { return defaultImg; }
	public void setDefaultImg(String defaultImg) { this.defaultImg = defaultImg; }
	public void setCommonAuth(String commonAuth) { this.commonAuth = commonAuth; }
	public int getGauge() { return gauge; }
	public void setGauge(int gauge) { this.gauge = gauge; }
	public void setHasGauge(boolean hasGauge) { this.hasGauge = hasGauge; }
	public void setValidDateTimeTicks(long validDateTimeTicks) { this.validDateTimeTicks = validDateTimeTicks; }
	public void setRpl(long rpl) { this.rpl = rpl; }
}
