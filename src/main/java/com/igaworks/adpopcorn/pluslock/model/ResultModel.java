/*
 * Holds the outcome of one call; the result flag and resultCode can be read back, while test,
 * resultMsg and gauge are only settable here.
 */
package com.igaworks.adpopcorn.pluslock.model;

/**
 * Result of a Pluslock API call.
 */
public class ResultModel {
	private boolean test;
	/**
	 * Defaults to false, so isResult returns false for a model whose setResult was never called.
	 */
	private boolean result;
	private int resultCode;
	private String resultMsg;
	private int gauge;

	public void setTest(boolean test) { this.test = test; }
	public boolean isResult() { return result; }
	public void setResult(boolean result) { this.result = result; }
	public int getResultCode() { return resultCode; }
	public void setResultCode(int resultCode) { this.resultCode = resultCode; }
	public void setResultMsg(String resultMsg) { this.resultMsg = resultMsg; }
	public void setGauge(int gauge) { this.gauge = gauge; }
}
