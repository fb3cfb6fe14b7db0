/*
 * Single-method callback: onFinish takes no arguments and returns nothing.
 */
package com.talnora.permission.popup.callback;

/**
 * 权限弹窗结束（关闭或不需弹出）
 */
public interface EfunPermissionPopupCallback {

	void onFinish();
}
