package com.talnora.core.callback;

/**
 * Common supertype of the SDK callbacks.
 */
public interface EfunCallBack {
}
