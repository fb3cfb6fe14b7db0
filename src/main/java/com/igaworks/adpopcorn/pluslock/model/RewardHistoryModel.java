/*
 * Holds the user's gauge and points; only the point string can be read back, and it stays null
 * until setPoint is called.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * Reward gauge and points of the user.
 */
public class RewardHistoryModel {
	private int gauge;
	private String point;
	private String unit;
	private boolean hasGauge;

	public void setGauge(int gauge) { this.gauge = gauge; }
	public String getPoint() { return point; }
	public void setPoint(String point) { this.point = point; }
	public void setUnit(String unit) { this.unit = unit; }
	public void setHasGauge(boolean hasGauge) { this.hasGauge = hasGauge; }
}
