/*
 * Stand-in for the Kakao bank-transfer result screen (billing is not rebuilt): it closes at once
 * with no result.
 */
package com.kakao.gameshop.sdk;

import android.app.Activity;
import android.os.Bundle;

public class ResultOfBankaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
