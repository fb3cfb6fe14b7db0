/*
 * Mutable holder of one request's outcome: the reply text, a timeout flag, two extra strings and
 * an installed flag, all set through setters and read back through getters.
 */
package com.igaworks.adpopcorn.cores.model;

/**
 * Raw reply of one request, handed to the NetworkClient listener.
 */
public class ApiResponse {
	private boolean timedOut;
	/**
	 * Starts as "" rather than null, so reading the result of a response whose result was never
	 * set gives an empty string.
	 */
	private String result = "";
	private String extraData;
	private String extraValue;
	private boolean installed;

	public boolean isTimedOut() { return timedOut; }
	public void setTimedOut(boolean timedOut) { this.timedOut = timedOut; }
	public String getResult() { return result; }
	public void setResult(String result) { this.result = result; }
	public String getExtraData() { return extraData; }
	public void setExtraData(String extraData) { this.extraData = extraData; }
	public String getExtraValue() { return extraValue; }
	public void setExtraValue(String extraValue) { this.extraValue = extraValue; }
	public boolean isInstalled() { return installed; }
	public void setInstalled(boolean installed) { this.installed = installed; }
}
