package com.talnora.googlepay.bean;

/**
 * Order of the web pay path (unused: BillingActivity returns none).
 */
public class WebOrderBean {
}
