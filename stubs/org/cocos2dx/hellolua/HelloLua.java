/*
 * Stand-in for the Cocos2d-x engine's game activity, which is not rebuilt here. EgameSplash starts
 * it by name. It does the engine's part: it joins the SDK bridge (WYDActivityManager, WydCommonUtil,
 * the Delegate, SDKPort and its callback object), relays its lifecycle to WydDelegateManager, and
 * passes the game's calls to SDKPort on the UI thread. The results that reach the game are logged
 * (tag "HelloLua") in place of the game's scripts. It shows a plain game surface in place of the
 * engine's renderer.
 */
package org.cocos2dx.hellolua;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.privelix.passport.AsynPassport;
import com.privelix.sdkMethod.Delegate;
import com.privelix.sdkMethod.SDKPort;
import com.privelix.sdkMethod.WYDActivityManager;

import wyd.adapter.WydDelegateManager;
import wyd.android.utils.WydCommonUtil;

public class HelloLua extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout surface = new FrameLayout(this);
        surface.setBackgroundColor(Color.rgb(20, 40, 70));
        setContentView(surface);

        WYDActivityManager.getInstance(this);
        try {
            WydCommonUtil.init(this, this);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        WydDelegateManager.addDelegate(new Delegate());
        SDKPort.getInstance().setcallBackObj(new AsynPassport() {
            @Override
            public void callBack(int code, String json) {
                Log.i("HelloLua", "callBack " + code + " " + json);
            }
        });
        SDKPort.getInstance().setContext(this);
        WydDelegateManager.onCreate();
    }

    /** The game's calls, as its scripts make them; each runs on the UI thread. */
    public void init(final String json) {
        runOnUiThread(() -> SDKPort.getInstance().init(json));
    }

    public void login(final String json) {
        runOnUiThread(() -> SDKPort.getInstance().login(json));
    }

    public void startPurchase(final String json) {
        runOnUiThread(() -> SDKPort.getInstance().startPurchase(json));
    }

    public void others(final String json) {
        runOnUiThread(() -> SDKPort.getInstance().others(json));
    }

    public void logout(final String json) {
        runOnUiThread(() -> SDKPort.getInstance().logout(json));
    }

    @Override
    protected void onStart() {
        super.onStart();
        WydDelegateManager.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        WydDelegateManager.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        WydDelegateManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        WydDelegateManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        WydDelegateManager.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WydDelegateManager.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WydDelegateManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        WydDelegateManager.onFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        WydDelegateManager.onDestroy();
        super.onDestroy();
    }
}
