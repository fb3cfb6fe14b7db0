/*
 * Stand-in for the Kakao purchase-history screen (billing is not rebuilt): a blank screen that
 * closes on back.
 */
package com.kakao.gameshop.sdk;

import android.app.Activity;

public class KakaoPaymentListActivity extends Activity {
}
