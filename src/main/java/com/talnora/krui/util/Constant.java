package com.talnora.krui.util;

/**
 * Constants of the account screens.
 */
public class Constant {

	/** Share target of EfunManager.efunShare. */
	public enum ShareType {
		KAKAO, FACEBOOK
	}

	/** Login type put in the web page URLs (lower case). */
	public enum LoginType {
		/**
		 * Its name is lower-cased for URLs, so KAKAO appears as "kakao".
		 */
		KAKAO
	}
}
